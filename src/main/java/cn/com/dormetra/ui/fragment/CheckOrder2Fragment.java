/*
 * Lists an order's devices grouped by model and decides whether the fetch button may be used.
 * initViews turns mOrderInfo.boxesByModel into one header section per model, each followed by its
 * boxes, in the map's iteration order. updateFetchButton looks up the owner of the first box and,
 * when needed, refreshes that contact asynchronously before setting the button's state. A press
 * goes through the activity's onClickFetch, and only a true result disables the button and opens
 * MyDevicesActivity.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.OrderInfo;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.CheckOrderActivity;
import cn.com.dormetra.ui.activity.MyDevicesActivity;
import cn.com.dormetra.ui.adapter.SectionAdapter;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CheckOrder2Fragment extends BaseFragment {
	CheckOrderActivity activity;
	ListView listView;
	DeviceAdapter adapter;
	Button fetchButton;

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_check_order_2;
	}

	@Override
	public void initViews(View contentView) {
		activity = (CheckOrderActivity) getActivity();

		listView = (ListView) contentView.findViewById(R.id.lv_list);
		fetchButton = (Button) contentView.findViewById(R.id.btn_fetch);
		adapter = new DeviceAdapter();
		if (activity.mOrderInfo != null && activity.mOrderInfo.boxesByModel != null) {
			LinkedHashMap<String, ArrayList<OrderInfo.BoxInfo>> boxesInModel = activity.mOrderInfo.boxesByModel;
			for (String modelName : boxesInModel.keySet()) {
				// addSection returns the header's position, which ties each following box to that
				// model's section; the header text "型号：" means "Model:".
				int headerPosition = adapter.addSection("型号：" + modelName);
				for (OrderInfo.BoxInfo boxInfo : boxesInModel.get(modelName)) {
					adapter.addSectionItem(headerPosition, boxInfo);
				}
			}
		}
		// Sets the button state before the adapter is attached; a map with no models leaves the
		// list empty and the button disabled.
		updateFetchButton();
		listView.setAdapter(adapter);

		TextView emptyView = (TextView) contentView.findViewById(R.id.tv_empty_view);
		listView.setEmptyView(emptyView);
		// Shown instead of the list when there are no rows; the text means that no conference
		// terminal was found.
		emptyView.setText("未查询到会议终端");
	}


	@Override
	public void setupViews(Activity activity, View contentView) {
		fetchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckOrder2Fragment.this.activity.onClickFetch(new SundryUtil.IGenericCallback1<Boolean>() {
					@Override
					public void onResult(Boolean result) {
						// A false result leaves the button enabled and stays on this screen.
						if (!result) {
							return;
						}
						// Disabled before leaving, so coming back to this screen does not allow a
						// second fetch for the same order.
						fetchButton.setEnabled(false);
						Intent intent = new Intent(getActivity(), MyDevicesActivity.class);
						startActivity(intent);
					}
				});
			}
		});
	}

	/**
	 * Example: if the first box's contact is unknown locally, the button is enabled. If it is
	 * known with owner id 5, the button is disabled. If it is known with owner id -1, the contact
	 * is refreshed and the button waits on the result. It is disabled whenever the order, its map
	 * or the first model's box list is missing or empty.
	 */
	private void updateFetchButton() {
		if (activity.mOrderInfo == null) {
			fetchButton.setEnabled(false);
			return;
		}
		if (activity.mOrderInfo.boxesByModel == null) {
			fetchButton.setEnabled(false);
			return;
		}
		if (activity.mOrderInfo.boxesByModel.size() == 0) {
			fetchButton.setEnabled(false);
			return;
		}
		// only the first model's first box decides the button state
		for (ArrayList<OrderInfo.BoxInfo> boxesInOneModel : activity.mOrderInfo.boxesByModel.values()) {
			if (boxesInOneModel.size() == 0) {
				fetchButton.setEnabled(false);
				return;
			}
			OrderInfo.BoxInfo boxInfo = boxesInOneModel.get(0);
			MHIContact uContact = ContactUtil.getContact(boxInfo.uId);
			if (uContact != null) {
				if (ContactUtil.getOwnerId(uContact) >= 0) {
					//no need fetch this user again
					fetchButton.setEnabled(false);
					return;
				}
			}
			final MHIContact contact = ContactUtil.getContact(boxInfo.uId);
			if (contact == null) {
				fetchButton.setEnabled(true);
				return;
			} else {
				// Fetch callbacks are posted to the UI thread because views may only be changed
				// there. As above, a box that has an owner is claimed already.
				MHCore.getInstance().getContactService().refreshContact(contact, new MHOperationCallback.SimpleCallback() {
					@Override
					protected void onDone() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Enabled only if, after the refresh, the contact still has no
								// owner (owner id below zero).
								fetchButton.setEnabled(ContactUtil.getOwnerId(contact) < 0);
							}
						});
					}

					@Override
					protected void onFailureCode(int reason) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A failed refresh leaves the button enabled, so fetching can
								// still be tried.
								fetchButton.setEnabled(true);
							}
						});
					}
				});
				return;
			}
		}
		fetchButton.setEnabled(false);
	}

	/**
	 * Maps each flat list position to a section and an index through getItemInfo, and reuses row
	 * views through a ViewHolder kept in the row's tag.
	 */
	class DeviceAdapter extends SectionAdapter<OrderInfo.BoxInfo> {
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(PhoneCallApplication.getInstance()).inflate(R.layout.list_item_check_order_device, parent, false);
				holder = new ViewHolder();
				holder.snView = (TextView) convertView.findViewById(R.id.tv_sn);
				holder.expressNameView = (TextView) convertView.findViewById(R.id.tv_express_name);
				holder.expressIdView = (TextView) convertView.findViewById(R.id.tv_express_id);
				holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.itemView = convertView;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, because a recycled holder may still carry the position of another
			// row.
			holder.position = position;
			ItemInfo itemInfo = getItemInfo(position);
			OrderInfo.BoxInfo data = getSectionItem(itemInfo.section, itemInfo.index);

			holder.snView.setText("SN: " + data.serialNumber);
			// boxOrderInfo is dereferenced directly, so every box must carry its shipping details.
			holder.expressNameView.setText(data.boxOrderInfo.expressName);
			holder.expressIdView.setText(data.boxOrderInfo.expressId);
			holder.addressView.setText(data.boxOrderInfo.address);
			holder.nameView.setText(data.boxOrderInfo.name);
			holder.phoneView.setText(data.boxOrderInfo.phone);

			return convertView;
		}

		private class ViewHolder {
			TextView snView, expressNameView, expressIdView, addressView, nameView, phoneView;
			View itemView;
			int position;
		}
	}
}
