/*
 * Implements change notification for a contact in three parts: a watchable contact, a watcher base
 * class, and one event class per watched field. Each setter reads the current value through its
 * getter and compares it with the new one using ObjectUtil.equalsNullSafe. Only when they differ
 * does it write through a cached reflective Field handle and hand an event carrying the old and
 * new values to the watch info. On the receiving side, ContactWatcher.dispatch first asks
 * shouldIgnore, then matches the event's class and calls at most one typed hook. The static
 * eventClassByField table links each field name string to its event class, and each event passes
 * that same string to its base constructor.
 */
package com.telvilix.mhsdk.contact;

import android.location.Location;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.NotifiableHelper;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventFieldBoolean;
import com.telvilix.mhsdk.watch.WatchEventFieldInt;
import com.telvilix.mhsdk.watch.WatchEventFieldString;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Serves only as a container for static nested types. Its one piece of shared state is the
 * eventClassByField table.
 */
public class MHWatch4Contact {
    /**
     * Package-private marker implemented by every event class in this file. It appears as a bound
     * in dispatchEvent, and code outside this package cannot implement it.
     */
    interface IUnifiedEvent {
    }

    /**
     * Joins the device info watchable contract and IMHWatchable, and adds registration for the
     * contact-specific ContactWatcher type.
     */
    public interface MHIContactWatchable extends MHWatch4DeviceInfo.MHIDeviceInfoWatchable, IMHWatchable {

        /**
         * The registered watcher later receives events through onEvent, which routes each one to a
         * typed hook. WatchableContact forwards this call to its watch info.
         */
        void addWatcher(MHWatch4Contact.ContactWatcher contactWatcher);
    }

    /**
     * Keeps its state in fields found by name through NotifiableHelper, and every setter here
     * follows one sequence: read the old value, compare, write by reflection, then notify. Because
     * notification comes after the write, a watcher that reads the contact inside its hook sees
     * the new value.
     */
    static class WatchableContact extends MHWatchableObject implements MHIContactWatchable {

        /**
         * These handles are assigned as instance field initializers, which run after the
         * superclass constructor returns and before the rest of this constructor. Each string must
         * name a real field exactly. The same string is also the key in eventClassByField and the
         * name each event passes to super, so renaming one of them without the others breaks that
         * link.
         */
        final private Field nameField = NotifiableHelper.getField(this, "name");
        final private Field nicknameField = NotifiableHelper.getField(this, "nickname");
        final private Field remarkField = NotifiableHelper.getField(this, "remark");
        final private Field typeField = NotifiableHelper.getField(this, "type");
        final private Field tpUseridField = NotifiableHelper.getField(this, "tpUserid");
        final private Field serverVersionFlagField = NotifiableHelper.getField(this, "serverVersionFlag");

        /**
         * The getters for gender, favorite and online cast the reflected value to a boxed type and
         * unbox it. Their stored values therefore must not be null when read.
         */
        final private Field genderField = NotifiableHelper.getField(this, "gender");
        final private Field telField = NotifiableHelper.getField(this, "tel");
        final private Field signField = NotifiableHelper.getField(this, "sign");
        final private Field emailField = NotifiableHelper.getField(this, "email");
        final private Field areaField = NotifiableHelper.getField(this, "area");
        final private Field favoriteField = NotifiableHelper.getField(this, "favorite");
        /**
         * The last position is held as an android Location, its address as a String, and the last
         * report time as a String rather than a numeric time.
         */
        final private Field lastLocationField = NotifiableHelper.getField(this, "lastLocation");
        final private Field lastLocationAddressField = NotifiableHelper.getField(this, "lastLocationAddress");
        final private Field lastReportedTimeField = NotifiableHelper.getField(this, "lastReportedTime");
        final private Field onlineField = NotifiableHelper.getField(this, "online");
        final private Field friendshipField = NotifiableHelper.getField(this, "friendship");

        final private Field professionField = NotifiableHelper.getField(this, "profession");
        final private Field organizationField = NotifiableHelper.getField(this, "organization");
        /**
         * deviceInfo has a handle, a DEVICE_INFO event class, and a key in eventClassByField.
         */
        final private Field deviceInfoField = NotifiableHelper.getField(this, "deviceInfo");

        /**
         * Of this group, showNameAndTel and correction hold booleans and the rest hold Strings.
         */
        final private Field showNameAndTelField = NotifiableHelper.getField(this, "showNameAndTel");
        final private Field correctionField = NotifiableHelper.getField(this, "correction");
        final private Field dnField = NotifiableHelper.getField(this, "dn");
        final private Field locationDnField = NotifiableHelper.getField(this, "locationDn");
        final private Field defaultDnField = NotifiableHelper.getField(this, "defaultDn");
        final private Field uuidField = NotifiableHelper.getField(this, "uuid");
        final private Field cnField = NotifiableHelper.getField(this, "cn");
        final private Field orgTypeField = NotifiableHelper.getField(this, "orgType");
        final private Field terminalTypeField = NotifiableHelper.getField(this, "terminalType");


        @Override
        public void addWatcher(ContactWatcher contactWatcher) {
            // Registration goes to the watch info obtained from MHWatchableObject; this class
            // itself keeps no list of watchers.
            this.getWatchInfo().addWatcher(contactWatcher);
        }

        /**
         * The intersection bound WatchEvent & IUnifiedEvent makes the compiler reject any event
         * that does not implement IUnifiedEvent. The setters below call notifyEvent directly with
         * concrete event types instead of going through this method.
         */
        protected <T extends WatchEvent & IUnifiedEvent> void dispatchEvent(@NonNull T event) {
            this.getWatchInfo().notifyEvent(event);
        }

