/*
 * Represents one remote video stream of a conference member, identified by label and member id,
 * and drives its rendering and load status. Callers set a view with setDecoderView and then call
 * attachDecoder. On TV builds the stream computes a screen rectangle, schedules a decoder window
 * on the current linphone call and re-sends it on layout changes; other builds bind a surface
 * holder to an MHAppSurfaceView. resetWindow and detachDecoder release what attachDecoder set up,
 * and setStatus arms a timeout that turns a stuck LOADING into LOAD_TIMEOUT.
 */
package com.telvilix.mhsdk.conf;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.watch.NotifiableField;

import java.util.Locale;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

class VideoStream extends MHWatch4VideoStream.WatchableVideoStream implements IMHVideoStream {
    private final MHConfMember member;
    private final int memberId;
    private final MHStreamDescription.LevelEnum level;
    private final int label;

    /**
     * Both QoS getters return the same lazily created MHQosVideo.
     */
    @Override
    @NonNull
    public IMHQosStatus getQosStatus_2() {
        return getQosVideo();
    }

    @Override
    @NonNull
    public IMHQosStatusVideo getQosStatus() {
        return getQosVideo();
    }

    @NotifiableField
    private Status status = Status.NOT_SELECTED;

    VideoStream(MHConfMember member, int memberId, MHStreamDescription.LevelEnum level, int label) {
        this.member = member;
        this.memberId = memberId;
        this.level = level;
        this.label = label;
    }

    @Override
    public String toString() {
        // Example output: Stream@1b6d3586:HIGH[lbl/mid=3/7] for label 3 and member id 7.
        return String.format(Locale.getDefault(),
                "Stream@%s:%s[lbl/mid=%d/%d]", Integer.toHexString(hashCode()), level, label, memberId);
    }

    @Override
    public MHStreamDescription.LevelEnum getLevel() {
        return level;
    }

    @Override
    public int getLabel() {
        return label;
    }

    MHStreamDescription.DecoderView decoderView;

    MHStreamDescription.DecoderView getDecoderView() {
        return decoderView;
    }

    void setDecoderView(MHStreamDescription.DecoderView decoderView) {
        // Switching away from a non-null view first resets the window of the old view, because the
        // field still holds it. Setting the same view again, or a first view, does nothing else
        // and does not attach.
        MxLog.debugObjects(this, decoderView);
        if (this.decoderView != decoderView && this.decoderView != null) {
            resetWindow();
        }
        this.decoderView = decoderView;
    }

