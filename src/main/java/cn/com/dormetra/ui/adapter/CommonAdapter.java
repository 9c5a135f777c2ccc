/*
 * Generic base for list adapters; it adds nothing to BaseAdapter.
 */
package cn.com.dormetra.ui.adapter;

import android.widget.BaseAdapter;

public abstract class CommonAdapter<T> extends BaseAdapter {

}
