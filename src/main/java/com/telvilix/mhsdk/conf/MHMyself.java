/*
 * Represents the local participant in a conference: it keeps the video status bits (level, camera
 * presence, video off and bit 4), the encoder capability, separate send and receive audio streams,
 * and local video streams for the HIGH, MEDIUM, LOW and PPT levels, created the first time one is
 * looked up. setStreamDescription records the current description; when the level changes, it
 * first releases the old stream (on TV) or stops its decoder. TV cropping resizes the LOW stream's
 * local window, and watcher registration and encoder capability changes go through
 * MHWatch4Myself.Helper.
 */
package com.telvilix.mhsdk.conf;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.NotifiableField;

import org.jetbrains.annotations.NotNull;

class MHMyself extends MHConfMember implements IMHMyself{

    @Override
    @NonNull
    VideoStream obtainVideoStream(@NonNull MHStreamDescription desc, int flag, boolean allowCreate) {
        return getLocalVideoStream(desc,flag,allowCreate);
    }

    @Override
    @NotNull
    public String toString() {
        return String.format("[myself@%x:%s/%d %s]",this.hashCode(),getUserId(),getMemberId(),getName());
    }

    MHMyself(@NonNull MHConf conference, Integer memberId, String userId) {
        super(conference, MHCore.getInstance().getContactService().getMyself(), memberId, userId);
    }

    /**
     * Clears the bits under VS_LEVEL_MASK before OR-ing in the new value; without the clear, going
     * from GOOD (2) to BAD (1) would leave 3.
     */
    void setVideoLevel(MHQosVideo.LevelEnum level) {
        int status = getVideoStatus();
        status &= ~VS_LEVEL_MASK;         //clear level bits
        status |= level.value;
        setVideoStatus(status);
    }

    /**
     * The sense is inverted: true clears VS_NO_CAMERA and false sets it.
     */
    void setCameraExists(boolean triggerOn) {
        if (triggerOn)
            setVideoStatus(getVideoStatus() & ~VS_NO_CAMERA);
        else
            setVideoStatus(getVideoStatus() | VS_NO_CAMERA);
    }

    /**
     * Inverted like setCameraExists: triggerOn clears bit 3 (value 8) and false sets it.
     */
    void setVideoEnabled(boolean triggerOn) {
        if (triggerOn)
            setVideoStatus(getVideoStatus() & ~VS_VIDEO_OFF);
        else
            setVideoStatus(getVideoStatus() | VS_VIDEO_OFF);
    }

    /**
     * Sets or clears bit 4 (value 16) directly; unlike the two setters above, true sets the bit.
     */
    void setFlagBit16(boolean triggerOn) {
        MxLog.debugObjects(triggerOn);
        if (!triggerOn)
            setVideoStatus(getVideoStatus() & ~(1 << 4));
        else
            setVideoStatus(getVideoStatus() | (1 << 4));
    }

    /**
     * Fills in any missing level stream first, so a lookup for any of the four levels finds an
     * entry even on first use.
     */
    @NonNull
    LocalVideoStream getLocalVideoStream(@NonNull MHStreamDescription desc, int flag, boolean allowCreate) {
        ensureLocalStreams();
        return (LocalVideoStream) getVideoStream(desc.level);
    }

    /**
     * Creates a stream only for a level that has none, so streams that already exist, and the
     * views attached to them, are kept.
     */
    private void ensureLocalStreams() {
        VideoStream encodeHigh = getVideoStream(MHStreamDescription.LevelEnum.HIGH);
        VideoStream encodeMedium = getVideoStream(MHStreamDescription.LevelEnum.MEDIUM);
        VideoStream encodeLow = getVideoStream(MHStreamDescription.LevelEnum.LOW);
        VideoStream encodePPT = getVideoStream(MHStreamDescription.LevelEnum.PPT);
        if (encodeHigh == null)
            putVideoStream(MHStreamDescription.LevelEnum.HIGH,new LocalVideoStream(this, MHStreamDescription.LevelEnum.HIGH,-1));
        if (encodeMedium == null)
            putVideoStream(MHStreamDescription.LevelEnum.MEDIUM,new LocalVideoStream(this, MHStreamDescription.LevelEnum.MEDIUM,-1));
        if (encodeLow == null)
            putVideoStream(MHStreamDescription.LevelEnum.LOW,new LocalVideoStream(this, MHStreamDescription.LevelEnum.LOW,-1));
        if (encodePPT == null)
            putVideoStream(MHStreamDescription.LevelEnum.PPT,new LocalVideoStream(this, MHStreamDescription.LevelEnum.PPT,-1));
    }

    /**
     * Starts at _720 on M1 models and _1080 elsewhere; later changes go through notifySizeChanged
     * and MHWatch4Myself.Helper.
     */
    @NotifiableField
    private IMHQosStatusVideo.SizeEnum encoderCapability = MHAppRuntimeInfo.isModelM1() ? IMHQosStatusVideo.SizeEnum._720 : IMHQosStatusVideo.SizeEnum._1080;

