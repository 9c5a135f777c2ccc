package com.telvilix.mhsdk.preference;

import com.telvilix.mhsdk.config.MHPreference;

/**
 * The SDK's own settings: login state, tokens and a few media parameters.
 */
public class MHSDKPreference extends MHPreference {

    /**
     * The holder class is initialized on the first getInstance, which the JVM makes thread-safe.
     */
    private static class SingletonInstance {
        private static final MHSDKPreference instance = new MHSDKPreference();
    }

    public static MHSDKPreference getInstance() {
        return SingletonInstance.instance;
    }

    private MHSDKPreference() {
        super("mhsdk");
    }

    public final MHStringItem account = new MHStringItem("ACCOUNT");
    /**
     * A MHILoginService.LoginStatus code; null when no session was ever stored.
     */
    public final MHIntItem loginStatus = new MHIntItem("LOGIN_STATUS", null);
    public final MHStringItem token = new MHStringItem("TOKEN");
    public final MHStringItem refreshToken = new MHStringItem("REFRESH_TOKEN");
    /**
     * This is the same item object as refreshToken, so both read and write REFRESH_TOKEN.
     */
    public final MHStringItem tgt = refreshToken;
    public final MHStringItem digestRealm = new MHStringItem("DIGEST_REALM");
    public final MHStringItem digestNonce = new MHStringItem("DIGEST_NONCE");
    public final MHStringItem localNetFsCode = new MHStringItem("LOCAL_NET_FS_CODE");
    public final MHStringItem loginAP = new MHStringItem("LOGIN_AP");
    public final MHStringItem savedPgmHost = new MHStringItem("SAVED_PGM_HOST");
    public final MHStringItem sn = new MHStringItem("SN");
    public final MHStringItem uid = new MHStringItem("UID");
    public final MHStringItem countryCode = new MHStringItem("COUNTRY_CODE");
    public final MHStringItem defaultDomain = new MHStringItem("DEFAULT_DOMAIN");
    public final MHStringItem defaultHost = new MHStringItem("DEFAULT_HOST");
    public final MHStringItem loginCache = new MHStringItem("LOGIN_CACHE");
    public final MHStringItem loginToken = new MHStringItem("LOGIN_TOKEN", "");
    public final MHStringItem jsonOfLatLon = new MHStringItem("JSON_OF_LAT_LON");
    public final MHBooleanItem enableVaddtx = new MHBooleanItem("ENABLE_VADDTX");
    public final MHIntItem vaddtxLevel = new MHIntItem("VADDTX_LEVEL");
    /**
     * "up" or "down" (VideoLevelPolicyManager); anything else selects no policy.
     */
    public final MHStringItem defaultLevelPolicy = new MHStringItem("DEFAULT_LEVEL_POLICY");
    public final MHStringItem focusLevelPolicy = new MHStringItem("FOCUS_LEVEL_POLICY");
    public final MHStringItem lecturerLevelPolicy = new MHStringItem("LECTURER_LEVEL_POLICY");
    public final MHStringItem primaryLevelPolicy = new MHStringItem("PRIMARY_LEVEL_POLICY");
    /**
     * Seconds a video stream may stay loading (VideoStream); 0 would time every stream out at once.
     */
    public final MHIntItem localLoadTimeout = new MHIntItem("LOCAL_LOAD_TIMEOUT", 10);
    public final MHIntItem qosLostRateHigh = new MHIntItem("QOS_LOST_RATE_HIGH", null);
    public final MHIntItem qosLostRateLow = new MHIntItem("QOS_LOST_RATE_LOW", null);

    /**
     * The stored country code, or defaultCode when none is stored; formatted as "00" + code, the
     * way the login screen formats it.
     */
    public String getCountryCode(String defaultCode, Boolean format) {
        String code = countryCode.get(defaultCode);
        // format is unboxed, so null throws. For example, code "86" with format gives "0086", and
        // a null code with format gives "00null".
        return format ? "00" + code : code;
    }
}
