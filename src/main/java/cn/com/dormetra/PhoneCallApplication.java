/*
 * Boots the whole app process and then serves as its hub for connectivity, login and server-host
 * state. onCreate sets up the SDK, SIP settings, server hosts, background services and broadcast
 * receivers, and registers this object on the event bus so the @Subscribe methods below get
 * host-change, host-reset, login, token-expiry and conference events. Network and server health
 * live in static fields (networkAvailable, serverDisconnectCount) that the receiver and request
 * results update, and each change is sent out as a broadcast. Pending host changes and resets are
 * kept in MHAppPreference and applied by switchPgmHostIfNeeded and resetPgmHostByCommand, both of
 * which end in loadHostsConfig. The static helpers read instance2, so they depend on onCreate
 * having run in the main process.
 */
package cn.com.dormetra;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dormetra.base.PhoneCallBaseApplication;
import cn.com.dormetra.entity.AppInfo;
import cn.com.dormetra.entity.FsServer;
import cn.com.dormetra.entity.ServerInfo;
import cn.com.dormetra.impl.MHDeviceApp;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.im.IMInterface;
import cn.com.dormetra.phonecall.im.OpenIMAdapter;
import cn.com.dormetra.push.EventHandlerApp;
import cn.com.dormetra.push.MHPushAdapter;
import cn.com.dormetra.ui.activity.CallIncommingActivity;
import cn.com.dormetra.ui.activity.EduLessonCourseActivity;
import cn.com.dormetra.ui.activity.LiveActivity;
import cn.com.dormetra.ui.activity.LoginActivity;
import cn.com.dormetra.ui.activity.MainActivity;
import cn.com.dormetra.ui.activity.PCLoginActivity;
import cn.com.dormetra.ui.activity.PttIMActivity;
import cn.com.dormetra.ui.activity.SOSActivity;
import cn.com.dormetra.ui.activity.SessionActivity;
import cn.com.dormetra.ui.activity.SoSDialogActivity;
import cn.com.dormetra.ui.activity.UrlHandlerActivity;
import cn.com.dormetra.util.CameraUtil;
import cn.com.dormetra.util.Constants;
import cn.com.dormetra.util.CrashHandler;
import cn.com.dormetra.util.DSJStatusManager;
import cn.com.dormetra.util.DataCleanManager;
import cn.com.dormetra.util.JsonUtil;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.MediaPlayUtils;
import cn.com.dormetra.util.PttImQueueUtil;
import cn.com.dormetra.util.SelectAreaServerManager;
import cn.com.dormetra.util.SelectFsUtil;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.SystemInfo;
import cn.com.dormetra.util.TvAppMixUtil;
import cn.com.dormetra.util.WidgetUtil;

import com.alibaba.wxlib.util.SysUtil;
import com.google.gson.JsonObject;
import com.telvilix.dm.DMHandler;
import com.telvilix.dm.DeviceManager;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.MHSDKManager;
import com.telvilix.mhsdk.common.MHLocationService;
import com.telvilix.mhsdk.common.PushHandler;
import com.telvilix.mhsdk.conf.EventConfLiveMessage;
import com.telvilix.mhsdk.conf.EventConfRefreshSip;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.conf.VideoAbility;
import com.telvilix.mhsdk.conf.VideoLevelPolicyManager;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.MHWatch4Group;
import com.telvilix.mhsdk.im.ChatContentImAudio;
import com.telvilix.mhsdk.im.ChatContentImImage;
import com.telvilix.mhsdk.im.IMHImService;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.network.http.MHIExecuteResult;
import com.telvilix.mhsdk.newtork.push.MHPushDispatcher;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.session.SessionUtil;
import com.telvilix.mhsdk.util.APKUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringResourceUtil;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.voiceai.VoiceAi;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.CallUtil;
import org.linphone.Config;
import org.linphone.LinphoneManager;
import org.linphone.MHLinphonePreference;
import org.linphone.core.LinphoneCore;

/**
 * Application object for the main process. The activity lifecycle callbacks track whether the app
 * is in the foreground and which activity is on top. On devices where isDsjDevice is true,
 * hardware PTT and SOS key broadcasts are also turned into activities or phone calls.
 */
public class PhoneCallApplication extends PhoneCallBaseApplication {
    public static final String BROADCAST_PHOTO_DELETE_ACTION = "key_photo_delete_action";
    public static final String APP_INFO = "app_info";
    public static final int REQUEST_TO_GET_A_CONTACT = 1;
    /** 网络状态广播事件 **/
    public static final String BROADCAST_NET_STATUS = "cn.com.dormetra.network.status";
    /** 网络可用性状态变化广播事件 **/
    public static final String BROADCAST_NETWORK_AVAILABILITY = "cn.com.homedoorbroadcast.availability";
    /** 服务器连接状态变化广播事件 **/
    public static final String BROADCAST_SERVER_CONNECT_STATUS = "cn.com.homedoorbroadcast.serverConnectStatus";
    /** 登录状态变化广播事件 **/
    public static final String BROADCAST_LOG_STATUS_CHANGED = "cn.com.homedoorbroadcast.logStatusChanged";
    /** 有新版本可用广播事件 **/
    public static final String BROADCAST_NEW_VERSION = "cn.com.homedoorbroadcast.newVersion";
    /** 找到已绑定盒子广播事件 **/
    public static final String BROADCAST_MATCHED_BOX = "cn.com.homedoorbroadcast.matchedBox";
    public static final String BROADCAST_BOXP2P_CALL_END = "cn.com.homedoorbroadcast.p2p.endcall";
    /**
     * 点对点拨号转多点广播事件
     */
    public static final String BROADCAST_P2P2Conf_SUCC =  "cn.com.homedoorbroadcast.p2p2ConfReceived";
    /**
     * Codes for netStatus. This class only stores and returns them through setNetStatus and
     * getNetStatus, and netStatus starts at NET_OK.
     */
    public static final int NET_OK = 0;
    public static final int LAN_ERR = 1;
    public static final int WAN_ERR = 2;
    public static final int SERVER_ERR = 3;
    public static final String BROADCAST_GROUP_DISMISSED = "cn.com.homedoorbroadcast.groupdismissed";
    public static final String BROADCAST_REFRESH_ONLINENUMER = "cn.com.homedoorbroadcast.refreshonlinenumer";
    /**
     * 会议结束广播事件
     */
    public static final String BROADCAST_END_CONF = "cn.com.homedoorbroadcast.endConf";

    /** 退出公共群的广播 **/
    public static final String BROADCAST_QUIT_OPEN_GROUP = "cn.com.dormetra.quitopengroup";

    /**
     * Counts consecutive failed SDK requests reported through MHIExecuteResult events. Any
     * successful response sets it back to 0, and a value of 3 or more means the server is treated
     * as disconnected.
     */
    private static int serverDisconnectCount;
    /**
     * Starts false. The connectivity receiver sets it on every connectivity broadcast, and
     * onEnterForeground can set it to true. Only setNetworkAvailable writes it, and that method
     * broadcasts each change.
     */
    private static boolean networkAvailable;
    /**
     * Set in onCreate only after the TCMS-process check, so in that service process it stays null.
     * getInstance, isRunInBackground, setNetworkAvailable and the other static helpers all read
     * it.
     */
    static PhoneCallApplication instance2;

    public static String newVersion;
    public static String imageurl = "http://dev.umeng.com/images/tab2_1.png";

    /** ImageLoader是否已初始化 **/
    public static boolean m_bInitImageLoader = false;

    /**
     * String.format template with two %s slots: the inviter's name goes first and the meeting
     * number second.
     */
    public static String wexinContent = "%s邀请您加入会议，请打开彩云通或会议终端，扫一扫图中二维码或者输入会议号：%s";

