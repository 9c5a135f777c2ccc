/*
 * Carries results along the lesson-schedule handler chain; queryLessonSchedule subclasses it and
 * reads timeTableInfo, courseInfo, groupId and classUuid.
 */
package com.telvilix.mhsdk.lesson;

import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

//课程表
abstract class LessonContext implements MHChainOfResponsibilityHandler.ResultCallback {

    public String classUuid;
    public int statusCode;
    public TimeTableInfo timeTableInfo;
    public LessonCourseInfo4 courseInfo;
    public String groupId;
    public String courseId;
    public String schoolUuid;
}
