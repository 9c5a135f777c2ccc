/*
 * Fragment for a three-member conference layout (conf_main_layout_3) that prepares the member
 * views and their default backgrounds. initViews looks up all six views through the rootView field
 * stored by onCreateView, then calls configureMemberViews. That method makes the members
 * focusable, gives all three the same border style on every device, and applies a configured
 * custom background image. Unlike the two-member instruct layout, the backgrounds here are hidden
 * on a TV, and the custom image is also set only on a TV.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.com.dormetra.base.ModuleBaseFragment;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MHUIResourcePreference;

/**
 * 布局3
 */
public class ConferenceInstructLayout3 extends ModuleBaseFragment {
    /**
     * Three fixed slots, filled in initViews from the confMemberView0 to confMemberView2 ids; they
     * stay null until then.
     */
    MHMemberView[] memberViews = new MHMemberView[3];
    View rootView;
    ImageView defaultBackground0;
    ImageView defaultBackground1;
    ImageView defaultBackground2;

    //---------------- factory ----------------//

    public static ConferenceInstructLayout3 newInstance() {
        ConferenceInstructLayout3 fragment = new ConferenceInstructLayout3();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_layout_3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        memberViews[0] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView1);
        memberViews[2] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView2);
        defaultBackground0 = (ImageView) this.rootView.findViewById(R.id.confMemberDefaultBg0);
        defaultBackground1 = (ImageView) this.rootView.findViewById(R.id.confMemberDefaultBg1);
        defaultBackground2 = (ImageView) this.rootView.findViewById(R.id.confMemberDefaultBg2);
        // The condition is the reverse of ConferenceInstructLayout2: here the backgrounds become
        // invisible only when running on a TV.
        if (MHConstants.isTv()) {
            defaultBackground0.setVisibility(View.INVISIBLE);
            defaultBackground1.setVisibility(View.INVISIBLE);
            defaultBackground2.setVisibility(View.INVISIBLE);
        }
        configureMemberViews(this.rootView);
    }

    @Override
    public void setupViews(Activity activity, View rootView) {

    }

    void configureMemberViews(View rootView) {
        // To show the default background picture.
        memberViews[0].setFocusable(true);
        memberViews[1].setFocusable(true);
        memberViews[2].setFocusable(true);
        // Unlike the TV-only loop in ConferenceInstructLayout2, this applies the border style on
        // every device.
        applyBorderStyles();
        if (MHAppRuntimeInfo.isCustomUiResourceEnabled() && !TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim())) {
            if (MHUIResourcePreference.getInstance().confMemberBackground.getBitmap() != null) {
                // The custom image is set only on a TV, the same case in which initViews made
                // these backgrounds invisible.
                if (MHConstants.isTv()) {
                    defaultBackground0.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                    defaultBackground1.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                    defaultBackground2.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                }
            }
        }
    }

    private void applyBorderStyles() {
        // Loops over the whole array, so every slot must already be filled by initViews.
        for (int i = 0; i < memberViews.length; i++) {
            memberViews[i].setCoverBorderLineStyle(2, 8, null, null);
        }
    }

    @NonNull
    public MHMemberView[] getMemberViews() {
        return memberViews;
    }
}
