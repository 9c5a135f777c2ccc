/*
 * Static helpers for digit-pattern checks, reflective array search and null-tolerant equality, a
 * cached app files directory path, list and array conversions, hex and MD5 text, lenient number
 * parsing, stack trace text, clamping, a debug-only assertion and a URL query parser. Only the
 * files-directory cache, held in two static fields, keeps state between calls. getFilesDirPath
 * relies on trimTrailingChar, and md5Hex chains md5Bytes, md5Digest and bytesToHexLower.
 */
package com.telvilix.mhsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;

public class SundryUtil {
    /**
     * Accepts exactly 11 digits with a non-zero first digit, e.g. "12345678901"; a null str throws
     * NullPointerException.
     */
    public static boolean isQqNumber(String str) {
        return str.matches("[1-9][0-9]{10}");
    }
    public static boolean isAccountNumber(String str){
        // The length test lets only 11-character strings through, so the 5 to 18 range of the
        // pattern never widens it: "12345" fails on length, "1234567890a" on the pattern.
        if (TextUtils.isEmpty(str)||str.length() != 11||!str.matches("[0-9]{5,18}")) {
            return false;
        }
        return true;
    }
    public static boolean isNumericPassword(String str){
        // Four to sixteen ASCII digits and nothing else; a null str throws.
        return str.matches("[0-9]{4,16}");
    }
    /**
     * IGenericCallback declares no methods, so this onResult is not an override and is reachable
     * only through the GenericCallback type.
     */
    public static class GenericCallback implements IGenericCallback<Object> {
        public void onResult(Object obj) {
        }
    }

    public interface IGenericCallback<T> {

    }

    /**
     * QueueRunnable calls this with each queued value.
     */
    public interface IGenericCallback1<T> {
        void onResult(T result);
    }

    public interface IGenericCallback2<T1, T2> {
        void onResult(T1 aObj, T2 bObj);
    }

    public static <T> int indexOf(T[] arr, T item) {
        // The cast to Object routes the call to the reflective overload below.
        return indexOf((Object) arr, item);

    }

