package cn.com.dormetra.ui.layout;

import android.view.View;

/**
 * 输入框焦点变化的监听(即View.OnFocusChangeListener)
 */
public interface OnFocusChangeListener extends View.OnFocusChangeListener {
}
