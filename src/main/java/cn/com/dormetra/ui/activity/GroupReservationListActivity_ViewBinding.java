/*
 * Binds GroupReservationListActivity's list view by ID from a root view and clears it on unbind.
 * The lookup throws if the view is missing or is not a ListView, and a second unbind throws
 * IllegalStateException.
 */
package cn.com.dormetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dormetra.phonecall.R;

public class GroupReservationListActivity_ViewBinding<T extends GroupReservationListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GroupReservationListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.group_reservation_listview, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;

        this.target = null;
    }
}
