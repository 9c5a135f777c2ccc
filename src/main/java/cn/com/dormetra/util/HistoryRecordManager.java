/*
 * Turns Gson JsonObject payloads into the SDK's history record types through the shared
 * MHConstants.gson instance. Each list getter deserializes the wrapper record and copies its inner
 * list into a new ArrayList. Each single-object getter returns the deserialized object directly.
 * Every method first checks isJsonNull and returns an empty list or null when that check fails.
 * Two string helpers sit alongside: one strips a leading "0086" from a caller number and one turns
 * a seconds timestamp into display text.
 */
package cn.com.dormetra.util;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.record.AdvisoryHistoryRecord;
import com.telvilix.mhsdk.record.ConfHistoryRecord;
import com.telvilix.mhsdk.record.LawHelpHistoryRecord;
import com.telvilix.mhsdk.record.LawHistoryRecord;
import com.telvilix.mhsdk.record.MediationHistoryRecord;
import com.telvilix.mhsdk.record.NotarizationAdvisoryHistoryRecord;
import com.telvilix.mhsdk.util.MxLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史记录操作辅助类
 *
 */
public class HistoryRecordManager {

    /**
     * The list is created before the null check, so this method never returns null. Callers get an
     * empty list when the check fails or when getRecords is null. Because the elements are copied
     * into a new ArrayList, changing the returned list does not change the deserialized record.
     */
    public static List<AdvisoryHistoryRecord.AdvisoryHistoryBean> getAdvisoryHistoryRecordList(JsonObject jsonObject) {
        MxLog.infoObjects("getAdvisoryHistoryRecordList");
        List<AdvisoryHistoryRecord.AdvisoryHistoryBean> list = new ArrayList<>();
        if (!jsonObject.isJsonNull()) {
            AdvisoryHistoryRecord advisoryHistoryRecord = MHConstants.gson.fromJson(jsonObject, AdvisoryHistoryRecord.class);
            if (advisoryHistoryRecord.getRecords() != null) {
                list.addAll(advisoryHistoryRecord.getRecords());
            }
        }
        return list;
    }

    public static List<NotarizationAdvisoryHistoryRecord.NotarizationAdvisoryHistoryBean> getNotarizationAdvisoryHistoryRecordList(JsonObject jsonObject) {
        MxLog.infoObjects("getNotarizationAdvisoryHistoryRecordList");
        List<NotarizationAdvisoryHistoryRecord.NotarizationAdvisoryHistoryBean> list = new ArrayList<>();
        if (!jsonObject.isJsonNull()) {
            NotarizationAdvisoryHistoryRecord notarizationAdvisoryHistoryRecord = MHConstants.gson.fromJson(jsonObject, NotarizationAdvisoryHistoryRecord.class);
            if (notarizationAdvisoryHistoryRecord.getRecords() != null) {
                list.addAll(notarizationAdvisoryHistoryRecord.getRecords());
            }
        }
        return list;
    }

    /**
     * Unlike the other list getters, this one passes getResultCache to addAll without a null
     * guard. If the payload has no result cache, addAll throws NullPointerException instead of
     * returning an empty list.
     */
    public static List<LawHistoryRecord.LawHistoryBean> getLawHistoryRecordList(JsonObject jsonObject) {
        MxLog.infoObjects("getLawHistoryRecordList");
        List<LawHistoryRecord.LawHistoryBean> list = new ArrayList<>();
        if (!jsonObject.isJsonNull()) {
            LawHistoryRecord lawHistoryRecord = MHConstants.gson.fromJson(jsonObject, LawHistoryRecord.class);
            list.addAll(lawHistoryRecord.getResultCache());
        }
        return list;
    }

    public static List<MediationHistoryRecord.MediationHistoryBean> getMediationHistoryRecordList(JsonObject jsonObject) {
        MxLog.infoObjects("getMediationHistoryRecordList");
        List<MediationHistoryRecord.MediationHistoryBean> list = new ArrayList<>();
        if (!jsonObject.isJsonNull()) {
            // The local variable has the same name as its class. On the next two lines,
            // getMediationInfos is called on this instance, not statically.
            MediationHistoryRecord MediationHistoryRecord = MHConstants.gson.fromJson(jsonObject, MediationHistoryRecord.class);
            if (MediationHistoryRecord.getMediationInfos() != null) {
                list.addAll(MediationHistoryRecord.getMediationInfos());
            }
        }
        return list;
    }

