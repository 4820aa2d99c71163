/*
 * Extends an address type with company, default-flag, creation-date and employee-list properties
 * for one attendance location, exposed only through plain accessors with no logic between them.
 */
package com.rentavo.jobtones.entity.response;

import com.rentavo.jobtones.entity.AddressEntity;
import com.rentavo.jobtones.entity.version2.EmployeeSimpleEntity;

import java.util.List;

public class AttendanceAddrResp extends AddressEntity {
    /**
     * id
     * cmpCode
     * defaultFlg 是否默认
     * addDate 创建时间
     * id_
     * empArr 员工列表
     */
    private String id;

    private String cmpCode;

    /**
     * A primitive, so it reads false until setDefaultFlg(true) is called; its getter uses the is
     * prefix, giving the bean property name defaultFlg.
     */
    private boolean defaultFlg;

    private String addDate;

    /**
     * Separate from id; both are independent strings and nothing here keeps them in sync.
     */
    private String id_;

    private List<EmployeeSimpleEntity> empArr;

    public String getAddDate() {
        return addDate;
    }

    public String getCmpCode() {
        return cmpCode;
    }

    public List<EmployeeSimpleEntity> getEmpArr() {
        return empArr;
    }

    public String getId() {
        return id;
    }

    public String getId_() {
        return id_;
    }

    public boolean isDefaultFlg() {
        return defaultFlg;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setCmpCode(String cmpCode) {
        this.cmpCode = cmpCode;
    }

    public void setDefaultFlg(boolean defaultFlg) {
        this.defaultFlg = defaultFlg;
    }

    public void setEmpArr(List<EmployeeSimpleEntity> empArr) {
        this.empArr = empArr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }
}
