package cn.com.dormetra.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.fragment.LawApplicationAuditedCompleteFragment;
import cn.com.dormetra.ui.fragment.LawApplicationNotAuditedFragment;
import cn.com.dormetra.ui.fragment.LawApplicationReviewingFragment;
import cn.com.dormetra.util.CallUtil;
import cn.com.dormetra.util.HistoryRecordManager;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.MHWatch4Conf;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.record.LawHelpHistoryRecord;
import com.telvilix.mhsdk.record.RecordRequestUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;

/**
 * 法律援助入口：按本人的法律援助申请显示 未申请 / 审核中 / 已审核(可呼叫援助律师) 页面
 */
public class LawHelpApplicationActivity extends BaseActivity
        implements LawApplicationAuditedCompleteFragment.OnClickCallLawyer {

    /**
     * 最近(beginTime最大)的一条申请；为null时未申请
     */
    private LawHelpHistoryRecord.LawAidInfos lawAidInfos;
    private IMHConference conference;

    @Override
    public int getResID() {
        return R.layout.activity_empty_fragment_container;
    }

    @Override
    public void initLayout() {
        getActionBar().setTitle("法律援助");
        // An empty status asks for the applications in every status.
        RecordRequestUtil.listApplicantLawHelpHistory("", new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject data) {
                super.onSuccess(data);
                final LawHelpHistoryRecord record = data == null ? null : HistoryRecordManager.getLawHelpHistoryRecord(data);
                ThreadUtil.postMain(new Runnable() {
                    @Override
                    public void run() {
                        LawHelpHistoryRecord.LawAidInfos newest = null;
                        for (LawHelpHistoryRecord.LawAidInfos infos : record == null
                                ? new ArrayList<LawHelpHistoryRecord.LawAidInfos>() : record.getResultCache()) {
                            if (newest == null || SundryUtil.parseLongOrDefault(infos.getBeginTime(), 0L)
                                    > SundryUtil.parseLongOrDefault(newest.getBeginTime(), 0L)) {
                                newest = infos;
                            }
                        }
                        showStatus(newest);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, @Nullable JsonObject data) {
                super.onFailure(errorCode, data);
                ThreadUtil.postMain(new Runnable() {
                    @Override
                    public void run() {
                        showStatus(null);
                    }
                });
            }
        });
    }

    /**
     * 没有申请：未申请页；有审批信息(已指派律师)：已审核页；否则审核中
     */
    private void showStatus(LawHelpHistoryRecord.LawAidInfos infos) {
        if (isFinishing()) return;
        lawAidInfos = infos;
        Fragment fragment;
        if (infos == null) {
            fragment = new LawApplicationNotAuditedFragment();
        } else if (infos.getApprovalInfo() != null) {
            LawApplicationAuditedCompleteFragment completeFragment = new LawApplicationAuditedCompleteFragment();
            completeFragment.setOnClickCallLawyer(this);
            fragment = completeFragment;
        } else {
            fragment = new LawApplicationReviewingFragment();
        }
        addFragment(R.id.layout_container, fragment, false, null);
    }

    @Override
    public void onClickCallLawyer() {
        MHIContact lawyerContact = lawAidInfos == null ? null : ContactUtil.getContact(lawAidInfos.getApprovalInfo().getLawyerUID());
        if (lawyerContact == null) {
            WidgetUtil.showToast("律师信息获取异常，暂时无法拨通");
            return;
        }
        if (conference != null) {
            conference.removeWatcher(confWatcher);
        }
        conference = CallUtil.startCallToContact(this, lawyerContact, true, progressHandler);
        if (conference != null) {
            conference.addConfWatcher(confWatcher);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conference != null) {
            conference.removeWatcher(confWatcher);
        }
    }

    /**
     * 接通后进入会话界面
     */
    MHWatch4Conf.ConfWatcher confWatcher = new MHWatch4Conf.SimpleConfWatcher() {
        @Override
        public void onEvent(@NonNull IMHConference conf, @NonNull MHWatch4Conf.CONFERENCE_CONNECTED event) {
            Intent intent = new Intent(LawHelpApplicationActivity.this, SessionActivity.class);
            intent.putExtra("conferenceId", conf.getId());
            startActivity(intent);
        }
    };
}
