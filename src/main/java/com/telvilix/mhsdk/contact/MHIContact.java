/*
 * Defines the contact as the SDK exposes it: identity, names and pinyin, phone and other profile
 * fields, gender, device info and friendship state, plus a few setters and the watch info used to
 * link a contact to watchers. The friend manager relies on getId, isMyself, isFriendWithFlag and
 * getWatchInfo when tracking friends.
 */
package com.telvilix.mhsdk.contact;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.util.EnumMapUtil;
import com.telvilix.mhsdk.util.pinyin.StringWithPinyin;
import com.telvilix.mhsdk.watch.MHWatchedInfo;

public interface MHIContact
        extends MHWatch4Contact.MHIContactWatchable {
    String getArea();

    Location getLastLocation();

    boolean isFavorite();

    boolean isCorrection();

    MHFriendship getFriendship();

    String getDisplayName();

    String getProfession();

    boolean hasDisplayName();

    String getOrganization();

    MHIContact.ContactType getType();

    String getTpUserid();

    @NonNull
    String getPhoneNumber();

    boolean isShowNameAndTel();

    String getDn();

    String getDefaultDn();

    String getUuid();

    String getDisplayNameOr(String def);

    Character getInitial(Character placeholder);

    StringWithPinyin getPinyinName();

    void setShowNameAndTel(boolean showNameAndTel);

    //<editor-fold desc="getters">
    @NonNull
    String getName();

    @NonNull
    String getNickname();

    String getTel();

    MHWatchedInfo getWatchInfo();

    /**
     * MHFriendManager ignores replies whose partner id is zero or negative.
     */
    long getId();

    boolean isFemale();

    boolean isMale();

    @NonNull
    String getCn();

    String getInitialString(Character placeholder);

    @NonNull
    String getRemark();

    boolean isBox();

    String getSign();

    boolean matchesFilter(boolean asUser, boolean asAdmin);

    void setStarred(boolean starred);

    boolean canCallAndChat();

    /**
     * The argument says whether REMOVED_BY_PEER also counts as being a friend, as FRIEND does.
     */
    boolean isFriendWithFlag(boolean withRequest);

    //</editor-fold>

    int getGender();

    boolean isMyselfMsRecorder();

    @Nullable
    MHIDeviceInfo getDeviceInfo();

    String getEmail();

    boolean isMyself();

    boolean isMobile();

    enum ContactType {
        BOX(0),
        MOBILE(1);

        /**
         * Each constant registers its number with EnumMapUtil when it is built, and getValue reads
         * it back from there, so the number does not depend on declaration order.
         */
        ContactType(int value) {
            EnumMapUtil.register(this, value);
        }

        public int getValue() {
            return (Integer) EnumMapUtil.getValue(this);
        }
    }


    enum MHFriendship {
        STRANGER(0),
        /**
         * The numbers are the registered values, not ordinals; getValue on FRIEND returns 258.
         */
        FRIEND(258),
        REMOVED_BY_PEER(256),
        SEND_PENDING(257);

        MHFriendship(int value) {
            EnumMapUtil.register(this, value);
        }

        public int getValue() {
            return (Integer) EnumMapUtil.getValue(this);
        }

        public static MHFriendship fromValue(
                int value, MHFriendship default_) {
            return EnumMapUtil.getEnumOrDefault(value, default_);
        }
    }
}
