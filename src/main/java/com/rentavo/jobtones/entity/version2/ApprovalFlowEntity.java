/*
 * Records one approval step: who approved, the result as an EnumEntity.KeyValue, the opinion text
 * and the time, all read and written through plain accessors. It has two constructors, an empty
 * one and a shorter one for the name, result and date.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.EnumEntity;

public class ApprovalFlowEntity extends BaseEntity {
    private EnumEntity.KeyValue result;//审批结果
    private String approvalEmployeeId;//审批人(企业员工id)
    private String empName;//审批人信息
    /**
     * Held apart from approvalEmployeeId; setting one never updates the other.
     */
    private String empId;//审批人信息
    private String approvalUsername;//审批人姓名
    private String content;//审批意见
    /**
     * The approval time stays a string, with no format check.
     */
    private String approvalDate;//审批时间

    public ApprovalFlowEntity() {
    }

    /**
     * Fills only empName, result and approvalDate; approvalEmployeeId, approvalUsername, empId and
     * content stay null until their setters run.
     */
    public ApprovalFlowEntity(String empName, EnumEntity.KeyValue result, String approvalDate) {
        this.empName = empName;
        this.result = result;
        this.approvalDate = approvalDate;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public String getApprovalEmployeeId() {
        return approvalEmployeeId;
    }

    public String getApprovalUsername() {
        return approvalUsername;
    }

    public String getContent() {
        return content;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public EnumEntity.KeyValue getResult() {
        return result;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public void setApprovalEmployeeId(String approvalEmployeeId) {
        this.approvalEmployeeId = approvalEmployeeId;
    }

    public void setApprovalUsername(String approvalUsername) {
        this.approvalUsername = approvalUsername;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setResult(EnumEntity.KeyValue result) {
        this.result = result;
    }
}
