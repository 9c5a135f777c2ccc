/*
 * Holds a JSON reply that Gson fills field by field through the SerializedName keys; of its
 * fields, only the "data" list is exposed to the package, and each entry exposes only its type, dn
 * and uuid.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class CorrectAddress {

    @SerializedName("msg")
    private String msg;
    @SerializedName("ret")
    private String ret;
    @SerializedName("data")
    private List<AddressData> addressDataList;

    /**
     * Returns null when the reply had no "data" key, because Gson leaves an absent field unset.
     */
    List<AddressData> getAddressDataList() {
        return addressDataList;
    }

    public static class AddressData {
        @SerializedName("cn")
        private String cn;
        @SerializedName("uid")
        private String uid;
        @SerializedName("admin")
        private boolean admin;
        @SerializedName("telephoneNumber")
        private String telephoneNumber;
        @SerializedName("uuid")
        private String uuid;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("mail")
        private String mail;
        @SerializedName("type")
        private String type;
        @SerializedName("dn")
        private String dn;

        public String getType() {
            return type;
        }

        public String getDn() {
            return dn;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
