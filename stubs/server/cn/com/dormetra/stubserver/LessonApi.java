// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lessons (/mhcourse/*) and conference courses (/mhconfcourse/*): a school's timetable, a class's
 * lessons of a week (each course row has its weekday), course config templates, a course's group
 * and its start (a new opNumber), the conference timetable and the conference course types of an
 * org. Rows are in the store's tables timetable, course, courseConfig, confTimetable and
 * confCourseType.
 */
class LessonApi {

    private final PlatformServer server;
    private final Store store;

    LessonApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("/mhcourse/timetable/query", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                return rows("timetable", "schoolUUID", Store.str(body, "schoolUUID"));
            }
        });
        server.on("/mhconfcourse/timetable/query", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                return rows("confTimetable", null, null);
            }
        });
        server.on("/mhconfcourse/type/query", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                return rows("confCourseType", "UUID", Store.str(body, "uuid"));
            }
        });
        server.on("/mhcourse/course/query", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) throws ParseException {
                // the class's courses on the days from start to end, each with its date
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final Calendar day = Calendar.getInstance();
                day.setTime(format.parse(Store.str(body, "start")));
                final Calendar end = Calendar.getInstance();
                end.setTime(format.parse(Store.str(body, "end")));
                final JsonArray data = new JsonArray();
                for (; !day.after(end); day.add(Calendar.DAY_OF_MONTH, 1)) {
                    final int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                    for (JsonObject course : store.table("course")) {
                        if (Store.str(course, "classUuid").equals(Store.str(body, "classUUID"))
                                && Store.str(course, "week").equals(String.valueOf(weekday))) {
                            final JsonObject lesson = course.deepCopy();
                            lesson.addProperty("date", format.format(day.getTime()));
                            data.add(lesson);
                        }
                    }
                }
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        server.on("/mhcourse/confer/config/template/query/by/id", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonArray data = new JsonArray();
                for (JsonObject config : store.table("courseConfig")) {
                    if (Store.array(body, "templateId").contains(config.get("id"))) {
                        data.add(config);
                    }
                }
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        server.on("/mhcourse/query/groupid", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject course = store.row("course", "courseId", Store.str(body, "course_id"));
                if (course == null) {
                    return PlatformServer.ret(10002, "课程不存在");
                }
                final JsonObject data = new JsonObject();
                data.addProperty("id", Store.str(course, "courseId"));
                data.addProperty("group_id", Store.str(course, "groupId"));
                data.add("backTerminals", Store.array(course, "backTerminals"));
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        server.on("/mhcourse/begin/course", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject course = store.row("course", "courseId", Store.str(body, "course_id"));
                if (course == null) {
                    return PlatformServer.ret(10002, "课程不存在");
                }
                final String opNumber = "OP" + store.nextId();
                course.addProperty("opNumber", opNumber);
                course.addProperty("starter", me);
                final JsonObject data = new JsonObject();
                data.addProperty("opt_number", opNumber);
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
    }

    /**
     * {"ret":0,"data":[the rows of the table whose field has the value (all when field is null)]}.
     */
    private JsonObject rows(String table, String field, String value) {
        final JsonArray data = new JsonArray();
        for (JsonObject row : store.table(table)) {
            if (field == null || Store.str(row, field).equals(value)) {
                data.add(row);
            }
        }
        final JsonObject reply = PlatformServer.ok();
        reply.add("data", data);
        return reply;
    }
}
