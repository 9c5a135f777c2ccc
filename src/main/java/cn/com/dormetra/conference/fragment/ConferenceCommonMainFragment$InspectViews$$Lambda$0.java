package cn.com.dormetra.conference.fragment;

import android.view.View;

/**
 * Click listener that forwards the view to the previous handler of the inspect views.
 */
class ConferenceCommonMainFragment$InspectViews$$Lambda$0 implements View.OnClickListener
{
    private final ConferenceCommonMainFragment.InspectViews arg$1;
    
    public ConferenceCommonMainFragment$InspectViews$$Lambda$0(ConferenceCommonMainFragment.InspectViews inspectViews) {
        this.arg$1 = inspectViews;
    }
    
    @Override
    public void onClick(final View view) {
        this.arg$1.onPrevClick(view);
    }
}
