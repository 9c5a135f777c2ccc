/*
 * Runnable that forwards its fields to DialogUtil.showMxCheckDialog, with detail becoming the
 * header argument. A null focusButton leaves focus alone.
 */
package cn.com.dormetra.util;

import android.content.Context;

final class ShowMxCheckDialogTask implements Runnable {
    Context context;
    String title, message, detail, negativeText, positiveText;
    MxDialog.onClickListenerWithCheck negativeListener;
    MxDialog.onClickListenerWithCheck positiveListener;
    Integer focusButton;

    @Override
    public void run() {
        DialogUtil.showMxCheckDialog(context, title, message, detail, negativeText, negativeListener, positiveText, positiveListener, focusButton);

    }
}
