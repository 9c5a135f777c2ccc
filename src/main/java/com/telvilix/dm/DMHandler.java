package com.telvilix.dm;

import com.google.gson.JsonObject;

/**
 * A part of the app that takes the device management configuration when DeviceManager gets it.
 */
public interface DMHandler {
    /**
     * Called after the plain values are stored and committed. The whole object is passed, nested
     * objects and arrays included.
     */
    void onConfig(JsonObject config);
}
