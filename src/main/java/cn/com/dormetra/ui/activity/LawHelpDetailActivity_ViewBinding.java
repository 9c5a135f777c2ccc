/*
 * Wires LawHelpDetailActivity's annotated view fields to the views in its layout. The constructor
 * looks up each of the fifteen ids in the source view and assigns the typed result to the matching
 * field on the target. unbind sets the same fields back to null and drops the target, so the
 * binding can be cleared only once.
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

public class LawHelpDetailActivity_ViewBinding<T extends LawHelpDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's guard uses null to mean the bindings are
   * already cleared.
   */
  protected T target;

  @UiThread
  public LawHelpDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is absent from the layout
    // or the view has another type, so each id here must exist in the layout.
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
    target.historyRecordIcon = Utils.findRequiredViewAsType(source, R.id.mx_history_record_icon, "field 'historyRecordIcon'", ImageView.class);
    target.tvPersonPosition = Utils.findRequiredViewAsType(source, R.id.tv_person_position, "field 'tvPersonPosition'", TextView.class);
    target.tvPersonAddress = Utils.findRequiredViewAsType(source, R.id.tv_person_address, "field 'tvPersonAddress'", TextView.class);
    target.tvLawHelpConpletedNum = Utils.findRequiredViewAsType(source, R.id.tv_law_help_conpleted_num, "field 'tvLawHelpConpletedNum'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.text_name_phone, "field 'tvPhone'", TextView.class);
    target.tvApplicantPersonName = Utils.findRequiredViewAsType(source, R.id.tv_applicant_person_name, "field 'tvApplicantPersonName'", TextView.class);
    target.tvApplicantSex = Utils.findRequiredViewAsType(source, R.id.tv_applicant_sex, "field 'tvApplicantSex'", TextView.class);
    target.tvApplicantPersonAddress = Utils.findRequiredViewAsType(source, R.id.tv_applicant_person_address, "field 'tvApplicantPersonAddress'", TextView.class);
    target.tvAgentPersonName = Utils.findRequiredViewAsType(source, R.id.tv_agent_person_name, "field 'tvAgentPersonName'", TextView.class);
    target.tvAgentSex = Utils.findRequiredViewAsType(source, R.id.tv_agent_sex, "field 'tvAgentSex'", TextView.class);
    target.tvAgentPersonAddress = Utils.findRequiredViewAsType(source, R.id.tv_agent_person_address, "field 'tvAgentPersonAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'tvTime'", TextView.class);
    target.tvLawHelpEndingContent = Utils.findRequiredViewAsType(source, R.id.tv_law_help_ending_content, "field 'tvLawHelpEndingContent'", TextView.class);
    target.rlLawHelpRecall = Utils.findRequiredViewAsType(source, R.id.rl_law_help_recall, "field 'rlLawHelpRecall'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPersonName = null;
    target.historyRecordIcon = null;
    target.tvPersonPosition = null;
    target.tvPersonAddress = null;
    target.tvLawHelpConpletedNum = null;
    target.tvPhone = null;
    target.tvApplicantPersonName = null;
    target.tvApplicantSex = null;
    target.tvApplicantPersonAddress = null;
    target.tvAgentPersonName = null;
    target.tvAgentSex = null;
    target.tvAgentPersonAddress = null;
    target.tvTime = null;
    target.tvLawHelpEndingContent = null;
    target.rlLawHelpRecall = null;

    // Clearing the target drops this binding's reference to the activity and arms the
    // double-unbind guard.
    this.target = null;
  }
}
