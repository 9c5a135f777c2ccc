/*
 * Shows a contact list in which the user picks contacts, and passes each choice to the host
 * activity instead of keeping the selection here. Factories set a group, display flags and a
 * box-type mode, either directly on fields or through an arguments bundle that initView reads
 * before the base setup runs. initView also requests the box order and reloads the list once it
 * arrives. Taps on contacts, groups, devices, the address header and the empty-box item each go to
 * an ISelectInterface method when the activity implements it, and are otherwise ignored.
 */
package cn.com.dormetra.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.ContactAdapter;
import cn.com.dormetra.ui.adapter.ContactAdapterForSelect;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.contact.BoxOrderInfo;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.util.MHOperationCallback;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragmentForSelect extends ContactListFragment {
	/**
	 * Implemented by the host activity to receive selection events; every forwarding method below
	 * checks for it with instanceof and does nothing when it is absent.
	 */
	public interface ISelectInterface {
		/**
		 * 选中了一个通讯录项目（设备列表/分组列表/联系人列表
		 * @param contact 选中的联系人
		 * @return 若返回true，则表示Activity处理过了，将不再予以处理。
		 */
		boolean onSelectContact(MHIContact contact);

		void addToSelection(MHIContact contact);

		void removeFromSelection(MHIContact contact);

		void onSelectDevices();

		void onSelectGroupEntry();

		void onSelectGroup(MHIGroup group);

		/**
		 * 点击了地址簿表头
		 */
		void onHeaderAddressClick();

		/**
		 * 选择了空框选择项
		 */
		void onSelectNullBoxType();
	}


	/**
	 * When true, the friend check in onContactItemClick never refuses a tap.
	 */
	private boolean allowToSelectPeerRemoved;
	/**
	 * Null means no group: getContactList then uses box-order or base contacts, and reloadContacts
	 * leaves selectedContacts alone.
	 */
	MHIGroup group;
	private String groupId;
	/**
	 * Box-type mode keeps the own box in group member lists, picks the box-type adapter unless
	 * device contacts are shown, and shows the empty-box item in the empty view.
	 */
	private boolean selectBoxType;

	/**
	 * Sets fields directly and sets no arguments bundle, so getArguments returns null in initView
	 * and these values are kept as set here.
	 */
	public static ContactListFragmentForSelect newInstanceForGroup(String groupid,
																   boolean showRealNameGroups,
																   boolean allowToSelectPeerRemoved,
																   boolean isShowDeviceContact) {
		ContactListFragmentForSelect ret = new ContactListFragmentForSelect();
		ret.groupId = groupid;
		ret.group = GroupUtil.findGroup(groupid);
		ret.showRealNameGroups = showRealNameGroups;
		ret.allowToSelectPeerRemoved = allowToSelectPeerRemoved;
		ret.showDevicesContact =isShowDeviceContact;

		return ret;
	}

	/**
	 * Stores the same four values as newInstanceForGroup; selectBoxType keeps its default of
	 * false.
	 */
	public static ContactListFragmentForSelect newInstanceForGroupWithFlag(String groupid,
																			boolean showRealNameGroups,
																			boolean allowToSelectPeerRemoved,
																			boolean isShowDeviceContact,
																			boolean isBoxType) {
		ContactListFragmentForSelect ret = new ContactListFragmentForSelect();
		ret.groupId = groupid;
		ret.group = GroupUtil.findGroup(groupid);
		ret.showRealNameGroups = showRealNameGroups;
		ret.allowToSelectPeerRemoved = allowToSelectPeerRemoved;
		ret.showDevicesContact =isShowDeviceContact;

		return ret;
	}

	public static ContactListFragmentForSelect newInstanceForGroupWithBoxType(String groupid,
																  boolean showRealNameGroups,
																  boolean allowToSelectPeerRemoved,
																  boolean isShowDeviceContact,
																  boolean isBoxType,
																  boolean isShowHeader) {
		ContactListFragmentForSelect ret = new ContactListFragmentForSelect();
		ret.groupId = groupid;
		ret.group = GroupUtil.findGroup(groupid);
		ret.showRealNameGroups = showRealNameGroups;
		ret.allowToSelectPeerRemoved = allowToSelectPeerRemoved;
		ret.showDevicesContact =isShowDeviceContact;
		ret.showAddressHeader = isShowHeader;
		ret.selectBoxType = isBoxType;

		return ret;
	}

	/**
	 * These values are read back in initView; selectBoxType is not written here.
	 */
	public static ContactListFragmentForSelect newInstanceFromArguments(
			String groupid,
			boolean showRealNameGroups,
			boolean allowToSelectPeerRemoved,
			boolean isShowDeviceContact,
			boolean isShowHeader) {

		ContactListFragmentForSelect ret = new ContactListFragmentForSelect();

		Bundle mArguments = new Bundle();

		// Each key must match the one initView reads; a mismatched key silently yields that key's
		// default there.
		mArguments.putString("groupid", groupid);
		mArguments.putBoolean("showRealNameGroups", showRealNameGroups);
		mArguments.putBoolean("allowToSelectPeerRemoved", allowToSelectPeerRemoved);
		mArguments.putBoolean("showDevicesContact", isShowDeviceContact);
		mArguments.putBoolean("isShowAddressItem", isShowHeader);

		ret.setArguments(mArguments);

		return ret;
	}

	@Override
	public void initView(View v) {
		// Only instances built with a bundle have arguments; the field-setting factories leave
		// this null and skip the block.
		Bundle args = getArguments();
		if (args != null)
		{
			groupId = args.getString("groupid",null);
			group = GroupUtil.findGroup(groupId);
			showRealNameGroups = args.getBoolean("showRealNameGroups",false);
			allowToSelectPeerRemoved = args.getBoolean("allowToSelectPeerRemoved",false);
			showDevicesContact = args.getBoolean("showDevicesContact",false);
			// The header flag falls back to true when the key is absent.
			showAddressHeader = args.getBoolean("isShowAddressItem",true);
            // Defaults to false when the key is absent.
            selectBoxType = args.getBoolean("isSelectBoxType");
		}

		// The box order is requested each time the view is set up; on success reloadContacts is
		// queued through runWhenReady rather than called from the callback, and on failure only a
		// toast is shown and the list stays as loaded.
		BoxOrderInfo.requestBoxOrder(new MHOperationCallback.JsonCallback() {
			@Override
			public void onSuccess(JsonObject jsonObject) {
				runWhenReady(new Runnable() {
					@Override
					public void run() {
						reloadContacts();
					}
				});
			}

			@Override
			public void onFailure(int errCode, JsonObject jsonObject) {
				WidgetUtil.showToast("\u83b7\u53d6\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
			}
		});

		super.initView(v);
	}

	/**
	 * Without a group, device mode returns the box-order contacts (null until the order map
	 * exists) and other modes use the base list. With a group, the members are fetched, the own
	 * box is dropped unless in box-type mode, and a new ArrayList is returned.
	 */
	@Override
	List<MHIContact> getContactList() {
		if (group == null) {
            if (showDevicesContact) {
                return getOrderedContacts();
            } else {
                return super.getContactList();
            }
        }
		List<MHIContact> contactList = group.getMembers(9999);
		if(!selectBoxType){//在通信等列表中，不需要把 框 放到联系人列表中
			contactList.remove(ContactUtil.getMyBox());
		}
		return new ArrayList<MHIContact>(contactList);
	}

	/**
	 * 获取 BoxOrderInfo 中记录的联系人列表，未加载时返回 null
	 */
	protected List<MHIContact> getOrderedContacts() {
		// Returns null when the map has not been created, an empty list when it is empty, and
		// otherwise its keys in the map's iteration order; the map's values are not used.
		List<MHIContact> contactList = new ArrayList<MHIContact>();
        if (BoxOrderInfo.contactOrderMap == null) {
            return null;
        }
		if(BoxOrderInfo.contactOrderMap.size() > 0) {
			for (MHIContact mhiContact : BoxOrderInfo.contactOrderMap.keySet()) {
				contactList.add(mhiContact);
			}
		}

		return contactList;
	}

	/**
	 * Passes the activity as IGetInfoInterface when it implements it, else null. Device mode
	 * passes no selection list, box-type mode uses the overload with the extra true flag, and the
	 * remaining case gets the plain select adapter.
	 */
	@Override
	ContactAdapter createAdapter() {
		ContactAdapterForSelect.IGetInfoInterface iGetInfoInterface = null;
		if (getActivity() instanceof ContactAdapterForSelect.IGetInfoInterface) {
			iGetInfoInterface = (ContactAdapterForSelect.IGetInfoInterface) getActivity();
		}
		ContactAdapter listAdapter;
		if(showDevicesContact){
			listAdapter = new ContactAdapterForSelect(contacts,getActivity(),filteredContacts,null,iGetInfoInterface,true,true);
		}else if (selectBoxType) {//框选择界面
			listAdapter = new ContactAdapterForSelect(contacts, getActivity(), filteredContacts, selectedContacts,true,iGetInfoInterface);
		}else {
			listAdapter = new ContactAdapterForSelect(contacts, getActivity(), filteredContacts, selectedContacts, iGetInfoInterface);
		}
		
		return listAdapter;
	}

	@Override
	View createHeaderView() {
		View headerView = super.createHeaderView();
		headerView.findViewById(R.id.layout_new_contact).setVisibility(View.GONE);
		headerView.findViewById(R.id.layout_group).setVisibility(View.GONE);
		return headerView;
	}


	/**
	 * The empty-box item is shown only in box-type mode; visibility is set in both branches, so it
	 * does not depend on the layout's initial state.
	 */
	@Override
	View createEmptyView() {
		View emptyView=super.createEmptyView();

        if(!selectBoxType) {
            emptyView.findViewById(R.id.layout_null).setVisibility(View.GONE);
        }else{
            emptyView.findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
        }
		return emptyView;
	}

	/**
	 * This and the handlers below only forward to the activity; with no ISelectInterface host,
	 * taps on these entries have no effect.
	 */
	@Override
	void onGroupEntryClick() {
		if (getActivity() instanceof ISelectInterface) {
			((ISelectInterface) getActivity()).onSelectGroupEntry();
		}
	}

	@Override
	protected void onGroupClick(MHIGroup group) {
		if (getActivity() instanceof ISelectInterface) {
			((ISelectInterface) getActivity()).onSelectGroup(group);
		}
	}

	@Override
	void onDevicesClick() {
		if (getActivity() instanceof ISelectInterface) {
			((ISelectInterface) getActivity()).onSelectDevices();
		}
	}

	@Override
	void onHeaderAddressClick2() {
		if (getActivity() instanceof ISelectInterface) {
			((ISelectInterface) getActivity()).onHeaderAddressClick();
		}
	}

	@Override
	void onNullBoxTypeClick() {
		if (getActivity() instanceof ISelectInterface) {
			((ISelectInterface) getActivity()).onSelectNullBoxType();
		}
	}

	/**
	 * The activity may consume the tap first. A disabled checkbox ends handling, and the friend
	 * check may refuse the tap with a toast. Only after that is the checkbox toggled and the
	 * activity told to add or remove the contact.
	 */
	@Override
	void onContactItemClick(AdapterView<?> parent, View view, int position, long id, final MHIContact contact) {
		if (getActivity() instanceof ISelectInterface) {
			if (((ISelectInterface) getActivity()).onSelectContact(contact)) {
				return;
			}
		}
		ContactAdapter.ViewHolder holder = (ContactAdapter.ViewHolder) view.getTag();
		if (!holder.checkBox.isEnabled()) {
			return;
		}

		// The click is refused only when all of these hold: the contact fails the friend filter,
		// it is not in the box order, removed peers are not allowed, and canCallAndChat is false.
		if (!contact.matchesFilter(true, false)
				&& (BoxOrderInfo.contactOrderMap == null || BoxOrderInfo.contactOrderMap.size() <= 0||!BoxOrderInfo.contactOrderMap.keySet().contains(contact))
				&& !allowToSelectPeerRemoved
				&& contact.canCallAndChat()==false
				) {
			WidgetUtil.showToast("\u60a8\u8fd8\u4e0d\u662fTA\u7684\u597d\u53cb\u3002\u8bf7\u5148\u53d1\u9001\u597d\u53cb\u9a8c\u8bc1\u8bf7\u6c42\uff0c\u5bf9\u65b9\u901a\u8fc7\u540e\u624d\u80fd\u901a\u8bdd\u548c\u804a\u5929\u3002");
			return;
		}

		// The checkbox's current state decides the direction, not selectedContacts. It is flipped
		// by hand after the activity is told.
		if (holder.checkBox.isChecked()) {
			deselectContact(contact);
			holder.checkBox.setChecked(false);
		} else {
            selectContact(contact);
			holder.checkBox.setChecked(true);
		}
		// Refreshes the list only when selectedContacts is non-null and holds the contact.
		if (this.selectedContacts != null && this.selectedContacts.contains(contact)) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * In group mode selectedContacts is cleared after every base reload, including the one queued
	 * when the box order arrives.
	 */
	@Override
	void reloadContacts() {
		super.reloadContacts();
		if (this.group != null) {
			selectedContacts = null;
		}
	}

	/**
	 * Only forwards to the activity; nothing is stored in this fragment.
	 */
	public void selectContact(MHIContact contact) {

		if (getActivity() instanceof ISelectInterface) {
			((ISelectInterface) getActivity()).addToSelection(contact);
		}
	}

	public void deselectContact(MHIContact contact) {

		if (getActivity() instanceof ISelectInterface) {
			((ISelectInterface) getActivity()).removeFromSelection(contact);
		}
	}


}
