/*
 * Bean for one posted comment: author name, id and avatar, text content, attached file paths and a
 * reply date, all held as strings.
 */
package com.rentavo.jobtones.entity;

public class CommentEntity extends BaseEntity {
	private static final long serialVersionUID = 209068788452911006L;

	private String accountName;
	private String accountId;
	private String accountAvatar;
	private String content;
	/**
	 * The array is stored and returned by reference, so changes a caller makes to it also show up
	 * in this object.
	 */
	private String[] filePath;
	/**
	 * The date is kept as text; no format is applied here.
	 */
	private String peplyDate;
	
	public String getAccountAvatar() {
		return accountAvatar;
	}
	public String getAccountId() {
		return accountId;
	}
	public String getAccountName() {
		return accountName;
	}
	public String getContent() {
		return content;
	}
	public String[] getFilePath() {
		return filePath;
	}
	public String getPeplyDate() {
		return peplyDate;
	}
	public void setAccountAvatar(String accountAvatar) {
		this.accountAvatar = accountAvatar;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFilePath(String[] filePath) {
		this.filePath = filePath;
	}
	public void setPeplyDate(String peplyDate) {
		this.peplyDate = peplyDate;
	}
	
}
