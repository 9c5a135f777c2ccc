/*
 * Headless fragment that forwards its host activity's lifecycle into that activity's
 * LifecycleRegistry. install adds at most one per activity under a fixed tag. Each fragment
 * callback dispatches the matching Lifecycle.Event. Create, start and resume first notify the
 * optional listener, while pause, stop and destroy only dispatch. Because the fragment's callbacks
 * follow the activity's, observers of the registry see the activity's own transitions.
 */
package cn.com.dormetra.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class ReportFragmentIO extends Fragment {
    /**
     * Null-checked before every use and cleared in onDestroy.
     */
    private ReportFragmentIO.ActivityInitializationListener listener;

    public ReportFragmentIO() {
    }

    public static void install(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag check keeps one instance per activity, for example when a restored activity
        // already has the fragment again.
        if (fragmentManager.findFragmentByTag("report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new ReportFragmentIO(), "report_fragment_tag").commit();
            // This runs the add right away, so the fragment is attached and a second install on
            // the same activity finds it by tag.
            fragmentManager.executePendingTransactions();
        }
    }

    private void dispatchCreated(ActivityInitializationListener listener) {
        if (listener != null) {
            listener.onActivityCreated2();
        }

    }

    private void dispatchStarted(ActivityInitializationListener listener) {
        if (listener != null) {
            listener.onStarted();
        }

    }

    private void dispatchResumed(ActivityInitializationListener listener) {
        if (listener != null) {
            listener.onResumed();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.dispatchCreated(this.listener);
        // The listener is notified before the registry receives the event.
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.dispatchStarted(this.listener);
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.dispatchResumed(this.listener);
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        this.listener = null;
    }

    private void dispatchLifecycleEvent(Lifecycle.Event event) {
        Activity activity = this.getActivity();
        // LifecycleRegistryOwner is checked first, then any LifecycleOwner whose lifecycle is a
        // LifecycleRegistry, which is the case for ModuleBaseActivity. Activities of any other
        // kind get no events.
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner)activity).getLifecycle().handleLifecycleEvent(event);
        } else if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner)activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry)lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    interface ActivityInitializationListener {
        void onActivityCreated2();

        void onStarted();

        void onResumed();
    }
}
