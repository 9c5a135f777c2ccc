/*
 * Converts a string to pinyin by joining the tokens from HanziToPinyin, using the converted target
 * for pinyin tokens and the original source for all others, then upper-casing with the default
 * locale.
 */
package com.telvilix.mhsdk.util.pinyin;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;

public class PinyinUtils {

    @NonNull
    public static String toPinyin(String hanzi) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(hanzi);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list yields an empty string.
        if(tokens != null && tokens.size() > 0) {
            for (final HanziToPinyin.Token token : tokens) {
                // a PINYIN token carries a converted target text
                if (HanziToPinyin.Token.PINYIN == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toUpperCase(Locale.getDefault());
    }

}
