/*
 * Binds LawAdvisoryLawFirmActivity's eight views. The constructor looks up each id in source,
 * checks its type and stores it in the matching field. unbind nulls the same fields and releases
 * the target. A view added to the activity with @BindView needs a matching line in both methods.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class LawAdvisoryLawFirmActivity_ViewBinding<T extends LawAdvisoryLawFirmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LawAdvisoryLawFirmActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error names
    // the field, so a layout lacking any of these views fails at bind time.
    target.rlAdvisoryCall = Utils.findRequiredViewAsType(source, R.id.rl_advisory_call, "field 'rlAdvisoryCall'", RelativeLayout.class);
    target.tvLawfirmName = Utils.findRequiredViewAsType(source, R.id.tv_lawfirm_name, "field 'tvLawfirmName'", TextView.class);
    target.tvLawfirmNumber = Utils.findRequiredViewAsType(source, R.id.tv_lawfirm_number, "field 'tvLawfirmNumber'", TextView.class);
    target.textLawfirmPhone = Utils.findRequiredViewAsType(source, R.id.text_lawfirm_phone, "field 'textLawfirmPhone'", TextView.class);
    target.tvLawfirmAddress = Utils.findRequiredViewAsType(source, R.id.tv_lawfirm_address, "field 'tvLawfirmAddress'", TextView.class);
    target.tvLawfirmDirector = Utils.findRequiredViewAsType(source, R.id.tv_lawfirm_director, "field 'tvLawfirmDirector'", TextView.class);
    target.tvLawfirmEstablishTime = Utils.findRequiredViewAsType(source, R.id.tv_lawfirm_establishTime, "field 'tvLawfirmEstablishTime'", TextView.class);
    target.lawyerListView = Utils.findRequiredViewAsType(source, R.id.lawyer_list, "field 'lawyerListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlAdvisoryCall = null;
    target.tvLawfirmName = null;
    target.tvLawfirmNumber = null;
    target.textLawfirmPhone = null;
    target.tvLawfirmAddress = null;
    target.tvLawfirmDirector = null;
    target.tvLawfirmEstablishTime = null;
    target.lawyerListView = null;

    // Dropping the target means this binding object no longer holds a reference to the activity.
    this.target = null;
  }
}
