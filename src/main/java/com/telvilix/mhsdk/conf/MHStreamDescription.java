/*
 * Describes a request to show a participant's video at a given level in a decoder view, with an
 * optional link position (-1 when unset). Every constructor, including the copy constructor and
 * withLevel, runs through the main one, so M1 models always turn HIGH into MEDIUM. currentLevel is
 * the only mutable field and starts equal to level.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.EnumMapUtil;
import com.telvilix.mhsdk.util.MxLog;

import java.util.Locale;

public class MHStreamDescription {

    public IMHParticipant getParticipant() { return participant; }

    public MHStreamDescription(@NonNull IMHParticipant participant, @NonNull LevelEnum level, @NonNull DecoderView decoder, int linkPosition) {
        if (MHAppRuntimeInfo.isModelM1() && level == LevelEnum.HIGH) {
            MxLog.debugObjects("use level MEDIUM on M1");
            level = LevelEnum.MEDIUM;
        }
        this.participant = participant;
        this.level = level;
        this.decoderView = decoder;
        this.currentLevel = level;
        this.position = linkPosition;
    }

    public MHStreamDescription(@NonNull IMHParticipant participant, @NonNull LevelEnum level, @NonNull DecoderView decoder) {
        this(participant, level, decoder, -1);
    }

    /**
     * The main constructor sets currentLevel to level, so copying it afterwards keeps a
     * currentLevel that differs from level.
     */
    public MHStreamDescription(@NonNull MHStreamDescription that) {
        this(that.participant,that.level,that.decoderView,that.position);
        this.currentLevel = that.currentLevel;
    }

    /**
     * Keeps participant, view and position; currentLevel is reset to the new level.
     */
    static MHStreamDescription withLevel(MHStreamDescription that, LevelEnum level) {
        return new MHStreamDescription(that.participant,level,that.decoderView,that.position);
    }

    public interface DecoderView {}

    final IMHParticipant participant;
    @NonNull final DecoderView decoderView;
    final LevelEnum level;
    LevelEnum currentLevel;
    final int position;

    /**
     * Each constant registers its number with EnumMapUtil; valueOf(int) does the reverse lookup
     * and may return null for a number with no constant, such as 3.
     */
    public enum LevelEnum{
        HIGH(4),
        MEDIUM(2),
        LOW(1),
        PPT(0);

        LevelEnum(int value) {
            EnumMapUtil.register(this, value);
        }

        @Nullable
        static public LevelEnum valueOf(int value) {
            return EnumMapUtil.getEnumByValue(LevelEnum.class,value);
        }

        public int getValue() {
            return (Integer) EnumMapUtil.getValue(this);
        }
    }

    /**
     * Shows level and currentLevel together, e.g. "MEDIUM(LOW)", when they differ; position is
     * shown only when it is 0 or more, and String.format ignores the unused argument.
     */
    @Override
    public String toString() {
        String format;
        if (position >= 0)
            format = "[%s:lvl=%s/%s,pos=%d]";
        else
            format = "[%s:lvl=%s/%s]";
        return String.format(Locale.getDefault(), format, participant, level == currentLevel ? level : level + "("+currentLevel+")", decoderView, position);
    }

    public LevelEnum getLevel() {
        return level;
    }
}
