/*
 * Chain step that turns the week offset into Monday and Sunday dates as yyyy-MM-dd strings,
 * queries the lessons of context.classUuid in that range for the current user's dn, stores the
 * parsed reply in context.courseInfo and proceeds.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The class's lessons of one week: this week moved by startWeekOffset weeks, Monday to Sunday.
 */
class LessonCourseQueryHandler extends MHChainOfResponsibilityHandler<LessonContext> {
    private final int startWeekOffset;

    LessonCourseQueryHandler(int startWeekOffset, MHChainOfResponsibilityHandler<LessonContext> next) {
        super(next);
        this.startWeekOffset = startWeekOffset;
    }

    @Override
    protected void handle() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        // Monday as first day keeps the later set inside the current week: from a Sunday, setting
        // MONDAY goes back six days, where a Sunday-first week would go forward one. With offset
        // -1 on a Wednesday, add gives last week's Wednesday, set gives that week's Monday, and
        // six days on is its Sunday.
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.add(Calendar.WEEK_OF_YEAR, startWeekOffset);
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String start = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 6);
        String end = format.format(day.getTime());

        // With no current contact the request is still sent, with a null dn.
        MHIContact myself = MHCore.getInstance().getContactService().getMyself();
        MHRequestExecutor.execute(new RequestLessonCourseQuery(start, end, context.classUuid,
                myself == null ? null : myself.getDn(), new LessonRequestCallback(context) {
            @Override
            boolean onReply(JsonObject data) {
                context.courseInfo = GsonUtil.fromJsonElement(data, LessonCourseInfo4.class);
                proceed();
                return true;
            }
        }));
    }
}
