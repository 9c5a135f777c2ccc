/*
 * Binds the first login screen's code-login link: the constructor finds the view by id, stores it
 * as txtCodeLogin and makes clicks call onClickAuthorizeCodeLogin through a debouncing listener.
 * unbind clears the field, the listener and the target, and throws if run a second time.
 */
package cn.com.dormetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class LoginStep0Fragment_ViewBinding<T extends LoginStep0Fragment> implements Unbinder {
  protected T target;

  private View authorizeCodeView;

  @UiThread
  public LoginStep0Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookup: binding fails with an exception naming the field if the inflated layout has
    // no view with this id.
    view = Utils.findRequiredView(source, R.id.txt_authorize_code_login, "field 'txtCodeLogin' and method 'onClickAuthorizeCodeLogin'");
    target.txtCodeLogin = Utils.castView(view, R.id.txt_authorize_code_login, "field 'txtCodeLogin'", TextView.class);
    authorizeCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAuthorizeCodeLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtCodeLogin = null;

    authorizeCodeView.setOnClickListener(null);
    authorizeCodeView = null;

    this.target = null;
  }
}
