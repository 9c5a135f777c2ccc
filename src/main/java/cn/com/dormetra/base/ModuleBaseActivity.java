/*
 * Base activity that sets the layout from getResID, owns a ProgressHandler, and passes each
 * lifecycle step on to registered LifecycleCallback listeners. Its architecture-components
 * LifecycleRegistry is fed by the ReportFragmentIO installed in onCreate. The started flag backs
 * isVisible: onStart, gaining window focus and onActivityResult set it, and only onStop clears it.
 * While the interceptKeyDown preference is on, dispatchKeyEvent swallows key events, and three
 * presses of key 8 within three seconds switch that blocking off.
 */
package cn.com.dormetra.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.ProgressHandler;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;

import io.reactivex.functions.Action;

import java.util.HashSet;
import java.util.LinkedList;

public abstract class ModuleBaseActivity extends Activity implements LifecycleOwner, ProgressHandler.IExtraHandler{


    /**
     * Owned by this activity and driven by ReportFragmentIO. onSaveInstanceState also marks it
     * CREATED directly.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Stays null until onCreate runs, and getProgressHandler throws before then.
     */
    protected ProgressHandler progressHandler = null;

    private boolean started ;
    /**
     * Being a HashSet, registering an equal callback twice still yields one call per event.
     * Entries are held until removed.
     */
    private final HashSet<LifecycleCallback> lifecycleCallbacks = new HashSet<>();

    //记录接收到按键的次数
    public long clickNumber;
    /**
     * Elapsed-realtime of the first key-8 press in the current unlock sequence. Both counters go
     * back to 0 when the sequence completes or times out.
     */
    public long lastClickTime;

