/*
 * Offers two static helpers. One tells whether the SDK's server environment is named "dev" or
 * "test". The other installs a single dialog adapter into MxDialog's static slot and hands default
 * contact-head drawables and bitmaps decoded from them to MHAppRuntimeInfo. The setup reads
 * resources through PhoneCallApplication.getInstance(), so it can only run once that instance
 * exists.
 */
package cn.com.dormetra.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHServerHosts;

public class TvAppMixUtil {

    public static boolean isDevOrTestServer(){
        // The match is exact and case-sensitive, so "Dev" or "testing" yields false.
        // getEnvironment() is read twice, and equals is called on its result each time.
        return MHServerHosts.getEnvironment().equals("dev") || MHServerHosts.getEnvironment().equals("test");
    }

    public static void initDialogAndImages(){
        // This assignment replaces whatever adapter MxDialog held before. Every method below
        // ignores its builder, so all dialogs built afterwards get the same theme, layout and view
        // ids.
        MxDialog.adapter = new MxDialog.Adapter() {

            @Override
            public int getThemeResId(MxDialog.Builder builder) {
                return R.style.MxDialog;
            }

            @Override
            public int getLayoutResId(MxDialog.Builder builder) {
                return R.layout.mx_dialog;
            }

            @Override
            public int getTitleViewId(MxDialog.Builder builder) {
                // The title, message and content ids come from the mhapp library's R class. Every
                // other id and the layout come from this app's R.
                return com.telvilix.mhapp.R.id.title;
            }

            @Override
            public int getMessageViewId(MxDialog.Builder builder) {
                return com.telvilix.mhapp.R.id.message;
            }

            @Override
            public int getEditMessageViewId(MxDialog.Builder builder) {
                return R.id.et_message;
            }

            @Override
            public int getContentViewId(MxDialog.Builder builder) {
                return com.telvilix.mhapp.R.id.content;
            }

            @Override
            public int getPositiveButtonId(MxDialog.Builder builder) {
                return R.id.positiveButton;
            }

            @Override
            public int getNeutralButtonId(MxDialog.Builder builder) {
                return R.id.neutralButton;
            }

            @Override
            public int getNegativeButtonId(MxDialog.Builder builder) {
                return R.id.negativeButton;
            }

            @Override
            public int getCheckLayoutId(MxDialog.Builder builder) {
                return R.id.check_layout;
            }

            @Override
            public int getCheckControlId(MxDialog.Builder builder) {
                return R.id.check_in_control;
            }

            @Override
            public int getCheckTextId(MxDialog.Builder builder) {
                return R.id.check_text;
            }
        };

        // The same default contact-head drawable id is used here and for the logo bitmap below.
        // The TV variant is passed as both size arguments.
        MHAppRuntimeInfo.setBarHeights(com.telvilix.mhalarm.R.drawable.default_contact_head);
        MHAppRuntimeInfo.setSizes(com.telvilix.mhalarm.R.drawable.default_contact_head_tv,
                com.telvilix.mhalarm.R.drawable.default_contact_head_tv);
        // If getInstance() returned null here, this line would throw a NullPointerException before
        // any bitmap is decoded.
        Resources resources = PhoneCallApplication.getInstance().getResources();
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded, and that
        // null is passed on to MHAppRuntimeInfo unchanged.
        Bitmap logo = BitmapFactory.decodeResource(resources, com.telvilix.mhalarm.R.drawable.default_contact_head);
        Bitmap splash = BitmapFactory.decodeResource(resources, com.telvilix.mhalarm.R.drawable.default_contact_head_tv);
        MHAppRuntimeInfo.setLogo(logo);
        // One decoded bitmap serves as both splash arguments.
        MHAppRuntimeInfo.setSplash(splash, splash);
    }
}
