/*
 * Request body carrying the employees to add. The list is stored as given, not copied, so the
 * caller's later changes show up in the body.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.version2.EmployeeSimpleEntity;

import java.util.List;

public class AddEmpReq extends BaseEntity {

	private List<EmployeeSimpleEntity> empArr;

	public AddEmpReq() {
	}

	public AddEmpReq(List<EmployeeSimpleEntity> empArr) {
		this.empArr = empArr;
	}

	public List<EmployeeSimpleEntity> getEmpArr() {
		return empArr;
	}

	public void setEmpArr(List<EmployeeSimpleEntity> empArr) {
		this.empArr = empArr;
	}
}
