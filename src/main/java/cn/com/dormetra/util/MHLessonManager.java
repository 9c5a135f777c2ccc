/*
 * Keeps one process-wide lesson list that setLessons replaces as a whole and getLessonByNumber
 * scans. Both lock on the instance, so a lookup never sees a half-filled list.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.lesson.LessonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当天的课程表，按课程编号查找课程
 */
public class MHLessonManager {

    private static final MHLessonManager instance = new MHLessonManager();

    private final List<LessonBean> lessons = new ArrayList<>();

    public static MHLessonManager getInstance() {
        return instance;
    }

    /**
     * 取到课程表时(GetPrimaryScheduleService.queryLessonSchedule)换上其中的课程
     */
    public synchronized void setLessons(List<LessonBean> list) {
        lessons.clear();
        if (list != null) {
            lessons.addAll(list);
        }
    }

    /**
     * 编号与课程id相同的课程，没有时返回null
     */
    public synchronized LessonBean getLessonByNumber(String number) {
        for (LessonBean lesson : lessons) {
            // A null number throws here. With duplicate course ids, the first lesson in list order
            // is returned.
            if (number.equals(lesson.getCourseId())) {
                return lesson;
            }
        }
        return null;
    }
}
