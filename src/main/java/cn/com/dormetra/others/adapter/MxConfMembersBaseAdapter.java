package cn.com.dormetra.others.adapter;

import android.widget.BaseAdapter;

/**
 * 参会人基础Adapter
 */
public abstract class MxConfMembersBaseAdapter extends BaseAdapter {

	/**
	 * Abstract base: subclasses provide the BaseAdapter methods.
	 */
	private class ViewHolder {
	}

}
