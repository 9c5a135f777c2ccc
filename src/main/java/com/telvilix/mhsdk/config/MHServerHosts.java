package com.telvilix.mhsdk.config;

import android.text.TextUtils;

import com.telvilix.mhsdk.network.http.HostType;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of server hosts (security, CAS and PGM clusters with their ports), and the static list
 * of entries the app sets up, one of which is current.
 * <p>
 * Hosts are bare names or addresses; the ports are separate. An access point the server hands out
 * at login (setLoginAP / setPgmLoginAP) may carry its own ":port".
 */
public class MHServerHosts {
    /**
     * The host type the app stores by default (SharePreferenceUtil.getServerHostType).
     */
    private static final String HOST_TYPE_PUBLIC = "public";
    /**
     * The other environment the app knows of (TvAppMixUtil checks "dev" and "test").
     */
    private static final String HOST_TYPE_TEST = "test";

    /**
     * Filled only by setup; the list, position and getInstance are guarded by the class lock.
     */
    private static final List<MHServerHosts> hostsList = new ArrayList<>();
    private static final List<String> upgradeHosts = new ArrayList<>();
    private static int position;
    private static String serverHostType = HOST_TYPE_PUBLIC;

    private final String securityHost;
    private final String casHost;
    private String pgmHost;
    private final String httpPort;
    private final String httpsPort;
    private final String websocketPort;
    private String loginAP;
    private String pgmLoginAP;

    public MHServerHosts(String securityHost, String casHost, String pgmHost,
                         String httpPort, String httpsPort, String websocketPort) {
        this.securityHost = securityHost;
        this.casHost = casHost;
        this.pgmHost = pgmHost;
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
        this.websocketPort = websocketPort;
    }

    /**
     * @param upgradeHosts  kept for the upgrade check, which nothing in the SDK runs yet
     * @param position      the entry to use; one outside the list selects the first
     * @param upgradeIndex  always 0 at the call sites
     */
    public static synchronized void setup(List<MHServerHosts> hosts, List<String> upgradeHosts,
                                          int position, int upgradeIndex) {
        hostsList.clear();
        // The entries are copied into this list, so later changes to the caller's list do not
        // reach it.
        hostsList.addAll(hosts);
        MHServerHosts.upgradeHosts.clear();
        MHServerHosts.upgradeHosts.addAll(upgradeHosts);
        // With three entries, position 5 or -1 selects entry 0.
        MHServerHosts.position = position >= 0 && position < hosts.size() ? position : 0;
    }

    /**
     * The entry in force before setup (or after a setup with no entry): no hosts, no ports.
     */
    private static final MHServerHosts NONE = new MHServerHosts(null, null, null, null, null, null);

    /**
     * The current entry; one without hosts before setup.
     */
    public static synchronized MHServerHosts getInstance() {
        // The access points set on one entry stay on it; after switchToNextHost the new entry has
        // its own.
        return hostsList.isEmpty() ? NONE : hostsList.get(position);
    }

    /**
     * Moves to the next entry, round robin.
     *
     * @return the new position
     */
    public static synchronized int switchToNextHost() {
        if (!hostsList.isEmpty()) {
            // Wraps around: with three entries, position 2 moves to 0.
            position = (position + 1) % hostsList.size();
        }
        return position;
    }

    public static String getCurrentServer() {
        return getInstance().getPgmHost();
    }

    public static void setServerHostType(String serverHostType) {
        MHServerHosts.serverHostType = serverHostType;
    }

    public static String getCurrentHostType() {
        return serverHostType;
    }

    public static String getAlternateHostType() {
        // Any type other than "public", such as "dev", alternates to "public".
        return HOST_TYPE_PUBLIC.equals(serverHostType) ? HOST_TYPE_TEST : HOST_TYPE_PUBLIC;
    }

    public static String getHostTypeName(String hostType) {
        return hostType;
    }

    /**
     * The environment is the host type: "public" for the release servers, or e.g. "test".
     */
    public static String getEnvironment() {
        return serverHostType;
    }

    public static String getEnvironmentName(String host) {
        return getHostTypeName(getEnvironment());
    }

    public static boolean isReleaseMode() {
        return HOST_TYPE_PUBLIC.equals(serverHostType);
    }

    public static boolean isAnalyticsEnabled() {
        return isReleaseMode();
    }

    public String getPgmHost() {
        return pgmHost;
    }

    public void switchPgmHost(String pgmHost) {
        this.pgmHost = pgmHost;
    }

    /**
     * The access point of the logged-in account, used by SECURITY_AP requests; null clears it.
     */
    public void setLoginAP(String loginAP) {
        this.loginAP = loginAP;
    }

    /**
     * The access point of the logged-in account, used by PGM requests; null clears it.
     */
    public void setPgmLoginAP(String pgmLoginAP) {
        this.pgmLoginAP = pgmLoginAP;
    }

    /**
     * The host requests of the given type go to.
     */
    public String getHost(HostType hostType) {
        switch (hostType) {
            case SECURITY:
                return securityHost;
            case CAS:
                return casHost;
            case SECURITY_AP:
                // An empty or null login access point falls back to the cluster host.
                return TextUtils.isEmpty(loginAP) ? securityHost : loginAP;
            default:
                // PGM and every other type not listed above go to the PGM host or its access
                // point.
                return TextUtils.isEmpty(pgmLoginAP) ? pgmHost : pgmLoginAP;
        }
    }

    public String getPort(boolean https) {
        return https ? httpsPort : httpPort;
    }

    /**
     * "host:port" for a host of the given type, unless the host carries its own port or no port
     * is configured.
     */
    public String getHostWithPort(HostType hostType, boolean https) {
        String host = getHost(hostType);
        String port = getPort(https);
        // Host "h" with port "80" gives "h:80"; an access point "h:9000" keeps its own port. Any
        // host containing ':' gets no port appended.
        return TextUtils.isEmpty(port) || host == null || host.contains(":") ? host : host + ":" + port;
    }

    public String getWebsocketPort() {
        return websocketPort;
    }

    public String getAESPort() {
        // AES requests use the http port.
        return httpPort;
    }

    /**
     * The PGM host with the http port; callers prefix "http://".
     */
    public String getWebHost() {
        return getHostWithPort(HostType.PGM, false);
    }

    /**
     * The host the API requests go to, with the port of the current scheme.
     */
    public String getApiHost() {
        return getHostWithPort(HostType.PGM, MHConstants.isHttpsEnabled());
    }

    @Override
    public String toString() {
        return "MHServerHosts{" + securityHost + ", " + casHost + ", " + pgmHost + ", "
                + httpPort + "/" + httpsPort + "/" + websocketPort + "}";
    }
}
