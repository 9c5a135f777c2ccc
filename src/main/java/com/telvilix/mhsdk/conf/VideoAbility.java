/*
 * Lists every combination of the three stream levels with the two codecs. VideoLevelPolicyManager
 * reads the level field of those abilities that are also in its decoding set to decide which
 * levels a participant supports.
 */
package com.telvilix.mhsdk.conf;

public enum VideoAbility {
    HIGH_H264(MHStreamDescription.LevelEnum.HIGH, VideoLevelPolicyManager.CODING_TYPE.H264),
    HIGH_H265(MHStreamDescription.LevelEnum.HIGH, VideoLevelPolicyManager.CODING_TYPE.H265),
    MEDIUM_H264(MHStreamDescription.LevelEnum.MEDIUM, VideoLevelPolicyManager.CODING_TYPE.H264),
    MEDIUM_H265(MHStreamDescription.LevelEnum.MEDIUM, VideoLevelPolicyManager.CODING_TYPE.H265),
    LOW_H264(MHStreamDescription.LevelEnum.LOW, VideoLevelPolicyManager.CODING_TYPE.H264),
    LOW_H265(MHStreamDescription.LevelEnum.LOW, VideoLevelPolicyManager.CODING_TYPE.H265);

    /**
     * Set once by the constructor and read directly within the package.
     */
    MHStreamDescription.LevelEnum level;
    VideoLevelPolicyManager.CODING_TYPE codingType;

    VideoAbility(MHStreamDescription.LevelEnum level, VideoLevelPolicyManager.CODING_TYPE codingType) {
        this.level = level;
        this.codingType = codingType;
    }
}
