/*
 * Keeps a 16-entry table mapping video slots to remote stream descriptions and reconciles it
 * against each newly requested stream set. setStreams runs the reconciliation inside a
 * TvDecoderParams transaction and settles streams in passes: first the local stream and members
 * with a recorded slot, then streams an existing slot can absorb, then the rest in free slots.
 * Slots left unused are cleared, and each placed stream is then applied to its member.
 * memberSlots, filled by the put/remove methods, guides the first pass, and reselectStreams
 * rebuilds a stream set from the table under a bounded quality counter.
 */
package com.telvilix.mhsdk.conf;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.linphone.core.TvDecoderParams;

class VideoStreamManager {
    /**
     * Member id to preferred slot index; a recorded slot is tried before any other slot in
     * assignStreams.
     */
    private final ConcurrentHashMap<Integer, Integer> memberSlots = new ConcurrentHashMap<>();
    /**
     * Index is the slot number; a null entry is a free slot, and getVideoStreamAt reads the member
     * stream through it.
     */
    private final MHStreamDescription[] slots = new MHStreamDescription[16];
    private final MHConf conf;
    /**
     * Two counters, index 1 for PPT and index 0 for everything else.
     */
    private int[] idCounters = new int[]{0,0};
    /**
     * Running quality step used by reselectStreams, kept between -2 (bottom) and 0 (top) by the
     * checks there.
     */
    private int reselectAction;

    VideoStreamManager(@NonNull MHConf conf) {
        this.conf = conf;
    }

    int getCounter(boolean isPPT) {
        return idCounters[isPPT ? 1 : 0];
    }

    /**
     * Pre-increment, so the first call for each kind returns 1 and getCounter then returns the
     * same value.
     */
    int nextCounter(boolean isPPT) {
        return ++idCounters[isPPT ? 1 : 0];
    }

    /**
     * An exception from assignStreams is only logged, so endTransaction still runs and the slots
     * may be left partly updated.
     */
    void setStreams(@NonNull Set<MHStreamDescription> streams) {
        TvDecoderParams.beginTransaction();
        try {
            assignStreams(streams);
        } catch (Exception e) {
            MxLog.debugToLogger(null, e);
        }
        TvDecoderParams.endTransaction();
    }

    private void assignStreams(@NonNull Set<MHStreamDescription> streams) {
        // The limit is checked before nulls are removed, so 16 streams plus a null are rejected
        // even though only 16 would be placed.
        if (streams.size() > 16) {
            throw new UnsupportedOperationException("Streams size exceeds(max 16).");
        }

        // Removes null from the caller's own set, not from a copy.
        streams.remove(null);

        MHStreamDescription localDesc = null;

        // 调整码流等级
        for (MHStreamDescription streamDescription : streams) {
            VideoLevelPolicyManager.getInstance().applyLevelPolicy(conf, streamDescription);
        }

        // Working copy; every pass removes the streams it has settled, so each later pass only
        // sees what is still unplaced.
        Set<MHStreamDescription> requestStreams = new HashSet<>(streams);

        // 正在被使用的 slot
        HashSet<Integer> occupiedSlots = new HashSet<>();

        MHMyself myself = conf.getMyself();
        // 首先处理本地 stream
        Iterator<MHStreamDescription> it;
        it = requestStreams.iterator();
        while (it.hasNext()) {
            MHStreamDescription streamDescription = it.next();
            // The local stream never takes a slot; it is held aside and handled after all slots
            // are settled.
            if (streamDescription.participant.isMyself()) {
                localDesc = streamDescription;
                it.remove();
            } else {
                // 处理已记录在 participant 和 slot 对应关系的关系
                Integer slot = memberSlots.get(streamDescription.participant.getMemberId());
                if (slot == null) {
                    continue;
                }
                // 复用可以使用的 slot
                if (!tryReuseSlot(streamDescription, slot)) {
                    clearSlot(slot);
                    for (VideoStream v : ((MHConfMember) streamDescription.participant).getVideoStreams()) {
                        if (v != null)
                            clearSlot(v.getLabel());
                    }
                    placeStream(slot, streamDescription);
                }
                occupiedSlots.add(slot);
                it.remove();
            }
        }

        it = requestStreams.iterator();
        // 根据已记录在 slot 里的 stream 情况复用已存在的 stream
        while (it.hasNext()) {
            MHStreamDescription streamDescription = it.next();
            // Scans every slot for one holding the same member that tryReuseSlot can take over.
            int slot = findSlot(streamDescription);
            if (slot != -1) {
                occupiedSlots.add(slot);
                it.remove();
            }
        }

        // 处理剩余需要放入 slot 的 stream
        for (MHStreamDescription streamDescription : requestStreams) {
            // A stream that gets -1 is dropped silently, because all 16 slots are already
            // occupied.
            int slot = pickSlot(occupiedSlots, streamDescription);
            if (slot != -1) {
                placeStream(slot, streamDescription);
                occupiedSlots.add(slot);
            }
        }

        // 释放所有不在本次使用中的 slot
        for (int i = 0; i < slots.length; i++) {
            if (!occupiedSlots.contains(i)) {
                clearSlot(i);
            }
        }


        // With no local stream requested, the current local stream is released.
        if (localDesc == null && myself != null) {
            myself.releaseCurrentStream();
        }

        if (localDesc != null && myself != null) {
            myself.getLocalVideoStream(localDesc, -1, true);
            notifyStream(localDesc);
        }

        // Every occupied slot is notified, including reused ones whose description was only
        // swapped.
        for (int slot : occupiedSlots) {
            notifyStream(slots[slot]);
        }

    }

