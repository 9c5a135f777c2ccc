/*
 * Builds one label/value row of stream statistics for a participant: showType and level choose
 * which stream to read and which label to show, and the value is that stream's latest loss rate as
 * text. The constructor runs refresh() once; calling refresh() again re-reads the stream so the
 * row follows the current QoS.
 */
package cn.com.dormetra.entity;

import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.IMHStream;
import com.telvilix.mhsdk.conf.MHStreamDescription;

public class NetworkInfoItem {
    private String itemName;
    private String itemValue;
    private ShowType showType;
    private IMHParticipant participant;
    private MHStreamDescription.LevelEnum level;

    public NetworkInfoItem(ShowType showType,
                           IMHParticipant participant,
                           MHStreamDescription.LevelEnum level){
        this.showType = showType;
        this.participant = participant;
        this.level = level;
        refresh();
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void refresh(){
        IMHStream stream = null;
        // A null participant leaves stream null, so audio and upload rows show "N/A".
        switch(showType){
            case Up_Audio:
                this.itemName = "音频";
                stream = participant != null ? participant.getAudioStream(true):
                        stream;
                updateLoseRate(stream);
                break;
            case Down_Audio:
                this.itemName = "音频";
                stream = participant != null ? participant.getAudioStream(false):
                        stream;
                updateLoseRate(stream);
                break;
            case Up_Vedio:
                // Levels other than LOW, MEDIUM and HIGH keep the previous itemName, which is null
                // on the first refresh.
                if(level == MHStreamDescription.LevelEnum.LOW) {
                    this.itemName = "小";
                }else if(level == MHStreamDescription.LevelEnum.MEDIUM) {
                    this.itemName = "中";
                }else if(level == MHStreamDescription.LevelEnum.HIGH) {
                    this.itemName = "大";
                }
                stream = participant != null ? participant.getVideoStream(level):
                        stream;
                updateLoseRate(stream);
                break;
            // With a null participant neither name nor value is set, so both keep their old
            // values, null after construction.
            case Down_member_vedio:
                IMHStream tmp = null;
                if(participant != null){
                    // PPT streams get a "PPT_" prefix before the participant name.
                    if (level == MHStreamDescription.LevelEnum.PPT) {
                        this.itemName = "PPT_"+participant.getName();
                    }else{
                        this.itemName =participant.getName();
                    }
                    tmp = participant.getVideoStream(level);
                    updateLoseRate(tmp);
                }

                break;
        }


    }
    private void updateLoseRate(IMHStream stream){
        // -1 means no reading; it stays when the stream has no QoS status and yields "N/A".
        int lose_rate = -1;

        if(stream!=null ){
            if(stream.getQosStatus_2() != null){
                lose_rate = stream.getQosStatus_2().getLatestLoseRateInfo().getLoseRate();
            }
            if(lose_rate >= 0){
                // The shown percent is the raw value divided by 10: 25 becomes "2.5%" and 10
                // becomes "1.0%"; 0 is special-cased to "0%" rather than "0.0%".
                itemValue = lose_rate == 0 ? "0%" : (lose_rate/10F)+"%";
            }else{
                itemValue = "N/A";
            }

        }else{
            itemValue = "N/A";
        }
    }
    public enum ShowType{
        Up_Audio,
        Up_Vedio,
        Down_Audio,
        Down_member_vedio
    }
}
