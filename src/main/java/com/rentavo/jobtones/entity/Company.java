/*
 * Holds a company's profile as a mutable bean on top of BaseEntity: name and codes, contact
 * details, industry fields, a certification status and a nature stored as EnumEntity.KeyValue
 * pairs, uploaded credential entries and a list of work-time entries. The nested Credential type
 * describes one such entry and is kept in the credentials list. getAddressDetails and
 * getNatureValue flatten a nested object into a single string, and yield null instead of failing
 * when that object is missing. Setters only assign, so no call order is required.
 */
package com.rentavo.jobtones.entity;

import com.rentavo.jobtones.entity.version2.WorkTimeEntity;

import java.util.List;

public class Company extends BaseEntity {
	private static final long serialVersionUID = -899566899361062698L;
	private AddressEntity address;
	private String name;
	private String description;
	private String code;
	private String cmpCode;
	/**
	 * Primitive, so an unset count reads 0 and can't be told apart from a real zero;
	 * empNumsCounter is a separate int that nothing in this class links to it.
	 */
	private int empNum;
	private String logo;
	private String license;
	private String industry;
	private String contactPersonName;
	private String contactPersonMobile;
	private String email;
	private Account contactPerson;
	@SuppressWarnings("unused")
	private String id;
	@SuppressWarnings("unused")
	private String id_;
	@SuppressWarnings("unused")
	private String createUserId;
	/**
	 * Held by reference: getCredentials returns this same list and setCredentials keeps the
	 * caller's list, so changes made on either side show up in the company.
	 */
	private List<Credential> credentials;
	/**
	 * Stored as an EnumEntity.KeyValue pair, not as one of the CERTIFICATION_STATUS_ strings
	 * declared below; nothing in this class converts between the two.
	 */
	private EnumEntity.KeyValue certificationStatus;
	private int empNumsCounter;
	private EnumEntity.KeyValue nature;
	private String phone;
	private String priIndustry;
	private String secIndustry;
	private String website;
	private String fullName;
	/**
	 * A List, so entries keep the order and duplicates they were set with.
	 */
	private List<WorkTimeEntity> workTimeSet;

	/**
	 * Holds one credential entry: bucket name, path, download path, size, postfix, content type, a
	 * KeyValue type, creator id and upload time. Being static, it is created without a Company
	 * instance, unlike the inner Credential in Employee.
	 */
	public static class Credential extends BaseEntity {
		private String name;
		private String path;
		private String bucketName;
		private EnumEntity.KeyValue type;
		/**
		 * Primitive int, so an unset size reads 0.
		 */
		private int size;
		private String postfix;
		private String contentType;
		private String downPath;
		private String id;
		private String createId;
		/**
		 * Kept as a string; no parsing or format check happens here.
		 */
		private String uploadTime;
		private String id_;

		public String getBucketName() {
			return this.bucketName;
		}

		public String getContentType() {
			return this.contentType;
		}

		public String getCreateId() {
			return this.createId;
		}

		public String getDownPath() {
			return this.downPath;
		}

		public String getId() {
			return this.id;
		}

		public String getId_() {
			return this.id_;
		}

		public String getName() {
			return this.name;
		}

		public String getPath() {
			return this.path;
		}

		public String getPostfix() {
			return this.postfix;
		}

		public int getSize() {
			return this.size;
		}

		public EnumEntity.KeyValue getType() {
			return this.type;
		}

		public String getUploadTime() {
			return this.uploadTime;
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

		public void setSize(int size) {
			this.size = size;
		}

		public void setType(EnumEntity.KeyValue type) {
			this.type = type;
		}

		public void setUploadTime(String uploadTime) {
			this.uploadTime = uploadTime;
		}
	}

	public static final String CERTIFICATION_STATUS_FAILED = "FAILED";
	public static final String CERTIFICATION_STATUS_UNAUTHORIZED = "UNAUTHORIZED";
	public static final String CERTIFICATION_STATUS_AUTHENTICATED = "AUTHENTICATED";
	public static final String CERTIFICATION_STATUS_INREVIEW = "INREVIEW";

