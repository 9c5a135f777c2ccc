/*
 * Holds process-wide static settings the library reads: the activity classes to launch, the call
 * info parser, raw resource ids for sounds and config files, and encryption switches. The activity
 * and parser fields start null until assigned, and every field can be reassigned.
 */
package org.linphone;

import android.app.Activity;

import com.telvilix.mhlinphone.R;

public class Config {
	
	/**
	 * MainActivity行为类
	 */
	public static Class<? extends Activity> defaultActivityClass;
	/**
	 * CallIncomingActivity会话类
	 */
	public static Class<? extends Activity> callIncomingActivityClass;
	/**
	 * sessionActivity会话类
	 */
	public static Class<? extends Activity> sessionActivityClass;
	/**
	 * 呼入图标
	 */
	public static CallInfoParser callInfoParser;

	public static int R_raw_oldphone_mono = R.raw.oldphone_mono;
	public static int R_raw_ringback = R.raw.ringback;
	public static int R_raw_incoming_chat = R.raw.incoming_chat;
	public static int R_raw_lpconfig = R.raw.lpconfig;
	public static int R_raw_toy_mono = R.raw.toy_mono;
	/**
	 * Entries set to 0 carry no bundled resource id unless they are reassigned.
	 */
	public static int R_raw_mxsound = 0;
	public static int R_raw_auto_answer_file = 0;
	public static int R_raw_rootca = R.raw.rootca;

	public static int R_raw_linphonerc_default = R.raw.linphonerc_default;
	public static int R_raw_audiolinktest = 0;
	public static int R_raw_audioechotest = 0;
	public static int R_raw_tcpdump = 0;
	public static int R_raw_linphonerc2_default = 0;

	/**
	 * SIP encryption starts on and media encryption off; the setters change them for the whole
	 * process.
	 */
	private static boolean ENCRYT_SIP = true;
	private static boolean ENCRYT_MEDIA = false;

	public static boolean isEncrytSip() {
		return ENCRYT_SIP;
	}

	public static void setEncrytSip(boolean encrytSip) {
		ENCRYT_SIP = encrytSip;
	}

	public static boolean isEncrytMedia() {
		return ENCRYT_MEDIA;
	}

	public static void setEncrytMedia(boolean encrytMedia) {
		ENCRYT_MEDIA = encrytMedia;
	}
}
