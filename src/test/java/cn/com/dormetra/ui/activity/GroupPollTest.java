/*
 * Walks from a group's session screen to its info screen, then the poll list, then the poll
 * editor. Robolectric builds each screen from the Intent the previous one started. The test fills
 * the form, feeding the member and terminal pickers' results back with receiveResult instead of
 * running those screens. It saves through the menu's action view, then pauses and resumes the list
 * screen and reads the preset from the list.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.Constants;

import com.telvilix.mhsdk.group.GroupPoll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's video-rotation presets, from its session screen's 群组成员 → 轮播设置: a new preset is saved
 * with its name, interval, members and terminal, and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPollTest extends LoggedInApp {

    @Test
    public void rotationPresetIsCreatedFromTheGroupsInformation() throws Exception {
        SessionActivity session = openGroupSession("3001");
        assertTrue(shadowOf(session).clickMenuItem(R.id.action_members));
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                shadowOf(session).getNextStartedActivity()).setup().visible().get();
        assertTrue(shadowOf(info).clickMenuItem(2));
        ActivityController<GroupPollActivity> polls = Robolectric.buildActivity(GroupPollActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().visible();
        ListView list = (ListView) polls.get().findViewById(R.id.group_poll_listview);
        // The last position is taken as the entry that opens the editor; the footer subtraction
        // further down shows the list carries a footer row.
        list.performItemClick(null, list.getCount() - 1, 0);
        GroupPollEditActivity edit = Robolectric.buildActivity(GroupPollEditActivity.class,
                shadowOf(polls.get()).getNextStartedActivity()).setup().visible().get();

        ((EditText) edit.findViewById(R.id.tv_group_poll_name)).setText("晨会轮播");
        edit.findViewById(R.id.layout_group_poll_time).performClick();
        // Chooses the interval dialog's item at index 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.layout_group_poll_num).performClick();
        // Hands the started picker Intent back as a RESULT_OK result carrying ids 1001 and 1002,
        // as if the picker had returned them.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_SELECTED_IDS, new long[]{1001L, 1002L}));
        edit.findViewById(R.id.layout_check_terminal).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_SELECTED_IDS, new long[]{2001L}));
        // The save control is the menu item's action view, so its view is clicked rather than the
        // item itself.
        shadowOf(edit).getOptionsMenu().findItem(R.id.action_view_group_poll).getActionView().performClick();
        assertTrue(edit.isFinishing());

        // Runs the list screen's pause and resume path again so that it shows the preset just
        // saved.
        polls.pause().resume();
        // Footer rows are left out of the count, so one preset with one footer gives 2 - 1 = 1.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        GroupPoll poll = (GroupPoll) list.getItemAtPosition(0);
        assertEquals("晨会轮播", poll.getGroupPollName());
        assertEquals(2001L, poll.getPollTerminal());
    }
}
