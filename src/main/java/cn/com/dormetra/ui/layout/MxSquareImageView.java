/*
 * An image view forced to be square: its height always equals the width measured from the parent's
 * width spec.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MxSquareImageView extends RoundImageView {

	public MxSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MxSquareImageView(Context context) {
		super(context);
	}

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Both specs come from the width, so a 300 px wide slot gives 300 x 300 whatever height the
      // parent offered.
      setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
      int childWidthSize = getMeasuredWidth();
      widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
