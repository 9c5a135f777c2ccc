/*
 * In-memory exam state for one conference. It keeps the latest extension, start and restore
 * notices, the device statuses keyed by slave id, and the student error list. Getters return the
 * live collections, not copies, so callers see and make changes in place.
 */
package com.telvilix.mhsdk.lab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MHLabInfoModel implements IMHLabInfoModel {

    private LabExamExtend examExtend;
    private LabExamStartingBean startingBean;
    private LabRestoreBean restoreBean;
    private Map<String, LabDeviceStatus> deviceStatuses = new HashMap<>();
    private List<LabStudentError> studentErrors = new ArrayList<>();
    private List<RequestLabDeviceList.SuccessRsp.Device> devices = new ArrayList<>();

    @Override
    public List<RequestLabDeviceList.SuccessRsp.Device> getDevices() {
        // Returns deviceList, the list declared at the end of the class.
        return deviceList;
    }

    // 延长考试
    @Override
    public void setExamExtend(LabExamExtend bean) {
        this.examExtend = bean;
    }

    @Override
    public void setExamStarting(LabExamStartingBean bean) {
        this.startingBean = bean;
    }

    @Override
    public Map<String, LabDeviceStatus> getDeviceStatuses() {
        return deviceStatuses;
    }

    @Override
    public void putDeviceStatus(String slaveId, LabDeviceStatus bean) {
        // HashMap put: a second status for the same slave id replaces the first one.
        deviceStatuses.put(slaveId, bean);
    }

    @Override
    public List<LabStudentError> getStudentErrors() {
        return studentErrors;
    }

    @Override
    public void setStudentErrors(List<LabStudentError> errors) {
        // Copies into the list this model owns, so the list that getStudentErrors returns stays
        // the same object. Later changes to the argument do not reach it. The argument must not be
        // null.
        studentErrors.clear();
        studentErrors.addAll(errors);
    }

    @Override
    public void setRestoreBean(LabRestoreBean bean) {
        this.restoreBean = bean;
    }

    private List<RequestLabDeviceList.SuccessRsp.Device> deviceList = new ArrayList<>();
}
