/*
 * Carries one application record as plain fields: the request's type and subtype as
 * EnumEntity.KeyValue values, the requested span and hours, reimbursement details, the applicant's
 * identity and contact data, attachments and a status. Dates, hours and amounts are kept as
 * strings, so no parsing, range or format check happens here, and any conversion is up to whoever
 * reads them. The class declares no constructor, so Java supplies a public no-argument one and
 * every field starts null until its setter runs.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.EnumEntity;

import java.util.List;

public class ApplyEntity extends BaseEntity {
    private EnumEntity.KeyValue applyType;
    private EnumEntity.KeyValue applySubType;
    /**
     * Kept as text, so a value such as "2.5" is stored exactly as given and never converted to a
     * number here.
     */
    private String hours;//申请:小时数
    private String startDate;//申请:开始时间
    private String endDate;//申请:结束时间
    private EnumEntity.KeyValue reimbursementType;//报销
    private String articleName;//报销
    /**
     * Also a string, so "12.50" keeps its text form, and any sum or comparison needs an explicit
     * parse by the reader.
     */
    private String amount;//报销
    private String articleNum;//核销编号
    private String application;//申请:申请说明
    private String content;//评论:评论内容
    private String id;
    private String empName;
    private String empId;
    private String createDate;
    private String companyId;
    private String officePhone;
    private String avatar;
    /**
     * Held by reference: setAttachment does not copy the list, and it stays null rather than empty
     * when never set.
     */
    private List<AttachmentEntity> attachment;
    /**
     * Separate from empId; the two are set and read independently, and neither is filled from the
     * other.
     */
    private String employeeId;
    private String status;
    /**
     * Kept beside id with its own accessors; setting either one leaves the other unchanged.
     */
    private String id_;

    public String getAmount() {
        return amount;
    }

    public String getApplication() {
        return application;
    }

    public EnumEntity.KeyValue getApplySubType() {
        return applySubType;
    }

    public EnumEntity.KeyValue getApplyType() {
        return applyType;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getArticleNum() {
        return articleNum;
    }

    public List<AttachmentEntity> getAttachment() {
        return attachment;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHours() {
        return hours;
    }

    public String getId() {
        return id;
    }

    public String getId_() {
        return id_;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public EnumEntity.KeyValue getReimbursementType() {
        return reimbursementType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setApplySubType(EnumEntity.KeyValue applySubType) {
        this.applySubType = applySubType;
    }

    public void setApplyType(EnumEntity.KeyValue applyType) {
        this.applyType = applyType;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public void setArticleNum(String articleNum) {
        this.articleNum = articleNum;
    }

    public void setAttachment(List<AttachmentEntity> attachment) {
        this.attachment = attachment;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public void setReimbursementType(EnumEntity.KeyValue reimbursementType) {
        this.reimbursementType = reimbursementType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
