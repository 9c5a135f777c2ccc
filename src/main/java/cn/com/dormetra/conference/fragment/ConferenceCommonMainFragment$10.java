package cn.com.dormetra.conference.fragment;

import android.content.DialogInterface;

/**
 * Positive button of the roll call dialog; any click on it ends the roll call.
 */
class ConferenceCommonMainFragment$10 implements DialogInterface.OnClickListener {
	final /* synthetic */ ConferenceCommonMainFragment this$0;

	ConferenceCommonMainFragment$10(ConferenceCommonMainFragment this$0) {
		this.this$0 = this$0;

	}

	public void onClick(DialogInterface dialog, int which) {
		this.this$0.endRollCall();
	}
}
