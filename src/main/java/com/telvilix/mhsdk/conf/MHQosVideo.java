/*
 * Holds video QoS for one video stream: the frame size is added to the loss rate and bandwidth,
 * and static helpers map a pixel count to a size or a quality level. Size changes go through
 * MHWatch4QosVideo.Helper, and the level values are used as status bits by MHMyself.setVideoLevel.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.NotifiableField;

class MHQosVideo extends MHQosStatus implements IMHQosStatusVideo {

    /**
     * Values are bit patterns OR-ed into the local video status: GOOD 2, BAD 1, NONE 0.
     */
    public enum LevelEnum {
        GOOD           (0x1<<1),
        BAD           (0x1),

        NONE          (0x0)
        ;

        public final int value;
        LevelEnum(int value) {
            this.value = value;
        }
    }

    @NotifiableField
    private IMHQosStatusVideo.SizeEnum size;

    private final IMHStream attachedStream;

    MHQosVideo(VideoStream stream) {
        super();
        this.attachedStream = stream;
    }

    @Override
    public IMHStream getAttachedStream() { return attachedStream; }

    @Override
    public IMHQosStatusVideo.SizeEnum getSize() { return size; }

    /**
     * Routes through the watch helper instead of assigning the field directly.
     */
    void setSize(IMHQosStatusVideo.SizeEnum size) {
        MHWatch4QosVideo.Helper.setVideoSize(this,size);
    }

    /**
     * sizeFromValue is nullable, so a value with no matching size may set the size to null.
     */
    void updateSize(int value) {
        setSize(MHQosVideo.sizeFromValue(value));
    }

    /**
     * The first threshold met wins: 2073600 gives _1080, 921600 _720, 307200 VGA, 101376 CIF and
     * 25344 QCIF; 1024*768 = 786432 gives VGA, and zero or negative gives NONE.
     */
    @NonNull
    static IMHQosStatusVideo.SizeEnum sizeForPixels(int pixels) {
        if (pixels >= 1920*1080) {
            return IMHQosStatusVideo.SizeEnum._1080;
        } else if (pixels >= 1280*720) {
            return IMHQosStatusVideo.SizeEnum._720;
        } else if (pixels >= 640*480) {
            return IMHQosStatusVideo.SizeEnum.VGA;
        } else if (pixels >= 352*288) {
            return IMHQosStatusVideo.SizeEnum.CIF;
        } else if (pixels >= 176*144) {
            return IMHQosStatusVideo.SizeEnum.QCIF;
        }

        return IMHQosStatusVideo.SizeEnum.NONE;
    }

    @Nullable
    private static IMHQosStatusVideo.SizeEnum sizeFromValue(int value) {
        return IMHQosStatusVideo.SizeEnum.fromValue(value);
    }

    /**
     * VGA and above rate GOOD, QCIF up to below VGA rate BAD (352*288 gives BAD), and anything
     * smaller rates NONE.
     */
    @NonNull
    static LevelEnum levelForPixels(int pixels) {
        if (pixels >= 1920*1080) {
            return LevelEnum.GOOD;
        } else if (pixels >= 1280*720) {
            return LevelEnum.GOOD;
        } else if (pixels >= 640*480) {
            return LevelEnum.GOOD;
        } else if (pixels >= 352*288) {
            return LevelEnum.BAD;
        } else if (pixels >= 176*144) {
            return LevelEnum.BAD;
        }

        return LevelEnum.NONE;
    }

    /**
     * Each registration variant passes this status object to the matching MHWatch4QosVideo.Helper
     * method.
     */
    @Override
    public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcher watcher, MHThreadModeEnum thread, long throttleMs) {
        MHWatch4QosVideo.Helper.addQosVideoWatcherWithMode(this,watcher,thread,throttleMs);

    }

    @Override
    public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcher watcher) {
        MHWatch4QosVideo.Helper.addQosVideoWatcher(this, watcher);
    }

    @Override
    public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcherCombined watcher, MHThreadModeEnum thread, long throttleMs) {
        MHWatch4QosVideo.Helper.addQosVideoWatcherCombinedWithMode(this, watcher, thread, throttleMs);
    }

    @Override
    public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcherCombined watcher) {
        MHWatch4QosVideo.Helper.addQosVideoWatcherCombined(this, watcher);
    }

}
