package com.telvilix.mhsdk.voiceai;

/**
 * The speech recognition vendor that the conference's voice AI uses.
 */
public class VoiceAi {
    /**
     * Only stored here; setVendor replaces any earlier value.
     */
    private static int vendor;

    public static void setVendor(int vendor) {
        VoiceAi.vendor = vendor;
    }
}
