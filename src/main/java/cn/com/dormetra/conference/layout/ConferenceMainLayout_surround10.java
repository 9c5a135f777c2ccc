/*
 * Ten-slot version of the surround grid. It names its own layout resource through setup and binds
 * ten member views plus ten background image views. It also fills memberViews, which the parent's
 * onCreateView loop then uses. Background images are chosen once in initViews: when logged in, a
 * configured background is used for all ten if one is present; when not logged in, slot 0 gets
 * firstDefaultBitmap and the rest get defaultBitmap. Every background view is set INVISIBLE here,
 * and nothing in this class makes it visible again.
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

public class ConferenceMainLayout_surround10 extends ConferenceMainLayout_surround {
    /**
     * Image for background slot 0 when not logged in; may be null.
     */
    @Nullable
    Bitmap firstDefaultBitmap;
    /**
     * Image shared by background slots 1 to 9 when not logged in; may be null.
     */
    @Nullable
    Bitmap defaultBitmap;
    /**
     * Background views paired with member slots by number, defaultBg0 with memberViews[0] up to
     * defaultBg9 with memberViews[9].
     */
    ImageView defaultBg0;
    ImageView defaultBg1;
    ImageView defaultBg2;
    ImageView defaultBg3;
    ImageView defaultBg4;
    ImageView defaultBg5;
    ImageView defaultBg6;
    ImageView defaultBg7;
    ImageView defaultBg8;
    ImageView defaultBg9;

    /**
     * Stores the bitmaps on the new instance so initViews can read them later. setup returns this,
     * so the cast always succeeds.
     */
    public static ConferenceMainLayout_surround10 newInstance(ConferenceCommonMainFragment mainFragment, IMHConference conference, @Nullable Bitmap conferenceWarterMark, @Nullable Bitmap pickedWaterMark) {
        ConferenceMainLayout_surround10 fragment = new ConferenceMainLayout_surround10();
        fragment.firstDefaultBitmap = conferenceWarterMark;
        fragment.defaultBitmap = pickedWaterMark;
        return (ConferenceMainLayout_surround10) fragment.setup(mainFragment, R.layout.conf_main_layout_surround10);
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
        defaultBg6 = this.rootView.findViewById(R.id.confMemberDefaultBg6);
        defaultBg7 = this.rootView.findViewById(R.id.confMemberDefaultBg7);
        defaultBg8 = this.rootView.findViewById(R.id.confMemberDefaultBg8);
        defaultBg9 = this.rootView.findViewById(R.id.confMemberDefaultBg9);
        // Hidden whether or not the user is logged in; the images chosen below are set while the
        // views stay INVISIBLE.
        defaultBg0.setVisibility(View.INVISIBLE);
        defaultBg1.setVisibility(View.INVISIBLE);
        defaultBg2.setVisibility(View.INVISIBLE);
        defaultBg3.setVisibility(View.INVISIBLE);
        defaultBg4.setVisibility(View.INVISIBLE);
        defaultBg5.setVisibility(View.INVISIBLE);
        defaultBg6.setVisibility(View.INVISIBLE);
        defaultBg7.setVisibility(View.INVISIBLE);
        defaultBg8.setVisibility(View.INVISIBLE);
        defaultBg9.setVisibility(View.INVISIBLE);
        // Each run of initViews replaces the field with a fresh ten-element array, so the views
        // must exist in the layout under these ten ids.
        memberViews = new MHMemberView[10];
        memberViews[0] = this.rootView.findViewById(R.id.confMemberView0);
        memberViews[1] = this.rootView.findViewById(R.id.confMemberView1);
        memberViews[2] = this.rootView.findViewById(R.id.confMemberView2);
        memberViews[3] = this.rootView.findViewById(R.id.confMemberView3);
        memberViews[4] = this.rootView.findViewById(R.id.confMemberView4);
        memberViews[5] = this.rootView.findViewById(R.id.confMemberView5);
        memberViews[6] = this.rootView.findViewById(R.id.confMemberView6);
        memberViews[7] = this.rootView.findViewById(R.id.confMemberView7);
        memberViews[8] = this.rootView.findViewById(R.id.confMemberView8);
        memberViews[9] = this.rootView.findViewById(R.id.confMemberView9);
        // When logged in, the configured background is applied only if its stored value is
        // non-blank after trim and getBitmap returns non-null; otherwise the ten views keep the
        // image the layout gave them.
        if (MHAppRuntimeInfo.isLoggedIn()) {  // 使用配置的成员背景图
            if (!TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim()) && MHUIResourcePreference.getInstance().confMemberBackground.getBitmap() != null) {
                // Each view gets its own BitmapDrawable, each built from a separate getBitmap
                // call.
                defaultBg0.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg1.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg2.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg3.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg4.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg5.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg6.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg7.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg8.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBg9.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
            }
        } else {         // 使用传入的默认背景图
            // When not logged in, slot 0 takes firstDefaultBitmap and slots 1 to 9 take
            // defaultBitmap, each wrapped in its own BitmapDrawable.
            defaultBg0.setImageDrawable(new BitmapDrawable(firstDefaultBitmap));
            defaultBg1.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg2.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg3.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg4.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg5.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg6.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg7.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg8.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg9.setImageDrawable(new BitmapDrawable(defaultBitmap));
        }
    }
}
