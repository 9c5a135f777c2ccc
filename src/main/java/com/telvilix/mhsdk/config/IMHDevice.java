package com.telvilix.mhsdk.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.util.EnumMapUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Defines interfaces to provide device information and operations.
 */
public interface IMHDevice {
    int getVersion();

    /**
     * Returns the model of the device.
     *
     * @return The device model.
     * @see Model
     */
    Model getModel();

    /**
     * Returns the name of the device.
     *
     * @return The name of the device.
     */
    String getName();

    boolean isSupported();

    /**
     * Returns the device channel.
     *
     * @return The device channel.
     */
    int getChannel();

    boolean isRecording();

    /**
     * Returns the width of video frame.
     *
     * @return The width of video frame.
     */
    int getWidth();

    /**
     * Returns the height of video frame.
     *
     * @return The height of video frame.
     */
    int getHeight();

    /**
     * Returns the frame rate of the video.
     *
     * @return The frame rate of the video.
     */
    int getFrameRate();

    /**
     * Returns the bitrate of the video.
     *
     * @return The bitrate of the video.
     */
    int getBitrate();

    /**
     * Returns the status of the device.
     *
     * @return Device status.
     */
    int getStatus();

    /**
     * Returns the port index.
     *
     * @return Port index.
     */
    int getPortIndex(boolean sendPort);

    /**
     * Returns whether the device is online.
     *
     * @return true if the device is online.
     */
    boolean isOnline();

    /**
     * Whether the device offers a deputy account (MHAppPreference.deputyAccountService default).
     */
    boolean isDeputyAccountSupported();

    /**
     * Whether the device has a second HDMI input.
     */
    boolean hasHdmi2();

    class CamerDeviceExtraInfo {}

    /**
     * Provides information about the source video device.
     */
    class CameraVideoDevice {
        @NonNull
        CameraDeviceType type;

        @Nullable
        CamerDeviceExtraInfo extraInfo;

        /**
         * The field default is replaced by every constructor except CameraVideoDevice(int). That
         * constructor changes it only for ids 1001 to 1016, so the other ids keep the device
         * bitrate or 0.
         */
        int streamId = MHAppRuntimeInfo.getDevice() != null ? MHAppRuntimeInfo.getDevice().getBitrate() : 0;

        /*
         * camera id, set only on non-TV devices.
         */
        int rawId = 0;

        @Nullable
        IPCCameraSourceSettingInfo sourceSettingInfo = null;

        public CameraVideoDevice(CameraDeviceType type, CamerDeviceExtraInfo extraInfo, int channel, boolean recording) {
            this.type = type;
            this.extraInfo = extraInfo;
            if (channel == MHAppRuntimeInfo.getDevice().getChannel() && recording == MHAppRuntimeInfo.isRecording()) {
                streamId = MHAppRuntimeInfo.getDevice().getBitrate();
            } else {
                // Example: base 1000, channel 2, recording gives 1000 + 2 + 1 = 1003. When the
                // channel and recording match the device, the result is the base alone.
                streamId = MHAppRuntimeInfo.getDevice().getBitrate() + ((channel - 1) * 2) + (recording ? 1 : 0);
            }
        }

        /**
         * The constructor of <code>CameraVideoDevice</code> to pass the camera type.
         *
         * @param type Enum setting to select the camera.
         */
        public CameraVideoDevice(CameraDeviceType type) {
            this(type, null);
        }

        /**
         * The constructor of <code>CameraVideoDevice</code> to pass the camera type and the detail parameters or information.
         *
         * @param type      Enum setting to select the camera.
         * @param extraInfo Detail parameters or information.
         */
        public CameraVideoDevice(CameraDeviceType type, CamerDeviceExtraInfo extraInfo) {
            this(type, extraInfo, MHAppRuntimeInfo.getDevice().getChannel(), MHAppRuntimeInfo.isRecording());
        }

        /**
         * The constructor of <code>CameraVideoDevice</code> to pass the camera type and device id.
         *
         * @param id Camera id.
         */
        public CameraVideoDevice(int id) {
            // On non-TV devices type is left null despite @NonNull, and only rawId is set.
            if (!MHConstants.isTv()) {
                // not a tv, id is a normal camera id
                rawId = id;
                return;
            }
            // if it's a tv
            if (id == MHAppRuntimeInfo.getDevice().getHeight()) {
                type = CameraDeviceType.CAMERA_TYPE_LOCAL_HDMI;
            } else if (id == MHAppRuntimeInfo.getDevice().getFrameRate()) {
                type = CameraDeviceType.CAMERA_TYPE_LOCAL_HDMI_2;
            } else if(id == MHAppRuntimeInfo.getDevice().getWidth()) {
                type = CameraDeviceType.CAMERA_TYPE_LOCAL_CAMERA;
            } else if (id >= 1001 && id <= 1016) {
                // first camera ipc video stream id starts at 1001
                type = CameraDeviceType.CAMERA_TYPE_IPC;
                streamId = id;
            } else {
                type = CameraDeviceType.OTHER;
            }
        }

