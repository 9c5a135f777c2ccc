/*
 * Lets the user pick departments and contacts from the enterprise address list, with the hosting
 * activity holding the selection through ISelectInterface. initViews reads the selection options
 * from the fragment arguments, hides the action layout, and pushes the initial address into the
 * activity. Department checkboxes, the select-all box and contact-row taps all forward their
 * changes to that activity. When the activity does not implement ISelectInterface, those forwards
 * are skipped. Contact rows still flip their checkbox after passing the enable and filter checks.
 */
package cn.com.dormetra.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import cn.com.dormetra.ui.adapter.DepartmentAdapter;
import cn.com.dormetra.ui.adapter.EnterpriseAddressAdapter;
import cn.com.dormetra.ui.adapter.EnterpriseAddressAdapterForSelect;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.contact.BoxOrderInfo;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Set;

public class EnterpriseAddressFragmentForSelect extends EnterpriseAddressFragment {

    /**
     * Read from the "groupid" argument, and null when the argument is missing.
     */
    private String groupId;
    /**
     * Looked up from groupId in initViews.
     */
    MHIGroup group;
    /**
     * When true, onContactItemClick lets every contact through the friend check, whatever its
     * filter or box-order state.
     */
    private boolean allowSelectPeerRemoved;
    /**
     * Read from "isSelectBoxType", and false when absent. While false, the user's own contact
     * cannot be toggled.
     */
    private boolean selectBoxType;

    /**
     * The keys written here must match the ones initViews reads back. The two option names differ
     * in wording ("allowSelectPeerRemoved" against the "allowToSelectPeerRemoved" key), so key on
     * the string and not on the field name.
     */
    public static EnterpriseAddressFragmentForSelect newInstance(
        String groupId,
        boolean showRealNameGroups, boolean allowToSelectPeerRemoved, boolean showDevicesContact) {
        EnterpriseAddressFragmentForSelect fragment = new EnterpriseAddressFragmentForSelect();
        Bundle args = new Bundle();
        args.putString("groupid", groupId);
        args.putBoolean("showRealNameGroups", showRealNameGroups);
        args.putBoolean("allowToSelectPeerRemoved", allowToSelectPeerRemoved);
        args.putBoolean("showDevicesContact", showDevicesContact);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The inherited showRealNameGroups and showDevicesContact fields are assigned before
     * super.initViews runs, so they already hold the argument values during that call.
     */
    @Override public void initViews(View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getString("groupid", null);
            group = GroupUtil.findGroup(groupId);
            showRealNameGroups =
                arguments.getBoolean("showRealNameGroups", false);
            allowSelectPeerRemoved =
                arguments.getBoolean("allowToSelectPeerRemoved", false);
            showDevicesContact = arguments.getBoolean("showDevicesContact", false);
            selectBoxType = arguments.getBoolean("isSelectBoxType");
        }
        super.initViews(rootView);
        if (actionLayout != null) {
            actionLayout.setVisibility(View.GONE);
        }
        // Toggling select-all passes the whole getAllAddress() value to selectAddress or
        // removeAddress at once, through checkedChangeListener below.
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        // Seeds the activity's selection with the starting address, so the list opens with that
        // address already selected.
        if (getActivity() instanceof ISelectInterface) {
            ((ISelectInterface) getActivity()).selectAddress(getInitialAddress());
        }
    }

