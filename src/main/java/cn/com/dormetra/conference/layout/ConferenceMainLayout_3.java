/*
 * Shows three conference members in a fixed arrangement taken from conf_main_layout_3, each member
 * slot paired with a background image view of the same index. create sets the fragment and bitmaps
 * on fields. initViews then looks up all six views from contentView and calls setupMembers, which
 * makes the slots focusable, applies one border style and fills the backgrounds; both steps need
 * every slot looked up first. getStreamLevel picks a quality per view and favours slot 0 on TV
 * devices, and off TV the participant menu loses its show-in-main item.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MHUIResourcePreference;

import org.jetbrains.annotations.Nullable;

/**
 * 布局组件：固定3屏布局，共3个成员视图。
 */
public class ConferenceMainLayout_3 extends ConferenceMainLayout {
    /**
     * Fixed at three slots, filled in initViews from the layout resource. The array itself is
     * handed out by getMemberViews.
     */
    MHMemberView[] memberViews = new MHMemberView[3];
    /**
     * Background for all three slots, applied by setupMembers only when no user is logged in.
     */
    @Nullable Bitmap   defaultBitmap;
    @Nullable   Bitmap   secondaryBitmap;
    /**
     * Each background view belongs to the member slot with the same index; all three are assigned
     * in initViews before setupMembers writes to them.
     */
    ImageView defaultBg0;
    ImageView defaultBg1;
    ImageView   defaultBg2;

    public ConferenceMainLayout_3() {
        super();
    }

    /**
     * The fragment and bitmaps go straight into fields; the arguments Bundle attached here is
     * empty.
     */
    public static ConferenceMainLayout_3 create(ConferenceCommonMainFragment fragment,
                                                IMHConference conference,
                                                Bitmap defaultBitmap, Bitmap secondaryBitmap) {
        ConferenceMainLayout_3 ret = new ConferenceMainLayout_3();
        ret.mainFragment = fragment;
        ret.defaultBitmap = defaultBitmap;
        ret.secondaryBitmap = secondaryBitmap;

        Bundle args = new Bundle();
        ret.setArguments(args);
        return ret;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_layout_3;
    }

    @Override
    public void initViews(View rootView) {
        // Lookups go through contentView rather than the rootView parameter, so contentView must
        // already hold the inflated layout when this runs.
        defaultBg0 = (ImageView) contentView.findViewById(R.id.confMemberDefaultBg0);
        defaultBg1 = (ImageView) contentView.findViewById(R.id.confMemberDefaultBg1);
        defaultBg2 = (ImageView) contentView.findViewById(R.id.confMemberDefaultBg2);
        memberViews[0] = (MHMemberView) contentView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) contentView.findViewById(R.id.confMemberView1);
        memberViews[2] = (MHMemberView) contentView.findViewById(R.id.confMemberView2);

        // Must come after the lookups, because setupMembers and applyBorderStyle dereference every
        // slot and background view without null checks.
        setupMembers();
    }

    @Override
    public void setupViews(Activity owner, View rootView) {
    }

    void setupMembers() {
        memberViews[0].setFocusable(true);
        memberViews[1].setFocusable(true);
        memberViews[2].setFocusable(true);

        // Runs after all three slots are focusable and assigned; applyBorderStyle walks the whole
        // array.
        ConferenceMainLayout_3.this.applyBorderStyle();

        // Logged in: the backgrounds change only when the configured path is non-blank and its
        // bitmap is non-null, otherwise the image views keep what the layout resource gave them.
        // Logged out: defaultBitmap is used every time.
        if(MHAppRuntimeInfo.isLoggedIn()) {
            // 使用空间设置的本地背景图片  如果空间未设置 则不赋值使用代码指定的背景
            if (!TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim())) {
                // 如果空间设置的图片存在 则使用其赋值
                if(null != MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()) {
                    defaultBg0.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                    defaultBg1.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                    defaultBg2.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                }
            }
        } else {
            defaultBg0.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg1.setImageDrawable(new BitmapDrawable(defaultBitmap));
            defaultBg2.setImageDrawable(new BitmapDrawable(defaultBitmap));
        }
    }

    /**
     * Every slot gets the same border arguments, with no null check, so this works only once
     * initViews has filled the array.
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
     * Rules run in order and the first match wins: off TV every view gets MEDIUM; in a guide
     * conference every view gets HIGH; slot 0 gets HIGH; the rest get MEDIUM if the
     * medium-instead-of-low preference or the education flag is true, else LOW. Example: on a TV,
     * not guiding, both flags false, memberViews[2] gets LOW.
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

        // Compared by reference, so only the exact view held in slot 0 matches.
        if (memberView == memberViews[0]) {
            return MHStreamDescription.LevelEnum.HIGH;
        }
        return (MHAppPreference.getInstance().loadMediumStreamInsteadOfLow.get() || MHAppRuntimeInfo.isEducationOrJy())
                ? MHStreamDescription.LevelEnum.MEDIUM
                : MHStreamDescription.LevelEnum.LOW;
    }

    /**
     * The parent prepares the menu first; the show-in-main item is hidden afterwards, which relies
     * on the menu containing that item.
     */
    @Override
    public void onPrepareParticipantMenu(MHMemberView memberView, IMHParticipant participant, Menu menu) {
        super.onPrepareParticipantMenu(memberView, participant, menu);
        if (!MHConstants.isTv()) {
            menu.findItem(R.id.menu_show_in_main).setVisible(false);
        }
    }
}
