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
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.dormetra.ui.activity.MxRemotePTZActivity;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.newtork.push.IMHPushService;

import java.util.HashMap;

/**
 * 底部弹出的预置位1-9：调用(JUMPTO)或把摄像头当前位置设为(SETPTZ)所点的预置位。
 * 发给终端的是该位的数字键(WidgetUtil.getKeyCode)，"type"为"0"调用、"1"设置。
 */
public class BottomPopupView {

    private static final int PRESET_COUNT = 9;

    private final Activity activity;
    private final long contactId;
    private final MxRemotePTZActivity.RemotePTZEnum type;

    public BottomPopupView(Activity activity, long contactId, MxRemotePTZActivity.RemotePTZEnum type) {
        this.activity = activity;
        this.contactId = contactId;
        this.type = type;
    }

    public void show(final Vibrator vibrator, final SoundPool soundPool, final int soundId) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(type == MxRemotePTZActivity.RemotePTZEnum.SETPTZ ? "设置预置位" : "调用预置位");
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(3);
        content.addView(grid);

        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        for (int i = 1; i <= PRESET_COUNT; i++) {
            final int preset = i;
            Button button = new Button(activity);
            button.setText(String.valueOf(preset));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ControlPanel.playFeedback(vibrator, soundPool, soundId);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("keycode", WidgetUtil.getKeyCode(preset));
                    params.put("type", type == MxRemotePTZActivity.RemotePTZEnum.SETPTZ ? "1" : "0");
                    MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_PHONE_REMOTE, contactId, params);
                    popup.dismiss();
                }
            });
            grid.addView(button);
        }
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
