package com.telvilix.mhsdk.lab;

import com.telvilix.mhsdk.network.http.CallbackX;

/**
 * Uses the base CallbackX behaviour with nothing overridden.
 */
final class LabRequestUtil$2 extends CallbackX<RequestLabStartRecord.SuccessRsp, Object> {
}
