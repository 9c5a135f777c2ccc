package cn.com.dormetra.conference.fragment;

import android.view.View;

/**
 * Click listener that forwards the view to the next handler of the poll views.
 */
class ConferenceCommonMainFragment$PollViews$$Lambda$0 implements View.OnClickListener
{
    private final ConferenceCommonMainFragment.PollViews arg$1;
    
    public ConferenceCommonMainFragment$PollViews$$Lambda$0(ConferenceCommonMainFragment.PollViews pollViews) {
        this.arg$1 = pollViews;
    }
    
    @Override
    public void onClick(final View view) {
        this.arg$1.onNextClick(view);
    }
}
