/*
 * Shows four conference members in a fixed arrangement from conf_main_layout_4, each member slot
 * paired with a background image view of the same index. create sets the fragment and bitmaps on
 * fields; initViews looks up eight views from contentView and then calls setupMembers, which makes
 * the slots focusable, gives all four one border style and fills the backgrounds. On TV devices
 * getStreamLevel requests HIGH for slot 0 and MEDIUM or LOW for the others.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MHUIResourcePreference;

import org.jetbrains.annotations.Nullable;

/**
 * 布局组件：固定4屏布局，共4个成员视图。
 */
public class ConferenceMainLayout_4 extends ConferenceMainLayout {
    MHMemberView[] memberViews = new MHMemberView[4];
    /**
     * Background for all four slots, applied by setupMembers only when no user is logged in.
     */
    @Nullable Bitmap   defaultBitmap;
    @Nullable   Bitmap secondaryBitmap;

    /**
     * Each background view belongs to the member slot with the same index.
     */
    ImageView   defaultBg0;
    ImageView   defaultBg1;
    ImageView   defaultBg2;
    ImageView   defaultBg3;

    public ConferenceMainLayout_4() {
        super();
    }

    /**
     * Fields are set directly; the arguments Bundle attached here is empty.
     */
    public static ConferenceMainLayout_4 create(ConferenceCommonMainFragment fragment,
                                                IMHConference             conference,
                                                Bitmap defaultBitmap, Bitmap secondaryBitmap) {
        ConferenceMainLayout_4 ret = new ConferenceMainLayout_4();
        ret.mainFragment = fragment;
        ret.defaultBitmap = defaultBitmap;
        ret.secondaryBitmap = secondaryBitmap;

        Bundle args = new Bundle();
        ret.setArguments(args);
        return ret;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_layout_4;
    }

    @Override
    public void initViews(View rootView) {
        // Lookups use contentView, which must already hold the inflated layout; setupMembers
        // dereferences all eight of these views without null checks.
        defaultBg0 = (ImageView) contentView.findViewById(R.id.confMemberDefaultBg0);
        defaultBg1 = (ImageView) contentView.findViewById(R.id.confMemberDefaultBg1);
        defaultBg2 = (ImageView) contentView.findViewById(R.id.confMemberDefaultBg2);
        defaultBg3 = (ImageView) contentView.findViewById(R.id.confMemberDefaultBg3);
        memberViews[0] = (MHMemberView) contentView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) contentView.findViewById(R.id.confMemberView1);
        memberViews[2] = (MHMemberView) contentView.findViewById(R.id.confMemberView2);
        memberViews[3] = (MHMemberView) contentView.findViewById(R.id.confMemberView3);

        setupMembers();
    }

    @Override
    public void setupViews(Activity owner, View rootView) {
    }

    void setupMembers() {
        memberViews[0].setFocusable(true);
        memberViews[1].setFocusable(true);
        memberViews[2].setFocusable(true);
        memberViews[3].setFocusable(true);

        // Must follow the slot assignments, since applyBorderStyle does not skip null entries.
        ConferenceMainLayout_4.this.applyBorderStyle();

        // Logged in: the backgrounds change only if the configured path is non-blank and its
        // bitmap is non-null, otherwise the resource's images stay. Logged out: defaultBitmap is
        // used for all four every time.
        if(MHAppRuntimeInfo.isLoggedIn()) {
            // 使用空间设置的本地背景图片  如果空间未设置 则不赋值使用代码指定的背景
            if (!TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim())) {
                // 如果空间设置的图片存在 则使用其赋值
                if(null != MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()) {
                    defaultBg0.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                    defaultBg1.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                    defaultBg2.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                    defaultBg3.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                }
            }
        } else {
            defaultBg0.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg1.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg2.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg3.setImageDrawable(new BitmapDrawable(defaultBitmap));
        }
    }

    /**
     * Same border arguments for each of the four slots, with no null check.
     */
    private void applyBorderStyle() {
        for (int i = 0; i < memberViews.length; i++) {
            memberViews[i].setCoverBorderLineStyle(2, 8, null, null);
        }
    }

    @Override
    public @NonNull
    MHMemberView[] getMemberViews() {
        return memberViews;
    }

    /**
     * First matching rule wins: off TV every view gets MEDIUM; in a guide conference every view
     * gets HIGH; slot 0 gets HIGH; the others get MEDIUM when the medium-instead-of-low preference
     * or the education flag is true, else LOW. On a TV, not guiding, both flags false:
     * memberViews[0] gets HIGH and memberViews[3] gets LOW.
     */
    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        if (!MHConstants.isTv()) {
            return MHStreamDescription.LevelEnum.MEDIUM;
        }

        if (getCurrentConference() != null) {
            if (getCurrentConference().isGuide()) {
                return MHStreamDescription.LevelEnum.HIGH;
            }
        }

        // Compared by reference, so a view not held in this array never matches.
        if (memberView == memberViews[0]) {
            return MHStreamDescription.LevelEnum.HIGH;
        }
        return (MHAppPreference.getInstance().loadMediumStreamInsteadOfLow.get() || MHAppRuntimeInfo.isEducationOrJy())
                ? MHStreamDescription.LevelEnum.MEDIUM
                : MHStreamDescription.LevelEnum.LOW;
    }
}
