/*
 * Runs against the shared MHAppPreference and AppPreference singletons under a plain Application.
 * The tests check default values, host strings assembled from the saved parts, area JSON that
 * round-trips through Gson, and the start-time drop of a legacy area. They also check
 * device-management overrides that replace item defaults. One test resets
 * SelectAreaServerManager's static instance by reflection so the manager is built again against
 * the state it sets up.
 */
package cn.com.dormetra.util;

import cn.com.dormetra.entity.AppInfo;
import cn.com.dormetra.entity.ServerInfo;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHDmPreference;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The MHAppPreference / AppPreference rules that login and host choice rest on: the saved hosts
 * read back the way PhoneCallApplication.loadHostsConfig reads them, the area chosen in
 * SelectAreaFragment read back by SelectAreaServerManager, and values the device management sends
 * under an item's old key read under the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MHAppPreferenceTest {

    @Before
    public void setUp() {
        // Runs before each test so every preference access below finds the runtime info set up.
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
    }

    @Test
    public void savedHostsReadBackAsHostSetupReadsThem() {
        MHAppPreference pref = MHAppPreference.getInstance();
        // These are the values read before anything has been set: port 80 for http, 443 for https,
        // and no pending host reset.
        assertEquals(80, (int) pref.httpPort.get());
        assertEquals(443, (int) pref.httpsPort.get());
        assertFalse(pref.pgmHostReset.get());

        pref.securityHost.set("sec.example.cn");
        pref.casHost.set("cas.example.cn");
        pref.pgmHost.set("pgm.example.cn");
        pref.httpPort.set(8080);
        // Each port is passed as a string, built the same way from the saved values as the host
        // setup builds them.
        MHServerHosts hosts = new MHServerHosts(pref.securityHost.get(), pref.casHost.get(), pref.pgmHost.get(),
                String.valueOf(pref.httpPort.get()), String.valueOf(pref.httpsPort.get()),
                String.valueOf(pref.websocketPort.get()));
        // A non-secure lookup pairs the CAS host with the httpPort of 8080 set above.
        assertEquals("cas.example.cn:8080", hosts.getHostWithPort(HostType.CAS, false));
        // A secure lookup takes httpsPort, still at its default of 443.
        assertEquals("pgm.example.cn:443", hosts.getHostWithPort(HostType.PGM, true));

        // The stored index wins over the random fallback.
        pref.serverHostIndex.remove();
        // With the key removed, get(3) returns the passed fallback of 3; after set(1) the same
        // call returns 1.
        assertEquals(3, (int) pref.serverHostIndex.get(3));
        pref.serverHostIndex.set(1);
        assertEquals(1, (int) pref.serverHostIndex.get(3));
    }

    @Test
    public void chosenAreaReadBackBySelectAreaServerManager() {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setLoginCas(new String[]{"cas.area.cn"});
        AppInfo appInfo = new AppInfo();
        appInfo.setProvince("53");
        appInfo.setServerInfo(serverInfo);
        // setAndCommit writes at once, so the manager reads the new JSON on the next line.
        AppPreference.getInstance().areaInfoOfDownloaded.setAndCommit(GsonUtil.toJson(appInfo));

        // Province "53" and the first login CAS host come back from the stored JSON unchanged.
        AppInfo selected = SelectAreaServerManager.getInstance().getSelectedAppInfo();
        assertEquals("53", selected.getProvince());
        assertEquals("cas.area.cn", selected.getServerInfo().getLoginCas()[0]);
    }

    @Test
    public void areaOfAnOldVersionWithNoAreaListIsDroppedAtStart() throws Exception {
        // Both area keys are cleared, so neither a downloaded nor a built-in area exists.
        AppPreference.getInstance().areaInfoOfDownloaded.remove();
        AppPreference.getInstance().areaIdOfBuiltin.remove();
        AppInfo legacy = new AppInfo();
        legacy.setProvince("53");
        MHAppPreference.getInstance().appInfo.set(GsonUtil.toJson(legacy));
        // Nulling the static field makes the next getInstance build a new manager, which sees this
        // legacy state.
        Field instance = SelectAreaServerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // PhoneCallApplication.onCreate asks this at start
        assertNull(SelectAreaServerManager.getInstance().getSelectedAppInfo());
        // Besides returning null, the start-time check leaves the old appInfo value empty.
        assertTrue(StringUtil.isEmpty(MHAppPreference.getInstance().appInfo.get()));
    }

    @Test
    public void dmValueUnderOldKeyReadUnderItem() {
        MHAppPreference pref = MHAppPreference.getInstance();
        // Both items read true before any override exists.
        assertTrue(pref.showBtnMap.get());
        assertTrue(pref.btnLiveVideo.get());

        // The overrides are stored under the old keys; the reads below go through the items and
        // return false.
        MHDmPreference.getInstance().putOverrideValue("show_btn_map", "false", true);
        MHDmPreference.getInstance().putOverrideValue("btn_live_video", "false", true);
        assertFalse(pref.showBtnMap.get());
        assertFalse(pref.btnLiveVideo.get());
    }
}
