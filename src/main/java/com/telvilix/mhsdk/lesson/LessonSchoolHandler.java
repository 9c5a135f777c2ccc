/*
 * Chain step that queries the school for the current user's dn, stores the reply's data.uuid in
 * context.schoolUuid and proceeds.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

/**
 * The school above this terminal's class, whose timetable the next step reads.
 */
class LessonSchoolHandler extends MHChainOfResponsibilityHandler<LessonContext> {
    LessonSchoolHandler(MHChainOfResponsibilityHandler<LessonContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        MHIContact myself = MHCore.getInstance().getContactService().getMyself();
        // Unlike LessonOrgHandler, a missing current contact does not stop this step; the request
        // goes out with a null dn.
        MHRequestExecutor.execute(new RequestLessonSchool("school", myself == null ? null : myself.getDn(), new LessonRequestCallback(context) {
            @Override
            boolean onReply(JsonObject data) {
                JsonObject school = GsonUtil.getJsonObject(data, "data");
                // Returning false on a reply without a data object makes the callback end the
                // chain with onFailure.
                if (school == null) {
                    return false;
                }
                context.schoolUuid = GsonUtil.getString(school, "uuid");
                proceed();
                return true;
            }
        }));
    }
}
