/*
 * Chain step that asks for the org of the current user by dn and uuid, copies the reply's
 * data.uuid into classUuid and data.groupId into groupId, then proceeds.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

/**
 * The class (org) this terminal belongs to: its uuid and its group.
 */
class LessonOrgHandler extends MHChainOfResponsibilityHandler<LessonContext> {
    LessonOrgHandler(MHChainOfResponsibilityHandler<LessonContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        MHIContact myself = MHCore.getInstance().getContactService().getMyself();
        // Without a current contact no request is made and the chain ends at onFailure.
        if (myself == null) {
            context.onFailure();
            return;
        }
        MHRequestExecutor.execute(new RequestLessonOrg(myself.getDn(), myself.getUuid(), new LessonRequestCallback(context) {
            @Override
            boolean onReply(JsonObject data) {
                JsonObject org = GsonUtil.getJsonObject(data, "data");
                // A reply without a data object counts as failure: returning false makes
                // LessonRequestCallback call onFailure.
                if (org == null) {
                    return false;
                }
                context.classUuid = GsonUtil.getString(org, "uuid");
                context.groupId = GsonUtil.getString(org, "groupId");
                proceed();
                return true;
            }
        }));
    }
}
