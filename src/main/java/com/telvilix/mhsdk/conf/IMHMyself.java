/*
 * Adds to the participant contract the local user's encoder capability, returned as a non-null
 * SizeEnum.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;

public interface IMHMyself extends IMHParticipant,MHWatch4Myself.IMHMyselfWatchable {

    @NonNull
    IMHQosStatusVideo.SizeEnum getEncoderCapability();

}
