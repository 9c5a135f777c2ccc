package cn.com.dormetra.conference.fragment;

import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.util.MHOperationCallback;

/**
 * Starts a roll call and, once the conference accepts it, switches to the surround layout.
 */
class ConferenceCommonMainFragment$23 implements Runnable {
	final /* synthetic */ ConferenceCommonMainFragment this$0;

	ConferenceCommonMainFragment$23(ConferenceCommonMainFragment this$0) {
		this.this$0 = this$0;

	}

	public void run() {
		this.this$0.conferenceModel.startRollCall(new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int code) {
                // The progress indicator is hidden on both failure and success, so neither path
                // leaves it spinning.
                ConferenceCommonMainFragment$23.this.this$0.container.getProgressHandler().hideProgress();
                WidgetUtil.showToast("当前会议状态异常，请稍后再试");
            }

            @Override
            protected void onDone() {
                ConferenceCommonMainFragment$23.this.this$0.container.getProgressHandler().hideProgress();
                // The same layout type is applied locally and then synced, so the local view and
                // the conference agree.
                IMHConference.LayoutType type = ConferenceCommonMainFragment$23.this.this$0.getSurroundLayout();
                ConferenceCommonMainFragment$23.this.this$0.switchLayoutWithRefresh(type, false, true);
                ConferenceCommonMainFragment$23.this.this$0.inflatePollStub();
                ConferenceCommonMainFragment$23.this.this$0.updateConfPollVisibility();
                // A controlled fragment refreshes the whole conference; otherwise only the streams
                // are refreshed.
                if (ConferenceCommonMainFragment$23.this.this$0.controlModel.isControlled()) {
                    ConferenceCommonMainFragment$23.this.this$0.refreshConference();
                } else {
                    ConferenceCommonMainFragment$23.this.this$0.refreshStreams();
                }

                // Sync runs last, after the local layout and poll views are already in place.
                ConferenceCommonMainFragment$23.this.this$0.conferenceModel.syncLayout(type, true);
            }
        });
	}
}
