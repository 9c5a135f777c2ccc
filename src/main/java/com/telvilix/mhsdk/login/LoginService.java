/*
 * Serializes login, logout, token refresh and account-info loads behind a one-permit fair
 * semaphore. Login state is kept in MHSDKPreference (account, token, status code, TGT), with the
 * profile and server list held in memory. Each public operation goes through runExclusive, which
 * hands its do-method to the service thread once the permit is held. The permit is released only
 * by unlock() from the operation's completion path, so every do-method must reach exactly one
 * unlock(). Login-style operations build a chain of LoginHandler objects and run it over a
 * LoginContext. The context's onSuccess or onFailure applies the result, posts
 * MessageEventLoginStatus only on a real status change, and answers the caller. LoginStatusMonitor
 * feeds server-reported expiry and other-device logins back through onTokenExpired,
 * onLoggedOnOtherDevice and checkToken.
 */
package com.telvilix.mhsdk.login;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.HttpCallback0;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.TimeClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;

class LoginService implements MHILoginService {
    /**
     * Holder-class idiom: the instance is created on the first call, and class initialization
     * guarantees that happens once.
     */
    static LoginService getInstance() {
        return SingletonInstance.instance;
    }

    private LoginService() {

    }

    @Override
    public LoginStatus getLoginStatus() {
        // The status is stored as its integer code. Null, which logout and most failed logins
        // write, reads back as LOGGED_OUT.
        Integer code = MHSDKPreference.getInstance().loginStatus.get();
        if (code != null) {
            return LoginStatus.fromCode(code);
        }
        return LoginStatus.LOGGED_OUT;
    }

    @Override
    public MyInfo getMyInfo() {
        return myInfo;
    }

    @Override
    public List<FsServerInfo> getFsServerInfos() {
        return fsServerInfos;
    }

    @Override
    public boolean isLoggedIn() {
        String loginName = MHSDKPreference.getInstance().account.get();
        LoginStatus loginStatus = getLoginStatus();
        // Both a stored account name and LOGGED_IN are required, so LOGGED_ING, LOGGED_EXPIRED and
        // LOGGED_ON_OTHER_DEVICE all count as not logged in.
        return !StringUtil.isEmpty(loginName) && loginStatus == LoginStatus.LOGGED_IN;
    }


    @Override
    public boolean isLoggedOut() {
        // Expired and other-device states are neither logged in nor logged out. The refresh timer
        // keeps trying in those states because it stops only on LOGGED_OUT.
        return getLoginStatus() == LoginStatus.LOGGED_OUT;
    }

    @Override
    public void login(final String userName, final String password, final String authType,
                      final MHOperationCallback.SimpleCallback callback) {
        // The password is replaced by a placeholder so it stays out of this log line.
        MxLog.debugObjects(userName, "***", authType);
        // If another login operation holds the lock, this call returns at once and the login waits
        // on a background thread for up to 60 seconds.
        runExclusive(new Runnable() {
            @Override
            public void run() {
                doLogin(null, userName, password, authType, callback);
            }
        }, callback);
    }

