/*
 * Names the request "mhconfcourse.timetable.query" with a matching URL path; it adds no fields and
 * hands the callback straight to RequestByJson.
 */
package com.telvilix.mhsdk.lesson;

import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestConfTimeTable extends RequestByJson {

    RequestConfTimeTable(ICallback callback) {
        super(callback);
    }

    @Override
    public String getName() {
        return "mhconfcourse.timetable.query";
    }

    @Override
    public String getUrlPath() {
        return "/mhconfcourse/timetable/query";
    }
}
