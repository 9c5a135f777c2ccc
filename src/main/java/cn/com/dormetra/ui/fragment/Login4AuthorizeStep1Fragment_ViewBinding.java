/*
 * Wires the authorize-code fragment to its layout: the constructor finds the code field and login
 * button by id, stores them in the fragment, and attaches click listeners to the login button, the
 * account-login link and the back view that call the matching fragment methods. unbind undoes each
 * of these steps and may run only once.
 */
package cn.com.dormetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class Login4AuthorizeStep1Fragment_ViewBinding<T extends Login4AuthorizeStep1Fragment> implements Unbinder {
  protected T target;

  private View loginButtonView;

  private View accountLoginView;

  private View backView;

  @UiThread
  public Login4AuthorizeStep1Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the inflated layout lacks the id,
    // so a missing view fails at bind time rather than on first click.
    target.editAuthorize = Utils.findRequiredViewAsType(source, R.id.ed_authorize, "field 'editAuthorize'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClickLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_account_login, "method 'onClickAccountLogin'");
    accountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccountLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editAuthorize = null;
    target.btnLogin = null;

    // Clearing the listeners means the views no longer hold the anonymous listeners that capture
    // the fragment.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    accountLoginView.setOnClickListener(null);
    accountLoginView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
