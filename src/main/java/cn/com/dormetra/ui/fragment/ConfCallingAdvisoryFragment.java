/*
 * Shows the advisory screen for a conference call; views are bound with ButterKnife and setupViews
 * does nothing. startTime is taken from the elapsed-time clock when the fragment is created.
 * scheduleEndGif hands an EndGifRunnable to a new thread, which posts MessageEventEndGif on the
 * default EventBus at least one second after that time.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.util.ThreadUtil;

public class ConfCallingAdvisoryFragment extends BaseFragment {

    /**
     * A separate class from ConfCallingGifFragment.MessageEventEndGif, so subscribers to one type
     * never receive the other.
     */
    public static class MessageEventEndGif{
    }


    /**
     * Package-private so EndGifRunnable can read it; elapsedRealtime is not moved by changes to
     * the wall clock.
     */
    long startTime = SystemClock.elapsedRealtime();


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_conf_calling_advisory;
    }

    @Override
    public void setupViews(Activity activity, View view) {
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Ends the calling screen, no sooner than a second after it began.
     */
    public void scheduleEndGif() {
        EndGifRunnable runnable = new EndGifRunnable();
        // The runnable reads startTime through this reference, so the delay is measured from this
        // fragment's creation.
        runnable.fragment = this;
        ThreadUtil.postNewThread(runnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
