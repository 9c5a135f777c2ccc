/*
 * Turns text into a list of tokens through one lazily made, shared instance. get walks the input
 * one code point at a time and sends each Han-script character through an ICU transliterator.
 * Everything else is grouped into runs, and a run is cut whenever ASCII gives way to non-ASCII or
 * back.
 */
package com.telvilix.mhsdk.util.pinyin;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a text into tokens: each Chinese character becomes a PINYIN token whose target is its
 * pinyin without tones (e.g. "张" -> "zhang"); runs of other characters stay as they are, as LATIN
 * (ASCII) or UNKNOWN tokens.
 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    /**
     * Made on the first getInstance call; getInstance and get are both synchronized, so calls on
     * the one transliterator run one at a time.
     */
    private static HanziToPinyin instance;

    /**
     * Han-Latin gives pinyin with tone marks, and Latin-ASCII then drops those marks, leaving
     * plain letters.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private HanziToPinyin() {
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public synchronized ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        // A null input gives an empty list instead of failing.
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = Token.LATIN;
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            // Steps by the char length of the code point (1, or 2 for a surrogate pair), so
            // characters outside the BMP stay whole.
            i += character.length();
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                // Flushes the pending run first so tokens keep input order: "ab" + one Han char +
                // "c" gives LATIN "ab", PINYIN, LATIN "c".
                addRun(tokens, run, runType);
                tokens.add(new Token(Token.PINYIN, character, transliterator.transliterate(character)));
                continue;
            }
            int type = codePoint < 128 ? Token.LATIN : Token.UNKNOWN;
            if (type != runType) {
                addRun(tokens, run, runType);
                runType = type;
            }
            run.append(character);
        }
        // Without this flush, trailing non-Han text would be lost.
        addRun(tokens, run, runType);
        return tokens;
    }

    /**
     * Adds nothing for an empty run, so a type switch before anything was collected makes no empty
     * token; source and target hold the same text.
     */
    private static void addRun(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            tokens.add(new Token(type, run.toString(), run.toString()));
            run.setLength(0);
        }
    }
}