        public MHIContact.ContactType getType() {
            // The cast expects the field to hold a ContactType or null. Writes made through
            // setType only ever store values of that type.
            return (MHIContact.ContactType) NotifiableHelper.getFieldValue(typeField, this);
        }

        /**
         * Example: if the current type is null and a ContactType value is passed, equalsNullSafe
         * gets null and that value. When it reports them unequal, the field is written and one
         * TYPE event with old null and the new value is raised. A later call whose value
         * equalsNullSafe finds equal to the stored one returns without writing or notifying.
         */
        public void setType(MHIContact.ContactType type) {
            MHIContact.ContactType oldType = getType();
            if(!ObjectUtil.equalsNullSafe(oldType, type)){
                // The write must come before notifyEvent. If the two were swapped, a hook that
                // reads getType would still see the old type.
                NotifiableHelper.setFieldValue(typeField, this, type);
                getWatchInfo().notifyEvent(new TYPE(oldType, type));
            }
        }

        public String getTpUserid() {
            // Returned as stored, with only a cast to String.
            return (String) NotifiableHelper.getFieldValue(tpUseridField, this);

        }

        /**
         * Follows the same read, compare, write, notify order as setType. A null argument over a
         * non-null stored value counts as a change and raises TP_USERID with the old value and
         * null.
         */
        public void setTpUserid(String tpUserid) {
            String oldTpUserid = getTpUserid();
            if(!ObjectUtil.equalsNullSafe(oldTpUserid, tpUserid)){
                NotifiableHelper.setFieldValue(tpUseridField, this, tpUserid);
                getWatchInfo().notifyEvent(new TP_USERID(oldTpUserid, tpUserid));
            }
        }

        public String getServerVersionFlag() {
            return (String) NotifiableHelper.getFieldValue(serverVersionFlagField, this);
        }

        /**
         * Raises SERVER_VERSION_FLAG only for a real change, so a watcher never sees an event
         * whose old and new values equalsNullSafe considers equal.
         */
        public void setServerVersionFlag(String serverVersionFlag) {
            String oldServerVersionFlag = getServerVersionFlag();
            if(!ObjectUtil.equalsNullSafe(oldServerVersionFlag, serverVersionFlag)){
                NotifiableHelper.setFieldValue(serverVersionFlagField, this, serverVersionFlag);
                getWatchInfo().notifyEvent(new SERVER_VERSION_FLAG(oldServerVersionFlag, serverVersionFlag));
            }
        }

        public int getGender() {
            // The reflected value comes back boxed and the Integer cast unboxes it, so the field
            // must never hold null. setGender calls this before its first write, so the
            // precondition applies to the very first set as well.
            return (Integer) NotifiableHelper.getFieldValue(genderField, this);
        }

        /**
         * Example: with gender 0, setGender(1) passes boxed 0 and 1 to equalsNullSafe. When they
         * are reported unequal, 1 is written and GENDER(0, 1) is raised. Calling setGender(1)
         * again then compares 1 with 1 and changes nothing.
         */
        public void setGender(int gender) {
            int oldGender = getGender();
            if(!ObjectUtil.equalsNullSafe(oldGender, gender)){
                NotifiableHelper.setFieldValue(genderField, this, gender);
                getWatchInfo().notifyEvent(new GENDER(oldGender, gender));
            }
        }

        public String getTel() {
            return (String) NotifiableHelper.getFieldValue(telField, this);
        }

        /**
         * The old value is captured before the write so that the TEL event can report both sides
         * of the change.
         */
        public void setTel(String tel) {
            String oldTel = getTel();
            if(!ObjectUtil.equalsNullSafe(oldTel, tel)){
                NotifiableHelper.setFieldValue(telField, this, tel);
                getWatchInfo().notifyEvent(new TEL(oldTel, tel));
            }
        }

        public String getSign() {
            return (String) NotifiableHelper.getFieldValue(signField, this);
        }

        /**
         * A null sign replacing a non-null one is written and reported like any other change.
         */
        public void setSign(String sign) {
            String oldSign = getSign();
            if(!ObjectUtil.equalsNullSafe(oldSign, sign)){
                NotifiableHelper.setFieldValue(signField, this, sign);
                getWatchInfo().notifyEvent(new SIGN(oldSign, sign));
            }
        }

        public String getEmail() {
            return (String) NotifiableHelper.getFieldValue(emailField, this);
        }

        /**
         * Same pattern as the other String setters: no write and no event when equalsNullSafe
         * finds old and new equal.
         */
        public void setEmail(String email) {
            String oldEmail = getEmail();
            if(!ObjectUtil.equalsNullSafe(oldEmail, email)){
                NotifiableHelper.setFieldValue(emailField, this, email);
                getWatchInfo().notifyEvent(new EMAIL(oldEmail, email));
            }
        }

        public String getArea() {
            return (String) NotifiableHelper.getFieldValue(areaField, this);
        }

        /**
         * area is independent of lastLocationAddress; setting one neither changes nor reports the
         * other.
         */
        public void setArea(String area) {
            String oldArea = getArea();
            if(!ObjectUtil.equalsNullSafe(oldArea, area)){
                NotifiableHelper.setFieldValue(areaField, this, area);
                getWatchInfo().notifyEvent(new AREA(oldArea, area));
            }
        }

        public boolean isFavorite() {
            // Unboxes the stored Boolean, so favorite must hold a value before it is read.
            return (Boolean) NotifiableHelper.getFieldValue(favoriteField, this);
        }

