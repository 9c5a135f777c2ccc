/*
 * OnShowListener that moves focus to the positive button of its dialog field, so that field must
 * be assigned before the dialog is shown.
 */
package cn.com.dormetra.util;

import android.content.DialogInterface;

final class FocusPositiveButtonListener implements DialogInterface.OnShowListener {
    MxDialog dialog;

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
    }
}
