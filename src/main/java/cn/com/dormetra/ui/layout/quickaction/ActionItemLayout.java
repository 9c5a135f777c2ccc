/*
 * A RelativeLayout that stores settings for a set of action items: the anchor view, orientation,
 * item height, background resource id and a listener. Each value is kept in a field, set either by
 * the constructor or by a setter. The one-argument constructor passes a null anchor and
 * orientation 1.
 */
package cn.com.dormetra.ui.layout.quickaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class ActionItemLayout extends RelativeLayout {

	private Context context = null;
	private LayoutInflater inflater = null;
	private View anchorView = null;
	private View contentView = null;
	private int orientation = 1;
	private int itemHeight = 0;
	private int background = 0;
	private ActionItemListener listener = null;
	
	public ActionItemLayout(Context context) {
		this(context, null, 1);
	}
	
	public ActionItemLayout(Context context, View anchorView,
			int orientation) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		this.orientation = orientation;
		// The inflater is fetched through the context's system service, so the context passed in
		// must be non-null.
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置ActionItemListener
	 * 
	 * @param listener
	 */
	public void setActionItemListener(ActionItemListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置单个item的高度
	 * 
	 * @param height
	 */
	public void setItemHeight(int height) {
		this.itemHeight = height;
	}
	
	/**
	 * 设置背景图片的id
	 * 
	 * @param id
	 */
	public void setBackgroud(int id) {
		this.background = id;
	}
}