        /**
         * Because a boolean has only two states, a call raises FAVORITE exactly when the argument
         * is the opposite of the current state, for example FAVORITE(false, true) when marking a
         * contact.
         */
        public void setFavorite(boolean favorite) {
            boolean oldFavorite = isFavorite();
            if(!ObjectUtil.equalsNullSafe(oldFavorite, favorite)){
                NotifiableHelper.setFieldValue(favoriteField, this, favorite);
                getWatchInfo().notifyEvent(new FAVORITE(oldFavorite, favorite));
            }
        }

        public Location getLastLocation() {
            return (Location) NotifiableHelper.getFieldValue(lastLocationField, this);
        }

        /**
         * Change detection for the Location value is left entirely to equalsNullSafe. The event
         * carries the Location objects themselves as old and new values.
         */
        public void setLastLocation(Location lastLocation) {
            Location oldLastLocation = getLastLocation();
            if(!ObjectUtil.equalsNullSafe(oldLastLocation, lastLocation)){
                NotifiableHelper.setFieldValue(lastLocationField, this, lastLocation);
                getWatchInfo().notifyEvent(new LAST_LOCATION(oldLastLocation, lastLocation));
            }
        }

        public String getLastLocationAddress() {
            return (String) NotifiableHelper.getFieldValue(lastLocationAddressField, this);
        }

        /**
         * The address is held separately from the Location. Updating the position does not update
         * the address, so callers set each one on its own, and each raises its own event.
         */
        public void setLastLocationAddress(String lastLocationAddress) {
            String oldLastLocationAddress = getLastLocationAddress();
            if(!ObjectUtil.equalsNullSafe(oldLastLocationAddress, lastLocationAddress)){
                NotifiableHelper.setFieldValue(lastLocationAddressField, this, lastLocationAddress);
                getWatchInfo().notifyEvent(new LAST_LOCATION_ADDRESS(oldLastLocationAddress, lastLocationAddress));
            }
        }

        public String getLastReportedTime() {
            return (String) NotifiableHelper.getFieldValue(lastReportedTimeField, this);
        }

        /**
         * Compared as text through equalsNullSafe, not as a time value.
         */
        public void setLastReportedTime(String lastReportedTime) {
            String oldLastReportedTime = getLastReportedTime();
            if(!ObjectUtil.equalsNullSafe(oldLastReportedTime, lastReportedTime)){
                NotifiableHelper.setFieldValue(lastReportedTimeField, this, lastReportedTime);
                getWatchInfo().notifyEvent(new LAST_REPORTED_TIME(oldLastReportedTime, lastReportedTime));
            }
        }

        public boolean getOnline() {
            // Unboxes the stored Boolean, so the online field must not be null. setOnline reads
            // through this getter before every write.
            return (Boolean) NotifiableHelper.getFieldValue(onlineField, this);
        }

        public void setOnline(boolean online) {
            boolean oldOnline = getOnline();
            if(!ObjectUtil.equalsNullSafe(oldOnline, online)){
                NotifiableHelper.setFieldValue(onlineField, this, online);
                getWatchInfo().notifyEvent(new ONLINE(oldOnline, online));
            }
        }

        public MHIContact.MHFriendship getFriendship() {
            return (MHIContact.MHFriendship) NotifiableHelper.getFieldValue(friendshipField, this);
        }

        /**
         * friendship holds an MHIContact.MHFriendship. Its event, FRIENDSHIP, is a generic
         * WatchEventField rather than a String event, so watchers receive values of that type.
         */
        public void setFriendship(MHIContact.MHFriendship friendship) {
            MHIContact.MHFriendship oldFriendship = getFriendship();
            if(!ObjectUtil.equalsNullSafe(oldFriendship, friendship)){
                NotifiableHelper.setFieldValue(friendshipField, this, friendship);
                getWatchInfo().notifyEvent(new FRIENDSHIP(oldFriendship, friendship));
            }
        }

        public String getProfession() {
            return (String) NotifiableHelper.getFieldValue(professionField, this);
        }

        /**
         * profession and organization are separate fields with separate events.
         */
        public void setProfession(String profession) {
            String oldProfession = getProfession();
            if(!ObjectUtil.equalsNullSafe(oldProfession, profession)){
                NotifiableHelper.setFieldValue(professionField, this, profession);
                getWatchInfo().notifyEvent(new PROFESSION(oldProfession, profession));
            }
        }

        public String getOrganization() {
            return (String) NotifiableHelper.getFieldValue(organizationField, this);
        }

        public void setOrganization(String organization) {
            String oldOrganization = getOrganization();
            if(!ObjectUtil.equalsNullSafe(oldOrganization, organization)){
                NotifiableHelper.setFieldValue(organizationField, this, organization);
                getWatchInfo().notifyEvent(new ORGANIZATION(oldOrganization, organization));
            }
        }

        public boolean isShowNameAndTel() {
            return (Boolean) NotifiableHelper.getFieldValue(showNameAndTelField, this);
        }

        /**
         * Same boolean pattern as setFavorite. A call that repeats the current value raises no
         * SHOW_NAME_AND_TEL event.
         */
        public void setShowNameAndTel(boolean showNameAndTel) {
            boolean oldshowNameAndTel = isShowNameAndTel();
            if(!ObjectUtil.equalsNullSafe(oldshowNameAndTel, showNameAndTel)){
                NotifiableHelper.setFieldValue(showNameAndTelField, this, showNameAndTel);
                getWatchInfo().notifyEvent(new SHOW_NAME_AND_TEL(oldshowNameAndTel, showNameAndTel));
            }
        }

        public boolean isCorrection() {
            return (Boolean) NotifiableHelper.getFieldValue(correctionField, this);
        }

