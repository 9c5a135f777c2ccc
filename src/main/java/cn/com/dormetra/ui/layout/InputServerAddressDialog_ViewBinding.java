/*
 * Binds the views and click handlers of an InputServerAddressDialog to its layout, following the
 * ButterKnife binding pattern. The constructor looks up thirteen input widgets by id and assigns
 * them straight into the target's fields. It then wires four buttons to the target's handler
 * methods through debouncing listeners. unbind reverses all of this and may be called only once,
 * so the binding keeps each button view to clear its listener later.
 */
package cn.com.dormetra.ui.layout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class InputServerAddressDialog_ViewBinding<T extends InputServerAddressDialog> implements Unbinder {
  /**
   * The dialog whose fields are filled in; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Clickable views kept only so unbind can detach their listeners; each is set once in the
   * constructor.
   */
  private View saveButton;
  private View cancelButton;
  private View restoreButton;
  private View applyToAllButton;

  @UiThread
  public InputServerAddressDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception that mentions the quoted field description if the layout
    // lacks the id or the view has another type, so layout ids and dialog fields must stay in
    // step.
    target.etSecurityHost = Utils.findRequiredViewAsType(source, R.id.securityHost, "field 'etSecurityHost'", EditText.class);
    target.etCasHost = Utils.findRequiredViewAsType(source, R.id.casHost, "field 'etCasHost'", EditText.class);
    target.etPgmHost = Utils.findRequiredViewAsType(source, R.id.pgmHost, "field 'etPgmHost'", EditText.class);
    target.etUpdateHost = Utils.findRequiredViewAsType(source, R.id.updateHost, "field 'etUpdateHost'", EditText.class);
    target.https = Utils.findRequiredViewAsType(source, R.id.https, "field 'https'", CheckBox.class);
    target.etHttpPort = Utils.findRequiredViewAsType(source, R.id.httpPort, "field 'etHttpPort'", EditText.class);
    target.etHttpsPort = Utils.findRequiredViewAsType(source, R.id.httpsPort, "field 'etHttpsPort'", EditText.class);
    target.etWebsocketPort = Utils.findRequiredViewAsType(source, R.id.websocketPort, "field 'etWebsocketPort'", EditText.class);
    target.etSipPort = Utils.findRequiredViewAsType(source, R.id.sipPort, "field 'etSipPort'", EditText.class);
    target.etSipTlsPort = Utils.findRequiredViewAsType(source, R.id.sipTlsPort, "field 'etSipTlsPort'", EditText.class);
    target.sipTls = Utils.findRequiredViewAsType(source, R.id.sipTls, "field 'sipTls'", CheckBox.class);
    target.appKey = Utils.findRequiredViewAsType(source, R.id.appKey, "field 'appKey'", EditText.class);
    target.webUrl = Utils.findRequiredViewAsType(source, R.id.webUrl, "field 'webUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_server_address_save, "method 'onClick'");
    saveButton = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_server_address_cancle, "method 'onClickCancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_server_address_restore, "method 'onClickRestore'");
    restoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRestore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.applyToAll, "method 'onClickApplyToAll'");
    applyToAllButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three handlers, onClickApplyToAll takes no argument, so the clicked
        // view is not passed on.
        target.onClickApplyToAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Using a binding again after unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSecurityHost = null;
    target.etCasHost = null;
    target.etPgmHost = null;
    target.etUpdateHost = null;
    target.https = null;
    target.etHttpPort = null;
    target.etHttpsPort = null;
    target.etWebsocketPort = null;
    target.etSipPort = null;
    target.etSipTlsPort = null;
    target.sipTls = null;
    target.appKey = null;
    target.webUrl = null;

    // Clearing the listeners drops the anonymous classes' references to the target, so the buttons
    // no longer keep the dialog reachable.
    saveButton.setOnClickListener(null);
    saveButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    restoreButton.setOnClickListener(null);
    restoreButton = null;
    applyToAllButton.setOnClickListener(null);
    applyToAllButton = null;

    this.target = null;
  }
}
