package cn.com.dormetra.phonecall.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.dormetra.ui.activity.MxRemotePTZActivity;

/**
 * 预置位菜单：设置预置位或调用预置位，各打开对应的BottomPopupView。
 */
public class LocationPopupView {

    private final Activity activity;
    private final long contactId;
    private final boolean outsideTouchable;

    /**
     * @param outsideTouchable 点菜单外是否关闭菜单
     */
    public LocationPopupView(Activity activity, long contactId, boolean outsideTouchable) {
        this.activity = activity;
        this.contactId = contactId;
        this.outsideTouchable = outsideTouchable;
    }

    public void show(final Vibrator vibrator, final SoundPool soundPool, final int soundId) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(outsideTouchable);
        String[] texts = {"设置预置位", "调用预置位"};
        final MxRemotePTZActivity.RemotePTZEnum[] types = {MxRemotePTZActivity.RemotePTZEnum.SETPTZ,
                MxRemotePTZActivity.RemotePTZEnum.JUMPTO};
        for (int i = 0; i < texts.length; i++) {
            final MxRemotePTZActivity.RemotePTZEnum type = types[i];
            Button button = new Button(activity);
            button.setText(texts[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ControlPanel.playFeedback(vibrator, soundPool, soundId);
                    popup.dismiss();
                    new BottomPopupView(activity, contactId, type).show(vibrator, soundPool, soundId);
                }
            });
            content.addView(button);
        }
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
