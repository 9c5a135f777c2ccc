/*
 * A copy-on-write wrapper around a WeakHashMap. put and remove copy the map under the object's
 * lock, change the copy and publish it through the volatile field. get, isEmpty and keySet
 * therefore read whichever snapshot is current, without locking.
 */
package com.telvilix.mhsdk.util;

import java.util.Set;
import java.util.WeakHashMap;

public class CopyOnWriteWeakHashMap<K,V> {

    private volatile WeakHashMap<K,V> map = new WeakHashMap<K, V>();

    public synchronized V put(K key, V value){
        WeakHashMap<K,V> temp = new WeakHashMap<K, V>(map);
        V v = temp.put(key, value);
        map = temp;
        return v;
    }

    public synchronized V remove(K key){
        WeakHashMap<K,V> temp = new WeakHashMap<K, V>(map);
        V v = temp.remove(key);
        map = temp;
        return v;
    }

    public V get(K key){
        return map.get(key);
    }

    public boolean isEmpty(){
        return map.isEmpty();
    }

    public Set<K> keySet(){
        return map.keySet();
    }

}
