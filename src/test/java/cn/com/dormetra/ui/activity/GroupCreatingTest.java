/*
 * Robolectric test, with its setup inherited from LoggedInApp, that creates groups through two
 * screens and then polls the SDK's cached groups for the result. First it opens the 群组 tab, picks
 * contact 1003 in GroupCreatingActivity and confirms with menu item 1. Then it ticks the 市场部
 * department on the 信访 screen and confirms the same way. The two private helpers find list rows:
 * one finds a department's view holder among the header rows, the other finds a contact's position
 * by its id.
 */
package cn.com.dormetra.ui.activity;

import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.DepartmentAdapter;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 群组 tab's first row creates a group with the contacts picked; 首页's 信访 one with the members of
 * the departments ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCreatingTest extends LoggedInApp {

    @Test
    public void groupTabsFirstRowCreatesAGroupWithThePickedContact() throws Exception {
        // Contact 1003 must be known to the SDK before the picker opens; getContact is called
        // later without a timeout.
        assertTrue(MHCore.getInstance().getContactService().getContactWithTimeout(1003, 5000) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(2).performClick();
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        groups.performItemClick(null, 0, 0);
        GroupCreatingActivity creating = Robolectric.buildActivity(GroupCreatingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        final ListView contacts = (ListView) creating.findViewById(R.id.lv_contacts);
        // The picker fills its list asynchronously, so the row is polled for before its position
        // is read and clicked.
        assertTrue(LoginActivityTest.waitFor(() -> rowOf(contacts, 1003) >= 0));
        int row = rowOf(contacts, 1003);
        contacts.performItemClick(contacts.getAdapter().getView(row, null, contacts), row, 0);
        assertTrue(shadowOf(creating).clickMenuItem(1));

        // Creation completes after the menu click returns, so the cached groups are polled until a
        // group named 王律师 holds contact 1003.
        assertTrue(LoginActivityTest.waitFor(() -> {
            for (MHIGroup group : MHCore.getInstance().getGroupService().getCachedGroups()) {
                if ("王律师".equals(group.getName()) && group.isMember(MHCore.getInstance().getContactService().getContact(1003))) {
                    return true;
                }
            }
            return false;
        }));

        // 首页 → 信访 → 发起群组: the members of the ticked 市场部 are in the group created
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rl_justice_petition).performClick();
        GroupCreatingFromAddressActivity petition = Robolectric.buildActivity(GroupCreatingFromAddressActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ListView address = (ListView) petition.findViewById(R.id.list_contact);
        // Departments appear only once the address list has loaded, hence the wait before the
        // holder's checkbox is clicked.
        assertTrue(LoginActivityTest.waitFor(() -> department(address, "市场部") != null));
        department(address, "市场部").checkBox.performClick();
        assertTrue(shadowOf(petition).clickMenuItem(1));
        // An exact count of 5 is required, so a larger group that merely includes 1002 and 2005
        // does not pass.
        assertTrue(LoginActivityTest.waitFor(() -> {
            for (MHIGroup group : MHCore.getInstance().getGroupService().getCachedGroups()) {
                if (group.getMemberCount() == 5 && group.isMember(MHCore.getInstance().getContactService().getContact(1002))
                        && group.isMember(MHCore.getInstance().getContactService().getContact(2005))) {
                    return true;
                }
            }
            return false;
        }));
    }

    /**
     * The row of the department whose name starts with the text, among the list's header rows.
     */
    private static DepartmentAdapter.ViewHolder department(ListView list, String name) {
        // Only header rows are scanned. Each row is inflated anew by getView with no recycled
        // view, and its tag is read as the holder. A prefix match lets text after the department's
        // name still match.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            Object holder = list.getAdapter().getView(i, null, list).getTag();
            if (holder instanceof DepartmentAdapter.ViewHolder
                    && ((DepartmentAdapter.ViewHolder) holder).nameView.getText().toString().startsWith(name)) {
                return (DepartmentAdapter.ViewHolder) holder;
            }
        }
        return null;
    }

    /**
     * Positions come from getItemAtPosition, so they count header rows the same way
     * performItemClick does; -1 means no row holds the contact.
     */
    private static int rowOf(ListView list, long contactId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MHIContact && ((MHIContact) item).getId() == contactId) {
                return i;
            }
        }
        return -1;
    }
}
