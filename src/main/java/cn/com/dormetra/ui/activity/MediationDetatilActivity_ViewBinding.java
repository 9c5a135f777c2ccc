/*
 * Looks up the eleven views that MediationDetatilActivity uses, checks each one's type, and
 * assigns them to its fields. unbind sets the same eleven fields back to null and drops the
 * target, after which another call throws. Only fields are bound here: the activity attaches its
 * own click listeners, so unbind has no listener to detach. A view that is missing from the layout
 * makes findRequiredViewAsType throw, naming the field in its message.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class MediationDetatilActivity_ViewBinding<T extends MediationDetatilActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MediationDetatilActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ivStartVideo = Utils.findRequiredViewAsType(source, R.id.iv_start_video, "field 'ivStartVideo'", ImageView.class);
        // ivBack's id comes from the com.alibaba.mobileim R class rather than the app's own R
        // class, so the inflated layout must contain a view with that id.
        target.ivBack = Utils.findRequiredViewAsType(source, com.alibaba.mobileim.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
        target.historyRecordIcon = Utils.findRequiredViewAsType(source, R.id.mx_history_record_icon, "field 'historyRecordIcon'", ImageView.class);
        target.tvPersonPosition = Utils.findRequiredViewAsType(source, R.id.tv_person_position, "field 'tvPersonPosition'", TextView.class);
        target.tvPersonAddress = Utils.findRequiredViewAsType(source, R.id.tv_person_address, "field 'tvPersonAddress'", TextView.class);
        target.tvMediationConpletedNum = Utils.findRequiredViewAsType(source, R.id.tv_mediation_conpleted_num, "field 'tvMediationConpletedNum'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.text_name_phone, "field 'tvPhone'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'tvTime'", TextView.class);
        target.listViewMediationPerson = Utils.findRequiredViewAsType(source, R.id.listView_mediation_person, "field 'listViewMediationPerson'", ListView.class);
        target.tvMediationEndingContent = Utils.findRequiredViewAsType(source, R.id.tv_mediation_ending_content, "field 'tvMediationEndingContent'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is set to null at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivStartVideo = null;
        target.ivBack = null;
        target.tvPersonName = null;
        target.historyRecordIcon = null;
        target.tvPersonPosition = null;
        target.tvPersonAddress = null;
        target.tvMediationConpletedNum = null;
        target.tvPhone = null;
        target.tvTime = null;
        target.listViewMediationPerson = null;
        target.tvMediationEndingContent = null;

        this.target = null;
    }
}
