// Stand-in for umeng share (com.umeng.socialize.weixin.view.WXCallbackActivity), which no registry serves.
// With no WeChat SDK there is no callback to handle: the activity finishes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
