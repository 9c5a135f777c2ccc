/*
 * Registers a fixed set of video input sources, each pairing a numeric id with a display name, and
 * picks the id to use for the presentation input by device model. Creating a CameraType adds its
 * name to a shared list and to a name-to-id map. The list order therefore follows construction
 * order: closed first, then 31 through 36. The getters return those live collections themselves.
 */
package org.linphone;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraTypeManager {

    /**
     * These must be initialised before the constants below, because static initialisers run in
     * textual order and the CameraType constructor writes into them.
     */
    private static List<String> mCameraNameList = new ArrayList<>();
    private static Map<String, Integer> mCameraNameToIdMap = new HashMap<>();

    public static @NonNull
    List<String> getCameraNamesList() {
        return mCameraNameList;
    }

    public static @NonNull
    Map<String,Integer> getCameraNameToIdMap() {
        return mCameraNameToIdMap;
    }

    public static class CameraType {
        private int id;
        private String cameraName;

        CameraType(int id, String cameraName) {
            this.id = id;
            this.cameraName = cameraName;
            // A duplicate name would replace the map entry but add a second list entry.
            mCameraNameToIdMap.put(cameraName,id);
            mCameraNameList.add(cameraName);
        }

        public int getCameraId() {
            return id;
        }

        public String getCameraName() {
            return cameraName;
        }
    }

    public static CameraType MODE_CAMERA_CLOSED = new CameraType(
            -1,"关闭");
    public static CameraType MODE_CAMERA_31 = new CameraType(
            31,"3G-SDI IN");
    public static CameraType MODE_CAMERA_32 = new CameraType(
            32,"HDMI IN3");
    public static CameraType MODE_CAMERA_33 = new CameraType(
            33,"HDMI IN2");
    public static CameraType MODE_CAMERA_34 = new CameraType(
            34,"HDMI IN1");
    public static CameraType MODE_CAMERA_35 = new CameraType(
            35,"HDMI IN");
    public static CameraType MODE_CAMERA_36 = new CameraType(
            36,"DVI IN");


    public static int getCurentPptCameraType()
    {
        // Checks run in order. M4S, or M4 with presentation input, gives 0; M4 without
        // presentation input gives 1; level-1 devices get 35; X2S slot 2 with presentation input
        // gets 32; every other case falls through to 0.
        if (MHAppRuntimeInfo.isModelM4S()||
                (MHAppRuntimeInfo.isModelM4() &&MHAppRuntimeInfo.isPptInput())
                )
        {
            return 0;
        }
        else if(MHAppRuntimeInfo.isModelM4S()||
                (MHAppRuntimeInfo.isModelM4() &&!MHAppRuntimeInfo.isPptInput())
                )
        {
            return 1;
        }
        else if(MHAppRuntimeInfo.isLevel1()){
            return CameraTypeManager.MODE_CAMERA_35.getCameraId();
        }else if(MHAppRuntimeInfo.isX2SSlot2()){
            if(MHAppRuntimeInfo.isPptInput())
            {
                return CameraTypeManager.MODE_CAMERA_32.getCameraId();
            }
        }
        return 0;
    }
}
