/*
 * Binds views from a conference screen layout onto fields of a ConferenceFragment and sends their
 * clicks to the fragment's handlers. The constructor looks up each view under the given source
 * view by resource id and assigns typed references to the target's fields. It also installs
 * debouncing click listeners, and it keeps every clicked view in this object's own fields.
 * unbind() reverses that work: it clears the target's view fields, detaches each listener it
 * installed and drops the target. It must be called after construction, and at most once.
 */
package com.telvilix.mhapp.conference.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.layout.MxViewPager;

/**
 * Generic over the fragment type, so a subclass of ConferenceFragment can be bound with the same
 * code; the target's fields are assigned directly, so they must be accessible from this package.
 */
public class ConferenceFragment_ViewBinding<T extends ConferenceFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null here as its already-cleared
     * marker.
     */
    protected T target;

    /**
     * Each of the following fields holds a view that received a click listener, so unbind() can
     * detach it; several of them, such as the one for btnCcMore, have no matching field on the
     * target and are reachable only from here.
     */
    private View viewBtnCcMuteMic;

    private View viewBtnCcInvite;

    private View viewBtnCcApplyFloor;

    private View viewBtnSearchContact;

    private View viewBtnFullScreen;

    private View viewApplyFloorLayout;

    private View viewBtnSyncLayout;

    private View viewLocalControlBoxStatus;

    private View viewBtnCcMore;

    private View viewBtnCcHangup;

    private View viewBtnSwitchCamera;

    private View viewPickFromContactForFilter;

    private View viewAllSelectForFilter;

    private View viewConfirmForFilter;

    private View viewCancelForFilter;

    private View viewStopForFilter;

    /**
     * Must run on the UI thread, since it reads views and installs listeners on them. Every lookup
     * is required: if an id is missing under source, or a view is not of the requested class,
     * Butter Knife's Utils throws, and the description string names the field or method involved.
     * Fields assigned before that point stay set on the target.
     */
    @UiThread
    public ConferenceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Plain field bindings come first; they only need the view to exist and have the right
        // type, and get no listener.
        target.layoutConfControl = Utils.findRequiredViewAsType(source, R.id.layoutConfControlButtonsContainer, "field 'layoutConfControl'", ViewGroup.class);
        target.layoutLocalControl = Utils.findRequiredViewAsType(source, R.id.layoutLocalControl, "field 'layoutLocalControl'", ViewGroup.class);
        target.mLayoutFilterPanel = Utils.findRequiredViewAsType(source, R.id.operation_filter_panel, "field 'mLayoutFilterPanel'", ViewGroup.class);
        target.btnExpandCcBtn = Utils.findRequiredViewAsType(source, R.id.btnExpandCcBtns, "field 'btnExpandCcBtn'", CheckBox.class);
        target.layoutChairControl = Utils.findRequiredViewAsType(source, R.id.layoutChairControl, "field 'layoutChairControl'", ViewGroup.class);
        target.tvChairControl = Utils.findRequiredViewAsType(source, R.id.tvChairControl, "field 'tvChairControl'", TextView.class);
        target.tvShowConfId = Utils.findRequiredViewAsType(source, R.id.tv_showConfId, "field 'tvShowConfId'", TextView.class);

        // For a view that is both a field and a click source, the view is found once, cast to the
        // field's type, remembered locally and then wired; the same local variable is reused for
        // each such binding.
        View view = Utils.findRequiredView(source, R.id.btnCcMuteMic, "field 'btnCcMuteMic' and method 'onClick'");
        target.btnCcMuteMic = Utils.castView(view, R.id.btnCcMuteMic, "field 'btnCcMuteMic'", CheckBox.class);
        this.viewBtnCcMuteMic = view;
        // The debouncing listener calls doClick for a click and then drops further clicks until it
        // re-enables itself with a post to the main thread, so a rapid double tap on mute reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All bindings that call onClick pass the clicked view, so the fragment can tell
                // them apart only through v, for example v.getId() equal to R.id.btnCcMuteMic
                // versus R.id.btnCcHangup.
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnCcInvite, "field 'btnCcInvite' and method 'onClick'");
        target.btnCcInvite = Utils.castView(view, R.id.btnCcInvite, "field 'btnCcInvite'", CheckBox.class);
        this.viewBtnCcInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnCcApplyFloor, "field 'btnCcApplyFloor' and method 'onClick'");
        target.btnCcApplyFloor = Utils.castView(view, R.id.btnCcApplyFloor, "field 'btnCcApplyFloor'", CheckBox.class);
        this.viewBtnCcApplyFloor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The id btnSerchContact is spelled differently from the field btnSearchContact; the
        // description string uses the field name, while the id must match the layout.
        view = Utils.findRequiredView(source, R.id.btnSerchContact, "field 'btnSearchContact' and method 'onClick'");
        target.btnSearchContact = Utils.castView(view, R.id.btnSerchContact, "field 'btnSearchContact'", ImageView.class);
        this.viewBtnSearchContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnFullScreen, "field 'btnFullScreen' and method 'onClick'");
        target.btnFullScreen = Utils.castView(view, R.id.btnFullScreen, "field 'btnFullScreen'", ImageView.class);
        this.viewBtnFullScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // selfStatus is bound as a plain View with no type check, so any view class under this id
        // is accepted.
        target.selfStatus = Utils.findRequiredView(source, R.id.selfStatus, "field 'selfStatus'");
        target.ivMutedMic = Utils.findRequiredViewAsType(source, R.id.ivMutedMicMyself, "field 'ivMutedMic'", ImageView.class);
        target.ivMutedByChairman = Utils.findRequiredViewAsType(source, R.id.ivMutedByChairmanMyself, "field 'ivMutedByChairman'", ImageView.class);
        target.ivPageIndicatorLeft = Utils.findRequiredViewAsType(source, R.id.ivPageIndicatorLeft, "field 'ivPageIndicatorLeft'", ImageView.class);
        target.ivPageIndicatorRight = Utils.findRequiredViewAsType(source, R.id.ivPageIndicatorRight, "field 'ivPageIndicatorRight'", ImageView.class);

        // applyFloorLayout is a clickable container bound as a ViewGroup; its clicks go to the
        // same onClick as the buttons.
        view = Utils.findRequiredView(source, R.id.applyFloorLayout, "field 'applyFloorLayout' and method 'onClick'");
        target.applyFloorLayout = Utils.castView(view, R.id.applyFloorLayout, "field 'applyFloorLayout'", ViewGroup.class);
        this.viewApplyFloorLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This id, like defaultPreviewWindow and tvVideoState below, comes from the
        // com.telvilix.mhalarm resource class, not the app's R. Both R classes must resolve to the
        // same id that is present in the inflated layout.
        target.ivApplyFloor = Utils.findRequiredViewAsType(source, com.telvilix.mhalarm.R.id.ivApplyFloor, "field 'ivApplyFloor'", ImageView.class);
        target.tvApplyFloorNumber = Utils.findRequiredViewAsType(source, R.id.tvApplyFloorNumber, "field 'tvApplyFloorNumber'", TextView.class);
        target.confFragmentPager = Utils.findRequiredViewAsType(source, R.id.conf_screen_fragment_pager, "field 'confFragmentPager'", MxViewPager.class);

        // This binding and the local control status below call handlers that take no argument, so
        // the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.btn_sync_layout, "field 'btnSyncLayout' and method 'onClickSyncLayout'");
        target.btnSyncLayout = Utils.castView(view, R.id.btn_sync_layout, "field 'btnSyncLayout'", Button.class);
        this.viewBtnSyncLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSyncLayout();
            }
        });
        target.defaultPreviewWindow = Utils.findRequiredViewAsType(source, com.telvilix.mhalarm.R.id.defaultPreviewWindow, "field 'defaultPreviewWindow'", SurfaceView.class);
        // The layout must use PercentRelativeLayout under this id; any other class, even a plain
        // RelativeLayout, fails the type check.
        target.localBoxSelectView = Utils.findRequiredViewAsType(source, R.id.local_box_select_view, "field 'localBoxSelectView'", PercentRelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.local_control_box_status, "field 'localControlStatusView' and method 'onClickRemoteControlStatus'");
        target.localControlStatusView = Utils.castView(view, R.id.local_control_box_status, "field 'localControlStatusView'", LinearLayout.class);
        this.viewLocalControlBoxStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRemoteControlStatus();
            }
        });
        target.tv_VideoState = Utils.findRequiredViewAsType(source, com.telvilix.mhalarm.R.id.tvVideoState, "field 'tv_VideoState'", TextView.class);
        target.controlStatusText = Utils.findRequiredViewAsType(source, R.id.control_status_text, "field 'controlStatusText'", TextView.class);

        // From here on the views are bound only for their click listener: the target gets no field
        // for them, and the description string names just the method.
        view = Utils.findRequiredView(source, R.id.btnCcMore, "method 'onClick'");
        this.viewBtnCcMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnCcHangup, "method 'onClick'");
        this.viewBtnCcHangup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnSwitchCamera, "method 'onClick'");
        this.viewBtnSwitchCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The five controls from pick_from_contact_for_filter to stop_for_filter share the
        // fragment's onClick with the conference buttons above.
        view = Utils.findRequiredView(source, R.id.pick_from_contact_for_filter, "method 'onClick'");
        this.viewPickFromContactForFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.all_select_for_filter, "method 'onClick'");
        this.viewAllSelectForFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.confirm_for_filter, "method 'onClick'");
        this.viewConfirmForFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cancel_for_filter, "method 'onClick'");
        this.viewCancelForFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.stop_for_filter, "method 'onClick'");
        this.viewStopForFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here with a clear message, rather than with a NullPointerException
        // on the view fields, which the first call has already nulled.
        if (target==null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the target's fields first drops the fragment's references to the views, so
        // views of a discarded layout are not kept alive through it.
        target.layoutConfControl = null;
        target.layoutLocalControl = null;
        target.mLayoutFilterPanel = null;
        target.btnExpandCcBtn = null;
        target.layoutChairControl = null;
        target.tvChairControl = null;
        target.tvShowConfId = null;
        target.btnCcMuteMic = null;
        target.btnCcInvite = null;
        target.btnCcApplyFloor = null;
        target.btnSearchContact = null;
        target.btnFullScreen = null;
        target.selfStatus = null;
        target.ivMutedMic = null;
        target.ivMutedByChairman = null;
        target.ivPageIndicatorLeft = null;
        target.ivPageIndicatorRight = null;
        target.applyFloorLayout = null;
        target.ivApplyFloor = null;
        target.tvApplyFloorNumber = null;
        target.confFragmentPager = null;
        target.btnSyncLayout = null;
        target.defaultPreviewWindow = null;
        target.localBoxSelectView = null;
        target.localControlStatusView = null;
        target.tv_VideoState = null;
        target.controlStatusText = null;

        // Each listener is an anonymous class that captures target, so removing it from its view
        // breaks the link from the view back to the fragment; each view field is then nulled.
        viewBtnCcMuteMic.setOnClickListener(null);
        this.viewBtnCcMuteMic = null;
        viewBtnCcInvite.setOnClickListener(null);
        this.viewBtnCcInvite = null;
        viewBtnCcApplyFloor.setOnClickListener(null);
        this.viewBtnCcApplyFloor = null;
        viewBtnSearchContact.setOnClickListener(null);
        this.viewBtnSearchContact = null;
        viewBtnFullScreen.setOnClickListener(null);
        this.viewBtnFullScreen = null;
        viewApplyFloorLayout.setOnClickListener(null);
        this.viewApplyFloorLayout = null;
        viewBtnSyncLayout.setOnClickListener(null);
        this.viewBtnSyncLayout = null;
        viewLocalControlBoxStatus.setOnClickListener(null);
        this.viewLocalControlBoxStatus = null;
        viewBtnCcMore.setOnClickListener(null);
        this.viewBtnCcMore = null;
        viewBtnCcHangup.setOnClickListener(null);
        this.viewBtnCcHangup = null;
        viewBtnSwitchCamera.setOnClickListener(null);
        this.viewBtnSwitchCamera = null;
        viewPickFromContactForFilter.setOnClickListener(null);
        this.viewPickFromContactForFilter = null;
        viewAllSelectForFilter.setOnClickListener(null);
        this.viewAllSelectForFilter = null;
        viewConfirmForFilter.setOnClickListener(null);
        this.viewConfirmForFilter = null;
        viewCancelForFilter.setOnClickListener(null);
        this.viewCancelForFilter = null;
        viewStopForFilter.setOnClickListener(null);
        this.viewStopForFilter = null;


        // Set last so that the null check at the start of unbind() rejects any later call.
        this.target = null;
    }
}