        /**
         * Raises CORRECTION only when the flag flips.
         */
        public void setCorrection(boolean correction) {
            boolean oldCorrection = isCorrection();
            if(!ObjectUtil.equalsNullSafe(oldCorrection, correction)){
                NotifiableHelper.setFieldValue(correctionField, this, correction);
                getWatchInfo().notifyEvent(new CORRECTION(oldCorrection, correction));
            }
        }

        public String getDn() {
            return (String) NotifiableHelper.getFieldValue(dnField, this);
        }

        /**
         * dn, locationDn and defaultDn are three independent fields. Setting any one of them
         * writes and reports only that field.
         */
        public void setDn(String dn) {
            String oldDn = getDn();
            if(!ObjectUtil.equalsNullSafe(oldDn, dn)){
                NotifiableHelper.setFieldValue(dnField, this, dn);
                getWatchInfo().notifyEvent(new DN(oldDn, dn));
            }
        }

        public String getLocationDn() {
            return (String) NotifiableHelper.getFieldValue(locationDnField, this);
        }

        public void setLocationDn(String locationDn) {
            String oldLocationDn = getLocationDn();
            if(!ObjectUtil.equalsNullSafe(oldLocationDn, locationDn)){
                NotifiableHelper.setFieldValue(locationDnField, this, locationDn);
                getWatchInfo().notifyEvent(new LOCATION_DN(oldLocationDn, locationDn));
            }
        }

        public String getDefaultDn() {
            return (String) NotifiableHelper.getFieldValue(defaultDnField, this);
        }

        /**
         * Setting defaultDn does not touch dn; watchers of DN are not notified by this call.
         */
        public void setDefaultDn(String defaultDn) {
            String oldDefaultDn = getDefaultDn();
            if(!ObjectUtil.equalsNullSafe(oldDefaultDn, defaultDn)){
                NotifiableHelper.setFieldValue(defaultDnField, this, defaultDn);
                getWatchInfo().notifyEvent(new DEFAULT_DN(oldDefaultDn, defaultDn));
            }
        }

        public String getUuid() {
            return (String) NotifiableHelper.getFieldValue(uuidField, this);
        }

        /**
         * uuid is written through the same change check as every other field here, so passing the
         * current uuid again is silent.
         */
        public void setUuid(String uuid) {
            String oldUuid = getUuid();
            if(!ObjectUtil.equalsNullSafe(oldUuid, uuid)){
                NotifiableHelper.setFieldValue(uuidField, this, uuid);
                getWatchInfo().notifyEvent(new UUID(oldUuid, uuid));
            }
        }

        public String getCn() {
            return (String) NotifiableHelper.getFieldValue(cnField, this);
        }

        public void setCn(String cn) {
            String oldCn = getCn();
            if(!ObjectUtil.equalsNullSafe(oldCn, cn)){
                NotifiableHelper.setFieldValue(cnField, this, cn);
                getWatchInfo().notifyEvent(new CN(oldCn, cn));
            }
        }

        public String getOrgType() {
            return (String) NotifiableHelper.getFieldValue(orgTypeField, this);
        }

        /**
         * Raises ORG_TYPE only for a change as judged by equalsNullSafe.
         */
        public void setOrgType(String orgType) {
            String oldOrgType = getOrgType();
            if(!ObjectUtil.equalsNullSafe(oldOrgType, orgType)){
                NotifiableHelper.setFieldValue(orgTypeField, this, orgType);
                getWatchInfo().notifyEvent(new ORG_TYPE(oldOrgType, orgType));
            }
        }

        public String getTerminalType() {
            return (String) NotifiableHelper.getFieldValue(terminalTypeField, this);
        }

        /**
         * This is the last field setter. Like the rest, it does nothing when old and new are
         * equal, including when both are null.
         */
        public void setTerminalType(String terminalType) {
            String oldTerminalType = getTerminalType();
            if(!ObjectUtil.equalsNullSafe(oldTerminalType, terminalType)){
                NotifiableHelper.setFieldValue(terminalTypeField, this, terminalType);
                getWatchInfo().notifyEvent(new TERMINAL_TYPE(oldTerminalType, terminalType));
            }
        }

    } //end of WatchableContact


    /**
     * Maps each watched field name to the event class raised when that field changes. It holds 29
     * entries, one for each Field handle in WatchableContact, with keys spelled exactly like those
     * handles' names and like the strings the events pass to super.
     */
    static HashMap<String, Class<? extends WatchEventField>> eventClassByField = new HashMap<>();

    static {
        // Static initializers run in textual order, so the map is created before this block fills
        // it. HashMap keeps no insertion order, so the order of these puts has no meaning.
        // EVENT_CONTACT_PHOTO_SET has no entry because it is not tied to a field.
        eventClassByField.put("lastReportedTime",LAST_REPORTED_TIME.class);
        eventClassByField.put("friendship",FRIENDSHIP.class);
        eventClassByField.put("gender",GENDER.class);
        eventClassByField.put("sign",SIGN.class);
        eventClassByField.put("remark",REMARK.class);
        eventClassByField.put("dn",DN.class);
        eventClassByField.put("type",TYPE.class);
        eventClassByField.put("uuid",UUID.class);
        eventClassByField.put("tpUserid",TP_USERID.class);
        eventClassByField.put("showNameAndTel",SHOW_NAME_AND_TEL.class);
        eventClassByField.put("orgType",ORG_TYPE.class);
        eventClassByField.put("nickname",NICKNAME.class);
        eventClassByField.put("tel",TEL.class);
        eventClassByField.put("defaultDn",DEFAULT_DN.class);
        eventClassByField.put("email",EMAIL.class);
        eventClassByField.put("lastLocationAddress",LAST_LOCATION_ADDRESS.class);
        eventClassByField.put("area",AREA.class);
        eventClassByField.put("profession",PROFESSION.class);
        eventClassByField.put("lastLocation",LAST_LOCATION.class);
        eventClassByField.put("cn",CN.class);
        // deviceInfo maps to DEVICE_INFO, whose values are MHDeviceInfo objects.
        eventClassByField.put("deviceInfo",DEVICE_INFO.class);
        eventClassByField.put("serverVersionFlag",SERVER_VERSION_FLAG.class);
        eventClassByField.put("terminalType",TERMINAL_TYPE.class);
        eventClassByField.put("organization",ORGANIZATION.class);
        eventClassByField.put("name",NAME.class);
        eventClassByField.put("online",ONLINE.class);
        eventClassByField.put("locationDn",LOCATION_DN.class);
        eventClassByField.put("correction",CORRECTION.class);
        eventClassByField.put("favorite",FAVORITE.class);
    }


