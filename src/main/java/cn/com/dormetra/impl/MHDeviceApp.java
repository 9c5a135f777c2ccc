package cn.com.dormetra.impl;

import android.os.Build;

import com.telvilix.mhsdk.config.IMHDevice;

/**
 * 手机应用作为SDK的设备：手机不是盒子的任何型号，没有HDMI输入、IPC通道和录制，
 * 视频参数都为0，由SDK和会议按手机摄像头处理。
 */
public class MHDeviceApp implements IMHDevice {

    /**
     * Every capability and video value below is a fixed 0 or false, so nothing about box hardware
     * is taken from a phone.
     */
    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * null: a phone is none of the box models, so every model check in the SDK is false.
     */
    @Override
    public Model getModel() {
        return null;
    }

    /**
     * The phone's model name, which also keys the per-device values of DM settings.
     */
    @Override
    public String getName() {
        return Build.MODEL;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public int getChannel() {
        return 0;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getFrameRate() {
        return 0;
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    /**
     * The same port 0 is returned for the send and the receive side.
     */
    @Override
    public int getPortIndex(boolean sendPort) {
        return 0;
    }

    /**
     * This is the only status reported as true; a phone never shows as offline through this class.
     */
    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public boolean isDeputyAccountSupported() {
        return false;
    }

    @Override
    public boolean hasHdmi2() {
        return false;
    }
}
