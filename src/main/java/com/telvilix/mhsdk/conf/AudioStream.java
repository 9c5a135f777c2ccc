/*
 * An audio stream that adds QoS access to the watchable stream base and reports no owning
 * participant.
 */
package com.telvilix.mhsdk.conf;

class AudioStream
        extends MHWatch4AudioStream.WatchableAudioStream implements IMHAudioStream {

    //-------------------------------------- public ------------------------------------------------

    @Override
    public IMHQosStatusAudio getQosStatus() {
        // Delegates, so both QoS getters return the same cached object.
        return getQosStatus_2();
    }

    @Override
    public MHQosAudio getQosStatus_2() {
        // The QoS object is created lazily on the first call and reused after that.
        if (this.qosAudio == null) {
            this.qosAudio = new MHQosAudio(this);
        }
        return qosAudio;
    }

    @Override
    public IMHParticipant getMemberAttachTo() {
        // The participant this stream belongs to is not known.
        return null;
    }

    //-------------------------------- implementation ----------------------------------------------

    private MHQosAudio qosAudio;
}