    void detachDecoder() {
        // Undoes attachDecoder for either view type, then clears the view and rectangle so a later
        // attach starts fresh.
        MxLog.debugObjects(this);
        if (decoderView instanceof MHAppSurfaceView) {
            ((MHAppSurfaceView) decoderView).releaseHolder(surfaceHolder, false);
        } else if (decoderView instanceof MHTVSurfaceView) {
            ((MHTVSurfaceView) decoderView).unregisterOnLayoutListener(layoutListener);
        }

        decoderView = null;
        decoderRect = null;
        setStatus(Status.NOT_SELECTED);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public IMHParticipant getMemberAttachTo() {
        return member;
    }


    private MHQosVideo qosVideo;

    @NonNull
    public MHQosVideo getQosVideo() {
        // Created on first use, and at that moment this stream's watch info is added as a child of
        // the QoS object's watch info.
        if (qosVideo == null) {
            qosVideo = new MHQosVideo(this);
            qosVideo.getWatchInfo().addChild(getWatchInfo());
        }
        return qosVideo;
    }

    //TV
    Rect decoderRect = null;
    //TV end

    void attachDecoder() {
        // On TV, decoderView must already be set, since computeDecoderRect reads it as a View. A
        // TV view adjusts the rectangle and gets the layout listener, so later moves re-send the
        // window.
        if (MHConstants.isTv()) {
            decoderRect = computeDecoderRect();
            if (decoderView instanceof MHTVSurfaceView) {
                MHTVSurfaceView tvDecoderView = (MHTVSurfaceView) this.decoderView;
                decoderRect = tvDecoderView.adjustDecoderViewRect(decoderRect);
                tvDecoderView.registerOnLayoutListener(layoutListener);
            }
            updateWindow();
        } else {
            attachSurface();
        }
    }

    void updateWindow() {
        LinphoneCall linphoneCall = LinphoneManager.getLc2().getCurrentCall();
        // Without a current call there is nothing to configure, and the status stays as it was.
        if (linphoneCall == null)
            return;
        int resizeMode = getRenderMode();
        MxLog.debugObjects(label, decoderRect, resizeMode, memberId);
        // A set rectangle schedules the decoder window and shows LOADING unless frames already
        // run. A null one unsets the window for this label and marks it NOT_SELECTED.
        if (decoderRect != null) {
            if (getStatus() != Status.RUNNING) {
                setStatus(Status.LOADING);
            }
            linphoneCall.scheduleSetDecoderWindow(false, label, resizeMode, decoderRect, memberId);
        } else {
            setStatus(Status.NOT_SELECTED);
            linphoneCall.scheduleUnsetDecoderWin(false, label);
        }
    }

    void resetWindow() {
        // Cleared first so the updateWindow call below takes the unset branch.
        decoderRect = null;

        if (MHConstants.isTv()) {
            updateWindow();
            if (decoderView instanceof MHTVSurfaceView) {
                ((MHTVSurfaceView) decoderView).unregisterOnLayoutListener(layoutListener);
            }
        } else {
            detachSurface();
        }
    }

    private int getRenderMode() {
        int resizeMode = 5;
        if (MHAppRuntimeInfo.isModelM1()) {
            resizeMode = 3;
        }
        return resizeMode;
    }

    private Rect computeDecoderRect() {
        // A preferred window rectangle from a TV view wins over the view's on-screen bounds.
        if (decoderView instanceof MHTVSurfaceView) {
            MHTVSurfaceView tvSurfaceView = (MHTVSurfaceView) decoderView;
            Rect preferWindowRect = tvSurfaceView.getPreferWindowRect();
            if (preferWindowRect != null) {
                return preferWindowRect;
            }
        }
        int[] location = new int[2];
        View view = (View) decoderView;
        view.getLocationOnScreen(location);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        // Example: a view at screen position (100, 50) sized 640x360 gives Rect(100, 50, 740,
        // 410).
        int left = location[0];
        int top = location[1];
        int right = location[0] + viewWidth;
        int bottom = location[1] + viewHeight;
        return new Rect(left, top, right, bottom);
    }

    private MHTVSurfaceView.OnLayoutListener layoutListener = new MHTVSurfaceView.OnLayoutListener() {
        @Override
        public void onSurfaceLayout(boolean changed, int left, int top, int right, int bottom) {
            // Acts only while a window is attached, which a non-null decoderRect marks. It
            // re-sends the window when the layout changed or the adjusted rectangle differs, and
            // skips the call otherwise.
            if (decoderRect != null) {
                Rect winRect = computeDecoderRect();
                if (decoderView instanceof MHTVSurfaceView) {
                    MHTVSurfaceView tvDecoderView = (MHTVSurfaceView) VideoStream.this.decoderView;
                    winRect = tvDecoderView.adjustDecoderViewRect(winRect);
                }
                if (changed || !ObjectUtil.equalsNullSafe(winRect, decoderRect)) {
                    MxLog.debugObjects(this, changed, left, top, right, bottom);
                    decoderRect = winRect;
                    updateWindow();
                }
            }
        }
    };

    @Override
    public void setStatus(Status status) {
        // Only real changes act: entering LOADING posts the timeout task after localLoadTimeout
        // seconds (10 gives 10000 ms), and any other status removes it.
        if (this.status != status) {
            MxLog.debugObjects(this, this.status, status);
            super.setStatus(status);
            if (status == Status.LOADING) {
                int localLoadTimeout = MHSDKPreference.getInstance().localLoadTimeout.get();
                ThreadUtil.postMainDelayed(localLoadTimeout * 1000, loadTimeoutTask);
            } else {
                ThreadUtil.removeMainCallbacks(loadTimeoutTask);
            }
        }
    }

    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Rechecked on run, since the stream may have left LOADING meanwhile.
            if (getStatus() == Status.LOADING) {
                setStatus(Status.LOAD_TIMEOUT);
            }
        }
    };

    MHAppSurfaceView.Holder surfaceHolder = new MHAppSurfaceView.Holder() {
        @Override
        public void onHolderChanged(MHAppSurfaceView surfaceView, MHAppSurfaceView.Holder holder) {
            MxLog.debugObjects(VideoStream.this, holder);
            // When the view this stream uses gets a different holder, the stream gives the view
            // up, and setDecoderView(null) then resets its window.
            if (surfaceView == decoderView &&
                    holder != this) {
                setDecoderView(null);
            }
        }
    };

    void attachSurface() {
        MxLog.debugObjects(this);
        // Needs both a core and an MHAppSurfaceView; otherwise nothing is bound and the status is
        // unchanged.
        if (LinphoneManager.getLc() != null &&
                decoderView instanceof MHAppSurfaceView) {
            MHAppSurfaceView decoderViewSurface = (MHAppSurfaceView) decoderView;
            decoderViewSurface.bindHolder(surfaceHolder, label, memberId);
            if (getStatus() != Status.RUNNING) {
                setStatus(Status.LOADING);
            }
        }
    }

    void detachSurface() {
        MxLog.debugObjects(this);
        if (decoderView instanceof MHAppSurfaceView) {
            ((MHAppSurfaceView) decoderView).releaseHolder(surfaceHolder, false);
        }
        // Marked NOT_SELECTED before the core's remote window for this label is cleared with a
        // null window and id 0.
        setStatus(Status.NOT_SELECTED);

        LinphoneCore linphoneCore = LinphoneManager.getLc();
        if (linphoneCore != null) {
            linphoneCore.setRemoteWindowId(label, null, 0L);
        }
    }
}
