package com.telvilix.mhsdk.boss;

import com.telvilix.mhsdk.common.RequestDeviceInfo;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.util.MHOperationCallback;

 /**
  * Passes the device info result, or the failure code, on to an optional callback before the
  * default handling.
  */
 class MHBossService$4 extends HttpCallback1<RequestDeviceInfo.SuccessRsp> {
     MHOperationCallback callback;

     @Override protected void onSuccess(RequestDeviceInfo.SuccessRsp result) {
         if (callback != null) callback.onSuccess(result);
         super.onSuccess(result);
     }

     @Override
     protected void onFailureCode(int code) {
         if (callback != null) callback.onFailure(code, null);
         super.onFailureCode(code);
     }
}
