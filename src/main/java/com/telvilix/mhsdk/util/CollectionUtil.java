package com.telvilix.mhsdk.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Casting views and clamped sublist helpers; views write through to the wrapped collection.
 */
public class CollectionUtil {

    /**
     * Returns a view of the specified set with its contained elements
     * cast to type <code>T</code>. No type check is done on insertion.
     *
     * @param set the set for which a view is to be returned.
     * @return a view of the specified set, or null if the set is null.
     */
    public static <T> Set<T> castSet(@Nullable Set<? extends T> set) {
        if (set == null) {
            return null;
        }
        // No copy: changes on either side show in the other.
        return new CastSet<>(set);
    }

    /**
     * Returns a view of the specified list with its contained elements
     * cast to type <code>T</code>. No type check is done on insertion.
     *
     * @param list the list for which a view is to be returned.
     * @return a view of the specified list, or null if the list is null.
     */
    public static <T> List<T> castList(@Nullable List<? extends T> list) {
        if (list == null) {
            return null;
        }
        return new CastList<>(list);
    }

    /**
     * Returns a view of the specified set with its contained elements
     * cast to type <code>T</code>. No type check is done on insertion.
     *
     * @param set the set for which a view is to be returned.
     * @return a view of the specified set, or null if the set is null.
     * @hide the returned set is not serializable.
     */
    public static <T> Set<T> castSuperSet(@Nullable Set<? super T> set) {
        if (set == null) {
            return null;
        }
        // Unsafe on reads: the set may hold elements that aren't a T, failing later at the
        // caller's cast.
        return new CastSet<T>(set, true);
    }

    /**
     * Obtains a sublist, which indices are clamped to the bounds of the list.
     * <p>
     * It is safe to send negative, out-of-bounds and illegal indices, because the method obtain the subList using the following law:<p>
     * <ul>
     * <li>Legal: <tt>fromIndex = Math.min(list.size(), Math.max(0, startIndex)), toIndex = Math.max(Math.min(endIndex, list.size()), fromIndex)</tt></li>
     * </ul>
     * </p>
     * <p>
     * List passed into this method should be immutable or mutable <strong>but with precaution</strong>.
     * </p>
     *
     * @param list       a immutable or mutable list.
     * @param startIndex starting offset.
     * @param endIndex   ending offset.
     * @param copyAsList whether to return a copy instead of a view.
     * @return a sublist, or an empty list if the list is null.
     */
    @NotNull
    public static <T> List<T> subListClamped(@Nullable List<T> list, int startIndex, int endIndex, boolean copyAsList) {
        if (list == null) {
            return new ArrayList<>();
        }
        // Example: size 5, start -2, end 9 gives from 0, to 5; start 7, end 3 gives from 5, to 5,
        // an empty list.
        int fromIndex = Math.min(list.size(), Math.max(0, startIndex));
        int toIndex = Math.max(Math.min(endIndex, list.size()), fromIndex);
        // Without a copy, structurally changing the source afterwards makes this view throw on
        // use.
        List<T> view = list.subList(fromIndex, toIndex);
        if (copyAsList) {
            return new ArrayList<>(view);
        } else {
            return view;
        }
    }

    /**
     * 删除list中的第一个和指定的元素相等的对象（先向后查找，再向前查找），迭代器位置保持不变
     * @param listIterator 将要被删除的元素所在列的迭代器.
     * @param object 要对比的元素
     */
    public static <E> void removeFirstMatch(@Nullable ListIterator<E> listIterator, E object){
        if(listIterator == null)
            return;

        // Forward search first from the current position, then backward; only the first match is
        // removed.
        boolean result = false;
        int nextCount = 0;
        int previousCount = 0;

        while (listIterator.hasNext()){
            // Elements are compared with equals on the list element, so a null element throws.
            if (listIterator.next().equals(object)){
                result = true;
                listIterator.remove();
                break;
            }
            nextCount++;
        }

        // Steps back over the skipped elements; after a removal that returns the cursor to where
        // it started.
        for (int i = 0; i < nextCount; i++){
            listIterator.previous();
        }

        if (result)
            return;

        // Backward search runs only if nothing matched ahead.
        while (listIterator.hasPrevious()){
            if (listIterator.previous().equals(object)){
                listIterator.remove();
                break;
            }
            previousCount++;
        }

        // Restores the cursor after a backward search; a removal behind shifts later elements down
        // by one.
        for (int i = 0; i < previousCount; i++){
            listIterator.next();
        }
    }

    //region Collection Internal API

