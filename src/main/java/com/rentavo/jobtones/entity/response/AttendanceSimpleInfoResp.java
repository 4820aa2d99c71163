/*
 * Holds a compact per-employee, per-day attendance summary of identity, contact details, sign-in
 * count and three status flags, exposed as plain getter/setter pairs with no derived values.
 */
package com.rentavo.jobtones.entity.response;

import com.rentavo.jobtones.entity.BaseEntity;

public class AttendanceSimpleInfoResp extends BaseEntity {
    /*
    confirmFlg 是否已经确认
    empName 员工姓名
    employeeId
    yyyymmdd 日期 20161222
    abnormallySignin 异常签到信息描述
    empAvatar 员工头像
    leaveFlg 是否请假
    officePhone 手机号
    overtimeFlg 是否加班
     signinNum
     */

    private String empName;

    private String employeeId;

    /**
     * The date is a String, so it is stored without parsing or validation. Eight-digit values
     * still sort correctly as text, for example 20161222 before 20170105.
     */
    private String yyyymmdd;

    private String abnormallySignin;

    /**
     * The avatar is held only as a string; nothing here loads or checks it.
     */
    private String empAvatar;

    private String officePhone;

    /**
     * A primitive int, so a summary with no sign-ins and one whose count was never set both read
     * 0.
     */
    private int signinNum;

    /**
     * The three flags are primitive booleans that default to false. Nothing here keeps them
     * mutually exclusive, so leaveFlg and overtimeFlg can both be true.
     */
    private boolean confirmFlg;

    private boolean leaveFlg;

    private boolean overtimeFlg;

    public String getAbnormallySignin() {
        return abnormallySignin;
    }

    public String getEmpAvatar() {
        return empAvatar;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public int getSigninNum() {
        return signinNum;
    }

    public String getYyyymmdd() {
        return yyyymmdd;
    }

    public boolean isConfirmFlg() {
        return confirmFlg;
    }

    public boolean isLeaveFlg() {
        return leaveFlg;
    }

    public boolean isOvertimeFlg() {
        return overtimeFlg;
    }

    public void setAbnormallySignin(String abnormallySignin) {
        this.abnormallySignin = abnormallySignin;
    }

    public void setConfirmFlg(boolean confirmFlg) {
        this.confirmFlg = confirmFlg;
    }

    public void setEmpAvatar(String empAvatar) {
        this.empAvatar = empAvatar;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setLeaveFlg(boolean leaveFlg) {
        this.leaveFlg = leaveFlg;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public void setOvertimeFlg(boolean overtimeFlg) {
        this.overtimeFlg = overtimeFlg;
    }

    public void setSigninNum(int signinNum) {
        this.signinNum = signinNum;
    }

    public void setYyyymmdd(String yyyymmdd) {
        this.yyyymmdd = yyyymmdd;
    }
}
