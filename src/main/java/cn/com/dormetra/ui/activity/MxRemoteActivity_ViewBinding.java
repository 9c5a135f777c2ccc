/*
 * Binds the remote-control activity's layout to its fields and click handler, and later undoes
 * that binding. The constructor looks up each required view by id from the given root. It stores
 * three of them on the target activity and attaches a debouncing click listener to nine views,
 * each forwarding to target.onClick. The view references are kept privately so unbind can remove
 * those listeners. unbind clears the target's fields, detaches every listener and drops the
 * target, so a second unbind throws.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.ui.ControlPanel;

public class MxRemoteActivity_ViewBinding<T extends MxRemoteActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Each private View field is kept only so unbind can remove the listener set on it; none of them
   * is exposed to the activity.
   */
  private View menuView;

  private View volumeReduceView;

  private View volumeIncreaseView;

  private View backView;

  private View muteView;

  private View hangupView;

  private View keypadView;

  private View powerView;

  private View ptzView;

  @UiThread
  public MxRemoteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType fails with the quoted description if the id is missing from the
    // layout or the view is not the requested class, so a layout change surfaces here rather than
    // as a later null.
    target.mKeyDirectionGroup = Utils.findRequiredViewAsType(source, R.id.cp_key_direction_group, "field 'mKeyDirectionGroup'", ControlPanel.class);
    target.layoutSetPTZ = Utils.findRequiredViewAsType(source, R.id.ll_set_ptz, "field 'layoutSetPTZ'", LinearLayout.class);
    // The menu view is the only one both stored on the activity and wired to onClick, which is why
    // its description names a field and a method.
    view = Utils.findRequiredView(source, R.id.iv_key_menu, "field 'ivEduMenu' and method 'onClick'");
    target.ivEduMenu = view;
    menuView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous click from any
    // debounced view is still pending, so rapid taps do not send duplicate commands.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // From here on the views are bound only for clicks: they never appear on the target, and the
    // activity tells them apart inside onClick by view id.
    view = Utils.findRequiredView(source, R.id.iv_key_volume_reduce, "method 'onClick'");
    volumeReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_volume_increase, "method 'onClick'");
    volumeIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_mute, "method 'onClick'");
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_hangup, "method 'onClick'");
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_keypad, "method 'onClick'");
    keypadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_power, "method 'onClick'");
    powerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_ptz, "method 'onClick'");
    ptzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind; no field below is touched if bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the activity's bound fields so nothing on the activity points at views after unbind.
    target.mKeyDirectionGroup = null;
    target.layoutSetPTZ = null;
    target.ivEduMenu = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the final target parameter and therefore the activity.
    menuView.setOnClickListener(null);
    menuView = null;
    volumeReduceView.setOnClickListener(null);
    volumeReduceView = null;
    volumeIncreaseView.setOnClickListener(null);
    volumeIncreaseView = null;
    backView.setOnClickListener(null);
    backView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
    keypadView.setOnClickListener(null);
    keypadView = null;
    powerView.setOnClickListener(null);
    powerView = null;
    ptzView.setOnClickListener(null);
    ptzView = null;

    // Cleared last so the guard above throws on any later call.
    this.target = null;
  }
}
