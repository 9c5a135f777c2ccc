/*
 * A View that acts as an anchor: after each of its own layouts it moves every attached marker View
 * so that the marker's center sits on this view's top-right corner. Markers are registered with
 * attachView and positioned through margins in their own parent. WidgetUtil supplies this view's
 * rectangle within that parent. An optional listener is told about each layout after the markers
 * are moved.
 */
package cn.com.dormetra.ui.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dormetra.util.WidgetUtil;

import java.util.HashSet;

import org.junit.Assert;

/**
 * 位置指示控件：每次布局后把附着的View的中心移到本控件的右上角
 */
public class MxPositionIndicatorView extends View {

	public MxPositionIndicatorView(Context context) {
		super(context);
		init();
	}

	public MxPositionIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MxPositionIndicatorView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private OnLayoutListener layoutListener; // 布局变化监听

	@SuppressLint("WrongCall")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutAttachedViews();
		// Called only after the markers have been repositioned.
		if (layoutListener != null) {
			layoutListener.onLayout2(changed, left, top, right, bottom);
		}
	}

	public void setOnLayoutListener(OnLayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}

	/**
	 * A set, so attaching the same marker twice has no effect; the order in which markers are laid
	 * out is unspecified.
	 */
	private HashSet<View> attachedViews = new HashSet<View>();

	/**
	 * 附着一个View，之后每次布局时调整它的位置
	 * 
	 * @param markerView
	 *            要附着的View
	 */
	public void attachView(View markerView) {
		// JUnit's Assert throws AssertionError when the WidgetUtil.isAncestor check on the
		// marker's parent and this view fails.
		Assert.assertTrue(WidgetUtil.isAncestor(markerView.getParent(), this));
		attachedViews.add(markerView);
	}

	private void layoutAttachedViews() {
		for (View view : attachedViews) {
			layoutView(view);
		}
	}

	private void layoutView(View view) {
		// 本控件相对于附着View的父View的位置
		Rect r = WidgetUtil.getRectInParent(view.getParent(), this, true);
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		// Centers the marker on the corner: with r.right 200, r.top 50 and a 40 x 20 marker, the
		// margins become left 180 and top 40. It uses the measured size, so the marker must
		// already be measured.
		Integer left = r.right - w / 2;
		Integer top = r.top - h / 2;
		// Right and bottom margins are passed as null.
		WidgetUtil.setMargins(view, left, top, null, null);
	}

	private void init() {
	}

	public interface OnLayoutListener {
		public abstract void onLayout2(boolean changed, int left, int top,
				int right, int bottom);
	}
}
