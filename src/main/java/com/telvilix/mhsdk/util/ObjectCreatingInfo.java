/*
 * Callbacks that run as objects are created: the base logs the object, CreatedByCursor also fills
 * it from the cursor's current row, and CreatedByBatch counts calls against a collection's size,
 * with both subclasses logging nine objects singly and then one progress line.
 */
package com.telvilix.mhsdk.util;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.watch.WatchEventCollection;

import java.util.Collection;

/**
 * 对象创建时的回调，用来：
 * 1. 观测对象状态，debug用
 * 2. 从Cursor填充对象
 */
public abstract class ObjectCreatingInfo<T> {

    public final WatchEventCollection.Cause cause;

    public ObjectCreatingInfo(WatchEventCollection.Cause cause) {
        this.cause = cause;
    }

    public void onCreated(T object) {
        MxLog.debugObjects(object);
    }

    public interface IPersistence<O> {
        void fillFromCursor(O object, Cursor cursor);
    }

    public static class CreatedByCursor<O,
            P extends IPersistence<O>> extends ObjectCreatingInfo<O> {

        @NonNull
        public final P persistence;

        @NonNull
        public final Cursor cursor;

        public CreatedByCursor(@NonNull P persistence, @NonNull Cursor cursor) {
            super(WatchEventCollection.Cause.FROM_CURSOR);
            this.persistence = persistence;
            this.cursor = cursor;
        }

        @Override
        public void onCreated(O object) {
            // 数据较多时只打印前9条，之后只打印一次进度
            if ((cursor.getCount() < 10) || (cursor.getPosition() < 9)) {
                MxLog.debugObjects(object);
            } else if (cursor.getPosition() == 9) {
                // Position 9 is the tenth row, e.g. with 25 rows, rows 0 to 8 are logged one by
                // one, row 9 as "X, 9/25, ..." and rows 10 to 24 not at all; debugToLogger writes
                // only when MxLog has a backend.
                MxLog.debugToLogger("%s, %d/%d, ...",
                        object, cursor.getPosition(), cursor.getCount());
            }
            // Runs after the logging, so each logged object shows its state before this row is
            // applied.
            persistence.fillFromCursor(object, cursor);
        }
    }

    public static class CreatedByBatch<O> extends ObjectCreatingInfo<O> {

        private final Collection collection;
        private int count = 0;

        public CreatedByBatch(Collection collection) {
            super(WatchEventCollection.Cause.FROM_BATCH);
            this.collection = collection;
        }

        @Override
        public void onCreated(O object) {
            if ((collection.size() < 10) || (count < 9)) {
                MxLog.debugObjects(object);
            } else if (count == 9) {
                MxLog.debugToLogger("%s, %d/%d, ...",
                        object, count, collection.size());
            }
            // Incremented after the check, so count is the zero-based index of the current object,
            // while the size is read again on each call.
            ++count;
        }
    }

}
