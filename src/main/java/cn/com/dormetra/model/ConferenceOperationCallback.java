/*
 * Shows a success toast. On failure it shows the error code, except when the linked model's
 * conference is missing or has ended.
 */
package cn.com.dormetra.model;

import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.util.MHOperationCallback;

class ConferenceOperationCallback extends MHOperationCallback.SimpleCallback {

    /**
     * Read on failure, so it must be set before a failure can arrive.
     */
    MHConferenceModel conferenceModel;

    @Override
    public void onDone() {
        WidgetUtil.showToast("操作成功");
    }

    @Override
    public void onFailureCode(int errorCode) {
        if (conferenceModel.conference != null && !conferenceModel.conference.isEnded()){
            WidgetUtil.showToast("操作失败.." + errorCode);
        }
    }
}