    /**
     * Returns null until onCreate has assigned instance2 in the main process.
     */
    public static PhoneCallApplication getInstance() {
        return instance2;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("", "attachBaseContext");
        // MultiDex.install runs here, before onCreate, so classes in the secondary dex files can
        // be loaded by everything onCreate touches.
        MultiDex.install(this);
        Log.d("", "attachBaseContext");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SysUtil.setApplication(PhoneCallApplication.this);

        // In the IM library's TCMS service process, setup stops right after SysUtil is given the
        // application. No instance is stored, nothing is registered on the event bus, and no
        // receivers or services are started.
        if (SysUtil.isTCMSServiceProcess(PhoneCallApplication.this)) {
            return;
        }

        // Assigned before any watcher, receiver or event-bus registration, so callbacks that call
        // getInstance() find it already set.
        instance2 = this;

        StringResourceUtil.getInstance().reset();
        // Registers this object for the @Subscribe(threadMode = MAIN) handlers below, so those
        // handlers run on the main thread.
        MHCore.getInstance().getEventBus().register(this);

        /* variant setup */
        String type = getResources().getString(com.telvilix.mhalarm.R.string.app_type);
        // The variant comes from the app_type string resource. Any value other than the two
        // checked here leaves the SDK variant at its default.
        if ("mingxin".equals(type)) {
            MHConstants.setVariant(MHConstants.VariantType.mingxin);
        } else if ("donghu".equals(type)) {
            MHConstants.setVariant(MHConstants.VariantType.donghu);
        }

        /* check camera if ever working */
        if (CameraUtil.getCameraAvailable() == null) {
            // Checks the camera only while its availability is still unknown (null).
            // onEnterForeground checks again when it is null or false.
            CameraUtil.checkCameraAvailable();
        }

        /* MHSDK setup */
        MHConstants.setSdkFlavor(getResources().getString(com.telvilix.mhalarm.R.string.appkey));
        PlatformConfig.setWeixin(getResources().getString(R.string.wx_id), getResources().getString(R.string.wx_value));
        // Picks the default activity from the debug flag as it stands at this point. setDebugMode
        // is called further down from a stored preference, so moving these lines would change
        // which class is picked.
        if (!MHAppRuntimeInfo.isDebugMode()) {
            Config.defaultActivityClass = MainActivity.class;
        } else {
            Config.defaultActivityClass = EduLessonCourseActivity.class;
        }
        Config.sessionActivityClass = SessionActivity.class;
        Config.callIncomingActivityClass = CallIncommingActivity.class;
        LinphoneEventHandler.init();

        /* MHSDK logic */
        MHConstants.setDeviceType(MHConstants.DeviceType.APP);
        MHAppRuntimeInfo.init(this, getResources().getString(R.string.product_channel));
        MHAppRuntimeInfo.setProductName(APKUtil.getPackageName());
        MHAppRuntimeInfo.setAudioMuted(false);
        // Boolean.valueOf gives true only for the resource text "true" in any letter case.
        // Anything else, such as "1" or "yes", turns wide screen off.
        MHAppRuntimeInfo.setWideScreen(Boolean.valueOf(getResources().getString(R.string.unique_push_for_conf)));
        // The host type is set before loadHostsConfig builds the host list below.
        MHServerHosts.setServerHostType(SharePreferenceUtil.getServerHostType());
        MHAppRuntimeInfo.setDebugMode(MHAppPreference.getInstance().isPhoneAuthorizeCodeLogin.get());
        MHAppRuntimeInfo.setDevice(new MHDeviceApp());
        // In sifa builds, the app key and IM app id come from the area app selected earlier. If no
        // sifa locale has been chosen yet, the stored login status and token are cleared, so the
        // user starts out logged out.
        if (MHAppRuntimeInfo.isSifa()) {
            applyAppInfoLocale();
            if (TextUtils.isEmpty(MHAppPreference.getInstance().sifaForLocale.get())) {
                // reset login state
                MHSDKPreference.getInstance().loginStatus.setAndCommit(null);
                MHSDKPreference.getInstance().token.set(null);
            }
        }
        // Hosts, ports and encryption flags are configured here, before MHSDKManager.init on the
        // next line.
        loadHostsConfig();
        MHSDKManager.init();
        TvAppMixUtil.initDialogAndImages();

        MxLog.infoToLogger("ver: %s, git commit: %s", APKUtil.loadVersionName(), "942054B4*/EFFC63B8*");
        // LogUtil.init runs on its own thread instead of the main thread.
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.init();
            }
        });

        // 创建异常处理器
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册异常处理器
        crashHandler.register();

        EventHandlerApp.getInstance().init();
        // Moves values from the old SharePreferenceUtil store into the SDK preferences before
        // watchers and push handlers start reading login state.
        migrateLegacyPreferences();
        MHPushAdapter.registerHandlers();
        // incomingConfWatcher is an instance field initializer, so it already exists when onCreate
        // runs.
        MHCore.getInstance().getConferenceService().registerWatcher(incomingConfWatcher);//注册会议来电的observer

        // A stored auto-answer setting always wins. Otherwise, sifa and xinjiang builds whose
        // stored flag is "0" (also the default when nothing is stored) switch auto-answer on and
        // save it, so normally this happens on the first launch only.
        if (MHLinphonePreference.getInstance().AUTO_ANSWER.get()) {
            CallUtil.setAutoAnswer(true);
        } else if ((MHAppRuntimeInfo.isSifa() || MHAppRuntimeInfo.isXinjiang())
                && SharePreferenceUtil.getAutoAnswer("0").equals("0")) {
            CallUtil.setAutoAnswer(true);
            SharePreferenceUtil.enableAutoAnswer();
        }

        MHCore.getInstance().getGroupService().addGroupWatcher(groupWatcher);//注册群组抽象的observer
        /** init Image*/
        ChatContentImImage.init(R.drawable.session_im_image_download_fail);
        ChatContentImAudio.ensureDirectory();
        // After sleeping 3 seconds on its own named thread, it starts MxService with the
        // keep-alive timer action.
        ThreadUtil.postNamedThread("init after splashed", new Runnable() {
            @Override
            public void run() {
                ThreadUtil.sleepMillis(3000l);
                Intent intent = new Intent(PhoneCallApplication.this, MxService.class);
                intent.setAction("cn.com.dormetra.service.keepAliveTimer");
                startService(intent);
            }
        });

        PCLoginActivity.initListener();

        //监听网络连接
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // networkReceiver updates networkAvailable on each connectivity change for as long as the
        // process lives. It is never unregistered here.
        registerReceiver(networkReceiver, mFilter);

        // These callbacks keep topActivity current and call onEnterForeground/onEnterBackground
        // when the count of started activities moves between 0 and 1.
        registerActivityLifecycleCallbacks(activityCallbacks);

        if (!m_bInitImageLoader)
            initImageLoader();

        IMInterface.init();

        // JobSchedulerService starts only on API 21 and up. From API 26 it must be started as a
        // foreground service, and below API 21 it is not started at all.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                startForegroundService(new Intent(this,JobSchedulerService.class));
            }else{
                startService(new Intent(this,JobSchedulerService.class));
            }
        }

        // Device-manager startup errors are caught inside initDeviceManager, so onCreate keeps
        // going.
        initDeviceManager();

        // 启动位置服务
        Intent locationService = new Intent(this, ForegroundLocationService.class);
        // From API 26, a service started while the app may be in the background has to use
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(locationService);
        } else {
            startService(locationService);
        }

        // 友盟初始化
        if (!MHAppRuntimeInfo.isDebugChannel()) {
            UMConfigure.init(this, 1, null);
        } else {
            MxLog.warnObjectsAlt("debug version, do not init umeng");
        }

        ThreadUtil.postNewThread(new Thread(new Runnable() {
            @Override
            public void run() {
                initX5WebEngine();
            }
        }));

        // Only on DSJ devices: hardware key broadcasts drive pttReceiver and sosReceiver, a
        // location trace named "dsj" is added with a 120 interval argument (Math.round of positive
        // infinity gives Long.MAX_VALUE as the last argument), and the record upload service
        // starts.
        if (MHAppRuntimeInfo.isDsjDevice()) {
            IntentFilter pttFilter = new IntentFilter();
            pttFilter.addAction("zzx_action_down_keycode_volume_up");
            registerReceiver(pttReceiver, pttFilter);
            IntentFilter sosFilter = new IntentFilter();
            sosFilter.addAction("zzx_action_mic");
            registerReceiver(sosReceiver, sosFilter);

            // 执法记录仪的位置服务
            MHLocationService.getInstance().addTrace("dsj", 120, Math.round(Double.POSITIVE_INFINITY));

            startService(new Intent(PhoneCallApplication.this, RecordFileUploadService.class));
        }

        // 初始化语音AI模块
        VoiceAi.setVendor(10);

        // 初始化视频分级策略
        VideoLevelPolicyManager.setDecodingAbility(VideoAbility.MEDIUM_H264, VideoAbility.LOW_H264);
        // 注册DM命令
        MHPushDispatcher.getInstance().registerHandler("mx.dm.command",
                new PushHandler.DmCommandHandler());

        MHAppRuntimeInfo.setEnabled(false);

        // Projecting mode is on when the build is any education flavor, or when the stored
        // common-education locale is one of the two education keys checked here.
        MHAppRuntimeInfo.setProjecting(MHAppRuntimeInfo.isEducationTerminal()
                || MHAppRuntimeInfo.isEducation()
                || MHAppRuntimeInfo.isAnhuiEducation()
                || StringUtil.equalsNullSafe(MHAppPreference.getInstance().commonEducationForLocale.get(), "guangxi_liuzhou_province_education")
                || StringUtil.equalsNullSafe(MHAppPreference.getInstance().commonEducationForLocale.get(), "anhui_province_education"));
    }

    /**
     * 查询账号所属的pgm域名，有变化时发出切换事件
     */
    private void checkDomain() {
        // Uses the last logged-in user as the account to look up, and does nothing if there is
        // none. A usable answer (non-empty host and a positive time) is posted as a
        // PgmHostChangeEvent, which this class handles itself in
        // onMessageEvent(PgmHostChangeEvent).
        String phoneNumber = SharePreferenceUtil.getLastLoginUser("", true);
        MxLog.infoObjects("sn:", phoneNumber);
        if (StringUtil.isEmpty(phoneNumber)) {
            MxLog.infoObjects("phoneNumber is null");
            return;
        }
        MHCore.getInstance().getLoginService().checkDomain(phoneNumber, "", new SundryUtil.IGenericCallback2<String, Long>() {
            @Override
            public void onResult(final String pgmHost, final Long pgmHostTime) {
                MxLog.infoObjects("checkDomain", pgmHost, pgmHostTime);
                if (StringUtil.isEmpty(pgmHost) || pgmHostTime <= 0) {
                    return;
                }
                MHCore.getInstance().getEventBus().post(new PushHandler.PgmHostChangeEvent(pgmHost, pgmHostTime));
            }
        });
    }

    private void applyAppInfoLocale() {
        final String sifa = MHAppPreference.getInstance().sifaForLocale.get();
        // If no area app is selected, nothing changes and the flavor and IM app id stay as they
        // were.
        final AppInfo appInfo = SelectAreaServerManager.getInstance().getSelectedAppInfo();
        MxLog.infoObjects("sifaForLocale===" + sifa + " appInfo=" + appInfo);
        if (appInfo != null) {
            // The app key and IM app id are set inside a task posted to the main thread, not at
            // once.
            ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    MHConstants.setSdkFlavor(appInfo.getAppKey());

                    OpenIMAdapter.imAppId = appInfo.getImAppID();
                }
            });
        }
    }

    /**
     * X5内核初始化
     */
    private void initX5WebEngine() {
        // Both callbacks only log or do nothing, so the result of the X5 setup has no effect on
        // the rest of the app.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
                MxLog.warnObjectsAlt("app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * 设备管理初始化
     */
    private void initDeviceManager() {
        List<DMHandler> dmHandlers = new ArrayList<>();

        dmHandlers.add(null);

        DeviceManager.getInstance().setHandlers(dmHandlers);

        // An exception from start() is printed and swallowed, so a device-manager failure cannot
        // stop onCreate.
        try {
            DeviceManager.getInstance().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds six fixed host sets, each from security, CAS and pgm host plus HTTP, HTTPS and
     * websocket port resources. It then hands them to MHServerHosts.setup together with the
     * upgrade hosts and a start index.
     */
    private void loadDefaultLoginHosts() {
        List<MHServerHosts> hosts = new ArrayList<>();

        hosts.add(new MHServerHosts(getString(com.telvilix.mhalarm.R.string.login_host1_security),
                getString(com.telvilix.mhalarm.R.string.login_host1_cas),
                getString(com.telvilix.mhalarm.R.string.login_host1_pgm),
                getString(com.telvilix.mhalarm.R.string.login_host1_http_port),
                getString(com.telvilix.mhalarm.R.string.login_host1_https_port),
                getString(com.telvilix.mhalarm.R.string.login_host1_websocket_port)));
        hosts.add(new MHServerHosts(getString(R.string.login_host2_security),
                getString(R.string.login_host2_cas),
                getString(R.string.login_host2_pgm),
                getString(com.telvilix.mhalarm.R.string.login_host2_http_port),
                getString(com.telvilix.mhalarm.R.string.login_host2_https_port),
                getString(com.telvilix.mhalarm.R.string.login_host2_websocket_port)));
        hosts.add(new MHServerHosts(getString(com.telvilix.mhalarm.R.string.login_host3_security),
                getString(com.telvilix.mhalarm.R.string.login_host3_cas),
                getString(com.telvilix.mhalarm.R.string.login_host3_pgm),
                getString(com.telvilix.mhalarm.R.string.login_host3_http_port),
                getString(com.telvilix.mhalarm.R.string.login_host3_https_port),
                getString(com.telvilix.mhalarm.R.string.login_host3_websocket_port)));
        hosts.add(new MHServerHosts(getString(com.telvilix.mhalarm.R.string.login_host4_security),
                getString(com.telvilix.mhalarm.R.string.login_host4_cas),
                getString(com.telvilix.mhalarm.R.string.login_host4_pgm),
                getString(com.telvilix.mhalarm.R.string.login_host4_http_port),
                getString(com.telvilix.mhalarm.R.string.login_host4_https_port),
                getString(com.telvilix.mhalarm.R.string.login_host4_websocket_port)));
        hosts.add(new MHServerHosts(getString(com.telvilix.mhalarm.R.string.login_host5_security),
                getString(com.telvilix.mhalarm.R.string.login_host5_cas),
                getString(com.telvilix.mhalarm.R.string.login_host5_pgm),
                getString(com.telvilix.mhalarm.R.string.login_host5_http_port),
                getString(com.telvilix.mhalarm.R.string.login_host5_https_port),
                getString(com.telvilix.mhalarm.R.string.login_host5_websocket_port)));
        hosts.add(new MHServerHosts(getString(com.telvilix.mhalarm.R.string.login_host6_security),
                getString(com.telvilix.mhalarm.R.string.login_host6_cas),
                getString(com.telvilix.mhalarm.R.string.login_host6_pgm),
                getString(com.telvilix.mhalarm.R.string.login_host6_http_port),
                getString(com.telvilix.mhalarm.R.string.login_host6_https_port),
                getString(com.telvilix.mhalarm.R.string.login_host6_websocket_port)));

        // A stored upgrade host replaces both built-in upgrade URLs. If none is stored, both
        // built-in URLs are used in order.
        List<String> upgradeHosts = new ArrayList<>();
        String apkupHost = MHAppPreference.getInstance().upgradeHost.get();
        if (!StringUtil.isEmpty(apkupHost)) {
            upgradeHosts.add(apkupHost);
        } else {
            upgradeHosts.add(getString(com.telvilix.mhalarm.R.string.upgrade_url1));
            upgradeHosts.add(getString(com.telvilix.mhalarm.R.string.upgrade_url2));
        }

        // A random start index over the six hosts, for example Math.random()=0.5 gives
        // (int)(0.5*6)=3. This random value is passed as the default to serverHostIndex.get, so it
        // is used when no stored index applies.
        int position = (int) (Math.random() * hosts.size());
        position = MHAppPreference.getInstance().serverHostIndex.get(position);
        MxLog.infoObjects(hosts, upgradeHosts, position);
        MHServerHosts.setup(hosts, upgradeHosts, position, 0);
    }

    /**
     * Builds the login host list from, in order of preference: saved hosts in MHAppPreference, the
     * built-in resource hosts for ordinary builds, or the server info of the selected area app for
     * sifa, xinjiang and education builds. It then calls MHServerHosts.setup. onCreate,
     * switchPgmHostIfNeeded and resetPgmHostByCommand all call it again after changing the stored
     * hosts.
     */
    public void loadHostsConfig() {
        List<MHServerHosts> hosts = new ArrayList<>();

        // Each resource counts as enabled only when its text equals "true" in any letter case.
        // Server info from the selected area app can override these further down.
        applyEncryptionConfig("true".equalsIgnoreCase(getString(R.string.use_https)),
                "true".equalsIgnoreCase(getString(R.string.use_tls)));

        // 当pgm host的重设时间大于更改时间时重置pgm为初始
        if (MHAppPreference.getInstance().pgmHostReset.get()
                && MHAppPreference.getInstance().pgmHostResetTime.get() > MHAppPreference.getInstance().pgmHostChangeTime.get()) {
            MxLog.infoObjects("reset pgm");
            MHAppPreference.getInstance().securityHost.set("");
            MHAppPreference.getInstance().casHost.set("");
            MHAppPreference.getInstance().pgmHost.set("");
            MHAppPreference.getInstance().pgmHostChange.set("");
            MHAppPreference.getInstance().pgmHostChangeTime.set((long) -1);
        }
        // 判断当前是否有已经设置好的Host，没有则用默认的
        if (!StringUtil.isEmpty(MHAppPreference.getInstance().casHost.get())) {
            MxLog.infoObjects("PhoneCallApplication", "MHAppPreference.getInstance().CAS_HOST.get()="
                    + MHAppPreference.getInstance().casHost.get());
            hosts.add(new MHServerHosts(MHAppPreference.getInstance().securityHost.get(),
                    MHAppPreference.getInstance().casHost.get(),
                    MHAppPreference.getInstance().pgmHost.get(),
                    String.valueOf(MHAppPreference.getInstance().httpPort.get()),
                    String.valueOf(MHAppPreference.getInstance().httpsPort.get()),
                    String.valueOf(MHAppPreference.getInstance().websocketPort.get())));

            // A stored app key overrides the flavor set from resources in onCreate.
            String appKey = MHAppPreference.getInstance().appKey.get();
            if (!StringUtil.isEmpty(appKey)) {
                MHConstants.setSdkFlavor(appKey);
            }
        } else {
            // Ordinary builds take the built-in hosts. loadDefaultLoginHosts calls setup itself,
            // so this path returns at once.
            if (!MHAppRuntimeInfo.isSifa() && !MHAppRuntimeInfo.isXinjiang() && !MHAppRuntimeInfo.isEducation()) {
                loadDefaultLoginHosts();//读取配置文件中内置的服务器地址
                return;
            }

            AppInfo selectedApp = SelectAreaServerManager.getInstance().getSelectedAppInfo();
            // With no selected area app, setup is never called, and whatever MHServerHosts had
            // before stays in place.
            if (selectedApp == null) {
                return;
            }
            ServerInfo serverInfo = selectedApp.getServerInfo();
            // The length of the loginSecurity array sets how many hosts are built. The CAS and pgm
            // arrays are read with the same index, so they must be at least as long, and all hosts
            // share one set of ports.
            if (serverInfo != null && serverInfo.getLoginSecurity() != null
                    && serverInfo.getLoginSecurity().length > 0) {
                String httpPort = serverInfo.getHttpPort();
                String httpsPort = serverInfo.getHttpsPort();
                String websockPort = serverInfo.getWebsocketPort();

                applyEncryptionConfig(serverInfo.isHttpsOpen(), serverInfo.isSipTlsOpen());

                MxLog.infoObjects("httpPort---------" + httpPort + "  httpsPort---" + httpsPort + "  websocketPort---" + websockPort);
                for (int index = 0; index < serverInfo.getLoginSecurity().length; index++) {
                    MHServerHosts host = new MHServerHosts(
                            serverInfo.getLoginSecurity()[index],
                            serverInfo.getLoginCas()[index],
                            serverInfo.getLoginPgm()[index],
                            httpPort,
                            httpsPort,
                            websockPort);
                    hosts.add(host);
                }
            }
        }

        // Same upgrade-host choice as in loadDefaultLoginHosts: a stored host wins, otherwise both
        // built-in URLs are used.
        List<String> upgradeHosts = new ArrayList<>();
        String apkupHost = MHAppPreference.getInstance().upgradeHost.get();
        if (!StringUtil.isEmpty(apkupHost)) {
            upgradeHosts.add(apkupHost);
        } else {
            upgradeHosts.add(getString(com.telvilix.mhalarm.R.string.upgrade_url1));
            upgradeHosts.add(getString(com.telvilix.mhalarm.R.string.upgrade_url2));
        }

        // With one saved host, (int)(Math.random()*1) is always 0. With an empty list, which
        // happens when the area server info has no security hosts, the default index is also 0.
        int position = (int) (Math.random() * hosts.size());
        position = MHAppPreference.getInstance().serverHostIndex.get(position);
        MxLog.infoObjects(hosts, upgradeHosts, position);
        MHServerHosts.setup(hosts, upgradeHosts, position, 0);
    }

    /**
     * Both flags are passed to setDefault, and the values actually applied to HTTPS and to SIP
     * encryption are read back with get(). This way the preference decides the final value.
     */
    private void applyEncryptionConfig(boolean httpsSupport, boolean sipTlsSupport) {
        MxLog.infoObjects(httpsSupport, sipTlsSupport);
        MHAppPreference.getInstance().https.setDefault(httpsSupport);
        MHAppPreference.getInstance().sipTls.setDefault(sipTlsSupport);

        MHConstants.setHttpsEnabled(MHAppPreference.getInstance().https.get());
        Config.setEncrytSip(MHAppPreference.getInstance().sipTls.get());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set on every resume and cleared only when that same activity is destroyed, so it can still
     * point to an activity that has only been paused or stopped.
     */
    private static Activity topActivity;        // 全局的最上层activity

    @Override
    public Activity getTopActivity() {
        return topActivity;
    }

    /**
     * Runs when the count of started activities goes from 0 to 1. It can mark the network
     * available (it never marks it unavailable). Unless a conference is running, it moves to a
     * saved pgm host, applies a pending host change or reset, rechecks the camera, and asks the
     * server which domain the account belongs to.
     */
    protected void onEnterForeground() {
        MxLog.warnObjects("onEnterForeground");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Covers the case where the app comes back to the foreground with a connection while the
        // flag still says unavailable. Setting it to true can also start the reconnect loop.
        if (((mobileNetWorkInfo != null && mobileNetWorkInfo.isConnected())
                || (wifiNetWorkInfo != null && wifiNetWorkInfo.isConnected()))
                && networkAvailable == false) {
            MxLog.warnObjects("reconnect");
            setNetworkAvailable(true);
        }
        //如果当前正在会议中，不允许切换集群
        if (MHCore.getInstance().getConferenceService().getCurrentConference() != null) {
            MxLog.infoObjects("正在会中不允许修改");
            return;
        }

        String currentHost = MHServerHosts.getInstance().getPgmHost();
        // savedPgmHost.get is given the current host as its default, so when nothing is saved the
        // two values are equal and no switch happens.
        String pgmHost = MHSDKPreference.getInstance().savedPgmHost.get(currentHost);

        if (!TextUtils.isEmpty(pgmHost) && !currentHost.equals(pgmHost)) {
            MHServerHosts.getInstance().switchPgmHost(pgmHost);
        }

        switchPgmHostIfNeeded();
        if ((CameraUtil.getCameraAvailable() == null) || (CameraUtil.getCameraAvailable() == false)) {
            CameraUtil.checkCameraAvailable();
        }
        // The domain lookup is skipped for private deployments and when the local configuration is
        // forced.
        if (!MHAppRuntimeInfo.isPrivateDeployment() && !MHAppPreference.getInstance().useLocalConfig.get()) {
            checkDomain();
        }
    }

    /**
     * Applies a pending reset first, then a pending host change once its time has passed. For
     * example, a change time one second before System.currentTimeMillis() gives a negative
     * difference and passes, while a future time waits for a later call. The change host must
     * differ from the current pgm host.
     */
    private void switchPgmHostIfNeeded() {
        MxLog.infoObjects(MHAppPreference.getInstance().pgmHostChangeTime.get(), MHAppPreference.getInstance().pgmHostChange.get());
        if (MHAppPreference.getInstance().pgmHostReset.get()) {
            MxLog.infoObjects("reset pgm");
            resetPgmHostByCommand();
        }
        if (MHAppPreference.getInstance().pgmHostChangeTime.get() > 0 && MHAppPreference.getInstance().pgmHostChangeTime.get() - System.currentTimeMillis() < 0
                && !StringUtil.isEmpty(MHAppPreference.getInstance().pgmHostChange.get()) && !StringUtil.equalsNullSafe(MHServerHosts.getInstance().getPgmHost(), MHAppPreference.getInstance().pgmHostChange.get())) {
            MxLog.infoObjects("满足条件切换服务器");
            // The new host is written into all three stored hosts, so that loadHostsConfig takes
            // its saved-host path and builds a single host set from it.
            MHAppPreference.getInstance().securityHost.set(MHAppPreference.getInstance().pgmHostChange.get());
            MHAppPreference.getInstance().casHost.set(MHAppPreference.getInstance().pgmHostChange.get());
            MHAppPreference.getInstance().pgmHost.set(MHAppPreference.getInstance().pgmHostChange.get());
            loadHostsConfig();//切换pgm重新加载default
            // Only a successful token refresh records the new host as savedPgmHost and clears the
            // pending change. If it fails, the change stays pending, and the hosts written above
            // stay saved.
            MHCore.getInstance().getLoginService().refreshToken(new MHOperationCallback.JsonCallback() {
                @Override
                public void onSuccess(@Nullable JsonObject object) {
                    super.onSuccess(object);
                    // 保存切换后的地址
                    MHSDKPreference.getInstance().savedPgmHost.set(MHAppPreference.getInstance().pgmHostChange.get());

                    MHAppPreference.getInstance().pgmHostChange.set("");
                    MHAppPreference.getInstance().pgmHostChangeTime.set((long) -1);
                }

                @Override
                public void onFailure(int errorCode, @Nullable JsonObject responseJson) {
                    super.onFailure(errorCode, responseJson);
                }
            });
        }
    }

    protected void onEnterBackground() {
        MxLog.warnObjects("onEnterBackground");
    }

    /**
     * Finds this package's process by name in the running-process list. Any importance other than
     * IMPORTANCE_FOREGROUND counts as background. If the list is null or empty, or the process is
     * not in it, the result is false, which means foreground.
     */
    public static boolean isRunInBackground() {
        ActivityManager am = (ActivityManager) instance2.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null && tasks.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                if (task.processName.equals(instance2.getPackageName())) {
                    return task.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Logout.登出
     */
    public static void logout() {
        MxLog.infoObjects();
        IMInterface.logout();
        MHCore.getInstance().getLoginService().logout(null);
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /**
     * Acts only when the value changes, so repeated connectivity broadcasts with the same state
     * send no broadcast. When the network comes back while the server counts as disconnected, the
     * reconnect loop is started.
     */
    public static void setNetworkAvailable(boolean bAvailable) {
        if (networkAvailable != bAvailable) {
            networkAvailable = bAvailable;

            Intent intent = new Intent(BROADCAST_NETWORK_AVAILABILITY);
            instance2.sendBroadcast(intent);

            if (networkAvailable && isServerDisconnect()) {
                startReconnectLoop();
            }
        }
    }

    /**
     * Threshold of three: after failures 1 and 2 this is still false, and the third failure makes
     * it true.
     */
    public static boolean isServerDisconnect() {
        return serverDisconnectCount >= 3;
    }

    /**
     * The count keeps rising past 3, so the status broadcast and startReconnectLoop run again on
     * every further failure. startReconnectLoop returns early while a loop is already running.
     */
    public static void countServerDisconnect() {
        ++serverDisconnectCount;

        MxLog.warnObjects("m_networkFailedCount=" + serverDisconnectCount);

        if (isServerDisconnect()) {
            Intent intent = new Intent(BROADCAST_SERVER_CONNECT_STATUS);
            instance2.sendBroadcast(intent);

            startReconnectLoop();
        }
    }

    /**
     * Broadcasts only when the count was non-zero, so a run of successful requests sends just one
     * status broadcast.
     */
    public static void clearServerDisconnect() {
        if (serverDisconnectCount != 0) {
            serverDisconnectCount = 0;

            Intent intent = new Intent(BROADCAST_SERVER_CONNECT_STATUS);
            instance2.sendBroadcast(intent);
        }
    }

    final void showSosDialog() {
        // Key events that come less than 1000 ms after lastSosDialTime are dropped.
        if (SystemClock.elapsedRealtime() - lastSosDialTime < 1000) {
            MxLog.debugObjects("1s之内不处理SOS按键");
            return;
        }
        // Does not open the SOS dialog again if it is already the top activity.
        if (PhoneCallApplication.getInstance().getTopActivity() instanceof SoSDialogActivity) {
            MxLog.debugObjects("当前处于SOSActivity界面， 忽略该次事件");
        } else {
            lastSosDialTime = SystemClock.elapsedRealtime();
            Intent intentd = new Intent(PhoneCallApplication.getInstance(), SoSDialogActivity.class);
            intentd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PhoneCallApplication.getInstance().startActivity(intentd);
            lastSosDialTime = 0;
        }
    }

    /**
     * Only one polling thread runs at a time, guarded by the reconnecting flag. The thread wakes
     * every 5 seconds and ends once the network is gone or serverDisconnectCount has been cleared.
     * The finally block lets a later call start a new loop.
     */
    private static void startReconnectLoop() {
        if (reconnecting) {
            return;
        }
        reconnecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    while (isNetworkAvailable() && isServerDisconnect()) {
                        ThreadUtil.sleepMillis(5000);
                    }
                } finally {
                    reconnecting = false;
                }

            }
        }).start();
    }

    /**
     * authInfo[0] is the token the failing request was sent with, so authInfo must hold at least
     * one element. If that token differs from the current token, the error is an old one and is
     * ignored. Code 412 means logged on elsewhere, 498 and 525 mean the token expired, and any
     * other code clears the token-expiry timer.
     */
    public static void handleErrorCode(int errCode, String[] authInfo){
        MxLog.infoObjects("PhoneCallApplication", "handleErrorCode-----errCode=" + errCode + " authInfos=" + authInfo);
        final String currentToken = MHSDKPreference.getInstance().token.get();
        final String responseToken = authInfo[0];
        if (!StringUtil.equalsFlexible(currentToken, responseToken, true, false)) {
            MxLog.warnToLogger("token(current/response) mismatch");
            return;
        }

        switch (errCode) {
            case 412: {
                handleLoggedOnOtherDevice();
                break;
            }
            case 498:
            case 525: {
                handleTokenExpired();
                break;
            }
            default:
                tokenExpiredTime = 0l;
                break;
        }
    }

    public static void handleLoggedOnOtherDevice() {
        MxNotification.notifyLoggedOnOtherDevice();
    }

    /**
     * Time in elapsedRealtime ms when the current run of token-expiry reports began. 0 means no
     * refresh is pending.
     */
    private static long tokenExpiredTime;
    /**
     * Makes sure the blocking re-login dialog is shown only once. The dialog's OK button clears it
     * again.
     */
    private static boolean expiredDialogShowing;
    /**
     * True while the startReconnectLoop polling thread is alive.
     */
    private static boolean reconnecting;

    /**
     * The first report records the time and starts a token refresh, and a successful refresh
     * resets the timer to 0. Further reports within 15 seconds do nothing. For example, with the
     * first report at 100000 ms and a failed refresh, a report at 110000 is ignored, while one at
     * 116000 (16000 > 15000) moves on to the re-login dialog or a silent logout.
     */
    public static void handleTokenExpired() {
        final long now = SystemClock.elapsedRealtime();

        if (tokenExpiredTime == 0) {
            tokenExpiredTime = now;

            MHCore.getInstance().getLoginService().refreshToken(new MHOperationCallback.JsonCallback() {
                @Override
                public void onSuccess(@Nullable JsonObject object) {
                    super.onSuccess(object);
                    tokenExpiredTime = 0l;
                }

                @Override
                public void onFailure(int errorCode, @Nullable JsonObject responseJson) {
                    super.onFailure(errorCode, responseJson);
                }
            });
        } else if (now - tokenExpiredTime > 15000) {

            ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the dialog is already showing or the user is already logged
                    // out, since several expiry events can arrive.
                    if (expiredDialogShowing || MHCore.getInstance().getLoginService().isLoggedOut()) {
                        return;
                    }

                    // An AlertDialog needs an activity context. When there is no top activity or
                    // the app is in the background, the user is logged out without a prompt.
                    if (PhoneCallApplication.getInstance().getTopActivity() != null && !isRunInBackground()) {
                        new AlertDialog.Builder(PhoneCallApplication.getInstance().getTopActivity())
                                .setTitle("登录")
                                .setMessage("您的登录已失效，请您重新登录")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        logout();
                                        expiredDialogShowing = false;
                                    }
                                })
                                .show();
                        expiredDialogShowing = true;
                    } else {
                        logout();
                    }
                }
            });
        }
    }

    /**
     * Asks the second Linphone core for its call count, so that core must already exist when this
     * is called. Any call at all counts as busy.
     */
    public static boolean isBusy() {
        LinphoneCore lc2 = LinphoneManager.getLc2();
        return (lc2.getCallsNb() > 0);
    }

    /**
     * One worker thread with LIFO order, so the most recently asked-for images load first. Memory
     * uses a weak cache, and the disk cache has no size limit, sits in the app's own cache
     * directory and names files by MD5.
     */
    private void initImageLoader() {

        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "ECSDK_Demo/image");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).
                threadPoolSize(1).threadPriority(3)
                .memoryCache(new WeakMemoryCache())
                .diskCacheFileNameGenerator(md5FileNameGenerator)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir, null, md5FileNameGenerator))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    /**
     * A static field, so it is created when the class loads, before initImageLoader hands it both
     * to the file-name generator and to the disk cache.
     */
    public static Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();

    /**
     * Drops changes with an empty host or a non-positive time, and changes that name the host
     * already in use. Otherwise it stores the host and time as the pending change and tries to
     * apply it now. A change dated in the future waits until a later switchPgmHostIfNeeded call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushHandler.PgmHostChangeEvent changeEvent) {
        String pgmHost = changeEvent.domainName;
        long pgmHostTime = changeEvent.changeDate;
        MxLog.infoObjects(pgmHost, pgmHostTime);
        if (StringUtil.isEmpty(pgmHost) || pgmHostTime <= 0) {
            MxLog.infoObjects("pgmHost is change but it is empty. return");
            return;
        }

        if (StringUtil.equalsNullSafe(pgmHost, MHServerHosts.getInstance().getPgmHost())) {
            MxLog.infoObjects("pgmHost is change but pgmHost equals current host. return");
            return;
        }
        MHAppPreference.getInstance().pgmHostChange.set(pgmHost);
        MHAppPreference.getInstance().pgmHostChangeTime.set(pgmHostTime);
        switchPgmHostIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventConfRefreshSip event) {
        // Runs on a new thread with one retry allowed.
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                retrySetSipAccount(1);
            }
        });
    }

    /**
     * Saves the FS servers if the login service already has some. Otherwise, while retries remain,
     * it reloads the account info and calls itself again 3 seconds later on the main thread with
     * one retry fewer. For example, starting at 1 with no servers: load, wait 3 s, then the call
     * with 0 saves the servers if they arrived and otherwise stops.
     */
    private void retrySetSipAccount(final int retry) {
        MxLog.infoObjects("setSipAccount");
        List<MHILoginService.FsServerInfo> servers = MHCore.getInstance().getLoginService().getFsServerInfos();
        if (servers != null && servers.size() > 0) {
            saveFsServers(servers);
            return;
        }

        if (retry <= 0) {
            return;
        }

        MHCore.getInstance().getLoginService().loadAccountInfo(new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                List<MHILoginService.FsServerInfo> servers = MHCore.getInstance().getLoginService().getFsServerInfos();
                if (servers == null || servers.size() == 0) {
                    MxLog.infoObjects("no fs designated,re-capture now!");
                    ThreadUtil.postMainDelayed(3000, new Runnable() {
                        @Override
                        public void run() {
                            retrySetSipAccount(retry - 1);
                        }
                    });
                } else {
                    ThreadUtil.postMainDelayed(3000, new Runnable() {
                        @Override
                        public void run() {
                            retrySetSipAccount(retry - 1);
                        }
                    });
                }
            }

            @Override
            protected void onFailureCode(int code) {
                ThreadUtil.postMainDelayed(3000, new Runnable() {
                    @Override
                    public void run() {
                        retrySetSipAccount(retry - 1);
                    }
                });
            }
        });
    }

    /**
     * Called only with a non-empty list. It sets Constants.fsServersLoaded and turns each server
     * into an FsServer with an empty domain and weight 50, where the TLS port is stored in the
     * priority field. The list is merged into FsServer.backupServerList, and serverList gets one
     * copyServer() result per entry. One server is then chosen from the backup list and applied.
     */
    private void saveFsServers(@NonNull List<MHILoginService.FsServerInfo> servers) {
        Constants.fsServersLoaded = true;
        String defaultDomain = MHSDKPreference.getInstance().defaultDomain.get();
        String defaultHost = MHSDKPreference.getInstance().defaultHost.get();

        List<FsServer> realServers = null;

        if (servers.size() > 0) {
            realServers = new ArrayList<FsServer>();
            for (MHILoginService.FsServerInfo server : servers) {
                FsServer ser = new FsServer();
                ser.host = server.host;
                ser.portNum = server.port;
                ser.priority = server.tlsPort;
                ser.domain = "";
                ser.weight = 50;
                realServers.add(ser);
            }
        }

        FsServer.backupServerList = SelectFsUtil.mergeServers(realServers, "", null);
        FsServer.serverList = new ArrayList<FsServer>();
        for (FsServer server : FsServer.backupServerList) {
            FsServer.serverList.add(server.copyServer());
        }

        FsServer selectedFsServer = SelectFsUtil.selectServer(FsServer.backupServerList);
        FsServer.defaultDomain = defaultDomain;
        FsServer.defaultHost = defaultHost;
        SelectFsUtil.applyFsServer(selectedFsServer);
    }


    /**
     * Non-positive reset times are ignored. Otherwise the reset flag and time are stored before
     * the reset is tried, so a reset that is skipped now, for example during a call, is still
     * there for switchPgmHostIfNeeded on the next return to the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushHandler.PgmHostResetEvent resetEvent) {
        long pgmHostResetTime = resetEvent.changeDate;
        MxLog.infoObjects(pgmHostResetTime);
        if (pgmHostResetTime <= 0) {
            MxLog.infoObjects("pgmHost is reset return");
            return;
        }
        MHAppPreference.getInstance().pgmHostReset.set(true);
        MHAppPreference.getInstance().pgmHostResetTime.set(pgmHostResetTime);
        resetPgmHostByCommand();
    }

    /**
     * 收到的对讲语音排入PttImQueueUtil，由它依次播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHImService.MessageEventAudioReceived event) {
        PttImQueueUtil.getQueue().add(event.log);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventConfLiveMessage event) {
        // With no live URI there is only a toast and LiveActivity is not opened.
        if (StringUtil.isEmpty(event.getLiveUri())) {
            WidgetUtil.showToast("返回直播地址地址失败");
            return;
        }
        Intent intent = new Intent(getInstance(), LiveActivity.class);
        intent.putExtra("liveUrl", event.getLiveUri());
        intent.putExtra("confId", event.getConfId());
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Carries out a stored reset. It is skipped while a call is active and when no reset time is
     * stored. If a host change is newer than the reset, the reset is dropped as outdated.
     * Otherwise the pending change and all three stored hosts are cleared, the host config is
     * rebuilt from defaults, and the token is refreshed. The reset flag is not cleared here, so
     * the reset stays in effect until a newer change time outranks it.
     */
    public void resetPgmHostByCommand() {
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null && lc.getCallsNb() > 0) {
            MxLog.warnObjects("does not change current host in conf ");
            return;
        }
        if (MHAppPreference.getInstance().pgmHostResetTime.get() <= 0) {
            MxLog.warnObjects("upset time <= 0 return ");
            return;
        }

        // Example: change time 5000 and reset time 4000 means the change came after the reset, so
        // the reset flag and time are cleared and the hosts stay as they are.
        if (MHAppPreference.getInstance().pgmHostChangeTime.get() > MHAppPreference.getInstance().pgmHostResetTime.get()) {
            MHAppPreference.getInstance().pgmHostReset.set(false);
            MHAppPreference.getInstance().pgmHostResetTime.set((long) -1);
            MxLog.warnObjects("has change pgm host in later time ");
            return;
        }

        MHAppPreference.getInstance().pgmHostChange.set("");
        MHAppPreference.getInstance().pgmHostChangeTime.set((long) -1);

        MHAppPreference.getInstance().securityHost.set("");
        MHAppPreference.getInstance().casHost.set("");
        MHAppPreference.getInstance().pgmHost.set("");

        PhoneCallApplication.getInstance().loadHostsConfig();
        MHCore.getInstance().getLoginService().refreshToken(null);
    }

    /**
     * Opens the incoming-call screen for each new conference from the conference service. A
     * conference without an id is only logged.
     */
    IMHConferenceService.Watcher incomingConfWatcher = new IMHConferenceService.SimpleWatcher() {
        @Override
        public void onNewIncomingConference(IMHConference conference) {
            MxLog.infoObjects("LSD", "onNewIncomingConference.......");
            Intent intent = new Intent(PhoneCallApplication.getInstance(), CallIncommingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String confId = conference.getId();
            MxLog.infoObjects("confId", confId);
            if (!TextUtils.isEmpty(confId)) {
                intent.putExtra("confId", confId);
                startActivity(intent);
            }
        }
    };

    /**
     * The status is read from the login service, not from the event. The first event in this
     * process schedules one device-status report 5 seconds later. On logout or log-on-elsewhere,
     * the local databases are cleaned first. If that cleaning succeeds, the handler returns early,
     * with no logout call, no LoginActivity and no status broadcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHILoginService.MessageEventLoginStatus event) {
        MHILoginService.LoginStatus status = MHCore.getInstance().getLoginService().getLoginStatus();
        MxLog.infoObjects(getClass().getSimpleName(), "status===" + status);
        if (firstStatusCheck) {
            firstStatusCheck = false;
            ThreadUtil.postBackgroundDelayed(5000L, new Runnable() {
                @Override
                public void run() {
                    refreshUserStatus();
                }
            });
        }
        if (status != MHILoginService.LoginStatus.LOGGED_IN) {
            if (status == MHILoginService.LoginStatus.LOGGED_OUT || status == MHILoginService.LoginStatus.LOGGED_ON_OTHER_DEVICE) {
                //清空数据库
                boolean isHasClear = DataCleanManager.getInstance(this).cleanDatabases();
                MxLog.infoObjects("PhoneCallApplication", "dbIsHasCleared===" + isHasClear);
                if (isHasClear) {
                    return;
                }
                //注销
                logout();
            }

        }
        boolean runInForeground = !isRunInBackground();
        MxLog.infoObjects(status, runInForeground);
        if (status == MHILoginService.LoginStatus.LOGGED_OUT || status == MHILoginService.LoginStatus.LOGGED_ON_OTHER_DEVICE) {
            MxLog.infoObjects("PhoneCallApplication", "start---to LoginActivity---runInForeground=" + runInForeground);
            // LoginActivity opens only when the app is in the foreground, and it receives the
            // status code as "reason". SINGLE_TOP keeps a second copy from stacking if one is
            // already on top.
            if (runInForeground) {
                Intent intent = new Intent(getInstance(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("reason", status.getCode());
                getInstance().startActivity(intent);
            }
        }
        // Sent for every status the handler does not return early on, including LOGGED_IN.
        Intent intent = new Intent(BROADCAST_LOG_STATUS_CHANGED);
        instance2.sendBroadcast(intent);
    }

    final void refreshUserStatus() {
        reportUserStatus();
    }

    /**
     * Reports this device to the boss service with account, names, version strings, device
     * details, model, auto-answer flag and current pgm host. The conference id is filled in only
     * while a call is active and a current conference exists, otherwise it stays empty.
     */
    private void reportUserStatus() {
        String userId = MHSDKPreference.getInstance().account.get();

        String nickName = ContactUtil.getMyNickName();
        String fullName = ContactUtil.getMyFullName();
        boolean isOnPhoneCall = LinphoneManager.getLc() != null && LinphoneManager.getLc().getCallsNb() > 0;
        String appMainVersion = APKUtil.getDisplayVersion();
        String appVersion = APKUtil.loadVersionName();
        String deviceDetailInfo = SystemInfo.getDeviceDetail(getInstance());
        boolean isAutoAnswer = CallUtil.isAutoAnswer();
        String deviceModel = SystemInfo.getDeviceModel();

        String focusConfId = "";
        if (isOnPhoneCall) {
            IMHConference currentConf = MHCore.getInstance().getConferenceService().getCurrentConference();
            if (currentConf != null) {
                focusConfId = currentConf.getId();
            }
        }

        MHCore.getInstance().getBossService().reportDeviceInfo(userId,
                nickName,
                fullName,
                "PERSON",
                focusConfId,
                isOnPhoneCall,
                appMainVersion,
                appVersion, deviceDetailInfo, deviceModel, isAutoAnswer, MHServerHosts.getInstance().getPgmHost());
    }

    /**
     * Makes sure only the first login-status event of the process schedules the delayed device
     * report.
     */
    private boolean firstStatusCheck = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHILoginService.MessageEventLoggedOnOtherDevice e) {
        handleLoggedOnOtherDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHILoginService.MessageEventOnTokenExpired e) {
        handleTokenExpired();
    }

    private long lastScheduleTime = 0;

    /**
     * Only one scheduled-conference notice is handled per 2 seconds, for example notices at 10000
     * and 11500 ms elapsed: the second is dropped (1500 ≤ 2000). The notice is ignored if you are
     * already in that group's conference, gives a toast if you are in a different one, and
     * otherwise opens the group's session screen with the schedule details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHConferenceService.StartScheduleConf event) {
        if (lastScheduleTime != 0 && SystemClock.elapsedRealtime() - lastScheduleTime <= 2000) {
            MxLog.debugObjects("2秒之内只处理一个预约会议通知");
        } else {
            lastScheduleTime = SystemClock.elapsedRealtime();
            try {
                JSONObject contentObj = new JSONObject(event.json);
                String groupId = JsonUtil.optString(contentObj, "groupid");
                String theme = JsonUtil.optString(contentObj, "title");
                String opId = JsonUtil.optString(contentObj, "schid");
                long meetingLength = JsonUtil.optLong(contentObj, "meetinglength", -1L);
                JSONObject conferCookieObj = JsonUtil.optJSONObject(contentObj, "cookie");
                String conferStyle = JsonUtil.optString(conferCookieObj, "conferStyle");
                if (MHCore.getInstance().getConferenceService().isInConf()) {
                    IMHConference current = MHCore.getInstance().getConferenceService().getCurrentConference();
                    if (current == null) {
                        return;
                    }
                    if (groupId.equals(current.getGroupId())) {
                        MxLog.infoObjects("通知的开会的会议和正在开会时同一个会议");
                        return;
                    }
                    WidgetUtil.showToast("您的预约会议已到达开启时间，请注意参加！");
                } else {
                    Intent intent = new Intent(getInstance(), SessionActivity.class);
                    // With an empty group id there is no session to open, so the notice is
                    // dropped.
                    if (!TextUtils.isEmpty(groupId)) {
                        intent.putExtra("id", SessionUtil.getSessionForGroup(GroupUtil.findGroup(groupId)).getId());
                        intent.putExtra("opNumber", opId);
                        intent.putExtra("meetinglength", meetingLength);
                        intent.putExtra("isSchedule", true);
                        intent.putExtra("conferStyle", conferStyle);
                        intent.putExtra("confTheme", theme);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each old value moves to the SDK preferences only if the SDK side has none. Token and TGT are
     * copied only when the SDK value is empty and the old one is not, and the old copy is then
     * cleared. An old login flag becomes LOGGED_IN, and a stored mobile number fills the account
     * only if none is set.
     */
    private void migrateLegacyPreferences() {


        String token = SharePreferenceUtil.getLoginToken("");
        if (MHSDKPreference.getInstance().token.get("").equals("") && !token.equals("")) {
            SharePreferenceUtil.setLoginToken(null);
            MHSDKPreference.getInstance().token.set(token);
        }

        String tgt = SharePreferenceUtil.getLoginTgt("");
        if (MHSDKPreference.getInstance().tgt.get("").equals("") && !tgt.equals("")) {
            SharePreferenceUtil.setLoginTgt(null);
            MHSDKPreference.getInstance().tgt.set(tgt);
        }

        if (SharePreferenceUtil.hasLogin()) {
            SharePreferenceUtil.clearLogin();
            MHSDKPreference.getInstance().loginStatus.set(MHILoginService.LoginStatus.LOGGED_IN.getCode());
        }

        String phoneNumber = SharePreferenceUtil.consumeMobile();
        if (phoneNumber != null) {
            SharePreferenceUtil.setLastLoginUser(phoneNumber);
            if (MHSDKPreference.getInstance().account.get() == null) {
                MHSDKPreference.getInstance().account.set(phoneNumber);
            }
        }

        String countryCode = SharePreferenceUtil.consumeCountryCode();
        if (countryCode != null) {
            MHSDKPreference.getInstance().countryCode.set(countryCode);
        }

        Boolean boxHasUser = SharePreferenceUtil.consumeBoxASUser();
        if (boxHasUser != null) {
            MHAppPreference.getInstance().boxHasUser.set(boxHasUser);
        }

        Boolean internalUpgrade = SharePreferenceUtil.isInternalUpgrade();
        if (internalUpgrade != null) {
            MHAppPreference.getInstance().internalUpgrade.set(internalUpgrade);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(cn.com.dormetra.util.CallUtil.MessageEventConfValidateCall event) {
        Activity top = getTopActivity();
        // Uses the top activity as the context when there is one. Otherwise it uses the
        // application, and then NEW_TASK is required to start an activity.
        Context ctx = top != null ? top : this;
        Intent intent = new Intent(ctx, UrlHandlerActivity.class);
        intent.putExtra("addcontact", event.getUserId());
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHIExecuteResult result) {
        // Any response counts as the server being reachable. A result with neither a response nor
        // an error leaves the count as it is.
        if (result.getResponse() != null) {
            clearServerDisconnect();
        } else if (result.getError() != null) {
            countServerDisconnect();
        }
    }


    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取连接管理器
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // && binds tighter than ||, so this means "mobile connected, or wifi connected". Other
            // network types count as unavailable here.
            if (mobileInfo != null && mobileInfo.isConnected() || wifiInfo != null && wifiInfo.isConnected()) {
                MxLog.warnObjects("connect");
                setNetworkAvailable(true);
            } else {
                MxLog.warnObjects("unconnect");
                setNetworkAvailable(false);
            }
        }
    };

    /**
     * Shows a toast when a group is dismissed, and when the current user is removed from a group
     * without having left it themselves.
     */
    MHWatch4Group.GroupWatcher groupWatcher = new MHWatch4Group.SimpleGroupWatcher() {
        @Override
        public void onDismissed(MHIGroup group, MHWatch4Group.FLAG_DISMISSED d) {
            if (group.isDismissed()) {
                notifyDismissed(group);
            }
        }

        @Override
        public void onMemberRemoved(MHIGroup group, MHWatch4Group.CachedMembers.Removed removed) {
            // isSelfQuit tells being kicked apart from leaving on your own, and only being kicked
            // gets a toast.
            if (removed.item.isMyself() && !group.isSelfQuit()) {
                notifyKicked(group);
            }
        }

        private void notifyKicked(MHIGroup group) {
            WidgetUtil.showToast(MHAppRuntimeInfo.getApplication().getString(
                    R.string.group_push_kick_format, group.getName()
            ));
        }

        private void notifyDismissed(MHIGroup group) {
            WidgetUtil.showToast(getInstance().getString(
                    R.string.group_push_dismiss_format, group.getName()
            ));
        }
    };

    Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacks() {

        // Number of activities that are started but not yet stopped. Going from 0 to 1 calls
        // onEnterForeground, and going from 1 to 0 calls onEnterBackground.
        private int startedCount = 0;

        @Override
        public void onActivityStopped(Activity activity) {
            MxLog.infoObjects(activity.getClass().getSimpleName());
            --startedCount;
            if (startedCount == 0) {
                onEnterBackground();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            MxLog.infoObjects(activity.getClass().getSimpleName());
            ++startedCount;
            if (startedCount == 1) {
                onEnterForeground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            MxLog.infoObjects(activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MxLog.infoObjects(activity.getClass().getSimpleName());
            // The resumed activity becomes topActivity, which SOS, dialog and intent code
            // elsewhere in this class use as the current screen.
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            MxLog.infoObjects(activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            MxLog.infoObjects(activity.getClass().getSimpleName());
            // Cleared only if the destroyed activity is still the top one, so a later activity
            // that was resumed in the meantime is kept.
            if (topActivity == activity) {
                topActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            MxLog.infoObjects(activity.getClass().getSimpleName());
        }
    };


    /**
     * Handles the PTT key broadcast on DSJ devices. It is ignored while recording audio or video,
     * and during a call it only shows a toast. Presses within 1000 ms of the last accepted one are
     * dropped, for example presses at 5000 and 5600 ms where the second is ignored. An accepted
     * press clears the PTT playback queue and opens PttIMActivity.
     */
    private BroadcastReceiver pttReceiver = new BroadcastReceiver() {
        long lastPttTime = 0l;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MxLog.infoObjects("PTT:" + action, intent.toString());
            switch (action) {
                case "zzx_action_down_keycode_volume_up": {
                    if (DSJStatusManager.getInstance().isRecordingAudio()) {
                        MxLog.infoObjects("正在录音，忽略本次PTT");
                        break;
                    }
                    if (DSJStatusManager.getInstance().isRecordingVideo()) {
                        MxLog.infoObjects("正在录像，忽略本次PTT");
                        break;
                    }
                    LinphoneCore lc = LinphoneManager.getLc();
                    if (lc != null && lc.getCallsNb() > 0) {
                        WidgetUtil.showToast("正在会议中，无法录音");
                        break;
                    }
                    if (SystemClock.elapsedRealtime() - lastPttTime > 1000) {
                        PttImQueueUtil.resetQueue();
                        lastPttTime = SystemClock.elapsedRealtime();

                        // Audio recording is checked again after the queue is reset, just before
                        // the activity is launched.
                        if (DSJStatusManager.getInstance().isRecordingAudio()) {
                            MxLog.infoObjects("正在录音，忽略本次PTT");
                            break;
                        }

                        Intent pttIntent = new Intent(instance2, PttIMActivity.class);
                        pttIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(pttIntent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private long lastSosReceiveTime = 0;
    private BroadcastReceiver sosReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra "zzx_state" tells key down (true) from key up (false). Intents without
            // extras are ignored.
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                boolean isDown = (Boolean) bundle.get("zzx_state");
                if (isDown) {
                    // 1秒之内不重复处理SOS事件
                    if (SystemClock.elapsedRealtime() - lastSosReceiveTime < 1000) {
                        MxLog.debugObjects("1秒之内，不重复处理SOS事件");
                    } else {
                        lastSosReceiveTime = SystemClock.elapsedRealtime();
                        ThreadUtil.postMainDelayed(1000L, sosRunnable);
                    }
                } else {
                    // On key-up with no SOS number set, the SOS dialog opens. With a number set,
                    // SOSActivity opens unless it is already the top activity.
                    if (TextUtils.isEmpty(MHAppPreference.getInstance().sosPhone.get())) {
                        showSosDialog();
                    } else {
                        if (!(getInstance().getTopActivity() instanceof SOSActivity)) {
                            Intent intents = new Intent(PhoneCallApplication.getInstance(), SOSActivity.class);
                            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PhoneCallApplication.getInstance().startActivity(intents);
                        }
                    }
                }
            }
        }
    };

    private long lastSosDialTime = 0;
    /**
     * With no SOS number it shows the dialog. Otherwise it plays a voice prompt and dials the
     * number with ACTION_CALL when the prompt ends. While the prompt plays, sosCalling blocks a
     * second run. If no player can be made, or an exception is thrown, it dials at once and shows
     * a failure toast.
     */
    private Runnable sosRunnable = new Runnable() {
        boolean sosCalling = false;

        @Override
        public void run() {
            if (TextUtils.isEmpty(MHAppPreference.getInstance().sosPhone.get())) {
                showSosDialog();
            } else {
                if (sosCalling) {
                    MxLog.debugObjects("SOS 正在呼叫");
                } else {
                    try {
                        final MediaPlayer sosTipPlayer = MediaPlayUtils.createPlayer();
                        if (null != sosTipPlayer) {
                            sosTipPlayer.start();
                            // Set only after start() returns, and cleared in the completion
                            // listener just before dialing, so a run that comes in during playback
                            // only logs.
                            sosCalling = true;
                            WidgetUtil.showToast("正在为您呼叫紧急联系人");
                            sosTipPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    sosCalling = false;
                                    sosTipPlayer.release();
                                    // ACTION_CALL dials directly without the dialer screen, which
                                    // needs the CALL_PHONE permission.
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" + MHAppPreference.getInstance().sosPhone.get()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    instance2.startActivity(intent);
                                }
                            });
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + MHAppPreference.getInstance().sosPhone.get()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            instance2.startActivity(intent);
                            WidgetUtil.showToast("语音提示失败");
                        }
                    } catch (Exception e) {
                        sosCalling = false;
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + MHAppPreference.getInstance().sosPhone.get()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        instance2.startActivity(intent);
                        WidgetUtil.showToast("语音提示失败");
                        MxLog.debugObjects("提示失败");
                    }
                }
            }
        }
    };

    /**
     * 当前网络状态
     */
    private int netStatus = NET_OK;

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }

    public int getNetStatus() {
        return netStatus;
    }

    /**
     * True when either stored education locale equals the Anhui province key, or when the runtime
     * flag says Anhui education.
     */
    public static boolean isAnHuiEducation() {
        return StringUtil.equalsNullSafe(MHAppPreference.getInstance().commonEducationForLocale.get(), "anhui_province_education")
                || StringUtil.equalsNullSafe(MHAppPreference.getInstance().tianyiEducationForLocale.get(), "anhui_province_education")
                || MHAppRuntimeInfo.isAnhuiEducation();
    }
}
