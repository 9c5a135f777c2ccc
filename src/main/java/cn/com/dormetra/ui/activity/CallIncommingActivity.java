package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dormetra.model.MHConferenceModel;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.model.CallIncomingModel;
import cn.com.dormetra.ui.model.CallIncomingModelFactory;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.MHIContact;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.Config;

/**
 * 来电界面：显示邀请我的会议(extra "confId")及邀请人，音频接听、视频接听或挂断。
 * 会议接通后打开其会话界面，会议结束时关闭。
 */
public class CallIncommingActivity extends BaseActivity {

    TextView tv_call_from;
    TextView tv_call_from_tip;
    ImageButton m_audioAnswerBtn;
    ImageButton m_videoAnswerBtn;
    ImageButton m_hangupBtn;
    ImageView callIncomingBg;
    ImageView contactHead;

    private CallIncomingModel model;

    @Override
    public int getResID() {
        return R.layout.activity_call_incomming;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        ButterKnife.bind(this);
        model = CallIncomingModelFactory.create(getIntent().getStringExtra("confId"));
        IMHConference conference = model.getConference();
        if (conference == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        MHIContact inviter = MHCore.getInstance().getContactService().getContact(conference.getInviterId());
        tv_call_from.setText(inviter != null ? inviter.getName() : conference.getName());
        tv_call_from_tip.setText(conference.isTypeP2p() ? "邀请您通话" : "邀请您加入会议");
        if (inviter != null) {
            ContactPhotoHelper.forContact(inviter).loadPhoto(false, contactHead);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (model.getConference() != null) {
            EventBus.getDefault().unregister(this);
        }
        model.unwatchConference();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_answer_btn:
                model.getConference().setVideoCall(false);
                model.answerCall();
                break;
            case R.id.video_answer_btn:
                model.getConference().setVideoCall(true);
                model.answerCall();
                break;
            case R.id.hangup_btn:
                model.declineCall();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 接通后进入会话界面(Config.sessionActivityClass，由应用设为SessionActivity)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CallIncomingModel.MessageEventConferenceStart event) {
        Intent intent = new Intent(this, Config.sessionActivityClass);
        intent.putExtra("conferenceId", model.getConference().getId());
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.MessageEventConferenceEnd event) {
        if (model.getConference().getId().equals(event.getConfId())) {
            finish();
        }
    }
}
