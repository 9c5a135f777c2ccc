/*
 * Opens the main screen, taps the view with id 4 and then the reservation entry, and builds the
 * list screen from the Intent that was started. It waits for the list to fill from the server,
 * then checks the single booked schedule's id and group.
 */
package cn.com.dormetra.ui.activity;

import android.widget.ListView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.group.GroupScheduleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的 → 我的会议预约 lists the meetings booked in my groups, from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupReservationListTest extends LoggedInApp {

    @Test
    public void myReservationsListTheBookedMeeting() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(4).performClick();
        main.findViewById(R.id.layout_my_reservation).performClick();
        GroupReservationListActivity reservations = Robolectric.buildActivity(GroupReservationListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        final ListView list = (ListView) reservations.findViewById(R.id.group_reservation_listview);
        // The adapter can still be null when the screen opens; waitFor polls up to 200 times, 50
        // ms apart, idling the main looper each time.
        assertTrue(LoginActivityTest.waitFor(() -> list.getAdapter() != null && list.getCount() == 1));
        GroupScheduleBean schedule = (GroupScheduleBean) list.getItemAtPosition(0);
        assertEquals("S3001-1", schedule.getScheduleId());
        assertEquals("3001", schedule.getGroupId());
    }
}
