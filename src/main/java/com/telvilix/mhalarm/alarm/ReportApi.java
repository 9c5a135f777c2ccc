/*
 * Builds one synchronous JSON POST that reports a single alarm or event. The constructor copies
 * the source's code, generate/restore state, general bean and identity into fields. It also copies
 * device, account and version data into fields that Gson serializes under the names set by their
 * SerializedName annotations. getBody merges that tree into the request body. The callback
 * forwards the result to the source's own callback and then tells AlarmExcutor. On failure it
 * first caches the source so it can be sent again later.
 */
package com.telvilix.mhalarm.alarm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.AlarmExcutor;
import com.telvilix.mhalarm.utils.AlarmCacheHelper;
import com.telvilix.mhalarm.utils.ResourceHelper;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 告警及事件上传接口
 */
public class ReportApi extends RequestByJson {

    /**
     * Being transient, Gson leaves this field out when makeThisAsJson serializes this object, yet
     * the callback can still reach the source item.
     */
    private final transient BaseAlarmOrEvent source;

    @SerializedName("alarmID")
    final String alarmId;
    @SerializedName("eventID")
    final String eventId;
    @SerializedName("type")
    BaseAlarm.GenerateOrRestore type = null;

    @SerializedName("general")
    final List<JsonBean> general;
    @SerializedName("keys")
    final List<JsonBean> keys;

    @SerializedName("deviceID")
    String deviceID;  // 设备ID（sn）
    @SerializedName("dn")
    String dn;  // 电话号码
    @SerializedName("deviceType")
    String deviceType;  // 设备类型 STB/ANDROID
    @SerializedName("osVersion")
    String osVersion;  // SDK版本
    @SerializedName("version")
    String version;  // 应用版本

    public ReportApi(@NonNull BaseAlarmOrEvent source) {
        super(null);
        this.source = source;

        if (source instanceof BaseAlarm) {
            BaseAlarm alarm = (BaseAlarm) source;
            // An alarm fills alarmId and leaves eventId null; an event does the reverse, so only
            // one of the two IDs is ever set.
            this.alarmId = String.valueOf(source.getCode());
            this.eventId = null;
            this.type = alarm.getGenerateOrRestore();
        } else {
            this.alarmId = null;
            this.eventId = String.valueOf(source.getCode());
        }

        if (source.getGeneral() == null) {
            this.general = null;
        } else {
            // The single general bean is wrapped in a one-item list to match the array-shaped
            // "general" field.
            this.general = Collections.singletonList(source.getGeneral());
        }

        this.keys = new ArrayList<>();
        // Always a one-item list, even when getIdentity returns null; in that case the list holds
        // a null element.
        keys.add(source.getIdentity());

        deviceID = MHAppRuntimeInfo.getTvId();
        // When no own contact is available, dn stays null.
        MHIContact myAccount = MHCore.getInstance().getContactService().getMyself();
        if (myAccount != null) {
            dn = myAccount.getDn();
        }
        deviceType = MHConstants.isTv() ? "STB" : "ANDROID";
        // String concatenation turns whatever getSdkVersion returns into text.
        osVersion = ""+ ResourceHelper.getInstance().getSdkVersion();
        version = ResourceHelper.getInstance().getAppVersionName();
    }

    @Override
    public String getName() {
        return source instanceof BaseAlarm ? "dm.alarm" : "dm.event";
    }

    @Override
    public String getUrlPath() {
        return source instanceof BaseAlarm ? "/dm/alarm" : "/dm/event";
    }

    @Override
    public RequestBody getBody() {
        JsonObject body = new JsonObject();
        // When makeParams reports failure, getBody returns null instead of a body.
        if (makeParams(body)) {
            return RequestBody.create(MEDIA_TYPE_JSON, body.toString());
        } else {
            return null;
        }
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public ICallback getCallback() {
        return callback;
    }

    @Override
    protected void makeThisAsJson(JsonObject body) {
        // Serializing this object yields the annotated report fields, which are then merged into
        // the body built by makeParams.
        JsonObject layout = (JsonObject) GSON.toJsonTree(this);
        GsonUtil.mergeObjects(body, layout);
    }

    @Override
    public boolean isSync() {
        return true;
    }

    @Override
    protected boolean validate() {
        return true;
    }

    /**
     * Field initializers run before the constructor body, but source is read only when a response
     * arrives, by which time it is set.
     */
    private ICallback callback = new HttpJsonObjectCallback(true) {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            MHOperationCallback<JsonObject, JsonObject> sourceCallback = source.getOperationCallback();
            if (sourceCallback != null) {
                sourceCallback.onSuccess(jsonObject);
            }
            AlarmExcutor.getInstance().onReportSuccess();
        }

        @Override
        public void onFailure(int errCode, @Nullable JsonObject jsonObject) {
            MHOperationCallback<JsonObject, JsonObject> sourceCallback = source.getOperationCallback();
            if (sourceCallback != null) {
                sourceCallback.onFailure(errCode, jsonObject);
            }

            // 上报失败时缓存该告警或事件
            AlarmCacheHelper.getInstance().addEvent(source);
            // The source is cached before AlarmExcutor hears of the failure.
            AlarmExcutor.getInstance().onReportFailure();
        }
    };

}
