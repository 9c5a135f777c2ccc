/*
 * Shows the justice services screen as six tiles. In isSifa mode it builds the title from the
 * selected area's app name and shows a location bar. Tapping that bar opens SelectServerActivity
 * for a result. Tile click listeners are attached only when the justiceTap preference is on. Three
 * tiles open the session of the joined official group with a fixed name, two open application or
 * group-creation screens, and one shows a toast.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.percent.PercentFrameLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.dormetra.entity.AppInfo;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.GroupCreatingFromAddressActivity;
import cn.com.dormetra.ui.activity.LawAdvisoryApplicationActivity;
import cn.com.dormetra.ui.activity.LawHelpApplicationActivity;
import cn.com.dormetra.ui.activity.MainActivity;
import cn.com.dormetra.ui.activity.SelectServerActivity;
import cn.com.dormetra.ui.activity.SessionActivity;
import cn.com.dormetra.ui.layout.LocationView;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.SelectAreaServerManager;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.session.SessionUtil;

public class JusticeFragment extends BaseFragment {

    PercentFrameLayout lawAskLayout;
    PercentFrameLayout lawHelpLayout;
    PercentFrameLayout popularizeLawLayout;
    PercentFrameLayout mediateLayout;
    PercentFrameLayout notarizationLayout;
    PercentFrameLayout petitionLayout;

    private LocationView locationView;

    @Override
    public void initViews(View rootView) {
        lawAskLayout = (PercentFrameLayout) rootView.findViewById(R.id.rl_justice_law_ask);
        lawHelpLayout = (PercentFrameLayout) rootView.findViewById(R.id.rl_justice_law_help);
        popularizeLawLayout = (PercentFrameLayout) rootView.findViewById(R.id.rl_justice_opularize_law);
        mediateLayout = (PercentFrameLayout) rootView.findViewById(R.id.rl_justice_mediate);
        notarizationLayout = (PercentFrameLayout) rootView.findViewById(R.id.rl_justice_notarization);
        petitionLayout = (PercentFrameLayout) rootView.findViewById(R.id.rl_justice_petition);

        // The custom title and the location bar exist only in isSifa mode; otherwise the layout's
        // defaults stay.
        if (MHAppRuntimeInfo.isSifa()) {
            AppInfo selectedAppInfo = SelectAreaServerManager.getInstance().getSelectedAppInfo();
            // A missing selected app info is treated as an empty name.
            String appName = selectedAppInfo == null ? "" : selectedAppInfo.getAppName();
            // An empty name leaves split null, so the fallback title is used.
            String[] split = TextUtils.isEmpty(appName) ? null : appName.split("\u53f8\u6cd5");

            // Keeps the text before the first occurrence of the marker string and appends the
            // marker again. For a name "A"+marker+"B" the title argument is "A"+marker; a name
            // without the marker gets the marker appended to the whole name. A null split uses the
            // fixed fallback text.
            String title = getResources().getString(com.telvilix.mhalarm.R.string.fragment_justice_name, (split != null ? split[0] + "\u53f8\u6cd5" : "\u53f8\u6cd5\u901a"));
            TextView tv = (TextView) rootView.findViewById(R.id.fragment_justice_name_tv);
            tv.setText(title);

            locationView = (LocationView) rootView.findViewById(R.id.locate_layout);
            locationView.setVisibility(View.VISIBLE);
            locationView.setOnClickLocateLayoutListener(new LocationView.OnClickLocateLayoutListener() {
                @Override
                public void onLocationClick(String districtName) {
                    MainActivity parentActivity = (MainActivity) getActivity();
                    if (parentActivity != null) {
                        Intent intent = new Intent();
                        intent.putExtra("districtName", districtName);
                        intent.setClass(parentActivity, SelectServerActivity.class);
                        // The launch goes through the parent MainActivity with request code 1111,
                        // so the result is delivered to that activity's onActivityResult and not
                        // to this fragment's.
                        parentActivity.startActivityForResult(intent, 1111);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
        // With the preference off, no listeners are set and the tiles do nothing when tapped.
        if (MHAppPreference.getInstance().justiceTap.get()) {
            lawAskLayout.setOnClickListener(lawAdvisoryListener);
            popularizeLawLayout.setOnClickListener(popularizeLawListener);
            petitionLayout.setOnClickListener(addressGroupListener);
            lawHelpLayout.setOnClickListener(lawHelpListener);
            notarizationLayout.setOnClickListener(notarizationListener);
            // The mediate tile only shows a toast.
            mediateLayout.setOnClickListener(comingSoonListener);
        }
    }

    @Override public int getLayoutResId() {
        return R.layout.fragment_justice_adapter;
    }

        private View.OnClickListener addressGroupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getActivity(), GroupCreatingFromAddressActivity.class);
            startActivity(intent);
        }
    };

        /**
         * In isSifa mode this opens the application form; otherwise it opens the matching official
         * group session.
         */
        private View.OnClickListener lawAdvisoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (MHAppRuntimeInfo.isSifa()) {
                Intent intent = new Intent(getActivity(), LawAdvisoryApplicationActivity.class);
                startActivity(intent);
            } else {
                openSessionByName("\u6cd5\u5f8b\u54a8\u8be2");
            }
        }
    };

        private View.OnClickListener lawHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), LawHelpApplicationActivity.class);
            startActivity(intent);
        }
    };

        private View.OnClickListener notarizationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            openSessionByName("\u516c\u8bc1\u54a8\u8be2");
        }
    };

        private View.OnClickListener popularizeLawListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            openSessionByName("\u5168\u6c11\u666e\u6cd5");
        }
    };

        private View.OnClickListener comingSoonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WidgetUtil.showToast("\u656c\u8bf7\u671f\u5f85");
        }
    };

    /**
     * Scans the cached groups for the first official, joined group whose name equals name exactly.
     * The loop stops at that first match even when it has no session, and then nothing opens. If
     * no group matches, the call does nothing.
     */
    private void openSessionByName(String name) {
        for (MHIGroup group : MHCore.getInstance().getGroupService().getCachedGroups()) {
            if (group.isOfficial() && group.isJoined() && group.getName().equals(name)) {
                MHISession session = SessionUtil.getSessionForGroup(group);
                if (session != null) {
                    Intent intent = new Intent(getActivity(), SessionActivity.class);
                    intent.putExtra("id", session.getId());
                    startActivity(intent);
                }
                break;
            }
        }
    }
}
