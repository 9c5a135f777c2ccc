package cn.com.dormetra.util;

import android.os.Environment;

import cn.com.dormetra.base.PhoneCallBaseApplication;
import cn.com.dormetra.phonecall.R;

/**
 * 应用内公用的常量
 */
public class Constants {

    /** SharePreferenceUtil的存储名，须以"boxcall"开头 */
    public static final String SP_NAME = "boxcall";

    /** 应用在外部存储上的目录 */
    public static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/boxcall";

    /** 存储名异常时检查的文件 */
    public static final String SP_CHECK_FILE = APP_DIR + "/" + SP_NAME;

    /** 群组二维码内容的地址 */
    public static final String QR_CODE_URL = PhoneCallBaseApplication.getInstance().getString(R.string.QR_APP_URL);

    /** 选择成员界面返回的成员id数组(long[]) */
    public static final String KEY_SELECTED_IDS = "selectedIds";

    /** 已从服务器取得FS服务器列表 */
    public static boolean fsServersLoaded = false;
}
