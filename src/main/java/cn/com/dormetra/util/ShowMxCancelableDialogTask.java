/*
 * Runnable whose package-private fields are filled in by its creator before it is posted. run
 * passes them unchanged to DialogUtil.showMxCancelableDialog, and any field left unset arrives as
 * null.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.content.DialogInterface;

final class ShowMxCancelableDialogTask implements Runnable {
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
        DialogUtil.showMxCancelableDialog(context, title, message, negativeText, negativeListener, positiveText, positiveListener, focusButton);

    }
}
