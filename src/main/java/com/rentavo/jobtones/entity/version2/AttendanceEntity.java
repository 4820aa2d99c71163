/*
 * Holds one attendance record for an employee and a day: the date kept whole in yyyymmdd and also
 * split into several string parts, a sign-in count with a list of per-sign-in details, a reason, a
 * code and an out-of-worktime flag. No constructor is declared, so a new instance starts with null
 * strings and a null list, signinNum 0 and outOfWorktime false.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

import java.util.List;

public class AttendanceEntity extends BaseEntity {
    private String reason;//考勤原因
    /**
     * yyyymmdd, years, months, weeks and days are separate fields; setting one never recomputes
     * the others, so a caller that changes the date has to update each part itself.
     */
    private String yyyymmdd;
    private String months;
    private String weeks;
    private String code;
    private String days;//1~31
    /**
     * Stored apart from signinInfos: setSigninNum does not touch the list and setSigninInfos does
     * not update the count, so a two-entry list next to signinNum 0 is possible unless the caller
     * keeps them in step.
     */
    private int signinNum;//0次 1次，2次……
    private List<SignInfoEntity> signinInfos;//多次考勤信息
    private String empId;
    private String id;
    private String companyId;
    /**
     * Kept beside id with its own accessors and no link between the two.
     */
    private String id_;
    private boolean outOfWorktime;
    private String years;
    private String employeeId;

    public String getCode() {
        return code;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDays() {
        return days;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getId() {
        return id;
    }

    public String getId_() {
        return id_;
    }

    public String getMonths() {
        return months;
    }

    public String getReason() {
        return reason;
    }

    public List<SignInfoEntity> getSigninInfos() {
        return signinInfos;
    }

    public int getSigninNum() {
        return signinNum;
    }

    public String getWeeks() {
        return weeks;
    }

    public String getYears() {
        return years;
    }

    public String getYyyymmdd() {
        return yyyymmdd;
    }

    public boolean isOutOfWorktime() {
        return outOfWorktime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setOutOfWorktime(boolean outOfWorktime) {
        this.outOfWorktime = outOfWorktime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSigninInfos(List<SignInfoEntity> signinInfos) {
        this.signinInfos = signinInfos;
    }

    public void setSigninNum(int signinNum) {
        this.signinNum = signinNum;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public void setYyyymmdd(String yyyymmdd) {
        this.yyyymmdd = yyyymmdd;
    }
}
