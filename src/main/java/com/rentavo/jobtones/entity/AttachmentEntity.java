/*
 * Bean for an uploaded file: display name, type pair, extension, content type, storage and
 * download paths, upload time, size, remark, creator id and bucket name, with JSON output and
 * serialization from BaseEntity.
 */
package com.rentavo.jobtones.entity;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * changing members changes the serialization version.
 */
public class AttachmentEntity extends BaseEntity {
	/**
	 * The class has both id and id_ with separate accessors; the one-argument constructor fills
	 * only id.
	 */
	private String id;
	private String id_;
	private String name;
	private EnumEntity.KeyValue type;
	private String postfix;
	private String contentType;
	private String path;
	private String downPath;
	private String uploadTime;
	/**
	 * Size and uploadTime are strings, so no unit or date format is enforced here.
	 */
	private String size;
	private String remark;
	private String createId;
	private String bucketName;

	public AttachmentEntity(){
		super();
	}

	public AttachmentEntity(String id) {
		super();
		this.id = id;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getContentType() {
		return contentType;
	}

	public String getCreateId() {
		return createId;
	}


	public String getDownPath() {
		return downPath;
	}

	public String getId() {
		return id;
	}

	public String getId_() {
		return id_;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getPostfix() {
		return postfix;
	}

	public String getRemark() {
		return remark;
	}

	public String getSize() {
		return size;
	}

	
	public EnumEntity.KeyValue getType() {
		return type;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	
	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setId_(String id_) {
		this.id_ = id_;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSize(String size) {
		this.size = size;
	}

	

	public void setType(EnumEntity.KeyValue type) {
		this.type = type;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	

}