    /**
     * Gives every abstract hook of ContactWatcher an empty body. A subclass can then override only
     * the changes it handles, and dispatch calls the empty bodies for all other events. The
     * parameter is named contact in some methods and entity in others, with no effect.
     */
    public static class SimpleContactWatcher extends ContactWatcher {

        @Override
        public void onNameChanged(@NonNull MHIContact contact, @NonNull NAME event) {

        }

        @Override
        public void onNicknameChanged(@NonNull MHIContact contact, @NonNull NICKNAME event) {

        }

        @Override
        public void onSignChanged(@NonNull MHIContact entity, @NonNull SIGN event) {

        }

        @Override
        public void onTypeChanged(@NonNull MHIContact contact, @NonNull TYPE event) {

        }

        @Override
        public void onTpUseridChanged(@NonNull MHIContact contact, @NonNull TP_USERID event) {

        }

        /**
         * Receives MHFriendship old and new values through the FRIENDSHIP event.
         */
        @Override
        public void onFriendshipChanged(@NonNull MHIContact contact, @NonNull FRIENDSHIP event) {

        }

        @Override
        public void onServerVersionFlagChanged(@NonNull MHIContact contact, @NonNull SERVER_VERSION_FLAG event) {

        }

        @Override
        public void onRemarkChanged(@NonNull MHIContact contact, @NonNull REMARK event) {

        }

        @Override
        public void onOrganizationChanged(@NonNull MHIContact entity, @NonNull ORGANIZATION event) {

        }

        @Override
        public void onDeviceInfoChanged(@NonNull MHIContact entity, @NonNull DEVICE_INFO event) {

        }

        @Override
        public void onGenderChanged(@NonNull MHIContact entity, @NonNull GENDER event) {

        }

        @Override
        public void onTelChanged(@NonNull MHIContact entity, @NonNull TEL event) {

        }

        @Override
        public void onEmailChanged(@NonNull MHIContact entity, @NonNull EMAIL event) {

        }

        @Override
        public void onAreaChanged(@NonNull MHIContact entity, @NonNull AREA event) {

        }

        @Override
        public void onFavoriteChanged(@NonNull MHIContact entity, @NonNull FAVORITE event) {

        }

        @Override
        public void onOrgTypeChanged(@NonNull MHIContact entity, @NonNull ORG_TYPE event) {

        }

        @Override
        public void onProfessionChanged(@NonNull MHIContact contact, @NonNull PROFESSION event) {

        }

        /**
         * Receives the Location objects carried by LAST_LOCATION.
         */
        @Override
        public void onLastLocationChanged(@NonNull MHIContact contact, @NonNull LAST_LOCATION event) {

        }

        @Override
        public void onLastLocationAddressChanged(@NonNull MHIContact contact, @NonNull LAST_LOCATION_ADDRESS event) {

        }

        @Override
        public void onLastReportedTimeChanged(@NonNull MHIContact contact, @NonNull LAST_REPORTED_TIME event) {

        }

        @Override
        public void onOnlineChanged(@NonNull MHIContact contact, @NonNull ONLINE event) {

        }

        @Override
        public void onShowNameAndTelChanged(@NonNull MHIContact contact, @NonNull SHOW_NAME_AND_TEL event) {

        }

        @Override
        public void onCorrectionChanged(@NonNull MHIContact contact, @NonNull CORRECTION event) {

        }

        @Override
        public void onDnChanged(@NonNull MHIContact entity, @NonNull DN event) {

        }

        @Override
        public void onLocationDnChanged(@NonNull MHIContact entity, @NonNull LOCATION_DN event) {

        }

        @Override
        public void onDefaultDnChanged(@NonNull MHIContact entity, @NonNull DEFAULT_DN event) {

        }

        @Override
        public void onUuidChanged(@NonNull MHIContact entity, @NonNull UUID event) {

        }

        @Override
        public void onCnChanged(@NonNull MHIContact entity, @NonNull CN event) {

        }

        @Override
        public void onTerminalTypeChanged(@NonNull MHIContact entity, @NonNull TERMINAL_TYPE event) {

        }

        /**
         * Photo events carry no old or new value, so this hook gets only the contact and the event
         * object itself.
         */
        @Override
        public void onContactPhotoSet(@NonNull MHIContact entity, @NonNull EVENT_CONTACT_PHOTO_SET event) {

        }
    }

    /**
     * Turns the single generic callback from MHSimpleWatcher into typed calls. onEvent passes to
     * dispatch, dispatch checks shouldIgnore, and then the matching abstract hook runs. A concrete
     * watcher implements every hook or extends SimpleContactWatcher.
     */
    abstract public static class ContactWatcher extends MHSimpleWatcher<MHIContact> {

