/*
 * Gathers the fields of one sign record: address, datetime and distance as strings, a list of
 * AttachmentEntity, an AddressEntity.Location, an outsigncomment string and a KeyValue type. All
 * fields start null and are only read or replaced by the accessors. Nothing here parses the
 * strings or checks the distance against the location.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.AddressEntity;
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.EnumEntity;

import java.util.List;

public class SignInfoEntity extends BaseEntity{
	private String address;
	/**
	 * Stored and returned by reference, so callers who edit the returned list change this object.
	 */
	private List<AttachmentEntity> attachment;
	/**
	 * Kept as a raw string; no date format is enforced or parsed here.
	 */
	private String datetime;
	/**
	 * Kept as a string, so any numeric comparison requires parsing by the caller.
	 */
	private String distance;
	private AddressEntity.Location location;
	private String outsigncomment;
	private EnumEntity.KeyValue type;
	
	public String getAddress() {
		return address;
	}
	public List<AttachmentEntity> getAttachment() {
		return attachment;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getDistance() {
		return distance;
	}
	public AddressEntity.Location getLocation() {
		return location;
	}
	public String getOutsigncomment() {
		return outsigncomment;
	}
	public EnumEntity.KeyValue getType() {
		return type;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAttachment(List<AttachmentEntity> attachment) {
		this.attachment = attachment;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setLocation(AddressEntity.Location location) {
		this.location = location;
	}
	public void setOutsigncomment(String outsigncomment) {
		this.outsigncomment = outsigncomment;
	}
	public void setType(EnumEntity.KeyValue type) {
		this.type = type;
	}
	
	
	
}
