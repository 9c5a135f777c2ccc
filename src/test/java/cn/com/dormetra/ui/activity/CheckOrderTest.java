/*
 * Walks the terminal-claim flow from the My Devices screen. Menu item 1 opens the order lookup, an
 * order number is submitted, the order's devices row is opened, and once the fetch button is
 * enabled it is pressed and its confirmation dialog is accepted. Each hand-off builds the next
 * activity from the intent the previous one started. At the end, a fresh My Devices screen is
 * built from the order screen's started intent, and its remote list must show 2002.
 */
package cn.com.dormetra.ui.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的设备 → 领用会议终端: an order looked up by its number, and its terminals claimed, which then
 * are listed under 我的设备.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckOrderTest extends LoggedInApp {

    @Test
    public void claimedOrdersTerminalsAreListedUnderMyDevices() throws Exception {
        MyDevicesActivity devices = MyDevicesTest.openMyDevices();
        // clickMenuItem returns true only if the item was handled, so this also checks that menu
        // item 1 exists.
        assertTrue(shadowOf(devices).clickMenuItem(1));
        CheckOrderActivity order = Robolectric.buildActivity(CheckOrderActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup().visible().get();
        ((EditText) order.findViewById(R.id.et_order)).setText("20261201002");
        order.findViewById(R.id.btn_submit).performClick();
        // The wait ends once the lookup's answer has filled in the layout that holds the order's
        // devices.
        assertTrue(LoginActivityTest.waitFor(() -> order.findViewById(R.id.layout_devices_info) != null));
        order.findViewById(R.id.layout_devices_info).performClick();
        assertTrue(LoginActivityTest.waitFor(() -> order.findViewById(R.id.btn_fetch) != null
                && order.findViewById(R.id.btn_fetch).isEnabled()));
        // each step covers the one below it and takes its touches
        ViewGroup steps = (ViewGroup) order.findViewById(R.id.layout_container);
        // Every step must have a background and be clickable; otherwise a touch would pass through
        // it to the step beneath.
        for (int i = 0; i < steps.getChildCount(); i++) {
            assertTrue(steps.getChildAt(i).getBackground() != null && steps.getChildAt(i).isClickable());
        }
        order.findViewById(R.id.btn_fetch).performClick();
        // The fetch asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peek leaves the intent queued, so the next line can still take it.
        assertTrue(LoginActivityTest.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        MyDevicesActivity claimed = Robolectric.buildActivity(MyDevicesActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().visible().get();
        final ListView list = (ListView) claimed.findViewById(R.id.lv_remote);
        assertTrue(LoginActivityTest.waitFor(() -> MyDevicesTest.rowOf(list, "2002") >= 0));
    }
}