        @Override
        public void onEvent(@NonNull MHIContact watchable, @NonNull WatchEvent event) {
            // The type argument lets only events raised by a contact reach here; events that
            // children forward from other watchables are not delivered to this watcher.
            dispatch(watchable, event);
        }

        /**
         * Final, so subclasses cannot change the routing and filter only through shouldIgnore. No
         * event class in this file extends another, so at most one instanceof test below can
         * succeed, and the order of the tests affects only how many checks are made. An event of
         * any other class fails every test and is dropped without a call or an error.
         */
        public final void dispatch(@NonNull MHIContact entity, @NonNull WatchEvent event) {
            // Runs before every branch, so returning true suppresses all event kinds for that
            // call, photo events included.
            if (shouldIgnore(entity, event)) return;

            // Example: new TEL(null, "555") fails the first seven tests (NAME, NICKNAME, REMARK,
            // TYPE, TP_USERID, SERVER_VERSION_FLAG, GENDER). It then matches TEL, is cast, is
            // passed to onTelChanged, and dispatch returns.
            if (event instanceof NAME) {
                onNameChanged(entity, (NAME) event);
                return;
            }

            if (event instanceof NICKNAME) {
                onNicknameChanged(entity, (NICKNAME) event);
                return;
            }

            if (event instanceof REMARK) {
                onRemarkChanged(entity, (REMARK) event);
                return;
            }

            if (event instanceof TYPE) {
                onTypeChanged(entity, (TYPE) event);
                return;
            }

            if (event instanceof TP_USERID) {
                onTpUseridChanged(entity, (TP_USERID) event);
                return;
            }

            if (event instanceof SERVER_VERSION_FLAG) {
                onServerVersionFlagChanged(entity, (SERVER_VERSION_FLAG) event);
                return;
            }

            if (event instanceof GENDER) {
                onGenderChanged(entity, (GENDER) event);
                return;
            }

            if (event instanceof TEL) {
                onTelChanged(entity, (TEL) event);
                return;
            }

            if (event instanceof SIGN) {
                onSignChanged(entity, (SIGN) event);
                return;
            }

            if (event instanceof EMAIL) {
                onEmailChanged(entity, (EMAIL) event);
                return;
            }

            if (event instanceof AREA) {
                onAreaChanged(entity, (AREA) event);
                return;
            }

            if (event instanceof FAVORITE) {
                onFavoriteChanged(entity, (FAVORITE) event);
                return;
            }

            if (event instanceof LAST_LOCATION) {
                onLastLocationChanged(entity, (LAST_LOCATION) event);
                return;
            }

            if (event instanceof LAST_LOCATION_ADDRESS) {
                onLastLocationAddressChanged(entity, (LAST_LOCATION_ADDRESS) event);
                return;
            }

            if (event instanceof LAST_REPORTED_TIME) {
                onLastReportedTimeChanged(entity, (LAST_REPORTED_TIME) event);
                return;
            }

            if (event instanceof ONLINE) {
                onOnlineChanged(entity, (ONLINE) event);
                return;
            }

            if (event instanceof FRIENDSHIP) {
                onFriendshipChanged(entity, (FRIENDSHIP) event);
                return;
            }

            if (event instanceof PROFESSION) {
                onProfessionChanged(entity, (PROFESSION) event);
                return;
            }
            if (event instanceof ORGANIZATION) {
                onOrganizationChanged(entity, (ORGANIZATION) event);
                return;
            }
            if (event instanceof DEVICE_INFO) {
                onDeviceInfoChanged(entity, (DEVICE_INFO) event);
                return;
            }

            if (event instanceof SHOW_NAME_AND_TEL) {
                onShowNameAndTelChanged(entity, (SHOW_NAME_AND_TEL) event);
                return;
            }

            if (event instanceof CORRECTION) {
                onCorrectionChanged(entity, (CORRECTION) event);
                return;
            }

            if (event instanceof DN) {
                onDnChanged(entity, (DN) event);
                return;
            }

            if (event instanceof LOCATION_DN) {
                onLocationDnChanged(entity, (LOCATION_DN) event);
                return;
            }

            if (event instanceof DEFAULT_DN) {
                onDefaultDnChanged(entity, (DEFAULT_DN) event);
                return;
            }

            if (event instanceof UUID) {
                onUuidChanged(entity, (UUID) event);
                return;
            }

            if (event instanceof CN) {
                onCnChanged(entity, (CN) event);
                return;
            }

            if (event instanceof ORG_TYPE) {
                onOrgTypeChanged(entity, (ORG_TYPE) event);
                return;
            }

            if (event instanceof TERMINAL_TYPE) {
                onTerminalTypeChanged(entity, (TERMINAL_TYPE) event);
                return;
            }
            // The only branch for an event that is not a field change. It is tested after all the
            // field events.
            if (event instanceof EVENT_CONTACT_PHOTO_SET) {
                onContactPhotoSet(entity, (EVENT_CONTACT_PHOTO_SET) event);
                return;
            }

        }

        /**
         * One abstract hook per event class. dispatch calls each hook after shouldIgnore returns
         * false, with the event already cast to its concrete type.
         */
        abstract public void onNameChanged(@NonNull MHIContact entity, @NonNull NAME event);

        abstract public void onNicknameChanged(@NonNull MHIContact entity, @NonNull NICKNAME event);

        abstract public void onSignChanged(@NonNull MHIContact entity, @NonNull SIGN event);

        abstract public void onTypeChanged(@NonNull MHIContact entity, @NonNull TYPE event);

