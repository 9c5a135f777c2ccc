/*
 * Connects SOSActivity to its layout. The constructor finds the number field and three buttons in
 * the given root view and routes each button's clicks to the matching activity method, and unbind
 * detaches all of it. The View fields are kept only so unbind can remove the listeners, and unbind
 * may run only once per binding.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class SOSActivity_ViewBinding<T extends SOSActivity> implements Unbinder {
  protected T target;

  private View btnCallView;

  private View btnEditView;

  private View btnCancelView;

  @UiThread
  public SOSActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing from the layout, so all four of these
    // views must exist.
    target.sosMobileEditText = Utils.findRequiredViewAsType(source, R.id.sos_mobile, "field 'sosMobileEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_call, "method 'onClickCall'");
    btnCallView = view;
    // The debouncing listener ignores repeated clicks fired in quick succession, so a double tap
    // does not start two call attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onClickEdit'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sosMobileEditText = null;

    btnCallView.setOnClickListener(null);
    btnCallView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;

    this.target = null;
  }
}
