/*
 * Holds three independent tag strings with no validation between them; the three-argument
 * constructor fills them in order tag1, tag2, tag3, and the empty one leaves all null.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class TagEntitiy extends BaseEntity {

	private String tag1;
	private String tag2;
	private String tag3;

	public TagEntitiy() {
	}

	public TagEntitiy(String tag1, String tag2, String tag3) {
		this.tag1 = tag1;
		this.tag2 = tag2;
		this.tag3 = tag3;
	}

	public String getTag1() {
		return tag1;
	}

	public String getTag2() {
		return tag2;
	}

	public String getTag3() {
		return tag3;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}

	public void setTag3(String tag3) {
		this.tag3 = tag3;
	}
}