    /**
     * Takes Object so primitive arrays work too: Array.get boxes each element before the equals
     * test, so indexOf(new int[]{4, 7}, 7) returns 1, while a long[] never matches an Integer
     * item. Non-arrays and null give -1.
     */
    public static <T> int indexOf(Object arr, T item) {
        if (arr == null) {
            return -1;
        }
        if (arr.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(arr); i++) {
                if (isEqualOrBothNull(Array.get(arr, i), item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isEqualOrBothNull(Object a, Object b) {
        // Two nulls are equal; a null is never equal to a non-null.
        return a == b || (a != null && b != null && a.equals(b));
    }

    public static boolean equalsOptionalIgnoreCase(String a, String b, boolean ignoreCase) {
        // Unlike isEqualOrBothNull, two nulls count as not equal.
        return a != null && b != null && (ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b));
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Time of the last successful directory lookup; 0 forces the next call to look it up again.
     */
    private static long lastDirCheckTime;
    /**
     * Last looked-up files directory without trailing slash, or null after a failed lookup.
     */
    private static String cachedDirPath = "";

    public static Context getContext() {
        return MHAppRuntimeInfo.getApplication();
    }

    public static Resources getResources() {
        return MHAppRuntimeInfo.getResources();
    }

    public static String getFilesDirPath(boolean withEndSlash) {
        String path = null;

        final long curTime = System.currentTimeMillis();
        // Within one minute after a successful lookup the cached path is reused; a clock set back
        // so that curTime is not after lastDirCheckTime forces a fresh lookup.
        if(curTime > lastDirCheckTime && curTime - lastDirCheckTime < 60 * 1000) {
            MxLog.infoObjects("一分钟内...");
        }else {
            File dir;
            // TV builds use internal storage; others use app-specific external storage, which can
            // be unavailable and come back null.
            if (MHConstants.isTv()) {
                dir = getContext().getFilesDir();
            } else {
                dir = getContext().getExternalFilesDir(null);
            }
            if (dir == null) {
                // A failure is cached as null but the timestamp is reset, so the next call retries
                // instead of waiting a minute.
                cachedDirPath = null;
                lastDirCheckTime = 0;
            } else {
                path = dir.getAbsolutePath();
                cachedDirPath = SundryUtil.trimTrailingChar(path, '/');
                lastDirCheckTime = curTime;
            }
        }
        // Example: "/data/files/" is stored as "/data/files" and gets its slash back only when
        // withEndSlash is true; a null path stays null either way.
        if (cachedDirPath == null || !withEndSlash) {
            return cachedDirPath;
        } else {
            return cachedDirPath + "/";
        }
    }

    public static boolean isDigitsOnly(String str) {
        // Null and whitespace-only input are rejected first, since "[0-9]*" alone would accept the
        // empty string; " 12" still fails because a space is not a digit.
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        final Pattern p = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
        final Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 文字垂直居中
     */
    public static float getTextBaseline(Paint textPaint, float rectTop, float rectBottom) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centers the glyph box vertically, with ascent negative: ascent -20, descent 5 and a rect
        // from 0 to 100 give 50 - 5 + 12.5 = 57.5, so the text spans 37.5 to 62.5 around the
        // midpoint 50.
        return (rectTop + rectBottom) / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
    }


    public static GregorianCalendar getCalendar(long timestamp) {
        // Uses the default time zone and locale, so field values depend on device settings.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    public static boolean fileExists(final String path) {
        final File file = new File(path);
        boolean result;
        try {
            result = file.exists();
        } catch (final Exception ignored) {
            return false;
        }
        return result;
    }

    /**
     * @param arr long[] 可null
     *
     * @return List
     */
    public static ArrayList<Long> toLongList(long[] arr) {
        // A null array gives an empty list, never null.
        ArrayList<Long> list = new ArrayList<>();
        if (arr != null) {
            for (long item : arr) {
                list.add(item);
            }
        }
        return list;
    }

    public static ArrayList<String> toStringList(long[] arr) {
        ArrayList<String> list = new ArrayList<>();
        if (arr != null) {
            for (long item : arr) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    /**
     * @return long[] 永远非null
     */
    @NonNull
    public static long[] toLongArray(List<Long> list) {
        if (list == null) {
            return new long[0];
        }
        // Unboxing a null element throws NullPointerException.
        long[] arr = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i);
        }
        return arr;
    }

    @NonNull
    public static long[] toLongArray(Set<Long> set) {
        // Array order follows the set's iteration order.
        return toLongArray(new ArrayList<>(set));
    }

    public static <T> void moveItemTo(List<T> list, T move, int to) {
        if (list == null) {
            return;
        }
        // Removes the first element equal to move, if any; when none is present the item is still
        // inserted, so the list grows by one.
        list.remove(move);
        // The target is clamped against the size after removal: moving a in [a, b, c] to 5 removes
        // a, clamps 5 to 2 and yields [b, c, a].
        if (to < 0) {
            to = 0;
        } else if (to > list.size()) {
            to = list.size();
        }
        list.add(to, move);
    }

    public static <T> boolean swapItems(List<T> list, int fromIndex, int toIndex) {
        if (list == null) {
            return false;
        }
        // Out-of-range indices leave the list unchanged and return false; equal indices are a
        // valid no-op swap.
        if (fromIndex >= 0 && fromIndex < list.size() && toIndex >= 0 && toIndex < list.size()) {
            T tmp = list.get(fromIndex);
            list.set(fromIndex, list.get(toIndex));
            list.set(toIndex, tmp);
            return true;
        } else {
            return false;
        }
    }

    public static String bytesToHexUpper(byte[] arr) {
        StringBuilder builder = new StringBuilder(arr.length);
        for (byte b : arr) {
            // Masking with 0xFF stops negative bytes from sign-extending, so -1 becomes "ff"
            // rather than "ffffffff"; a single digit gets a leading zero, so 10 becomes "0A" and
            // each byte is always two characters.
            String tmp = Integer.toHexString(b & 0xFF);
            if (tmp.length() < 2) {
                builder.append(0);
            }
            builder.append(tmp.toUpperCase(Locale.getDefault()));
        }
        return builder.toString();
    }

    private static String bytesToHexLower(byte[] arr) {
        StringBuilder builder = new StringBuilder(arr.length);
        for (byte b : arr) {
            String tmp = Integer.toHexString(b & 0xFF);
            if (tmp.length() < 2) {
                builder.append(0);
            }
            builder.append(tmp.toLowerCase(Locale.getDefault()));
        }
        return builder.toString();
    }

    public static String md5Hex(String str) {
        // Yields 32 lowercase hex characters, or an empty string if MD5 is unavailable.
        return bytesToHexLower(md5Bytes(str));
    }

    private static byte[] md5Bytes(String str) {
        // getBytes() uses the platform default charset, so non-ASCII input hashes differently
        // where the default differs.
        return md5Digest(str.getBytes());
    }

    private static byte[] md5Digest(byte[] arr) {
        try {
            return MessageDigest.getInstance("MD5").digest(arr);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return new byte[]{};
        }
    }

    public static long parseLongOrDefault(String numStr, long defVal) {
        long result = defVal;
        try {
            // Null, blank, non-numeric or out-of-range input all leave defVal in place.
            result = Long.valueOf(numStr);
        } catch (Exception ignored) {
        }
        return result;
    }

    public static int parseIntOrDefault(String numStr, int defVal) {
        // Values outside int range wrap instead of falling back: "4294967297" parses as a long and
        // casts to 1.
        return (int) parseLongOrDefault(numStr, defVal);
    }

    public static String getStackTraceString(Throwable tr) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        tr.printStackTrace(pw);
        // Flushing before toString() makes sure all printed text is in the buffer.
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    public static String formatStackTrace(StackTraceElement[] stackTraceElements, int start, int end) {
        StringBuilder stringBuilder = new StringBuilder();
        if (stackTraceElements != null) {
            // Only end is clamped; start must be non-negative, and start >= end yields an empty
            // string.
            end = Math.min(end, stackTraceElements.length);
            for (int i = start; i < end; i++) {
                stringBuilder.append(stackTraceElements[i]).append("\n");
            }
        }
        return stringBuilder.toString();
    }

    public static int clamp(int lower, int value, int upper) {
        // Returns value limited to [lower, upper]; lower wins when lower > upper.
        return Math.max(lower, Math.min(value, upper));
    }

    /**
     * Same rule as the int version: lower wins when lower > upper.
     */
    public static long clamp(long lower, long value, long upper) {
        return Math.max(lower, Math.min(value, upper));
    }

    public static void assertCondition(boolean condition, String message) {
        if (condition) {
            return;
        }
        // Debug builds fail fast with AssertionError; other builds only log the message and go on.
        if (MHAppRuntimeInfo.isDebugMode()) {
            throw new AssertionError(message);
        } else {
            MxLog.errorObjects(new Object[]{message});
        }
    }

    public static String trimTrailingChar(String str, char charToTrim) {
        Assert.assertNotNull(str);
        // Walks back from the last char over every trailing charToTrim: "a//" keeps "a", and a
        // string made only of that char becomes empty.
        int count = str.length() - 1;
        while (count >= 0 && str.charAt(count) == charToTrim) {
            count--;
        }
        count += 1;
        return str.substring(0, count);
    }

    public interface ISearchFilter<T> {
        boolean matches(T que);
    }

    public static class UrlParser {
        private static String extractQuery(String url) {
            url = url.trim();
            // Only the text between the first and a second '?' is kept: "h/p?a=1&b" gives "a=1&b",
            // and a URL without '?' gives null.
            String[] urls = url.split("[?]");
            return url.length() > 1 && urls.length > 1 && urls[1] != null ? urls[1] : null;
        }

        public static HashMap<String, String> parseQueryParams(String url) {
            HashMap<String, String> urlKeyValues = new HashMap<>();

            String query = extractQuery(url);
            if (query == null) {
                return urlKeyValues;
            }

            String[] keyValues = query.split("[&]");

            // Each piece splits on '=': "a=1" maps a to 1, "k=v=w" keeps only v, a bare "b" maps
            // to "", and the empty pieces left by "&&" are skipped. Values are not URL-decoded,
            // and a later duplicate key overwrites an earlier one.
            for (String keyValueStr : keyValues) {
                String[] keyValue = keyValueStr.split("[=]");
                if (keyValue.length > 1) {
                    urlKeyValues.put(keyValue[0], keyValue[1]);
                } else if (!StringUtil.equalsNullSafe(keyValue[0], "")) {
                    urlKeyValues.put(keyValue[0], "");
                }
            }
            return urlKeyValues;
        }
    }

}
