/*
 * Runnable that carries every argument of DialogUtil.showMxCheckboxDialog as a package-private
 * field set by its creator. run passes them in the method's order, header and showCheckbox first;
 * unset fields arrive as null, and showCheckbox as false.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.content.DialogInterface;

final class ShowMxCheckboxDialogTask implements Runnable {
    Context context;
    String header, title, message, negativeText, positiveText, neutralText;
    boolean showCheckbox;

    MxDialog.onClickListenerWithCheck negativeListener, positiveListener;
    DialogInterface.OnClickListener neutralListener;

    Integer focusButton;

    @Override
    public void run() {
        DialogUtil.showMxCheckboxDialog(context, header, showCheckbox,
                title, message,
                negativeText, negativeListener,
                positiveText, positiveListener,
                neutralText, neutralListener,
                focusButton);
    }
}
