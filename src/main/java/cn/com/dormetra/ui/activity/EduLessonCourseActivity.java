/*
 * Loads this week's lesson schedule once, when the layout is built, and shows it in a grid of nine
 * cells per row. The schedule service callback stores the lessons in MHLessonManager and then
 * posts to the main thread, which replaces the adapter's list and notifies it. The adapter reads
 * that same list, so the list is changed only on the main thread. Errors are shown as a toast.
 */
package cn.com.dormetra.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.widget.LessonGridView;
import cn.com.dormetra.util.MHLessonManager;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.lesson.GetPrimaryScheduleService;
import com.telvilix.mhsdk.lesson.LessonBean;
import com.telvilix.mhsdk.lesson.LessonCallBack;
import com.telvilix.mhsdk.lesson.LessonCourseInfo4;
import com.telvilix.mhsdk.lesson.TimeTableInfo;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育版的主界面：本周课程表，每行9格(LessonGridView)
 */
public class EduLessonCourseActivity extends BaseActivity {

    LessonGridView lessonGridView;
    /**
     * Flat list of cells in row order; the grid layout relies on every row holding exactly nine
     * entries, the first being the time column.
     */
    private final List<LessonBean> lessons = new ArrayList<>();

    @Override
    public int getResID() {
        return R.layout.activity_edu_lesson_course;
    }

    @Override
    public void initLayout() {
        getActionBar().setTitle("课程表");
        lessonGridView = (LessonGridView) findViewById(R.id.grid_lesson);
        lessonGridView.setAdapter(adapter);
        // The request is asynchronous; the grid stays empty until onLoaded posts its update.
        GetPrimaryScheduleService.getInstance().queryLessonSchedule(0, new LessonCallBack() {
            @Override
            public void onLoaded(TimeTableInfo timeTableInfo, final LessonCourseInfo4 courseInfo, String groupId, String classUuid) {
                // Stored in the shared manager on the callback's thread, before the UI copy below
                // is made.
                MHLessonManager.getInstance().setLessons(courseInfo.getLessonList());
                ThreadUtil.postMain(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first makes a repeated load replace the cells rather than
                        // append to them.
                        lessons.clear();
                        if (courseInfo.getLessonList() != null) {
                            lessons.addAll(courseInfo.getLessonList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(String error) {
                WidgetUtil.showToast(error);
            }
        });
    }

    /**
     * A field initializer runs when the activity is constructed, before initLayout, so the adapter
     * already exists when setAdapter is called.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return lessons.size();
        }

        @Override
        public Object getItem(int position) {
            return lessons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycling works because every cell is a plain TextView created here.
            TextView view = convertView == null ? new TextView(EduLessonCourseActivity.this) : (TextView) convertView;
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(120);
            // Worked example: position 18 gives 18 % 9 = 0, the first cell of the third row, so it
            // shows the start time; position 20 shows the course name, or nothing for a
            // placeholder bean.
            LessonBean bean = lessons.get(position);
            // The first cell of a row shows the start time, the others the course.
            view.setText(position % 9 == 0 ? bean.getStartTime() : bean.isNullView() ? "" : bean.getCourseName());
            return view;
        }
    };
}
