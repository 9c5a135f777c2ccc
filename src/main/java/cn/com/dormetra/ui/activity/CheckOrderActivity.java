/*
 * Runs a three-step order check inside one fragment container: an entry step, an order-details
 * step shown after a successful fetch, and a device-info step. Each goStep method creates its
 * fragment on first use, keeps it for later visits, and hands it to addFragment with the class
 * name as its tag. submitOrder stores the order number and the fetched OrderInfo in public fields.
 * onClickFetch later claims the order under the stored number, so submitOrder must have run before
 * it. Claiming goes through a confirmation dialog and the SDK contact service, and the outcome
 * reaches the optional callback on the UI thread.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import cn.com.dormetra.phonecall.OrderInfo;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.fragment.CheckOrder0Fragment;
import cn.com.dormetra.ui.fragment.CheckOrder1Fragment;
import cn.com.dormetra.ui.fragment.CheckOrder2Fragment;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;

public class CheckOrderActivity extends BaseActivity {

    /**
     * Set by submitOrder and used again by onClickFetch as the order to claim.
     */
    public String mOrderSeq;
    /**
     * Null until a fetch succeeds; a failed fetch overwrites any earlier result with null.
     */
    public OrderInfo mOrderInfo;
    CheckOrder0Fragment step0Fragment;
    CheckOrder1Fragment step1Fragment;
    CheckOrder2Fragment step2Fragment;

    @Override
    public int getResID() {
        return R.layout.activity_empty_fragment_container;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Step 0 is the first screen shown when the layout is initialised.
        goStep0();
    }

    @Override
    public void setListener(Activity context) {super.setListener(context);}

    public void goStep0() {
        // Lazy creation means one fragment object per step is reused across repeated visits.
        if (step0Fragment == null) {
            step0Fragment = new CheckOrder0Fragment();
        }
        addFragment(R.id.layout_container, step0Fragment, false, step0Fragment.getClass().getName());
    }

    public void goStep1() {
        if (step1Fragment == null) {
            step1Fragment = new CheckOrder1Fragment();
        }
        // Unlike step 0, steps 1 and 2 pass true as the third argument to addFragment.
        addFragment(R.id.layout_container, step1Fragment, true, step1Fragment.getClass().getName());
    }

    public void goStep2() {
        if (step2Fragment == null) {
            step2Fragment = new CheckOrder2Fragment();
        }
        addFragment(R.id.layout_container, step2Fragment, true, step2Fragment.getClass().getName());
    }

    /**
     * 查询订单信息
     *
     * @param orderSeq 订单号
     */
    public void submitOrder(String orderSeq) {
        mOrderSeq = orderSeq;
        progressHandler.show("正在查询订单信息，请稍候...");
        // The callback receives null on failure; that null is stored before it is checked.
        OrderInfo.fetchOrder(true, mOrderSeq, new SundryUtil.IGenericCallback1<OrderInfo>() {
            @Override
            public void onResult(OrderInfo orderInfo) {
                mOrderInfo = orderInfo;
                // On a failed lookup the dialog closes with a retry message, and the user stays on
                // the current step.
                if (mOrderInfo == null) {
                    progressHandler.dismiss("查询失败，请重试");
                }else {
                    // On success the dialog closes, step 1 is shown, and the soft keyboard is
                    // hidden for whichever view currently has focus.
                    progressHandler.dismiss();
                    goStep1();
                    WidgetUtil.hideSoftInput(CheckOrderActivity.this, getCurrentFocus());
                }

            }
        });
    }

    /**
     * 查看配套设备信息
     */
    public void onClickDevicesInfo() {
        goStep2();
    }

    /**
     * 领用此订单下的会议终端
     *
     * @param callback 操作是否成功
     */
    public void onClickFetch(final SundryUtil.IGenericCallback1<Boolean> callback) {
        // Nothing is sent until the user confirms; the negative button has no listener, so it only
        // closes the dialog.
        new MyAlertDialogBuilder(this)
                .setTitle("领用会议终端")
                .setMessage("领用会议终端后，您将成为此订单下所有话机的管理员。一个订单只能被领用一次。现在领用吗？")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressHandler.show("正在领用会议终端...");
                        // Claims using the stored mOrderSeq, which is null if submitOrder never
                        // ran.
                        MHCore.getInstance().getContactService().claimOrder(mOrderSeq, new MHOperationCallback.SimpleCallback() {

                            @Override
                            public void onDone() {
                                progressHandler.dismiss("领用成功");
                                // The callback is optional; its result is posted with
                                // runOnUiThread, so the caller's code runs on the main thread
                                // whatever thread the SDK calls back on.
                                if (callback != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(true);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailureCode(int code) {
                                progressHandler.dismiss("领用失败");
                                if (callback != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(false);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).show();
    }

}
