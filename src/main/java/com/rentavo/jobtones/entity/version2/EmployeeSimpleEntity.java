/*
 * Holds an employee's id, name and avatar; the no-argument constructor leaves all three null, the
 * two-argument one leaves only avatar null, and the three-argument one fills every field.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class EmployeeSimpleEntity extends BaseEntity {
    private String empId;
    private String empName;
    private String avatar;

    public EmployeeSimpleEntity() {
    }

    /**
     * getAvatar then returns null rather than an empty string, so readers must handle null.
     */
    public EmployeeSimpleEntity(String empId, String empName) {
        this.empId = empId;
        this.empName = empName;
    }

    public EmployeeSimpleEntity(String empId, String empName, String avatar) {
        this.empId = empId;
        this.empName = empName;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }
}