    /**
     * Shows the row's checkbox and syncs it with the activity's selected-address set. It then
     * wires the box so user toggles add or remove this row's address.
     */
    @Override
    public void onBindDepartment(DepartmentAdapter.ViewHolder holder, final String address) {
        if (holder != null) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (getActivity() instanceof ISelectInterface) {
                ISelectInterface iSelectInterface = (ISelectInterface) getActivity();
                // With an empty address, or an empty selection set, the checkbox is left in
                // the state the new row was inflated with.
                if (iSelectInterface != null && !StringUtil.isEmpty(address) &&
                    iSelectInterface.getSelectAddress() != null &&
                    iSelectInterface.getSelectAddress().size() > 0) {
                    if (iSelectInterface.getSelectAddress().contains(address)) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
            }
            // Set after the checked state is applied, so applying it does not fire the listener.
            // Each department row is built fresh (refreshList), so no earlier listener is attached.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // While select-all is on, single departments cannot be toggled: the box is
                    // flipped back, and CompoundButton does not call this listener again from
                    // within its own call.
                    if (selectAllCheckBox.isChecked()) {
                        WidgetUtil.showToast("\u5df2\u7ecf\u5168\u9009\uff0c\u65e0\u6cd5\u9009\u62e9\u90e8\u95e8");
                        holder.checkBox.setChecked(!isChecked);
                        return;
                    }
                    // The contains checks keep the activity's set from receiving a duplicate add,
                    // or a remove for an address it does not hold.
                    if (isChecked) {
                        if (getActivity() instanceof ISelectInterface) {
                            ISelectInterface iSelectInterface =
                                (ISelectInterface) getActivity();
                            if (!iSelectInterface.getSelectAddress().contains(address)) {
                                iSelectInterface.selectAddress(address);
                            }
                        }
                    } else {
                        if (getActivity() instanceof ISelectInterface) {
                            ISelectInterface iSelectInterface =
                                (ISelectInterface) getActivity();
                            if (iSelectInterface.getSelectAddress().contains(address)) {
                                iSelectInterface.removeAddress(address);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The activity is passed to the adapter as its info provider only when it implements the
     * interface; otherwise the adapter gets null.
     */
    @Override public EnterpriseAddressAdapter createAdapter() {
        EnterpriseAddressAdapterForSelect.IGetInfoEnterpriseAddressInterface
            iEnterpriseAddressInterface = null;
        if (getActivity() instanceof EnterpriseAddressAdapterForSelect.IGetInfoEnterpriseAddressInterface) {
            iEnterpriseAddressInterface =
                (EnterpriseAddressAdapterForSelect.IGetInfoEnterpriseAddressInterface) getActivity();
        }
        return new EnterpriseAddressAdapterForSelect(getActivity(), contacts,
            iEnterpriseAddressInterface);
    }

    /**
     * Does nothing unless the activity implements ISelectInterface.
     */
    public void selectContact(MHIContact contact) {
        if (getActivity() instanceof ISelectInterface)
            ((ISelectInterface) getActivity()).addToSelection(contact);
    }

    /**
     * Does nothing unless the activity implements ISelectInterface.
     */
    public void deselectContact(MHIContact contact) {
        if (getActivity() instanceof ISelectInterface)
            ((ISelectInterface) getActivity()).removeFromSelection(contact);
    }

    /**
     * The activity can take over the tap: if its onSelectContact returns true, the row is left
     * untouched.
     */
    @Override void onContactItemClick(AdapterView<?> parent, View view, int position, long id,
        MHIContact contact) {
        if (getActivity() instanceof ISelectInterface && (((ISelectInterface) getActivity()).onSelectContact(
            contact))) {
            return;
        }
        EnterpriseAddressAdapter.ViewHolder holder = (EnterpriseAddressAdapter.ViewHolder) view
            .getTag();
        // A disabled checkbox marks a row that cannot be toggled, so the tap is ignored.
        if (!holder.checkBox.isEnabled()) {
            return;
        }
        // A contact passes if it matches the filter, has a box order or canCallAndChat, or if
        // removed peers are allowed. Even then, the user's own contact needs box-select mode.
        if (contact.matchesFilter(true, false) || (BoxOrderInfo.contactOrderMap.size() > 0
            && BoxOrderInfo.contactOrderMap.keySet().contains(contact)) ||
            allowSelectPeerRemoved || contact.canCallAndChat()) {
            //符合条件 放行
            if (!selectBoxType && contact.isMyself()) {
                return; //如果是云盒，删除状态也可进行选择
            }
        } else {
            WidgetUtil.showToast("\u60a8\u8fd8\u4e0d\u662fTA\u7684\u597d\u53cb\u3002\u8bf7\u5148\u53d1\u9001\u597d\u53cb\u9a8c\u8bc1\u8bf7\u6c42\uff0c\u5bf9\u65b9\u901a\u8fc7\u540e\u624d\u80fd\u901a\u8bdd\u548c\u804a\u5929\u3002");
            return;
        }

        // The row's current checkbox state sets the direction. A checked row is deselected in the
        // activity and then unchecked; an unchecked row is selected and then checked.
        if (holder.checkBox.isChecked()) {
            deselectContact(contact);
            holder.checkBox.setChecked(false);
        } else {
            selectContact(contact);
            holder.checkBox.setChecked(true);
        }
    }

    /**
     * Contract the hosting activity implements to own the selection. Addresses are kept as a
     * string set, and contacts are added and removed one at a time.
     */
    public interface ISelectInterface {
        void removeAddress(String address);

        void selectAddress(String selectAddresses);

        Set<String> getSelectAddress();

        boolean onSelectContact(MHIContact member);

        void addToSelection(MHIContact contact);

        void removeFromSelection(MHIContact member);
    }

    /**
     * Applies select-all in one step, passing getAllAddress() to the activity. Single department
     * toggles are refused while this box is checked.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener =
        new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (getActivity() instanceof ISelectInterface) {
                        ((ISelectInterface) getActivity()).selectAddress(getAllAddress());
                    }
                } else {
                    if (getActivity() instanceof ISelectInterface) {
                        ((ISelectInterface) getActivity()).removeAddress(getAllAddress());
                    }
                }
            }
        };
}
