package cn.com.dormetra.ui.activity;

import android.app.Fragment;
import android.content.Intent;

import cn.com.dormetra.ui.fragment.ContactListFragmentForSelect;
import cn.com.dormetra.util.Constants;

import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;

import java.util.List;

/**
 * 从群组(extra "groupid")中选联系人：extra "title"为标题，"boxtype"为选盒子(可选"空")，
 * "multi-select"为false时点一项即返回，"selectedIdList"为已选的id。结果同ContactSelectActivity，
 * 选了"空"时另带"isSelectNullBoxType"
 */
public class PickContactActivity extends ContactSelectActivity {

    private boolean multiSelect;

    @Override
    public void initLayout() {
        Intent intent = getIntent();
        multiSelect = intent.getBooleanExtra("multi-select", false);
        List<Long> selectedIds = (List<Long>) intent.getSerializableExtra("selectedIdList");
        if (selectedIds != null) {
            for (Long id : selectedIds) {
                MHIContact contact = ContactUtil.getContact(id);
                if (contact != null) {
                    getSelectedContacts().add(contact);
                }
            }
        }
        super.initLayout();
        if (intent.getStringExtra("title") != null) {
            getActionBar().setTitle(intent.getStringExtra("title"));
        }
    }

    @Override
    Fragment createFragment() {
        Intent intent = getIntent();
        return ContactListFragmentForSelect.newInstanceForGroupWithBoxType(intent.getStringExtra("groupid"),
                false, false, false, intent.getBooleanExtra("boxtype", false), false);
    }

    @Override
    public boolean onSelectContact(MHIContact contact) {
        if (multiSelect) {
            return false;
        }
        getSelectedContacts().clear();
        getSelectedContacts().add(contact);
        finishWithSelection();
        return true;
    }

    @Override
    public void onSelectNullBoxType() {
        Intent data = new Intent();
        data.putExtra(Constants.KEY_SELECTED_IDS, new long[]{0});
        data.putExtra("isSelectNullBoxType", true);
        setResult(RESULT_OK, data);
        finish();
    }
}
