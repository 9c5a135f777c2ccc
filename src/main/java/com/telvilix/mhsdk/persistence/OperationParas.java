/*
 * Describes one pending database write and keeps a queue of them. OperationSet holds the
 * operations in a FIFO queue and also indexes each one by table and then by the column used in its
 * where clause, which lets MHPersistence.shouldFlush compare a query against the relevant pending
 * writes only. add and pop keep the queue and the index in step; clear resets both.
 */
package com.telvilix.mhsdk.persistence;

import android.content.ContentValues;

import com.telvilix.mhsdk.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

class OperationParas {
    public enum Operation {
        /**
         * 对应插入。
         */
        INSERT,

        /**
         * 对应插入或更新。
         */
        INSERT_OR_UPDATE,

        /**
         * 当条件语句不存在时插入。
         */
        INSERT_IF_NOT_EXISTS,

        /**
         * 对应删除。
         */
        DELETE,

        /**
         * 对应更新。
         */
        UPDATE
    }

    /**
     * Invariant: each queued item also appears in the list for its table and its where column,
     * with null or empty columns filed under "".
     */
    static class OperationSet {
        /**
         * 执行队列
         */
        final LinkedList<OperationParas> queue = new LinkedList<>();

        /**
         * 索引用分组。先按表名分，再按条件中的列分组
         */
        final HashMap<String, WhereGroup> groupsByTable = new HashMap<>();

        static class WhereGroup {
            final HashMap<String, List<OperationParas>> listsByColumn = new HashMap<>();
        }

        public void add(OperationParas item) {
            this.queue.add(item);
            WhereGroup whereGroup = this.groupsByTable.get(item.table);
            if (whereGroup == null) {
                whereGroup = new WhereGroup();
                this.groupsByTable.put(item.table, whereGroup);
            }
            // Lookup and storage both use "" when whereColumn is empty, so such items share one
            // list in the index.
            String key = StringUtil.isEmpty(item.whereColumn) ? "" : item.whereColumn;
            List<OperationParas> operationParasList = whereGroup.listsByColumn.get(key);
            if (operationParasList == null) {
                operationParasList = new LinkedList<>();
                whereGroup.listsByColumn.put(key, operationParasList);
            }
            operationParasList.add(item);
        }

        /**
         * LinkedList.pop throws NoSuchElementException on an empty queue, so callers check isEmpty
         * first; emptied lists and groups stay in the index afterwards.
         */
        OperationParas pop() {
            OperationParas item = queue.pop();
            if (item != null) {
                WhereGroup whereGroup = this.groupsByTable.get(item.table);
                if (whereGroup != null) {
                    String key = StringUtil.isEmpty(item.whereColumn) ? "" : item.whereColumn;
                    List<OperationParas> operationParasList = whereGroup.listsByColumn.get(key);
                    if (operationParasList != null) {
                        // OperationParas does not override equals, so this removes the same object
                        // by identity, the first match in the list.
                        operationParasList.remove(item);
                    }
                }
            }
            return item;
        }

        public void clear() {
            this.queue.clear();
            this.groupsByTable.clear();
        }

        public boolean isEmpty() {
            return this.queue.isEmpty();
        }

        public int size() {
            return this.queue.size();
        }

        /**
         * Throws NoSuchElementException when the queue is empty.
         */
        OperationParas peekLast() {
            return this.queue.getLast();
        }
    }

    Operation operation;

    /**
     * 表名
     */
    String table;
    ContentValues values;

    /**
     * 条件语句
     */
    String whereClause;
    /**
     * 条件语句参数
     */
    String[] whereArgs;
    /**
     * 条件语句中的列，用于分组
     */
    String whereColumn;
}
