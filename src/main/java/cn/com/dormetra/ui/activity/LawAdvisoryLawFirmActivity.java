/*
 * Shows one law firm, passed in the launching Intent under "lawFirm". Its details fill the text
 * views, and a background query loads the lawyers under the firm's DN into the list. Tapping the
 * office row or a lawyer opens a bottom confirmation popup with that number, and confirming opens
 * the dialer with the number filled in. The popup and its buttons are built in loadLawFirmDetail
 * and wired in setListener, and phoneNumber is shared between showPhonePopup and the OK handler.
 * The window is dimmed while the popup shows and restored when it is dismissed.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.AdvisoryLawyerAdapter;
import cn.com.dormetra.util.EnterpriseAddBookManager;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.enterprise.AdvisoryLayerListResp;
import com.telvilix.mhsdk.enterprise.EnterpriseAddBookRequestUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 法律咨询律师事务所
 *
 */
public class LawAdvisoryLawFirmActivity extends BaseActivity{

    @BindView(R.id.rl_advisory_call)
    RelativeLayout rlAdvisoryCall;

    @BindView(R.id.tv_lawfirm_name)
    TextView tvLawfirmName;

    @BindView(R.id.tv_lawfirm_number)
    TextView tvLawfirmNumber;

    @BindView(R.id.text_lawfirm_phone)
    TextView textLawfirmPhone;

    @BindView(R.id.tv_lawfirm_address)
    TextView tvLawfirmAddress;

    @BindView(R.id.tv_lawfirm_director)
    TextView tvLawfirmDirector;

    @BindView(R.id.tv_lawfirm_establishTime)
    TextView tvLawfirmEstablishTime;

    @BindView(R.id.lawyer_list)
    ListView lawyerListView;

    // 律师事务所
    AdvisoryLayerListResp.LawFirm lawFirm;

    // 律师列表
    List<AdvisoryLayerListResp.Lawer> lawyers = new ArrayList<>();

    AdvisoryLawyerAdapter lawyerAdapter;

    private PopupWindow phonePopup;
    private View popupView;
    private TextView popupPhoneText;
    private Button okButton;
    private Button cancelButton;
    /**
     * The number shown in the popup. showPhonePopup sets it, and the OK button reads it, then
     * resets it to an empty string after dialing.
     */
    private String phoneNumber;

    AdapterView.OnItemClickListener lawyerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items come from lawyerAdapter; anything that is not a Lawer is ignored.
            Object object = lawyerListView.getItemAtPosition(position);
            if (object != null && object instanceof AdvisoryLayerListResp.Lawer) {

                showPhonePopup(((AdvisoryLayerListResp.Lawer) object).getMobile());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        ButterKnife.bind(this);
        MxLog.debugObjects("initLayout");
        Intent i = getIntent();
        getActionBar().setTitle("律师事务所");
        // Read before loadLawFirmDetail runs, because that method depends on it.
        lawFirm = (AdvisoryLayerListResp.LawFirm) i.getSerializableExtra("lawFirm");
        loadLawFirmDetail();

    }

    private void loadLawFirmDetail() {

        if (lawFirm == null) {
            return;
        }

        tvLawfirmName.setText(lawFirm.getName());
        tvLawfirmNumber.setText(lawFirm.getCount());
        textLawfirmPhone.setText(lawFirm.getOfficeTel());
        tvLawfirmAddress.setText(lawFirm.getAddress());
        tvLawfirmDirector.setText(lawFirm.getDirector());
        tvLawfirmEstablishTime.setText(lawFirm.getEstablishTime());

        // Inflated with a null parent, so the root's layout params are not applied; the popup sets
        // its own size below.
        popupView = getLayoutInflater().inflate(R.layout.activity_contact_telphone_popupwindow, null);
        popupPhoneText = (TextView) popupView.findViewById(R.id.popupwindow_telphone_TextView);
        okButton = (Button) popupView.findViewById(R.id.popupwindow_ok_Button);
        cancelButton = (Button) popupView.findViewById(R.id.popupwindow_cancle_Button);

        // The popup is full-screen, focusable and dismissable by an outside touch. The empty
        // BitmapDrawable background is what lets outside touches and Back close it on older
        // platform versions.
        phonePopup = new PopupWindow(this);
        phonePopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        phonePopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        phonePopup.setBackgroundDrawable(new BitmapDrawable());
        phonePopup.setFocusable(true);
        phonePopup.setOutsideTouchable(true);
        phonePopup.setContentView(popupView);
        // 显示一次列表
        ThreadUtil.postServiceNow(new Runnable() {
            @Override
            public void run() {

                Set<String> filters = new HashSet<>();
                // Keeps only LAWER entries anywhere under the firm's DN.
                filters.add("LAWER");

                EnterpriseAddBookRequestUtil.queryAdvisoryContacts(lawFirm.getDn(),
                        "SUBTREE", filters,
                        new MHOperationCallback.JsonCallback() {
                            @Override
                            public void onSuccess(@Nullable JsonObject response) {
                                super.onSuccess(response);

                                MxLog.infoObjects("律师事务所通讯录信息" + response);

                                // A null parse result leaves the list as it was.
                                AdvisoryLayerListResp resp = EnterpriseAddBookManager.parseAdvisoryLayerList(response);
                                if (resp != null) {
                                    lawyers = resp.getLawyers();
                                    lawyerAdapter = new AdvisoryLawyerAdapter(LawAdvisoryLawFirmActivity.this, lawyers);
                                    // The adapter and the item listener are installed together, so
                                    // lawyerClickListener only fires once a list exists.
                                    lawyerListView.setAdapter(lawyerAdapter);
                                    lawyerListView.setOnItemClickListener(lawyerClickListener);
                                }
                            }

                            @Override
                            public void onFailure(int code, @Nullable JsonObject failure) {
                                // A failure leaves the lawyer list empty, with no message to the
                                // user.
                                super.onFailure(code, failure);

                            }
                        });
            }
        });
    }

    @Override
    public void setListener(Activity activity) {
        super.setListener(activity);

        // Offers the office number, the same one shown in textLawfirmPhone.
        rlAdvisoryCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lawFirm != null) {
                    showPhonePopup(lawFirm.getOfficeTel());
                }
            }
        });

        // Restores full opacity however the popup closes, whether by OK, cancel, Back or an
        // outside touch.
        phonePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Must run after loadLawFirmDetail has created phonePopup, okButton and
                // cancelButton.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a phoneNumber of 010-12345678 gives tel:010-12345678. ACTION_DIAL
                // only fills in the dialer and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
                startActivity(intent);
                phonePopup.dismiss();
                phoneNumber = "";
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                phonePopup.dismiss();
            }
        });
    }

    /**
     * A null or empty number shows a toast and keeps the popup hidden, but phoneNumber is still
     * overwritten with that value.
     */
    void showPhonePopup(String phone) {
        phoneNumber = phone;

        if (!TextUtils.isEmpty(phoneNumber)) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Dims the activity to 70% opacity behind the popup until the dismiss listener sets it
            // back to 1.0.
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            popupPhoneText.setText(phoneNumber);
            // Gravity.BOTTOM with zero offsets anchors the popup at the bottom edge, and
            // MATCH_PARENT in both directions makes it cover the window.
            phonePopup.showAtLocation(popupPhoneText, Gravity.BOTTOM, 0, 0);
        } else {
            WidgetUtil.showToast("获取号码失败");
        }
    }

    @Override
    public int getResID() {
        return R.layout.activity_advisory_lawfirm_detail;
    }

}
