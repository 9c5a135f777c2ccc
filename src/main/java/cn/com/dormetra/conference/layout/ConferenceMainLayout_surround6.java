/*
 * Six-slot version of the surround grid. It names its own layout resource through setup, binds six
 * member views and six background image views, and fills memberViews for the parent's onCreateView
 * loop. Backgrounds come from the configured image when logged in, or from the two passed-in
 * bitmaps otherwise. All six start INVISIBLE and stay so in this class.
 */
package cn.com.dormetra.conference.layout;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.MHUIResourcePreference;

import org.jetbrains.annotations.Nullable;

public class ConferenceMainLayout_surround6 extends ConferenceMainLayout_surround {
    /**
     * Image for background slot 0 when not logged in; may be null.
     */
    @Nullable
    Bitmap firstDefaultBitmap;
    /**
     * Image shared by background slots 1 to 5 when not logged in; may be null.
     */
    @Nullable
    Bitmap defaultBitmap;
    ImageView defaultBg0;
    ImageView defaultBg1;
    ImageView defaultBg2;
    ImageView defaultBg3;
    ImageView defaultBg4;
    ImageView defaultBg5;

    /**
     * Stores the bitmaps before setup so initViews can read them; setup returns this, so the cast
     * always succeeds.
     */
    public static ConferenceMainLayout_surround6 newInstance(ConferenceCommonMainFragment mainFragment, IMHConference conference, @Nullable Bitmap conferenceWarterMark, @Nullable Bitmap pickedWaterMark) {
        ConferenceMainLayout_surround6 fragment = new ConferenceMainLayout_surround6();
        fragment.firstDefaultBitmap = conferenceWarterMark;
        fragment.defaultBitmap = pickedWaterMark;
        return (ConferenceMainLayout_surround6) fragment.setup(mainFragment, R.layout.conf_main_layout_surround6);
    }

    @Override
    public void initViews(View root) {
        // The parent's initViews has an empty body, so this call adds no behaviour.
        super.initViews(root);
        defaultBg0 = this.rootView.findViewById(R.id.confMemberDefaultBg0);
        defaultBg1 = this.rootView.findViewById(R.id.confMemberDefaultBg1);
        defaultBg2 = this.rootView.findViewById(R.id.confMemberDefaultBg2);
        defaultBg3 = this.rootView.findViewById(R.id.confMemberDefaultBg3);
        defaultBg4 = this.rootView.findViewById(R.id.confMemberDefaultBg4);
        defaultBg5 = this.rootView.findViewById(R.id.confMemberDefaultBg5);
        // Hidden whatever the login state; images set below do not change this.
        defaultBg0.setVisibility(View.INVISIBLE);
        defaultBg1.setVisibility(View.INVISIBLE);
        defaultBg2.setVisibility(View.INVISIBLE);
        defaultBg3.setVisibility(View.INVISIBLE);
        defaultBg4.setVisibility(View.INVISIBLE);
        defaultBg5.setVisibility(View.INVISIBLE);
        // A fresh six-element array replaces the field on each call.
        memberViews = new MHMemberView[6];
        memberViews[0] = this.rootView.findViewById(R.id.confMemberView0);
        memberViews[1] = this.rootView.findViewById(R.id.confMemberView1);
        memberViews[2] = this.rootView.findViewById(R.id.confMemberView2);
        memberViews[3] = this.rootView.findViewById(R.id.confMemberView3);
        memberViews[4] = this.rootView.findViewById(R.id.confMemberView4);
        memberViews[5] = this.rootView.findViewById(R.id.confMemberView5);
        // When logged in, the configured image is used only if its stored value is non-blank after
        // trim and a bitmap loads; otherwise the views keep the image from the layout.
        if (MHAppRuntimeInfo.isLoggedIn()) {  // 使用配置的成员背景图
            if (!TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim()) && MHUIResourcePreference.getInstance().confMemberBackground.getBitmap() != null) {
                defaultBg0.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg1.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg2.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg3.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg4.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg5.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
            }
        } else {         // 使用传入的默认背景图
            // When not logged in, slot 0 takes firstDefaultBitmap and slots 1 to 5 take
            // defaultBitmap, each in its own BitmapDrawable.
            defaultBg0.setImageDrawable(new BitmapDrawable(firstDefaultBitmap));
            defaultBg1.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg2.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg3.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg4.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg5.setImageDrawable(new BitmapDrawable(defaultBitmap));
        }
    }
}
