/*
 * Builds and shows the app's dialogs: plain AlertDialogs for input, message, confirm and
 * two-button prompts, and MxDialog variants that add a header, check listeners, a third button, an
 * input box, a flag or cancelability. Each post method wraps its matching show method in a
 * Runnable handed to ThreadUtil.postMain, so it returns nothing and the dialog is only created
 * when that Runnable runs. The show methods build, show and return the dialog directly. Most
 * follow one shape: build from a Builder, optionally attach an OnShowListener that moves focus to
 * a chosen button, then call show() inside a try block, so a failing show only prints its stack
 * trace and the dialog is still returned.
 */
package cn.com.dormetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import com.telvilix.mhsdk.util.ThreadUtil;

/**
 * 对话框工具类
 */

public class DialogUtil {

    /**
     * 显示输入提示对话框。
     */
    public static void postInputDialog(final Activity activity,
                                       final String title, final String msg,
                                       final String text,
                                       final InputDialogOKClickListener confirmListener) {
        // Nothing is built here. The anonymous Runnable captures the arguments and passes them
        // unchanged to showInputDialog when ThreadUtil.postMain runs it, so the resulting
        // AlertDialog cannot be handed back to the caller.
        ThreadUtil.postMain(new Runnable() {

            @Override
            public void run() {
                showInputDialog(activity, title, msg, text, confirmListener);
            }
        });
    }

