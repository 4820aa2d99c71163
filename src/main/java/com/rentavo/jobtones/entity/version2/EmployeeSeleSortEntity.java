/*
 * Orders selectable employees by a string sort key alone.
 */
package com.rentavo.jobtones.entity.version2;

public class EmployeeSeleSortEntity extends EmployeeSeleEntity implements Comparable<EmployeeSeleSortEntity> {
    private String sortKey;

    public EmployeeSeleSortEntity() {
    }

    public EmployeeSeleSortEntity(String empId, String empName, String avatar, boolean isSele, String sortKey) {
        super(empId, empName, avatar, isSele);
        this.sortKey = sortKey;
    }

    @Override
    public int compareTo(EmployeeSeleSortEntity entity) {
        return sortKey.compareTo(entity.getSortKey());
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
