/*
 * Connects a GroupManageActivity's view fields to the views of a layout and later releases them.
 * The constructor looks up each view by id under the given source view, casts the two switches to
 * CheckBox and the two name labels to TextView, and stores every view on the target. unbind clears
 * the same fields and drops the target. Construct the binding once per bound layout, then call
 * unbind at most once.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class GroupManageActivity_ViewBinding<T extends GroupManageActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  @UiThread
  public GroupManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or for the typed lookups a view of another class,
    // makes Butter Knife throw here instead of leaving a null field, and the quoted text names the
    // field in that error.
    target.switchOpenShareid = Utils.findRequiredViewAsType(source, R.id.switch_open_shareid, "field 'switchOpenShareid'", CheckBox.class);
    target.switchOpenConfAuthority = Utils.findRequiredViewAsType(source, R.id.switch_open_conference_authority, "field 'switchOpenConfAuthority'", CheckBox.class);
    target.layoutPendingMenbers = Utils.findRequiredView(source, R.id.layout_pending_members, "field 'layoutPendingMenbers'");
    target.layoutTransferOwner = Utils.findRequiredView(source, R.id.layout_transfer_owner, "field 'layoutTransferOwner'");
    target.layoutOpenShareId = Utils.findRequiredView(source, R.id.RelativeLayoutOpenShareId, "field 'layoutOpenShareId'");
    target.layoutSetMainClass = Utils.findRequiredView(source, R.id.layout_group_main_class, "field 'layoutSetMainClass'");
    target.layoutSetMainLecture = Utils.findRequiredView(source, R.id.layout_group_main_lecture, "field 'layoutSetMainLecture'");
    target.tvMainClass = Utils.findRequiredViewAsType(source, R.id.tv_main_class_name, "field 'tvMainClass'", TextView.class);
    target.tvMainLecture = Utils.findRequiredViewAsType(source, R.id.tv_main_lecture_name, "field 'tvMainLecture'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.switchOpenShareid = null;
    target.switchOpenConfAuthority = null;
    target.layoutPendingMenbers = null;
    target.layoutTransferOwner = null;
    target.layoutOpenShareId = null;
    target.layoutSetMainClass = null;
    target.layoutSetMainLecture = null;
    target.tvMainClass = null;
    target.tvMainLecture = null;

    this.target = null;
  }
}
