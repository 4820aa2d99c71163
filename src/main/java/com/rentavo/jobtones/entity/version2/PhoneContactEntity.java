/*
 * Holds a contact's display name, number, photo bitmap and a zh string, and sorts contacts by that
 * zh string alone.
 */
package com.rentavo.jobtones.entity.version2;

import android.graphics.Bitmap;

import com.rentavo.jobtones.entity.BaseEntity;

public class PhoneContactEntity extends BaseEntity implements Comparable<PhoneContactEntity>{

	private String display_name;
	private String number;
	private Bitmap photo;
	private String zh ;
	
	public PhoneContactEntity(String display_name, String number, Bitmap photo, String zh){
		this.display_name = display_name;
		this.number = number;
		this.photo = photo;
		this.zh = zh;
	}
	
	/**
	 * Uses String.compareTo on zh, which is case-sensitive and compares UTF-16 code units, so "B"
	 * sorts before "a". A null zh on either side throws NullPointerException, and two contacts
	 * with equal zh compare as 0 even when their names differ.
	 */
	@Override
	public int compareTo(PhoneContactEntity another) {
		return this.getZh().compareTo(another.getZh());
	}

	public String getDisplay_name() {
		return display_name;
	}

	public String getNumber() {
		return number;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public String getZh() {
		return zh;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public void setZh(String zh) {
		this.zh = zh;
	}

}
