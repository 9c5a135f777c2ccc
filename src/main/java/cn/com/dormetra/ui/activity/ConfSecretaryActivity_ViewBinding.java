/*
 * Binds ConfSecretaryActivity's three option layouts and its two mode layouts, and sends taps on
 * the options to the activity's onclick method. The constructor finds each required view and
 * stores it in the target field. For the three options it also keeps its own reference so that
 * unbind can remove their listeners. unbind clears the fields and listeners once, then nulls the
 * target so that a repeat call throws.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class ConfSecretaryActivity_ViewBinding<T extends ConfSecretaryActivity> implements Unbinder {
  /**
   * Null after unbind; this is what marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Held apart from the target's field so that unbind can still detach the listener after that
   * field is nulled.
   */
  private View viewJoinConf;

  private View viewStartConf;

  private View viewOwnJoinConf;

  @UiThread
  public ConfSecretaryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the hierarchy; the quoted text names the field and method in
    // that error message.
    view = Utils.findRequiredView(source, R.id.secret_model_join_conf_layout, "field 'mJoinConfLayout' and method 'onclick'");
    target.mJoinConfLayout = Utils.castView(view, R.id.secret_model_join_conf_layout, "field 'mJoinConfLayout'", LinearLayout.class);
    viewJoinConf = view;
    // The debounced listener drops rapid repeat taps, so one tap maps to one onclick call, and
    // each onclick case finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_model_call_all_member_conf_layout, "field 'mStartConfLayout' and method 'onclick'");
    target.mStartConfLayout = Utils.castView(view, R.id.secret_model_call_all_member_conf_layout, "field 'mStartConfLayout'", LinearLayout.class);
    viewStartConf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_model_own_join_conf_layout, "field 'mOwnJoinConfLayout' and method 'onclick'");
    target.mOwnJoinConfLayout = Utils.castView(view, R.id.secret_model_own_join_conf_layout, "field 'mOwnJoinConfLayout'", LinearLayout.class);
    viewOwnJoinConf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The two mode layouts only get fields; they have no click handling to bind or remove.
    target.mModelOneLayoutView = Utils.findRequiredViewAsType(source, R.id.show_ui_model_one, "field 'mModelOneLayoutView'", RelativeLayout.class);
    target.mModelTwoLayoutView = Utils.findRequiredViewAsType(source, R.id.show_ui_model_two, "field 'mModelTwoLayoutView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mJoinConfLayout = null;
    target.mStartConfLayout = null;
    target.mOwnJoinConfLayout = null;
    target.mModelOneLayoutView = null;
    target.mModelTwoLayoutView = null;

    // Detaching the listeners drops each view's reference to the anonymous listener, which
    // captures the activity.
    viewJoinConf.setOnClickListener(null);
    viewJoinConf = null;
    viewStartConf.setOnClickListener(null);
    viewStartConf = null;
    viewOwnJoinConf.setOnClickListener(null);
    viewOwnJoinConf = null;

    this.target = null;
  }
}
