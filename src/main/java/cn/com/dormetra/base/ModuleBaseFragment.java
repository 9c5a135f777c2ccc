/*
 * Base fragment that logs each lifecycle step and builds its view in a fixed order.
 * createContentView inflates getLayoutResId, ButterKnife binds the fields, then initViews and then
 * setupViews run, and the root is made clickable. Helpers add or replace fragments with commits
 * that allow state loss, pop the activity's back stack, and pick the child fragment manager on API
 * 17 and above. handleKey returns false by default.
 */
package cn.com.dormetra.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

public abstract class ModuleBaseFragment extends Fragment{

    public ModuleBaseFragment(){
        MxLog.infoObjects( this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MxLog.infoObjects( this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MxLog.infoObjects( this);
        View view = createContentView(inflater, container);
        // Binding comes before initViews and setupViews, so bound fields are already set when they
        // run.
        ButterKnife.bind(this, view);
        initViews(view);
        setupViews(getActivity(), view);
        // A clickable root takes up touches, so taps do not fall through to views behind this
        // fragment.
        view.setClickable(true);
        return view;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view is not attached to the container here; the fragment manager attaches it. A
        // layout id of 0 or below gives a null view.
        return getLayoutResId() > 0 ? inflater.inflate(getLayoutResId(), container, false) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MxLog.infoObjects( this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MxLog.infoObjects( this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MxLog.infoObjects( this);
    }

    @Override
    public void onStart() {
        super.onStart();
        MxLog.infoObjects( this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MxLog.infoObjects( this);
    }

    public abstract int getLayoutResId();

    public abstract void setupViews(Activity activity, View root);

    public abstract void initViews(View root);

    protected void runOnUiThread2(Runnable r){
        // When detached, the runnable is posted to the main thread instead, so it still runs.
        if( getActivity() != null){
            getActivity().runOnUiThread(r);
        }else {
            ThreadUtil.postMain(r);
        }
    }

    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack, String fragmentTag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(containerId, fragment);
        // The simple class name is used only as the back-stack entry name.
        if (fragmentTag == null) fragmentTag = fragment.getClass().getSimpleName();
        if (addToBackStack) {
            transaction.addToBackStack(fragmentTag);
        }
        transaction.commitAllowingStateLoss();
    }

    protected void goBack() {
        // This pops the activity's fragment manager, not this fragment's child manager.
        getActivity().getFragmentManager().popBackStack();

    }
    public void replaceFragment(int containerId, Fragment fragment, String fragmentTag) {
        // Here the tag, or the class-name fallback, becomes the fragment's own tag.
        if (fragmentTag == null) fragmentTag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, fragmentTag);
        transaction.commitAllowingStateLoss();
    }

    public  FragmentManager getFragmentManagerCompat() {
        // Below API 17 there is no child fragment manager, so the host's manager is used instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? this.nestedFragmentManager() : this.getFragmentManager();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private FragmentManager nestedFragmentManager() {
        return this.getChildFragmentManager();
    }

    public boolean handleKey(int keyCode, KeyEvent event) {
        return false;
    }
}
