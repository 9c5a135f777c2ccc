/*
 * Gson model of a server response with msg, ret and a data block that describes a tree of nodes:
 * the conference id and version, a schema string, root and parent nodes with their RTP addresses,
 * member levels, a layout of member and user ids, and child conferences. Each of the two enums
 * registers its code or string with EnumMapUtil in its constructor and reads it back in its
 * getter.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.EnumMapUtil;

import java.util.List;

public class ConfParentMssBean {

    @SerializedName("msg")
    String msg;

    @SerializedName("data")
    MssData mssData;

    /**
     * Being a primitive, ret reads 0 when the key is absent, which is the code of MSG_OK.
     */
    @SerializedName("ret")
    int ret;

    MssData getMssData(){
        return mssData;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    /**
     * Fields keep their null or 0 defaults when the server omits the key.
     */
    static class MssData{
        @SerializedName("id")
        String confid = null;

        @SerializedName("v")
        int version = 0;

        @SerializedName("schema")
        String schema = null;

        @SerializedName("root")
        Root root = null;

        @SerializedName("parent")
        Parent parent = null;

        @SerializedName("mss")
        List<MemberMss> mss = null;

        @SerializedName("layout")
        Layout layout = null;

        @SerializedName("children")
        List<ConfChildrenChangeBean.ConfChildren> childrenList = null;



        public int getVersion() {
            return version;
        }


        List<ConfChildrenChangeBean.ConfChildren> getChildrenList(){
            return childrenList;
        }

        public Root getRoot(){    //root
            return root;
        }

        public Parent getParent() {    //parent
            return parent;
        }

        public Layout getLayout(){   //layout
            return layout;
        }

        public List<MemberMss> getMss(){//MSS
            return mss;
        }

        /**
         * mid is parsed as an int but getMid widens it to long.
         */
        static class LayoutMember{
            @SerializedName("mid")
            int mid;

            @SerializedName("uid")
            long uid;

            public long getMid() {
                return mid;
            }

            public long getUid() {
                return uid;
            }
        }


        static class MemberMss{
            @SerializedName("level")
            int level;
            @SerializedName("label")
            int label;
            @SerializedName("selected")
            int selected;
        }

        /**
         * Root's ids and RTP port are kept as strings, exactly as sent.
         */
        static class Root{

            @SerializedName("uid")
            String uid = null;

            @SerializedName("mid")
            String mid = null;

            @SerializedName("rtpIP")
            String rtpIP = null;

            @SerializedName("rtpPort")
            String rtpPort = null;

            String getRtpIp() {
                return rtpIP;
            }
            String getRtpPort() {
                return rtpPort;
            }
        }

        static class Parent{


            @SerializedName("uid")
            String uid = null;


            public String getUid() {
                return uid;
            }

            @SerializedName("mid")
            String mid = null;

            @SerializedName("status")
            String status= null;

            @SerializedName("rtpIP")
            String rtpIP = null;

            @SerializedName("rtpPort")
            String rtpPort = null;
        }

        static class Layout{
            @SerializedName("type")
            String type = null;

            @SerializedName("members")
            List<LayoutMember> members = null;

            public List<LayoutMember> getMembers() {
                return members;
            }
        }
    }


    /**
     * Each constant's int code is what ret holds; getCode casts the registered value back to int.
     */
    enum ConfMssRetCode{

        MSG_OK(0),
        MSG_WAIT_NOT_ROOT(20001),	//not root node
        MSG_WAIT_ROOT_NOT_RTP(20002),	//root node， not connect rtp
        MSG_WAIT_NOT_CHAIRMAN(20003),
        MSG_WAIT_PARENT_NOT_RTP(20004),		//parent node not connect RTP
        MSG_WAIT_SERVER_NOT_RESPONE(20005),	//server not respone
        MSG_WAIT_SERVER_OVERLOAD(20006);	//sever overload no resource

        ConfMssRetCode(int code){
            EnumMapUtil.register(this, code);
        }

        public int getCode(){
            return (int)EnumMapUtil.getValue(this);
        }
    }

    // 节点类型
    enum ConfMssSchema{
        /**
         * getSchema returns the string registered in the constructor, so MSG_WAIT gives "branch"
         * and MSG_ROOT gives "root".
         */
        MSG_ROOT("root"),
        MSG_LEAF("leaf"),
        MSG_WAIT("branch"),
        MSG_RETRY("unkonwn");

        ConfMssSchema(String schema){
            EnumMapUtil.register(this, schema);
        }

        public String getSchema(){
            return (String)EnumMapUtil.getValue(this);
        }
    }



}
