/*
 * Holds the view lookups for LawAdvisoryApplicationActivity. The constructor finds both required
 * ImageViews in source and assigns them to the target's fields. unbind clears those fields and
 * drops the target.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class LawAdvisoryApplicationActivity_ViewBinding<T extends LawAdvisoryApplicationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LawAdvisoryApplicationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView, and the
    // quoted field name appears in that error.
    target.ivLawyerList = Utils.findRequiredViewAsType(source, R.id.icon_advisory_lawyer_list, "field 'ivLawyerList'", ImageView.class);
    target.iconAdvisoryCall = Utils.findRequiredViewAsType(source, R.id.icon_advisory_call, "field 'iconAdvisoryCall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLawyerList = null;
    target.iconAdvisoryCall = null;

    this.target = null;
  }
}
