/*
 * Shows the details of one legal-aid record, looked up by the "opNumber" intent extra, and lets
 * the user call the assigned lawyer back. onCreate starts a worker-thread chain: the aid record is
 * requested first, and only when that succeeds is the conference history for the same number
 * requested. Either outcome of that second request posts bindDetail to the main thread, which
 * fills the lawyer, applicant and agent sections and resolves lawyerContact. The recall button
 * reads lawyerContact, so it only works once binding has found approval info. It checks that the
 * lawyer is online, asks for confirmation, then starts a call whose watcher opens the session
 * screen when the call connects.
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
import com.telvilix.mhsdk.record.ConfHistoryRecord;
import com.telvilix.mhsdk.record.LawHelpHistoryRecord;
import com.telvilix.mhsdk.record.RecordRequestUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

/**
 * 法律援助记录详情
 */

public class LawHelpDetailActivity extends BaseActivity {

    /**
     * Injected by ButterKnife.bind in onCreate; every view field below stays null until that call
     * returns.
     */
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.mx_history_record_icon)
    ImageView historyRecordIcon;
    @BindView(R.id.tv_person_position)
    TextView tvPersonPosition;
    @BindView(R.id.tv_person_address)
    TextView tvPersonAddress;
    @BindView(R.id.tv_law_help_conpleted_num)
    TextView tvLawHelpConpletedNum;
    @BindView(R.id.text_name_phone)
    TextView tvPhone;
    @BindView(R.id.tv_applicant_person_name)
    TextView tvApplicantPersonName;
    @BindView(R.id.tv_applicant_sex)
    TextView tvApplicantSex;
    @BindView(R.id.tv_applicant_person_address)
    TextView tvApplicantPersonAddress;
    @BindView(R.id.tv_agent_person_name)
    TextView tvAgentPersonName;
    @BindView(R.id.tv_agent_sex)
    TextView tvAgentSex;
    @BindView(R.id.tv_agent_person_address)
    TextView tvAgentPersonAddress;
    @BindView(R.id.text_time)
    TextView tvTime;
    @BindView(R.id.tv_law_help_ending_content)
    TextView tvLawHelpEndingContent;
    @BindView(R.id.rl_law_help_recall)
    RelativeLayout rlLawHelpRecall;

    /**
     * Key for both the aid-record request and the conference-history request; taken once from the
     * launching intent.
     */
    String opNumber;

    /**
     * Written on a worker thread by the aid-record callback and read later on the main thread by
     * bindDetail and the recall click.
     */
    LawHelpHistoryRecord.LawAidInfos lawAidInfos;
    ConfHistoryRecord confHistoryRecord;
    /**
     * Set only inside bindDetail's approval-info branch, so it stays null if the record has no
     * approval info or has not loaded yet; the recall click shows an error toast while it is null.
     */
    private MHIContact lawyerContact;
    /**
     * The call started by the last confirmed recall; it is kept so confWatcher can be detached
     * from it before a new call replaces it.
     */
    private IMHConference conference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listener below is attached, because rlLawHelpRecall is only assigned
        // by the binding.
        ButterKnife.bind(this);
        opNumber = getIntent().getStringExtra("opNumber");
        // recallClickListener is a field initializer, so it already exists when onCreate runs.
        rlLawHelpRecall.setOnClickListener(recallClickListener);
        loadData();
    }

    private void loadData() {
        loadLawAidInfos();
    }

    /**
     * Fetches the aid record off the main thread; on success it chains into the conference
     * request, so the two requests always run in sequence and the screen is bound once the aid
     * record has loaded, whether or not the conference request succeeds.
     */
    private void loadLawAidInfos() {
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                RecordRequestUtil.loadLawHelpHistory(opNumber, new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject data) {
                        super.onSuccess(data);
                        // Stored on the field because loadConfRecord reads it later from another
                        // thread; a failure of this request leaves the screen blank with no
                        // message.
                        lawAidInfos = HistoryRecordManager.getLawHelpHistoryLawAidInfos(data);
                        loadConfRecord();
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable JsonObject data) {
                        super.onFailure(errorCode, data);
                    }
                });
            }
        });
    }

    /**
     * Runs only after a successful aid-record load. Both branches hop to the main thread with
     * postMain before touching views. A failure still binds the aid record, just without the
     * conference record.
     */
    private void loadConfRecord() {
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                RecordRequestUtil.loadConfHistoryByOpNumber(opNumber, new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject data) {
                        super.onSuccess(data);
                        confHistoryRecord = HistoryRecordManager.getConfHistoryInfo(data);
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                bindDetail(lawAidInfos, confHistoryRecord);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable JsonObject data) {
                        super.onFailure(errorCode, data);
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                bindDetail(lawAidInfos, null);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Each section is filled only when its sub-object is non-null; otherwise those views keep
     * whatever the layout gives them. Because lawyerContact is only assigned here when lawAidInfos
     * is non-null, a non-null contact later implies the aid record is present.
     */
    private void bindDetail(LawHelpHistoryRecord.LawAidInfos lawAidInfos, ConfHistoryRecord record) {
        this.lawAidInfos = lawAidInfos;
        if(lawAidInfos != null) {
            if (lawAidInfos.getApprovalInfo() != null) {
                // The begin time belongs to the aid record itself but is shown only when approval
                // info exists and the string is non-empty.
                if(!TextUtils.isEmpty(lawAidInfos.getBeginTime())){
                    tvTime.setText(HistoryRecordManager.formatTimestamp(lawAidInfos.getBeginTime()));
                }
                // Resolving the contact from the lawyer's UID is what enables the recall button;
                // the same contact supplies the avatar.
                lawyerContact = ContactUtil.getContact(lawAidInfos.getApprovalInfo().getLawyerUID());
                ContactPhotoHelper.forContact(lawyerContact).loadPhoto(false, historyRecordIcon);
                tvLawHelpEndingContent.setText(lawAidInfos.getApprovalInfo().getApprovalRemark());
                tvPersonName.setText(lawAidInfos.getApprovalInfo().getLawyerName());
                tvPhone.setText(HistoryRecordManager.stripCountryCode(lawAidInfos.getApprovalInfo().getLawyerMobile()));
                // The position is fixed text here rather than a value taken from the record.
                tvPersonPosition.setText("律师");
                tvPersonAddress.setText(lawAidInfos.getApprovalInfo().getLawaidPlace());
            }
            if(lawAidInfos.getApplicantInfo() != null){
                tvApplicantPersonName.setText(lawAidInfos.getApplicantInfo().getName());
                tvApplicantSex.setText(lawAidInfos.getApplicantInfo().getSex());
                tvApplicantPersonAddress.setText(lawAidInfos.getApplicantInfo().getAddress());
            }
            if(lawAidInfos.getAgentInfo() != null){
                tvAgentPersonName.setText(lawAidInfos.getAgentInfo().getName());
                tvAgentSex.setText(lawAidInfos.getAgentInfo().getSex());
                tvAgentPersonAddress.setText(lawAidInfos.getAgentInfo().getAddress());
            }
        }
        // The conference history is only logged with its entry count; nothing from it reaches the
        // screen.
        if(record != null && record.getConfHistories() != null){
            MxLog.infoObjects("会议信息不为空" + record.getConfHistories().size());
        }
    }

    @Override
    public int getResID() {
        return R.layout.activity_law_help_history_record;
    }

    /**
     * On click, a null contact gets an error toast. Otherwise the online check runs with the
     * record's consult type and the contact id as a string. Online leads to a confirmation dialog,
     * and confirming starts the call; offline gets an "off duty" toast.
     */
    View.OnClickListener recallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (lawyerContact != null) {
                // Only offer the call back while the lawyer is online
                RecordRequestUtil.checkContactOnline(lawAidInfos.getConsulttype(), String.valueOf(lawyerContact.getId()), new RecordRequestUtil.ContactOnline() {
                    @Override
                    public void onOnline() {
                        // The call is only started from the dialog's confirm callback, so
                        // dismissing the dialog places no call.
                        DialogUtil.showConfirmDialog(LawHelpDetailActivity.this, null, "是否回拨至律师处", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Detaching from the previous call first means an older call that
                                // connects later cannot also open a session screen.
                                if (conference != null) {
                                    conference.removeWatcher(confWatcher);
                                }
                                conference = CallUtil.startCallToContact(LawHelpDetailActivity.this, lawyerContact,
                                        true, progressHandler);
                                // The watcher is attached only when a call object came back; a
                                // null result leaves conference null and nothing watched.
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
     * On the connected event, opens SessionActivity and passes the call's id under "conferenceId"
     * so that screen can find the same conference.
     */
    MHWatch4Conf.ConfWatcher confWatcher = new MHWatch4Conf.SimpleConfWatcher() {
        @Override
        public void onEvent(@NonNull IMHConference conf, @NonNull MHWatch4Conf.CONFERENCE_CONNECTED event) {
            MxLog.infoObjects(conf.isStarted());
            Intent intent = new Intent(LawHelpDetailActivity.this, SessionActivity.class);
            intent.putExtra("conferenceId", conf.getId());
            startActivity(intent);
        }
    };
}