    private void placeStream(int slot, @NonNull MHStreamDescription stream) {
        // Clears the old occupant first so its member is detached before the new member attaches.
        clearSlot(slot);
        slots[slot] = stream;
        MHConfMember confMember = conf.getConfMember(stream.participant);
        if (confMember != null)
            confMember.attachStream(stream, slot, true);
    }

    private void notifyStream(@NonNull MHStreamDescription stream) {
        MxLog.debugObjects(stream);
        MHConfMember confMember = conf.getConfMember(stream.participant);
        if (confMember != null)
            confMember.applyStream(stream);
    }

    private void clearSlot(int slot) {
        MHStreamDescription existingStream = slots[slot];
        if (existingStream != null) {
            MxLog.debugObjects(slot, existingStream);
            MHConfMember confMember = conf.getConfMember(existingStream.participant);
            if (confMember != null)
                confMember.detachStream(existingStream, true);
            slots[slot] = null;
        }
    }

    private int findSlot(@Nullable MHStreamDescription stream) {
        if (stream == null)
            return -1;
        if (stream.participant.isMyself())
            return -1;
        for (int i = 0; i < slots.length; i++) {
            if (tryReuseSlot(stream, i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reuse needs the slot's member to be the same object as the new stream's participant. With
     * the same level, only the description is swapped. With different levels it is refused if
     * either side is PPT, and otherwise allowed only on TV by detaching and reattaching in place.
     */
    private boolean tryReuseSlot(@NonNull MHStreamDescription stream, int slot) {
        MHStreamDescription current = slots[slot];
        if (current == null)
            return false;
        MHConfMember confMember = conf.getConfMember(current.participant);
        if (confMember == null || confMember != stream.participant)
            return false;
        if (current.level == stream.level) {
            slots[slot] = stream;
            MxLog.debugObjects(stream, slot);
            return true;
        }
        if (current.level == MHStreamDescription.LevelEnum.PPT || stream.level == MHStreamDescription.LevelEnum.PPT) {
            return false;
        }

        // on TV, switch the member's stream to the new level within the same slot
        if (MHConstants.isTv()) {
            confMember.detachStream(current, false);
            confMember.attachStream(stream, slot, false);
            slots[slot] = stream;
            MxLog.debugObjects(stream, slot);
            return true;
        }
        return false;
    }

    private int pickSlot(@NonNull Set<Integer> occupiedSlots, MHStreamDescription stream) {
        // The requested position wins when it is in range and free; e.g. position 3 with occupied
        // {0,3} falls back to the scan and returns 1, and position -1 returns the lowest free
        // slot.
        if (stream.position >= 0 && stream.position < slots.length && !occupiedSlots.contains(stream.position)) {
            // 根据位置指定码流槽位
            return stream.position;
        } else {
            // 从左至右选取槽位
            for (int slot = 0; slot < slots.length; slot++) {
                if (!occupiedSlots.contains(slot)) {
                    return slot;
                }
            }
        }
        return -1;
    }

    @Nullable
    private VideoStream getVideoStreamAt(int pos) {
        // Out-of-range index, empty slot or a participant with no conference member all yield
        // null, so the callers below skip the update.
        if (pos < 0 || pos >= slots.length)
            return null;

        MHStreamDescription description = slots[pos];
        if (description == null)
            return null;

        MHConfMember confMember = conf.getConfMember(description.participant);
        if (confMember == null)
            return null;
        return confMember.getVideoStream(description.level);
    }

    void setLocalStreamStatus(MHConf conf, Rect size) {
        // A zero-width rect marks the local streams not selected; any other width marks them
        // running.
        IMHVideoStream.Status status = size.width() == 0 ? IMHVideoStream.Status.NOT_SELECTED : IMHVideoStream.Status.RUNNING;
        MHMyself myself = conf.getMyself();
        if (myself != null) {

            for (MHStreamDescription.LevelEnum level : new MHStreamDescription.LevelEnum[]{MHStreamDescription.LevelEnum.HIGH, MHStreamDescription.LevelEnum.MEDIUM, MHStreamDescription.LevelEnum.LOW}) {
                //  一般情况下本端上行有三路视频流。在此处获取所有的 level 的本地视频流并循环设置到 status
                LocalVideoStream stream = (LocalVideoStream) myself.getVideoStream(level);
                if (stream != null)
                    stream.setStatus(status);
            }
        }
    }

    void startVideoStream(int slot) {
        VideoStream stream = getVideoStreamAt(slot);
        if(stream != null)
            stream.setStatus(IMHVideoStream.Status.RUNNING);
    }

    void applyStreamParam(int slot, int bandwidth) {
        VideoStream stream = getVideoStreamAt(slot);
        if (stream != null)
            stream.getQosVideo().setBandwidth(bandwidth);
    }

    @Nullable
    Set<MHStreamDescription> reselectStreams(int streamSlotIndex, int reselectStreamAction) {
        // At the bottom (-2) a further action 2 is refused, and at the top (0) an action 1 is
        // refused; both return null and leave the counter unchanged.
        if (reselectAction == -2 && reselectStreamAction == 2) {
            MxLog.debugObjects("download speed qos change but reach bottom");
            return null;
        }
        if (reselectAction == 0 && reselectStreamAction == 1) {
            MxLog.debugObjects("download speed qos change but reach top");
            return null;
        }
        // Action 1 steps up and any other value steps down; e.g. starting at 0, two action-2 calls
        // reach -2 and a third returns null.
        reselectAction += reselectStreamAction == 1 ? 1 : -1;
        MxLog.debugToLogger("label=%d, action=%d, now reselectStreamAction=%d", streamSlotIndex, reselectStreamAction, reselectAction);
        Set<MHStreamDescription> streams = new HashSet<>();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null)
                continue;
            // Copies each slot's description so applying the level policy does not change the
            // descriptions held in the table.
            MHStreamDescription streamDescription = new MHStreamDescription(slots[i]);
            // A negative index reapplies the level policy to every slot, otherwise only to the
            // matching slot; the other copies keep their current level.
            if(streamSlotIndex < 0 || streamSlotIndex == i)
                VideoLevelPolicyManager.getInstance().applyLevelPolicy(conf, streamDescription);
            streams.add(streamDescription);
        }
        return streams;
    }

    int getReselectAction() {
        return reselectAction;
    }

    void clearMemberSlots() {
        memberSlots.clear();
    }

    void putMemberSlot(int memberId, int slot) {
        memberSlots.put(memberId, slot);
    }

    void removeMemberSlot(int memberId) {
        memberSlots.remove(memberId);
    }
}
