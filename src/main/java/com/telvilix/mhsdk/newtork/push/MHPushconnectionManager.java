/*
 * Keeps one process-wide push connection with its alive keeper, plus one keeper per conference id,
 * held in a concurrent map. The global connection and keeper are static and built when the class
 * loads, and every caller reaches them through the singleton. getConfPushInfo creates a keeper for
 * a conference on its first request and reuses it afterwards, while removeConfPush stops it and
 * drops it. Both conference methods do nothing unless MHAppRuntimeInfo reports a wide screen, and
 * both lock the map so each lookup and its put or remove happen as one step.
 */
package com.telvilix.mhsdk.newtork.push;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.MxLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 推送总管理器
 * 管理全局的和会议的推送，管理会议推送的创建和回收
 */
public class MHPushconnectionManager {
    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, which
     * creates the instance lazily and thread-safely without an explicit lock.
     */
    private static class SingletonInstance {
        private static final MHPushconnectionManager instance = new MHPushconnectionManager();
    }

    /**
     * Built with a null conference id, unlike per-conference connections, which receive their
     * confid.
     */
    private static MHPushConnection globalConnection = new MHPushConnection(null);
    private static MHPushConnectionAliveKeeper globalKeeper = new MHPushConnectionAliveKeeper(globalConnection);
    /**
     * Maps conference id to keeper. Every access in this class is wrapped in
     * synchronized(keepers), so a check and the write that follows it stay atomic.
     */
    private final ConcurrentHashMap<String, MHPushConnectionAliveKeeper > keepers = new ConcurrentHashMap<>();
    private String clientId;

    public static MHPushconnectionManager getInstance() {
        return SingletonInstance.instance;
    }

    private MHPushconnectionManager() {
    }

    /**
     * Package-private accessor that PushService uses to check isConnected and to send pub
     * requests.
     */
    MHPushConnection getConnection() {
        return globalConnection;
    }

    public MHPushConnectionAliveKeeper getGlobalKeeper() {
        return globalKeeper;
    }

    public void removeConfPush(String confid) {

        if (!MHAppRuntimeInfo.isWideScreen()) {
            return;
        }

        synchronized(keepers) {
            if (confid == null || confid.length() == 0) {
                MxLog.errorObjects("invalid confid");
                return;
            }

            final MHPushConnectionAliveKeeper keeper = keepers.get(confid);
            if (keeper != null) {
                // The keeper is stopped before it leaves the map. An id with no keeper falls
                // through without logging.
                keeper.stop();
                keepers.remove(confid);
                MxLog.infoObjects("remove confpush -----" + confid);
                return;
            }
        }
    }

    public MHPushConnectionInfo getConfPushInfo(String confid) {

        if (!MHAppRuntimeInfo.isWideScreen()) {
            return null;
        }

        synchronized(keepers) {
            if (confid == null || confid.length() == 0) {
                MxLog.errorObjects("invalid confid");
                return null;
            }

            // An existing keeper is reused, so repeated calls for the same confid return info from
            // one connection.
            MHPushConnectionAliveKeeper keeper = keepers.get(confid);
            if (keeper != null) {
                MxLog.infoObjects("the confpush exists already-----" + confid);
            }
            else {
                final MHPushConnection connection = new MHPushConnection(confid);
                keeper = new MHPushConnectionAliveKeeper(connection);
                keepers.put(confid, keeper);
                MxLog.infoObjects("build a confpush -----" + confid);
            }

            return  keeper.getConnection().getConnectionInfo();
        }
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
