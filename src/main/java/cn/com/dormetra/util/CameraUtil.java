/*
 * Detects whether the device has a usable camera through the android.hardware.Camera API. It first
 * looks for a back- or front-facing camera, then tries to open one and apply its own parameters.
 * checkCameraAvailable combines both checks and stores the result in a static field.
 * getCameraAvailable returns that field, which stays null until the first check.
 */
package cn.com.dormetra.util;

import android.hardware.Camera;
import android.os.Build;

import com.telvilix.mhsdk.util.MxLog;

/**
 * Camera 相关工具类
 */
public class CameraUtil {
    /**
     * 检测摄像头是否可以正常打开
     */
    public static boolean tryOpenCamera() {
        // Any exception while opening or setting parameters marks the camera unavailable,
        // including the case where neither open returns a camera. The finally block releases
        // whatever was opened, so the camera is not left held.
        boolean available = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                // No back camera: open the first camera of any facing instead.
                camera = Camera.open(0);
            }
            camera.setParameters(camera.getParameters());
        } catch (Exception e) {
            MxLog.debugObjects(null, e);
            available = false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return available;
    }

    /**
     * 判断指定方向的摄像头是否存在
     * @param cameraType Camera.CameraInfo.CAMERA_FACING_BACK/Camera.CameraInfo.CAMERA_FACING_FRONT
     */
    private static boolean hasCameraFacing(int cameraType) {

        // Camera.getNumberOfCameras and getCameraInfo need API level 9, so older versions report
        // that no camera exists.
        if (getSdkVersion() < 9) {
            return false;
        }
        int numCams = Camera.getNumberOfCameras();

        boolean bFindCam = false;
        // 遍历摄像头查找指定方向的摄像头
        Camera.CameraInfo cInfo = new Camera.CameraInfo();
        // Stops at the first camera whose facing matches. With zero cameras the loop never runs,
        // and the result stays false.
        for (int camIdx = 0; camIdx < numCams; camIdx++) {
            Camera.getCameraInfo(camIdx, cInfo);
            if (cameraType == cInfo.facing) {
                bFindCam = true;
                break;
            }
        }
        return bFindCam;
    }

    /**
     * 是否有可供使用的摄像头
     */
    public static boolean hasAnyCamera() {
        return hasBackCamera() || hasFrontCamera();
    }

    /**
     * 是否有后置摄像头
     */
    public static boolean hasBackCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * 是否有前置摄像头
     */
    public static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 检查摄像头是否可用
     * @return true:可用，false:不可用
     */
    private static Boolean cameraAvailable;
    public static boolean checkCameraAvailable() {
        // Recomputes on every call. tryOpenCamera runs only when a back or front camera was found,
        // because && short-circuits.
        cameraAvailable = hasAnyCamera() && tryOpenCamera();
        MxLog.infoObjects(cameraAvailable);
        return cameraAvailable;
    }

    /**
     * 摄像头是否可用
     * 需要调用 checkCameraAvailable 才能获取准确的 状态值
     * @return null: 未知，true, false
     */
    public static Boolean getCameraAvailable() {
        return cameraAvailable;
    }
}
