/*
 * Thin wrappers that pass order, course and schedule requests to MHRequestExecutor. The first
 * three hand the caller's callback straight through. requestMySchedules flattens the nested
 * response into GroupScheduleBean objects, stores them in MySchedulesHandler, and tells the caller
 * on the main thread whether any exist.
 */
package com.telvilix.mhsdk.contact;

import com.telvilix.mhsdk.group.GroupScheduleBean;
import com.telvilix.mhsdk.group.MySchedulesHandler;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * contact 包中不属于联系人服务的请求
 */
public class ContactRequestUtil {

    /**
     * 订单详情 (order, devices)
     */
    public static void requestOrderInfo(String oid, MHOperationCallback.JsonCallback callback) {
        // The caller's JsonCallback is wrapped in HttpJsonObjectCallback, so it receives the
        // parsed JSON object.
        MHRequestExecutor.execute(new RequestFetchOrder(oid, new HttpJsonObjectCallback(callback, false)));
    }

    /**
     * 课程所属的群组 (data.group_id)
     */
    public static void getCourseInfo(String courseId, HttpJsonObjectCallback callback) {
        MHRequestExecutor.execute(new RequestCourseGroup(courseId, callback));
    }

    /**
     * 开始课程, 得到会议操作号 (data.opt_number)
     */
    public static void getCourseOptNumber(String courseId, HttpJsonObjectCallback callback) {
        MHRequestExecutor.execute(new RequestCourseOpNum(courseId, callback));
    }

    /**
     * 取自己的会议日程存入 MySchedulesHandler; 在主线程回调是否有日程 (失败时为 false)
     */
    public static void requestMySchedules(final SundryUtil.IGenericCallback1<Boolean> callback) {
        MHRequestExecutor.execute(new RequestMySchedule(String.valueOf(ContactUtil.getMyContactId()),
                new HttpCallback1<RequestMySchedule.SuccessRsp>() {
                    @Override
                    protected void onSuccess(RequestMySchedule.SuccessRsp data) {
                        // Flattened across groups: for example, two ScheduleData entries, the
                        // first with 2 schedules and the second with null schedules, give 2 beans
                        // and a result of true.
                        final List<GroupScheduleBean> schedules = new ArrayList<>();
                        if (data != null && data.data != null) {
                            for (RequestMySchedule.SuccessRsp.ScheduleData scheduleData : data.data) {
                                // A group without a schedule list is skipped instead of throwing.
                                if (scheduleData.schedules == null)
                                    continue;
                                for (RequestMySchedule.SuccessRsp.GroupSchedule s : scheduleData.schedules) {
                                    schedules.add(new GroupScheduleBean(s.schid, s.groupid, s.title, s.conf_start_time, s.meetingdesc));
                                }
                            }
                        }
                        // Stored even when empty, so a successful reply with no schedules clears
                        // the earlier ones.
                        MySchedulesHandler.getInstance().setSchedules(schedules);
                        onResult(!schedules.isEmpty());
                    }

                    @Override
                    protected void onError(int code) {
                        // On error the stored schedules are left as they were; only false is
                        // reported.
                        onResult(false);
                    }

                    private void onResult(final boolean hasSchedule) {
                        // Both the success path and the error path go through here, so the caller
                        // is always answered on the main thread and may touch the UI.
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(hasSchedule);
                            }
                        });
                    }
                }));
    }
}
