/*
 * Requests a new captcha session at /mhcaptcha/session/create without authorization. The reply is
 * read into SuccessRsp, whose data object carries the session id and the image string.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestCaptchaCreate extends RequestByJson {

    public RequestCaptchaCreate(CallbackX<SuccessRsp, ?> callback) {
        super(callback);
    }

    @Override
    public String getName() {
        return "mhcaptcha.session.create";
    }

    @Override
    public String getUrlPath() {
        return "/mhcaptcha/session/create";
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }

    public static class SuccessRsp {

        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public CaptchaData captchaData;

        /**
         * CaptchaData is a non-static inner class, so each instance belongs to an enclosing
         * SuccessRsp instance.
         */
        public class CaptchaData {

            @SerializedName("session_id")
            public String session_id;

            @SerializedName("image")
            public String image;
        }
    }
}
