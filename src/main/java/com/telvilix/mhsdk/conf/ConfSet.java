/*
 * Keeps a registry of MHConf objects with three lookup indexes: by string id, by non-negative int
 * code and by LinphoneCall. Each conf is stored with a snapshot of the keys it was indexed under.
 * Removal clears exactly those index entries even if the conf's own fields have changed since.
 * refresh re-indexes a conf that is already present, and add, remove and refresh are synchronized
 * on the instance.
 */
package com.telvilix.mhsdk.conf;

import android.util.SparseArray;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.linphone.core.LinphoneCall;

class ConfSet {

    /**
     * Primary membership map: each conf maps to the keys it was indexed under, and removeFromMaps
     * reads these instead of the conf's current getters.
     */
    private final HashMap<MHConf, ConfKeys> confKeys = new HashMap<>();
    private final HashMap<String, MHConf> confsById = new HashMap<>();
    /**
     * SparseArray keyed by int code; putConf stores only codes of zero or above.
     */
    private final SparseArray<MHConf> confsByCode = new SparseArray<>();
    private final HashMap<LinphoneCall, MHConf> confsByCall = new HashMap<>();

    String tag;

    ConfSet(String tag) {
        this.tag = tag;
    }

    Set<MHConf> getConfs() {
        // A new HashSet copy, so the caller can iterate or modify it without touching the
        // registry.
        return new HashSet<>(confKeys.keySet());
    }

    public boolean contains(MHConf mhConf){
        return confKeys.containsKey(mhConf);
    }

    MHConf getConfById(String id) {
        return confsById.get(id);
    }

    MHConf getConfByCode(int code) {
        return confsByCode.get(code);
    }

    MHConf getConfByCall(LinphoneCall call) {
        return confsByCall.get(call);
    }

    synchronized void add(MHConf conf) {
        MxLog.debugObjects(tag, conf);
        if (conf == null) {
            return;
        }
        putConf(conf);
    }

    private void putConf(MHConf conf) {
        // The key snapshot is taken here; if the conf's id, code or call change later, the indexes
        // keep the old keys until refresh runs.
        confKeys.put(conf, new ConfKeys(conf.getId(), conf.getCode(), conf.getExtraId(), conf.getLinphoneCall()));
        // A conf with an empty id is still in confKeys and getConfs, but getConfById cannot find
        // it.
        if (!StringUtil.isEmpty(conf.getId())) {
            confsById.put(conf.getId(), conf);
        }
        if (conf.getCode() >= 0) {
            confsByCode.put(conf.getCode(), conf);
        }
        if (conf.getLinphoneCall() != null) {
            confsByCall.put(conf.getLinphoneCall(), conf);
        }
    }


    synchronized void remove(MHConf conf) {
        MxLog.debugObjects(tag, conf);
        if (conf == null) {
            return;
        }
        removeFromMaps(conf);
    }

    private void removeFromMaps(MHConf conf) {
        // A conf that was never added returns null here and nothing else is touched. Example: a
        // conf added with code 5 that now reports 7 still has key 5 removed, the entry that
        // exists.
        ConfKeys oldKeys = confKeys.remove(conf);
        if (oldKeys != null) {
            confsById.remove(oldKeys.id);
            // For a negative code nothing was stored, and SparseArray.remove on an absent key does
            // nothing.
            confsByCode.remove(oldKeys.code);
            confsByCall.remove(oldKeys.call);
        }
    }

    synchronized void refresh(MHConf conf) {
        // Re-indexes only confs already in the set; refresh never adds a new one.
        if (confKeys.containsKey(conf)) {
            removeFromMaps(conf);
            putConf(conf);
        }
    }


    private class ConfKeys {
        final String id;
        final int code;
        final String extraId;
        final LinphoneCall call;

        ConfKeys(String confId, int confCode, String extraId, LinphoneCall linphoneCall) {
            this.id = confId;
            this.code = confCode;
            this.extraId = extraId;
            this.call = linphoneCall;
        }
    }

}