	/**
	 * Starts false and changes only through the three-argument constructor or setSelect.
	 */
	private boolean select = false;


	/**
	 * Leaves every reference null, every int 0 and select false.
	 */
	public Company() {}

	/**
	 * Sets only name, empNum and select; for example new Company(name, 3, true) leaves address,
	 * codes and lists null.
	 */
	public Company(String name,int empNum,boolean select){
		this.name=name;
		this.empNum=empNum;
		this.select=select;
	}

	/**
	 * Sets only name and address, so select stays false and empNum 0.
	 */
	public Company(String name,AddressEntity address){
		this.name=name;
		this.address=address;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public AddressEntity getAddress() {
		return this.address;
	}

	/**
	 * Null rather than an exception when address is unset: the NullPointerException from
	 * getAddress().getDetails() is caught and dropped, as is any other exception getDetails
	 * raises.
	 */
	public String getAddressDetails() {
		String addressDetails = null;
		try {
			addressDetails = getAddress().getDetails();
		} catch (Exception e) {
		}
		return addressDetails;
	}

	public EnumEntity.KeyValue getCertificationStatus() {
		return this.certificationStatus;
	}

	public String getCmpCode() {
		return this.cmpCode;
	}

	public String getCode() {
		return this.code;
	}

	public Account getContactPerson() {
		return this.contactPerson;
	}

	public String getContactPersonMobile() {
		return this.contactPersonMobile;
	}

	public String getContactPersonName() {
		return this.contactPersonName;
	}

	public String getCreateUserId() {
		return this.createUserId;
	}

	public List<Credential> getCredentials() {
		return this.credentials;
	}

	public String getDescription() {
		return this.description;
	}

	public String getEmail() {
		return this.email;
	}

	public int getEmpNum() {
		return this.empNum;
	}

	public int getEmpNumsCounter() {
		return this.empNumsCounter;
	}

	public String getFullName() {
		return this.fullName;
	}

	public String getId() {
		return this.id;
	}

	public String getId_() {
		return this.id_;
	}

	public String getIndustry() {
		return this.industry;
	}

	public String getLicense() {
		return this.license;
	}

	public String getLogo() {
		return this.logo;
	}

	public String getName() {
		return this.name;
	}

	public EnumEntity.KeyValue getNature() {
		return this.nature;
	}

	/**
	 * Same pattern as getAddressDetails: null when nature is unset or getValue throws, otherwise
	 * the pair's value.
	 */
	public String getNatureValue() {
		String natureValue = null;
		try {
			natureValue = getNature().getValue();
		} catch (Exception e) {
		}
		return natureValue;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getPriIndustry() {
		return this.priIndustry;
	}

	public String getSecIndustry() {
		return this.secIndustry;
	}

	public String getWebsite() {
		return this.website;
	}

	public List<WorkTimeEntity> getWorkTimeSet() {
		return this.workTimeSet;
	}

	public void setAddress(AddressEntity address) {
		this.address = address;
	}

	public void setCertificationStatus(EnumEntity.KeyValue certificationStatus) {
		this.certificationStatus = certificationStatus;
	}

	public void setCmpCode(String cmpCode) {
		this.cmpCode = cmpCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setContactPerson(Account contactPerson) {
		this.contactPerson = contactPerson;
	}

	public void setContactPersonMobile(String contactPersonMobile) {
		this.contactPersonMobile = contactPersonMobile;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public void setCredentials(List<Credential> credentials) {
		this.credentials = credentials;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmpNum(int empNum) {
		this.empNum = empNum;
	}

	public void setEmpNumsCounter(int empNumsCounter) {
		this.empNumsCounter = empNumsCounter;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setId_(String id_) {
		this.id_ = id_;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNature(EnumEntity.KeyValue nature) {
		this.nature = nature;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPriIndustry(String priIndustry) {
		this.priIndustry = priIndustry;
	}

	public void setSecIndustry(String secIndustry) {
		this.secIndustry = secIndustry;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setWorkTimeSet(List<WorkTimeEntity> workTimeSet) {
		this.workTimeSet = workTimeSet;
	}
}
