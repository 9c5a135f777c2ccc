/*
 * Chain step that queries the org's conference course types by context.orgUuid, stores the parsed
 * reply in context.courseInfo and then proceeds; a failed request or a nonzero ret ends the chain
 * through LessonRequestCallback.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

/**
 * The conference course types of the org.
 */
class ConfCourseQueryHandler extends MHChainOfResponsibilityHandler<ConfLessonContext> {
    ConfCourseQueryHandler(MHChainOfResponsibilityHandler<ConfLessonContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        MHRequestExecutor.execute(new RequestQueryConfCourse(context.orgUuid, new LessonRequestCallback(context) {
            @Override
            boolean onReply(JsonObject data) {
                // The whole reply object, not its "data" member, is parsed into SuccessRsp.
                context.courseInfo = GsonUtil.fromJsonElement(data, RequestQueryConfCourse.SuccessRsp.class);
                proceed();
                return true;
            }
        }));
    }
}
