/*
 * Binds GroupPollActivity's groupPollListView from the source view, throwing if the id is missing
 * or is not a ListView, and unbind clears that field and the target, throwing if it is called a
 * second time.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class GroupPollActivity_ViewBinding<T extends GroupPollActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupPollActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.groupPollListView = Utils.findRequiredViewAsType(source, R.id.group_poll_listview, "field 'groupPollListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.groupPollListView = null;

    this.target = null;
  }
}
