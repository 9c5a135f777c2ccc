/*
 * Connects ConfCallingGifFragment's bound fields and click handlers to views found under the given
 * root. The container and the mute checkbox are required views, and both buttons get debouncing
 * click listeners that call onClickMuteMic and onClickHangup. unbind clears those fields and
 * listeners, and a second call throws IllegalStateException.
 */
package cn.com.dormetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class ConfCallingGifFragment_ViewBinding<T extends ConfCallingGifFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listeners from the exact views they were set on.
   */
  private View muteMicView;

  private View hangupView;

  @UiThread
  public ConfCallingGifFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the quoted text names the field
    // in that error.
    target.layoutConfControlButtonsContainer = Utils.findRequiredView(source, R.id.layoutConfControlButtonsContainer, "field 'layoutConfControlButtonsContainer'");
    view = Utils.findRequiredView(source, R.id.btnCcMuteMic, "field 'btnCcMuteMic' and method 'onClickMuteMic'");
    // castView checks that the view really is a CheckBox before it is assigned.
    target.btnCcMuteMic = Utils.castView(view, R.id.btnCcMuteMic, "field 'btnCcMuteMic'", CheckBox.class);
    muteMicView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the one before it, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMuteMic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCcHangup, "method 'onClickHangup'");
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHangup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutConfControlButtonsContainer = null;
    target.btnCcMuteMic = null;

    // Removing the listeners drops their references to the fragment once the views are no longer
    // bound.
    muteMicView.setOnClickListener(null);
    muteMicView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;

    this.target = null;
  }
}
