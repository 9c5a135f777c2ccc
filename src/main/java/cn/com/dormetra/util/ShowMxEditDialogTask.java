/*
 * Runnable that forwards its fields to DialogUtil.showMxEditDialog. Left unset, inputType is 0 and
 * focusInput is false, so by default the cancel button gets focus instead of the input box.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.content.DialogInterface;

final class ShowMxEditDialogTask implements Runnable {
    Context context;
    String title;
    String message;

    int inputType;
    String defaultText;

    DialogInterface.OnClickListener negativeListener;
    MxDialog.OnEditDialogListener editListener;

    boolean focusInput;

    @Override
    public void run() {

        DialogUtil.showMxEditDialog(context, title, message,
                inputType, defaultText,
                negativeListener, editListener,
                focusInput);
    }
}
