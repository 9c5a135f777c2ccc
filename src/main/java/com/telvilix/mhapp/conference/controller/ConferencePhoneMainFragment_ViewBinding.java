/*
 * Connects a ConferencePhoneMainFragment to its inflated layout: it sets the online-count TextView
 * field, routes clicks on the main container to the fragment's onClick, and clears both again in
 * unbind.
 */
package com.telvilix.mhapp.conference.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvilix.mhapp.R;

public class ConferencePhoneMainFragment_ViewBinding<T extends ConferencePhoneMainFragment> implements Unbinder {
    protected T target;

    private View mainLayoutContainer;

    @UiThread
    public ConferencePhoneMainFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has a different type.
        target.tvConfOnlineNum = Utils.findRequiredViewAsType(source, R.id.tvConfOnlineNum, "field 'tvConfOnlineNum'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, com.telvilix.mhalarm.R.id.mainLayoutContainer, "method 'onClick'");
        mainLayoutContainer = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvConfOnlineNum = null;

        mainLayoutContainer.setOnClickListener(null);
        mainLayoutContainer = null;

        this.target = null;
    }
}