    @Override
    @NonNull
    public IMHQosStatusVideo.SizeEnum getEncoderCapability() {
        return encoderCapability;
    }

    private void notifySizeChanged(IMHQosStatusVideo.SizeEnum newSize) {
        MHWatch4Myself.Helper.setEncoderCapability(this,newSize);
    }

    /**
     * Maps a pixel count to a size, so 1280*720 = 921600 and 1000000 both give _720, because both
     * are below 1920*1080.
     */
    void setSizeFromPixels(int pixels) {
        IMHQosStatusVideo.SizeEnum enumSize = MHQosVideo.sizeForPixels(pixels);
        notifySizeChanged(enumSize);
    }

    /**
     * Kept apart per direction; getAudioStream chooses between them with isSend.
     */
    private final AudioStream sendAudioStream = new AudioStream();
    private final AudioStream recvAudioStream = new AudioStream();

    @Override
    @NonNull
    public AudioStream getAudioStream(boolean isSend) {
        return isSend ? sendAudioStream : recvAudioStream;
    }

    /**
     * A first description, or one at the same level, replaces the current one directly; a level
     * change first releases the old stream on TV or detaches its decoder elsewhere.
     */
    @Override
    void setStreamDescription(@NonNull MHStreamDescription desc) {
        if (currentDescription != null && currentDescription.level != desc.level) {
            if (MHConstants.isTv())
                releaseCurrentStream();
            else
                stopCurrentVideo();
        }
        currentDescription = desc;
        super.setStreamDescription(desc);
    }

    @Override
    void detachDecoderView (@NonNull MHStreamDescription desc, boolean superimpose) {
        VideoStream stream = getVideoStream(desc.level);
        MxLog.debugObjects(desc, stream);
        if (stream != null) {
            stream.setDecoderView(null);
        }
    }

    /**
     * With a current description, detaches its view and forgets it; without one, on TV the HIGH
     * stream only refreshes its window.
     */
    void releaseCurrentStream() {
        MxLog.debugObjects(currentDescription);
        if (currentDescription != null) {
            detachDecoderView(currentDescription,true);
            currentDescription = null;
        } else if (MHConstants.isTv()) {
            VideoStream stream = getVideoStream(MHStreamDescription.LevelEnum.HIGH);
            if (stream != null)
                stream.updateWindow();
        }
    }

    /**
     * Needs currentDescription to be non-null; its only caller checks that first.
     */
    private void stopCurrentVideo() {
        VideoStream stream = getVideoStream(currentDescription.level);
        MxLog.debugObjects(currentDescription, stream);
        if (stream != null) {
            stream.detachDecoder();
        }
    }

    private MHStreamDescription currentDescription;
    /**
     * True only after enableCropping has set the LOW window area, so disableCropping resets only
     * an area it set itself.
     */
    private boolean cropApplied = false;

    /**
     * TV only: insets the screen rect by 40 px per side, so 1920x1080 becomes (40,40,1880,1040),
     * and sets it as the LOW stream's local window.
     */
    void enableCropping() {
        if (MHConstants.isTv()) {
            ensureLocalStreams();
            VideoStream stream = getVideoStream(MHStreamDescription.LevelEnum.LOW);
            if (stream instanceof LocalVideoStream) {
                Rect smallWinRect = MHAppRuntimeInfo.getScreenRect();
                smallWinRect.inset(40, 40);
                ((LocalVideoStream) stream).setLocalWinArea(smallWinRect);
                cropApplied = true;
            }
        }
    }

    void disableCropping() {
        if (cropApplied) {
            VideoStream stream = getVideoStream(MHStreamDescription.LevelEnum.LOW);
            if (stream instanceof LocalVideoStream) {
                ((LocalVideoStream) stream).setLocalWinArea(null);
            }
            cropApplied = false;
        }
    }

    @Override
    public void addMyselfWatcher(MHWatch4Myself.MyselfWatcher watcher, MHThreadModeEnum thread, long throttleMs) {
        MHWatch4Myself.Helper.addMyselfWatcherWithMode(this,watcher,thread,throttleMs);
    }

    @Override
    public void addMyselfWatcher(MHWatch4Myself.MyselfWatcher watcher) {
        MHWatch4Myself.Helper.addMyselfWatcher(this,watcher);
    }

    @Override
    public void addMyselfWatcher(MHWatch4Myself.MyselfWatcherCombined watcher, MHThreadModeEnum thread, long throttleMs) {
        MHWatch4Myself.Helper.addMyselfWatcherCombinedWithMode(this,watcher,thread,throttleMs);
    }

    @Override
    public void addMyselfWatcher(MHWatch4Myself.MyselfWatcherCombined watcher) {
        MHWatch4Myself.Helper.addMyselfWatcherCombined(this,watcher);
    }

    /**
     * A null mute state from the superclass counts as muted.
     */
    @Override
    public Boolean isMute() {
        if (super.isMute() == null) {
            return true;
        } else {
            return super.isMute();
        }
    }
}
