/*
 * Adds the video frame size to the quality contract as a SizeEnum, whose constants map to the
 * integers 5 down to 0 through EnumMapUtil.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.util.EnumMapUtil;

public interface IMHQosStatusVideo
        extends IMHQosStatus,MHWatch4QosVideo.IMHQosStatusVideoWatchable{

    SizeEnum getSize();

    enum SizeEnum{
        _1080(5),
        _720 (4),
        VGA  (3),
        CIF  (2),
        QCIF (1),
        NONE (0);
        /**
         * Each constant registers its value with EnumMapUtil while the enum initialises, so
         * fromValue can resolve it afterwards. For example, fromValue(4) looks up _720 and
         * fromValue(0) looks up NONE.
         */
        SizeEnum(int value){
            EnumMapUtil.register(this, value);
        }
        static SizeEnum fromValue(int value){
            return EnumMapUtil.getEnumByValue(SizeEnum.class, value);
        }
    }
}
