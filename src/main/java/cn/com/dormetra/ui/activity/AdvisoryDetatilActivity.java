/*
 * Shows the details of one legal-advisory record, identified by the "opNumber" extra, and lets the
 * user call the lawyer back. Two requests run one after the other: the advisory record is fetched
 * on a worker thread, then the conference history is fetched on another, and only then are both
 * passed to showRecordInfo on the main thread. That method also resolves lawyerContact, which the
 * recall button needs before it can place a call. Any conference started from here is watched by
 * confWatcher, which opens SessionActivity once the call connects and is detached again in
 * onDestroy.
 */
package cn.com.dormetra.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.CallUtil;
import cn.com.dormetra.util.DialogUtil;
import cn.com.dormetra.util.HistoryRecordManager;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.MHWatch4Conf;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.record.AdvisoryHistoryRecord;
import com.telvilix.mhsdk.record.ConfHistoryRecord;
import com.telvilix.mhsdk.record.RecordRequestUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

/**
 * 法律顾问详情
 */
public class AdvisoryDetatilActivity extends BaseActivity {
    @BindView(R.id.mx_history_record_icon) ImageView recordIcon;//律师头像
    @BindView(R.id.rl_advisory_recall) RelativeLayout rlAdvisoryRecall;//重新回拨律师
    @BindView(R.id.tv_person_name) TextView personName;  //律师名字
    @BindView(R.id.tv_person_position) TextView personPosition;//律师职位
    @BindView(R.id.tv_person_address) TextView personAddress;   //律师地址
    @BindView(R.id.text_iv_advisory_conpleted) TextView advisoryConpletedNum;//服务完成次数
    @BindView(R.id.text_name_phone) TextView personPhone;   //上次详情的律师电话
    @BindView(R.id.text_time) TextView personTime;    //上次详情的时间
    @BindView(R.id.tv_ask_person_name) TextView askPersonName;//咨询人的姓名
    @BindView(R.id.tv_person_sex) TextView askPersonSex;//咨询人性别
    @BindView(R.id.tv_ask_person_address) TextView askPersonAddress;//咨询人地址
    @BindView(R.id.tv_ask_ending_content) TextView askEndingContent;//结束原因上次详情

