/*
 * Connects SessionActivity to its layout when any of its three views may be missing. Each field
 * gets the view that was found, or null, and a click listener goes on the conference bar only when
 * the bar exists. unbind clears the three fields and the listener, and throws if it is called a
 * second time.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class SessionActivity_ViewBinding<T extends SessionActivity> implements Unbinder {
  protected T target;

  private View inConfBarView;

  @UiThread
  public SessionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A plain lookup that allows null, so a layout without this bar leaves inConfBar null and
    // skips the listener.
    view = source.findViewById(R.id.in_conf_bar);
    target.inConfBar = Utils.castView(view, R.id.in_conf_bar, "field 'inConfBar'", Button.class);
    if (view != null) {
      inConfBarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The clicked view is passed on, so the activity's onClick can tell which view fired.
          target.onClick(v);
        }
      });
    }

    target.rlCallingText = Utils.findOptionalViewAsType(source, R.id.layout_calling_text, "field 'rlCallingText'", RelativeLayout.class);
    target.btnHangupConf = Utils.findOptionalViewAsType(source, R.id.btn_hangup_conf, "field 'btnHangupConf'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inConfBar = null;
    target.rlCallingText = null;
    target.btnHangupConf = null;

    // Needed because the listener was attached only when the bar was found.
    if (inConfBarView != null) {
      inConfBarView.setOnClickListener(null);
      inConfBarView = null;
    }

    this.target = null;
  }
}
