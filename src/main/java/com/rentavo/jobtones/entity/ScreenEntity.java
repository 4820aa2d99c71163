/*
 * Holds screen dimensions and a status bar height, starting at 480 wide, 800 high and 38 for the
 * status bar until setters replace them; values are stored as given without range checks.
 */
package com.rentavo.jobtones.entity;

public class ScreenEntity extends BaseEntity {

	private static final long serialVersionUID = 4316254054392571604L;
	private int screen_width = 480;
	private int screen_height = 800;
	private int statusbar_height = 38;

	public int getScreen_height() {
		return screen_height;
	}

	public int getScreen_width() {
		return screen_width;
	}

	public int getStatusbar_height() {
		return statusbar_height;
	}

	public void setScreen_height(int screen_height) {
		this.screen_height = screen_height;
	}

	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}

	public void setStatusbar_height(int statusbar_height) {
		this.statusbar_height = statusbar_height;
	}

}
