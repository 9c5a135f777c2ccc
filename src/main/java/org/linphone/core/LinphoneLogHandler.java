/*
 * Routes each native log message either to the SDK's MxLog logger or to Android's Log. log maps
 * the numeric level to a logger method. isMxLogEnabled picks the sink from the SDK_LOG preference,
 * the current MxLog level and the message text.
 */
package org.linphone.core;

import android.util.Log;

import com.telvilix.mhsdk.util.MxLog;

import org.linphone.MHLinphonePreference;

public class LinphoneLogHandler {

    public static LinphoneLogHandler instance;

    /**
     * Levels are distinct bit values (1, 2, 4, 8, 16, 64), so each one matches exactly one case in
     * log.
     */
    public static final int Debug  = 1;

    public static final int Info = 2;

    public static final int Warn = 4;

    public static final int Error = 8;

    public static final int Fatal = 16;

    public static final int ORTP_DATA = 64;



    /**
     * Returns the stored instance when one is set; otherwise it returns a fresh object without
     * storing it.
     */
    public static LinphoneLogHandler getInstance() {
        if(instance ==null) {
            return new LinphoneLogHandler();
        } else {
            return instance;
        }
    }

    public void log(String domain, int level, String levelStr, String message, Throwable t) {
        boolean shouldUseMxLog = isMxLogEnabled(level, message);

        switch (level) {
            case Debug:
                if (shouldUseMxLog) {
                    MxLog.debug(domain, message);
                } else {
                    Log.d(domain, message);
                }
                break;

            case Info:
                if (shouldUseMxLog) {
                    MxLog.info(domain, message);
                } else {
                    Log.i(domain, message);
                }
                break;

            case Warn:
                if (shouldUseMxLog) {
                    MxLog.warn(domain, message);
                } else {
                    Log.w(domain, message);
                }
                break;

            // Error and Fatal share the error call, so Fatal gets no separate severity.
            case Error:
            case Fatal:
                if (shouldUseMxLog) {
                    MxLog.error(domain, message);
                } else {
                    Log.e(domain, message);
                }
                break;

            case ORTP_DATA:
                if (shouldUseMxLog) {
                    MxLog.verbose(domain, message);
                } else {
                    Log.v(domain, message);
                }
                break;

            // Any other level, including a combined value such as 3, is dropped without output.
            default:
                break;
        }
    }


    private boolean isMxLogEnabled(int level, String message) {

        //only error and fatal error log need upload
        boolean shouldUpload = false;

        //upload error and fatal log
        if ((MxLog.getLevel() <= Log.DEBUG) &&
                (level == Error || level == Fatal) ) {
            // The MxLog level is compared on Android's scale, so a level of 2 (VERBOSE) or 3
            // (DEBUG) lets errors upload while 4 (INFO) does not.
            shouldUpload = true;
        }

        boolean sdkMxLogEnabled = MHLinphonePreference.getInstance().SDK_LOG.get();

        // With SDK_LOG on, every level goes to MxLog and the message text is not inspected.
        if (sdkMxLogEnabled) {
            return true;
        }
        else if (shouldUpload) {
            // These prefixes keep an error on Android's Log even when uploading applies, e.g. an
            // Error starting with ticker goes to Log.e.
            if (message.startsWith("ticker")
                    || message.startsWith("no such method on filter")
                    || message.startsWith("linphone_recvqos")
                    || message.startsWith("linphone_sendqos")
                    || message.startsWith("MSVideo MSTicker") ) {
                return false;
            } else {
                return true;
            }
        } else if (level == Info && message.startsWith("channel")) {
            // Info messages starting with channel reach MxLog whatever the MxLog level is.
            return true;
        }
        return false;
    }

    /**
     * convert Android log level to Linphone internal log level
     * @param level Android log level
     * @return Linphone internal log level
     */
    private int getLevelFromAndroidLogLevel(int level) {
        // VERBOSE and DEBUG both collapse to Debug, so the mapping cannot be reversed exactly.
        switch (level) {
            case Log.VERBOSE:
            case Log.DEBUG:
                return Debug;

            case Log.INFO:
                return Info;

            case Log.WARN:
                return Warn;

            case Log.ERROR:
                return Error;

            case Log.ASSERT:
                return Fatal;

            default:
                return Debug;
        }
    }
}
