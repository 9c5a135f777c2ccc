/*
 * Declares only a log tag constant and no methods.
 */
package com.telvilix.mhsdk.util;

public class FileSizeUtil {
    private static final String TAG = "FileSizeUtil";
}
