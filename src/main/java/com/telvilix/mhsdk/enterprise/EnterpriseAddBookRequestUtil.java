/*
 * Static entry points for the enterprise address book. Each method packs its arguments into one
 * request object, wraps the caller's JSON callback in an HttpJsonObjectCallback and hands the
 * request to MHRequestExecutor, so results arrive through the callback rather than as a return
 * value. The contact and org queries read the current user's id from the contact service of
 * MHCore. checkLevel differs: it parses the reply itself into EnterpriseLevelResp and reports a
 * single boolean through AddressLevel.
 */
package com.telvilix.mhsdk.enterprise;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;

import java.util.HashSet;
import java.util.Set;

public class EnterpriseAddBookRequestUtil {

    /**
     * Sends dn, scope and the given types set as they are to the advisory contact endpoint.
     */
    public static void queryAdvisoryContacts(String dn, String scope, Set<String> types, MHOperationCallback.JsonCallback callback) {
        RequestQueryAdvisoryConstacts request =
                new RequestQueryAdvisoryConstacts(dn, scope, types, new HttpJsonObjectCallback(callback, true));
        MHRequestExecutor.execute(request);
    }

    /**
     * Needs a signed-in contact: when getMyself returns null the method returns before any request
     * is built, and the callback is never called.
     */
    public static void queryContacts(MHOperationCallback.JsonCallback callback) {
        MHIContact my = MHCore.getInstance().getContactService().getMyself();
        if (my == null) return;
        long myid = my.getId();
        RequestQueryConstacts request =
                new RequestQueryConstacts(myid, new HttpJsonObjectCallback(callback, true));
        MHRequestExecutor.execute(request);
    }


    /**
     * Takes the user id from getMyId and sends it as a string next to dn; RequestQueryOrg only
     * checks that this string is non-empty.
     */
    public static void queryOrg(String dn, MHOperationCallback.JsonCallback callback) {
        long myid = MHCore.getInstance().getContactService().getMyId();
        RequestQueryOrg request = new RequestQueryOrg(dn, String.valueOf(myid), new HttpJsonObjectCallback(callback, true));
        MHRequestExecutor.execute(request);
    }

    /**
     * Wraps the single type into a one-element set because the request sends "types" as an array;
     * orgType and condType go into the condition object, where empty values are left out.
     */
    public static void queryOu(String scope,String dn, String type, String orgType, String condType, MHOperationCallback.JsonCallback callback) {
        Set<String> types = new HashSet<>();
        types.add(type);
        RequestQueryOu request = new RequestQueryOu(scope,dn, types, orgType, condType, new HttpJsonObjectCallback(callback, true));
        MHRequestExecutor.execute(request);
    }

    /**
     * All four strings must be non-empty, or RequestSearch fails its validate check.
     */
    public static void search(String keyword, String dn, String scope, String type, MHOperationCallback.JsonCallback callback) {
        RequestSearch request = new RequestSearch(keyword, dn, scope, type, new HttpJsonObjectCallback(callback, true));
        MHRequestExecutor.execute(request);

    }

    /**
     * 给定提供的uid，判断它是否对应了登录者的下级，返回结果
     */
    public static void checkLevel(final String uid, final AddressLevel addressLevel) {
        // Sends a one-element uid set; RequestCheckLevel only checks that the set is non-empty,
        // not what the uid holds.
        Set<String> uidSet = new HashSet<>();
        uidSet.add(uid);

        // The anonymous callback carries no caller JsonCallback, so the answer reaches the caller
        // only through addressLevel.onResult, which is called once on each success and failure
        // path.
        RequestCheckLevel requestCheckLevel = new RequestCheckLevel(uidSet, new HttpJsonObjectCallback(true) {
            @Override
            protected void onSuccess(@Nullable JsonObject jsonObject) {
                super.onSuccess(jsonObject);
                if (jsonObject == null || jsonObject.isJsonNull()) {
                    addressLevel.onResult(false);
                } else {
                    EnterpriseLevelResp resp = GsonUtil.getGson().fromJson(jsonObject, EnterpriseLevelResp.class);
                    // A null reply object or a missing or empty result list counts as not
                    // subordinate.
                    if (resp == null || resp.getOrderResult() == null || resp.getOrderResult().size() <= 0) {
                        addressLevel.onResult(false);
                    } else {
                        // The loop stops at the first entry whose uid equals the requested one and
                        // whose sub flag is set, so the final value is true only if such an entry
                        // exists. Example: for uid "a", the results [{b, sub}, {a, sub}] give
                        // true, while [{a, not sub}] gives false. An empty uid always gives false.
                        boolean isMemberSubset = false;
                        for (EnterpriseLevelResp.OrderResult result : resp.getOrderResult()) {
                            if (!TextUtils.isEmpty(uid) && uid.equals(result.getUserid()) && result.isSub()) {
                                isMemberSubset = true;
                                break;
                            } else {
                                isMemberSubset = false;
                            }
                        }
                        addressLevel.onResult(isMemberSubset);
                    }
                }
            }

            @Override
            protected void onFailure(int errCode, @Nullable JsonObject jsonObject) {
                super.onFailure(errCode, jsonObject);
                // Any failure is reported as false, so callers cannot tell a failed request from a
                // uid that is not subordinate.
                addressLevel.onResult(false);
            }
        });
        MHRequestExecutor.execute(requestCheckLevel);
    }

    /**
     * 选择人员
     */
    public static void addMembersFromDepartment(Set<String> departmentDn, MHOperationCallback.JsonCallback callback) {
        // Each department becomes one DepartmentInfo with SUBTREE scope and both PERSON and
        // TERMINAL types; all entries share the same types set object.
        Set<RequestAddMembersFromDepartment.DepartmentInfo> departmentInfo = new HashSet<>();
        Set<String> types = new HashSet<>();
        types.add("PERSON");
        types.add("TERMINAL");
        // With a null or empty input the set stays empty, and the request's getBody then returns
        // null.
        if (departmentDn != null && departmentDn.size() > 0) {
            for (String dn : departmentDn) {
                RequestAddMembersFromDepartment.DepartmentInfo info = new RequestAddMembersFromDepartment.DepartmentInfo();
                info.setDn(dn);
                info.setScope("SUBTREE");
                info.setTypes(types);
                departmentInfo.add(info);
            }
        }
        RequestAddMembersFromDepartment request = new RequestAddMembersFromDepartment(departmentInfo, new HttpJsonObjectCallback(callback, true));
        MHRequestExecutor.execute(request);
    }

    /**
     * Receives the outcome of checkLevel; isContain is true only when the uid was reported back as
     * a subordinate.
     */
    public interface AddressLevel {
        void onResult(boolean isContain);
    }

}
