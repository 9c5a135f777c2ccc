/*
 * Dialog button listener that calls stopPoll on the fragment held in this$0, whichever button was
 * pressed.
 */
package cn.com.dormetra.conference.fragment;

import android.content.DialogInterface;

class ConferenceCommonMainFragment$12 implements DialogInterface.OnClickListener {
	final /* synthetic */ ConferenceCommonMainFragment this$0;

	ConferenceCommonMainFragment$12(ConferenceCommonMainFragment this$0) {
		this.this$0 = this$0;

	}

	public void onClick(DialogInterface dialog, int which) {
		this.this$0.stopPoll();
	}
}
