/*
 * Binds the detail activity's view fields to their layout IDs and clears them again. The
 * constructor looks up each required view by ID, casts it to the field's type, and stores it on
 * the target. The description string passed with each lookup names the field in the error raised
 * when a view is missing or of the wrong type. unbind nulls all fields and the target, so each
 * binding can be cleared exactly once.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class AdvisoryDetatilActivity_ViewBinding<T extends AdvisoryDetatilActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public AdvisoryDetatilActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recordIcon = Utils.findRequiredViewAsType(source, R.id.mx_history_record_icon, "field 'recordIcon'", ImageView.class);
    target.rlAdvisoryRecall = Utils.findRequiredViewAsType(source, R.id.rl_advisory_recall, "field 'rlAdvisoryRecall'", RelativeLayout.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'personName'", TextView.class);
    target.personPosition = Utils.findRequiredViewAsType(source, R.id.tv_person_position, "field 'personPosition'", TextView.class);
    target.personAddress = Utils.findRequiredViewAsType(source, R.id.tv_person_address, "field 'personAddress'", TextView.class);
    target.advisoryConpletedNum = Utils.findRequiredViewAsType(source, R.id.text_iv_advisory_conpleted, "field 'advisoryConpletedNum'", TextView.class);
    target.personPhone = Utils.findRequiredViewAsType(source, R.id.text_name_phone, "field 'personPhone'", TextView.class);
    target.personTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'personTime'", TextView.class);
    target.askPersonName = Utils.findRequiredViewAsType(source, R.id.tv_ask_person_name, "field 'askPersonName'", TextView.class);
    target.askPersonSex = Utils.findRequiredViewAsType(source, R.id.tv_person_sex, "field 'askPersonSex'", TextView.class);
    target.askPersonAddress = Utils.findRequiredViewAsType(source, R.id.tv_ask_person_address, "field 'askPersonAddress'", TextView.class);
    target.askEndingContent = Utils.findRequiredViewAsType(source, R.id.tv_ask_ending_content, "field 'askEndingContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing loop work on the same reference.
    T target = this.target;
    // A second unbind call fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordIcon = null;
    target.rlAdvisoryRecall = null;
    target.personName = null;
    target.personPosition = null;
    target.personAddress = null;
    target.advisoryConpletedNum = null;
    target.personPhone = null;
    target.personTime = null;
    target.askPersonName = null;
    target.askPersonSex = null;
    target.askPersonAddress = null;
    target.askEndingContent = null;

    // Dropping the reference lets the activity be collected and arms the check above for any
    // repeated call.
    this.target = null;
  }
}
