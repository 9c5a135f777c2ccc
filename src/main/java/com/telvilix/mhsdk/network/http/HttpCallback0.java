package com.telvilix.mhsdk.network.http;

import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.Types;

/**
 * For requests whose response body is of no interest: success or a failure code.
 */
public class HttpCallback0 extends HttpCallback1<Types.Ignored> {
    /**
     * A named class, so T is fixed as Types.Ignored without an anonymous subclass.
     */
    public HttpCallback0(MHOperationCallback.SimpleCallback callback) {
        super(callback);
    }
}