        abstract public void onTpUseridChanged(@NonNull MHIContact entity, @NonNull TP_USERID event);

        abstract public void onFriendshipChanged(@NonNull MHIContact entity, @NonNull FRIENDSHIP event);

        abstract public void onServerVersionFlagChanged(@NonNull MHIContact entity, @NonNull SERVER_VERSION_FLAG event);

        abstract public void onRemarkChanged(@NonNull MHIContact entity, @NonNull REMARK event);

        abstract public void onOrganizationChanged(@NonNull MHIContact entity, @NonNull ORGANIZATION event);

        abstract public void onDeviceInfoChanged(@NonNull MHIContact entity, @NonNull DEVICE_INFO event);

        abstract public void onGenderChanged(@NonNull MHIContact entity, @NonNull GENDER event);

        abstract public void onTelChanged(@NonNull MHIContact entity, @NonNull TEL event);

        abstract public void onEmailChanged(@NonNull MHIContact entity, @NonNull EMAIL event);

        abstract public void onAreaChanged(@NonNull MHIContact entity, @NonNull AREA event);

        abstract public void onFavoriteChanged(@NonNull MHIContact entity, @NonNull FAVORITE event);

        abstract public void onOrgTypeChanged(@NonNull MHIContact entity, @NonNull ORG_TYPE event);

        abstract public void onProfessionChanged(@NonNull MHIContact entity, @NonNull PROFESSION event);

        abstract public void onLastLocationChanged(@NonNull MHIContact entity,
                                                   @NonNull LAST_LOCATION event);

        abstract public void onLastLocationAddressChanged(@NonNull MHIContact entity,
                                                          @NonNull LAST_LOCATION_ADDRESS event);

        abstract public void onLastReportedTimeChanged(@NonNull MHIContact entity,
                                                       @NonNull LAST_REPORTED_TIME event);

        abstract public void onOnlineChanged(@NonNull MHIContact entity, @NonNull ONLINE event);

        abstract public void onShowNameAndTelChanged(@NonNull MHIContact entity,
                                                         @NonNull SHOW_NAME_AND_TEL event);

        abstract public void onCorrectionChanged(@NonNull MHIContact entity,
                                                 @NonNull CORRECTION event);

        abstract public void onDnChanged(@NonNull MHIContact entity, @NonNull DN event);

        abstract public void onLocationDnChanged(@NonNull MHIContact entity,
                                                 @NonNull LOCATION_DN event);

        abstract public void onDefaultDnChanged(@NonNull MHIContact entity,
                                                @NonNull DEFAULT_DN event);

        abstract public void onUuidChanged(@NonNull MHIContact entity, @NonNull UUID event);

        abstract public void onCnChanged(@NonNull MHIContact entity, @NonNull CN event);

        abstract public void onTerminalTypeChanged(@NonNull MHIContact entity, @NonNull TERMINAL_TYPE event);

        /**
         * Differs from the other hooks in that its event marks an action, not a field value
         * change.
         */
        abstract public void onContactPhotoSet(@NonNull MHIContact entity, @NonNull EVENT_CONTACT_PHOTO_SET event);


        /**
         * Returns false by default, so every event reaches its hook. Override it to filter by
         * contact or by event. For example, returning true whenever the event is a
         * LAST_REPORTED_TIME mutes report time updates while every other change still gets
         * through.
         */
        public boolean shouldIgnore(@NonNull MHIContact entity, @NonNull WatchEvent event) {
            return false;
        }

    } //end of ContactWatcher


    /**
     * Declares no members. It only fixes the type argument of MHWatcherComposited to MHIContact.
     */
    abstract public static class ContactWatcherCombined extends MHWatcherComposited<MHIContact> {}


    /*************
     *  events
     *************/

