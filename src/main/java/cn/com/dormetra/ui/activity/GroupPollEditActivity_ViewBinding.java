/*
 * Connects GroupPollEditActivity's annotated view fields to the views under a given root. The
 * constructor looks up five rows, the name field and four value labels by ID, and unbind clears
 * them. Each lookup throws when its view is missing or has another type, so the layout must
 * contain every ID listed here.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

/**
 * Holds the bound activity until unbind; a null target marks the bindings as already cleared.
 */
public class GroupPollEditActivity_ViewBinding<T extends GroupPollEditActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GroupPollEditActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rlGroupPoll = Utils.findRequiredViewAsType(source, R.id.layout_group_poll, "field 'rlGroupPoll'", RelativeLayout.class);
        target.rlGroupPollType = Utils.findRequiredViewAsType(source, R.id.layout_group_poll_type, "field 'rlGroupPollType'", RelativeLayout.class);
        target.rlGroupPollTime = Utils.findRequiredViewAsType(source, R.id.layout_group_poll_time, "field 'rlGroupPollTime'", RelativeLayout.class);
        // The terminal row is found under layout_check_terminal, while the other rows use
        // layout_group_poll IDs.
        target.rlGroupPollTerminal = Utils.findRequiredViewAsType(source, R.id.layout_check_terminal, "field 'rlGroupPollTerminal'", RelativeLayout.class);
        target.rlGroupPollNum = Utils.findRequiredViewAsType(source, R.id.layout_group_poll_num, "field 'rlGroupPollNum'", RelativeLayout.class);
        target.etGroupPollName = Utils.findRequiredViewAsType(source, R.id.tv_group_poll_name, "field 'etGroupPollName'", EditText.class);
        target.tvGroupPollType = Utils.findRequiredViewAsType(source, R.id.tv_group_poll_type, "field 'tvGroupPollType'", TextView.class);
        target.tvGroupPollTime = Utils.findRequiredViewAsType(source, R.id.tv_group_poll_time, "field 'tvGroupPollTime'", TextView.class);
        target.tvGroupPollTerminal = Utils.findRequiredViewAsType(source, R.id.tv_group_poll_terminal, "field 'tvGroupPollTerminal'", TextView.class);
        target.tvGroupPollNum = Utils.findRequiredViewAsType(source, R.id.tv_group_poll_num, "field 'tvGroupPollNum'", TextView.class);
    }

    /**
     * Nulls every bound field and then the target, so a second call throws IllegalStateException
     * instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlGroupPoll = null;
        target.rlGroupPollType = null;
        target.rlGroupPollTime = null;
        target.rlGroupPollTerminal = null;
        target.rlGroupPollNum = null;
        target.etGroupPollName = null;
        target.tvGroupPollType = null;
        target.tvGroupPollTime = null;
        target.tvGroupPollTerminal = null;
        target.tvGroupPollNum = null;

        this.target = null;
    }
}
