/*
 * Extends the stream contract for video with a load status, a non-null video quality status, a
 * quality level and a label.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;

public interface IMHVideoStream
        extends IMHStream,MHWatch4VideoStream.IMHVideoStreamWatchable{

    Status getStatus();
    @NonNull
    IMHQosStatusVideo getQosStatus();
    MHStreamDescription.LevelEnum getLevel();
    int getLabel();

    /**
     * LocalVideoStream only ever moves between NOT_SELECTED and RUNNING.
     */
    enum Status {
        NOT_SELECTED,
        LOADING     ,
        RUNNING     ,
        LOAD_TIMEOUT;
    }

}
