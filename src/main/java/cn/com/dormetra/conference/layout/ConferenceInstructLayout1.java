/*
 * Fragment that shows one conference member in the conf_record_play_layout_1 layout and can
 * replace that member's default background with a configured custom image. onCreateView keeps the
 * inflated root and binds ButterKnife. initViews looks up the member view and its background
 * ImageView, then calls configureMemberViews. getMemberViews hands the one-slot array to callers.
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
import com.telvilix.mhsdk.util.MHUIResourcePreference;

/**
 * 布局1
 */
public class ConferenceInstructLayout1 extends ModuleBaseFragment {
    /**
     * Fixed at one slot. The entry stays null until initViews fills it, so callers of
     * getMemberViews must not index it before then.
     */
    MHMemberView[] memberViews = new MHMemberView[1];
    View rootView;
    ImageView defaultBackground;

    //---------------- factory ----------------//

    public static ConferenceInstructLayout1 newInstance() {
        ConferenceInstructLayout1 fragment = new ConferenceInstructLayout1();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_record_play_layout_1;
    }

    //---------------- initialize ----------------//

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field and also passed to ButterKnife, so the binding and later
        // setup work on the same inflated view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        memberViews[0] = (MHMemberView) rootView.findViewById(R.id.confMemberView0);
        defaultBackground = (ImageView) rootView.findViewById(R.id.confMemberDefaultBg0);
        configureMemberViews(this.rootView);
    }

    @Override
    public void setupViews(Activity activity, View rootView) {

    }

    void configureMemberViews(View rootView) {
        // To show the default background picture.
        memberViews[0].setFocusable(true);
        memberViews[0].setCoverBorderLineStyle(2, 8, null, null);
        // The custom image is used only when custom UI resources are enabled and the stored
        // background value is non-empty after trimming. The bitmap is then fetched and
        // null-checked before it is wrapped, so a stored value with no bitmap leaves the layout's
        // own default image.
        if (MHAppRuntimeInfo.isCustomUiResourceEnabled() && !TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim())) {
            if (MHUIResourcePreference.getInstance().confMemberBackground.getBitmap() != null) {
                defaultBackground.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
            }
        }
    }

    @NonNull
    public MHMemberView[] getMemberViews() {
        return memberViews;
    }
}
