/*
 * Widens the attendance record with per-employee leave balances, overtime and absence counters,
 * overtime-confirmation details and contact data, all as getter/setter pairs with no logic.
 * Counters are primitive ints and flags are primitive booleans, so an unset value reads as 0 or
 * false and cannot be told apart from a real zero or false. The reason property is the only one
 * tied to the parent type, through a pair of overrides.
 */
package com.rentavo.jobtones.entity.response;

import com.rentavo.jobtones.entity.EnumEntity;
import com.rentavo.jobtones.entity.version2.AttendanceEntity;

public class AttendanceInfoResp extends AttendanceEntity {
    /*
    annualLeave 可用年假
    absenteeismTime 上下班缺卡次数
    abnormallySignin 异常签到描述
    absenceFlg 是否旷工
    applySubType applyType
    applyType 申请类型
    cmpCode
    endDate 结束时间
    hours 加班时间
    maritalLeave 可用婚假
    maternityLeave 可用产假
    officePhone 手机号
    overtimeFlg 是否加班
    sickLeave 可用病假
    startDate 开始时间
    truancyFlg 是否迟到早退
    leaveFlg 是否请假
    remarks 备注
    confirmFlg 是否确认加班是否正常
    confirmTime 确认时间
    confirmResult 确认结果
    confirmEmpName 确认人姓名
    confirmHours 加班时间
     */

    private int homeLeave;

    /**
     * Leave balances from here through funeralLeave are whole ints: fractional values cannot be
     * stored, and an unset balance reads 0.
     */
    private int annualLeave;

    private int sickLeave;

    private int personalLeave;

    private int maritalLeave;

    private int maternityLeave;

    private int paternityLeave;

    private int funeralLeave;

    /**
     * Overtime is split into three separate int counters by kind of day. Nothing sums them, so a
     * total has to be computed by the caller, for example 2 + 1 + 3 = 6.
     */
    private int holidayOvertime;

    private int usualOvertime;

    private int weekendOvertime;

    private int absenteeismTime;

    /**
     * The two half-day absence counters are independent of absenteeismTime; no method here derives
     * one from the others.
     */
    private int odHalfdayAbsentee;

    private int hdHalfdayAbsentee;

    private String abnormallySignin;

    private boolean absenceFlg;

    /**
     * Contact data is held per record as plain strings with no format check.
     */
    private String officePhone;

    private String empName;

    private String cmpCode;

    private String reason;

    private String endDate;

    /**
     * The overtime time is a String, while the overtime counters above are ints, so hours is
     * neither parsed nor checked against them; a value like "2.5" is kept as text.
     */
    private String hours;

    private String startDate;

    private String remarks;

    private boolean overtimeFlg;

    private boolean truancyFlg;

    private boolean leaveFlg;

    /**
     * Both apply fields hold EnumEntity.KeyValue objects and stay null until set, so callers
     * reading a key or value from them must check for null first.
     */
    private EnumEntity.KeyValue applyType;

    private EnumEntity.KeyValue applySubType;

    /**
     * The confirm fields from here on are set independently; nothing here requires confirmTime,
     * confirmResult or confirmEmpName to be filled when confirmFlg is true.
     */
    private boolean confirmFlg;

    private String confirmTime;

    private String confirmResult;

    private String confirmEmpName;

    /**
     * Kept separate from hours, so the confirmed figure can differ from the recorded one; the two
     * are never compared here.
     */
    private String confirmHours;

    /**
     * homeLeave is the one balance missing from the list above; it follows the same int rules as
     * the other leave counts.
     */
    public int getHomeLeave() {
        return homeLeave;
    }

    public void setHomeLeave(int homeLeave) {
        this.homeLeave = homeLeave;
    }

    public String getAbnormallySignin() {
        return abnormallySignin;
    }

    /**
     * Overrides the AttendanceEntity getter to read this class's own reason field. On an
     * AttendanceInfoResp, any call to getReason, even through an AttendanceEntity reference,
     * returns what the overriding setReason stored.
     */
    @Override
    public String getReason() {
        return reason;
    }

    public int getAbsenteeismTime() {
        return absenteeismTime;
    }

    public int getAnnualLeave() {
        return annualLeave;
    }

    public EnumEntity.KeyValue getApplySubType() {
        return applySubType;
    }

