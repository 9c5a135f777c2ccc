/*
 * Contract for the per-conference lab exam state that MHLabInfoService hands out. Setters replace
 * notices and errors, putDeviceStatus files a status by slave id, and getters return the
 * collections.
 */
package com.telvilix.mhsdk.lab;

import java.util.List;
import java.util.Map;

public interface IMHLabInfoModel {

    List<RequestLabDeviceList.SuccessRsp.Device> getDevices();

    void setExamExtend(LabExamExtend bean);

    void setExamStarting(LabExamStartingBean bean);

    void setRestoreBean(LabRestoreBean bean);

    void putDeviceStatus(String slaveId, LabDeviceStatus bean);

    void setStudentErrors(List<LabStudentError> errors);


    Map<String, LabDeviceStatus> getDeviceStatuses();

    List<LabStudentError> getStudentErrors();

}
