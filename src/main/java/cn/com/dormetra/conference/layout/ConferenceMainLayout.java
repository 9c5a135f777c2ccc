/*
 * Abstract base fragment for conference main layouts, driven by a ConferenceCommonMainFragment
 * through the hooks here. The root view is built once and reused, either by the fragment lifecycle
 * in onCreateView or earlier through ensureRootView. Subclasses read their views from the shared
 * rootView field in initViews. onAttach and onResume report the layout back to mainFragment, and
 * the focus helpers scan getMemberViews for a visible, focusable member. The remaining layout,
 * menu and panel hooks do nothing by default, so subclasses override only what they use.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dormetra.base.ModuleBaseFragment;
import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.msg.MessageEventShowedConfControls;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.ConfLayoutControl;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.util.MxLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议界面布局的基础类
 *
 */
public abstract class ConferenceMainLayout extends ModuleBaseFragment {
    /**
     * Set by the subclass factories. It may be null, so every call through it is guarded.
     */
    public ConferenceCommonMainFragment mainFragment;
    View rootView;
    /** The inflated layout, set before initViews looks its views up. */
    View contentView;

    // ---------------- init ----------------//

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = super.createContentView(inflater, container);
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call. A later call, or one after ensureRootView,
        // hands back the same inflated hierarchy.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // Registers on every call so that onMessageEvent receives MessageEventShowedConfControls
        // on the main thread.
        EventBus.getDefault().register(this);
        return rootView;
    }

    public void ensureRootView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            // Assigned before initViews runs, since subclasses look their views up through this
            // field rather than through the parameter.
            rootView = createContentView(inflater, container);
            initViews(rootView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mainFragment != null) {
            mainFragment.onMainLayoutAttached(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainFragment != null) {
            mainFragment.onLayoutResumed(this);
        }
    }

    //---------------- layout control ----------------//

    /**
     * 接收成员参数通知
     */
    public void onMemberLayoutChanged(ConfLayoutControl.MemberViewLayoutRect memberViewLayoutRect) {
        // Override in subclass
    }

    public boolean acceptsMemberIndex(int index) {
        return true;
    }

    public void prepareMemberView(MHMemberView memberView) {
        // By default every member is made focusable; ConferenceMainLayout_2_pip overrides this to
        // keep member 0 unfocusable.
        memberView.setFocusable(true);
    }

    //---------------- presenter interface ----------------//

    public void onPrepareParticipantMenu(MHMemberView memberView, IMHParticipant user, Menu menu) {
        // sub classes may override
    }

    public int getMemberCount() {
        return getMemberViews().length;
    }

    /**
     * Returns the first visible, focusable member scanning forward or backward. The loop runs
     * through toPos, so every slot in the scan direction is checked, including the last one.
     */
    public MHMemberView findFocusableMember(boolean forward) {
        MHMemberView[] memberViews = getMemberViews();
        int fromPos = 0;
        int toPos = memberViews.length - 1;
        int direction = 1;

        // Backward scan with two members: fromPos is 1, toPos is 0, direction is -1 and the loop
        // bound is -1, so slot 1 is checked first, then slot 0.
        if (!forward) {
            direction = -1;
            fromPos = memberViews.length - 1;
            toPos = 0;
        }

        // Empty arrays make the loop bound equal fromPos, so nothing is checked and null is
        // returned.
        for (int i = fromPos; i != toPos + direction; i += direction) {
            // Every slot must be filled; a null entry throws NullPointerException.
            MHMemberView memberView = memberViews[i];
            if (memberView.getVisibility() == View.VISIBLE && memberView.isFocusable()) {
                return memberView;
            }
        }
        return null;
    }

    public void requestMemberFocus(boolean forward) {
        MHMemberView memberView = findFocusableMember(forward);
        if (memberView != null) {
            memberView.requestFocus();
        }
    }

    public abstract MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView);

    public void setButtonsClickable(boolean isClickable) {
        // nothing
    }

    public boolean isPanelShowing() {
        return false;
    }

    public void setPanelVisible(boolean visible) {
        // nothing
    }

    @NonNull
    public abstract MHMemberView[] getMemberViews();

    //---------------- interop ----------------//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventShowedConfControls event) {
        // nothing to do.
    }

    public void setSmallMemberVisible(boolean isVisible) {
        MxLog.debugObjects(isVisible);
        // The choice is saved and committed before the main fragment is told, and it is saved even
        // when mainFragment is null.
        MHAppPreference.getInstance().layoutUserSetSmallConf.setAndCommit(isVisible);
        if (mainFragment != null) {
            mainFragment.setSmallMemberViewVisible(isVisible);
        }
    }

    public void logMemberState(MHMemberView memberView, boolean focus) {
        MxLog.debugObjects(memberView, focus);
    }

    IMHConference getCurrentConference() {
        // Looked up fresh on each call; the subclasses null-check the result before using it.
        return MHCore.getInstance().getConferenceService().getCurrentConference();
    }

}
