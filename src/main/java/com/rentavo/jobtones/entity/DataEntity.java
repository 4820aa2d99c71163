package com.rentavo.jobtones.entity;

import java.util.List;

/**
 * Wraps a list so that it is cached as one object.
 */
public class DataEntity<T extends BaseEntity> extends BaseEntity {

	/**
	 * The list is stored as given, not copied, and is null after the no-arg constructor.
	 */
	private List<T> dataList;

	public DataEntity() {
	}

	public DataEntity(List<T> dataList) {
		this.dataList = dataList;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}
}
