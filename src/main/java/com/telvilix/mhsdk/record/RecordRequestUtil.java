/*
 * Static entry points that each build one HTTP request object and hand it to
 * MHRequestExecutor.execute; they return at once, and results arrive through the callback. Every
 * caller callback is wrapped in an HttpJsonObjectCallback with the flag true. Parsing the reply is
 * left to the caller. List calls pass fixed string arguments, and several calls add the current
 * user's id read from the contact service at call time. Only checkContactOnline parses the reply
 * itself, into ContactOnlineBean, and reduces it to an online or offline call on a listener.
 */
package com.telvilix.mhsdk.record;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;

import java.util.HashSet;
import java.util.Set;

public class RecordRequestUtil {
    /**
     * Sends both the "accuratelaw" and "publicitylaw" consult types in one request, with the fixed
     * arguments "1", "20", "5" and no user id.
     */
    public static void listLawHistory(MHOperationCallback.JsonCallback callback){
        Set<String> consulttype=new HashSet<>();
        consulttype.add("accuratelaw");
        consulttype.add("publicitylaw");
        RequestListLawHistoryRecord request=new RequestListLawHistoryRecord("1", "20", "5", consulttype, new HttpJsonObjectCallback(callback,true));

        MHRequestExecutor.execute(request);
    }