    /**
     * From here on, each getter deserializes the whole object as one type and returns null in the
     * other branch, so callers must null-check the result.
     */
    public static LawHelpHistoryRecord getLawHelpHistoryRecord(JsonObject jsonObject) {
        MxLog.infoObjects("getLawHelpHistoryRecord");
        if (!jsonObject.isJsonNull()) {
            LawHelpHistoryRecord lawHelpHistoryRecord = MHConstants.gson.fromJson(jsonObject, LawHelpHistoryRecord.class);
            return lawHelpHistoryRecord;
        }

        return null;
    }



    public static ConfHistoryRecord getConfHistoryInfo(JsonObject jsonObject) {
        MxLog.infoObjects("getConfHistoryInfo");
        if (!jsonObject.isJsonNull()) {
            ConfHistoryRecord entity = MHConstants.gson.fromJson(jsonObject, ConfHistoryRecord.class);
            return entity;
        }

        return null;
    }
    /**
     * The Gson target here is the nested LawAidInfos type, so the JsonObject passed in must be
     * that inner object rather than a full LawHelpHistoryRecord payload.
     */
    public static LawHelpHistoryRecord.LawAidInfos getLawHelpHistoryLawAidInfos(JsonObject jsonObject) {
        MxLog.infoObjects("getLawHelpHistoryLawAidInfos");
        if (!jsonObject.isJsonNull()) {
            LawHelpHistoryRecord.LawAidInfos lawAidInfos = MHConstants.gson.fromJson(jsonObject, LawHelpHistoryRecord.LawAidInfos.class);
            return lawAidInfos;
        }

        return null;
    }

    public static LawHistoryRecord.LawHistoryBean getLawHistoryRecordBean(JsonObject jsonObject) {
        MxLog.infoObjects("getLawHistoryRecordBean");
        if (!jsonObject.isJsonNull()) {
            LawHistoryRecord.LawHistoryBean lawHistoryBean = MHConstants.gson.fromJson(jsonObject, LawHistoryRecord.LawHistoryBean.class);
            return lawHistoryBean;
        }

        return null;
    }

    public static AdvisoryHistoryRecord.AdvisoryHistoryBean getAdvisoryHistoryRecordBean(JsonObject jsonObject) {
        MxLog.infoObjects("getAdvisoryHistoryRecordBean");
        if (!jsonObject.isJsonNull()) {
            AdvisoryHistoryRecord.AdvisoryHistoryBean advisoryHistoryBean = MHConstants.gson.fromJson(jsonObject, AdvisoryHistoryRecord.AdvisoryHistoryBean.class);
            return advisoryHistoryBean;
        }

        return null;
    }

    public static NotarizationAdvisoryHistoryRecord.NotarizationAdvisoryHistoryBean getNotarizationAdvisoryHistoryBean(JsonObject jsonObject) {
        MxLog.infoObjects("getNotarizationAdvisoryHistoryBean");
        if (!jsonObject.isJsonNull()) {
            NotarizationAdvisoryHistoryRecord.NotarizationAdvisoryHistoryBean advisoryHistoryBean = MHConstants.gson.fromJson(jsonObject, NotarizationAdvisoryHistoryRecord.NotarizationAdvisoryHistoryBean.class);
            return advisoryHistoryBean;
        }

        return null;
    }

    public static MediationHistoryRecord.MediationHistoryBean getMediationHistoryRecordBean(JsonObject jsonObject) {
        MxLog.infoObjects("getMediationHistoryRecordBean");
        if (!jsonObject.isJsonNull()) {
            MediationHistoryRecord.MediationHistoryBean mediationHistoryBean = MHConstants.gson.fromJson(jsonObject, MediationHistoryRecord.MediationHistoryBean.class);
            return mediationHistoryBean;
        }

        return null;
    }


    /**
     * Only a prefix is removed, and only once: "00861234" becomes "1234", while "+861234" and
     * "861234" come back unchanged. A null argument throws NullPointerException despite the
     * annotation.
     */
    public static String stripCountryCode(@NonNull String callerNumber){
        return  callerNumber.startsWith("0086") ? callerNumber.substring("0086".length()) : callerNumber;
    }


    /**
     * 时间戳换算成时间
     * yyyy-MM-dd HH:mm
     */
    public static String formatTimestamp(@NonNull String timestamp){
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. It uses the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The input is seconds, scaled to milliseconds in long arithmetic: "60" becomes 60000 ms.
        // An empty or non-numeric string makes Long.parseLong throw NumberFormatException.
        return sdf.format(new Date(Long.parseLong(timestamp) * 1000));
    }

}
