/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a touch is released over that icon. init picks the icon and registers the
 * view as its own focus and text listener. onFocusChange and onTextChanged then toggle the icon
 * through setClearIconVisible, and onTouchEvent tests the tap position against it. A static helper
 * also builds a horizontal shake animation.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import cn.com.dormetra.phonecall.R;

/**
 * 位于EditText右侧的删除按钮
 */

public class LeftClearEditText extends EditText implements TextWatcher, OnFocusChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;

    public LeftClearEditText(Context context) {
        this(context, null);
    }

    public LeftClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LeftClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化操作
     */
    private void init() {
        // 获取EditText的DrawableRight,获取Drawable
        clearDrawable = getCompoundDrawables()[2];
        // Uses the right-hand drawable set in XML when there is one, otherwise a bundled cancel
        // icon.
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
        }
        // 这里一定要先设置，否则不显示图片
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // 默认隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框文本改变的监听
        addTextChangedListener(this);
    }

    /**
     * 抬起手指的位置落在右侧删除图标区域内时清空文本
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is non-null only while the icon is shown, so taps over a hidden icon do
        // nothing. The hit test is horizontal only: with width 400, right padding 10 and a 30 px
        // icon, an ACTION_UP with x between 360 and 390 clears the text.
        if (getCompoundDrawables()[2] != null) {
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                this.setText("");
            }
        }

        // The event still reaches EditText, so cursor placement and focus work as for any other
        // tap.
        return super.onTouchEvent(event);
    }

    /**
     * If outside code replaces this view's focus listener, the icon no longer hides on blur.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }

    /**
     * 设置清除图标的显示与隐藏,调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Runs on every edit whatever the focus, so text set while unfocused also shows the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * 晃动动画
     * @param counts
     *            1秒钟晃动多少下
     * @return 晃动动画
     */
    public static Animation createShakeAnimation(int counts) {
        // Moves the view from 0 to 10 px to the right. CycleInterpolator(counts) repeats that
        // swing counts times within the 1000 ms duration, so the 5 used by setShakeAnimation gives
        // five swings per second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
