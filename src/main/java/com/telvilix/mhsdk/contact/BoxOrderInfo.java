/*
 * Fetches the devices of the logged-in user and rebuilds a static map from each device's contact
 * to its delivery details. requestBoxOrder sends RequestListDevices with the own contact id as a
 * string. On success it reads the "devices" array, keeps the entries whose u_id resolves to a
 * known contact, swaps the whole map in, and then passes the raw result to the caller. A failure
 * only forwards the error and leaves the previous map in place.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订单中一台云盒的收货信息; contactOrderMap 为自己的云盒 (/contact/list/devices 的 devices, 以 u_id 对应联系人)。
 */
public class BoxOrderInfo {
    public String expressName;
    public String expressId;
    public String address;
    public String name;
    public String phone;

    /**
     * Replaced by a new map after each successful request rather than changed in place, so a
     * reader holding the old reference keeps the old contents; LinkedHashMap keeps the device
     * order of the response.
     */
    public static Map<MHIContact, BoxOrderInfo> contactOrderMap = new LinkedHashMap<>();

    public static void requestBoxOrder(final MHOperationCallback.JsonCallback callback) {
        MHRequestExecutor.execute(new RequestListDevices(String.valueOf(ContactUtil.getMyContactId()),
                new HttpJsonObjectCallback(new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        // Filled locally and assigned only at the end, so readers never see a
                        // half-built map.
                        final Map<MHIContact, BoxOrderInfo> orders = new LinkedHashMap<>();
                        final JsonArray devices = GsonUtil.getJsonArray(result, "devices");
                        // A null "devices" array stops the loop at once, which yields an empty
                        // map.
                        for (int i = 0; devices != null && i < devices.size(); i++) {
                            final JsonObject device = devices.get(i).getAsJsonObject();
                            // A u_id that is not a positive number, or that matches no known
                            // contact, gives null and that device is dropped.
                            final MHIContact contact = ContactUtil.getContact(GsonUtil.getString(device, "u_id"));
                            if (contact != null) {
                                // If two devices name the same contact, the later one overwrites
                                // the earlier entry.
                                orders.put(contact, MHConstants.gson.fromJson(device, BoxOrderInfo.class));
                            }
                        }
                        // Assigned before the callback runs, so the caller already sees the new
                        // map in onSuccess.
                        contactOrderMap = orders;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int error, JsonObject errorData) {
                        callback.onFailure(error, errorData);
                    }
                }, false)));
    }
}
