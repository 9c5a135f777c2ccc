/*
 * Static helpers for an enterprise address book. The request methods forward their arguments to
 * EnterpriseAddBookRequestUtil and deliver results through a callback, and the parse methods turn
 * JSON into response beans with the shared MHConstants.gson. Requesting and parsing are separate
 * calls; nothing here connects a callback to a parser. Two members also record contact ids in the
 * shared ContactWrapper.contactIds, skipping ids already present.
 */
package cn.com.dormetra.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.dormetra.phonecall.ContactWrapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.enterprise.AdvisoryLayerListResp;
import com.telvilix.mhsdk.enterprise.DepartmentDetailResp;
import com.telvilix.mhsdk.enterprise.DepartmentMemberResp;
import com.telvilix.mhsdk.enterprise.DepartmentOrgResp;
import com.telvilix.mhsdk.enterprise.EnterpriseAddBookRequestUtil;
import com.telvilix.mhsdk.enterprise.EnterpriseMemberBean;
import com.telvilix.mhsdk.enterprise.EnterpriseResp;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class EnterpriseAddBookManager {

    private static int levelOne = 1;
    private static int levelTwo = 2;

    /**
     * 判断uid是否为登录者的下级，结果交给addressLevel
     */
    public static void requestCheckLevel(String uid, EnterpriseAddBookRequestUtil.AddressLevel addressLevel) {
        EnterpriseAddBookRequestUtil.checkLevel(uid, addressLevel);
    }

    public static DepartmentOrgResp parseDepartmentOrg(JsonElement abstractResponse) {
        DepartmentOrgResp resp = null;
        // A JsonNull element yields null rather than an empty response. The argument itself must
        // not be a null reference, because isJsonNull is called on it.
        if (!abstractResponse.isJsonNull()) {
            resp = MHConstants.gson.fromJson(abstractResponse, DepartmentOrgResp.class);
        }
        return resp;
    }

    /**
     * 获取这些部门(含下级部门)的全部人员和终端，进行展示
     * @param departmentDns 部门的dn
     * @param callback 回调
     */
    public static void requestMembersOfDepartments(Set<String> departmentDns,
                                                MHOperationCallback.JsonCallback callback) {
        EnterpriseAddBookRequestUtil.addMembersFromDepartment(departmentDns, callback);
    }

    /**
     * Parses the member list and converts each uid to a positive long. It then looks those ids up
     * in the contact service and records each found contact id in ContactWrapper.contactIds.
     * Returns null when the element is JsonNull or carries no member data.
     */
    public static List<MHIContact> parseDepartmentMemberContacts(JsonElement abstractResponse) {
        DepartmentMemberResp  resp = null;
        if(!abstractResponse.isJsonNull()){
            resp = MHConstants.gson.fromJson(abstractResponse, DepartmentMemberResp.class);
            if(resp != null && resp.getDepartmentMemberData() != null){
                List<EnterpriseMemberBean> dataList = resp.getDepartmentMemberData().getMembers();
                List<Long> temp = new LinkedList<>();
                long parseLong;
                for(EnterpriseMemberBean member : dataList) {
                    // An unparseable uid falls back to -1 and, like "0" or a negative number,
                    // fails the > 0 test. So "1024" is kept, while "abc" and "0" are dropped
                    // before the lookup.
                    parseLong = SundryUtil.parseLongOrDefault(member.getUid(), -1L);
                    if(parseLong > 0) {
                        temp.add(parseLong);
                    }
                }
                // Only the contacts returned by getContactsByIds are recorded below, so a uid with
                // no matching contact is never added to ContactWrapper.contactIds.
                List<MHIContact> contacts = MHCore.getInstance().getContactService().getContactsByIds(temp, 0L);
                // 将联系人ID记录到ContactWrapper中
                for(MHIContact contact : contacts) {
                    // The contains check keeps contactIds free of duplicates when the same member
                    // appears again in a later response.
                    if(!ContactWrapper.contactIds.contains(contact.getId())) {
                        ContactWrapper.contactIds.add(contact.getId());
                    }
                }
                return contacts;
            }
        }
        return null;
    }

    /**
     * 获取企业通讯录
     */
    public static void requestAddressBook(MHOperationCallback.JsonCallback callback) {
        EnterpriseAddBookRequestUtil.queryContacts(callback);
    }

    /**
     * 查询用于展示的部门结构信息
     */
    public static void requestDepartmentChildren(String scope, String dn, String type,
                                             String condType, MHOperationCallback.JsonCallback callback) {
        // The fourth argument to queryOu is always the empty string; the other parameters and the
        // callback pass through unchanged.
        EnterpriseAddBookRequestUtil.queryOu(scope, dn, type, "", condType, callback);
    }

    /**
     * 查询部门员工列表
     * @param departmentId 部门ID参数
     * @param callback     回调
     */
    public static void requestDepartmentOrg(String departmentId,  MHOperationCallback.JsonCallback callback) {
        EnterpriseAddBookRequestUtil.queryOrg(departmentId, callback);
    }

    /**
     * 根据关键字搜索部门成员
     * @param keyword 关键字
     * @param dn 部门dn
     * @param scope 搜索范围
     * @param type 搜索的字段
     * @param callback 回调
     */
    public static void searchDepartmentMembers(String keyword, String dn, String scope, String type, MHOperationCallback.JsonCallback callback){
        EnterpriseAddBookRequestUtil.search(keyword, dn, scope, type, callback);
    }

    public static EnterpriseResp parseEnterpriseResp(JsonObject abstractResponse) {
        EnterpriseResp resp = null;
        if(abstractResponse != null && !abstractResponse.isJsonNull()) {
            try {
                // Unlike the other parsers, this one accepts a null reference and catches
                // conversion exceptions, returning null in both cases.
                resp = MHConstants.gson.fromJson(abstractResponse , EnterpriseResp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resp;
    }

    /**
     * 解析部门信息
     */
    public static DepartmentDetailResp parseDepartmentDetail(JsonElement abstractResponse ) {
        // Starts from an empty DepartmentDetailResp, so a JsonNull element yields that empty
        // object rather than null.
        DepartmentDetailResp resp = new DepartmentDetailResp();
        if(!abstractResponse.isJsonNull()) {
            resp = MHConstants.gson.fromJson(abstractResponse ,DepartmentDetailResp.class);
        }

        return resp;
    }

    public static List<EnterpriseMemberBean> parseEnterpriseMemberList(JsonArray jsonArray){
        MxLog.infoObjects("getEnterpriseMemberList");
        List<EnterpriseMemberBean> resp = new ArrayList<>();
        // A JsonNull array returns the empty ArrayList created above.
        if(!jsonArray.isJsonNull()) {
            // A TypeToken subclass is needed because List<EnterpriseMemberBean>.class cannot be
            // written. It carries the element type, so Gson builds EnterpriseMemberBean items
            // instead of generic maps.
            Type typeList = new TypeToken<List<EnterpriseMemberBean>>() {}.getType();
            resp = MHConstants.gson.fromJson(jsonArray, typeList);
        }
        return resp;
    }

    /**
     * ContactWrapper添加本地联系人数据
     * @param resp 成员列表
     */
    public static void addMembersToContacts(@NonNull List<EnterpriseMemberBean> resp){
        for(EnterpriseMemberBean member : resp) {
            // 判断不为空
            try {
                // Long.valueOf throws NumberFormatException for a non-numeric uid such as "u12".
                // The catch sits inside the loop, so only that member is skipped and the rest are
                // still added. Unlike parseDepartmentMemberContacts, this method also accepts zero
                // and negative numbers.
                if(!TextUtils.isEmpty(member.getUid()) && !ContactWrapper.contactIds.contains(Long.valueOf(member.getUid()))) {
                    ContactWrapper.contactIds.add(Long.valueOf(member.getUid()));
                }
            } catch (NumberFormatException e) {
                // uid 不是数字，跳过
            }
        }
    }

    public static AdvisoryLayerListResp parseAdvisoryLayerList(JsonObject abstractResponse) {
        MxLog.infoObjects("getAdvisoryLayerList");
        AdvisoryLayerListResp resp = null;
        if(!abstractResponse.isJsonNull()) {
            resp = MHConstants.gson.fromJson(abstractResponse ,AdvisoryLayerListResp.class);
        }
        return resp;
    }
}
