/*
 * Declares the application's settings as one MHPreference subclass. Each public final field is a
 * typed item (boolean, int, long, string or string set) bound to a storage key and a default. Many
 * items also carry a category, title and description, and some add an option list or a pair of
 * trailing numbers. Several defaults are computed from MHAppRuntimeInfo checks while the fields
 * initialize, so they reflect the runtime state at the moment the single shared instance is built.
 * Fields initialize in declaration order after the base constructor receives "mhapp", and one item
 * reads another item's options, so reordering fields can break construction. Callers reach the
 * instance through getInstance.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

import org.linphone.CameraTypeManager;

/**
 * Only the fields and the private constructor are declared here; reading, writing and key handling
 * all come from the MHPreference base class and its item types.
 */
public class MHAppPreference extends MHPreference {
    /**
     * This static array is shared by confLayoutType and p2pLayoutType, and it is built before any
     * instance field. Codes are listed in display order, not numeric order, and they are not
     * contiguous: -1, 0, 102, 1, 2, 3, 104, 6, 8, 10, 4, 9, 16. Code -1 carries the "auto" label.
     */
    private static final MHDmItem.DmEnum[] layoutTypeOptions = {
            MHDmItem.DmEnum.ofLabel(-1, "自动"),
            MHDmItem.DmEnum.ofLabel(0, "画中画（1+5）"),
            MHDmItem.DmEnum.ofLabel(102, "画中画（1+1）"),
            MHDmItem.DmEnum.ofLabel(1, "单画面"),
            MHDmItem.DmEnum.ofLabel(2, "双画面"),
            MHDmItem.DmEnum.ofLabel(3, "平铺1+2"),
            MHDmItem.DmEnum.ofLabel(104, "平铺1+3"),
            MHDmItem.DmEnum.ofLabel(6, "环绕六分屏"),
            MHDmItem.DmEnum.ofLabel(8, "环绕八分屏"),
            MHDmItem.DmEnum.ofLabel(10, "环绕十分屏"),
            MHDmItem.DmEnum.ofLabel(4, "等分屏2X2"),
            MHDmItem.DmEnum.ofLabel(9, "等分屏3X3"),
            MHDmItem.DmEnum.ofLabel(16, "等分屏4X4"),
    };

    /*是否有用户*/
    public final MHPreference.MHBooleanItem boxHasUser = new MHPreference.MHBooleanItem("BOX_HAS_USER");
    /**
     * This item is built with an explicit default of true. boxHasUser above uses the
     * single-argument constructor, so its default is whatever the base item supplies.
     */
    public final MHPreference.MHBooleanItem boxHasUserRequired = new MHPreference.MHBooleanItem("BOX_HAS_USER_REQUIRED", true);

    /*内部升级*/
    public final MHBooleanItem internalUpgrade = new MHBooleanItem("INTERNAL_UPGRADE");

    /*创建副号服务*/
    public final MHBooleanItem deputyAccountService = new DeputyAccountServiceItem(this, "DEPUTY_ACCOUNT_SERVICE", MHAppRuntimeInfo.getDevice()==null?false:MHAppRuntimeInfo.getDevice().isDeputyAccountSupported(),
            "功能定制", "开启副号", "即“启用后摄像头”功能，也被称为“小号”。启用后，会另外开启一个没有界面的副号进程");
    /**
     * The explicit false is redundant only if the base boolean default is also false, which this
     * class does not show. Keep it, so the value never depends on the base.
     */
    public final MHBooleanItem useLocalConfig = new MHBooleanItem("IS_USE_LOCAL_CONFIG", false);
    /**
     * serverHostIndex and the host strings below use key-only constructors, so they have no
     * category, title or description. That is the same form the other internal-only values in this
     * class use.
     */
    public final MHIntItem serverHostIndex = new MHIntItem("SERVER_HOST_INDEX");
    public final MHStringItem securityHost = new MHStringItem("SECURITY_HOST");
    public final MHStringItem casHost = new MHStringItem("CAS_HOST");
    public final MHStringItem pgmHost = new MHStringItem("PGM_HOST");
    public final MHStringItem pgmHostChange = new MHStringItem("PGM_HOST_CHANGE");
    /**
     * This is a separate long item. Nothing in this class updates it when pgmHostChange is
     * written, so the caller must store the two together.
     */
    public final MHLongItem pgmHostChangeTime = new MHLongItem("PGM_HOST_CHANGE_TIME");
    /**
     * pgmHostReset has a time companion at the next line, kept the same way as the change pair
     * above. The flag and the time are independent items, and callers set both.
     */
    public final MHBooleanItem pgmHostReset = new MHBooleanItem("PGM_HOST_RESET", false);
    public final MHLongItem pgmHostResetTime = new MHLongItem("PGM_HOST_RESET_TIME");
    public final MHStringItem upgradeHost = new MHStringItem("UPGRADE_HOST");
    /**
     * The scheme flag and the two HTTP port items are stored separately. This class never picks a
     * port from the flag, so code that builds a URL must read https and then choose httpPort
     * (default 80) or httpsPort (default 443).
     */
    public final MHBooleanItem https = new MHBooleanItem("HTTPS", false);
    public final MHIntItem httpPort = new MHIntItem("HTTP_PORT", 80);
    public final MHIntItem httpsPort = new MHIntItem("HTTPS_PORT", 443);
    /**
     * The SIP plain port defaults to 6650 and the TLS port to 6653. The sipTls flag further down
     * defaults to false, so the plain port is the one in effect unless sipTls is set.
     */
    public final MHIntItem sipPort = new MHIntItem("SIP_PORT", 6650);
    public final MHIntItem sipTlsPort = new MHIntItem("SIP_TLS_PORT", 6653);
    /**
     * The websocket port shares its default of 80 with httpPort, but it is its own key, so
     * changing one does not move the other.
     */
    public final MHIntItem websocketPort = new MHIntItem("WEBSOCKET_PORT", 80);
    public final MHBooleanItem sipTls = new MHBooleanItem("SIP_TLS", false);
    /**
     * This is distinct from mhAppKey further down. The two use different keys and item types, and
     * both can hold a value at the same time.
     */
    public final MHStringItem appKey = new MHStringItem("APP_KEY");
    public final MHStringItem webUrl = new MHStringItem("WEB_URL");
    /**
     * The report time and the file digest below are plain stored values. Any rule for "report
     * again only if the digest changed" lives in the code that reads them.
     */
    public final MHLongItem lastReportAnrTime = new MHLongItem("LAST_REPORT_ANR_TIME");
    public final MHStringItem lastAnrFileMd5 = new MHStringItem("LAST_ANR_FILE_MD5");