    /**
     * Runs with the mutex held. On the normal path the single unlock() comes from the LoginContext
     * callbacks below. A null context means a plain user-name and password login.
     */
    private void doLogin(LoginContext context, String userName, String
            password, String authType, final MHOperationCallback.SimpleCallback callback) {
        MxLog.infoObjects();
        String accountName = MHSDKPreference.getInstance().account.get();
        // Switching to a different account first logs the previous one out. That logout runs here
        // under the lock this login holds and releases it when done, so this login is queued again
        // behind it.
        if (!StringUtil.isEmpty(accountName) && !StringUtil.equalsFlexible(userName, accountName, true, false)) {
            doLogout(null);
            runExclusive(new Runnable() {
                @Override
                public void run() {
                    doLogin(context, userName, password, authType, callback);
                }
            }, callback);
            return;
        }
        // The account is saved and the status set to LOGGED_ING before any request. Failures with
        // code -1 or -2 skip the reset in onFailure, so the status stays LOGGED_ING after them.
        MHSDKPreference.getInstance().account.set(userName);
        MHSDKPreference.getInstance().loginStatus.setAndCommit(LoginStatus.LOGGED_ING.getCode());
        // Nested so the token handler is outermost and the person-info handler innermost; handle()
        // is called on the outermost handler.
        LoginHandler handler =
                new LoginGetTokenHandler(
                        new LoginGetAccountInfoHandler(
                                new LoginGetPersonInfoHandler(
                                        null
                                )));
        // Digest authentication is put in front of the chain: "box" uses the plain digest handler,
        // and a context with a ticket uses the Tianyu variant.
        if ("box".equals(authType)) {
            handler = new LoginDigestHandler(handler);
        } else if (context != null && !StringUtil.isEmpty(context.ticket)) {
            handler = new LoginTianyuDigestHandler(handler);
        }
        // The anonymous LoginContext carries the inputs into the chain and receives its outcome
        // through onSuccess or onFailure.
        handler.handle(new LoginContext(userName, authType, MHConstants.getSdkFlavor(),
                password) {
            {
                // Values from the caller's context, such as ticket and platformCode, overwrite the
                // defaults built from the arguments.
                if (context != null) {
                    copyFrom(context);
                }
            }

            @Override
            public void onSuccess() {
                // The context's myInfo and servers replace the service's copies, which getMyInfo
                // and getFsServerInfos return.
                LoginService.this.myInfo = this.myInfo;
                fsServerInfos = this.servers;
                LoginStatus oldStatus = getLoginStatus();
                MHSDKPreference.getInstance().loginStatus.setAndCommit(LoginStatus.LOGGED_IN.getCode());
                LoginStatus newStatus = getLoginStatus();
                // Fires only on a real change, e.g. LOGGED_ING to LOGGED_IN. The success event on
                // the next line is posted after every successful login.
                if (oldStatus != newStatus) {
                    MHCore.getInstance().getEventBus().post(new MessageEventLoginStatus());
                }
                MHCore.getInstance().getEventBus().post(new MessageEventLoginSucced());
                if (callback != null) callback.onSuccess(null);
                unlock();
            }

            @Override
            public void onFailure() {
                LoginStatus oldStatus = getLoginStatus();
                // Codes -1 and -2 leave the token, status and saved AP as they are. Any other code
                // clears all three, so the status reads LOGGED_OUT while the account name stays
                // stored.
                if (resultCode != -1 &&
                        resultCode != -2) {
                    MHSDKPreference.getInstance().token.set(null);
                    MHSDKPreference.getInstance().loginStatus.setAndCommit(null);
                    LoginAPManager.getInstance().saveLoginAP(null);
                }
                LoginStatus newStatus = getLoginStatus();
                if (oldStatus != newStatus) {
                    MHCore.getInstance().getEventBus().post(new MessageEventLoginStatus());
                }

                if (callback != null) callback.onFailure(resultCode, null);
                unlock();
            }
        });
    }

    @Override
    public void loginByTicket(final String ticket, final String platformCode, final String
            loginType, final MHOperationCallback.SimpleCallback callback) {
        MxLog.debugObjects(ticket, "***", loginType);
        // The flavor is set globally before queueing. doLogin reads it through
        // MHConstants.getSdkFlavor() when it builds the LoginContext, and later logins keep it.
        MHConstants.setSdkFlavor("10110005");
        // Ticket logins always pass the fixed user name "ty". A different stored account is
        // therefore logged out first, and "ty" is what gets stored as the account.
        runExclusive(new Runnable() {
            @Override
            public void run() {
                // The ticket context makes doLogin choose the Tianyu digest handler.
                doLogin(LoginContext.forTicket(ticket, platformCode), "ty", null, null, callback);
            }
        }, callback);
    }


    @Override
    public void loginJson(final String session, final String captchaCode, final String userName,
                          final String loginType, final MHOperationCallback.JsonCallback callback) {
        MxLog.debugObjects(userName, loginType);
        runExclusive(new Runnable() {
            @Override
            public void run() {
                doLoginJson(session, captchaCode, userName, loginType, callback);
            }
        }, callback);
    }

    /**
     * Sends only the digest request carrying session and captcha. It leaves the stored account,
     * token and status untouched, and the callback always receives a null body.
     */
    private void doLoginJson(String session, String captchaCode, String userName, String loginType
            , final MHOperationCallback.JsonCallback callback) {
        LoginHandler handler = new LoginDigestHandler(null);
        handler.handle(new LoginContext(session, captchaCode, userName, loginType, MHConstants.getSdkFlavor()) {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(null);
                unlock();
            }

            @Override
            public void onFailure() {
                if (callback != null) callback.onFailure(resultCode, null);
                unlock();
            }
        });
    }

    @Override
    public void logout(MHOperationCallback.SimpleCallback callback) {
        MxLog.debugObjects();
        runExclusive(new Runnable() {
            @Override
            public void run() {
                doLogout(callback);
            }
        }, callback);

    }

    /**
     * Precondition: the mutex is held. With a stored TGT, the callback and unlock come from the
     * delete-TGT response; without one, they come at the end of this method. Local state is
     * cleared here in both cases.
     */
    private void doLogout(final MHOperationCallback.SimpleCallback callback) {
        MxLog.infoObjects("LoginService", "doLogout---------");
        //解绑
        if (MHCore.getInstance().getLoginService().isLoggedIn()) {
            requestUnbind(null);
        }
        //挂断所有call
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getLc2().terminateAllCalls();
        }
