/*
 * Thin AlertDialog.Builder subclass that only passes the context on and adds no behavior of its
 * own.
 */
package cn.com.dormetra.util.audioUtil;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 应用内统一使用的AlertDialog构建器
 */
public class MyAlertDialogBuilder extends AlertDialog.Builder {

    public MyAlertDialogBuilder(Context context) {
        super(context);
    }
}
