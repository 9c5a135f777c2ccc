/*
 * Decides the level at which a participant's stream is actually received and writes it to
 * streamDescription.currentLevel. A level is supported only if one of the participant's abilities
 * at that level is also in the shared static decoding set, which starts as the three H264
 * abilities. A supported request under non-negative QoS is kept. Otherwise a policy picked from
 * preferences or network quality searches the LOW, MEDIUM, HIGH ladder up or down for a supported
 * level.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoLevelPolicyManager {
    /**
     * Labels appear only through toString in log output.
     */
    private static final VideoLevelPolicy POLICY_UP_FIRST = new VideoLevelPolicy("升档优先", true);
    private static final VideoLevelPolicy POLICY_DOWN_FIRST = new VideoLevelPolicy("降档优先", false);

    private static final Set<VideoAbility> decodingAbility = new HashSet<>(Arrays.asList(VideoAbility.HIGH_H264, VideoAbility.MEDIUM_H264, VideoAbility.LOW_H264));

    /**
     * Ladder order used for all index arithmetic: LOW 0, MEDIUM 1, HIGH 2.
     */
    private static final List<MHStreamDescription.LevelEnum> LEVELS = Arrays.asList(MHStreamDescription.LevelEnum.LOW, MHStreamDescription.LevelEnum.MEDIUM, MHStreamDescription.LevelEnum.HIGH);

    static VideoLevelPolicyManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private VideoLevelPolicyManager() {
    }

    void applyLevelPolicy(MHConf conf, MHStreamDescription streamDescription) {
        MHStreamDescription.LevelEnum levelEnum = streamDescription.level;
        // The participant must be an MHConfMember, or the cast throws.
        MHConfMember participant = (MHConfMember) streamDescription.participant;
        int pos = streamDescription.position;
        Collection<VideoAbility> videoAbilities = participant.getVideoAbilities();
        int qosLevel = conf.getVideoQos().getQosLevel();
        if (qosLevel >= 0 &&
                isSupportLevel(levelEnum, videoAbilities)) {
            // Puts the requested level back if an earlier call had chosen a different one.
            if (streamDescription.currentLevel != levelEnum) {
                MxLog.debugToLogger("restore orig level, %s -> %s", streamDescription.currentLevel, levelEnum);
                streamDescription.currentLevel = levelEnum;
            }
            return;
        }
        VideoLevelPolicy videoLevelPolicy = null;

        // Policies are tried in priority order, and each later check runs only while no policy has
        // been found. An unrecognized preference name yields null, so the next check takes over.
        if (ConfService.getInstance().isFocusedContact(participant.getContactId())) {
            videoLevelPolicy = VideoLevelPolicy.fromName(MHSDKPreference.getInstance().focusLevelPolicy.get());
        }

        //如果网络质量很差
        if (videoLevelPolicy == null && qosLevel < 0) {
            // Only this branch lowers the target level; if a focused contact already got a policy,
            // a bad network does not lower its target.
            videoLevelPolicy = POLICY_DOWN_FIRST;
            levelEnum = adjustLevelByQos(qosLevel, levelEnum);
        }

        //主讲人
        if (videoLevelPolicy == null && conf.getLecturer(true) == participant) {
            videoLevelPolicy = VideoLevelPolicy.fromName(MHSDKPreference.getInstance().lecturerLevelPolicy.get());
        }

        if (videoLevelPolicy == null && pos == 0) {
            videoLevelPolicy = VideoLevelPolicy.fromName(MHSDKPreference.getInstance().primaryLevelPolicy.get());
        }

        if (videoLevelPolicy == null) {
            videoLevelPolicy = VideoLevelPolicy.fromName(MHSDKPreference.getInstance().defaultLevelPolicy.get());
        }

        // If no preference names a known policy, currentLevel is left as it was.
        if (videoLevelPolicy != null) {
            streamDescription.currentLevel = videoLevelPolicy.chooseLevel(levelEnum, videoAbilities);
            MxLog.debugObjects(videoLevelPolicy, streamDescription.currentLevel);
        }
    }

    private MHStreamDescription.LevelEnum adjustLevelByQos(int qosLevel, MHStreamDescription.LevelEnum targetLevelEnum) {
        if (qosLevel >= 0)
            return targetLevelEnum;

        int index = LEVELS.indexOf(targetLevelEnum);
        if (index < 0)
            return targetLevelEnum;

        // Example: target HIGH (index 2) with qosLevel -1 gives MEDIUM; with -5, 2-5=-3 is clamped
        // to 0, giving LOW.
        int adjustedIndex = SundryUtil.clamp(0, index + qosLevel, LEVELS.size() - 1);
        MxLog.debugObjects(targetLevelEnum, "->", LEVELS.get(adjustedIndex));
        return LEVELS.get(adjustedIndex);
    }

    /**
     * @param upFirst {@code true} 往前顺序寻找匹配码流  {@code false} 往后顺序寻找匹配码流
     */
    private static MHStreamDescription.LevelEnum findMatchedLevel(MHStreamDescription.LevelEnum target,
                                                                  Collection<VideoAbility> videoAbilities,
                                                                  boolean upFirst) {
        int index = LEVELS.indexOf(target);
        if (index < 0)
            return null;
        int step = upFirst ? 1 : -1;
        int boundary = upFirst ? LEVELS.size() - 1 : 0;
        // Walks one step at a time from the target toward the boundary, and returns null if even
        // the boundary level is unsupported. Example: upward from MEDIUM with only LOW supported,
        // MEDIUM fails, HIGH fails at the boundary, so null.
        while (!isSupportLevel(LEVELS.get(index), videoAbilities)) {
            if (index == boundary)
                return null;
            index += step;
        }
        return LEVELS.get(index);
    }

    private static boolean isSupportLevel(MHStreamDescription.LevelEnum target,
                                          Collection<VideoAbility> videoAbilities) {
        // Copies before retainAll so the participant's collection is not changed. An ability
        // outside the decoding set, such as HIGH_H265 by default, does not count.
        HashSet<VideoAbility> supportAbilities = new HashSet<>(videoAbilities);
        supportAbilities.retainAll(decodingAbility);
        for (VideoAbility ability : supportAbilities) {
            if (ability.level == target)
                return true;
        }
        return false;
    }

    public static void setDecodingAbility(VideoAbility... abilities) {
        // Replaces the shared set for every later check. Calling with no abilities makes every
        // level unsupported, so chooseLevel falls back to the target.
        decodingAbility.clear();
        decodingAbility.addAll(Arrays.asList(abilities));
    }

    static class VideoLevelPolicy {
        final String label;
        final boolean upFirst;

        VideoLevelPolicy(String label, boolean upFirst) {
            this.label = label;
            this.upFirst = upFirst;
        }

        @Override
        public String toString() {
            return "Policy-" + label;
        }

        static VideoLevelPolicy fromName(String name) {
            // Matches case-insensitively; any other name, including null, gives null.
            if ("up".equalsIgnoreCase(name))
                return POLICY_UP_FIRST;
            else if ("down".equalsIgnoreCase(name))
                return POLICY_DOWN_FIRST;
            return null;
        }

        MHStreamDescription.LevelEnum chooseLevel(MHStreamDescription.LevelEnum target,
                                                  Collection<VideoAbility> videoAbilities) {
            // Tries the policy's direction first, then the opposite one. Continuing the MEDIUM
            // example, the upward search fails and the downward one returns LOW; if neither finds
            // a level, the target is returned unchanged.
            MHStreamDescription.LevelEnum matched = findMatchedLevel(target, videoAbilities, upFirst);
            if (matched != null)
                return matched;
            matched = findMatchedLevel(target, videoAbilities, !upFirst);
            if (matched != null)
                return matched;
            return target;
        }
    }

    enum CODING_TYPE {
        H264,
        H265,
    }

    private static class SingletonInstance {
        private static final VideoLevelPolicyManager INSTANCE = new VideoLevelPolicyManager();
    }
}