    public EnumEntity.KeyValue getApplyType() {
        return applyType;
    }

    public String getCmpCode() {
        return cmpCode;
    }

    public String getConfirmEmpName() {
        return confirmEmpName;
    }

    public String getConfirmHours() {
        return confirmHours;
    }

    public String getConfirmResult() {
        return confirmResult;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getFuneralLeave() {
        return funeralLeave;
    }

    public int getHdHalfdayAbsentee() {
        return hdHalfdayAbsentee;
    }

    public int getHolidayOvertime() {
        return holidayOvertime;
    }

    public String getHours() {
        return hours;
    }

    public int getMaritalLeave() {
        return maritalLeave;
    }

    public int getMaternityLeave() {
        return maternityLeave;
    }

    public int getOdHalfdayAbsentee() {
        return odHalfdayAbsentee;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public int getPaternityLeave() {
        return paternityLeave;
    }

    public int getPersonalLeave() {
        return personalLeave;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSickLeave() {
        return sickLeave;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getUsualOvertime() {
        return usualOvertime;
    }

    public int getWeekendOvertime() {
        return weekendOvertime;
    }

    /**
     * Boolean getters use the is prefix, so the bean property names stay absenceFlg, confirmFlg
     * and so on, without an added is.
     */
    public boolean isAbsenceFlg() {
        return absenceFlg;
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

    public boolean isTruancyFlg() {
        return truancyFlg;
    }

    public void setAbnormallySignin(String abnormallySignin) {
        this.abnormallySignin = abnormallySignin;
    }

    public void setAbsenceFlg(boolean absenceFlg) {
        this.absenceFlg = absenceFlg;
    }

    public void setAbsenteeismTime(int absenteeismTime) {
        this.absenteeismTime = absenteeismTime;
    }

    public void setAnnualLeave(int annualLeave) {
        this.annualLeave = annualLeave;
    }

    public void setApplySubType(EnumEntity.KeyValue applySubType) {
        this.applySubType = applySubType;
    }

    public void setApplyType(EnumEntity.KeyValue applyType) {
        this.applyType = applyType;
    }

    public void setCmpCode(String cmpCode) {
        this.cmpCode = cmpCode;
    }

    public void setConfirmEmpName(String confirmEmpName) {
        this.confirmEmpName = confirmEmpName;
    }

    public void setConfirmFlg(boolean confirmFlg) {
        this.confirmFlg = confirmFlg;
    }

    public void setConfirmHours(String confirmHours) {
        this.confirmHours = confirmHours;
    }

    public void setConfirmResult(String confirmResult) {
        this.confirmResult = confirmResult;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFuneralLeave(int funeralLeave) {
        this.funeralLeave = funeralLeave;
    }

    public void setHdHalfdayAbsentee(int hdHalfdayAbsentee) {
        this.hdHalfdayAbsentee = hdHalfdayAbsentee;
    }

    public void setHolidayOvertime(int holidayOvertime) {
        this.holidayOvertime = holidayOvertime;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setLeaveFlg(boolean leaveFlg) {
        this.leaveFlg = leaveFlg;
    }

    public void setMaritalLeave(int maritalLeave) {
        this.maritalLeave = maritalLeave;
    }

    public void setMaternityLeave(int maternityLeave) {
        this.maternityLeave = maternityLeave;
    }

    public void setOdHalfdayAbsentee(int odHalfdayAbsentee) {
        this.odHalfdayAbsentee = odHalfdayAbsentee;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public void setOvertimeFlg(boolean overtimeFlg) {
        this.overtimeFlg = overtimeFlg;
    }

    public void setPaternityLeave(int paternityLeave) {
        this.paternityLeave = paternityLeave;
    }

    public void setPersonalLeave(int personalLeave) {
        this.personalLeave = personalLeave;
    }

    /**
     * Writes only this class's reason field. It and the getReason override must stay overridden
     * together, or a value set through one would not be seen through the other.
     */
    @Override
    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSickLeave(int sickLeave) {
        this.sickLeave = sickLeave;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTruancyFlg(boolean truancyFlg) {
        this.truancyFlg = truancyFlg;
    }

    public void setUsualOvertime(int usualOvertime) {
        this.usualOvertime = usualOvertime;
    }

    public void setWeekendOvertime(int weekendOvertime) {
        this.weekendOvertime = weekendOvertime;
    }
}