    public static void listMediationHistory(MHOperationCallback.JsonCallback callback){
        // The id is read at call time and sent as its decimal string, so 1024 becomes "1024".
        long uid=MHCore.getInstance().getContactService().getMyId();
        RequestListMetiationHistoryRecord request=new RequestListMetiationHistoryRecord(String.valueOf(uid), "1", "20", "5", new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(request);
    }

    public static void listAdvisoryHistory(MHOperationCallback.JsonCallback callback){
        // Same pattern as the other list calls, but with "30" as the middle argument instead of
        // "20".
        RequestListAdvisoryHistoryRecord request=new RequestListAdvisoryHistoryRecord("1","30","5",new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(request);
    }

    public static void  loadLawHelpHistory(String opNumber,MHOperationCallback.JsonCallback callback){
        // Single-record loads take only the opNumber, passed through here without a null or empty
        // check.
        RequestSingleLawHelpHistoryRecord request=new RequestSingleLawHelpHistoryRecord(opNumber,new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(request);
    }

    public static void  loadLawHistory(String opNumber,MHOperationCallback.JsonCallback callback){
        RequestSingleLawHistoryRecord request=new RequestSingleLawHistoryRecord(opNumber,new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(request);
    }

    public static void  loadMediationHistory(String opNumber,MHOperationCallback.JsonCallback callback){
        // The mediation detail request also needs the own id, passed before opNumber.
        long uid=MHCore.getInstance().getContactService().getMyId();
        RequestSingleMediationHistoryRecord request=new RequestSingleMediationHistoryRecord(String.valueOf(uid),opNumber,new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(request);
    }

    public static void  loadAdvisoryHistory(String opNumber,MHOperationCallback.JsonCallback callback){
        RequestSingleAdvisoryHistoryRecord request=new RequestSingleAdvisoryHistoryRecord(opNumber,new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(request);
    }

    //公证法律咨询详情
    public static void  loadNotarizationAdvisoryHistory(String opNumber,MHOperationCallback.JsonCallback callback){
        RequestSingleNOtarizationAdvisoryHistoryRecord request=new RequestSingleNOtarizationAdvisoryHistoryRecord(opNumber,new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(request);
    }

    public static void loadConfHistoryByOpNumber (String opNumber,MHOperationCallback.JsonCallback callback){
        // Looks up conference history by opNumber with the same callback wrapping as the other
        // loads.
        RequestConfHistoryRecordByOpMumber requestConfHistoryRecordByOpMumber=new RequestConfHistoryRecordByOpMumber(opNumber,new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(requestConfHistoryRecordByOpMumber);
    }

    /**
     * The seven string arguments are passed through in order, followed by the own contact's cn as
     * consultCn.
     */
    public static void addHistoryRecord(String lawUID, String lawfirmuuid, String orgUUID, String orgdes, String locationdn, String locationdes, String consulttype, MHOperationCallback.JsonCallback callback) {
        MHIContact mhIContact = MHCore.getInstance().getContactService().getMyself();
        // Starts empty so the request still goes out, with an empty consultCn, when getMyself
        // returns null.
        String consultCn = "";
        if (mhIContact != null) {
            consultCn = mhIContact.getCn();
        }
        // Logs the resolved consultCn before the request is built.
        MxLog.infoObjects( "consultCn", consultCn);
        RequestAddHistoryRecord requestAddHistoryRecord=new RequestAddHistoryRecord(lawUID, lawfirmuuid, orgUUID, orgdes, locationdn, locationdes, consulttype,consultCn,new HttpJsonObjectCallback(callback, true));
        MHRequestExecutor.execute(requestAddHistoryRecord);
    }

    public static void addAdvisoryHistoryRecord(String lawUUID, String lawfirmUUID, String orgUUID, MHOperationCallback.JsonCallback callback){
        // Unlike addHistoryRecord, no consultCn is attached; the request's validate returns false
        // when lawUUID or lawfirmUUID is empty.
        RequestAddAdvisoryHistoryRecordNew requestAddAdvisoryHistoryRecordNew=new RequestAddAdvisoryHistoryRecordNew(lawUUID,lawfirmUUID,orgUUID,new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(requestAddAdvisoryHistoryRecordNew);
    }

    //公证法律咨询历史记录
    public static void addNotaryAdvisoryHistoryRecord(String lawUUID, String lawfirmUUID, String orgUUID, MHOperationCallback.JsonCallback callback){
        // Takes the same three ids as addAdvisoryHistoryRecord but sends them through the notary
        // request type.
        RequestAddNotaryAdvisoryHistoryRecordNew requestAddNotaryAdvisoryHistoryRecordNew=new RequestAddNotaryAdvisoryHistoryRecordNew(lawUUID,lawfirmUUID,orgUUID,new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(requestAddNotaryAdvisoryHistoryRecordNew);
    }

     /**
      * Reports the online state of one user id; consulttype is forwarded unchanged to
      * RequestContactOnline.
      */
     public static void checkContactOnline(String consulttype,final String userIdToCheck,final ContactOnline listener){
         // The request takes a set of ids, so the single id is wrapped in one.
         Set<String> checkList=new HashSet<>();
         checkList.add(userIdToCheck);
        RequestContactOnline request=new RequestContactOnline(consulttype,checkList, new HttpJsonObjectCallback(new MHOperationCallback.JsonCallback(){
            @Override
            public void onSuccess(@Nullable JsonObject data) {
                // Runs the base onSuccess before the status check.
                super.onSuccess(data);
                ContactOnlineBean contactOnlineBean = null;
                // A null or JSON-null body counts as offline through the outer else.
                if (data != null && !data.isJsonNull()) {
                    contactOnlineBean = GsonUtil.getGson().fromJson(data, ContactOnlineBean.class);
                    // A parse result of null, a missing userstatus list and an empty list all lead
                    // to onOffline.
                    if (null!=contactOnlineBean&&null!=contactOnlineBean.getUserstatusList() && contactOnlineBean.getUserstatusList().size() > 0) {
                        for (ContactOnlineBean.Data.Userstatus userstatus:contactOnlineBean.getUserstatusList()){
                            // onOnline needs the entry's uid to equal userIdToCheck exactly and
                            // its status to be "online"; the first such entry ends the method
                            // through return.
                            if(userIdToCheck.equals(userstatus.getUid())&&userstatus.isOnline()){
                                listener.onOnline();
                                return;
                            } else{
                                listener.onOffline();
                            }
                        }
                    }else{
                        listener.onOffline();
                    }
                }else{
                    listener.onOffline();
                }
            }

            // Every failure code ends in onOffline, so the listener cannot tell a failed request
            // from an offline user.
            @Override
            public void onFailure(int errorCode, @Nullable JsonObject data) {
                super.onFailure(errorCode, data);
                listener.onOffline();
            }
        },true));
        MHRequestExecutor.execute(request);
    }

    /**
     * Listener that receives the result of checkContactOnline.
     */
    public interface ContactOnline{
        void onOnline();

        void onOffline();
    }

    /**
     * Lists legal-aid records with the own id as agent; lawaidStatus filters by status.
     */
    public static void listAgentLawHelpHistory(String lawaidStatus,MHOperationCallback.JsonCallback callback ){
        // The own id goes out as a decimal string, together with lawaidStatus and the fixed "1",
        // "20", "5".
        long userID= MHCore.getInstance().getContactService().getMyId();
        RequestAgentAllLawHelpHistoryRecord request=new RequestAgentAllLawHelpHistoryRecord(String.valueOf(userID), lawaidStatus, "1", "20", "5", new HttpJsonObjectCallback(callback,true));

        MHRequestExecutor.execute(request);
    }

    /**
     * Mirrors listAgentLawHelpHistory argument for argument, using the applicant request type
     * instead.
     */
    public static void listApplicantLawHelpHistory(String lawaidStatus,MHOperationCallback.JsonCallback callback ){
        long userID= MHCore.getInstance().getContactService().getMyId();
        RequestApplicantAllLawHelpHistoryRecord request=new RequestApplicantAllLawHelpHistoryRecord(String.valueOf(userID), lawaidStatus, "1", "20", "5", new HttpJsonObjectCallback(callback,true));

        MHRequestExecutor.execute(request);
    }

    public static void listNotarizationAdvisoryHistory(MHOperationCallback.JsonCallback callback){
        // Same fixed arguments as the other list calls, with "20" in the middle rather than
        // listAdvisoryHistory's "30".
        RequestListNotarizationAdvisoryHistoryRecord request=new RequestListNotarizationAdvisoryHistoryRecord("1","20","5",new HttpJsonObjectCallback(callback,true));
        MHRequestExecutor.execute(request);
    }
}
