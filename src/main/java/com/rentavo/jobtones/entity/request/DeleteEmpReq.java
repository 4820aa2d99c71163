/*
 * Request body listing the employees to remove, with the same shape as AddEmpReq. The list is
 * stored by reference rather than copied.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.version2.EmployeeSimpleEntity;

import java.util.List;

public class DeleteEmpReq extends BaseEntity {

	private List<EmployeeSimpleEntity> empArr;

	public DeleteEmpReq() {
	}

	public DeleteEmpReq(List<EmployeeSimpleEntity> empArr) {
		this.empArr = empArr;
	}

	public List<EmployeeSimpleEntity> getEmpArr() {
		return empArr;
	}

	public void setEmpArr(List<EmployeeSimpleEntity> empArr) {
		this.empArr = empArr;
	}
}
