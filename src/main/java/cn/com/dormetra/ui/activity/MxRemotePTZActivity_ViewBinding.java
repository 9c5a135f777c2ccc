/*
 * Binds the remote camera screen's layout: it stores the direction control panel on the activity
 * and attaches debouncing click listeners to six buttons, each forwarding to target.onClick.
 * unbind clears the panel field, detaches all six listeners and drops the target, so calling it
 * twice throws.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.ui.ControlPanel;

public class MxRemotePTZActivity_ViewBinding<T extends MxRemotePTZActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to reject a repeated call.
   */
  protected T target;

  /**
   * The six view fields exist only so unbind can remove their listeners; the activity never sees
   * them.
   */
  private View cameraFrontView;

  private View cameraBehindView;

  private View zoomIncreaseView;

  private View zoomReduceView;

  private View setLocationView;

  private View menuView;

  @UiThread
  public MxRemotePTZActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the panel id is absent or not a ControlPanel; the
    // activity calls setContactId on this field right after binding.
    target.mKeyDirectionGroupPTZ = Utils.findRequiredViewAsType(source, R.id.cp_key_direction_group_ptz, "field 'mKeyDirectionGroupPTZ'", ControlPanel.class);
    // Each click view below is bound only for onClick; the activity distinguishes them by view id,
    // so its switch must cover these ids.
    view = Utils.findRequiredView(source, R.id.btn_change_camera_front, "method 'onClick'");
    cameraFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_camera_behind, "method 'onClick'");
    cameraBehindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_zoom_increase, "method 'onClick'");
    zoomIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_zoom_reduce, "method 'onClick'");
    zoomReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_location, "method 'onClick'");
    setLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'onClick'");
    menuView = view;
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
    // Stops a second unbind before any field is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the panel was stored on the activity, so it is the only target field to clear.
    target.mKeyDirectionGroupPTZ = null;

    // Removing each listener drops the anonymous listener, which holds the activity through the
    // final target parameter.
    cameraFrontView.setOnClickListener(null);
    cameraFrontView = null;
    cameraBehindView.setOnClickListener(null);
    cameraBehindView = null;
    zoomIncreaseView.setOnClickListener(null);
    zoomIncreaseView = null;
    zoomReduceView.setOnClickListener(null);
    zoomReduceView = null;
    setLocationView.setOnClickListener(null);
    setLocationView = null;
    menuView.setOnClickListener(null);
    menuView = null;

    // Cleared last so that any later unbind call hits the guard.
    this.target = null;
  }
}
