/*
 * Extends MessageEntity with one open flag that starts false and is read by isOpen and written by
 * setIsOpen.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.MessageEntity;

public class MessageSwipeEntity extends MessageEntity{
	private boolean isOpen = false;

	public boolean isOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
}
