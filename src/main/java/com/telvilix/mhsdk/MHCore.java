/*
 * Acts as the single entry point that gives SDK users the service objects. init pulls each service
 * from its utility class into fields, and the getters return those fields, so init must run before
 * any getter yields a service; MHSDKManager.init does this. One EventBus is held statically and
 * shared through getEventBus.
 */
package com.telvilix.mhsdk;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.boss.BossUtil;
import com.telvilix.mhsdk.boss.MHBossService;
import com.telvilix.mhsdk.conf.ConfUtil;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContactService;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroupService;
import com.telvilix.mhsdk.im.IMHImService;
import com.telvilix.mhsdk.im.ImUtil;
import com.telvilix.mhsdk.login.LoginUtil;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.newtork.push.IMHPushService;
import com.telvilix.mhsdk.newtork.push.PushUtil;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.session.MHISessionService;
import com.telvilix.mhsdk.session.SessionUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 对于Sdk外用户，只应该使用MHCore访问各个服务，methods in MHCore should not include any business logic
 */

public class MHCore {
    private MHILoginService loginService;
    private MHIContactService contactService;
    private MHIGroupService groupService;
    private MHISessionService sessionService;
    private IMHConferenceService conferenceService;
    private IMHPushService pushService;
    private IMHImService imService;
    private MHBossService bossService;
    /**
     * EventBus.builder().build() creates a bus separate from EventBus.getDefault(), so posters and
     * subscribers must both obtain it through getEventBus.
     */
    private static EventBus eventBus=EventBus.builder().build();

    /**
     * The holder class is initialized on the first call, which creates the single instance at that
     * point.
     */
    public static MHCore getInstance(){
        return SingletonInstance.instance;
    }

    private MHCore(){
    }

    /**
     * Calling init again replaces every field with whatever the utility classes return at that
     * time.
     */
    public void init(){
        loginService = LoginUtil.getLoginService();
        contactService = ContactUtil.getContactService();
        groupService = GroupUtil.getGroupService();
        sessionService = SessionUtil.getSessionService();
        conferenceService = ConfUtil.getService();
        pushService = PushUtil.getService();
        imService = ImUtil.getImService();
        bossService = BossUtil.getService();
    }


    public EventBus getEventBus(){
        return eventBus;
    }


    /**
     * Each annotated getter returns the field assigned in init, which stays null until init has
     * run.
     */
    @NonNull
    public MHILoginService getLoginService(){
        return loginService;
    }

    @NonNull
    public MHIContactService getContactService(){
        return contactService;
    }

    @NonNull
    public MHIGroupService getGroupService(){
        return groupService;
    }

    @NonNull
    public MHISessionService getSessionService(){
        return sessionService;
    }

    @NonNull
    public IMHConferenceService getConferenceService(){
        return conferenceService;
    }

    @NonNull
    public IMHPushService getPushService() {
        return pushService;
    }
    @NonNull
    public IMHImService getImService(){return imService;}

    @NonNull
    public MHBossService getBossService() {return bossService;}

    /**
     * Reads the name from MHPersistence on each call rather than from a field, so it does not
     * depend on init.
     */
    public String getDatabaseName(){ return MHPersistence.getDatabaseName();}


    private static class SingletonInstance {
        private final static MHCore instance = new MHCore();
    }

}
