/*
 * Keeps one IMHLabInfoModel per conference id in a static map. An MHLabInfoModel is created the
 * first time an id is asked for.
 */
package com.telvilix.mhsdk.lab;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class MHLabInfoService {
    public static Map<String, IMHLabInfoModel> models = new HashMap<>();

    /**
     * Repeated calls with the same id return the same model, so state set through it is shared by
     * every caller.
     */
    public static IMHLabInfoModel getModel(@NonNull String confId) {
        IMHLabInfoModel model = models.get(confId);
        if (model == null) {
            IMHLabInfoModel labInfoModel = new MHLabInfoModel();
            models.put(confId, labInfoModel);
            return labInfoModel;
        } else {
            return model;
        }
    }
}
