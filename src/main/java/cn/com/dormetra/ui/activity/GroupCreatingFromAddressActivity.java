/*
 * Creates a group from an enterprise address book. Departments ticked in the fragment are held as
 * address strings in selectedAddresses, while single contacts still go through the inherited
 * selection list. On confirm, ticked departments are resolved to members by one request, merged
 * with the single picks and passed to createGroup. With no departments it goes straight to the
 * parent's path.
 */
package cn.com.dormetra.ui.activity;

import android.app.Fragment;
import android.support.annotation.Nullable;

import cn.com.dormetra.ui.fragment.EnterpriseAddressFragmentForSelect;
import cn.com.dormetra.util.EnterpriseAddBookManager;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MHOperationCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 从地址簿发起群组(信访)：在EnterpriseAddressFragmentForSelect中选部门和成员，创建同GroupCreatingActivity
 */
public class GroupCreatingFromAddressActivity extends GroupCreatingActivity implements EnterpriseAddressFragmentForSelect.ISelectInterface {

    /**
     * A set, so ticking the same department twice keeps one entry; the fragment reads it back
     * through getSelectAddress.
     */
    private final Set<String> selectedAddresses = new HashSet<>();

    @Override
    Fragment createFragment() {
        return EnterpriseAddressFragmentForSelect.newInstance(null, false, false, false);
    }

    /**
     * 所选成员加上勾选部门的成员(不重复，不含自己)
     */
    @Override
    void finishWithSelection() {
        // Copied so that removing null below leaves the set the fragment sees untouched.
        Set<String> departments = new HashSet<>(selectedAddresses);
        // 打开时的地址(根部门尚未取到时为null)不是部门
        departments.remove(null);
        if (departments.isEmpty()) {
            // Single picks only: createGroup runs on getSelectedContacts directly.
            super.finishWithSelection();
            return;
        }
        EnterpriseAddBookManager.requestMembersOfDepartments(departments, new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject result) {
                super.onSuccess(result);
                // A copy, so adding department members does not change the picker's own selection.
                List<MHIContact> members = new ArrayList<>(getSelectedContacts());
                // A null result adds no members; createGroup still runs with the single picks and
                // toasts if they are empty.
                List<MHIContact> found = result == null ? null : EnterpriseAddBookManager.parseDepartmentMemberContacts(result);
                for (int i = 0; found != null && i < found.size(); i++) {
                    // Example: picks [A] and a department returning [A, me, B] give members [A,
                    // B].
                    if (!found.get(i).isMyself() && !members.contains(found.get(i))) {
                        members.add(found.get(i));
                    }
                }
                createGroup(members);
            }

            @Override
            public void onFailure(int error, @Nullable JsonObject failureData) {
                super.onFailure(error, failureData);
                // No group creation is tried after a failed member request.
                WidgetUtil.showToast("创建失败，请重试");
            }
        });
    }

    @Override
    public void removeAddress(String address) {
        selectedAddresses.remove(address);
    }

    @Override
    public void selectAddress(String address) {
        selectedAddresses.add(address);
    }

    @Override
    public Set<String> getSelectAddress() {
        return selectedAddresses;
    }
}
