/*
 * Shared state of the conference timetable chain: each step fills a field, and the ResultCallback
 * methods report how the chain ended.
 */
package com.telvilix.mhsdk.lesson;

import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

//会议课程表
abstract class ConfLessonContext implements MHChainOfResponsibilityHandler.ResultCallback {

    public String orgUuid;
    public int statusCode;
    public TimeTableInfo timeTable;
    public RequestQueryConfCourse.SuccessRsp courseInfo;
}
