/*
 * Manages the local video stream's view and the native local window area in place of a remote
 * decoder. On TV builds, view changes go to the base class. Elsewhere, replacing the decoder view
 * releases the old one first: it resets the window or detaches the old holder. attachSurface and
 * detachSurface switch the status between RUNNING and NOT_SELECTED.
 */
package com.telvilix.mhsdk.conf;

import android.graphics.Rect;

import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;

import org.linphone.LinphoneManager;

class LocalVideoStream extends VideoStream {

    LocalVideoStream(MHConfMember mhConfMember, MHStreamDescription.LevelEnum level,int label) {
        super(mhConfMember, -1, level,label);
    }

    @Override
    void setDecoderView(MHStreamDescription.DecoderView decoderView) {
        if(MHConstants.isTv()){
            super.setDecoderView(decoderView);
            return;
        }

        MxLog.debugObjects(this, decoderView);
        // Nothing is released when the view is unchanged or none was set. Otherwise a null new
        // view resets the window, and a non-null one detaches the holder from an old
        // MHAppSurfaceView, passing false.
        if(this.decoderView != decoderView && this.decoderView!= null) {
            if (decoderView == null) {
                resetWindow();
            } else if (this.decoderView instanceof MHAppSurfaceView) {
                ((MHAppSurfaceView) this.decoderView).detachHolder(surfaceHolder, false);
            }
        }
        // Stored in every non-TV case, including null, but only after the old view has been
        // released.
        this.decoderView = decoderView;
    }

    @Override
    void updateWindow() {
        // Replaces the base behaviour by pushing the current decoderRect to the native local
        // window area.
        setLocalWinArea(decoderRect);
    }

    void setLocalWinArea(Rect frameSize){
        MxLog.debugObjects(frameSize);
        // A non-null rect only reschedules the area and leaves the status unchanged. A null rect
        // clears the area and also marks the stream NOT_SELECTED.
        if(frameSize!= null){
            LinphoneManager.getLc2().scheduleSetLocalWinArea(frameSize);
        }else{
            LinphoneManager.getLc2().scheduleSetLocalWinArea(null);
            setStatus(IMHVideoStream.Status.NOT_SELECTED);
        }
    }

    @Override
    void attachSurface(){
        MxLog.debugObjects(this);
        if(decoderView instanceof MHAppSurfaceView){
            ((MHAppSurfaceView) decoderView).attachHolder(surfaceHolder);
            // The status becomes RUNNING only when the view is an MHAppSurfaceView; for any other
            // view nothing changes.
            setStatus(IMHVideoStream.Status.RUNNING);
        }
    }

    @Override
    void detachSurface(){
        MxLog.debugObjects(this);
        if(decoderView instanceof MHAppSurfaceView){
            ((MHAppSurfaceView) decoderView).detachHolder(surfaceHolder, true);
        }
        // Unlike attachSurface, the status is reset to NOT_SELECTED whatever the view type. This
        // detach passes true, where setDecoderView passes false.
        setStatus(IMHVideoStream.Status.NOT_SELECTED);
    }
}