    /**
     * Holds a (key code, time) pair for each ACTION_DOWN passed through normally. It is only
     * appended to, under a lock on the list itself.
     */
    private final LinkedList<Pair<Integer, Long>> recentKeyEvents = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 0 means the subclass sets its content view itself.
        int setContentViewAfterOnCreate = getResID();
        if(setContentViewAfterOnCreate != 0){
            setContentView(setContentViewAfterOnCreate);
        }
        ReportFragmentIO.install(this);
        // This activity is passed both as the context and as the IExtraHandler, whose preHandle
        // and postHandle are empty here so subclasses can override them.
        progressHandler = new ProgressHandler(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Iterating a copy lets a callback add or remove callbacks during dispatch without a
        // ConcurrentModificationException.
        for (LifecycleCallback callback : snapshotLifecycleCallbacks()) {
                callback.onResume2();
            }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set before the callbacks run, so isVisible is already true inside onStart2. The same
        // holds in reverse for onStop2.
        started = true;
        for (LifecycleCallback callback : snapshotLifecycleCallbacks()) {

                callback.onStart2();

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        for (LifecycleCallback callback : snapshotLifecycleCallbacks()) {

                callback.onStop2();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifecycleCallback callback : snapshotLifecycleCallbacks()) {

            callback.onPause2();

        }
    }

    @Override
    public void postHandle(Message msg){

    }

    @Override
    public void preHandle(Message msg){

    }

    @NonNull
    public ProgressHandler getProgressHandler(){
        // Thrown when called before onCreate has created the handler.
        if( progressHandler == null) throw new RuntimeException();
        return progressHandler;
    }


    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    protected void addFragment(int containerId, Fragment fragment, boolean addToBackStack, String fragmentTag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(containerId, fragment);
        // A null tag falls back to the class's simple name. It is used only as the back-stack
        // entry name, not as the fragment's tag.
        if (fragmentTag == null) fragmentTag = fragment.getClass().getSimpleName();
        if (addToBackStack) {
            transaction.addToBackStack(fragmentTag);
        }
        // Allowing state loss lets this run after onSaveInstanceState, but the change can be lost
        // if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
    //需要显示的Fragment需要提前transact.add(),这样可以保存当前页面状态
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void hideFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    protected void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {

        ProgressHandler progressHandler = this.progressHandler;
        progressHandler.release();
        super.onDestroy();
        // Callbacks get onDestroy2 only after the handler is released and super.onDestroy has
        // returned.
        for (LifecycleCallback callback : snapshotLifecycleCallbacks()) {

                callback.onDestroy2();

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Gaining focus and getting an activity result also mark the activity visible, even
        // without a new onStart.
        if (hasFocus) {
            started = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        started = true;
    }

    public void showToast(String str){
        WidgetUtil.showToast(str);
    }

    public void showToast(int resid){
        WidgetUtil.showToast(resid);
    }

    public boolean isVisible() {
        return started;
    }

    /**
     * 生命周期回调，增强alive状态
     */
    public interface LifecycleCallback{
        void onStart2();
        void onResume2();
        void onPause2();
        void onStop2();
        void onDestroy2();
    }

    public void addLifecycleCallbacks(LifecycleCallback callback){
        // Adding a callback that is already registered has no effect.
        lifecycleCallbacks.add(callback);
    }

    public void removeLifecycleCallbacks(LifecycleCallback callback){
        lifecycleCallbacks.remove(callback);
    }

    private HashSet<LifecycleCallback> snapshotLifecycleCallbacks(){
        return new HashSet<LifecycleCallback> (lifecycleCallbacks);
    }


    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While blocking is on, every event that is not ACTION_UP is consumed, and no view sees
        // it. ACTION_UP events fall through to normal dispatch but are not recorded.
        if (MHAppPreference.getInstance().interceptKeyDown.get() && event.getAction() != KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
                // Example: key 8 at 5,000 ms sets lastClickTime to 5,000 and the count to 1; at
                // 6,000 ms the count becomes 2; at 7,000 ms the count is already 2, so blocking is
                // lifted. If that third press came at 8,500 ms instead, the gap is 3,500 > 3,000,
                // so it resets without being counted. Auto-repeat downs count as presses too.
                if (clickNumber == 0) {
                    lastClickTime = SystemClock.elapsedRealtime();
                }
                if (SystemClock.elapsedRealtime() - lastClickTime <= 3000) {
                    if (clickNumber >= 2) {
                        MHAppPreference.getInstance().interceptKeyDown.setAndCommit(false);
                        WidgetUtil.showToast("红外屏蔽功能已经解除");
                        lastClickTime = 0;
                        clickNumber = 0;
                    } else {
                        clickNumber++;
                        MxLog.infoObjects("当前处于屏蔽红外遥控按键中", clickNumber);
                    }
                } else {
                    MxLog.infoObjects("超过三秒，重新计算");
                    lastClickTime = 0;
                    clickNumber = 0;
                }
            }
            return true;
        } else {
            // Reached only when blocking is off or the event is ACTION_UP.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                synchronized(recentKeyEvents) {
                    recentKeyEvents.add(new Pair(event.getKeyCode(), SystemClock.elapsedRealtime()));
                }
            }

            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Static, so one counter is shared by every activity instance. The first tag starts at 1.
     */
    private static int progressTagCounter=0;

    /**
     * Example: with the counter at 4, "load" gives "5load" and a null name gives "5".
     */
    public static String nextProgressTag(String name){
        progressTagCounter++;
        return (progressTagCounter)+StringUtil.nullToEmpty(name);
    }

    public void startProgress(String tag , String msg){

        MxLog.infoObjects(tag,msg);
        getProgressHandler().startProgress(tag, msg);
    }

    public void stopProgress(String tag , String msg){
        MxLog.infoObjects(tag,msg);
        getProgressHandler().stopProgress(tag, msg);
    }
    public Action startProgressAction( final String tag , final String msg){
        // Logging happens when the Action is built, and the run logs again through startProgress.
        MxLog.infoObjects(tag,msg);
        return new Action() {
            @Override
            public void run() {
               startProgress(tag, msg);
            }
        };
    }

    public Action stopProgressAction(final String tag , final String msg){
        MxLog.infoObjects(tag,msg);
        return new Action() {
            @Override
            public void run() {
                stopProgress(tag, msg);
            }
        };
    }
    public abstract int getResID();

    @Override
    public void finish() {
        super.finish();
        MxLog.debugObjects( getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Dropping to CREATED before state is saved means observers stop seeing STARTED or RESUMED
        // once the state may no longer be committed.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }
}
