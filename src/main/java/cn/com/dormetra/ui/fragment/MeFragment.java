/*
 * Shows the user's own profile tab, with the name, the avatar and an upgrade badge. Its rows open
 * the profile, about, settings, feedback, devices, history and reservation screens, or start an
 * upgrade check. initViews looks up the views and fills in the name, setupViews attaches the row
 * listeners and registers contactWatcher on the own contact, and onDestroy removes that watcher
 * again. The name, photo and badge are redrawn on resume and on every visibility change, and
 * updateUpgradeBadge lets other code set the badge directly. The badge state comes from the shared
 * PhoneCallApplication.newVersion field.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.UpgradeCheck;
import cn.com.dormetra.ui.activity.AboutActivity;
import cn.com.dormetra.ui.activity.FeedbackActivity;
import cn.com.dormetra.ui.activity.GroupReservationListActivity;
import cn.com.dormetra.ui.activity.HistoryRecordActivity;
import cn.com.dormetra.ui.activity.MainActivity;
import cn.com.dormetra.ui.activity.MyDevicesActivity;
import cn.com.dormetra.ui.activity.MyInfoActivity;
import cn.com.dormetra.ui.activity.SettingActivity;
import cn.com.dormetra.ui.layout.RoundImageView;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.contact.MHWatch4Contact;
import com.telvilix.mhsdk.util.MxLog;

public class MeFragment extends MainActivity.MainFragment {

    /**
     * The badge radius on this icon is 6 when a version string is present and 0 when it is null.
     * Three methods write it: onResume, onFragmentVisibilityChanged and updateUpgradeBadge.
     */
    RoundImageView upgradeIcon;
    RoundImageView avatarView;
    TextView nameView;
    LinearLayout historyRecordLayout;
    LinearLayout feedbackSectionLayout;

    /**
     * This watcher is registered on the user's own contact in setupViews and removed in onDestroy.
     * SimpleContactWatcher lets it override only the nickname callback, which rewrites the name
     * label.
     */
    MHWatch4Contact.ContactWatcher contactWatcher =
            new MHWatch4Contact.SimpleContactWatcher() {

                @Override
                public void onNicknameChanged(final MHIContact person, MHWatch4Contact.NICKNAME nickname) {
                    // The name label is filled from getNickname, here and in every other refresh,
                    // so all places stay consistent.
                    nameView.setText(person.getNickname());
                }
            };

    public MeFragment() {
        MxLog.infoObjects(this);
    }

    @Override
    public void initViews(View rootView) {
        MxLog.infoObjects(this);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        upgradeIcon = (RoundImageView) rootView.findViewById(R.id.iv_upgrade);

        MHIContact person = ContactUtil.getMyContact();
        // The nickname is shown only when ContactUtil returns a contact. When it returns null, the
        // label keeps its layout text until a later refresh finds one.
        if (person != null) {
            nameView.setText(person.getNickname());
        }
        avatarView = (RoundImageView) rootView.findViewById(R.id.iv_avatar);
        historyRecordLayout = (LinearLayout) rootView.findViewById(R.id.layout_my_hostory_record);
        // The history row is made visible only under isSifa; otherwise it keeps the visibility the
        // layout gives it. setupViews still attaches its click listener in both cases.
        if(MHAppRuntimeInfo.isSifa()){
            historyRecordLayout.setVisibility(View.VISIBLE);
        }
        feedbackSectionLayout = (LinearLayout) rootView.findViewById(R.id.layout_continue_feedback_section);
    }

    @Override
    public void setupViews(Activity host, View rootView) {
        rootView.findViewById(R.id.layout_avatar).setOnClickListener(myInfoClickListener);
        rootView.findViewById(R.id.layout_about).setOnClickListener(aboutClickListener);
        rootView.findViewById(R.id.layout_upgrade).setOnClickListener(upgradeClickListener);
        rootView.findViewById(R.id.layout_setting).setOnClickListener(settingClickListener);
        rootView.findViewById(R.id.layout_feedback).setOnClickListener(feedbackClickListener);
        // The devices row gets a click listener only while myDevicesTap is true. When it is false,
        // taps on that row do nothing.
        if(MHAppPreference.getInstance().myDevicesTap.get()){
            rootView.findViewById(R.id.layout_my_devices).setOnClickListener(myDevicesClickListener);
        }
        rootView.findViewById(R.id.layout_my_hostory_record).setOnClickListener(historyClickListener);
        rootView.findViewById(R.id.layout_my_reservation).setOnClickListener(reservationClickListener);
        MHIContact person = ContactUtil.getMyContact();
        // The watcher is added only if the own contact exists at setup time, and no later call in
        // this class adds it.
        if (person != null) {
            person.addWatcher(contactWatcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge, photo and name are refreshed on each resume, so changes made in the screens
        // opened from here show up on return.
        upgradeIcon.setBadgeRadius(PhoneCallApplication.newVersion == null ? 0 : 6);
        MHIContact person = ContactUtil.getMyContact();
        if (person != null) {
            ContactPhotoHelper.forContact(person).loadPhoto(true, avatarView);
            nameView.setText(person.getNickname());
        }
    }

    @Override
    protected void onFragmentVisibilityChanged(boolean isVisible) {
        super.onFragmentVisibilityChanged(isVisible);
        // This is the same refresh as onResume. It runs on both show and hide, because isVisible
        // is never consulted.
        if (upgradeIcon != null) {
            upgradeIcon.setBadgeRadius(PhoneCallApplication.newVersion == null ? 0 : 6);
        }

        MHIContact person = ContactUtil.getMyContact();
        if (person != null) {
            ContactPhotoHelper.forContact(person).loadPhoto(true, avatarView);
            nameView.setText(person.getNickname());
        }
    }

    @Override
    public void onDestroy() {
        // The watcher is removed from whatever contact ContactUtil returns at this point, before
        // the base class tears the fragment down.
        MHIContact person = ContactUtil.getMyContact();
        if (person != null) {
            person.removeWatcher(contactWatcher);
        }
        super.onDestroy();
    }

    View.OnClickListener myInfoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), MyInfoActivity.class);
            startActivity(intent);

        }
    };

    View.OnClickListener aboutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener upgradeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A second tap while a check is still running only shows a toast asking the user to
            // wait, and no new check starts.
            if (UpgradeCheck.isChecking()) {
                WidgetUtil.showToast("上次检测尚未完成，请稍等");
            } else {
                UpgradeCheck.start(getActivity(), true);
            }

        }
    };

    View.OnClickListener settingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener feedbackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener reservationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getActivity(), GroupReservationListActivity.class));
        }
    };

    View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), HistoryRecordActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener myDevicesClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), MyDevicesActivity.class);
            startActivity(intent);
        }
    };



    /**
     * Callers can push a check result here: any non-null string gives the badge radius 6, and null
     * sets it to 0. Nothing happens until initViews has set upgradeIcon.
     */
    public void updateUpgradeBadge(String newVerson) {
        if (upgradeIcon != null) {
            upgradeIcon.setBadgeRadius(newVerson == null ? 0 : 6);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_me;
    }
}
