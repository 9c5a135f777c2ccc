/*
 * Holds a lazily created singleton that, on start, requests a JSON config object and applies it.
 * Each primitive entry is written to the DM preference store as an override and committed once.
 * Every non-null registered handler then receives the whole object. setHandlers and applyConfig
 * share the instance lock, so the handler list is not replaced mid-delivery.
 */
package com.telvilix.dm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.boss.BossRequestUtil;
import com.telvilix.mhsdk.config.MHDmPreference;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设备管理：启动时向DM服务器取本设备的参数配置，参数值写入MHDmPreference（覆盖本地设置），
 * 再把整个配置交给各个DMHandler。
 */
public class DeviceManager {
    /**
     * The holder class delays creating the instance until getInstance first runs. The JVM runs
     * that initialization only once, even when threads race.
     */
    private static class SingletonInstance {
        private static final DeviceManager instance = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return SingletonInstance.instance;
    }

    private DeviceManager() {
    }

    private final List<DMHandler> handlers = new ArrayList<>();

    public synchronized void setHandlers(List<DMHandler> handlers) {
        this.handlers.clear();
        // The list is copied. A null list throws, and null entries are kept but skipped during
        // delivery.
        this.handlers.addAll(handlers);
    }

    public void start() {
        // Each call sends a new request. Failures are only logged, leaving stored values as they
        // were.
        BossRequestUtil.requestDmConfig(new HttpCallback1<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject config) {
                super.onSuccess(config);
                applyConfig(config);
            }

            @Override
            protected void onFailureCode(int code) {
                super.onFailureCode(code);
                MxLog.warnObjects("dm config failed", code);
            }
        });
    }

    /**
     * Each value that is not an object or array is stored as text under its key; handlers that are
     * null are skipped.
     */
    private synchronized void applyConfig(JsonObject config) {
        if (config == null) {
            return;
        }
        MHDmPreference dmPreference = MHDmPreference.getInstance();
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            // Objects, arrays and JSON null are skipped. Numbers and booleans are stored as text,
            // for example true becomes "true".
            if (entry.getValue().isJsonPrimitive()) {
                dmPreference.putOverrideValue(entry.getKey(), entry.getValue().getAsString(), true);
            }
        }
        // Commits once after all puts, before any handler runs.
        dmPreference.commitEdits();
        for (DMHandler handler : handlers) {
            if (handler != null) {
                handler.onConfig(config);
            }
        }
    }
}
