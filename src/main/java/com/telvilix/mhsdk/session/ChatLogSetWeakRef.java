/*
 * Keeps weak references to ChatLog objects, indexed both by log id and by session, so live logs
 * can be found without keeping them from garbage collection. add, remove and removeSession keep
 * the two maps in step, and lookups copy out only references whose logs are still reachable. When
 * a log is collected, Guava's FinalizableReferenceQueue calls finalizeReferent on its background
 * thread, and that drops the id entry. All map access outside size, including that callback, locks
 * this instance.
 */
package com.telvilix.mhsdk.session;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.FinalizableReferenceQueue;
import com.google.common.base.FinalizableWeakReference;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;

class ChatLogSetWeakRef {
    /**
     * Shared by every reference this set creates; its cleanup thread is what invokes
     * finalizeReferent.
     */
    private final FinalizableReferenceQueue referenceQueue = new FinalizableReferenceQueue();
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, MyWeakReference> refsById = new HashMap<>();
    /**
     * Each session's set holds the same reference objects stored in refsById, so remove can drop
     * one by identity.
     */
    private final HashMap<MHISession, Set<MyWeakReference>> refsBySession = new HashMap<>();

    /**
     * Counts id entries, which can include references whose logs were collected but not yet
     * finalized.
     */
    public int size() {
        return refsById.size();
    }

    /**
     * Returns a fresh set of the logs still reachable. Cleared references are skipped, so the
     * result can be smaller than size().
     */
    @NonNull
    synchronized Set<ChatLog> getAllLogs() {
        Set<ChatLog> result = new HashSet<>();

        Collection<MyWeakReference> values = refsById.values();
        for (MyWeakReference value : values) {
            ChatLog log = value.get();
            if (log != null) {
                result.add(log);
            }
        }

        return result;
    }

    @NonNull
    synchronized Set<ChatLog> getLogsBySession(MHISession session) {
        Set<ChatLog> result = new HashSet<>();

        Set<MyWeakReference> refs = refsBySession.get(session);
        if (refs == null) {
            return result;
        }

        for (MyWeakReference ref : refs) {
            ChatLog log = ref.get();
            if (log != null) {
                result.add(log);
            }
        }

        return result;
    }

    /**
     * Null both when the id is unknown and when its log has been collected.
     */
    @Nullable
    synchronized ChatLog getLogById(long id) {
        MyWeakReference ref = refsById.get(id);
        if (ref == null) {
            return null;
        }

        return ref.get();
    }

    /**
     * Stores log under its id and its session. Returns false for null, or when this exact object
     * is already stored. A different object with the same id replaces the old one: adding A with
     * id 5 and then B with id 5 removes A's reference from both maps before adding B's. Ids must
     * be positive, or Assert.assertTrue throws AssertionError.
     */
    synchronized boolean add(ChatLog log) {
        if (log == null) {
            return false;
        }

        Assert.assertTrue(log.getId() > 0);
        ChatLog existed = getLogById(log.getId());

        if (existed == log) {
            return false;
        }
        // remove ignores null, so nothing happens when no live log was stored under the id.
        remove(existed);

        MyWeakReference ref = new MyWeakReference(log);
        refsById.put(log.getId(), ref);

        MHISession session = log.getSession();
        Set<MyWeakReference> refs = getOrCreateRefs(session);
        refs.add(ref);
        refsBySession.put(session, refs);

        return true;
    }

    /**
     * Removes whatever reference is stored under the log's id, then removes it from the log's
     * session set. The set itself is dropped once empty.
     */
    synchronized void remove(ChatLog log) {
        if (log == null) {
            return;
        }

        MyWeakReference ref = refsById.remove(log.getId());
        MHISession session = log.getSession();
        Set<MyWeakReference> refs = refsBySession.get(session);

        if (refs == null) {
            return;
        }

        refs.remove(ref);
        if (refs.isEmpty()) {
            refsBySession.remove(session);
        }
    }

    /**
     * Removes the id entry of each still-reachable log in the session, then the session's set.
     */
    synchronized void removeSession(MHISession session) {
        if (session == null) {
            return;
        }

        Set<MyWeakReference> refs = refsBySession.get(session);
        if (refs == null) {
            return;
        }

        for (MyWeakReference ref : refs) {
            ChatLog log = ref.get();
            if (log != null) {
                refsById.remove(log.getId());
            }
        }

        refsBySession.remove(session);
    }

    synchronized void clear() {
        refsById.clear();
        refsBySession.clear();
    }

    /**
     * Called from add while the lock is already held; Java monitors are reentrant.
     */
    private synchronized Set<MyWeakReference> getOrCreateRefs(MHISession session) {
        Set<MyWeakReference> refs = refsBySession.get(session);
        if (refs == null) {
            refs = new HashSet<>();
            refsBySession.put(session, refs);
        }

        return refs;
    }

    /**
     * Copies the id at creation, because get() returns null once the log is collected and
     * finalizeReferent still needs the key.
     */
    class MyWeakReference extends FinalizableWeakReference<ChatLog> {
        long logId;

        private MyWeakReference(ChatLog logObject) {
            super(logObject, referenceQueue);
            logId = logObject.getId();
        }

        @Override
        public void finalizeReferent() {
            synchronized (ChatLogSetWeakRef.this) {
                // A newer reference may have replaced this one under the same id; the identity
                // check leaves that entry in place.
                if (refsById.get(logId) == this) {
                    refsById.remove(logId);
                }
            }
        }
    }
}
