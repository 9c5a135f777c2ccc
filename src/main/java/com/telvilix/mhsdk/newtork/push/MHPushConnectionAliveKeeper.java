package com.telvilix.mhsdk.newtork.push;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.util.TimeClock;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送连接保活：每个心跳周期，连接已认证且心跳有回应时发心跳，否则重新建立连接
 */
public class MHPushConnectionAliveKeeper {

    /**
     * Heartbeat period in seconds; read when a keeper is built.
     */
    static int heartbeatInterval = 30;

    private final MHPushConnection connection;
    private final TimeClock.TimerWorker worker;
    /**
     * Identified, and a heartbeat answered within the last two periods.
     */
    volatile boolean healthy;

    /**
     * Starts keeping the connection at once: it is opened on the clock's next tick.
     */
    public MHPushConnectionAliveKeeper(MHPushConnection connection) {
        this.connection = connection;
        // heartbeatInterval sets the period here, once; keepAlive rereads it every beat for the
        // health window.
        this.worker = new TimeClock.TimerWorker("push-keeper", TimeClock.ThreadMode.TICK_THREAD, 0, heartbeatInterval) {
            @Override
            public void execute() {
                keepAlive();
            }
        };
        TimeClock.getInstance().addWorker(worker);
        // Unregistered in stop; until then every login calls connect.
        MHCore.getInstance().getEventBus().register(this);
    }

    /**
     * A login brings the token to identify with: a connection closed by a refused identify opens
     * anew at once, not at the next beat (pushes were lost until then). One that is open stays.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(MHILoginService.MessageEventLoginSucced event) {
        connection.connect();
    }

    public MHPushConnection getConnection() {
        return connection;
    }

    /**
     * Wall-clock time of the last identify success or heartbeat response, 0 if none.
     */
    public long getLastAliveTime() {
        return connection.lastAliveTime;
    }

    public void stop() {
        // The worker goes first so that no later beat reopens the closed connection.
        TimeClock.getInstance().removeWorker(worker);
        MHCore.getInstance().getEventBus().unregister(this);
        // Cleared at once rather than waiting for a beat that will no longer come.
        healthy = false;
        connection.disconnect();
    }

    private void keepAlive() {
        healthy = connection.isConnected()
                && System.currentTimeMillis() - connection.lastAliveTime < 2000L * heartbeatInterval;
        if (healthy) {
            connection.sendHeartbeat();
            return;
        }
        // dropped, never identified, or heartbeats unanswered: open it anew
        connection.disconnect();
        connection.connect();
    }

    /**
     * Posted on the MHCore bus when the server answers a heartbeat.
     */
    public static class MessageEventPushHeartbeatResponsed {
    }
}
