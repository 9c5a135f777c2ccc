/*
 * Fetches the school's timetable for context.schoolUuid as one step of the lesson chain, stores
 * the parsed TimeTableInfo in the shared LessonContext, and only then lets the chain continue.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

/**
 * The school's timetable (the sections of a day).
 */
class LessonTimeTableHandler extends MHChainOfResponsibilityHandler<LessonContext> {
    LessonTimeTableHandler(MHChainOfResponsibilityHandler<LessonContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        MHRequestExecutor.execute(new RequestTimeTable(context.schoolUuid, new LessonRequestCallback(context) {
            @Override
            boolean onReply(JsonObject data) {
                // Stored before proceed() so later steps can read context.timeTableInfo; the chain
                // is not continued from here unless onReply runs.
                context.timeTableInfo = GsonUtil.fromJsonElement(data, TimeTableInfo.class);
                proceed();
                return true;
            }
        }));
    }
}
