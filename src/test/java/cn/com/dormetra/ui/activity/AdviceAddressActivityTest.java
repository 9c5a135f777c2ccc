package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legal-services address book (the 通讯录 tab's AdvisoryAddressFragment) of a logged-in user
 * lists the first level below its root, from the server stand-in; a law firm's lawyer opens the
 * contact's detail, with the phone and organisation the server holds; a search that finds no one
 * tells so.
 */
@RunWith(RobolectricTestRunner.class)
public class AdviceAddressActivityTest {

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void addressBookLeadsToALawyersDetail() throws Exception {
        server = LoginActivityTest.loggedIn();

        AdviceAddressActivity book = Robolectric.buildActivity(AdviceAddressActivity.class).setup().visible().get();
        final ListView list = (ListView) book.findViewById(R.id.list_contact);
        // Server answers arrive asynchronously, so this waits until the first level is in the
        // adapter.
        assertTrue(LoginActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));

        assertTrue(LoginActivityTest.waitFor(() -> row(list, "明理律师事务所") >= 0));
        // A firm's row opens its level inside the same list, so the lawyer is looked for in the
        // same ListView.
        list.getChildAt(row(list, "明理律师事务所")).performClick();
        assertTrue(LoginActivityTest.waitFor(() -> row(list, "王静") >= 0));
        int lawyer = row(list, "王静");
        // performItemClick, not performClick, so the list's item-click listener runs with the
        // row's position and id.
        list.performItemClick(list.getChildAt(lawyer), lawyer, list.getItemIdAtPosition(lawyer));
        // The detail screen is built from the intent the book started, as the system would build
        // it.
        Intent detail = shadowOf(book).getNextStartedActivity();
        View screen = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().visible().get()
                .getWindow().getDecorView();
        assertEquals("13800000003", ((TextView) screen.findViewById(R.id.tv_contact_tel)).getText().toString());
        assertEquals("明理律师事务所", ((TextView) screen.findViewById(R.id.tv_contact_org)).getText().toString());

        ((EditText) book.findViewById(R.id.filter_edit)).setText("钱多多");
        assertTrue(LoginActivityTest.waitFor(() -> "该成员不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The position of the list's row whose text starts with the name, or -1.
     */
    private static int row(ListView list, String name) {
        // Without a measure and layout pass the rows are not children yet. A height of 10000 px
        // makes every row of a short list a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Department rows and contact rows keep their text in different views, so both are
            // tried; a row lacking one gives null for it.
            for (int id : new int[]{R.id.tv_departmentName, R.id.contact_name}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null && text.getText().toString().startsWith(name)) {
                    // This is the child index, which equals the adapter position only while the
                    // first visible row is position 0.
                    return i;
                }
            }
        }
        return -1;
    }
}
