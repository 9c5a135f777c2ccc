/*
 * Base for fragments shown inside a conference screen. In onCreate it registers with EventBus and
 * keeps the hosting activity as container when the type checks pass. onHiddenChanged turns show
 * and hide into onShown and onHidden, which flip the visible and active flags and save and restore
 * the focused view. A full-screen info event makes the root view visible, at once for the fragment
 * named in the event and after 1000 ms for every other registered fragment.
 */
package cn.com.dormetra.conference.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.com.dormetra.base.ModuleBaseActivity;
import cn.com.dormetra.base.ModuleBaseFragment;
import cn.com.dormetra.model.MHConferenceModel;
import cn.com.dormetra.msg.MessageEventFullScreenInfo;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ConferenceScreenFragment<T extends ModuleBaseActivity & ConferenceScreenFragment.IFragmentContainer> extends ModuleBaseFragment {
    /**
     * Contract for the hosting activity. On TV builds onCreate stores the activity as container
     * only if it implements this interface.
     */
    public interface IFragmentContainer {
        boolean isShowingConfControls();

        void startPolling(IMHConference.PollType pollType, List<Long> contactIds, boolean enable);

        boolean onReceivedControlledLayout();

        void refreshOnlineNumber();
    }

    public interface ISupportFilter {
        void filterSave(long[] contactIds);
    }

    public MHConferenceModel conferenceModel;
    protected T container;
    /**
     * visible and active are set and cleared together by onShown and onHidden. isShownToUser
     * combines visible with Fragment.isVisible.
     */
    protected boolean visible = false;
    /**
     * Holds the view that had focus when the fragment was last hidden, so onShown can give focus
     * back to it.
     */
    View focusedView = null;
    protected boolean active = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // On non-TV builds only the ModuleBaseActivity check applies, so the cast to T is
        // unchecked there. If either check fails, container stays null and getHandler cannot be
        // used.
        if (!(getActivity() instanceof ModuleBaseActivity) || (MHConstants.isTv() && !(getActivity() instanceof IFragmentContainer))) {
            MxLog.errorObjects("error instance ");
        } else {
            this.container = (T) getActivity();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Callbacks run only while the fragment is attached and has a view, so onHidden's
        // getActivity() call has an activity to work with.
        if (isAdded() && !isDetached()) {
            View view = getView();
            if (view != null) {
                if (hidden) {
                    onHidden();
                } else {
                    onShown();
                }
            }
        }
    }

    public void onShown() {
        MxLog.debugObjects(getClass().getSimpleName());
        this.active = true;
        if (this.focusedView != null) {
            this.focusedView.requestFocus();
        }
        this.visible = true;
    }

    public void onHidden() {
        MxLog.debugObjects(getClass().getSimpleName());
        this.visible = false;
        this.active = false;
        // getCurrentFocus may return null, and then the next onShown restores no focus.
        this.focusedView = getActivity().getCurrentFocus();
    }

    public boolean isShownToUser() {
        return this.visible && isVisible();
    }

    public void onResume() {
        super.onResume();
        MxLog.debugObjects(getClass().getSimpleName());
    }

    /**
     * This relies on container having been set in onCreate.
     */
    public Handler getHandler() {
        return this.container.getProgressHandler();
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public boolean isEnabled() {
        return true;
    }

    public void hideView() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventFullScreenInfo messageEventFullScreenInfo) {
        // the fragment named in the event is shown at once, the others a second later
        long delay = 1000;
        // The comparison is by identity, so only the exact fragment instance carried by the event
        // gets a zero delay.
        if (messageEventFullScreenInfo.fragment == this) {
            delay = 0;
        }
        ThreadUtil.postMainDelayed(delay, new Runnable() {
            public void run() {
                // The view can be destroyed during the delay, hence the check inside the posted
                // runnable rather than before posting.
                if (ConferenceScreenFragment.this.getView() != null) {
                    ConferenceScreenFragment.this.getView().setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
