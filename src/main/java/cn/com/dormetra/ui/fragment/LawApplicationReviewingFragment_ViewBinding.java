/*
 * Binds the fragment's book icon to its view and clears it on unbind; a missing or wrongly typed
 * view fails the constructor, and a second unbind throws IllegalStateException.
 */
package cn.com.dormetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class LawApplicationReviewingFragment_ViewBinding<T extends LawApplicationReviewingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LawApplicationReviewingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iconBook = Utils.findRequiredViewAsType(source, R.id.icon_book, "field 'iconBook'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBook = null;

    this.target = null;
  }
}