    //初始化设置，已经选择的数据
    public final MHStringItem sifaForLocale = new MHStringItem("SIFA_FOR_LOCALE");//云平台获取的市法院列表
    /**
     * This and the next item store fetched lists as single strings. Any structure inside them is
     * up to the writer and the reader.
     */
    public final MHStringItem commonEducationForLocale = new MHStringItem("COMMON_EDUCATION_FOR_LOCALE");//云平台获取的学校列表
    public final MHStringItem tianyiEducationForLocale = new MHStringItem("TIANYI_EDUCATION_FOR_LOCALE");//天翼教育云平台获取的学校列表


    /**
     * The next four court-mode items are independent strings. Selecting a code here does not clear
     * or update the dn, province or district entries.
     */
    public final MHStringItem sifaForSelectCode = new MHStringItem("SIFA_FOR_SELECT_CODE");//初始设置界面，选择的法院code
    public final MHStringItem sifaForSelectDn = new MHStringItem("SIFA_FOR_SELECT_DN");//提交的法院dn

    public final MHStringItem sifaForSelectProvinceCode = new MHStringItem("SIFA_FOR_SELECT_PROVINCE_CODE");//提交的法院 省 编码

    public final MHStringItem sifaSelectedDistrict = new MHStringItem("SIFA_SELECTED_DISTRICT");//法院模式，已经选择的地区


