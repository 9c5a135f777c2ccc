/*
 * Two-member conference main layout (conf_main_layout_2) with a default background image behind
 * each member. initViews looks up the backgrounds, hides them off a TV, fills the two member slots
 * and calls setupBackgrounds. That method makes both members focusable and applies decoder offsets
 * and borders. On a TV it also picks either the configured custom background or the fallbackBitmap
 * passed to newInstance. The TV check also changes the participant menu and the stream level, and
 * the stream level further depends on the current conference's guide flag.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.conf.MHTVSurfaceView;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MHUIResourcePreference;

import org.jetbrains.annotations.Nullable;

/**
 * 普通会议界面布局2
 */
public class ConferenceMainLayout_2 extends ConferenceMainLayout {
    MHMemberView[] memberViews = new MHMemberView[2];
    ImageView leftBackground;
    ImageView rightBackground;
    /**
     * Supplied by newInstance and used on a TV only when custom UI resources are disabled; it may
     * be null.
     */
    @Nullable
    Bitmap fallbackBitmap;
    @Nullable
    Bitmap secondaryBitmap;

    //---------------- factory ----------------//

    public static ConferenceMainLayout_2 newInstance(ConferenceCommonMainFragment mainFragment, IMHConference conference, Bitmap fallbackBitmap, Bitmap secondaryBitmap) {
        ConferenceMainLayout_2 fragment = new ConferenceMainLayout_2();
        fragment.mainFragment = mainFragment;
        fragment.fallbackBitmap = fallbackBitmap;
        fragment.secondaryBitmap = secondaryBitmap;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_layout_2;
    }

    //---------------- initialize ----------------//

    @Override
    public void initViews(View rootView) {
        leftBackground = (ImageView) this.rootView.findViewById(R.id.confMemberDefaultBg0);
        rightBackground = (ImageView) this.rootView.findViewById(R.id.confMemberDefaultBg1);
        // The default backgrounds are hidden when not running on a TV.
        if (!MHConstants.isTv()) {
            leftBackground.setVisibility(View.INVISIBLE);
            rightBackground.setVisibility(View.INVISIBLE);
        }
        // Member slots are filled before setupBackgrounds runs, because it dereferences both of
        // them.
        memberViews[0] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView1);
        setupBackgrounds();
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
    }

    void setupBackgrounds() {
        // To show the default background picture.
        memberViews[0].setFocusable(true);
        memberViews[1].setFocusable(true);
        applyDecoderOffsets();
        if (MHConstants.isTv()) {
            // On a TV with custom resources enabled but no usable stored image, the backgrounds
            // keep the layout's own drawable. The fallbackBitmap is used only when custom
            // resources are disabled.
            if (MHAppRuntimeInfo.isCustomUiResourceEnabled()) {
                if (!TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim())
                        && MHUIResourcePreference.getInstance().confMemberBackground.getBitmap() != null) {
                    leftBackground.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                    rightBackground.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                }
            } else {
                leftBackground.setImageDrawable(new BitmapDrawable(fallbackBitmap));
                rightBackground.setImageDrawable(new BitmapDrawable(fallbackBitmap));
            }
        }
    }

    private void applyDecoderOffsets() {
        for (int i = 0; i < memberViews.length; i++) {
            // The TV check sits inside the loop, so the decoder offset is set only on a TV, while
            // the border style is set on every device.
            if (MHConstants.isTv()) {
                // On a TV the decoder view must be an MHTVSurfaceView, or the cast throws
                // ClassCastException.
                MHTVSurfaceView surfaceView = (MHTVSurfaceView) memberViews[i].getDecoderView();
                surfaceView.setDecoderOffset(null, 0, 0, 0, 4);
            }
            memberViews[i].setCoverBorderLineStyle(2, 8, null, null);
        }
    }

    @Override
    @NonNull
    public MHMemberView[] getMemberViews() {
        return memberViews;
    }

    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        // Off a TV both members get MEDIUM. On a TV both get HIGH only in a guide conference and
        // MEDIUM otherwise, with no difference between the two members.
        if (!MHConstants.isTv()) {
            return MHStreamDescription.LevelEnum.MEDIUM;
        }
        // GUIDE 在布局2分辨率高；
        return (getCurrentConference() != null && getCurrentConference().isGuide()) ? MHStreamDescription.LevelEnum.HIGH : MHStreamDescription.LevelEnum.MEDIUM;
    }

    @Override
    public void onPrepareParticipantMenu(MHMemberView memberView, IMHParticipant user, Menu menu) {
        super.onPrepareParticipantMenu(memberView, user, menu);
        // Off a TV the show-in-main entry is hidden. The menu must contain menu_show_in_main,
        // since findItem returns null otherwise.
        if (!MHConstants.isTv()) {
            MenuItem menuItemShowInMain = menu.findItem(R.id.menu_show_in_main);
            menuItemShowInMain.setVisible(false);
        }
    }
}