        /**
         * Returns the configuration information for IPC device.
         *
         * @return Configuration information for IPC device.
         */
        @Nullable
        public IPCCameraSourceSettingInfo getSourceSettingInfo() {
            return sourceSettingInfo;
        }

        /**
         * Sets the configuration information for IPC device.
         *
         * @param info The configuration information for IPC device.
         */
        public void setSourceSettingInfo(@Nullable IPCCameraSourceSettingInfo info) {
            this.sourceSettingInfo = info;
        }

        /**
         * Returns the raw identifier of the device.
         *
         * @return The raw identifier of the device.
         */
        public int getRawId() {
            return rawId;
        }

        /**
         * Returns the type of the device.
         * @return The type of the device.
         */
        public CameraDeviceType getType() {
            return type;
        }

        /**
         * Returns the stream identifier of the device.
         *
         * @return The stream identifier of the device.
         */
        public int getStreamId() {
            return streamId;
        }
    }

    /**
     * Defines different camera devices.
     */
    enum CameraDeviceType {
        /**
         * Other types.
         */
        OTHER (-1),

        /**
         * Local camera.
         */
        CAMERA_TYPE_LOCAL_CAMERA(0),

        /**
         * HDMI.
         */
        CAMERA_TYPE_LOCAL_HDMI(1),

        /**
         * IPC camera.
         */
        CAMERA_TYPE_IPC(2),

        /**
         * HDMI 2.
         */
        CAMERA_TYPE_LOCAL_HDMI_2(4);
        /**
         * Registers each constant with its raw code. Codes are not contiguous: 3 is unused.
         */
        CameraDeviceType(int newRaw) {
            EnumMapUtil.register(this, newRaw);
        }

        public String toString() {
            return super.toString();
        }
    }

    /**
     * Defines the upgrade result type.
     */
    enum UpgradeResult {
        /**
         * It's in progress.
         */
        IN_PROGRESS,

        /**
         * It's successfully done.
         */
        SUCCESS,

        /**
         * It failed.
         */
        FAILED
    }

    /**
     * Defines camera source setting information.
     */
    class IPCCameraSourceSettingInfo {
        //IPC index
        public int index;
        public String name;
        //IPC ipaddress
        public String ipAddress;
        public String protocol;
        public String user;
        public String password;
        //第一码流
        public List<IPCLCCamStreamInfo> primaryStreams;
        //第二码流
        public List<IPCLCCamStreamInfo> secondaryStreams;
        public String dUrl;
        public int flags;

        public int id = 0;

        @Override
        public String toString() {
            return "name :" + name + " dUrl :" + dUrl + "  protocl  :" + protocol;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            IPCCameraSourceSettingInfo settingInfo = ((IPCCameraSourceSettingInfo) o);

            // A null ipAddress on either object never compares equal. An empty ipAddress on the
            // other object never compares equal, even to an identical object, unless both are the
            // same instance.
            if (settingInfo.ipAddress == null || settingInfo.ipAddress.isEmpty() || !settingInfo.ipAddress.equalsIgnoreCase(this.ipAddress) ) {
                return false;
            }

            if (this.name == null ? settingInfo.name != null : !this.name.equalsIgnoreCase(settingInfo.name)) {
                return false;
            }

            // Wrapping each list in an array makes the comparison null-safe: two nulls are equal,
            // otherwise List.equals compares element by element.
            if ( !Arrays.equals(new List[]{primaryStreams}, new List[]{settingInfo.primaryStreams})) {
                return false;
            }

            if ( !Arrays.equals(new List[]{secondaryStreams}, new List[]{settingInfo.secondaryStreams})) {
                return false;
            }

            return true;
        }

        public int getFlags() {
            return this.flags;
        }

        /**
         * Defines camera stream information.
         */
        public static class IPCLCCamStreamInfo {
            public String id;
            public String name;
            public String url;

            /**
             * Compares ids case-insensitively when both ids exist; otherwise it falls back to
             * identity. hashCode is not overridden to match.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                IPCLCCamStreamInfo that = (IPCLCCamStreamInfo) o;

                if (id != null && that.id != null) {
                    return id.equalsIgnoreCase(that.id);
                } else {
                    return super.equals(o);
                }
            }
        }
    }

    enum Model {
        M1,
        M1S,
        M2,
        M3S,
        M3SD,
        M4,
        M4S,
        X2S,
        X3S,
        F1,
        H2,
        H2D
    }
}
