/*
 * Holds one patrol snapshot: the patrolled participants, their rank list, the total and the
 * current index. It can only be built from inside this package.
 */
package com.telvilix.mhsdk.conf;

import java.io.Serializable;
import java.util.List;

public class PatrolInfo implements Serializable {
    //巡视的参会人
    private List<IMHParticipant> participants;
    //每个参会人当前的排名
    private List<Integer> nameRanks;
    //巡视的总人数
    private int patrolTotal;
    //当前巡视到参会人的名字索引
    private int patrolProgressIndex;

    /**
     * The lists are stored by reference, not copied, so later changes made by the caller show
     * through the getters.
     */
    PatrolInfo(List<IMHParticipant> participants, List<Integer> nameRanks,int total, int progressIndex) {
        this.participants = participants;
        this.nameRanks = nameRanks;
        patrolTotal = total;
        patrolProgressIndex = progressIndex;
    }

    public List<IMHParticipant> getParticipants() {
        return participants;
    }

    /**
     * Replaces only the participant list. nameRanks, the total and the index keep their old
     * values, so the caller must keep them consistent.
     */
    public void setParticipants(List<IMHParticipant> participants) {
        this.participants = participants;
    }

    public List<Integer> getNameRanks() {
        return nameRanks;
    }

    public int getPatrolTotal() {
        return patrolTotal;
    }

    public int getPatrolProgressIndex() {
        return patrolProgressIndex;
    }

    /**
     * The output uses each list's own toString for its contents.
     */
    @Override
    public String toString() {
        return "PatrolInfo{" +
                "participants=" + participants +
                ", nameRanks=" + nameRanks +
                ", patrolTotal=" + patrolTotal +
                ", patrolProgressIndex=" + patrolProgressIndex +
                '}';
    }
}