    /**
     * This subclassed item receives this preference as its first argument, so it can reach sibling
     * items. The trailing strings are the category, title and description shown with the setting.
     */
    public final MHBooleanItem showSpeaker = new ShowSpeakerItem(this, "SHOW_SPEAKER", false,"界面定制"
            ,"显示禁言喇叭","开会时，是否在界面左侧显示自己的禁言状态（会控禁言）");
    public final MHBooleanItem showLocalMic = new ShowLocalMicItem(this, "SHOW_LOCAL_MIC", false,"界面定制"
            ,"显示本地禁麦","开会时，是否在界面左侧显示自己的禁麦状态（MIC状态）");
    public final MHBooleanItem showSpeakers = new ShowSpeakersItem(this, "SHOW_SPEAKERS", true,"界面定制"
            ,"显示当前发言列表","开会时，是否在会议界面显示当前正在发言的会议成员");
    /**
     * The double-brace block creates an anonymous subclass of MHBooleanItem. Its instance
     * initializer calls migrateDmKeyFrom with the older lowercase key while this field is being
     * constructed.
     */
    public final MHBooleanItem showBtnMap = new MHBooleanItem("SHOW_BTNMAP", true,"界面定制"
            ,"显示地图按钮（会中）","开会时，是否显示打开地图按钮") {{ migrateDmKeyFrom("show_btn_map"); }};
    public final MHBooleanItem showBtnNetStatus = new MHBooleanItem("SHOW_BTN_NETSTATUS", true,"界面定制"
            ,"显示网络状态按钮","开会时，是否显示网络状态按钮") {{ migrateDmKeyFrom("show_btn_netstatus"); }};
    public final MHBooleanItem showBtnCallSpk = new MHBooleanItem("SHOW_BTN_CALL_SPK", true,"界面定制"
            ,"显示点名按钮","开会时，是否显示点名按钮") {{ migrateDmKeyFrom("show_btn_call_spk"); }};
    public final MHBooleanItem showBtnInspect = new MHBooleanItem("SHOW_BTN_INSPECT", true,"界面定制"
            ,"显示巡视按钮","开会时，是否显示巡视按钮") {{ migrateDmKeyFrom("show_btn_inspect"); }};
    /**
     * The default is true unless the runtime is education/Jy or Dj. For example, when
     * isEducationOrJy() is true the OR is true and the negation yields false, so the filter button
     * defaults to hidden.
     */
    public final MHBooleanItem showBtnFilter = new MHBooleanItem("SHOW_BTN_FILTER", !(MHAppRuntimeInfo.isEducationOrJy()||MHAppRuntimeInfo.isDj()),"界面定制"
            ,"显示过滤按钮","开会时，是否显示过滤按钮") {{ migrateDmKeyFrom("show_btn_filter"); }};
    /**
     * BtnCcShowQrcodeItem is the only item here whose class name differs from its field stem. The
     * key string "BTN_SHOW_QRCODE" is what identifies the stored value.
     */
    public final MHBooleanItem btnShowQrcode = new BtnCcShowQrcodeItem(this, "BTN_SHOW_QRCODE", false,"界面定制"
            ,"显示会议二维码按钮","开会时，是否显示会议二维码按钮");
    public final MHBooleanItem btnCallNotInConf = new BtnCallNotInConfItem(this, "BTN_CALL_NOT_INCONF", true,"界面定制"
            ,"显示呼叫全员按钮","开会时，是否显示呼叫全员按钮");
    public final MHBooleanItem btnRecordVideo = new BtnRecordVideoItem(this, "BTN_RECORD_VIDEO", true,"界面定制"
            ,"显示录像按钮","开会时，是否显示录像按钮");
    /**
     * The default is true except when isAkesuEducation() or isXinjiang() returns true. Both are
     * read once, while this field initializes.
     */
    public final MHBooleanItem btnLiveVideo = new BtnLiveVideoItem(this, "BTN_LIVE_VIDEO", !(MHAppRuntimeInfo.isAkesuEducation()||MHAppRuntimeInfo.isXinjiang()),"界面定制"
            ,"显示直播按钮","开会时，是否显示直播按钮");
    /**
     * "false || isXinjiang()" reduces to isXinjiang(). The default is therefore true only on a
     * Xinjiang runtime and false everywhere else.
     */
    public final MHBooleanItem showBtnSwitchCamera = new MHBooleanItem("SHOW_BTN_SWITCH_CAMERA", false || MHAppRuntimeInfo.isXinjiang()
            ,"界面定制"
            ,"显示切换视频源按钮","开会时，是否显示切换视频源按钮");
    /**
     * This custom item follows the same (owner, key, default, category, title, description) order
     * as the other subclassed boolean items.
     */
    public final MHBooleanItem alarmUpload = new AlarmUploadItem(this, "ALARM_UPLOAD", false,"功能定制"
            ,"上报告警","发生告警事件时，是否上报给服务器");
    /**
     * This item takes a key and a default only, so it has no category or text. Unlike most keys
     * here, the key is lowercase.
     */
    public final MHBooleanItem mxInternalUser = new MHBooleanItem("mx_internal_user", false);
    /**
     * The default is 5, and two further ints, 1 and 10, are passed after the description. The
     * default lies between them. Keep any new default within that pair.
     */
    public final MHIntItem logSizeConfigure = new LogSizeConfigureItem(this, "LOG_SIZE_CONFIGURE", 5,"通用"
            ,"日志文件大小（M）","单个日志文件的大小",1,10);
    /**
     * This block of key-and-default flags all default to true and carry no category or text. Each
     * one is an independent on/off switch.
     */
    public final MHBooleanItem applyIm = new MHBooleanItem("APPLY_IM", true);
    public final MHBooleanItem scan = new MHBooleanItem("SCAN", true);
    public final MHBooleanItem createGroup = new MHBooleanItem("CREATE_GROUP", true);
    public final MHBooleanItem contactListTap = new MHBooleanItem("CONTACT_LIST_TAP", true);
    public final MHBooleanItem discoverListTap = new MHBooleanItem("DISCOVER_LIST_TAP", true);
    public final MHBooleanItem myDevicesTap = new MHBooleanItem("MY_DEVICES_TAP", true);
    public final MHBooleanItem minxinListTap = new MHBooleanItem("MINXIN_LIST_TAP", true);
    public final MHBooleanItem conferenceControl = new MHBooleanItem("CONFERENCE_CONTROL", true);
    /**
     * The key is mixed case, as written. It is matched exactly as given, so it must not be
     * normalized to match its neighbours.
     */
    public final MHBooleanItem contactorGroupDetail = new MHBooleanItem("ContactorGROUP_DETAIL", true);
    public final MHBooleanItem chatLogTap = new MHBooleanItem("CHAT_LOG_TAP", true);
    public final MHBooleanItem modifyAvatar = new MHBooleanItem("MODIFY_AVATAR", true);
    public final MHBooleanItem justiceTap = new MHBooleanItem("JUSTICE_TAP", true);

    /**
     * The default equals isXinjiang(), evaluated once at construction. It is the inverse of
     * openConfAuthority's default on the next item.
     */
    public final MHBooleanItem gradingAddress = new GradingAddressItem(this, "GRADING_ADDRESS", MHAppRuntimeInfo.isXinjiang(),"功能定制"
            ,"通讯录是否分级","通讯录分级后，不显示上级部门节点");

    /**
     * The description passed here is an empty string, unlike most configurable items in this
     * category.
     */
    public final MHBooleanItem openConfAuthority = new OpenConfAuthorityItem(this, "OPEN_CONF_AUTHORITY", !MHAppRuntimeInfo.isXinjiang(),"功能定制"
            ,"允许非管理员发起会议","");

    /*是否显示设置界面密码确认框 */
    public final MHBooleanItem confirmPasswordEnabled = new IsConfirmPasswordItem(this, "IS_CONFIRM_PASSWORD", MHAppRuntimeInfo.isXinjiang(), "功能定制"
            , "设置界面需要密码", "进入设置界面是否需要输入密码");
    /**
     * The string default given here is what a read returns until a value is stored. The enable
     * flag above decides whether callers consult this at all.
     */
    public final MHStringItem confirmPassword = new ConfirmPasswordItem(this, "CONFIRM_PASSWORD", "CHANGE_ME", "功能定制"
            , "设置界面密码", "进入设置界面的密码");

    /**
     * This key is separate from APP_KEY on appKey. Both can hold different values, and callers
     * must pick the right one.
     */
    public final MHStringItem mhAppKey = new MhAppkeyItem(this, "MH_APPKEY", "YOUR_APP_KEY", "通用"
            , "APPKEY", "域的标识");

