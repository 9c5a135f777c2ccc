/*
 * Loads class schedules and starts lessons through one shared instance. Each schedule query builds
 * a chain of handlers, calls handle on the outermost one with a context object, and turns the
 * context's outcome into a LessonCallBack or ConfLessonCallBack call. startLesson runs three
 * asynchronous steps in order: it fetches the course info, loads the conference group the course
 * names, then fetches the configuration template and folds it into a LessonCourseConfig. Errors go
 * to the error callback, except in the configuration step, which reports them as a null result.
 * The only field is the course info kept from the last successful lesson-schedule query.
 */
package com.telvilix.mhsdk.lesson;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.RequestCreateGroupConf;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.contact.ContactRequestUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.MHIGroupService;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GetPrimaryScheduleService {

    /**
     * Every lesson-schedule query that reaches onSuccess overwrites this with whatever course info
     * its context holds, null included.
     */
    private LessonCourseInfo4 courseInfo;

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM creates INSTANCE
     * lazily and once, without explicit locking.
     */
    private static class SingletonInstance {
        private static final GetPrimaryScheduleService INSTANCE = new GetPrimaryScheduleService();
    }

    public static GetPrimaryScheduleService getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void queryLessonSchedule(int startWeekOffset, LessonCallBack callback) {
        //构建处理链
        LessonCourseQueryHandler courseQueryHandler = new LessonCourseQueryHandler(startWeekOffset, null);
        // Each handler wraps the one built just before it. handle is called on LessonOrgHandler,
        // the outermost, and the course query handler, built with null, is innermost.
        LessonTimeTableHandler timeTableHandler = new LessonTimeTableHandler(courseQueryHandler);
        LessonSchoolHandler schoolHandler = new LessonSchoolHandler(timeTableHandler);
        LessonOrgHandler orgHandler = new LessonOrgHandler(schoolHandler);
        //开始查询课表
        orgHandler.handle(new LessonContext() {
            @Override
            public void onSuccess() {
                // Inside the anonymous context the bare name courseInfo is the inherited context
                // field, which shadows the service field. This line copies the chain's result onto
                // the singleton.
                GetPrimaryScheduleService.this.courseInfo = courseInfo;
                // Success needs both the timetable and the course info; groupId and classUuid are
                // passed through even when null.
                if (timeTableInfo != null && GetPrimaryScheduleService.this.courseInfo != null) {
                    if (callback != null) {
                        callback.onLoaded(timeTableInfo, GetPrimaryScheduleService.this.courseInfo, groupId, classUuid);
                    }
                } else {
                    callback.onError("\u6570\u636e\u8fd4\u56de\u5f02\u5e38");
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onError("\u6570\u636e\u8fd4\u56de\u5f02\u5e38");
                }
            }

        });
    }

    /**
     * idList is a raw List. loadCourseConfig passes a one-element list of template ids and reads
     * only the first config returned.
     */
    public void requestLessonCourseConfig(List idList, CallbackX<RequestLessonCourseConfig.SuccessRsp, ?> callback) {
        MHRequestExecutor.execute(new RequestLessonCourseConfig(idList, callback));
    }

    public void queryConfLessonSchedule(ConfLessonCallBack callback) {
        //构建处理链
        ConfCourseQueryHandler courseQueryHandler = new ConfCourseQueryHandler(null);
        ConfTimeTableHandler timeTableHandler = new ConfTimeTableHandler(courseQueryHandler);
        // Follows the same pattern as queryLessonSchedule, with a three-handler chain and no week
        // offset, but stores nothing on the service.
        ConfLessonOrgHandler orgHandler = new ConfLessonOrgHandler(timeTableHandler);

        //开始查询课表
        orgHandler.handle(new ConfLessonContext() {

             @Override
             public void onSuccess() {
                 // A load counts as complete only when both the timetable and the course info are
                 // present.
                 if (timeTable != null && courseInfo != null) {
                     if (callback != null) {
                         callback.onLoaded(timeTable, courseInfo, orgUuid);
                     }
                 } else {
                     callback.onError("\u6570\u636e\u8fd4\u56de\u5f02\u5e38");
                 }

             }

             @Override
             public void onFailure() {
                 if (callback != null) {
                     callback.onError("\u6570\u636e\u8fd4\u56de\u5f02\u5e38");
                 }
             }

             });
    }

    /**
     * 发起课堂
     * @param lessonName 课程名称
     * @param bean 课程
     * @param errorCallback 错误回调
     * @param callback 发起成功回调
     */
    public void startLesson(String lessonName, final LessonBean bean, final MHOperationCallback.ErrorMessageCallback errorCallback, final SundryUtil.IGenericCallback1<LessonCourseConfig> callback) {
        // Fetches course info for the bean's course id. The bean itself is mutated along the way,
        // first its group id and then its course id, before it is wrapped in a LessonCourseConfig.
        ContactRequestUtil.getCourseInfo(bean.getCourseId(), new HttpJsonObjectCallback(true) {
            @Override
            protected void onSuccess(@Nullable JsonObject jsonObject) {
                super.onSuccess(jsonObject);

                // ret 0 continues to the group lookup, and 10002 gets a message built around
                // lessonName. Any other value reports the server's msg, or a fixed text when msg
                // is empty, each with the server's ret as the code.
                int ret = GsonUtil.getInt(jsonObject, "ret", 0);
                String msg = GsonUtil.getString(jsonObject, "msg");

                if (ret == 0) {
                    JsonObject dataObject = GsonUtil.getJsonObject(jsonObject, "data");
                    String groupId = GsonUtil.getString(dataObject, "group_id");
                    String courseId = GsonUtil.getString(dataObject, "id");
                    HashSet<String> backTerminalSet = null;
                    // backTerminals is optional. When present, the JSON array is parsed into a set
                    // of id strings, so duplicates collapse, and those ids are later left out of
                    // the call list.
                    JsonArray backTerminals = GsonUtil.getJsonArray(dataObject, "backTerminals");
                    if (backTerminals != null) {
                        Type backTerminalsType = new TypeToken<HashSet<String>>(){}.getType();
                        backTerminalSet = GsonUtil.getGson().fromJson(backTerminals, backTerminalsType);
                    }
                    bean.setGroupId(groupId);

                    // The group id is read back from the bean, so an empty or missing group_id
                    // ends the flow here.
                    if (StringUtil.isEmpty(bean.getGroupId())) {
                        return;
                    }
                    // The anonymous group callback needs an effectively final copy of the set,
                    // which may still be null.
                    final HashSet<String> finalBackTerminalSet = backTerminalSet;
                    MHCore.getInstance().getGroupService().getGroup(bean.getGroupId(), new MHIGroupService.AsyncGetCallback() {
                        @Override
                        public void onLoaded(@Nullable MHIGroup group) {
                            MxLog.debugObjects("lessionListActivity", "bean.getGroupId()===" + bean.getGroupId() + " group=" + group);
                            // A null group and a failed lookup both report code -1, with different
                            // messages.
                            if (group == null) {
                                errorCallback.onFailure(-1, "\u83b7\u53d6\u4f1a\u8bae\u8be6\u60c5\u5931\u8d25");
                                return;
                            }
                            // The course id from the response replaces the bean's own only once
                            // the group is known.
                            bean.setCourseId(courseId);
                            loadCourseConfig(bean, group, finalBackTerminalSet, callback);
                        }

                        @Override
                        public void onFailed(int errCode) {
                            errorCallback.onFailure(-1, "\u53d1\u8d77\u8bfe\u5802\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                        }
                    });
                } else if (ret == 10002) {
                    errorCallback.onFailure(ret, "\u5f53\u524d" + lessonName + "\u53ef\u80fd\u5df2\u88ab\u5220\u9664\uff0c\u8bf7\u70b9\u51fb\u5237\u65b0\u8bfe\u8868");
                } else {
                    if (!StringUtil.isEmpty(msg)) {
                        errorCallback.onFailure(ret, msg);
                    } else {
                        errorCallback.onFailure(ret, "\u914d\u7f6e\u9519\u8bef");
                    }
                }
            }

            @Override
            protected void onFailure(int code, @Nullable JsonObject jsonObject) {
                // Both branches below pass -1 to the error callback rather than the received code.
                super.onFailure(code, jsonObject);
                // Code 10008 gets its own message; other failures report a generic one.
                if (code == 10008) {
                    errorCallback.onFailure(-1, "\u4e3b\u6559\u5ba4\u5c1a\u672a\u8bbe\u7f6e\u524d\u4f4d\u673a");
                } else {
                    errorCallback.onFailure(-1, "\u53d1\u8d77\u8bfe\u5802\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                }
            }
        });
    }

    /**
     * Builds the LessonCourseConfig from a single template request. A null result, nonzero ret,
     * empty list, null first entry or failed request each yields callback.onResult(null) instead
     * of an error, so callers must treat null as failure.
     */
    private void loadCourseConfig(@NonNull LessonBean bean, @NonNull MHIGroup group, Set<String> backTerminals, final SundryUtil.IGenericCallback1<LessonCourseConfig> callback) {
        final int confTemplateId = bean.getConferConfigTemplateId();
        List<Integer> list = new ArrayList<>();
        list.add(confTemplateId);

        // The config starts from the bean and group already resolved, so both are present even
        // when the template carries no configs block.
        final LessonCourseConfig lessonCourseConfig = new LessonCourseConfig(bean);
        lessonCourseConfig.setGroup(group);
        GetPrimaryScheduleService.getInstance().requestLessonCourseConfig(list, new CallbackX<RequestLessonCourseConfig.SuccessRsp, Object>() {
            @Override
            protected void onSuccess(RequestLessonCourseConfig.SuccessRsp result) {
                super.onSuccess(result);
                if (result != null) {
                    if (result.ret == 0 && result.courseConfigList != null && result.courseConfigList.size() > 0) {
                        RequestLessonCourseConfig.SuccessRsp.CourseConfig courseConfig = result.courseConfigList.get(0);
                        if (courseConfig != null) {
                            lessonCourseConfig.setShared(courseConfig.shared);
                            // Server values are translated: "control" becomes "CHAIRCONTROL",
                            // "free" becomes "FREE", and anything else, null included, becomes an
                            // empty string.
                            String speakStyle = courseConfig.configs != null && courseConfig.configs.speakStyle != null ? courseConfig.configs.speakStyle.value : null;
                            if(StringUtil.equalsNullSafe("control", speakStyle)){
                                speakStyle = "CHAIRCONTROL";
                            }else if(StringUtil.equalsNullSafe("free", speakStyle)){
                                speakStyle = "FREE";
                            }else {
                                speakStyle = "";
                            }
                            lessonCourseConfig.setSpeakStyle(speakStyle);
                            // Without a configs block, none of the style, cover or info fields are
                            // set and they stay null; shared and speakStyle are still filled.
                            if(courseConfig.configs != null) {
                                if(courseConfig.configs.followTracker2Conf != null) {
                                    lessonCourseConfig.setFollowTrackerConf(courseConfig.configs.followTracker2Conf.value);
                                }
                                if (courseConfig.configs.recordStyle != null) {
                                    lessonCourseConfig.setRecordStyle(courseConfig.configs.recordStyle.value);
                                }
                                if(courseConfig.configs.liveStyle != null && courseConfig.configs.liveStyle.value != null){
                                    lessonCourseConfig.setLiveStyle(courseConfig.configs.liveStyle.value);
                                }
                                if (courseConfig.configs.recordStoreLoc != null) {
                                    lessonCourseConfig.setRecordStoreLoc(courseConfig.configs.recordStoreLoc.value);
                                }
                                if (courseConfig.configs.classStyle != null) {
                                    lessonCourseConfig.setClassStyle(courseConfig.configs.classStyle.value);
                                }
                                // Resolution names map to line counts, "HD" to "720" and "FHD" to
                                // "1080"; any other value stores an empty string.
                                if (courseConfig.configs.recordResolutionStyle != null) {
                                    String value = "";
                                    if (StringUtil.equalsNullSafe(courseConfig.configs.recordResolutionStyle.value, "HD")) {
                                        value = "720";
                                    } else if (StringUtil.equalsNullSafe(courseConfig.configs.recordResolutionStyle.value, "FHD")) {
                                        value = "1080";
                                    }
                                    lessonCourseConfig.setRecordResolution(value);
                                }
                                // Guide styles "manual" and "auto" map to the GUIDE and AUTO_GUIDE
                                // conference scene values; anything else stores an empty string.
                                if (courseConfig.configs.guideStyle != null) {
                                    String value = "";
                                    if (StringUtil.equalsNullSafe(courseConfig.configs.guideStyle.value, "manual")) {
                                        value = IMHConference.ConfScenes.GUIDE.getValue();
                                    } else if (StringUtil.equalsNullSafe(courseConfig.configs.guideStyle.value, "auto")) {
                                        value = IMHConference.ConfScenes.AUTO_GUIDE.getValue();
                                    }
                                    lessonCourseConfig.setGuideStyle(value);
                                }

                                /**
                                 * infoMap key value
                                 * school     学校/机构
                                 * grade      年级/班级
                                 * teacher    教师
                                 * subject    学科
                                 * content    课程内容
                                 *
                                 */
                                Map<String, String> infoMap = new HashMap<>();
                                //封面ID
                                if (courseConfig.configs.cover != null) {
                                    String http = "http://";
                                    // The URL joins the fixed http scheme, the configured web host
                                    // and the cover value with nothing added between them, while
                                    // the config itself keeps only the raw cover value.
                                    infoMap.put("cover", http + MHServerHosts.getInstance().getWebHost() + courseConfig.configs.cover.value);
                                    lessonCourseConfig.setCover(courseConfig.configs.cover.value);
                                }
                                // The five descriptive entries come from the bean's additional
                                // fields, not from the template.
                                infoMap.put("school", bean.getAdditionalSchool());
                                infoMap.put("grade", bean.getAdditionalGrade());
                                infoMap.put("teacher", bean.getAdditionalTeacher());
                                infoMap.put("subject", bean.getAdditionalSubject());
                                infoMap.put("content", bean.getAdditionalContent());

                                JSONObject jsonObject = new JSONObject();
                                // JSONObject.put declares a checked JSONException, hence the try.
                                // A null value removes the key, so empty bean fields are simply
                                // absent from the JSON.
                                try {
                                    for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                                        jsonObject.put(entry.getKey(), entry.getValue());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                lessonCourseConfig.setInfoJson(jsonObject.toString());
                            }

                            Set<RequestCreateGroupConf.CallMember> callMemberSet = new HashSet();
                            // Call members are collected only when followTracker2Conf is exactly
                            // "false" and backTerminals is non-empty. Otherwise an empty, non-null
                            // set is stored.
                            if (courseConfig.configs != null && courseConfig.configs.followTracker2Conf != null && StringUtil.equalsNullSafe("false", courseConfig.configs.followTracker2Conf.value)) {
                                List<MHIContact> mhiContacts = group.getMembers(Integer.MAX_VALUE);
                                if (backTerminals != null && backTerminals.size() > 0) {
                                    for (MHIContact mhiContact : mhiContacts){
                                        String uid = String.valueOf(mhiContact.getId());
                                        // Members are matched by their id converted to a string.
                                        // For example, members 1, 2 and 3 with backTerminals {"2"}
                                        // yield call members for 1 and 3.
                                        if (!backTerminals.contains(uid)) {
                                            RequestCreateGroupConf.CallMember callMember = new RequestCreateGroupConf.CallMember();
                                            callMember.setName(mhiContact.getDisplayName());
                                            callMember.setUid(uid);
                                            callMemberSet.add(callMember);
                                        }
                                    }
                                }
                            }
                            lessonCourseConfig.setCallMembers(callMemberSet);

                            callback.onResult(lessonCourseConfig);

                        }else {
                            callback.onResult(null);

                        }
                    }else {
                        callback.onResult(null);

                    }
                }else {
                    callback.onResult(null);

                }
            }

            @Override
            protected void onFailure(int statusCode, Object errMsg) {
                super.onFailure(statusCode, errMsg);
                // A failed request is reported as null, like an unusable response, and the status
                // code is not passed on.
                callback.onResult(null);

            }
        });
    }
}
