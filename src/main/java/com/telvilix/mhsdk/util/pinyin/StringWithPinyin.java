/*
 * Pairs a text with its pinyin, computed lazily on first request, so values sort by pinyin with
 * the raw text as tie-breaker.
 */
package com.telvilix.mhsdk.util.pinyin;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.StringUtil;

public class StringWithPinyin implements Comparable {
    private String text = "";
    private String pinyin = "";

    @Override
    public int compareTo(@NonNull Object another) {
        // Comparing with any other type throws ClassCastException.
        return compareByPinyin((StringWithPinyin)another);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        // Null marks the pinyin as stale so getPinyin recomputes it, while empty text gets empty
        // pinyin directly.
        pinyin = StringUtil.isEmpty(text) ? "" : null;
    }

    public String getPinyin() {
        if (pinyin == null) {
            pinyin = PinyinUtils.toPinyin(text);
        }
        return pinyin;
    }

    public int compareByPinyin(@NonNull StringWithPinyin another) {
        if (another == this) {
            return 0;
        }

        int rv = getPinyin().compareTo(another.getPinyin());
        if (rv == 0) {
            rv = text.compareTo(another.text);
        }

        return rv;
    }
}
