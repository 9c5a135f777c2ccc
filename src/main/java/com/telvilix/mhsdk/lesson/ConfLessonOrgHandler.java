package com.telvilix.mhsdk.lesson;

import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

/**
 * The org this terminal belongs to, whose conference courses the last step reads. LessonOrgHandler
 * reads it; its uuid is passed on.
 */
class ConfLessonOrgHandler extends MHChainOfResponsibilityHandler<ConfLessonContext> {
    ConfLessonOrgHandler(MHChainOfResponsibilityHandler<ConfLessonContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        // A one-step LessonOrgHandler on its own LessonContext. Only classUuid is carried over;
        // groupId is dropped.
        new LessonOrgHandler(null).handle(new LessonContext() {
            @Override
            public void onSuccess() {
                context.orgUuid = classUuid;
                proceed();
            }

            @Override
            public void onFailure() {
                // Failure of the inner step ends this chain too.
                context.onFailure();
            }
        });
    }
}
