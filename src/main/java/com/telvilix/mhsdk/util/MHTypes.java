/*
 * Holds a watchable string that keeps a pinyin form of its text in step with the value, set at
 * construction and again on each setValue.
 */
package com.telvilix.mhsdk.util;

import com.telvilix.mhsdk.util.pinyin.StringWithPinyin;
import com.telvilix.mhsdk.watch.MHWatchableItem;
import com.telvilix.mhsdk.watch.MHWatchedInfo;
import com.telvilix.mhsdk.watch.WatchEventField;

public class MHTypes {

    public static class WatchablePinyinString extends MHWatchableItem<String> {
        StringWithPinyin pinyin;

        public WatchablePinyinString(String value, MHWatchedInfo info, Class<? extends WatchEventField> fieldClass, boolean useDummy) {
            // useDummy picks "" rather than null as the superclass's fourth argument.
            super(value, info, fieldClass, useDummy ? "" : null);
            pinyin = new StringWithPinyin();
            pinyin.setText(value);
        }

        @Override
        public void setValue(String value) {
            // The pinyin text is updated before the superclass stores the new value.
            pinyin.setText(value);
            super.setValue(value);
        }

        public StringWithPinyin getPinyin() {
            return pinyin;
        }
    }
}
