package cn.com.dormetra.conference.fragment;

import android.view.View;

/**
 * Click listener that forwards the view to the previous handler of the poll views.
 */
class ConferenceCommonMainFragment$PollViews$$Lambda$1 implements View.OnClickListener
{
    private final ConferenceCommonMainFragment.PollViews arg$1;
    
    public ConferenceCommonMainFragment$PollViews$$Lambda$1(ConferenceCommonMainFragment.PollViews pollViews) {
        this.arg$1 = pollViews;
    }
    
    @Override
    public void onClick(final View view) {
        this.arg$1.onPrevClick(view);
    }
}
