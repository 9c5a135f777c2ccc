/*
 * Holds small shared value types: a code-plus-message result, a send/receive direction whose
 * opposite flips it, and a thread-mode enum whose constructor passes each constant and its index
 * to EnumMapUtil.register as the enum initializes.
 */
package com.telvilix.mhsdk.util;

public class Types {
    public static class ResultWithMessage {
        public int code;
        public String message;

        public ResultWithMessage(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public static enum Direction {
        SEND,
        RECV,
        ;

        public Direction opposite() {
            return this == SEND ? RECV : SEND;
        }

        public boolean isSend() {
            return this == SEND;
        }
    }

    public static enum ThreadMode {
        MAIN_THREAD(0),
        SERVICE_THREAD(1),
        NEW_THREAD(2),
        BACKGROUND_THREAD(3),
        ;

        ThreadMode(int index) {
            EnumMapUtil.register(this, index);
        }


    }

    public final static class DefaultType {

    }

    public final static class Ignored {

        /**
         * A single shared instance created when the class loads.
         */
        public static Ignored instance = new Ignored();
    }
}