    /**
     * This item defaults to true, so the strict behaviour is on unless it is configured otherwise.
     */
    public final MHBooleanItem strictAllControl = new MhAllControlItem(this, "MH_ALL_CONTROL", true, "功能定制"
            , "严格全场控", "开启严格全场控时，只显示会控指定的成员，而不从服务器查询");

    /**
     * This string-set item has no default argument. What a read returns before anything is stored
     * is decided by MHStringSetItem.
     */
    public final MHStringSetItem hiddenGroups = new MHStringSetItem("HIDDEN_GROUPS"
            , "品牌定制", "需隐藏的会议id"
            , "终端不显示对应的会议入口，可用于隐藏“云桥服务中心”的入口");

    public final MHBooleanItem brandShowLogo = new MHBooleanItem("BRAND_SHOW_LOGO", true, "品牌定制"
            , "是否显示品牌LOGO", "");
    public final MHBooleanItem brandShowMingxinText = new MHBooleanItem("BRAND_SHOW_MINGXIN_TEXT", true, "品牌定制"
            , "是否显示云桥/云侨字样", "");

    /**
     * The default is null rather than an empty string. Callers must handle null before displaying
     * the value.
     */
    public final MHStringItem displayFakeVersion = new MHStringItem("DISPLAY_FAKE_VERSION", null, "品牌定制"
            , "版本号强制显示假版本", "");

    /**
     * This item defaults to true and has an empty description.
     */
    public final MHBooleanItem mhAutoOpenLive = new MhAutoOpenLiveItem(this, "MH_AUTO_OPEN_LIVE", true, "功能定制"
            , "主讲教室自动开直播", "");

    /**
     * The default is 1 on Xinjiang and -1 otherwise. In layoutTypeOptions, 1 is the single-view
     * entry and -1 is the auto entry. The shared option array is passed as the last argument.
     */
    public final MHIntItem confLayoutType = new ConfLayoutTypeItem(this, "CONF_LAYOUT_TYPE",
            MHAppRuntimeInfo.isXinjiang()?1:-1,
            "界面定制", "指定布局类型（会议）", "进入会议后默认的布局类型，不支持的类型相当于指定为自动", layoutTypeOptions);
    /**
     * The default is 0, which in layoutTypeOptions is the picture-in-picture (1+5) entry. This
     * item uses the same option array as the conference layout.
     */
    public final MHIntItem p2pLayoutType = new P2pLayoutTypeItem(this, "P2P_LAYOUT_TYPE",
            0,
            "界面定制", "指定布局类型（点对点）", "点对点呼叫默认的布局类型，不支持的类型相当于指定为自动", layoutTypeOptions);
    /**
     * This is a plain int with a default of -1, the same code as the auto entry in
     * layoutTypeOptions. It is not bound to that option list, though.
     */
    public final MHIntItem layoutUserSet = new MHIntItem("LAYOUT_USER_SET", -1);
    /**
     * This is a plain boolean with a default of true and no category or text.
     */
    public final MHBooleanItem layoutUserSetSmallConf = new MHBooleanItem("LAYOUT_USER_SET_SMALL_CONF", true);

    /**
     * The default is an empty string when either Akesu server check is true, and "PIP/SHOW"
     * otherwise. The three option labels are given inline here, and the next layout policy reuses
     * them.
     */
    public final MHStringItem layoutPolicyEduMainClass = new MHStringItem("LAYOUT_POLICY_EDU_MAIN_CLASS",
            (MHAppRuntimeInfo.isAkesuCloudServer()|| MHAppRuntimeInfo.isAkesuLocalServer())?"":"PIP/SHOW",
            "界面定制", "主教室布局策略","教育模式下主讲教室的布局策略",
            MHDmItem.DmEnum.ofLabel("PIP/SHOW","表示画中画模式，显示小画面"),
            MHDmItem.DmEnum.ofLabel("PIP/HIDE","表示画中画模式，隐藏小画面"),
            MHDmItem.DmEnum.ofLabel("Others","采用默认策略")
    );
    /**
     * The default is -1, which is outside the three listed option values (0, 1 and 2).
     */
    public final MHIntItem productType = new MHIntItem("PRODUCT_TYPE", -1,"界面定制", "版本类型", "版本类型",
            MHDmItem.DmEnum.ofLabel(0, "政企"),
            MHDmItem.DmEnum.ofLabel(1, "教育"),
            MHDmItem.DmEnum.ofLabel(2, "党建")
    );

    /**
     * This flag is stored apart from productType. Writing productType does not set it, so whoever
     * switches the product type must also set this.
     */
    public final MHBooleanItem hasUserSetProductType = new MHBooleanItem("HAS_USER_SET_PRODUCT_TYPE",
            false,
            "界面定制", "是否手动切换版本", "是否手动切换版本");
    /**
     * This item reads layoutPolicyEduMainClass's options during its own initialization. It must
     * stay declared after that field, or the reference would still be null and construction would
     * fail.
     */
    public final MHStringItem layoutPolicyEduAttendeeClass = new MHStringItem("LAYOUT_POLICY_EDU_ATTENDEE_CLASS",
            "PIP/HIDE",
            "界面定制", "从教室布局策略","教育模式下听课教室的布局策略", layoutPolicyEduMainClass.getDmItem().getOptions()
    );
    /**
     * This item is typed as a string, not a boolean, even though its default is the text "true".
     * Readers compare or parse the text themselves.
     */
    public final MHStringItem setLcdM4 = new MHStringItem("SET_LCD_M4", "true"
            ,"开发内部临时使用","M4/M4S LCD面板规则", "默认值为空字符串，表示正常设置；其余含义请咨询开发人员");
    /**
     * The default is the negation of isModelM4S(). It is false on an M4S model and true for any
     * other model.
     */
    public final MHBooleanItem isShowLcd = new MHBooleanItem("IS_SHOW_LCD", !MHAppRuntimeInfo.isModelM4S()
            , "通用","M4/M4S LCD面板是否显示", "M4S默认不显示，M4默认显示");



