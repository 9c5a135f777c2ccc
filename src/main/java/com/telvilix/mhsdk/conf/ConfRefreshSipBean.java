/*
 * Carries a conference together with its create-or-join success response and the error-message
 * callback, so the three travel as one object; each value is set in the constructor and only read
 * through the getters.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.util.MHOperationCallback;

public class ConfRefreshSipBean {
    private MHConf conf;
    private CreateOrJoinConfSuccessRsp successRep;
    private MHOperationCallback.ErrorMessageCallback callback;

    public ConfRefreshSipBean(MHConf conf, CreateOrJoinConfSuccessRsp successRep, MHOperationCallback.ErrorMessageCallback callback) {
        this.conf = conf;
        this.successRep = successRep;
        this.callback = callback;
    }

    public MHConf getConf() {
        return conf;
    }

    public CreateOrJoinConfSuccessRsp getSuccessRep() {
        return successRep;
    }

    public MHOperationCallback.ErrorMessageCallback getCallback() {
        return callback;
    }
}
