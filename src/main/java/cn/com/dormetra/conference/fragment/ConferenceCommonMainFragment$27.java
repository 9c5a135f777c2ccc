package cn.com.dormetra.conference.fragment;

import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.util.MHOperationCallback;

/**
 * Result of starting an inspection; the captured interval decides whether the pause label is
 * shown.
 */
class ConferenceCommonMainFragment$27 extends MHOperationCallback.SimpleCallback {
	final /* synthetic */ ConferenceCommonMainFragment this$0;
	final /* synthetic */ int val$interval;

	ConferenceCommonMainFragment$27(ConferenceCommonMainFragment this$0, int val$interval) {
		this.this$0 = this$0;
		this.val$interval = val$interval;
	}

	@Override
	protected void onFailureCode(int code) {
		this.this$0.container.getProgressHandler().hideProgress();
		WidgetUtil.showToast("当前会议状态异常，请稍后再试");
	}

	@Override
	protected void onDone() {
		this.this$0.container.getProgressHandler().hideProgress();
		// The inspecting flag is set before the stub is inflated and progress updated, so they see
		// the new state.
		this.this$0.infoModel.setInspecting(true);
		this.this$0.inflateInspectStub();
		this.this$0.updateInspectProgress();
		this.this$0.refreshConference();
		// An interval of zero or less shows no pause label, but it is still passed to
		// setInspectInterval.
		if (this.val$interval > 0) {
			this.this$0.inspectViews.showPauseLabel();
		}

		this.this$0.setInspectInterval((long) this.val$interval);
	}
}
