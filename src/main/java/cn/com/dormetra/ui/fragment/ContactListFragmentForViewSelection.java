/*
 * Lists the contacts already selected in a ContactSelectActivity, reusing the select fragment with
 * the filter bar, divider, bottom bar and header group entry hidden.
 */
package cn.com.dormetra.ui.fragment;

import android.os.Bundle;
import android.view.View;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.ContactSelectActivity;
import cn.com.dormetra.ui.adapter.ContactAdapter;
import cn.com.dormetra.ui.adapter.ContactAdapterForSelect;

import com.telvilix.mhsdk.contact.MHIContact;

import java.util.ArrayList;

public class ContactListFragmentForViewSelection extends ContactListFragmentForSelect {

	/**
	 * An empty bundle makes initView take each key's default, so the address header shows and the
	 * other flags stay false.
	 */
	public static ContactListFragmentForViewSelection newInstance() {
		ContactListFragmentForViewSelection ret = new ContactListFragmentForViewSelection();

		Bundle mArguments = new Bundle();
		ret.setArguments(mArguments);

		return ret;
	}


	@Override
	public void initView(View v) {
		super.initView(v);
		filterBar.setVisibility(View.GONE);
		v.findViewById(R.id.filter_divider).setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
	}

	@Override
	View createHeaderView() {
		View headerView = super.createHeaderView();
		headerView.findViewById(R.id.layout_group).setVisibility(View.GONE);
		return headerView;
	}

	/**
	 * Returns null unless hosted by a ContactSelectActivity. The activity's selection is copied
	 * into a new list used as the filtered list, and no selection list is passed.
	 */
	@Override
	ContactAdapter createAdapter() {
		if (!(getActivity() instanceof ContactSelectActivity)) {
			return null;
		}
		ContactSelectActivity selectActivity = (ContactSelectActivity) getActivity();
		ArrayList<MHIContact> newSelectedFilteredContacts = new ArrayList<>(selectActivity.getSelectedContacts());
		ContactAdapter listAdapter = new ContactAdapterForSelect(contacts, selectActivity, newSelectedFilteredContacts, null, selectActivity);
		return listAdapter;
	}
}
