/*
 * Shows the details of an order that has been looked up, read from the hosting
 * CheckOrderActivity's mOrderInfo. initViews finds nine text views and fills them once. Tapping
 * the device-info row hands control back to the activity through onClickDevicesInfo.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.dormetra.phonecall.OrderInfo;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.CheckOrderActivity;

import com.telvilix.mhsdk.util.TimeUtil;

public class CheckOrder1Fragment extends BaseFragment {
	CheckOrderActivity activity;

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_check_order_1;
	}

	TextView
			orderNumView,
			userView,
			mobileView,
			amountView,
			otimeView,
			postAddressView,
			postNameView,
			postPhoneView,
			devicesInfoView;

	@Override
	public void initViews(View contentView) {
		activity = (CheckOrderActivity) getActivity();

		orderNumView = (TextView) contentView.findViewById(R.id.tv_order_num);
		userView = (TextView) contentView.findViewById(R.id.tv_user);
		mobileView = (TextView) contentView.findViewById(R.id.tv_mobile);
		amountView = (TextView) contentView.findViewById(R.id.tv_amount);
		otimeView = (TextView) contentView.findViewById(R.id.tv_otime);
		postAddressView = (TextView) contentView.findViewById(R.id.tv_post_address);
		postNameView = (TextView) contentView.findViewById(R.id.tv_post_name);
		postPhoneView = (TextView) contentView.findViewById(R.id.tv_post_phone);
		devicesInfoView = (TextView) contentView.findViewById(R.id.tv_devices_info);

		// mOrderInfo and its orderTime are dereferenced directly, so the activity must hold a
		// loaded order before this page is built.
		OrderInfo data = activity.mOrderInfo;
		orderNumView.setText(data.orderId);
		userView.setText(data.userName);
		mobileView.setText(data.mobile);
		amountView.setText(data.amount);
		// The order time is turned into epoch milliseconds, then formatted by TimeUtil.
		otimeView.setText(TimeUtil.formatTimestamp(data.orderTime.getTimeInMillis()));
		postAddressView.setText(data.recAddress);
		postNameView.setText(data.recName);
		postPhoneView.setText(data.recPhone);
		// With boxCount 3 the row reads 共3台，点击查看详情 ("3 units in total, tap for details").
		devicesInfoView.setText(String.format("共%d台，点击查看详情", data.boxCount));
	}

	@Override
	public void setupViews(Activity activity, View contentView) {
		contentView.findViewById(R.id.layout_devices_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CheckOrderActivity) getActivity()).onClickDevicesInfo();
			}
		});

	}
}
