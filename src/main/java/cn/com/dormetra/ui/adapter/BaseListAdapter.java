/*
 * Base for list adapters, adding selected and focused item positions, with -1 meaning none.
 */
package cn.com.dormetra.ui.adapter;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
    /**被选中的ITEM下标, -1为未被选中*/
    protected int selectedPosition = -1;
    /**获取焦点的ITEM下标，-1为未被选中*/
    protected int pendingPosition = -1;
}
