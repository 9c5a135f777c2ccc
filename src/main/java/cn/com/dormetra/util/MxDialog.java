/*
 * Builds dialogs whose theme, layout and view ids all come from the static adapter, so one layout
 * set can restyle every dialog. Builder collects texts, flags and listeners. create() inflates the
 * layout, shows or hides each part by whether its value was set, and records the input box, check
 * box and three buttons on the dialog. A button click dismisses the dialog, then calls its
 * listener with the check box state or the input text, depending on the listener type.
 */
package cn.com.dormetra.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 应用统一样式的对话框。主题、布局和各控件id由adapter给出(TvAppMixUtil.initDialogAndImages在启动时装上)，
 * 必须先装好adapter再创建对话框。
 */
public class MxDialog extends Dialog {

    /**
     * 提供对话框的主题、布局和控件id
     */
    public interface Adapter {
        int getThemeResId(Builder builder);

        int getLayoutResId(Builder builder);

        int getTitleViewId(Builder builder);

        int getMessageViewId(Builder builder);

        int getEditMessageViewId(Builder builder);

        int getContentViewId(Builder builder);

        int getPositiveButtonId(Builder builder);

        int getNeutralButtonId(Builder builder);

        int getNegativeButtonId(Builder builder);

        int getCheckLayoutId(Builder builder);

        int getCheckControlId(Builder builder);

        int getCheckTextId(Builder builder);
    }

    /**
     * 按钮点击时同时给出勾选框的状态
     */
    public interface onClickListenerWithCheck {
        void onClick(DialogInterface dialog, int which, boolean checked);
    }

    /**
     * 输入对话框点确定时给出输入的文字
     */
    public interface OnEditDialogListener {
        void onClick(DialogInterface dialog, String text);
    }

    /**
     * Read on every create(). While it is null, create() throws a NullPointerException.
     */
    public static Adapter adapter;

    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private EditText inputView;
    private CheckBox checkBox;

    private MxDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param whichButton DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE / BUTTON_NEUTRAL
     */
    public Button getButton(int whichButton) {
        // The constants are the DialogInterface ones inherited through Dialog. Buttons are
        // recorded even when hidden, so after a successful create() a known constant returns a
        // view and any other value returns null.
        switch (whichButton) {
            case BUTTON_POSITIVE:
                return positiveButton;
            case BUTTON_NEGATIVE:
                return negativeButton;
            case BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    /**
     * 调用过Builder.setInput时返回输入框，否则为null
     */
    public EditText getInputView() {
        return inputView;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String header;
        /**
         * The check box shows by default. This matters only once setHeader has made the check area
         * visible.
         */
        private boolean showCheckbox = true;
        private boolean flag;
        private boolean cancelable;
        private boolean input;
        private int inputType;
        private String defaultText;
        private String positiveText, negativeText, neutralText;
        /**
         * Stored as Object because a button accepts up to three listener types, and bindButton
         * picks the call by instanceof. A later setter for the same button replaces both its text
         * and its listener.
         */
        private Object positiveListener, negativeListener, neutralListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 勾选框旁的文字；设置后显示勾选区域
         */
        public Builder setHeader(String header) {
            this.header = header;
            return this;
        }

        public Builder setShowCheckbox(boolean showCheckbox) {
            this.showCheckbox = showCheckbox;
            return this;
        }

        /**
         * 为true时对话框显示期间保持屏幕常亮
         */
        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Marks the builder so create() shows and fills the edit view. inputType goes straight to
         * EditText.setInputType.
         */
        public Builder setInput(int inputType, String defaultText) {
            this.input = true;
            this.inputType = inputType;
            this.defaultText = defaultText;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, onClickListenerWithCheck listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnEditDialogListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, onClickListenerWithCheck listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            neutralText = text;
            neutralListener = listener;
            return this;
        }

        public MxDialog create() {
            // The theme must be known here because Dialog takes it only in its constructor. Each
            // adapter call is passed this builder.
            final MxDialog dialog = new MxDialog(context, adapter.getThemeResId(this));
            dialog.setContentView(adapter.getLayoutResId(this));
            // Cancelable defaults to false, so back presses and outside taps do not close the
            // dialog unless setCancelable(true) was called.
            dialog.setCancelable(cancelable);
            if (flag) {
                // The flag is added to this dialog's own window, so the screen stays on only while
                // this dialog is shown.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // A null title or message hides its view. An empty string still shows it.
            setText((TextView) dialog.findViewById(adapter.getTitleViewId(this)), title);
            setText((TextView) dialog.findViewById(adapter.getMessageViewId(this)), message);

            if (input) {
                // inputView is assigned only here, so an OnEditDialogListener receives null text
                // when setInput was never called.
                dialog.inputView = (EditText) dialog.findViewById(adapter.getEditMessageViewId(this));
                dialog.inputView.setVisibility(View.VISIBLE);
                dialog.inputView.setInputType(inputType);
                dialog.inputView.setText(defaultText);
            }

            // Without a header, the check area keeps its layout visibility and checkBox stays
            // null, so onClickListenerWithCheck reports false.
            if (header != null) {
                dialog.findViewById(adapter.getCheckLayoutId(this)).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(adapter.getCheckTextId(this))).setText(header);
                dialog.checkBox = (CheckBox) dialog.findViewById(adapter.getCheckControlId(this));
                dialog.checkBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
            }

            // The click handlers read checkBox and inputView at click time, so they see the views
            // assigned above.
            dialog.positiveButton = bindButton(dialog, adapter.getPositiveButtonId(this), BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.negativeButton = bindButton(dialog, adapter.getNegativeButtonId(this), BUTTON_NEGATIVE, negativeText, negativeListener);
            dialog.neutralButton = bindButton(dialog, adapter.getNeutralButtonId(this), BUTTON_NEUTRAL, neutralText, neutralListener);
            return dialog;
        }

        private static void setText(TextView view, String text) {
            view.setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }

        /**
         * 没有文字的按钮隐藏；点击后先关闭对话框再回调
         */
        private static Button bindButton(final MxDialog dialog, int id, final int which, String text, final Object listener) {
            // A button with null text is hidden but still returned, so getButton can reach it. It
            // gets no click listener.
            Button button = (Button) dialog.findViewById(id);
            if (text == null) {
                button.setVisibility(View.GONE);
                return button;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener runs after the dialog has closed. The
                    // check state and input text are still read from the views after that.
                    dialog.dismiss();
                    // A null listener matches no branch, so the click only closes the dialog.
                    if (listener instanceof DialogInterface.OnClickListener) {
                        ((DialogInterface.OnClickListener) listener).onClick(dialog, which);
                    } else if (listener instanceof onClickListenerWithCheck) {
                        boolean checked = dialog.checkBox != null && dialog.checkBox.isChecked();
                        ((onClickListenerWithCheck) listener).onClick(dialog, which, checked);
                    } else if (listener instanceof OnEditDialogListener) {
                        String text = dialog.inputView != null ? dialog.inputView.getText().toString() : null;
                        ((OnEditDialogListener) listener).onClick(dialog, text);
                    }
                }
            });
            return button;
        }
    }
}
