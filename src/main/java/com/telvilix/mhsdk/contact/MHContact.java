/*
 * Models one contact as a watchable object whose fields are marked for storage and change
 * notification, with name, nickname and remark also carrying pinyin forms. Display text is chosen
 * by priority: remark first, then the real name when showNameAndTel is set, then the nickname. The
 * initial letter comes from the pinyin of that chosen field. Device information for box-type
 * contacts is fetched lazily through MHContactFactory, and this contact's watch info is linked
 * under the device's. Type, gender and friendship are set from server codes through small mapping
 * helpers, and updateFromUser copies a server user record in one pass.
 */
package com.telvilix.mhsdk.contact;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.util.MHTypes;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.pinyin.StringWithPinyin;
import com.telvilix.mhsdk.watch.DbColumn;
import com.telvilix.mhsdk.watch.NotifiableField;

/**
 * Contact data model.
 */
public class MHContact extends MHWatch4Contact.WatchableContact implements MHIContact {
    @Override
    @Nullable
    public MHIDeviceInfo getDeviceInfo() {
        // Narrows the return to the interface type; the lazy lookup happens in getDeviceInfo2.
        return this.getDeviceInfo2();
    }

    /**
     * Fixed at construction and the only input to hashCode and getId.
     */
    @DbColumn
    private final long contactId;

    MHContact(long contactId) {
        this.contactId = contactId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves; for id 0x100000002
        // the halves 1 and 2 give 3.
        return (int)(contactId ^ (contactId >>> 32));
    }

    /**
     * Equality stays identity, so two instances with the same id are unequal although they share a
     * hash code; createContact returns the cached instance for an id rather than building a second
     * one.
     */
    @Override
    public boolean equals(Object obj) {
        // 用默认逻辑(判断是否同一个实例)
        return super.equals(obj);
    }

    @Override
    public String toString() {
        // For id 42 the hash is 42 and the text is "MHContact@2a:42".
        return "MHContact@" + Integer.toHexString(hashCode()) + ":" + getId();
    }

    @Override
    public long getId() {
        return contactId;
    }

    /// 姓名
    @Override
    @NonNull
    public String getName() {
        return name.getValue();
    }

    @NonNull
    StringWithPinyin getNameWithPinyin() {
        return name.getPinyin();
    }

    void setName(String name) {
        this.name.setValue(name);
    }

    @Override
    @NonNull
    public String getNickname() {
        // Unlike getName and getRemark, a null stored value is mapped to "" here.
        return nickname.getValue() == null ? "" : nickname.getValue();
    }

    void setNickname(String nickname) {
        this.nickname.setValue(nickname);
    }

    @NonNull
    StringWithPinyin getNicknameWithPinyin() {
        return nickname.getPinyin();
    }


    @Override
    @NonNull
    public String getRemark() {
        return remark.getValue();
    }

    @NonNull
    StringWithPinyin getRemarkWithPinyin() {
        return remark.getPinyin();
    }

    void setRemark(String remark) {
        this.remark.setValue(remark);
    }


    /**
     * The trailing arguments bind each string to this contact's watch info and to the watch class
     * named after the field.
     */
    @DbColumn
    @NotifiableField
    private final MHTypes.WatchablePinyinString name
            = new MHTypes.WatchablePinyinString("", getWatchInfo(), MHWatch4Contact.NAME.class, true);
    @DbColumn
    @NotifiableField
    private final MHTypes.WatchablePinyinString nickname
            = new MHTypes.WatchablePinyinString("", getWatchInfo(), MHWatch4Contact.NICKNAME.class, true);
    @DbColumn
    @NotifiableField
    private final MHTypes.WatchablePinyinString remark
            = new MHTypes.WatchablePinyinString("", getWatchInfo(), MHWatch4Contact.REMARK.class, true);
    /**
     * -1 means unknown; setGenderCode stores 1 or 0, which isMale and isFemale test.
     */
    @NotifiableField
    @DbColumn
    private int gender = -1;
    @NotifiableField
    private boolean showNameAndTel; // 显示当前用户的名字和电话
    @NotifiableField
    @DbColumn
    private String tel="";
    @NotifiableField
    @DbColumn
    private String sign="";
    @NotifiableField
    private String email="";
    @NotifiableField
    private String area="";
    @NotifiableField
    @DbColumn
    private String profession;
    @NotifiableField
    @DbColumn
    private String organization="";
    @NotifiableField  // userId是否在线
    private boolean online;