    /**
     * This holds a plain string with no default or text.
     */
    public final MHStringItem appInfo = new MHStringItem("APP_INFO");

    /*紧急求助号码*/
    public final MHStringItem sosPhone = new MHStringItem("sos_phone");

    /**
     * DeviceNameItem is a custom subclass that defaults to null. deviceModel on the next item has
     * the same shape but is a plain MHStringItem.
     */
    public final MHStringItem deviceName = new DeviceNameItem(this, "DEVICE_NAME", null
            , "品牌定制", "OEM设备名","配置为非空时，关于界面的设备名显示此值");
    /**
     * The default is null, so readers must treat null as "not configured".
     */
    public final MHStringItem deviceModel = new MHStringItem("DEVICE_MODEL", null
            , "品牌定制", "OEM设备型号","配置为非空时，关于界面的设备型号显示此值");

    //最近会议
    public final MHStringItem lastConferenceId = new MHStringItem("last_conference_id");
    /**
     * The remembered-conference values, including flags like this one, are stored as strings.
     * Callers parse them when reading.
     */
    public final MHStringItem lastConferenceIsLiving = new MHStringItem("last_conference_isliving");
    public final MHStringItem lastConferenceIsRecording = new MHStringItem("last_conference_isrecording");
    public final MHStringItem lastConferenceRecordStyle = new MHStringItem("last_conference_recordstyle");
    public final MHStringItem lastConferenceBussinessId = new MHStringItem("last_conference_bussinessid");
    public final MHStringItem lastConferenceCourseId = new MHStringItem("last_conference_courseid");
    public final MHStringItem lastConferenceConferenceId = new MHStringItem("last_conference_conferenceid");
    public final MHStringItem lastConferenceCoverInfoJson = new MHStringItem("last_conference_coverinfojson");
    public final MHStringItem lastConferenceRecordScreen = new MHStringItem("last_conference_recordscreen");
    public final MHStringItem lastConferenceSpeakStyle = new MHStringItem("last_conference_speakstyle");
    /**
     * This is the only boolean item in the remembered-conference group. All the others are
     * strings.
     */
    public final MHBooleanItem lastConferenceIsGuide = new MHBooleanItem("last_conference_isguide");
    public final MHStringItem lastConferenceGroupId = new MHStringItem("last_conference_group_id");

    //续会倒计时
    public final MHIntItem exceptionExitConferenceDialogTime = new ExceptionExitConferenceShowDialogTimeItem(this,
            "EXCEPTION_EXIT_CONFERENCE_SHOW_DIALOG_TIME",MHAppRuntimeInfo.isXinjiang()?0:5,"会议体验"
            , "自动重入会倒计时秒数", "异常情况退会【crash 断电等等情况】重启后，对话框的提示时间",0,30);

    /**
     * 按麦克风切预置位-MIC到预置位的映射(json格式)
     */
    public final MHStringItem micId = new MicIdItem(this, "MIC_ID", "{\"1\": \"1\","
            + "\"2\": \"2\","
            + "\"3\": \"3\","
            + "\"4\": \"4\","
            + "\"5\": \"5\"}","功能定制","Mic到预置位的映射",  "用于“按麦切预置位”功能");

    /**
     * 是否建立MIC连接
     */
    public final MHBooleanItem micIdType = new MicIdTypeItem(this, "MIC_ID_TYPE", false,"功能定制"
            ,"启用按麦切预置位", "建立MIC连接和监听");

    //相机升级次数
    public final MHIntItem cameraUpdateTime = new MHIntItem("camera_update_time");
    /**
     * This flag is independent of the cameraUpdateTime counter above. Nothing in this class
     * compares the counter with it.
     */
    public final MHBooleanItem isMaxCameraUpdateTime5 = new IsMaxCameraUpdateTime5Item(this, "IS_MAX_CAMERA_UPDATE_TIME_5", false,"通用"
            ,"相机最多升级5次", "");
    /**
     * 默认轮播时长
     */
    public final MHStringItem autoPollIntervalTime = new AutoPollIntervalTimeItem(this, "AUTO_POLL_INTERVAL_TIME", "180"
            ,"会议体验","默认轮播时长", "会议启动后默认间隔轮播时长");

    //日志默认压缩个数
    public final MHIntItem zipLogfileNum = new IsZipLogfileNumItem(this, "IS_ZIP_LOGFILE_NUM", 10,"通用"
            ,"日志默认压缩个数", "",2,20);


    //实验录像信息
    public final MHStringItem labRecordInfo = new MHStringItem("LAB_RECORD_INFO");

    public final MHIntItem labRecordDirSize = new LabRecordDirSizeItem(this, "LAB_RECORD_DIR_SIZE",102400,"通用"
            ,"实验录像空间大小", "");

    /**
     * The lab-recording flag defaults to false. The NFS items below are separate values, read
     * whether or not this flag is set.
     */
    public final MHBooleanItem isLabType = new IsLabTypeItem(this, "IS_LAB_TYPE", false, "功能定制"
            , "实验录像场景", "");