    public static class NAME extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public NAME(String oldValue, String newValue) {
            super("name", oldValue, newValue);
        }

    }

    public static class NICKNAME extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public NICKNAME(String oldValue, String newValue) {
            // The name must stay equal to the nickname field handle and map key.
            super("nickname", oldValue, newValue);
        }

    }

    public static class REMARK extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public REMARK(String oldValue, String newValue) {
            super("remark", oldValue, newValue);
        }

    }

    /**
     * Uses the generic WatchEventField with MHIContact.ContactType, not a String base. Either
     * value may be null, because setType passes whatever getType returned, including null.
     */
    public static class TYPE extends WatchEventField<MHIContact.ContactType> implements IUnifiedEvent {
        @Keep
        public TYPE(MHIContact.ContactType oldType, MHIContact.ContactType newType) {
            super("type", oldType, newType);
        }

    }

    public static class TP_USERID extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public TP_USERID(String oldValue, String newValue) {
            super("tpUserid", oldValue, newValue);
        }
    }


    /**
     * Carries the old and new flag Strings from setServerVersionFlag.
     */
    public static class SERVER_VERSION_FLAG extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public SERVER_VERSION_FLAG(String oldValue, String newValue) {
            super("serverVersionFlag", oldValue, newValue);
        }
    }

    /**
     * 性别
     */
    public static class GENDER extends WatchEventFieldInt implements IUnifiedEvent {
        /**
         * Takes primitive ints, so neither value can be null. setGender supplies the old value
         * from the unboxing getter.
         */
        @Keep
        public GENDER(int oldValue, int newValue) {
            super("gender", oldValue, newValue);
        }
    }

    /**
     * 手机号码
     */
    public static class TEL extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public TEL(String oldValue, String newValue) {
            super("tel", oldValue, newValue);
        }
    }

    /**
     * 用户签名
     */
    public static class SIGN extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public SIGN(String oldValue, String newValue) {
            super("sign", oldValue, newValue);
        }
    }

    public static class EMAIL extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public EMAIL(String oldValue, String newValue) {
            super("email", oldValue, newValue);
        }

    }

    /**
     * 地区
     */
    public static class AREA extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public AREA(String oldValue, String newValue) {
            super("area", oldValue, newValue);
        }
    }



    /**
     * Boolean events take primitives, so the old value is always true or false, never null.
     */
    public static class FAVORITE extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public FAVORITE(boolean oldValue, boolean newValue) {
            super("favorite", oldValue, newValue);
        }

    }

    /**
     * 上次位置
     */
    public static class LAST_LOCATION extends WatchEventField<Location> implements IUnifiedEvent {
        /**
         * Holds the Location objects as they were passed to setLastLocation.
         */
        @Keep
        public LAST_LOCATION(Location oldLocation, Location newLocation) {
            super("lastLocation", oldLocation, newLocation);
        }
    }

    /**
     * 上次位置的地址
     */
    public static class LAST_LOCATION_ADDRESS extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public LAST_LOCATION_ADDRESS(String oldValue, String newValue) {
            super("lastLocationAddress", oldValue, newValue);
        }
    }

    /**
     * 上次汇报时间
     */
    public static class LAST_REPORTED_TIME extends WatchEventFieldString implements IUnifiedEvent {
        /**
         * The time travels as a String here, matching the String field it reports.
         */
        @Keep
        public LAST_REPORTED_TIME(String oldValue, String newValue) {
            super("lastReportedTime", oldValue, newValue);
        }

    }

    /**
     * isOnline
     */
    public static class ONLINE extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public ONLINE(boolean oldValue, boolean newValue) {
            super("online", oldValue, newValue);
        }

    }


    /**
     * 好友关系
     */
    public static class FRIENDSHIP extends WatchEventField<MHIContact.MHFriendship> implements IUnifiedEvent {
        /**
         * Typed on MHIContact.MHFriendship, the same type the friendship getter casts to.
         */
        @Keep
        public FRIENDSHIP(MHIContact.MHFriendship oldFriendship, MHIContact.MHFriendship newFriendship) {
            super("friendship", oldFriendship, newFriendship);
        }

    }

    /**
     * 职业
     */
    public static class PROFESSION extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public PROFESSION(String oldValue, String newValue) {
            super("profession", oldValue, newValue);
        }
    }

    /**
     * 组织
     */
    public static class ORGANIZATION extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public ORGANIZATION(String oldValue, String newValue) {
            super("organization", oldValue, newValue);
        }
    }

    /**
     * 手机信息
     */
    public static class DEVICE_INFO extends WatchEventField<MHDeviceInfo> implements IUnifiedEvent {
        /**
         * The only event in this file typed on MHDeviceInfo. Its name string matches the
         * deviceInfo field handle and map key.
         */
        @Keep
        public DEVICE_INFO(MHDeviceInfo oldInfo, MHDeviceInfo newInfo) {
            super("deviceInfo", oldInfo, newInfo);
        }
    }

    public static class SHOW_NAME_AND_TEL extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public SHOW_NAME_AND_TEL(boolean oldValue, boolean newValue) {
            // showNameAndTel must match the field handle and map key letter for letter, including
            // case.
            super("showNameAndTel", oldValue, newValue);
        }
    }


    public static class CORRECTION extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public CORRECTION(boolean oldValue, boolean newValue) {
            // Carries the flipped correction flag. The two values always differ when raised from
            // setCorrection.
            super("correction", oldValue, newValue);
        }
    }

    /**
     * dn
     */
    public static class DN extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public DN(String oldValue, String newValue) {
            // dn, locationDn and defaultDn events are distinct classes, so dispatch routes each to
            // its own hook.
            super("dn", oldValue, newValue);
        }
    }

    /**
     * locationDn
     */
    public static class LOCATION_DN extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public LOCATION_DN(String oldValue, String newValue) {
            super("locationDn", oldValue, newValue);
        }
    }
    /**
     * 默认dn
     */
    public static class DEFAULT_DN extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public DEFAULT_DN(String oldValue, String newValue) {
            super("defaultDn", oldValue, newValue);
        }
    }

    /**
     * uuid
     */
    public static class UUID extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public UUID(String oldValue, String newValue) {
            // Named UUID inside this class, so within this file UUID refers to this event, not to
            // java.util.UUID.
            super("uuid", oldValue, newValue);
        }
    }

    /**
     * cn
     */
    public static class CN extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public CN(String oldValue, String newValue) {
            super("cn", oldValue, newValue);
        }
    }

    /**
     * orgType and terminalType events follow the same String pattern, with names equal to their
     * map keys.
     */
    public static class ORG_TYPE extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public ORG_TYPE(String oldValue, String newValue) {
            super("orgType", oldValue, newValue);
        }
    }

    public static class TERMINAL_TYPE extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public TERMINAL_TYPE(String oldValue, String newValue) {
            super("terminalType", oldValue, newValue);
        }
    }

    /**
     * Extends WatchEvent directly rather than a field event, so it holds no old or new value and
     * has no entry in eventClassByField. It still implements IUnifiedEvent, so dispatchEvent
     * accepts it.
     */
    public static class EVENT_CONTACT_PHOTO_SET extends WatchEvent implements IUnifiedEvent {
        @Keep
        public EVENT_CONTACT_PHOTO_SET() {
            // The string passed to super is the event's own name, not a field name.
            super("EVENT_CONTACT_PHOTO_SET");
        }
    }

}
