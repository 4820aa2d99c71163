/*
 * Carries the MessageEntity list of a system-message reply through a plain getter and setter;
 * content stays null until setContent runs.
 */
package com.rentavo.jobtones.entity.response;

import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.MessageEntity;

import java.util.List;

/**
 * One page of system messages.
 */
public class SysMessageResp extends BaseEntity {

	private List<MessageEntity> content;

	public SysMessageResp() {
	}

	public List<MessageEntity> getContent() {
		return content;
	}

	public void setContent(List<MessageEntity> content) {
		this.content = content;
	}
}
