/*
 * Fragment for a two-member conference layout (conf_main_layout_2) that prepares both member views
 * and their default background images. initViews looks up the views through the rootView field
 * stored by onCreateView and hides both backgrounds off a TV. It then calls configureMemberViews,
 * which makes both members focusable, runs the TV-only decoder and border setup, and applies a
 * configured custom background image to both slots. getMemberViews exposes the two-slot array.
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
import com.telvilix.mhsdk.conf.MHTVSurfaceView;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MHUIResourcePreference;

/**
 * 普通会议和录屏界面布局2
 */
public class ConferenceInstructLayout2 extends ModuleBaseFragment {
    MHMemberView[] memberViews = new MHMemberView[2];
    View rootView;
    ImageView defaultBackground0;
    ImageView defaultBackground1;

    //---------------- factory ----------------//

    public static ConferenceInstructLayout2 newInstance() {
        ConferenceInstructLayout2 fragment = new ConferenceInstructLayout2();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        // Lookups go through the field assigned in onCreateView, not through the rootView
        // parameter.
        memberViews[0] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView1);
        defaultBackground0 = (ImageView) this.rootView.findViewById(R.id.confMemberDefaultBg0);
        defaultBackground1 = (ImageView) this.rootView.findViewById(R.id.confMemberDefaultBg1);
        // The default backgrounds are hidden when not running on a TV.
        if (!MHConstants.isTv()) {
            defaultBackground0.setVisibility(View.INVISIBLE);
            defaultBackground1.setVisibility(View.INVISIBLE);
        }
        // Called only after all four views are looked up, because configureMemberViews
        // dereferences both member slots and both backgrounds.
        configureMemberViews(this.rootView);
    }

    @Override
    public void setupViews(Activity activity, View rootView) {

    }

    void configureMemberViews(View rootView) {
        // To show the default background picture.
        memberViews[0].setFocusable(true);
        memberViews[1].setFocusable(true);
        // On a device that is not a TV this does nothing, so neither the decoder offset nor the
        // border style is set there.
        configureTvDecoders();
        // The custom image is written even when initViews has made the backgrounds invisible off a
        // TV.
        if (MHAppRuntimeInfo.isCustomUiResourceEnabled() && !TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim())) {
            if (MHUIResourcePreference.getInstance().confMemberBackground.getBitmap() != null) {
                defaultBackground0.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                defaultBackground1.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
            }
        }
    }

    private void configureTvDecoders() {
        if (MHConstants.isTv()) {
            for (int i = 0; i < memberViews.length; i++) {
                // On a TV each member's decoder view is cast to MHTVSurfaceView; any other view
                // type throws ClassCastException here.
                MHTVSurfaceView surfaceView = (MHTVSurfaceView) memberViews[i].getDecoderView();
                surfaceView.setDecoderOffset(null, 0, 0, 0, 4);
                memberViews[i].setCoverBorderLineStyle(2, 8, null, null);
            }
        }
    }

    @NonNull
    public MHMemberView[] getMemberViews() {
        return memberViews;
    }
}
