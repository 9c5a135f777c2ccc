package cn.com.dormetra.base;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

public abstract class PhoneCallBaseApplication extends Application {

    /**
     * The two parts are joined with no dot between them, giving
     * "cn.com.dormetrabroadcast.pcLoginStatus". Nothing reads it: SharePreferenceUtil sends
     * "cn.com.homedoorbroadcast.pcLoginStatus".
     */
    static public final String BROADCAST_PC_LOGIN_STATUS = "cn.com.dormetra"+"broadcast.pcLoginStatus";

    private static PhoneCallBaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }


    @Nullable
    abstract public Activity getTopActivity();


    /**
     * Null until onCreate runs.
     */
    public static PhoneCallBaseApplication getInstance(){
        return instance;
    }


}
