package com.telvilix.mhsdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static boolean isEmpty(CharSequence str) {
        return (str == null) || (str.length() == 0);
    }

    /**
     * 比较两个字符串是否相等，比较之前可指定参数将null转换为空字符串，如果为true，那么null与""相等
     *
     * @param lhs             左边
     * @param rhs             右边
     * @param convertNull2Str 如果为true，那么null与""相等
     * @param ignoreCase      是否忽略大小写
     *
     * @return 是否相等
     */
    public static boolean equalsFlexible(String lhs, String rhs, boolean convertNull2Str, boolean ignoreCase) {
        // When convertNull2Str is set, null and "" compare equal. Otherwise two nulls are equal
        // and null never equals a non-null value.
        if (convertNull2Str) {
            lhs = lhs == null ? "" : lhs;
            rhs = rhs == null ? "" : rhs;
        }
        if (lhs != null) {
            return ignoreCase ? lhs.equalsIgnoreCase(rhs) : lhs.equals(rhs);
        } else {
            return rhs == null;
        }
    }

    public static boolean equalsNullSafe(String lhs, String rhs) {
        return lhs == null ? rhs == null : lhs.equals(rhs);
    }

    public static boolean isIpAddress(String str) {
        Pattern ipPattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        Matcher match = ipPattern.matcher(str);
        return match.matches();
    }


    public static boolean isInteger(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // The digits part allows zero digits, so a lone "-" or "+" counts as an integer.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Byte counts use the platform default charset, and each code point is encoded on its own. Cutting
     * stops at the first char that would go over the limit, so the result never exceeds
     * maxByteCount bytes.
     */
    public static String truncateToBytes(String str, int maxByteCount) {
        if (isEmpty(str)) {
            return "";
        }
        if (str.getBytes().length <= maxByteCount) {
            return str;
        }
        String str2 = "";
        int byteCount = 0;
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            byte[] bytes = ch.getBytes();
            byteCount += bytes.length;
            if (byteCount <= maxByteCount) {
                str2 += ch;
            } else {
                break;
            }
            i += Character.charCount(cp);
        }
        return str2;
    }

    /**
     * @param str 要处理的原字符串
     *
     * @return null if str is "", otherwise str
     */
    public static String emptyToNull(String str) {
        if ("".equals(str)) {
            return null;
        }
        return str;
    }

    /**
     * @param str 要处理的原字符串
     *
     * @return 空字符串 if str == null, otherwise str
     */
    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * 安全的截取方法
     *
     * @param str        字符串
     * @param beginIndex 起始
     * @param endIndex   结尾
     *
     * @return 子串
     */
    public static String safeSubstring(String str, int beginIndex, int endIndex) {
        if (str == null) {
            return null;
        }
        // Both indexes are clamped into [0, length] with end >= begin, so this never throws for a
        // non-null string. For example, ("abc", -2, 9) gives "abc" and ("abc", 2, 1) gives "".
        int begin = Math.min(Math.max(0, beginIndex), str.length());
        int end = Math.min(Math.max(begin, endIndex), str.length());
        return str.substring(begin, end);
    }

}
