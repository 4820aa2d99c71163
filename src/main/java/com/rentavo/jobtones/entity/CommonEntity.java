package com.rentavo.jobtones.entity;

/**
 * Title/content row of the editable-field and payslip lists. type is read by the screen that
 * shows the row: 0 account, 1 company, 2 employee field in CommonEditActivity, 1 a highlighted
 * payslip row, 2xx the picker a UserDetailActivity row opens.
 */
public class CommonEntity extends BaseEntity {

	private String id;//员工id(type 2)
	private String key;//要修改的属性名
	/**
	 * type stays 0 with the no-arg and two-argument constructors, and 0 is read as an account
	 * field in CommonEditActivity.
	 */
	private int type;
	private String title;
	private String content;

	public CommonEntity() {
	}

	public CommonEntity(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public CommonEntity(int type, String title, String content) {
		this.type = type;
		this.title = title;
		this.content = content;
	}

	/**
	 * Used for editable rows, where key names the property to change.
	 */
	public CommonEntity(int type, String title, String content, String key) {
		this.type = type;
		this.title = title;
		this.content = content;
		this.key = key;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
