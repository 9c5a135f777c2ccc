package cn.com.dormetra.conference.fragment;

import android.view.View;

/**
 * Click listener that forwards the view to the finish handler of the conference poll views.
 */
class ConferenceCommonMainFragment$ConfPollViews$$Lambda$2 implements View.OnClickListener
{
    private final ConferenceCommonMainFragment.ConfPollViews arg$1;
    
    public ConferenceCommonMainFragment$ConfPollViews$$Lambda$2(ConferenceCommonMainFragment.ConfPollViews confPollViews) {
        this.arg$1 = confPollViews;
    }
    
    @Override
    public void onClick(final View view) {
        this.arg$1.onFinishClick(view);
    }
}