    /**
     * Set from a worker thread in loadConfRecord and read on the main thread. Stays null when the
     * conference request fails.
     */
    ConfHistoryRecord confRecord;
    /**
     * Written by the first request's success callback. It stays null if that request fails, in
     * which case loadConfRecord is never reached.
     */
    AdvisoryHistoryRecord.AdvisoryHistoryBean advisoryRecord;  //法律顾问详情
    String opNumber ;//法律顾问(唯一)编号
    /**
     * Null until showRecordInfo finds a contact for the lawyer's user ID. While it is null, the
     * recall button only shows a toast.
     */
    private MHIContact lawyerContact;//律师的联系人信息
    /**
     * The conference started by the most recent recall. It is kept so confWatcher can be detached
     * from it before a new call or on destroy.
     */
    private IMHConference conference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conference != null) {
            // Detaching prevents a later CONFERENCE_CONNECTED event from starting SessionActivity
            // from a destroyed activity.
            conference.removeWatcher(confWatcher);
        }
    }

    @Override
    public int getResID() {
        return R.layout.activity_advisory_history_record;
    }

    @Override
    public void initLayout() {
        ButterKnife.bind(this);
        // Every later request is keyed on this value, so a missing extra leaves it null and both
        // loads run with a null key.
        opNumber = getIntent().getStringExtra("opNumber");//法律顾问(唯一)编号
        getActionBar().setTitle("法律咨询");
        rlAdvisoryRecall.setOnClickListener(recallClickListener);
        startLoading();
    }

    /**
     * 发起法律顾问回拨请求
     */
    View.OnClickListener recallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (lawyerContact != null) {
                // This dereferences advisoryRecord without a check. It works because lawyerContact
                // is only set inside showRecordInfo after advisoryRecord and its lawinfo were
                // found non-null.
                RecordRequestUtil.checkContactOnline(advisoryRecord.getConsulttype(),
                        String.valueOf(lawyerContact.getId()),
                        new RecordRequestUtil.ContactOnline() {
                            @Override
                            public void onOnline() {
                                DialogUtil.showConfirmDialog(AdvisoryDetatilActivity
                                        .this, null, "是否回拨至律师处", null, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The watcher is detached from any earlier conference
                                        // first, so repeated recalls do not leave several watchers
                                        // that each open a session.
                                        if (conference != null) {
                                            conference.removeWatcher(confWatcher);
                                        }
                                        conference = CallUtil.startCallToContact(AdvisoryDetatilActivity.this,
                                                lawyerContact,
                                                true,
                                                progressHandler);  //拨打律师电话

                                        // startCallToContact may return null, for example when no
                                        // call was started; only a real conference gets the
                                        // watcher.
                                        if (conference != null) {
                                            conference.addConfWatcher(confWatcher);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onOffline() {
                                WidgetUtil.showToast("律师已下班，暂时无法拨通");
                            }
                        });
            } else {
                WidgetUtil.showToast("律师信息获取异常，暂时无法拨通");
            }
        }
    };

    /**
     * Only the connected event is handled. Each connection launches SessionActivity with the
     * conference's ID, so the next screen can look the conference up.
     */
    MHWatch4Conf.ConfWatcher confWatcher = new MHWatch4Conf.SimpleConfWatcher() {
        @Override
        public void onEvent(@NonNull IMHConference conf, @NonNull MHWatch4Conf.CONFERENCE_CONNECTED event) {
            MxLog.infoObjects(conf.isStarted());
            Intent intent = new Intent(AdvisoryDetatilActivity.this, SessionActivity.class);
            intent.putExtra("conferenceId", conf.getId());
            startActivity(intent);
        }
    };

    /**
     * 开始网络请求
     */
    private void startLoading() {
        loadAdvisoryRecord();// 加载顾问详情
    }

    /**
     * 加载顾问详情
     */
    private void loadAdvisoryRecord() {
        // The request is started from a new thread rather than the main thread. Its result is
        // handed back through ThreadUtil.postMain before any view is touched.
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                RecordRequestUtil.loadAdvisoryHistory(opNumber, new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject result) {
                        super.onSuccess(result);
                        // The second load is chained here, so showRecordInfo always sees whatever
                        // advisory record this step produced.
                        advisoryRecord = HistoryRecordManager.getAdvisoryHistoryRecordBean(result);
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                loadConfRecord();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable JsonObject error) {
                        // On failure nothing else is scheduled, so the conference load and
                        // showRecordInfo never run and the views keep their layout defaults.
                        super.onFailure(errorCode, error);
                    }
                });
            }
        });
    }

    /**
     * 加载法律顾问编号获取会议信息
     */
    private void loadConfRecord() {
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                RecordRequestUtil.loadConfHistoryByOpNumber(opNumber, new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject result) {
                        super.onSuccess(result);
                        confRecord = HistoryRecordManager.getConfHistoryInfo(result);
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                // Success and failure both end in showRecordInfo. A failed
                                // conference lookup therefore still shows the advisory details,
                                // with confRecord left as it was.
                                showRecordInfo(advisoryRecord, confRecord);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable JsonObject error) {
                        super.onFailure(errorCode, error);
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                showRecordInfo(advisoryRecord, confRecord);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * @param advisoryRecord 顾问详情
     * @param confRecord 会议信息
     */
    private void showRecordInfo(AdvisoryHistoryRecord.AdvisoryHistoryBean advisoryRecord,
                                ConfHistoryRecord confRecord) {
        // Every lawyer and asker view is filled only when the advisory record carries lawinfo.
        // Otherwise only the conference log below can run.
        if (advisoryRecord != null && advisoryRecord.getLawinfo() != null) {
            personName.setText(advisoryRecord.getLawinfo().getName());
            personPosition.setText(advisoryRecord.getLawinfo().getProfession());
            personAddress.setText(advisoryRecord.getLawinfo().getOrganization());
            // The count is wrapped in a label, e.g. a count of 12 becomes "已服务：12人".
            advisoryConpletedNum.setText("已服务："+advisoryRecord.getLawinfo().getLawcounselingCnt()+"人");
            // The time view is left untouched when ctime is null or empty, rather than formatting
            // an empty value.
            if (!TextUtils.isEmpty(advisoryRecord.getCtime())) {
                personTime.setText(HistoryRecordManager.formatTimestamp(advisoryRecord.getCtime()));
            }
            askPersonName.setText(ContactUtil.getMyContact().getName());//用户名字
            // Gender code 1 maps to "男" and 0 to "女"; any other value, e.g. 2 or -1, maps to
            // "未知性别".
            askPersonSex.setText(ContactUtil.getMyContact().getGender() == 1 ? "男" :
                    ContactUtil.getMyContact().getGender() == 0 ?  "女" : "未知性别");   //用户男女
            askPersonAddress.setText(ContactUtil.getMyContact().getArea());//用户地址
            askEndingContent.setText(advisoryRecord.getRemark());//结束原因
            if (advisoryRecord != null && advisoryRecord.getLawinfo() != null) {
                lawyerContact = ContactUtil.getContact(advisoryRecord.getLawinfo().getUserID());
                // Returning here skips the photo and phone number, and leaves the recall button
                // reporting that lawyer info is unavailable.
                if (lawyerContact == null) return;
                lawyerContact.setStarred(true);
                ContactPhotoHelper.forContact(lawyerContact).loadPhoto(false, recordIcon);
                // The mobile number is shown with its country code stripped. The phone view is
                // left unchanged when the number is empty.
                if (!TextUtils.isEmpty(advisoryRecord.getLawinfo().getMobile())) {
                    //Sip电话号码
                    personPhone.setText(HistoryRecordManager.stripCountryCode(advisoryRecord.getLawinfo().getMobile()));
                }
            }
        }

        // Conference history is only logged by size here; it does not feed any view.
        if (confRecord != null && confRecord.getConfHistories() != null) {
            MxLog.infoObjects("会议信息不为空" + confRecord.getConfHistories().size());
        }
    }
}
