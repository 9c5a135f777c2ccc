/*
 * Binds the fragment's book icon and two text views to views in a layout, then clears all three on
 * unbind. The constructor fails if any id is missing or its view has the wrong type. The binding
 * holds its target until unbind, and calling unbind a second time throws IllegalStateException
 * instead of clearing again.
 */
package cn.com.dormetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class LawApplicationNotAuditedFragment_ViewBinding<T extends LawApplicationNotAuditedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LawApplicationNotAuditedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iconBook = Utils.findRequiredViewAsType(source, R.id.icon_book, "field 'iconBook'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBook = null;
    target.textView1 = null;
    target.textView2 = null;

    this.target = null;
  }
}