    //是否默认启动NFS录像
    public final MHBooleanItem useNfs = new MHBooleanItem("IS_USE_NFS", false, "功能定制"
            , "是否默认启动NFS录像", "");

    public final MHStringItem labNfsIp = new LabNfsIpItem(this, "LAB_NFS_IP","192.168.5.111", "功能定制"
            , "实验录像nfs ip地址", "");

    /**
     * This is one of the few long items with a category. Its default is written as 30L, so it
     * stays a long literal.
     */
    public final MHLongItem allAutoTimeInterval = new AllAutoTimeintervalItem(this, "ALL_AUTO_TIMEINTERVAL",30L, "通用"
            , "定时呼叫全员时长", "");


    public final MHStringItem labNfsRecordPath = new LabNfsRecordPathItem(this, "LAB_NFS_RECORD_PATH","/mnt/nfs"
            , "功能定制", "实验录像nfs 视频文件保存路径", "");

    public final MHStringItem enterpriseRecordPosition = new MHStringItem("ENTERPRISE_RECORD_POSITION","" , "功能定制", "政企导播录像方式配置", "");

    public final MHStringItem voiceAiVendor = new VoiceAiVendorItem(this, "VOICE_AI_VENDOR","10" , "功能定制", "语音会议纪要", "");


    //新版本导播配置时间-s
    public final MHIntItem newDirectorInsertPlayTimeInterval = new NewDirectorInsertPlayTimeIntervalItem(this, "NEW_DIRECTOR_INSERT_PLAY_TIME_INTERVAL", 180
            ,"会议体验"
            , "导播：临时布局显示秒数","新版本导播：临时插入的场景/布局显示时间[单位为秒]");

    //联调异常信息收集
    public final MHLongItem lastCrashCurrentTime = new MHLongItem("last_crash_current_time");
    /**
     * This counter is a long item, while isAppCrash on the next item is a boolean with no default
     * argument.
     */
    public final MHLongItem lastCrashTimes = new MHLongItem("LAST_CRASH_TIMES");
    public final MHBooleanItem isAppCrash = new MHBooleanItem("IS_APP_CRASH");

    //触摸屏锁屏超时时间 5分钟
    public final MHIntItem touchLockScreenTimeout = new TouchLockScreenTimeoutItem(this, "TOUCH_LOCK_SCREEN_TIMEOUT", 5*60
            ,"功能定制"
            , "锁屏超时时间","触摸屏锁屏超时时间[单位是秒]");

    //触摸屏是否启用锁屏功能
    public final MHBooleanItem enableLockScreen = new IsEnableLockScreenItem(this, "IS_ENABLE_LOCK_SCREEN", false,"功能定制"
            ,"自动锁屏", "触摸屏是否启用锁屏功能");

    //M8设备选择视频，记住用户的选择
    public final MHStringItem selectedMainVideoNameForM8 = new SelectedMainVideoNameForM8Item(this, "SELECTED_MAIN_VIDEO_NAME_FOR_M8", CameraTypeManager.MODE_CAMERA_34.getCameraName(),"用户设置-图像"
            , "M8主视频源", "M8设备主摄像头选择的视频信号源名称");
    /**
     * The default is computed by calling getCameraName() on CameraTypeManager.MODE_CAMERA_31 when
     * this field initializes. That call therefore runs during singleton construction. The
     * main-source item on the preceding field does the same with MODE_CAMERA_34.
     */
    public final MHStringItem selectedAssistantVideoNameForM8 = new SelectedAssistantVideoNameForM8Item(this, "SELECTED_ASSISTANT_VIDEO_NAME_FOR_M8", CameraTypeManager.MODE_CAMERA_31.getCameraName(),"用户设置-图像"
            , "M8副视频源", "M8设备副摄像头选择的视频信号源名称");

    //动态控制布局的
    public final MHBooleanItem isConferenceActivityInterface = new IsConferenceactivityInterfaceItem(this, "IS_CONFERENCEACTIVITY_INTERFACE", false,"会议体验"
            ,"旧版十分屏会议导播", "江西某些触摸屏设备还要进入传统十布局互动界面");

    /**
     * This custom item defaults to false and sits in the same category as the conference-interface
     * flag before it.
     */
    public final MHBooleanItem isEntryWenxiangDirectorLayoutInterface = new IsEntryWenxiangDirectorLayoutInterfaceItem(this, "IS_ENTRY_WENXIANG_DIRECTOR_LAYOUT_INTERFACE", false,"会议体验"
            ,"文香导播界面", "触摸屏设备是否进入对接文香的导播界面");

    /**
     * The default is false. The item's own description maps true to automatic and false to manual
     * direction.
     */
    public final  MHBooleanItem directorLayoutDefaultState = new DirectorLayoutDefaultStateItem(this, "DIRECTOR_LAYOUT_DEFAULT_STATE", false,"会议体验"
            ,"新版本导播", "新版本导播默认状态【默认是手动导播，true-->自动；false---->手动】");

    //直播视频二维码前缀
    public final MHStringItem liveQrUrl = new LiveQrUrlItem(this, "LIVE_QR_URL", "","功能定制"
            ,"直播二维码前缀", "优先级：如果dm配置了以dm为准，没有配置以会议中服务器的返回为准，最后用本地默认地址");

    /**
     * This custom item defaults to false and has an empty description.
     */
    public final MHBooleanItem showSeniorDirectorEntry = new IsShowSeniorDirectorEntryItem(this, "IS_SHOW_SENIOR_DIRECTOR_ENTRY", false,"界面定制"
            ,"显示高级导播入口", "");

