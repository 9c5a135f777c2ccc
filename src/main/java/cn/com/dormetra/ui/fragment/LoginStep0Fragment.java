/*
 * First login screen: picks its layout and splash by product flavor, shows the selected region or
 * province, and routes the login button either to server selection or to the next login step.
 * initViews caches the views and, by flavor, applies a region, education or province setup from
 * the selected AppInfo, which also sets the SDK flavor and, for education, the IM app id;
 * setupViews then attaches the button handlers. Server selection is opened for a result with
 * request code 1111 in the sifa flavor and 1112 in the education flavors. Two hidden side views
 * open dialogs for switching the server host and the upgrade route after eight fast taps, sharing
 * one flag so only one dialog is open at a time.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dormetra.entity.AppInfo;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.im.OpenIMAdapter;
import cn.com.dormetra.ui.activity.LoginActivity;
import cn.com.dormetra.ui.activity.SelectServerActivity;
import cn.com.dormetra.ui.layout.InputServerAddressDialog;
import cn.com.dormetra.ui.layout.LocationView;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.SelectAreaServerManager;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;

public class LoginStep0Fragment extends BaseFragment {

    private View rootView;
    private LocationView locationView;
    private Button provinceButton;

    @BindView(R.id.txt_authorize_code_login)
    TextView txtCodeLogin;

    /**
     * A null activity means the fragment is no longer attached, and the tap is ignored.
     */
    private LocationView.OnClickLocateLayoutListener locateListener = new LocationView
            .OnClickLocateLayoutListener() {

        @Override
        public void onLocationClick(String locationName) {
            final LoginActivity loginActivity = (LoginActivity) getActivity();
            if (loginActivity != null) {
                Intent intent = new Intent(loginActivity, SelectServerActivity.class);
                loginActivity.startActivityForResult(intent, 1111);
            }

        }
    };

    /**
     * Also called directly from initViews when the authorize-code preference is saved, so the user
     * lands on that step without tapping.
     */
    @OnClick(R.id.txt_authorize_code_login)
    void onClickAuthorizeCodeLogin() {
        ((LoginActivity) getActivity()).goStepAuthorizeCode();
    }
    /**
     * Sets the sifa splash from the saved locale key and applies the selected AppInfo's key as SDK
     * flavor; without a selected AppInfo nothing changes. The isLiantongSifa check runs after the
     * locale branches, so its splash replaces any locale splash, and in that case the SDK flavor
     * is left as it was.
     */
    public void applyRegionSplash() {

        final String sifaForLocale = MHAppPreference.getInstance().sifaForLocale.get();
        final AppInfo appInfo = SelectAreaServerManager.getInstance().getSelectedAppInfo();
        MxLog.infoObjects(new Object[]{"sifaForLocale===" + sifaForLocale +
                " appInfo=" + appInfo + " mrootView=" + rootView});

        // An unrecognised locale key keeps the layout's default image.
        if (appInfo != null) {

            if ("mrk".equals(sifaForLocale)) {
                if (splashImage != null) {
                    splashImage.setImageResource(R.drawable.mrk_splash);
                }
            } else if ("kw".equals(sifaForLocale)) {
                if (splashImage != null) {
                    splashImage.setImageResource(R.drawable.kw_splash);
                }
            } else if ("yn".equals(sifaForLocale)) {
                if (splashImage != null) {
                    splashImage.setImageResource(R.drawable.yn_splash);
                }
            }
            if (MHAppRuntimeInfo.isLiantongSifa()) {
                if (splashImage != null) {
                    splashImage.setImageResource(R.drawable.liantong_splash);
                }
            }

            if (!MHAppRuntimeInfo.isLiantongSifa()) {
                MHConstants.setSdkFlavor(appInfo.getAppKey());
            }
        }
    }

    /**
     * Null until initViews assigns it, which is why each apply method checks it before use.
     */
    private ImageView splashImage;

    /**
     * Needs both a selected AppInfo and a saved education key. Splash and province label change
     * only when both views exist, while the SDK flavor and the static OpenIMAdapter.imAppId are
     * set regardless of the views.
     */
    public void applyEducationSplash() {
        final String educationForLocale = MHAppPreference.getInstance().commonEducationForLocale.get();
        final AppInfo appInfo = SelectAreaServerManager.getInstance().getSelectedAppInfo();

        MxLog.infoObjects(new Object[]{"commonEducationForLocale===" + educationForLocale +
                " appInfo=" + appInfo + " mrootView=" + rootView});
        if (appInfo != null && educationForLocale != null) {

            if (splashImage != null && provinceButton != null) {
                if ("jiangxi_province_education".equals(educationForLocale)) {
                    splashImage.setImageResource(R.drawable.jiangxi_splash);
                } else if ("sichuan_province_education".equals(educationForLocale)) {
                    // Sichuan and Gansu share the default splash; an unrecognised key keeps the
                    // current image but the province label is still set.
                    splashImage.setImageResource(R.drawable.splash);
                } else if ("gansu_province_education".equals(educationForLocale)) {
                    splashImage.setImageResource(R.drawable.splash);
                } else if ("mingxin_province_education".equals(educationForLocale) ||
                        "guangxi_liuzhou_province_education".equals(educationForLocale)) {
                    splashImage.setImageResource(R.drawable.common_splash);
                }

                provinceButton.setText(appInfo.getProvince());
            }
            MHConstants.setSdkFlavor(appInfo.getAppKey());

            OpenIMAdapter.imAppId = appInfo.getImAppID();
        }
    }

    /**
     * Same as the education path without a splash: the label when the views exist, then SDK flavor
     * and IM app id, all only with a selected AppInfo.
     */
    public void applyProvinceInfo() {
        final AppInfo appInfo = SelectAreaServerManager.getInstance().getSelectedAppInfo();
        if (appInfo != null) {

            if (splashImage != null && provinceButton != null) {
                provinceButton.setText(appInfo.getProvince());
            }
            MHConstants.setSdkFlavor(appInfo.getAppKey());

            OpenIMAdapter.imAppId = appInfo.getImAppID();
        }
    }

    @Override
    public int getLayoutResId() {
        // The Anhui, Ucloud and Tianyi education flavors share one layout; every other flavor uses
        // the default first-screen layout.
        return MHAppRuntimeInfo.isAnhuiEducation() ||
                MHAppRuntimeInfo.isUcloudEducation() ||
                MHAppRuntimeInfo.isTianyiEducation() ?
                R.layout.fragment_first_anhui : R.layout.fragment_first;
    }

    @Override
    public void initViews(View view) {

        rootView = view;

        locationView = (LocationView) rootView.findViewById(R.id.locate_layout);
        provinceButton = (Button) rootView.findViewById(R.id.select_province_btn);
        splashImage = (ImageView) rootView.findViewById(R.id.imageView1);

        // The checks are exclusive in this order, so a build reporting more than one flavor gets
        // only the first matching setup.
        if (MHAppRuntimeInfo.isSifa()) {
            applyRegionSplash();
        } else if (MHAppRuntimeInfo.isCommonEducation()) {
            applyEducationSplash();
        } else if (MHAppRuntimeInfo.isTianyiEducation()) {
            applyProvinceInfo();
        }
        // Kept apart from the chain above, so a common-education build both applies its splash and
        // checks the saved authorize-code preference; the code-login link is shown only in that
        // flavor.
        if (MHAppRuntimeInfo.isCommonEducation()) {
            if(MHAppPreference.getInstance().isPhoneAuthorizeCodeLogin.get()){
                onClickAuthorizeCodeLogin();
            }
            txtCodeLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
        ((Button) rootView.findViewById(R.id.button_log_in)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "tianyu" channel cannot log in here and gets a toast instead.
                if ("tianyu".equals(MHAppRuntimeInfo.getProductChannel())) {
                    WidgetUtil.showToast("请通过家校帮登录" + getString(com.telvilix.mhsdk.R.string.app_name));
                    return;
                }

                final LoginActivity loginActivity = (LoginActivity) getActivity();
                AppInfo appInfo = SelectAreaServerManager.getInstance().getSelectedAppInfo();
                // sifa needs a selected AppInfo plus non-empty select-code and locale preferences;
                // if any is missing the user is sent to server selection and the next step is not
                // opened.
                if (MHAppRuntimeInfo.isSifa()) {
                    if (appInfo == null ||
                            TextUtils.isEmpty(MHAppPreference.getInstance().sifaForSelectCode.get()) ||
                            TextUtils.isEmpty(MHAppPreference.getInstance().sifaForLocale.get())) {
                        if (loginActivity != null) {
                            Intent intent = new Intent(loginActivity, SelectServerActivity.class);
                            loginActivity.startActivityForResult(intent, 1111);
                        }
                        return;
                    }
                } else if (MHAppRuntimeInfo.isCommonEducation() || MHAppRuntimeInfo.isTianyiEducation()) {
                    if (appInfo == null) {
                        if (loginActivity != null) {
                            Intent intent = new Intent(loginActivity, SelectServerActivity.class);
                            loginActivity.startActivityForResult(intent, 1112);
                        }
                        return;
                    }
                }
                // Reached only when the flavor's server requirements are met, or for flavors that
                // have none.
                loginActivity.goStep1(false);
            }
        });
        // locate
        if (MHAppRuntimeInfo.isSifa()) {
            // Only sifa shows the location view and only the education flavors show the province
            // button; other flavors leave both as the layout defines them.
            locationView.setVisibility(View.VISIBLE);
            locationView.setOnClickLocateLayoutListener(locateListener);
        } else if (MHAppRuntimeInfo.isCommonEducation() || MHAppRuntimeInfo.isTianyiEducation()) {
            provinceButton.setVisibility(View.VISIBLE);
            provinceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final LoginActivity loginActivity = (LoginActivity) getActivity();
                    if (loginActivity != null) {
                        Intent intent = new Intent(loginActivity, SelectServerActivity.class);
                        loginActivity.startActivityForResult(intent, 1112);
                    }
                }
            });

        }

        // env switch
        rootView.findViewById(R.id.view_hidden_left).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the hidden left view is recorded; the dialog opens only on a fast
                // eighth tap.
                showEnvSwitchDialog();
            }
        });

        rootView.findViewById(R.id.view_hidden_right).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                showVersionSwitchDialog();
            }
        });
    }

    public LocationView getLocationView() {
        return locationView;
    }

    /**
     * One millisecond timestamp per tap, kept for the whole life of the fragment.
     */
    private ArrayList<Long> leftTapTimes = new ArrayList<>();
    private ArrayList<Long> rightTapTimes = new ArrayList<>();
    /**
     * Shared by both hidden dialogs: set after show and cleared by every button, so while either
     * is open further taps on both sides are recorded but open nothing. The dialogs are not
     * cancelable, so a button is the only way to close them.
     */
    boolean switchDialogShowing = false;

    // 8 taps within 2 seconds open the hidden dialog
    private void showEnvSwitchDialog() {
        leftTapTimes.add(System.currentTimeMillis());
        final int size = leftTapTimes.size();
        if (size >= 8 && !switchDialogShowing) {
            // The entry seven before the newest starts the last eight taps: taps every 250 ms from
            // 0 put the eighth at 1750, and 1750 - 0 < 2000 opens the dialog, while taps every 300
            // ms give 2100 and do not.
            final long tap8thTime = leftTapTimes.get(size - 8);
            int diff = 2000;
            if (System.currentTimeMillis() - tap8thTime < diff) {
                final String currentHost = MHServerHosts.getCurrentHostType();
                final String anotherHost = MHServerHosts.getAlternateHostType();
                final String currentName = MHServerHosts.getHostTypeName(currentHost);
                // Offers cancel, a switch to the alternate host type, or a dialog for entering a
                // server address by hand.
                new
                        MyAlertDialogBuilder(getActivity())
                        .setTitle("切换环境")
                        .setMessage(String.format("当前为%s环境，您想切换为其他环境吗？", currentName))
                        .setCancelable(false)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switchDialogShowing = false;
                            }
                        })
                        .setNeutralButton("切为" + MHServerHosts.getHostTypeName(anotherHost) + "环境",
                                new
                                        DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        switchDialogShowing = false;
                                        // The new host type is applied to the SDK and also stored
                                        // through SharePreferenceUtil.
                                        MHServerHosts.setServerHostType(anotherHost);
                                        SharePreferenceUtil.setServerHostType(anotherHost);
                                    }
                                })
                        .setPositiveButton("手动设置", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switchDialogShowing = false;
                                new InputServerAddressDialog(getActivity()).show();
                            }
                        })
                        .show();
                switchDialogShowing = true;
            }
        }
    }

    private void showVersionSwitchDialog() {
        rightTapTimes.add(System.currentTimeMillis());
        final int size = rightTapTimes.size();
        if (size >= 8 && !switchDialogShowing) {
            final long tap8thTime = rightTapTimes.get(size - 8);
            int diff = 2000;
            if (System.currentTimeMillis() - tap8thTime < diff) {
                // The two labels come from the value read when the dialog opens, and OK saves the
                // negation of that same value.
                final boolean isInternal = MHAppPreference.getInstance().internalUpgrade.get();
                final String currentRoute = isInternal ? "【内部】" : "【发布】";
                final String anotherRoute = isInternal ? "【发布】" : "【内部】";
                new
                        MyAlertDialogBuilder(getActivity())
                        .setTitle("切换升级路线")
                        .setMessage(String.format("当前为%s版本升级路线，您想切换为%s版本升级路线吗？", currentRoute, anotherRoute))
                        .setCancelable(false)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switchDialogShowing = false;
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switchDialogShowing = false;
                                MHAppPreference.getInstance().internalUpgrade.set(!isInternal);
                            }
                        })
                        .show();
                switchDialogShowing = true;
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // locationView is null if initViews never ran; otherwise its handler is released when the
        // fragment detaches.
        if (locationView != null)
            locationView.releaseHandler();
    }

}
