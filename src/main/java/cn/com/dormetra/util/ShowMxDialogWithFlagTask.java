/*
 * Runnable that passes its fields to DialogUtil.showMxDialogWithFlag, the flagged two-button
 * dialog. Its creator has to set the fields first; unset texts and listeners arrive as null.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.content.DialogInterface;

final class ShowMxDialogWithFlagTask implements Runnable {
    Context context;
    String title;
    String message;
    String negativeText;
    DialogInterface.OnClickListener negativeListener;
    String positiveText;
    DialogInterface.OnClickListener positiveListener;
    Integer focusButton;

    @Override
    public void run() {
        DialogUtil.showMxDialogWithFlag(context, title, message,negativeText,negativeListener,positiveText,positiveListener,focusButton);
    }
}
