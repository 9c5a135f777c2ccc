/*
 * Serializable pair of a conference name and a user id kept as text; getUid parses the id, giving
 * -1 with a printed stack trace when it is null or not a valid long.
 */
package com.telvilix.mhsdk.conf;

import java.io.Serializable;

public class ConfMembersBean implements Serializable{
    private String confName;
    private String uid;

    public ConfMembersBean(String confName, String uid) {
        this.confName = confName;
        this.uid = uid;
    }

    public String getConfName() {
        return confName;
    }

    public long getUid() {
        long id ;
        try {
            id = Long.parseLong(uid);
        }catch (Exception e){
            e.printStackTrace();
            id = -1;
        }
        return id;
    }
}
