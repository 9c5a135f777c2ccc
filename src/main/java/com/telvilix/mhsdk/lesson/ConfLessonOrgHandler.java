package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

/**
 * The org this terminal belongs to, whose conference courses the last step reads.
 */
class ConfLessonOrgHandler extends MHChainOfResponsibilityHandler<ConfLessonContext> {
    ConfLessonOrgHandler(MHChainOfResponsibilityHandler<ConfLessonContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        MHIContact myself = MHCore.getInstance().getContactService().getMyself();
        if (myself == null) {
            context.onFailure();
            return;
        }
        MHRequestExecutor.execute(new RequestLessonOrg(myself.getDn(), myself.getUuid(), new LessonRequestCallback(context) {
            @Override
            boolean onReply(JsonObject data) {
                JsonObject org = GsonUtil.getJsonObject(data, "data");
                if (org == null) {
                    return false;
                }
                context.orgUuid = GsonUtil.getString(org, "uuid");
                proceed();
                return true;
            }
        }));
    }
}
