/*
 * Runnable that passes its fields to DialogUtil.showMxSingleButtonDialog, which shows a cancelable
 * dialog with one positive button labelled buttonText.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.content.DialogInterface;

final class ShowMxSingleButtonDialogTask implements Runnable {
    Context context;
    String title;
    String message;
    String buttonText;
    DialogInterface.OnClickListener listener;

    @Override
    public void run() {
        DialogUtil.showMxSingleButtonDialog(context, title, message, buttonText, listener);
    }
}
