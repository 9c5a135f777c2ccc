/*
 * Exposes app-wide texts and drawables through a singleton of named fields. Each VariantValues
 * pairs a default read from string resources with a JSON key. Each VariantDrawable pairs a
 * drawable id with a key. All field initializers run while getInstance constructs the singleton,
 * so that first call performs every string lookup below in declaration order. resolveText looks
 * its key up in jsonConfig and falls back to the resource default.
 */
package cn.com.dormetra.util;

import android.util.Log;

import cn.com.dormetra.base.PhoneCallBaseApplication;

import com.google.gson.JsonObject;
import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class VariantResourceManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static VariantResourceManager instance;
    /**
     * JSON object that resolveText queries, using the key each VariantValues carries.
     */
    private JsonObject jsonConfig;
    /**
     * Tag for the debug line that resolveText logs.
     */
    private static final String TAG = "VariantResourceManager";

    /**
     * The method is synchronized on the class, so concurrent first callers create only one
     * instance. Every later call still takes the lock. Building the instance runs all the
     * getString2 initializers below.
     */
    public static synchronized VariantResourceManager getInstance() {
        if (instance == null) {
            instance = new VariantResourceManager();
        }
        return instance;
    }

    /**
     * Returns "" when the lookup throws, for example on a missing resource id or when the
     * application instance is not yet available. So a default can be empty but is never null.
     */
    private String getString2(int id) {
        String config = "";
        try {
            config = PhoneCallBaseApplication.getInstance().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    private VariantResourceManager() {
    }


    private Map<String, String> valueCache = new HashMap<>();

    /**
     * A non-static inner class, so resolveText can read the enclosing manager's jsonConfig. Both
     * fields are public and mutable, and changing either one changes what later resolveText calls
     * return.
     */
    public class VariantValues {

        public String value;
        public String key;

        /**
         * The argument order is value first, then key, the reverse of VariantDrawable's
         * constructor.
         */
        public VariantValues(String value, String key) {
            this.value = value;
            this.key = key;
        }

        /**
         * Returns the JSON value for key when present. When the lookup yields null, the resource
         * default is returned instead. For example, with jsonConfig {"app_name":"X"}, appName
         * resolves to "X", and with the key absent it resolves to the app_name resource text. If
         * the lookup throws, the method returns "" rather than the default.
         */
        public String resolveText() {
            String stringFromKey = "";
            try {
                stringFromKey = GsonUtil.getString(jsonConfig, key, null);
                if (stringFromKey == null) {
                    stringFromKey = value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs the key and its resolved text at debug level on every call.
            Log.d(TAG, "values_key-----" + key + "   text-------" + stringFromKey);
            return stringFromKey;
        }
    }

    /**
     * Pairs a drawable resource id from the mhapp R class with its key. The id is private, and the
     * key is public.
     */
    public class VariantDrawable {
        public String key;
        private int resId;

        public VariantDrawable(int resId, String key) {
            this.resId = resId;
            this.key = key;
        }
    }


    /**
     * In each drawable field below, the key repeats the drawable's resource entry name.
     */
    public final VariantDrawable bgLauncherDownDrawable = new VariantDrawable(R.drawable.bg_launcher_down_new, "bg_launcher_down_new");
    public final VariantDrawable channelLogoDrawable = new VariantDrawable(R.drawable.channel_logo, "channel_logo");
    public final VariantDrawable logo256Drawable = new VariantDrawable(R.drawable.logo256x256, "logo256x256");
    public final VariantDrawable confPptIconDrawable = new VariantDrawable(R.drawable.mx_icon_conf_ppt, "mx_icon_conf_ppt");
    public final VariantDrawable splashScreenDrawable = new VariantDrawable(R.drawable.splashscreen, "splashscreen");

    /**
     * Contact-head drawables for the default, TV and TV-conference cases.
     */
    public final VariantDrawable defaultContactHeadDrawable = new VariantDrawable(R.drawable.default_contact_head, "default_contact_head");
    public final VariantDrawable defaultContactHeadTvDrawable = new VariantDrawable(R.drawable.default_contact_head_tv, "default_contact_head_tv");
    public final VariantDrawable defaultContactHeadTvConfDrawable = new VariantDrawable(R.drawable.default_contact_head_tv_conf, "default_contact_head_tv_conf");

    /**
     * Drawables for conference member views and main-page session states: normal, reflection and
     * select.
     */
    public final VariantDrawable mxBgConfMemberViewDrawable = new VariantDrawable(R.drawable.mx_bg_conf_member_view , "mx_bg_conf_member_view");
    public final VariantDrawable mxBgMiniConfMemberViewDrawable = new VariantDrawable(R.drawable.mx_bg_mini_conf_member_view , "mx_bg_mini_conf_member_view");
    public final VariantDrawable mxMainpageSessionNormalDrawable = new VariantDrawable(R.drawable.mx_mainpage_session_normal , "mx_mainpage_session_normal");
    public final VariantDrawable mxMainpageSessionReflectionDrawable = new VariantDrawable(R.drawable.mx_mainpage_session_reflection , "mx_mainpage_session_reflection");
    public final VariantDrawable mxMainpageSessionSelectDrawable = new VariantDrawable(R.drawable.mx_mainpage_session_select , "mx_mainpage_session_select");


    //系统信息1
    public final VariantValues coNameChinese = new VariantValues(getString2(R.string.co_name_chinese), "co_name_chinese");
    public final VariantValues appNameChinese = new VariantValues(getString2(R.string.app_name_chinese), "app_name_chinese");
    public final VariantValues appName = new VariantValues(getString2(R.string.app_name), "app_name");
    public final VariantValues appType = new VariantValues(getString2(R.string.app_type), "app_type");
    public final VariantValues province = new VariantValues(getString2(R.string.province), "province");
    public final VariantValues fragmentJusticeName = new VariantValues(getString2(R.string.fragment_justice_name), "fragment_justice_name");
    public final VariantValues appKey = new VariantValues(getString2(R.string.appkey), "appkey");
    public final VariantValues qrAppUrl = new VariantValues(getString2(R.string.QR_APP_URL), "QR_APP_URL");
    public final VariantValues apkNameForClientInfo = new VariantValues(getString2(R.string.apk_name_4_clinet_info), "apk_name_4_clinet_info");
    public final VariantValues apkNameForOtaInfo = new VariantValues(getString2(R.string.apk_name_4_ota_info), "apk_name_4_ota_info");
    public final VariantValues deviceName = new VariantValues(getString2(R.string.device_name), "device_name");

    /**
     * The version header and scan-prompt texts.
     */
    public final VariantValues versionHead = new VariantValues(getString2(R.string.version_head), "version_head");
    public final VariantValues scanText = new VariantValues(getString2(R.string.scan_text), "scan_text");

    /**
     * Each login host has six entries: security, cas, pgm and the HTTP, HTTPS and websocket ports.
     * Ports are held as strings, like every other value here.
     */
    public final VariantValues login1Security = new VariantValues(getString2(R.string.login_host1_security), "login_host1_security");
    public final VariantValues login1Cas = new VariantValues(getString2(R.string.login_host1_cas), "login_host1_cas");
    public final VariantValues login1Pgm = new VariantValues(getString2(R.string.login_host1_pgm), "login_host1_pgm");
    public final VariantValues login1HttpPort = new VariantValues(getString2(R.string.login_host1_http_port), "login_host1_http_port");
    public final VariantValues login1HttpsPort = new VariantValues(getString2(R.string.login_host1_https_port), "login_host1_https_port");
    public final VariantValues login1WebsocketPort = new VariantValues(getString2(R.string.login_host1_websocket_port), "login_host1_websocket_port");

    /**
     * Host 2's security, cas and pgm defaults, ports and JSON keys are all host 2's own.
     */
    public final VariantValues login2Security = new VariantValues(getString2(R.string.login_host2_security), "login_host2_security");
    public final VariantValues login2Cas = new VariantValues(getString2(R.string.login_host2_cas), "login_host2_cas");
    public final VariantValues login2Pgm = new VariantValues(getString2(R.string.login_host2_pgm), "login_host2_pgm");
    public final VariantValues login2HttpPort = new VariantValues(getString2(R.string.login_host2_http_port), "login_host2_http_port");
    public final VariantValues login2HttpsPort = new VariantValues(getString2(R.string.login_host2_https_port), "login_host2_https_port");
    public final VariantValues login2WebsocketPort = new VariantValues(getString2(R.string.login_host2_websocket_port), "login_host2_websocket_port");

    /**
     * Hosts 3 to 6 repeat the same six-entry pattern, each with its own resources and keys.
     */
    public final VariantValues login3Security = new VariantValues(getString2(R.string.login_host3_security), "login_host3_security");
    public final VariantValues login3Cas = new VariantValues(getString2(R.string.login_host3_cas), "login_host3_cas");
    public final VariantValues login3Pgm = new VariantValues(getString2(R.string.login_host3_pgm), "login_host3_pgm");
    public final VariantValues login3HttpPort = new VariantValues(getString2(R.string.login_host3_http_port), "login_host3_http_port");
    public final VariantValues login3HttpsPort = new VariantValues(getString2(R.string.login_host3_https_port), "login_host3_https_port");
    public final VariantValues login3WebsocketPort = new VariantValues(getString2(R.string.login_host3_websocket_port), "login_host3_websocket_port");

    public final VariantValues login4Security = new VariantValues(getString2(R.string.login_host4_security), "login_host4_security");
    public final VariantValues login4Cas = new VariantValues(getString2(R.string.login_host4_cas), "login_host4_cas");
    public final VariantValues login4Pgm = new VariantValues(getString2(R.string.login_host4_pgm), "login_host4_pgm");
    public final VariantValues login4HttpPort = new VariantValues(getString2(R.string.login_host4_http_port), "login_host4_http_port");
    public final VariantValues login4HttpsPort = new VariantValues(getString2(R.string.login_host4_https_port), "login_host4_https_port");
    public final VariantValues login4WebsocketPort = new VariantValues(getString2(R.string.login_host4_websocket_port), "login_host4_websocket_port");

    public final VariantValues login5Security = new VariantValues(getString2(R.string.login_host5_security), "login_host5_security");
    public final VariantValues login5Cas = new VariantValues(getString2(R.string.login_host5_cas), "login_host5_cas");
    public final VariantValues login5Pgm = new VariantValues(getString2(R.string.login_host5_pgm), "login_host5_pgm");
    public final VariantValues login5HttpPort = new VariantValues(getString2(R.string.login_host5_http_port), "login_host5_http_port");
    public final VariantValues login5HttpsPort = new VariantValues(getString2(R.string.login_host5_https_port), "login_host5_https_port");
    public final VariantValues login5WebsocketPort = new VariantValues(getString2(R.string.login_host5_websocket_port), "login_host5_websocket_port");

    /**
     * Six hosts are declared in all. A further host would need its own fields and matching string
     * resources, because the initializers reference R.string entries directly.
     */
    public final VariantValues login6Security = new VariantValues(getString2(R.string.login_host6_security), "login_host6_security");
    public final VariantValues login6Cas = new VariantValues(getString2(R.string.login_host6_cas), "login_host6_cas");
    public final VariantValues login6Pgm = new VariantValues(getString2(R.string.login_host6_pgm), "login_host6_pgm");
    public final VariantValues login6HttpPort = new VariantValues(getString2(R.string.login_host6_http_port), "login_host6_http_port");
    public final VariantValues login6HttpsPort = new VariantValues(getString2(R.string.login_host6_https_port), "login_host6_https_port");
    public final VariantValues login6WebsocketPort = new VariantValues(getString2(R.string.login_host6_websocket_port), "login_host6_websocket_port");

    /**
     * The two upgrade URLs, resolved like any other text.
     */
    public final VariantValues upgradeUrl1 = new VariantValues(getString2(R.string.upgrade_url1), "upgrade_url1");
    public final VariantValues upgradeUrl2 = new VariantValues(getString2(R.string.upgrade_url2), "upgrade_url2");

    /**
     * The SIP plain and TLS ports, also kept as strings.
     */
    public final VariantValues sipPort = new VariantValues(getString2(R.string.sip_port), "sip_port");
    public final VariantValues sipTlsPort = new VariantValues(getString2(R.string.sip_tls_port), "sip_tls_port");
    /**
     * UI titles and descriptions that can be overridden per variant.
     */
    public final VariantValues mxCloudTerraceControlTitle = new VariantValues(getString2(R.string.mx_cloud_terrace_control_title), "mx_cloud_terrace_control_title");
    public final VariantValues titleTextDescript = new VariantValues(getString2(R.string.title_text_descript), "title_text_descript");
    public final VariantValues editConferenceMember = new VariantValues(getString2(R.string.edit_conference_member), "edit_conference_member");

    //系统信息2
    public final VariantValues fragmentContactTitle = new VariantValues(getString2(R.string.fragment_contact_title), "fragment_contact_title");
    public final VariantValues friend = new VariantValues(getString2(R.string.friend), "friend");
    public final VariantValues addFriend = new VariantValues(getString2(R.string.add_friend), "add_friend");
    public final VariantValues mxGroupScanJoinGroup = new VariantValues(getString2(R.string.mx_group_scan_join_group), "mx_group_scan_join_group");


}
