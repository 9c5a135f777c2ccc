/*
 * Takes a LessonCourseConfig, asks the server for the opt_number of its bean's course, and passes
 * the completed config on. Its type matches the final callback of startLesson, which
 * loadCourseConfig completes with null whenever loading fails. The three package-private fields
 * have no constructor and must be assigned before onResult runs, because every path dereferences
 * errorCallback or callback.
 */
package com.telvilix.mhsdk.lesson;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.contact.ContactRequestUtil;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;

    //ret = 10004: 非当天的课程，无法发起
    class CourseOptNumberCallback implements SundryUtil.IGenericCallback1<LessonCourseConfig> {
        LessonBean lessonBean;
        MHOperationCallback.ErrorMessageCallback errorCallback;
        SundryUtil.IGenericCallback1 callback;
        @Override
        public void onResult(final LessonCourseConfig lessonCourseConfig) {
            // loadCourseConfig reports its failures as a null config, which becomes an error with
            // code -1 here.
            if (lessonCourseConfig == null) {
                errorCallback.onFailure(-1, "lessonCourseConfig == null");
                return;
            }
            final LessonBean lessonBeanNew = lessonCourseConfig.getBean();

            // Checks the bean from the config before it is used.
            if (lessonBeanNew == null) {
                errorCallback.onFailure(-1, "lessonBeanNew == null");
                return;
            }

            // The reply's ret decides the outcome. With 0, data.opt_number is stored on the config
            // and the same config object is forwarded. With 10004 or any other value, the server's
            // ret is passed on with a fixed message.
            ContactRequestUtil.getCourseOptNumber(lessonBeanNew.getCourseId(), new HttpJsonObjectCallback(true) {
                @Override
                protected void onSuccess(@Nullable JsonObject jsonObject) {
                    super.onSuccess(jsonObject);
                    JsonObject data = GsonUtil.getJsonObject(jsonObject, "data");
                    int ret = GsonUtil.getInt(jsonObject,"ret",0);
                    String opt_number = GsonUtil.getString(data, "opt_number");
                    if (ret == 0) {
                        lessonCourseConfig.setOptNumber(opt_number);
                        callback.onResult(lessonCourseConfig);
                    } else if (ret == 10004) {
                            errorCallback.onFailure(ret, "\u975e\u5f53\u5929\u8bfe\u7a0b\uff0c\u65e0\u6cd5\u53d1\u8d77\u4e1a\u52a1");
                    } else {
                        errorCallback.onFailure(ret, "\u67e5\u8be2\u4e1a\u52a1\u53f7\u5931\u8d25");
                    }
                }

                @Override
                protected void onFailure(int code, @Nullable JsonObject jsonObject) {
                    // A transport-level failure reports the callback's code before the base
                    // handler runs.
                    errorCallback.onFailure(code, "\u67e5\u8be2\u4e1a\u52a1\u53f7\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
                    super.onFailure(code, jsonObject);
                }
            });
        }
    }
