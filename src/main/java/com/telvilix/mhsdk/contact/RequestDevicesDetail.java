/*
 * Describes the contact.device_detail call to /contact/device/detail: device ids go out under the
 * key users, and the reply's users array is read into DeviceInfo entries, each with a numeric id,
 * an sn string, a nullable admin and a nullable users list.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class RequestDevicesDetail extends RequestContact {
    @SerializedName("users")
    private final Collection<String> ids;

    RequestDevicesDetail(Collection<String> ids, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.ids = ids;
    }

    /**
     * ids must be non-null; an empty collection fails validation.
     */
    @Override
    protected boolean validate() {
        return ids.size() > 0;
    }

    @Override
    public String getName() {
        return "contact.device_detail";
    }

    @Override
    public String getUrlPath() {
        return "/contact/device/detail";
    }

    public static class SuccessRsp {
        @SerializedName("users")
        @Nullable
        public List<DeviceInfo> deviceInfos;

        public static class DeviceInfo {
            @SerializedName("id")
            public long id;
            @SerializedName("sn")
            public String sn;
            @SerializedName("admin")
            @Nullable
            public UserBean admin;
            @SerializedName("users")
            @Nullable
            public List<UserBean> users;

            /**
             * Shared shape for the admin and for each entry of users: a numeric id and a nickname.
             */
            public static class UserBean {
                @SerializedName("id")
                public long id;
                @SerializedName("nickname")
                public String nickname;
            }
        }
    }
}
