/*
 * Handles the call-everyone request: a toast on success, or a toast with the numeric error code
 * appended on failure.
 */
package cn.com.dormetra.model;

import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.util.MHOperationCallback;

class RollCallAllCallback extends MHOperationCallback.SimpleCallback {

    @Override
    public void onDone() {
        WidgetUtil.showToast("呼叫全员成功");
    }

    @Override
    public void onFailureCode(int errorCode) {
        WidgetUtil.showToast("呼叫全员失败.." + errorCode);
    }
}
