/*
 * Lists remotes in a ListView, with a text box that filters the list as the user types. The
 * adapter is built in initViews from the current filter text. Each resume refilters it, requests
 * box orders, and refilters again when that request succeeds. Tapping an item opens
 * MxRemoteActivity for that contact, unless the contact is unbound and its entry has expired, in
 * which case the entry is removed instead. Back while the filter box has focus clears the filter.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.MxRemoteActivity;
import cn.com.dormetra.ui.adapter.RemoteAdapter;
import cn.com.dormetra.ui.entity.RemoteBeen;
import cn.com.dormetra.ui.layout.ClearEditText;
import cn.com.dormetra.util.RemoteManager;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.contact.BoxOrderInfo;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;

import java.util.Set;

public class RemoteListFragment extends BaseFragment {

	private ListView listView;

	private RemoteAdapter adapter;

	private ClearEditText filterEdit;
	



	@Override
	public void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.lv_remote);

		TextView emptyView = (TextView)rootView.findViewById(R.id.tv_empty_view);
		filterEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);
		listView.setEmptyView(emptyView);

		// initAdapter runs after filterEdit has been found, so createAdapter seeds the adapter
		// with the box's current text rather than the empty fallback.
		initAdapter();
	}

	void initAdapter() {
		adapter = this.createAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The text is captured once here. The refilter after the box-order reply therefore uses
		// the filter as it was at resume, even if the user has typed since.
		final String filterText = filterEdit.getText().toString();

		// The list is filtered at once from local data, and the request below triggers a second
		// pass once it succeeds.
		adapter.filter(filterText);
		BoxOrderInfo.requestBoxOrder(new MHOperationCallback.JsonCallback() {
			@Override
			public void onSuccess(JsonObject result) {
				// The reply may arrive after the fragment has detached. The null check skips the
				// refresh in that case, and otherwise the adapter update is posted to the UI
				// thread.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.filter(filterText);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorCode, JsonObject result) {
				WidgetUtil.showToast("网络异常，请重试");
			}
		});

		if (filterEdit != null) {
			String filter = filterEdit.getText().toString();
			// Focus moves to the list only when no filter is typed, so the edit box keeps focus
			// while a filter is active.
			if (TextUtils.isEmpty(filter)) {
				listView.requestFocus();
			}
		}

	}

	@Override
	public boolean handleKey(int keyCode,KeyEvent event) {


		// Returning true consumes the back key after the filter is cleared. Returning false lets
		// the host handle back as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && filterEdit != null && filterEdit.hasFocus()) {
			System.out.println("不居中");
			filterEdit.setText("");
			listView.requestFocus();
			return true;
		}
		return false;

	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		WidgetUtil.hideSoftInput(getActivity(), filterEdit);
	}

	public RemoteAdapter createAdapter() {
		// An empty filter is used when filterEdit is not yet set.
		String filter = filterEdit == null ? "" : filterEdit.getText()
				.toString();
		RemoteAdapter adapter = new RemoteAdapter(getActivity(), filter);
		return adapter;
	}

	@Override
	public void setupViews(Activity host, View rootView) {


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filter = filterEdit.getText().toString();

				// 过滤为空时隐藏键盘，ListView获取焦点
				if (TextUtils.isEmpty(filter)) {
					hideSoftInput();
					listView.requestFocus();
				}
				openRemoteItem(view, position);
			}
		});

		// 输入变化时刷新列表过滤
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				adapter.filter(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void openRemoteItem(View v, int position) {
		RemoteBeen been = (RemoteBeen) listView.getItemAtPosition(position);
		String memberId = been.getId();
		MHIContact contact = ContactUtil.getContact(memberId);

		Set<MHIContact> contactSet = BoxOrderInfo.contactOrderMap.keySet();
		// A contact counts as bound only if it is a box and either matches filter(false, true) or
		// has an entry in the box order map. Bound items skip the expiry check entirely.
		boolean isBindContact = contact.isBox()
				&& (contact.matchesFilter(false, true) || contactSet
						.contains(contact));

		// 如果isBindContact为true表示已经绑定
		if (!isBindContact) {
			// 如果已经过期
			long expriyTime = been.getExpiryTime();
			long currentTime = System.currentTimeMillis();
			MxLog.debugObjects(expriyTime, currentTime);
			// For example, an expiry of 1000 with a current time of 2000 counts as expired. The
			// remote is then removed, the list is refiltered with the current text, and nothing is
			// opened.
			if (expriyTime < currentTime) {
				WidgetUtil.showToast("已过期.请重新扫描");
				RemoteManager.getInstance().removeRemote(memberId);
				adapter.filter(filterEdit.getText().toString());
				return;

			}
		}

		Intent intent = new Intent(getActivity(), MxRemoteActivity.class);
		// memberId is passed as a Long, so Long.valueOf throws NumberFormatException if the id is
		// not numeric.
		intent.putExtra("contact_id", Long.valueOf(memberId));
		intent.putExtra("scaned_box", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
	}


	@Override
	public int getLayoutResId() {
		return R.layout.layout_remote_list;

	}
}
