/*
 * Read-only, watchable view of one device: its linked contacts as ids or objects, model,
 * identifiers, OS and app versions, last activity time, and whether it is the current one.
 */
package com.telvilix.mhsdk.contact;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.watch.IMHWatchable;

import java.util.List;

public interface MHIDeviceInfo extends IMHWatchable {

    @NonNull
    List<Long> getContactIds();

    List<MHIContact> getContacts();

    String getModel();

    String getDeviceId();

    long getLastActiveTime();

    String getOsVersion();

    boolean isCurrentDevice();

    String getAppVersion();
}