    /**
     * Written only by setStarred and read by canCallAndChat as its last fallback.
     */
    private boolean updated;
    @DbColumn
    @NotifiableField
    private MHFriendship friendship = MHFriendship.STRANGER;

    private boolean isUpdated() {
        return updated;
    }

    @Override
    public void setStarred(boolean starred) {
        this.updated = starred;
    }

    @Override
    public boolean isShowNameAndTel() {
        return showNameAndTel;
    }

    @Nullable
    public MHDeviceInfo getDeviceInfo2() {
        // Only box contacts trigger the lookup, and only while no device info is held; a contact
        // still without one gets a warning on every call.
        if (deviceInfo == null && isBox()) {
            setDeviceInfo(MHContactFactory.getInstance().queryDeviceInfo(this));
        }
        if (deviceInfo == null)
            MxLog.warnObjects("null deviceInfo");
        return deviceInfo;
    }

    // 当本联系人关联设备时，设备信息
    @NotifiableField
    private MHDeviceInfo deviceInfo;

    /**
     * Order matters: the old device is unlinked first, the event is built before assignment so it
     * carries both the old and new values, and the new device is linked after listeners are
     * notified. Null on either side skips the matching link step.
     */
    void setDeviceInfo(MHDeviceInfo deviceInfo) {
        if (this.deviceInfo != null) {
            this.deviceInfo.getWatchInfo().removeChild(this.getWatchInfo());
        }

        MHWatch4Contact.DEVICE_INFO event = new MHWatch4Contact.DEVICE_INFO(this.deviceInfo, deviceInfo);
        this.deviceInfo = deviceInfo;
        this.dispatchEvent(event);

        if (deviceInfo != null) {
            deviceInfo.getWatchInfo().addChild(this.getWatchInfo());
        }
    }

    @Nullable
    MHDeviceInfo peekDeviceInfo() {
        return this.deviceInfo;
    }

    @Override
    public boolean isMyself() {
        // Identity comparison with the service's current user, so it is false while that user is
        // null.
        return this == MHContactService.getInstance().getMyself();
    }

    @Override
    public boolean isMyselfMsRecorder() {
        // The result depends only on the logged-in user's terminal type, not on this contact, and
        // is false when no user is set.
        MHContact myself = MHContactService.getInstance().getMyself();
        return myself != null && "MSRECORDER".equals(myself.getTerminalType());
    }

    @DbColumn
    @NotifiableField
    private MHContact.ContactType type;
    @NotifiableField
    private Location lastLocation;
    @NotifiableField
    private String lastLocationAddress="";
    @NotifiableField
    private String lastReportedTime="";

    @Override
    @NonNull
    public String getPhoneNumber() {
        return StringUtil.nullToEmpty(getTel());
    }

    @Override
    public StringWithPinyin getPinyinName() {
        // Example: with an empty remark, showNameAndTel true and name "Li", the name's pinyin is
        // used; with showNameAndTel false the nickname's pinyin is used even if it is empty.
        final String myRemark = getRemark();
        if (myRemark.length() > 0)
            return remark.getPinyin();
        if (isShowNameAndTel() && getName().length() > 0)
            return name.getPinyin();
        return this.nickname.getPinyin();
    }

    @Override
    @NonNull
    public String getDisplayName() {
        return StringUtil.nullToEmpty(getDisplayNameOr("<未命名>"));
    }


    @Override
    public String getDisplayNameOr(final String def) {
        String name = getPinyinName().getText();
        // An empty string counts the same as null and yields def.
        return (name != null && name.length() != 0 ? name : def);
    }

    @Override
    public boolean hasDisplayName() {
        // Passing null as the default makes the result non-null only when the chosen field has
        // text.
        final String displayName = getDisplayNameOr(null);
        return (displayName != null && displayName.length() > 0);
    }


    /**
     * 首字母的字符串形式
     * @param placeholder  占位符，可为空
     * @return  首字母
     */
    @Override
    public String getInitialString(final Character placeholder) {
        return getInitial(placeholder).toString();
    }

    /**
     * 首字母
     * @param placeholder  占位符
     * @return  首字母
     */
    @Override
    public Character getInitial(final Character placeholder) {
        // A null placeholder becomes '#'.
        final Character def = (placeholder == null ? '#' : placeholder);

        String spell = getPinyinName().getPinyin();
        if(spell == null || spell.length() == 0) {
            return def;
        }
        // Only an ASCII letter is accepted: pinyin "zhang" gives 'Z', while "3d" or an empty
        // spelling gives the placeholder.
        char ch = Character.toUpperCase(spell.charAt(0));
        if(ch >= 'A' && ch <= 'Z') {
            return ch;
        }
        return  def;
    }

