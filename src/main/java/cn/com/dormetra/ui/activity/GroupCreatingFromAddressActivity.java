package cn.com.dormetra.ui.activity;

import android.app.Fragment;

import cn.com.dormetra.ui.fragment.EnterpriseAddressFragmentForSelect;

import java.util.HashSet;
import java.util.Set;

/**
 * 从地址簿发起群组(信访)：在EnterpriseAddressFragmentForSelect中选部门和成员，创建同GroupCreatingActivity
 */
public class GroupCreatingFromAddressActivity extends GroupCreatingActivity implements EnterpriseAddressFragmentForSelect.ISelectInterface {

    private final Set<String> selectedAddresses = new HashSet<>();

    @Override
    Fragment createFragment() {
        return EnterpriseAddressFragmentForSelect.newInstance(null, false, false, false);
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