    static class CastCollection<E>
            implements Collection<E> {

        /**
         * Both constructors only wrap; no copy and no type checks.
         */
        CastCollection(Collection<? extends E> c) {
            collection = c;
        }

        /**
         * isSuper only picks this overload; its value is unused.
         */
        CastCollection(Collection<? super E> c, boolean isSuper) {
            this.collection = c;
        }

        @Override
        public int size() {
            return collection.size();
        }

        @Override
        public boolean isEmpty() {
            return collection.isEmpty();
        }

        @Override
        public boolean contains(Object o) {
            return collection.contains(o);
        }

        @Override
        public Object[] toArray() {
            return collection.toArray();
        }

        @Override
        public <T> T[] toArray(T[] a) {
            // Unchecked cast; elements of the wrong type fail at the caller.
            return (T[]) collection.toArray(a);
        }

        @Override
        public Iterator<E> iterator() {
            return (Iterator<E>) collection.iterator();
        }

        @Override
        public boolean add(E e) {
            // Inserts unchecked, so a super-typed collection can hold foreign types.
            return collection.add(e);
        }

        @Override
        public boolean remove(Object o) {
            return collection.remove(o);
        }

        @Override
        public boolean containsAll(Collection<?> c) {
            return collection.containsAll(c);
        }

        @Override
        public boolean addAll(Collection<? extends E> c) {
            return collection.addAll(c);
        }

        @Override
        public boolean removeAll(Collection<?> c) {
            return collection.removeAll(c);
        }

        @Override
        public boolean retainAll(Collection<?> c) {
            return collection.retainAll(c);
        }

        @Override
        public void clear() {
            collection.clear();
        }

        @Override
        public String toString() {
            return collection.toString();
        }

        /**
         * Raw type so both extends and super collections fit.
         */
        final Collection collection;
    }

    static class CastList<E>
            extends CastCollection<E>
            implements List<E> {

        CastList(List<? extends E> list) {
            super(list);
            this.list = list;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash follow the wrapped list, so a view equals its source.
            if (this == o)
                return true;
            return list.equals(o);
        }

        @Override
        public int hashCode() {
            return list.hashCode();
        }

        @Override
        public E get(int index) {
            return (E) list.get(index);
        }

        @Override
        public E set(int index, E element) {
            return (E) list.set(index, element);
        }

        @Override
        public void add(int index, E element) {
            list.add(index, element);
        }

        @Override
        public E remove(int index) {
            return (E) list.remove(index);
        }

        @Override
        public int indexOf(Object o) {
            return list.indexOf(o);
        }

        @Override
        public int lastIndexOf(Object o) {
            return list.lastIndexOf(o);
        }

        @Override
        public boolean addAll(int index, Collection<? extends E> c) {
            return list.addAll(index, c);
        }

        @Override
        public ListIterator<E> listIterator() {
            return (ListIterator<E>) list.listIterator();
        }

        @Override
        public ListIterator<E> listIterator(int index) {
            return (ListIterator<E>) list.listIterator(index);
        }

        @Override
        public List<E> subList(int fromIndex, int toIndex) {
            // Sublists stay casting views over the same backing list.
            return new CastList(list.subList(fromIndex, toIndex));
        }

        final List list;

    }

    static class CastSet<E>
            extends CastCollection<E>
            implements Set<E> {

        CastSet(Set<? extends E> s) {
            super(s);
        }

        CastSet(Set<? super E> s, boolean isSuper) {
            super(s, isSuper);
        }

        /**
         * Equality and hash follow the wrapped set.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            return collection.equals(o);
        }

        @Override
        public int hashCode() {
            return collection.hashCode();
        }
    }

    /**
     * Map view with the same casting idea, built lazily.
     */
    private static class CastMap<K, V>
            implements Serializable, Map<K, V> {

        @Override
        public int size() {
            return map.size();
        }

        @Override
        public boolean isEmpty() {
            return map.isEmpty();
        }

        @Override
        public boolean containsKey(Object key) {
            return map.containsKey(key);
        }

        @Override
        public boolean containsValue(Object v) {
            return map.containsValue(v);
        }

        @Override
        public V get(Object key) {
            return (V) map.get(key);
        }

        @Override
        public V put(K key, V value) {
            return (V) map.put(key, value);
        }

        @Override
        public V remove(Object key) {
            return (V) map.remove(key);
        }

        @Override
        public void putAll(Map<? extends K, ? extends V> m) {
            map.putAll(m);
        }

        @Override
        public void clear() {
            map.clear();
        }

        @Override
        public Set<K> keySet() {
            // Key, entry and value views are made once and reused; transient so they aren't
            // serialized.
            if (keySet == null) {
                keySet = new CastSet<>(map.keySet());
            }
            return keySet;
        }

        @Override
        public Set<Entry<K, V>> entrySet() {
            if (entrySet == null) {
                entrySet = new CastSet(map.entrySet());
            }
            return entrySet;
        }

        @Override
        public Collection<V> values() {
            if (values == null) {
                values = new CastCollection<>(map.values());
            }
            return values;
        }

        @Override
        public boolean equals(Object o) {
            return (o == this || map.equals(o));
        }

        @Override
        public int hashCode() {
            return map.hashCode();
        }

        @Override
        public String toString() {
            return map.toString();
        }

        private Map map;
        private transient Set<K> keySet;
        private transient Set<Entry<K, V>> entrySet;
        private transient Collection<V> values;
    }

    //endregion
}