    /**
     * Shows an input dialog whose edit box starts with text. Its positive button closes the dialog
     * only when confirmListener is null or onConfirm returns true. The soft keyboard is requested
     * on show and hidden on every kind of dismissal, and the dialog is returned so the caller can
     * still close it directly.
     */
    public static AlertDialog showInputDialog(final Activity activity,
                                              final String title, final String msg,
                                              final String text,
                                              final InputDialogOKClickListener confirmListener) {
        // The edit box is the dialog's whole custom view. The same instance is read in the click
        // handler and handed to the listener, so it has to be final and shared.
        final EditText editText = new EditText(activity);
        editText.setText(text);

        // Both buttons get null listeners here only so that AlertDialog creates them; the positive
        // button's real handler is attached after show(). setCancelable(true) lets the back key or
        // an outside touch close the dialog without calling confirmListener.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(msg).setView(editText).setCancelable(true)
                .setNegativeButton("取消", null).setPositiveButton("好的", null)
                .create();
        // The keyboard is requested in onShow rather than straight after show(), so the dialog
        // window and its edit box are already attached when WidgetUtil.showSoftInput runs.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                WidgetUtil.showSoftInput(activity, editText);
            }
        });
        // A dismiss listener covers every way out, including a cancel by back key or outside touch
        // and the dismiss() call in the click handler, so the keyboard is hidden in each case.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                WidgetUtil.hideSoftInput(activity, editText);
            }
        });
        // show() can throw when the activity's window can no longer host a dialog. The exception
        // is only printed and execution continues.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // AlertDialog creates its buttons during show(), so this lookup has to come after it.
        // Setting an OnClickListener on the button view replaces the builder's click handling,
        // which would otherwise close the dialog on every press. This lets a rejected input keep
        // the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The typed text is trimmed before it reaches the listener, so "  room 5 "
                        // arrives as "room 5" and an all-space entry arrives as an empty string.
                        // The untrimmed text is still readable through editText.
                        String listenerText = editText.getText().toString()
                                .trim();
                        // 没有监听时直接关闭
                        if (confirmListener == null
                                || confirmListener.onConfirm(dialog, editText,
                                listenerText)) {
                            dialog.dismiss();
                        }

                    }
                });
        return dialog;
    }

    /**
     * Post Dialog，只显示一个标题以及OK按钮
     *
     * @param context  activity
     * @param title    标题
     * @param message  信息
     * @param listener OK按钮监听
     */
    public static void postMessageDialog(final Context context, final String title,
                                         final String message,
                                         final DialogInterface.OnClickListener listener) {
        // Defers showMessageDialog through ThreadUtil.postMain in the same way as postInputDialog.
        // If the context can no longer host a window by the time the Runnable runs, show() fails
        // and only a stack trace is printed.
        ThreadUtil.postMain(new Runnable() {

            @Override
            public void run() {
                showMessageDialog(context, title, message, listener);
            }
        });
    }

    /**
     * 显示Dialog，只显示一个标题以及OK按钮，信息以红色显示
     *
     * @param context  activity
     * @param title    标题
     * @param message  信息
     * @param listener OK按钮监听
     */
    public static AlertDialog showMessageDialog(final Context context, final String title,
                                                final String message,
                                                final DialogInterface.OnClickListener listener) {
        // The message is inserted into a red font tag with String.format and then parsed by
        // Html.fromHtml. Any markup inside message is therefore interpreted rather than shown
        // literally, and a null message displays as the text null. The single 好的 button calls
        // listener, which may be null, and then closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(Html.fromHtml(String.format("<font color=\"red\">%s</font>", message)))
                .setPositiveButton("好的", listener).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示Dialog，标题以及确定，取消按钮
     *
     * @param context          context
     * @param message          信息
     * @param negativeListener 取消按钮监听
     * @param positiveListener 确定按钮监听
     */
    public static void postConfirmDialog(final Context context,
                                         final String title, final String message,
                                         final DialogInterface.OnClickListener negativeListener,
                                         final DialogInterface.OnClickListener positiveListener) {
        // Posts showConfirmDialog. Either listener may be null, in which case that button simply
        // closes the dialog.
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                showConfirmDialog(context, title, message, negativeListener, positiveListener);
            }
        });
    }

    /**
     * 显示Dialog，标题以及确定，取消按钮，默认聚焦取消按钮
     *
     * @param context          context
     * @param message          信息
     * @param negativeListener 取消按钮监听
     * @param positiveListener 确定按钮监听
     */
    public static AlertDialog showConfirmDialog(final Context context, final String title,
                                                final String message,
                                                final DialogInterface.OnClickListener negativeListener,
                                                final DialogInterface.OnClickListener positiveListener) {
        // The negative button is labelled 取消 and the positive one 好的. Each listener is called on
        // its own button before the dialog closes.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", negativeListener)
                .setPositiveButton("好的", positiveListener).create();
        // Focus moves to the negative button once the window is shown, so a key press without
        // prior navigation picks cancel rather than confirm. This happens in onShow because
        // getButton does not return the button before show().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).requestFocus();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示Dialog，标题以及任意两个按钮。
     *
     * @param context  context
     * @param message  信息
     * @param neguText 第一个按键文本
     * @param negListener 第一个按键监听
     * @param posText 另一个文本
     * @param posListener 监听
     */
    public static void postButtonDialog(final Context context,
                                        final String title, final String message,
                                        final String neguText,
                                        final DialogInterface.OnClickListener negListener,
                                        final String posText,
                                        final DialogInterface.OnClickListener posListener) {
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                // Passes null as focusButton, so the posted dialog keeps the platform's default
                // focus.
                showButtonDialog(context, title, message, neguText, negListener, posText, posListener, null);
            }
        });
    }

    /**
     * 显示Dialog，标题以及任意两个按钮。
     *
     * @param context  context
     * @param message  信息
     * @param neguText 第一个按键文本
     * @param negListener 第一个按键监听
     * @param posText 另一个文本
     * @param posListener 监听
     * @param focusButton 显示时获得焦点的按钮，null 表示不处理
     */
    public static AlertDialog showButtonDialog(final Context context,
                                               final String title, final String message,
                                               final String neguText,
                                               final DialogInterface.OnClickListener negListener,
                                               final String posText,
                                               final DialogInterface.OnClickListener posListener,
                                               final Integer focusButton) {
        // The button texts come from the caller; AlertDialog hides a button whose text is null or
        // empty.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(neguText, negListener)
                .setPositiveButton(posText, posListener)
                .create();

        // focusButton holds one of the DialogInterface.BUTTON_* ids, for example BUTTON_NEGATIVE,
        // and is unboxed when getButton runs. A null value skips the listener, so no button is
        // forced to take focus.
        if (focusButton != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(focusButton).requestFocus();
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Post Dialog，只显示一个标题以及OK按钮
     *
     * @param context  activity
     * @param title    标题
     * @param message  信息
     * @param listener OK按钮监听
     */
    public static void postMxMessageDialog(final Context context,
                                           final String title, final String message,
                                           final DialogInterface.OnClickListener listener) {
        // Posts showMxMessageDialog. The MxDialog it returns is dropped, because it is created
        // later inside the Runnable.
        ThreadUtil.postMain(new Runnable() {

            @Override
            public void run() {
                showMxMessageDialog(context, title, message, listener);
            }
        });
    }

    /**
     * 显示Dialog，只显示一个标题以及OK按钮
     *
     * @param title    标题
     * @param message  信息
     * @param listener OK按钮监听
     */
    public static MxDialog showMxMessageDialog(final Context c, final String title,
                                               final String message,
                                               final DialogInterface.OnClickListener listener) {
        // Only a positive 好的 button is configured and no focus listener is attached; title and
        // message go to MxDialog.Builder as given.
        MxDialog dialog = new MxDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("好的", listener)
                .create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示Dialog，标题以及确定，取消按钮，默认聚焦确定按钮
     *
     * @param message          信息
     * @param negativeListener 取消按钮监听
     * @param positiveListener 确定按钮监听
     */
    public static void showMxConfirmDialog(Context c,
                                           String title, String message,
                                           DialogInterface.OnClickListener negativeListener,
                                           DialogInterface.OnClickListener positiveListener) {
        // Delegates with focusPositive set to true, so the 好的 button gets focus when the dialog
        // appears. The built dialog is not returned.
        showMxConfirmDialogWithFocus(c, title, message, negativeListener, positiveListener, true);
    }

    /**
     * Same as showMxConfirmDialog except that focusPositive is false, so the 取消 button gets focus
     * on show.
     */
    public static void showMxConfirmDialogFocusNegative(Context c,
                                                        String title, String message,
                                                        DialogInterface.OnClickListener negativeListener,
                                                        DialogInterface.OnClickListener positiveListener) {
        showMxConfirmDialogWithFocus(c, title, message, negativeListener, positiveListener, false);
    }

    /**
     * Builds a two-button MxDialog with fixed 取消 and 好的 labels and always registers an
     * OnShowListener. focusPositive decides which button requests focus: true picks
     * BUTTON_POSITIVE and false picks BUTTON_NEGATIVE. The dialog is returned whether or not
     * show() succeeded.
     */
    public static MxDialog showMxConfirmDialogWithFocus(Context c,
                                                        String title, String message,
                                                        DialogInterface.OnClickListener negativeListener,
                                                        DialogInterface.OnClickListener positiveListener,
                                                        final boolean focusPositive) {
        final MxDialog dialog = new MxDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", negativeListener)
                .setPositiveButton("好的", positiveListener)
                .create();


        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(focusPositive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).requestFocus();
            }
        });

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Shows an MxDialog whose header comes from theString. Its two buttons take
     * onClickListenerWithCheck listeners instead of plain click listeners, and focusButton works
     * as in showButtonDialog. ShowMxCheckDialogTask in this package calls it.
     */
    static MxDialog showMxCheckDialog(final Context c, final String title, final String message, final String theString, final String negBtnText, MxDialog.onClickListenerWithCheck negOnClickListener, final String posBtnText, MxDialog.onClickListenerWithCheck posOnClickListener, final Integer focusButton) {
        final MxDialog dialog = new MxDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setHeader(theString)
                .setNegativeButton(negBtnText, negOnClickListener)
                .setPositiveButton(posBtnText, posOnClickListener)
                .create();

        if (focusButton != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(focusButton).requestFocus();
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示Dialog，标题以及任意两个按钮。
     *
     * @param message  信息
     * @param negText 第一个按键文本
     * @param negListener 第一个按键监听
     * @param posText 另一个文本
     * @param posListener 监听
     */
    public static void postMxDialog(final Context c, final String title, final String message, final String negText, final DialogInterface.OnClickListener negListener, final String posText, final DialogInterface.OnClickListener posListener, final Integer focusButton) {
        // Posts showMxDialogWithButtons with every argument, including focusButton, unchanged.
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                showMxDialogWithButtons(c, title, message, negText, negListener, posText, posListener, focusButton);
            }
        });
    }

    /**
     * 显示Dialog，标题以及任意两个按钮。
     *
     * @param message  信息
     * @param negativeBtn 第一个按键文本
     * @param negativeListener 第一个按键监听
     * @param positiveBtn 另一个文本
     * @param positiveListener 监听
     */
    static MxDialog showMxDialogWithButtons(final Context c,
                                            final String title, final String message,
                                            final String negativeBtn,
                                            final DialogInterface.OnClickListener negativeListener,
                                            final String positiveBtn,
                                            final DialogInterface.OnClickListener positiveListener,
                                            final Integer focusButton) {
        // Same two-button layout as showButtonDialog, but built with MxDialog.Builder. negativeBtn
        // and positiveBtn are the labels, and the listeners are plain DialogInterface listeners.
        final MxDialog dialog = new MxDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeBtn, negativeListener)
                .setPositiveButton(positiveBtn, positiveListener)
                .create();

        if (focusButton != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(focusButton).requestFocus();
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示Dialog，标题以及任意两个按钮。
     *
     * @param message  信息
     * @param negativeBtn 第一个按键文本
     * @param negativeListener 第一个按键监听
     * @param positiveBtn 另一个文本
     * @param positiveListener 监听
     */
    static MxDialog showMxDialogWithFlag(final Context c,
                                            final String title, final String message,
                                            final String negativeBtn,
                                            final DialogInterface.OnClickListener negativeListener,
                                            final String positiveBtn,
                                            final DialogInterface.OnClickListener positiveListener,
                                            final Integer focusButton) {
        // Identical to showMxDialogWithButtons except for setFlag(true), which is the first
        // builder call here. ShowMxDialogWithFlagTask calls this method.
        final MxDialog dialog = new MxDialog.Builder(c)
                .setFlag(true)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeBtn, negativeListener)
                .setPositiveButton(positiveBtn, positiveListener)
                .create();

        if (focusButton != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(focusButton).requestFocus();
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
    /**
     * 显示Dialog，标题以及任意三个按钮。
     *
     * @param negativeBtn 第一个按键文本
     * @param negativeListener 第一个按键监听
     * @param positiveBtn 另一个文本
     * @param positiveListener 监听
     * @param neutralBtn neutralBtn 中立的按键
     * @param neutralListener neutralListener 监听
     */
    public static void postMxThreeButtonDialog(final Context c,
                                               final String title, final String message,
                                               final String negativeBtn,
                                               final DialogInterface.OnClickListener negativeListener,
                                               final String positiveBtn,
                                               final DialogInterface.OnClickListener positiveListener,
                                               final String neutralBtn,
                                               final DialogInterface.OnClickListener neutralListener,
                                               final Integer focusButton) {
        // Posts showMxThreeButtonDialog. Because a neutral button is configured, focusButton may
        // also be BUTTON_NEUTRAL.
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                showMxThreeButtonDialog(c, title, message, negativeBtn, negativeListener, positiveBtn, positiveListener, neutralBtn, neutralListener, focusButton);
            }
        });
    }

    /**
     * 显示Dialog，标题以及任意三个按钮，拥有一个check box
     *
     */
    static MxDialog showMxCheckboxDialog(final Context c,
                                         final String header, final boolean showCheckbox,
                                         final String title, final String message,
                                         final String negativeBtn,
                                         final MxDialog.onClickListenerWithCheck negativeListener,
                                         final String positiveBtn,
                                         final MxDialog.onClickListenerWithCheck positiveListener,
                                         final String neutralBtn,
                                         final DialogInterface.OnClickListener neutralListener,
                                         final Integer focusButton) {

        // header and showCheckbox go to the builder alongside the three buttons. The negative and
        // positive buttons take onClickListenerWithCheck listeners, while the neutral button takes
        // a plain DialogInterface listener.
        final MxDialog dialog = new MxDialog.Builder(c)
                .setTitle(title)
                .setHeader(header)
                .setShowCheckbox(showCheckbox)
                .setMessage(message)
                .setNegativeButton(negativeBtn, negativeListener)
                .setPositiveButton(positiveBtn, positiveListener)
                .setNeutralButton(neutralBtn, neutralListener)
                .create();

        if (focusButton != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(focusButton).requestFocus();
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示Dialog，标题以及任意三个按钮。
     *
     * @param message  信息
     * @param negativeBtn 第一个按键文本
     * @param negativeListener 第一个按键监听
     * @param positiveBtn 另一个文本
     * @param positiveListener 监听
     * @param neutralBtn neutralBtn 中立的按键
     * @param neutralListener neutralListener 监听
     */
    public static MxDialog showMxThreeButtonDialog(final Context c,
                                            final String title, final String message,
                                            final String negativeBtn,
                                            final DialogInterface.OnClickListener negativeListener,
                                            final String positiveBtn,
                                            final DialogInterface.OnClickListener positiveListener,
                                            final String neutralBtn,
                                            final DialogInterface.OnClickListener neutralListener,
                                            final Integer focusButton) {

        // Like showMxCheckboxDialog but without a header or checkbox, and all three listeners are
        // plain DialogInterface.OnClickListener instances.
        final MxDialog dialog = new MxDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeBtn, negativeListener)
                .setPositiveButton(positiveBtn, positiveListener)
                .setNeutralButton(neutralBtn, neutralListener)
                .create();

        if (focusButton != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(focusButton).requestFocus();
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示Dialog，标题以及任意两个按钮。
     *
     * @param message  信息
     * @param negativeBtn 第一个按键文本
     * @param negativeListener 第一个按键监听
     * @param positiveBtn 另一个文本
     * @param positiveListener 监听
     */
    public static MxDialog showMxCancelableDialog(final Context c,
                                            final String title, final String message,
                                            final String negativeBtn,
                                            final DialogInterface.OnClickListener negativeListener,
                                            final String positiveBtn,
                                            final DialogInterface.OnClickListener positiveListener,
                                            final Integer focusButton) {

        // setCancelable(true) is the only difference from showMxDialogWithButtons.
        // ShowMxCancelableDialogTask calls this method.
        final MxDialog dialog = new MxDialog.Builder(c)
                .setCancelable(true).setTitle(title).setMessage(message)
                .setNegativeButton(negativeBtn, negativeListener)
                .setPositiveButton(positiveBtn, positiveListener)
                .create();

        if (focusButton != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(focusButton).requestFocus();
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Shows a cancelable MxDialog with one positive button labelled buttonText. No focus listener
     * is attached, and the dialog is returned even if show() failed.
     */
    public static MxDialog showMxSingleButtonDialog(final Context c,
                                                    final String title, final String message,
                                                    final String buttonText,
                                                    final DialogInterface.OnClickListener listener) {

        final MxDialog dialog = new MxDialog.Builder(c)
                .setCancelable(true).setTitle(title).setMessage(message)
                .setPositiveButton(buttonText, listener)
                .create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示可编辑 input box 的Dialog
     */
    public static MxDialog showMxEditDialog(final Context c,
                                            final String title, final String message,
                                            final int inputType, final String defaultString,
                                            final DialogInterface.OnClickListener negativeListener, MxDialog.OnEditDialogListener editListener,
                                            final boolean focusInput) {
        // setInput receives inputType and defaultString. The positive 好的 button takes an
        // OnEditDialogListener, while 取消 takes a plain listener.
        final MxDialog dialog = new MxDialog.Builder(c)
                .setTitle(title).setMessage(message).setInput(inputType, defaultString)
                .setNegativeButton("取消", negativeListener)
                .setPositiveButton("好的", editListener)
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getInputView may return null, so both branches check it before touching the
                // view.
                if (focusInput) {
                    final View editText = dialog.getInputView();
                    if (editText != null) {
                        // Making the view focusable in touch mode lets requestFocus succeed while
                        // the device is in touch mode, where a view that is only focusable would
                        // not take focus.
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                    }
                } else {
                    // 先让取消按钮获得焦点，避免输入框自动获得焦点
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).requestFocus();
                    // The input is made focusable only after the cancel button already holds
                    // focus. It stays reachable by key navigation but does not grab focus on show.
                    View edit = dialog.getInputView();
                    if (edit != null)
                        edit.setFocusable(true);
                }
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Callback for the input dialog's positive button. It receives the dialog, its edit box and
     * the trimmed text, and its return value decides whether showInputDialog dismisses the dialog.
     * Returning false keeps the dialog open so the input can be corrected.
     */
    public interface InputDialogOKClickListener {
        /**
         * @param dialog    对话框。
         * @param editText  对话框 编辑框
         * @param inputText 编辑框的文本信息
         * @return true表示需要关闭对话框，否则不关闭。
         */
        boolean onConfirm(AlertDialog dialog, EditText editText, String inputText);
    }

}
