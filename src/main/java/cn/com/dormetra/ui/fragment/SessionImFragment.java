/*
 * Hosts the call and message log of one session by placing a CallLogListFragment, built from the
 * session and this fragment, into its own container when the views are set up.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.view.View;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.session.MHISession;

/**
 * 会话消息页：在自己的布局中放入该会话的通话/消息记录列表(CallLogListFragment)。
 */
public class SessionImFragment extends BaseFragment {

    /**
     * Set only by newInstance; it is lost if the system re-creates the fragment, because it is not
     * stored in the arguments.
     */
    MHISession session;

    /**
     * Like CallLogListFragment, the session is set directly rather than through arguments.
     */
    public static SessionImFragment newInstance(MHISession session) {
        SessionImFragment fragment = new SessionImFragment();
        fragment.session = session;
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_session_im;
    }

    @Override
    public void initViews(View root) {
        // commitAllowingStateLoss lets the child fragment be added even after the fragment state
        // has been saved, at the risk of losing that change on restore.
        getFragmentManagerCompat().beginTransaction()
                .add(R.id.session_calllog_container, CallLogListFragment.newInstance(session, this))
                .commitAllowingStateLoss();
    }

    @Override
    public void setupViews(Activity activity, View root) {
    }

    /**
     * 记录列表被按下时收起软键盘
     */
    public void onListTouchDown() {
        WidgetUtil.hideSoftInput(getActivity(), null);
    }

    public interface SessionImListener {
        /**
         * 本会话与当前会议的关系：已在会中、正在接通、不在会中
         */
        enum InConfStatus {
            /**
             * The three states are listed in this order: already in the conference, connecting,
             * and not in it.
             */
            IN_CONF, CONNECTING, NOT_IN_CONF
        }
    }
}
