/*
 * Groups an access token, a uid and a platform type string, each replaceable afterwards through
 * its setter.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class OtherPlatBaseEntity extends BaseEntity{
	private String accessToken;
	private String uid;
	private String platformType;
	
	/**
	 * The only constructor, so every instance must be built with all three values; none of them is
	 * checked for null here.
	 */
	public OtherPlatBaseEntity(String accessToken,String uid,String platformType){
		this.accessToken = accessToken;
		this.uid = uid;
		this.platformType = platformType;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getPlatformType() {
		return platformType;
	}

	public String getUid() {
		return uid;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