    @Override
    public boolean isMobile() {
        return getType() == ContactType.MOBILE;
    }

    @Override
    public boolean isBox() {
        return getType() == ContactType.BOX;
    }

    @DbColumn
    @NotifiableField
    private String tpUserid; // 终端编号
    @DbColumn
    @NotifiableField
    private String serverVersionFlag;  // 联系人版本号
    @NotifiableField
    private String cn="";
    @NotifiableField
    private String orgType="";
    @NotifiableField
    private String dn="";
    @NotifiableField
    private String uuid="";
    @NotifiableField
    private String terminalType="";
    @NotifiableField
    private boolean correction;
    @NotifiableField
    private String locationDn="";
    @NotifiableField
    private String defaultDn="";
    @DbColumn
    @NotifiableField
    private boolean favorite;

    @Override
    public boolean isFriendWithFlag(final boolean requestedOnly) {
        final MHFriendship current = getFriendship();
        // && binds before ||, so FRIEND always counts, REMOVED_BY_PEER counts only when
        // requestedOnly is true, and every other state gives false.
        return (current == MHFriendship.FRIEND
                || requestedOnly && current == MHFriendship.REMOVED_BY_PEER);
    }

    void setFriendshipCode(final int value) {
        // STRANGER is the fallback handed to fromValue for codes it does not map.
        setFriendship(MHFriendship.fromValue(value, MHFriendship.STRANGER));
    }

    public void updateType(final String usertype, final String mobile) {
        // PERSON maps to MOBILE and TERMINAL to BOX, compared ignoring case; for any other
        // usertype the mobile number decides, e.g. usertype "X" with mobile "" gives BOX.
        if (SundryUtil.equalsOptionalIgnoreCase(usertype, "PERSON", true)) {
            setType(ContactType.MOBILE);
        } else if (SundryUtil.equalsOptionalIgnoreCase(usertype, "TERMINAL", true)) {
            setType(ContactType.BOX);
        } else {
            // 未区分类型时按手机号码判断
            if (StringUtil.isEmpty(mobile)) {
                setType(ContactType.BOX);
            } else {
                setType(ContactType.MOBILE);
            }
        }
    }

    public void setTypeFromCode(final int typecode) {
        // Any code other than MOBILE's value, unknown ones included, yields BOX.
        setType(typecode == ContactType.MOBILE.getValue() ? ContactType.MOBILE : ContactType.BOX);
    }


    void setGenderCode(final int value) {
        // Server code 1 stores 1 (male), 2 stores 0 (female), and anything else stores -1.
        switch (value) {
            case 1:
                setGender(1);
                break;

            case 2:
                setGender(0);
                break;

            default:
                setGender(-1);
                break;
        }
    }


    @Override
    public boolean isFemale() {
        return getGender() == 0;
    }


    @Override
    public boolean isMale() {
        return getGender() == 1;
    }

    @Override
    public boolean canCallAndChat() {
        // Checked in order, and the first hit wins: friendship FRIEND, then showNameAndTel, then a
        // non-null ContactUtil.getMyContact(), then the flag set through setStarred.
        if (isFriendWithFlag(false))
            return true;
        if (isShowNameAndTel())
            return true;
        if (ContactUtil.getMyContact() != null)
            return true;
        return isUpdated();
    }

    @Override
    public boolean matchesFilter(boolean asUser, boolean asAdmin) {
        // Non-box contacts fail the filter, and so do boxes whose device info cannot be found;
        // getDeviceInfo2 may query the factory here.
        if (!isBox())
            return false;
        MHDeviceInfo di = getDeviceInfo2();
        if (di == null)
            return false;
        return di.matchesFilter(asUser, asAdmin);
    }

    void updateFromUser(RequestContactsDetail.SuccessRsp.UsersBean ui) {
        // The same mobile value feeds both updateType and setTel.
        setNickname(ui.nickname);
        updateType(ui.type, ui.mobile);
        setName(ui.name);
        setTpUserid(ui.tp_userid);
        setSign(ui.sign);
        setTel(ui.mobile);
        setOrganization(ui.organization);
        setEmail(ui.email);
        setServerVersionFlag(ui.flag);
    }



}