//		停用sip
        LinphoneCore lc = LinphoneManager.getLc();
        if (LinphoneManager.isInstanciated() && lc != null) {
            LinphoneProxyConfig baseConfig = lc.getDefaultProxyConfig();
            if (baseConfig != null) {
                // Expires 0 followed by refreshRegisters asks the SIP server to drop the
                // registration, after which the config is removed from the core.
                baseConfig.edit();
                baseConfig.setExpires(0);
                lc.setDefaultProxyConfig(baseConfig);
                baseConfig.enableRegister(true);
                baseConfig.done();
                lc.refreshRegisters();
                lc.removeProxyConfig(baseConfig);
            } else {
                lc.refreshRegisters();
            }
        }

        final String TGT = MHSDKPreference.getInstance().tgt.get();
        if (!StringUtil.isEmpty(TGT)) {
            // The response only drives the callback and unlock(). On failure the caller gets code
            // 0, and the local clearing below does not depend on the result.
            MHRequestExecutor.execute(new RequestDeleteTGT(TGT, new HttpJsonObjectCallback(true) {
                @Override
                protected void onSuccess(@Nullable JsonObject rawObj) {
                    super.onSuccess(rawObj);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    unlock();
                }

                @Override
                protected void onFailure(int statusCode, @Nullable JsonObject rawObj) {
                    super.onFailure(statusCode, rawObj);
                    if (callback != null) {
                        callback.onFailure(0, null);
                    }
                    unlock();
                }
            }));
        }
        LoginStatus oldStatus = getLoginStatus();
        // Account, token, status and saved AP are cleared together, so afterwards getLoginStatus
        // reads LOGGED_OUT and isLoggedIn is false.
        MHSDKPreference.getInstance().account.set(null);
        MHSDKPreference.getInstance().token.set(null);
        MHSDKPreference.getInstance().loginStatus.setAndCommit(null);
        LoginAPManager.getInstance().saveLoginAP(null);
        LoginStatus newStatus = getLoginStatus();
        if (oldStatus != newStatus) {
            MHCore.getInstance().getEventBus().post(new MessageEventLoginStatus());

        }
        // 没有 TGT 时不会发请求，需要在这里结束操作并释放锁
        if (StringUtil.isEmpty(TGT)) {
            if (callback != null) callback.onSuccess(null);
            unlock();
        }
    }

    @Override
    public void refreshToken(final MHOperationCallback.JsonCallback callback) {
        MxLog.debugObjects();
        runExclusive(new Runnable() {
            @Override
            public void run() {
                doRefreshToken(callback);
            }
        }, callback);
    }

    /**
     * Runs under the mutex. The refresh handler is outermost and the account-info handler runs
     * after it. Only the server list and the status are updated; myInfo is left as it is.
     */
    private void doRefreshToken(final MHOperationCallback.JsonCallback callback) {
        MxLog.infoObjects();
        LoginHandler handler = new LoginGetAccountInfoHandler(null);
        handler = new LoginRefreshTokenHandler(handler);
        handler.handle(new LoginContext(null, null) {
            @Override
            public void onSuccess() {
                fsServerInfos = this.servers;
                LoginStatus oldStatus = getLoginStatus();
                // A successful refresh writes LOGGED_IN, which also replaces a LOGGED_EXPIRED or
                // LOGGED_ON_OTHER_DEVICE status. The event fires only if the status changed.
                MHSDKPreference.getInstance().loginStatus.setAndCommit(LoginStatus.LOGGED_IN.getCode());
                LoginStatus newStatus = getLoginStatus();
                if (oldStatus != newStatus) {
                    MHCore.getInstance().getEventBus().post(new MessageEventLoginStatus());
                }
                if (callback != null) callback.onSuccess(null);
                unlock();
            }

            @Override
            public void onFailure() {

                LoginStatus oldStatus = getLoginStatus();
                if (resultCode != -1 &&
                        resultCode != -2) {
                    // Only 412, 498 and 525, the codes LoginStatusMonitor maps to login elsewhere
                    // or expiry, drop the session. Other failures leave the token and status as
                    // they are for the next attempt.
                    switch (resultCode) {
                        case 412:
                        case 498:
                        case 525:
                            MHSDKPreference.getInstance().token.set(null);
                            MHSDKPreference.getInstance().loginStatus.setAndCommit(null);
                            LoginAPManager.getInstance().saveLoginAP(null);
                            LoginStatus newStatus = getLoginStatus();
                            if (oldStatus != newStatus) {
                                MHCore.getInstance().getEventBus().post(new MessageEventLoginStatus());
                            }
                            break;
                    }
                }
                if (callback != null) callback.onFailure(resultCode, null);
                unlock();
            }
        });
    }

    @Override
    public void getPersonInfo(MHOperationCallback.JsonCallback callback) {
        // Not routed through the mutex, so it can run while a login or refresh is in progress.
        MHRequestExecutor.execute(new RequestGetPersonInfo(new HttpJsonObjectCallback(callback, true)));
    }

    @Override
    public void loadAccountInfo(final MHOperationCallback.SimpleCallback callback) {
        MxLog.debugObjects();
        runExclusive(new Runnable() {
            @Override
            public void run() {
                doLoadAccountInfo(callback);
            }
        }, callback);
    }

    /**
     * Loads account and person info, then replaces myInfo and the server list. The stored status
     * is not changed on either outcome.
     */
    private void doLoadAccountInfo(final MHOperationCallback.SimpleCallback callback) {
        LoginHandler handler = new LoginGetAccountInfoHandler(
                new LoginGetPersonInfoHandler(
                        null
                ));

        handler.handle(new LoginContext(null, null) {
            @Override
            public void onSuccess() {
                LoginService.this.myInfo = this.myInfo;
                fsServerInfos = this.servers;
                if (callback != null) callback.onSuccess(null);
                unlock();
            }

            @Override
            public void onFailure() {
                if (callback != null) callback.onFailure(resultCode, null);
                unlock();
            }
        });
    }

    /**
     * Reached from LoginStatusMonitor for codes 498 and 525. The response's token must match the
     * stored one, so a reply to a request sent with an older token does not end the current
     * session. On a match, the token is cleared, the status becomes LOGGED_EXPIRED and both events
     * are posted.
     */
    void onTokenExpired(AuthorizationInfo authorizationInfo) {
        String curTokenInBuild = MHSDKPreference.getInstance().token.get();
        MxLog.warnToLogger("token(current/response): %s/%s", curTokenInBuild, authorizationInfo.getToken());
        if (StringUtil.equalsFlexible(curTokenInBuild, authorizationInfo.getToken(), true, false)) {
            MHSDKPreference.getInstance().token.set(null);
            MHSDKPreference.getInstance().loginStatus.setAndCommit(LoginStatus.LOGGED_EXPIRED.getCode());
            MHCore.getInstance().getEventBus().post(new MessageEventLoginStatus());
            MHCore.getInstance().getEventBus().post(new MessageEventOnTokenExpired(authorizationInfo));
        }
    }

    /**
     * Same token-match rule as onTokenExpired, reached for code 412; it sets
     * LOGGED_ON_OTHER_DEVICE instead.
     */
    void onLoggedOnOtherDevice(AuthorizationInfo authorizationInfo) {
        String curTokenInBuild = MHSDKPreference.getInstance().token.get();
        MxLog.warnToLogger("token(current/response): %s/%s", curTokenInBuild, authorizationInfo.getToken());
        if (StringUtil.equalsFlexible(curTokenInBuild, authorizationInfo.getToken(), true, false)) {
            MHSDKPreference.getInstance().token.set(null);
            MHSDKPreference.getInstance().loginStatus.setAndCommit(LoginStatus.LOGGED_ON_OTHER_DEVICE.getCode());
            MHCore.getInstance().getEventBus().post(new MessageEventLoginStatus());
            MHCore.getInstance().getEventBus().post(new MessageEventLoggedOnOtherDevice(authorizationInfo));
        }
    }

    /**
     * Called when a response lacks a token or authorization value. If no token is stored while
     * isLoggedIn still holds, the session ends through the normal queued logout.
     */
    void checkToken() {
        String curTokenInBuild = MHSDKPreference.getInstance().token.get();
        MxLog.warnObjects("token:", curTokenInBuild);
        if (StringUtil.isEmpty(curTokenInBuild) && isLoggedIn()) {
            logout(null);
        }
    }


    /**
     * The callback is used only to report -9 when the lock cannot be acquired within 60 seconds.
     */
    private void runExclusive(Runnable runnable, MHOperationCallback callback) {
        mutex.runOrQueue(runnable, callback);
    }

    /**
     * Must be called once for each acquired permit. An extra release would raise the count above
     * one and let two operations run at the same time.
     */
    private void unlock() {
        MxLog.infoObjects("unlocked");
        mutex.semaphore.release();
    }

    /**
     * 保证登录相关操作串行执行，锁由 unlock() 释放
     */
    private static class RunningMutex {
        /**
         * One permit with fair ordering, so waiting operations take the lock in the order their
         * waits began.
         */
        private final Semaphore semaphore = new Semaphore(1, true);

        /**
         * Tries first without blocking. If the lock is busy, a named thread waits up to 60 000 ms,
         * so the caller's thread is not blocked. On timeout the runnable is dropped and the
         * callback receives -9.
         */
        private void runOrQueue(final Runnable runnable, @Nullable final MHOperationCallback callback) {
            if (!tryRun(0, runnable)) {
                ThreadUtil.postNamedThread("login service lock", new Runnable() {
                    @Override
                    public void run() {
                        MxLog.infoObjects("waiting for last operation finished");
                        if (!tryRun(60 * 1000, runnable)) {
                            MxLog.errorObjects("wait timeout");
                            if (callback != null) {
                                callback.onFailure(-9, null);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Returns true after handing the runnable to the service thread. The permit stays held
         * until that operation calls unlock(). An exception while waiting is logged and counts as
         * not locked.
         */
        private boolean tryRun(long timeoutMillis, Runnable runnable) {
            boolean locked = false;
            try {
                locked = semaphore.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS);
                MxLog.infoObjects("locked:", locked);
            } catch (Exception e) {
                MxLog.errorThrowable(null, e);
            }
            if (locked) {
                // The runnable runs on the service thread: inline when the caller is already on
                // it (the service handler uses the main looper), else posted there.
                ThreadUtil.postServiceNow(runnable);
                return true;
            } else {
                return false;
            }
        }
    }

    private static class SingletonInstance {
        private static final LoginService instance = new LoginService();
    }

    private final RunningMutex mutex = new RunningMutex();
    /**
     * Null until the first successful login or account-info load.
     */
    private MyInfo myInfo;

    /**
     * Starts empty and is replaced by the server list of each successful login, refresh or
     * account-info load.
     */
    private List<FsServerInfo> fsServerInfos = new ArrayList<>();

    /**
     * Timer job that refreshes the token under a partial wake lock. It does nothing when no
     * Application is available.
     */
    private TimeClock.TimerWorker refreshTimer = new TimeClock.TimerWorker("refreshToken", TimeClock.ThreadMode.MAIN_THREAD,
            0, 30 * 60) {
        @Override
        public void execute() {
            MxLog.infoObjects("LoginService", "onTime---entry----");
            Application application = MHAppRuntimeInfo.getApplication();
            if (application != null) {
                PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = null;
                if (powerManager != null) {
                    // The 90-second timeout bounds the wake lock if no release arrives. With
                    // reference counting turned off, a single release() frees it.
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mx:LoginService");
                    wakeLock.acquire(90 * 1000);
                    wakeLock.setReferenceCounted(false);
                }
                // At most three refresh attempts, five seconds apart.
                refreshTokenWithLock(wakeLock, 3);
            }
        }
    };

    private void refreshTokenWithLock(final PowerManager.WakeLock wakeLock, final int retries) {
        doRefreshTokenWithRetry(wakeLock, retries);
    }

    /**
     * Trace with retries 3: each failure schedules the next call with 2, then 1, then 0, and 0
     * releases the wake lock and posts MessageEventRefreshToken. A success releases the lock
     * without posting. When logged out, nothing is sent and the lock runs to its 90-second
     * timeout.
     */
    private void doRefreshTokenWithRetry(final PowerManager.WakeLock wakeLock, final int retries) {
        if (retries <= 0) {
            if (wakeLock != null) {
                wakeLock.release();
            }
            MHCore.getInstance().getEventBus().post(new MessageEventRefreshToken());
            return;
        }
        // Each attempt goes through refreshToken, so it queues behind any running login operation
        // like any other caller.
        if (!MHCore.getInstance().getLoginService().isLoggedOut()) {
            refreshToken(new MHOperationCallback.JsonCallback() {
                @Override
                public void onSuccess(@Nullable JsonObject rsp) {
                    super.onSuccess(rsp);
                    MxLog.infoObjects("LoginService", "刷新token成功" + " token =" + GsonUtil.getString(rsp, "token"));
                    if (wakeLock != null) {
                        wakeLock.release();
                    }
                }

                @Override
                public void onFailure(int code, @Nullable JsonObject rsp) {
                    super.onFailure(code, rsp);
                    MxLog.infoObjects("LoginService", "刷新token失败" + " token");
                    ThreadUtil.postServiceDelayed(5000, new Runnable() {
                        @Override
                        public void run() {
                            doRefreshTokenWithRetry(wakeLock, retries - 1);
                        }
                    });
                }
            });

        }
    }

    @Override
    public void acceptPcBind(String bindKey, MHOperationCallback.SimpleCallback callback) {
        // Only when MHConstants.isApp() is true; otherwise nothing is sent and the callback is
        // never called. The four PC methods below follow the same rule.
        if (MHConstants.isApp()) {
            MxLog.infoObjects(bindKey);
            LoginRequestUtil.bindAccept(bindKey, new HttpCallback0(callback));
        }
    }

    @Override
    public void requestUnbind(MHOperationCallback.SimpleCallback callback) {
        if (MHConstants.isApp()) {
            MxLog.infoObjects();
            LoginRequestUtil.kick(new HttpCallback0(callback));
        }
    }

    @Override
    public void acceptPcLogin(String loginKey, MHOperationCallback.SimpleCallback callback) {
        if (MHConstants.isApp()) {
            MxLog.infoObjects(loginKey);
            LoginRequestUtil.accept(loginKey, new HttpCallback0(callback));
        }
    }

    @Override
    public void rejectPcLogin(String loginKey, MHOperationCallback.SimpleCallback callback) {
        if (MHConstants.isApp()) {
            MxLog.infoObjects(loginKey);
            LoginRequestUtil.reject(loginKey, new HttpCallback0(callback));
        }
    }

    @Override
    public void sendPcTerminalInfo(String qrCode, MHOperationCallback.SimpleCallback callback) {
        if (MHConstants.isApp()) {
            MxLog.infoObjects(qrCode);
            LoginRequestUtil.sendTerminalInfo(qrCode, new HttpCallback0(callback));
        }
    }

    @Override
    public void checkDomain(final String account, final String key, @NonNull final SundryUtil.IGenericCallback2<String, Long> callback) {
        // TV builds identify as "terminal", all others as "mobile".
        String client = MHConstants.isTv() ? "terminal" : "mobile";
        MHRequestExecutor.execute(new RequestCheckDomain(account, key, client, new CallbackX<RequestCheckDomain.SuccessRsp, Object>() {
            @Override
            protected void onSuccess(RequestCheckDomain.SuccessRsp response) {
                super.onSuccess(response);
                // A domain counts as changed only with a positive changeDate and a non-empty name.
                // Anything else, including a failed request, answers with an empty string and -1.
                if (response != null && response.changeDate > 0 && !StringUtil.isEmpty(response.domainName)) {
                    callback.onResult(response.domainName, response.changeDate);
                } else {
                    callback.onResult("", -1L);
                }
            }

            @Override
            protected void onFailure(int code, Object rsp) {
                super.onFailure(code, rsp);
                callback.onResult("", -1L);
            }
        }));
    }

    @Override
    public void createCaptcha(@NonNull final SundryUtil.IGenericCallback2<String, String> callback) {
        MHRequestExecutor.execute(new RequestCaptchaCreate(new CallbackX<RequestCaptchaCreate.SuccessRsp, Object>() {
            @Override
            protected void onSuccess(RequestCaptchaCreate.SuccessRsp response) {
                super.onSuccess(response);
                // A missing response, missing captcha data or a failed request all answer with two
                // empty strings.
                if (response != null && response.captchaData != null) {
                    callback.onResult(response.captchaData.image, response.captchaData.session_id);
                } else {
                    callback.onResult("", "");
                }
            }

            @Override
            protected void onFailure(int code, Object rsp) {
                super.onFailure(code, rsp);
                callback.onResult("", "");
            }
        }));
    }

}
