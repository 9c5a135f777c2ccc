/*
 * Sends a feedback entry with the typed text and the optional contact info, then queues a log
 * upload tagged with the new feedback id. submit checks the content and calls the boss service's
 * addFeedback with device, user, app version and OS details. On success it adds a FeedBackModel to
 * UpLoadLogUtil's shared pending list, starts the upload and closes the form. A second link opens
 * the list of earlier feedback.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.entity.FeedBackModel;
import cn.com.dormetra.util.APKUtil;
import cn.com.dormetra.util.UpLoadLogUtil;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.Types;

/**
 * 意见反馈：提交反馈内容和联系方式，成功后把日志排队上传到这条反馈；可查看我的反馈
 */
public class FeedbackActivity extends BaseActivity {

    EditText contentEdit;
    EditText contactEdit;
    Button submitButton;
    TextView checkFeedbackText;

    @Override
    public int getResID() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initLayout() {
        getActionBar().setTitle("意见反馈");
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        contactEdit = (EditText) findViewById(R.id.et_feedback_contact);
        submitButton = (Button) findViewById(R.id.btn_feedback_submit);
        checkFeedbackText = (TextView) findViewById(R.id.tv_check_feedback);
    }

    @Override
    public void setListener(Activity activity) {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        checkFeedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeedbackActivity.this, CheckFeedBackActivity.class));
            }
        });
    }

    private void submit() {
        String content = WidgetUtil.getText(contentEdit, true);
        // Empty content stops here with a toast, before any request is made; the contact field is
        // not required.
        if (TextUtils.isEmpty(content)) {
            WidgetUtil.showToast("请输入反馈内容");
            return;
        }
        // Arguments in order: device id, content, contact text, current user id, app version name,
        // OS release, device model, then an empty string.
        MHCore.getInstance().getBossService().addFeedback(MHAppRuntimeInfo.getDeviceId(), content,
                WidgetUtil.getText(contactEdit, true), ContactUtil.getMyUserId(),
                new APKUtil(this).getVersionName(), Build.VERSION.RELEASE, Build.MODEL, "",
                new MHOperationCallback<String, Types.Ignored>() {
                    @Override
                    public void onSuccess(@Nullable String feedbackId) {
                        // The log upload names the feedback by its id.
                        FeedBackModel model = new FeedBackModel();
                        // The model's content field carries the returned feedback id, not the text
                        // the user typed.
                        model.setContent(feedbackId);
                        // Added before uploadLogs, so the upload started on the next line already
                        // sees this entry in the shared pending list.
                        UpLoadLogUtil.pendingFeedbacks.add(model);
                        UpLoadLogUtil.getInstance().uploadLogs();
                        WidgetUtil.showToast("提交成功");
                        // The form closes only on success; on failure the typed text stays for a
                        // retry.
                        finish();
                    }

                    @Override
                    public void onFailure(int error, @Nullable Types.Ignored failureData) {
                        // The failure code is not used; every failure shows the same toast.
                        WidgetUtil.showToast("提交失败，请重试");
                    }
                });
    }
}
