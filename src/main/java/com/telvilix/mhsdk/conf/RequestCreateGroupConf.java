/*
 * Carries the settings for starting a group conference to /conf/createconf/group. The constructor
 * copies its arguments into fields whose @SerializedName keys name the JSON values. The result
 * goes to a callback typed with the shared create-or-join success and failure replies.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.Set;

public class RequestCreateGroupConf extends RequestConf {

    @SerializedName("gid")
    private final String groupId;

    @SerializedName("confScenes")
    private final String confScenes;

    @SerializedName("defaultMainScreen")
    private final String defaultMainScreen;

    @SerializedName("shared")
    private final String shared;

    @SerializedName("systemOpenGroup")
    private final Boolean systemOpenGroup;

    @SerializedName("confTheme")
    private final String confTheme;

    @SerializedName("onlyself")
    private final Boolean onlyself;

    /**
     * Always 2: the constructor sets it itself rather than taking it as an argument.
     */
    @SerializedName("vs")
    private final int videoState;

    @SerializedName("confModel")
    private final String confModel;

    /**
     * Java names and JSON keys differ here. businessid goes out as opNumber, businessType as
     * confType, localRecordBox as local_record_box, liveBox as livebox and mainClassID as
     * mainclass.
     */
    @SerializedName("opNumber")
    private final String businessid;

    @SerializedName("confType")
    private final String businessType;

    @SerializedName("local_record_box")
    private final String localRecordBox;

    @SerializedName("livebox")
    private final String liveBox;

    @SerializedName("mainclass")
    private final String mainClassID;

    @SerializedName("schema")
    private final String schema;

    @SerializedName("liveStyle")
    private final String liveStyle;

    @SerializedName("members")
    private final Set<CallMember> callMembers;

    @SerializedName("haStatus")
    private final String haStatus;

    /**
     * Many adjacent String parameters come in an order unlike the field order. A swapped argument
     * still compiles and places the value under the wrong key, so keep call sites aligned with
     * this list.
     */
    RequestCreateGroupConf(String groupId,
                           String defaultMainScreen,
                           String shared,
                           String confScenes,
                           String confTheme,
                           String schema,
                           String liveStyle,
                           Set<CallMember> callMembers,
                           Boolean systemOpenGroup,
                           Boolean onlyself,
                           String confModel,
                           String businessid,
                           String businessType,
                           String local_record_box,
                           String liveBox,
                           String mainClassID,
                           String haStatus,
                           CallbackX<CreateOrJoinConfSuccessRsp, CreateOrJoinConfFailureRsp> callback) {

        super(callback);

        this.groupId = groupId;
        this.confScenes = confScenes;
        this.defaultMainScreen = defaultMainScreen;
        this.shared = shared;
        this.systemOpenGroup = systemOpenGroup;
        this.confTheme = confTheme;
        this.onlyself = onlyself;
        this.videoState = 2;
        this.confModel = confModel;
        this.businessid = businessid;
        this.businessType = businessType;
        this.localRecordBox = local_record_box;
        this.liveBox = liveBox;
        this.mainClassID = mainClassID;
        this.schema = schema;
        this.liveStyle = liveStyle;
        this.callMembers = callMembers;
        this.haStatus = haStatus;
    }

    /**
     * One invitee in the members set, sent as a uid and name pair. The setters let callers fill it
     * in after construction.
     */
    public static class CallMember{
        @SerializedName("uid")
        String uid;

        @SerializedName("name")
        String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    public String getName() {
        return "pgm.conf.create";
    }

    @Override
    public String getUrlPath() {
        return "/conf/createconf/group";
    }

    /**
     * Accepts every request, including a null groupId or a null member set.
     */
    @Override
    protected boolean validate() {
        return true;
    }
}
