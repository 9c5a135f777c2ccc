/*
 * Shows the order-number entry screen: the soft keyboard opens on the order field once the views
 * are built, and the submit button passes the field's current text to the hosting
 * CheckOrderActivity.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.CheckOrderActivity;
import cn.com.dormetra.util.WidgetUtil;

public class CheckOrder0Fragment extends BaseFragment {
	@Override
	public int getLayoutResId() {
		return R.layout.fragment_check_order_0;
	}

	@Override
	public void initViews(View contentView) {
		View etOrder = contentView.findViewById(R.id.et_order);
		WidgetUtil.showSoftInput(getActivity(), etOrder);
	}

	@Override
	public void setupViews(Activity activity, final View contentView) {
		contentView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is looked up at click time, so the text typed up to that moment is
				// what gets submitted.
				EditText etOrder = (EditText) contentView.findViewById(R.id.et_order);
				((CheckOrderActivity) getActivity()).submitOrder(etOrder.getText().toString());
			}
		});
	}
}
