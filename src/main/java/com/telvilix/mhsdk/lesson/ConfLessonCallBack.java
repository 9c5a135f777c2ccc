package com.telvilix.mhsdk.lesson;

/**
 * Result of queryConfLessonSchedule; onError gets a user-facing message.
 */
public interface ConfLessonCallBack {
    /**
     * courseInfo is the course reply read for orgUuid.
     */
    void onLoaded(TimeTableInfo timeTable, RequestQueryConfCourse.SuccessRsp courseInfo, String orgUuid);

    void onError(String error);
}
