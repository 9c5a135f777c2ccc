package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.net.Uri;
import android.widget.VideoView;

import cn.com.dormetra.phonecall.R;

/**
 * 会议直播：播放extra "liveUrl"给出的直播地址，标题为会议号(extra "confId")。
 */
public class LiveActivity extends BaseActivity {

    @Override
    public int getResID() {
        return R.layout.activity_live;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle("直播 " + getIntent().getStringExtra("confId"));
        }
        VideoView videoView = (VideoView) findViewById(R.id.live_video_view);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("liveUrl")));
        videoView.start();
    }
}
