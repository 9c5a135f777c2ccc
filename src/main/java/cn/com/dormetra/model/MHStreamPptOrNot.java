package cn.com.dormetra.model;

import com.telvilix.mhsdk.conf.IMHParticipant;

/**
 * One entry of the main layout: a participant's PPT stream or its camera stream.
 */
public class MHStreamPptOrNot {
    private final IMHParticipant participant;
    private final boolean ppt;

    public MHStreamPptOrNot(IMHParticipant participant, boolean ppt) {
        this.participant = participant;
        this.ppt = ppt;
    }

    public IMHParticipant getParticipant() {
        return participant;
    }

    public boolean isPpt() {
        return ppt;
    }
}
