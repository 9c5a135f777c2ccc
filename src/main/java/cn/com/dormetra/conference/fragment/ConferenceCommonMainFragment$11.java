/*
 * Dialog button listener that calls stopInspect on the fragment held in this$0, whichever button
 * was pressed.
 */
package cn.com.dormetra.conference.fragment;

import android.content.DialogInterface;

class ConferenceCommonMainFragment$11 implements DialogInterface.OnClickListener {
	final /* synthetic */ ConferenceCommonMainFragment this$0;

	ConferenceCommonMainFragment$11(ConferenceCommonMainFragment this$0) {
		this.this$0 = this$0;

	}

	public void onClick(DialogInterface dialog, int which) {
		this.this$0.stopInspect();
	}
}
