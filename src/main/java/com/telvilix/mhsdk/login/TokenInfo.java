/*
 * Holds the token and refresh token that Gson reads from the token and refresh_token keys.
 * toString prints both values, and the refresh-token getter is package-private.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.annotations.SerializedName;

public class TokenInfo {

    @SerializedName("token")
    private String token;

    @SerializedName(value = "refresh_token")
    private String refresh_token;

    @Override
    public String toString() {
        return "loginToken:" + token + " refresh_token" + refresh_token ;
    }


    public String getToken() { return token; }

    String getRefreshToken() { return refresh_token; }

}
