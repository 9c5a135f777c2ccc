/*
 * Binds MainActivity's navigation group, in-call bar and in-call button from the inflated view,
 * and forwards button taps to onClickInCallButton through a debouncing listener. unbind reverses
 * all of it and may run only once.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    private View incallBtnView;

    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rg_navigation = Utils.findRequiredView(source,R.id.rg_navigation,"field 'rg_navigation'");
        target.incallBar = Utils.findRequiredView(source, R.id.incall_bar, "field 'incallBar'");
        View incallBtnView = Utils.findRequiredView(source, R.id.incall_btn, "field 'incallBtn' and method 'onClickInCallButton'");
        target.incallBtn = Utils.castView(incallBtnView, R.id.incall_btn, "field 'incallBtn'", Button.class);
        // Keeps the button view in a field so unbind can remove its click listener later.
        this.incallBtnView = incallBtnView;
        incallBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickInCallButton(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rg_navigation = null;
        target.incallBar = null;
        target.incallBtn = null;

        incallBtnView.setOnClickListener(null);
        incallBtnView = null;

        this.target = null;
    }
}
