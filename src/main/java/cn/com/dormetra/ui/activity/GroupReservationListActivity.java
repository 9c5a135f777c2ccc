/*
 * Shows the user's scheduled conferences in a list and opens a schedule's detail page in
 * H5Activity when a row is tapped. Each onResume asks the server for the schedules, then rebuilds
 * the adapter from the list held by MySchedulesHandler, so returning to the screen refreshes the
 * list.
 */
package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.GroupReservationAdapter;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.contact.ContactRequestUtil;
import com.telvilix.mhsdk.group.GroupScheduleBean;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.MySchedulesHandler;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.Comparator;
import java.util.List;

/**
 * 预约会议列表
 */

public class GroupReservationListActivity extends BaseActivity {

    GroupReservationAdapter adapter;

    @BindView(R.id.group_reservation_listview)
    ListView mListView;

    /**
     * Orders groups by getNameWithPinyin in ascending string order.
     */
    private Comparator<MHIGroup> groupComparator = new Comparator() {
        @Override
        public int compare(Object obj, Object obj2) {
            return compareGroups((MHIGroup) obj, (MHIGroup) obj2);
        }

        public int compareGroups(MHIGroup mHIGroup, MHIGroup mHIGroup2) {
            return mHIGroup.getNameWithPinyin().compareTo(mHIGroup2.getNameWithPinyin());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle("我的会议预约");
        }
    }


    /**
     * Reloading here rather than in onCreate refreshes the list each time the screen comes back to
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSchedules();

    }

    private void loadSchedules() {
        // The callback's boolean is only logged; the list itself is read from the
        // MySchedulesHandler singleton.
        ContactRequestUtil.requestMySchedules(new SundryUtil.IGenericCallback1<Boolean>() {
            @Override
            public void onResult(Boolean isHasSchedule) {
                MxLog.infoObjects("isHasSchedule",isHasSchedule);
                List<GroupScheduleBean> scheduleBeanList = MySchedulesHandler.getInstance().getSchedules();
                // A null list shows the empty toast and keeps whatever adapter was set before. An
                // empty list shows the same toast but still installs an empty adapter, which
                // clears the screen.
                if (scheduleBeanList == null) {
                    WidgetUtil.showToast("暂无预约会议");
                    return;
                }
                if (scheduleBeanList.size() <= 0) {
                    WidgetUtil.showToast("暂无预约会议");
                }

                adapter = new GroupReservationAdapter(GroupReservationListActivity.this, scheduleBeanList);
                mListView.setAdapter(adapter);

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (adapter == null) {
                            return;
                        }

                        // The tapped row's schedule builds the detail URL: the mx.scheduleUrl
                        // system property or a default base, then the schedule id and
                        // ?type=Detail.
                        GroupScheduleBean scheduleBean = (GroupScheduleBean) adapter.getItem(position);
                        if (scheduleBean == null) {
                            return;
                        }

                        Intent intent = new Intent(GroupReservationListActivity.this, H5Activity.class);
                        String url = System.getProperty("mx.scheduleUrl", "http://schedule.example/common/#/scheduleDetail/")
                                + scheduleBean.getScheduleId() + "?type=Detail";
                        intent.putExtra("url", url);
                        // When getPgmHost returns one fixed address, the URL is replaced by a test
                        // server's detail URL for the same schedule. The group id is passed in
                        // both cases.
                        if ("203.0.113.10".equals(MHServerHosts.getInstance().getPgmHost())) {
                            url = "http://schedule-test.example/common/#/scheduleDetail/" + scheduleBean.getScheduleId() + "?type=Detail";
                            intent.putExtra("url", url);
                        }
                        intent.putExtra("groupId", scheduleBean.getGroupId());
                        startActivity(intent);
                    }
                });

            }
        });

    }


    @Override
    public int getResID() {
        return R.layout.activity_group_reservation_list;
    }
}
