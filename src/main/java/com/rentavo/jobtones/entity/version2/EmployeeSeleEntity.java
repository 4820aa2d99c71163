/*
 * Adds a selection flag to EmployeeSimpleEntity; the no-argument constructor leaves it false, and
 * the four-argument one passes id, name and avatar to the parent.
 */
package com.rentavo.jobtones.entity.version2;

public class EmployeeSeleEntity extends EmployeeSimpleEntity {
    private boolean isSele;

    public EmployeeSeleEntity() {
    }

    public EmployeeSeleEntity(String empId, String empName, String avatar, boolean isSele) {
        super(empId, empName, avatar);
        this.isSele = isSele;
    }

    public boolean isSele() {
        return isSele;
    }

    public void setIsSele(boolean isSele) {
        this.isSele = isSele;
    }
}