    /**
     * The anonymous subclass migrates this item from the lowercase form of its own key while it is
     * constructed.
     */
    public final MHBooleanItem interceptKeyDown = new MHBooleanItem("IS_INTERCEPT_KEY_DOWN", false,"界面定制"
            ,"屏蔽红外按键", "") {{ migrateDmKeyFrom("is_intercept_key_down"); }};

    public final MHBooleanItem showInterceptKeyDownTip = new MHBooleanItem("IS_SHOW_INTERCEPT_KEY_DOWN_TIP", true,"界面定制"
            ,"是否显示红外按键提示", "") {{ migrateDmKeyFrom("is_show_intercept_key_down_tip"); }};


    /**
     * This item follows the same pattern: an uppercase key with migration from the lowercase key.
     */
    public final MHBooleanItem showRealGroup = new MHBooleanItem("IS_SHOW_REAL_GROUP", false,"功能定制"
            ,"显示实名团队", "") {{ migrateDmKeyFrom("is_show_real_group"); }};


    /**
     * This lowercase key has no migration block. Its default is false.
     */
    public final MHBooleanItem inConferenceActivity = new MHBooleanItem("is_in_conference_activity", false,"界面定制"
            ,"是否默认进入传统会议界面", "");
    /**
     * The default is true only when isXinjiang() is false and isMirrorControlEducation() is true.
     * Both are evaluated once, at construction.
     */
    public final MHBooleanItem showMirrorControlMenu = new MHBooleanItem("is_show_mirror_control_menu", (!MHAppRuntimeInfo.isXinjiang()) && MHAppRuntimeInfo.isMirrorControlEducation(),"界面定制"
            ,"是否显示镜像控制按钮", "");
    /**
     * This is a plain int with a default of -1 and an empty description, with no option list
     * attached.
     */
    public final MHIntItem conferenceInterfaceShowPolicy = new MHIntItem("CONFERENCE_INTERFACE_SHOW_POLICY", -1 ,"界面定制"
            ,"会中显示画面策略", "");

    //快捷键开关
    public final MHBooleanItem shortCutShowSwitch = new MHBooleanItem("SHORT_CUT_SHOW_SWITCH", true);

    //连接IPC相机
    public final MHStringItem connectIpcCameraUuid = new MHStringItem("CONNECT_IPC_CAMERA_UUID", "", "通用", "", "");
    /**
     * The IPC camera items all default to an empty string and have an empty title and description.
     */
    public final MHStringItem connectIpcCameraAccount = new MHStringItem("CONNECT_IPC_CAMERA_ACCOUNT", "", "通用", "", "");
    public final MHStringItem connectIpcCameraPassword = new MHStringItem("CONNECT_IPC_CAMERA_PASSWORD", "", "通用", "", "");
    public final MHStringItem addIpcCamera1 = new MHStringItem("ADD_IPC_CAMERA_1", "", "通用", "", "");
    public final MHStringItem addIpcCamera2 = new MHStringItem("ADD_IPC_CAMERA_2", "", "通用", "", "");
    public final MHStringItem rtmpPushPath = new MHStringItem("RTMP_PUSH_PATH", "", "通用", "", "");

    //eprom配置
    public final MHStringItem epromConfig = new MHStringItem("EPROM_CONFIG","","通用"
            ,"eprom配置", "eprom配置") {{ migrateDmKeyFrom("eprom_config"); }};

    //配置会议默认剧本
    public final MHStringItem confScenarioDefault = new MHStringItem("CONF_SCENARIO_DEFAULT", "1"
            , "会议体验", "会议导播的默认剧本", "数字表示内置剧本的序号；<br/>json数组格式表示按配置进行解析，如：[{\"LayoutLecturer\": 60}, {\"LayoutPPT\": 15}]") {{ migrateDmKeyFrom("CONF_SCENARIO_DEFAULT"); }};

    /** 巡视时显示进度条开关 */
    public final MHBooleanItem inspectShowProgress = new MHBooleanItem("INSPECT_SHOW_PROGRESS"
            , !MHAppRuntimeInfo.isXinjiang()// 除新疆外默认要显示
            , "界面定制"
            , "巡视时显示进度条", "巡视时是否显示进度条，除新疆外默认要显示") {{ migrateDmKeyFrom("INSPECT_SHOW_PROGRESS"); }};

    /** 加载中流代替小流标志 */
    public final MHBooleanItem loadMediumStreamInsteadOfLow = new MHBooleanItem("LOAD_MEDIUM_STREAM_INSTEAD_OF_LOW"
            , false
            , "会议体验"
            , "视频不选小流"
            , "用中流代替小流，以提高清晰度。用于带宽充足的局点") {{ migrateDmKeyFrom("LOAD_MEDIUM_STREAM_INSTEAD_OF_LOW"); }};

    /* 最后一次登录是否是授权码登录 */
    public final MHBooleanItem isPhoneAuthorizeCodeLogin = new MHBooleanItem("IS_PHONE_AUTHORIZE_CODE_LOGIN"
            , false
            , "通用"
            , "最后一次登录时否是授权码登录"
            , "用于保存手机端的最后一次登录时否是授权码登录");


    /** 高流 分辨率 宽 */
    public final MHIntItem highStreamResolutionWidth = new MHIntItem("HIGHT_STREAM_RESOLUTION_WIDTH"
            , 0
            , "用户设置-图像"
            , "大流 分辨率 宽"
            , "设置大流上传的 分辨率 宽");

