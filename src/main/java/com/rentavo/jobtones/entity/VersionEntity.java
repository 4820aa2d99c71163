/*
 * Result of a version check: whether a newer version exists, whether it must be installed, and its
 * name, notes and download address. Until they are set, the two flags read false and the three
 * strings read null, so an unfilled instance reports that no update exists.
 */
package com.rentavo.jobtones.entity;

public class VersionEntity extends BaseEntity {

	private boolean update;//有新版本
	private boolean force;//强制更新
	private String versionName;
	private String description;//更新说明
	private String downloadUrl;

	public VersionEntity() {
	}

	public boolean isUpdate() {
		return update;
	}

	public boolean isForce() {
		return force;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
