/*
 * Holds a device's x and y coordinates; only toString reads them.
 */
package com.telvilix.mhsdk.lab;

public class ParticipantSeat {

    private int x;          // 设备x坐标
    private int y;          // 设备y坐标

    @Override
    public String toString() {
        return "ParticipantSeat{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
