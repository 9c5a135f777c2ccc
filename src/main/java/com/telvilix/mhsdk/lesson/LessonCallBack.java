/*
 * Receives either the loaded timetable and course info, or an error message.
 */
package com.telvilix.mhsdk.lesson;

public interface LessonCallBack {
    void onLoaded(TimeTableInfo timeTableInfo, LessonCourseInfo4 courseInfo, String groupId, String classUuid);

    void onError(String error);
}
