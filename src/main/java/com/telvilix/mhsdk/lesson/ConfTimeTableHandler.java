/*
 * Chain step that fetches the conference timetable, taking no input from the context, stores the
 * parsed reply in context.timeTable and proceeds; a failure goes to the context's onFailure
 * through LessonRequestCallback.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

/**
 * The timetable of conference courses.
 */
class ConfTimeTableHandler extends MHChainOfResponsibilityHandler<ConfLessonContext> {
    ConfTimeTableHandler(MHChainOfResponsibilityHandler<ConfLessonContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        MHRequestExecutor.execute(new RequestConfTimeTable(new LessonRequestCallback(context) {
            @Override
            boolean onReply(JsonObject data) {
                context.timeTable = GsonUtil.fromJsonElement(data, TimeTableInfo.class);
                // proceed comes after the store so that later steps see context.timeTable.
                proceed();
                return true;
            }
        }));
    }
}
