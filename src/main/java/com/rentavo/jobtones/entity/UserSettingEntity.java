/*
 * Extends KeyValue with a category, an index and an int type, so a setting carries a name, a value
 * and a select flag plus these three. The constructors fill name and value through the inherited
 * setters, because those fields are private to KeyValue. Anything a constructor skips keeps its
 * default of null, 0 or false.
 */
package com.rentavo.jobtones.entity;

import com.rentavo.jobtones.common.CategoryEnum;

public class UserSettingEntity extends EnumEntity.KeyValue {

	private static final long serialVersionUID = 1931489344827615593L;

	private CategoryEnum category;

	private int index;

	private int type;

	public UserSettingEntity() {

	}

	public UserSettingEntity(String name) {
		setName(name);
	}

	public UserSettingEntity(String name, String value, int index, int type) {
		this.setName(name);
		this.setValue(value);
		this.type = type;
		this.index = index;
	}

	public UserSettingEntity(String name, String value, int index, int type, CategoryEnum category) {
		this.setName(name);
		this.setValue(value);
		this.type = type;
		this.category = category;
		this.index = index;
	}

	public CategoryEnum getCategory() {
		return category;
	}

	public int getIndex() {
		return index;
	}

	public int getType() {
		return type;
	}

	public void setCategory(CategoryEnum category) {
		this.category = category;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setType(int type) {
		this.type = type;
	}
}