    /** 高流 分辨率 高 */
    public final MHIntItem highStreamResolutionHeight = new MHIntItem("HIGHT_STREAM_RESOLUTION_HEIGHT"
            , 0
            , "用户设置-图像"
            , "大流 分辨率 高"
            , "设置大流上传的分辨率 高");

    /** 中流 分辨率 宽 */
    public final MHIntItem middleStreamResolutionWidth = new MHIntItem("MIDDLE_STREAM_RESOLUTION_WIDTH"
            , 0
            , "用户设置-图像"
            , "中流 分辨率 宽"
            , "设置中流上传的 分辨率 宽");

    /** 中流 分辨率 高 */
    public final MHIntItem middleStreamResolutionHeight = new MHIntItem("MIDDLE_STREAM_RESOLUTION_HEIGHT"
            , 0
            , "用户设置-图像"
            , "中流 分辨率 高"
            , "设置中流上传的 分辨率 高");

    /** 小流 分辨率 宽 */
    public final MHIntItem lowStreamResolutionWidth = new MHIntItem("LOW_STREAM_RESOLUTION_WIDTH"
            , 0
            , "用户设置-图像"
            , "小流 分辨率 宽"
            , "设置小流上传的 分辨率 宽");

    /** 小流 分辨率 高 */
    public final MHIntItem lowStreamResolutionHeight = new MHIntItem("LOW_STREAM_RESOLUTION_HEIGHT"
            , 0
            , "用户设置-图像"
            , "小流 分辨率的高"
            , "设置小流上传的 分辨率的高");

    /** 大流 帧率 */
    public final MHIntItem highStreamFramerate = new MHIntItem("HIGHT_STREAM_FRAMERATE"
            , 0
            , "用户设置-图像"
            , "大流帧率"
            , "设置大流上传的帧率");

    /** 中流 帧率 */
    public final MHIntItem middleStreamFramerate = new MHIntItem("MIDDLE_STREAM_FRAMERATE"
            , 0
            , "用户设置-图像"
            , "中流帧率"
            , "设置中流上传的帧率");

    /** 小流 帧率 */
    public final MHIntItem lowStreamFramerate = new MHIntItem("LOW_STREAM_FRAMERATE"
            , 0
            , "用户设置-图像"
            , "小流帧率"
            , "设置小流上传的帧率");

    /** 大流 码率 */
    public final MHIntItem highStreamBiterate = new MHIntItem("HIGHT_STREAM_BITERATE"
            , 0
            , "用户设置-图像"
            , "大流码率"
            , "设置大流上传的码率");

    /** 中流 码率 */
    public final MHIntItem middleStreamBiterate = new MHIntItem("MIDDLE_STREAM_BITERATE"
            , 0
            , "用户设置-图像"
            , "中流码率"
            , "设置中流上传的码率");

    /** 小流 码率 */
    public final MHIntItem lowStreamBiterate = new MHIntItem("LOW_STREAM_BITERATE"
            , 0
            , "用户设置-图像"
            , "小流码率"
            , "设置小流上传的码率");

    /** QOS开关 */
    public final MHBooleanItem qosSwitch = new MHBooleanItem("QOS_SWITCH"
            , true
            , "用户设置-图像"
            , "QOS 开关"
            , "设置QOS 开关");

    /** 重传开关 */
    public final MHBooleanItem enableNack = new MHBooleanItem("ENABLE_NACK"
            , !MHAppRuntimeInfo.isXinjiang()
            , "功能定制"
            , "重传开关"
            , "入会后是否开启重传");

    /** 重传次数 */
    public final MHIntItem nackTimes  = new MHIntItem("NACK_TIMES"
            , 2
            , "功能定制"
            , "重传次数"
            , "媒体包丢包后，最多重传多少数");

    /**
     * 控制手机端能 切到等分屏画面
     */
    public final MHPreference.MHBooleanItem enableUniformScreen = new MHPreference.MHBooleanItem("is_enable_uniform_screen"
            , !MHAppRuntimeInfo.isEducation()
            , "界面定制"
            , "允许切换成等分屏"
            , "用于控制手机端能 切到等分屏画面");

    /*
    * 等分屏窗口数，默认为等分4个屏
    * */
    public final MHPreference.MHIntItem confDetailGridType = new MHPreference.MHIntItem("CONF_DETAIL_GRID_TYPE",4,
            "会议体验", "等分屏窗口数","等分屏显示会议成员的窗口数",
            MHDmItem.DmEnum.ofLabel(0, "自动"),
            MHDmItem.DmEnum.ofLabel(4, "4分屏"),
            MHDmItem.DmEnum.ofLabel(9, "9分屏")
    );

    /**
     * The constructor is private, so getInstance is the only way to obtain a preference object.
     * All the field initializers above run after the base constructor returns, in declaration
     * order.
     */
    private MHAppPreference() {
        super("mhapp");
    }

    /**
     * The holder class is not loaded until getInstance first touches it. That delays construction,
     * and therefore every MHAppRuntimeInfo and CameraTypeManager call in the initializers, until
     * first use.
     */
    private static class SingletonInstance {
        /**
         * JVM class initialization runs this once, and concurrent callers wait for it to finish,
         * so exactly one instance is built.
         */
        private static final MHAppPreference instance = new MHAppPreference();
    }

    /**
     * Every call returns the same object. The defaults computed from runtime checks stay as they
     * were at the first call.
     */
    public static MHAppPreference getInstance() {
        return SingletonInstance.instance;
    }

}
