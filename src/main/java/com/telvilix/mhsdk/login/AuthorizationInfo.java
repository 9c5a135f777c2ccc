/*
 * Builds a Basic authorization header from the stored login token and the current time. refresh
 * either creates a holder or rebuilds an existing one in place, so callers can keep one instance
 * and refresh it before each use.
 */
package com.telvilix.mhsdk.login;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.telvilix.mhsdk.preference.MHSDKPreference;

public class AuthorizationInfo {

    private String token;
    private String authorization;
    private long timestamp;

    public String getToken() {
        return token;
    }

    public String getAuthorization() {
        return authorization;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * When no token is stored, the method returns early: token becomes empty, while any earlier
     * header and timestamp stay unchanged (null and 0 on a new instance).
     */
    private void build(){
        this.token = MHSDKPreference.getInstance().token.get("");
        if(TextUtils.isEmpty(this.token)){
            return;
        }

        this.timestamp = System.currentTimeMillis();
        // Example: token "abc" at time 1000 gives "abc:1000:v1", which is Base64-encoded without
        // line breaks and prefixed with "Basic ".
        String original = this.token+":"+this.timestamp+":"+"v1";
        this.authorization = "Basic "+new String(Base64.encode(original.getBytes(),Base64.NO_WRAP));
    }

    public static AuthorizationInfo refresh(@Nullable AuthorizationInfo info){
        if(info == null){
            info = new AuthorizationInfo();
        }
        info.build();
        return info;
    }
}
