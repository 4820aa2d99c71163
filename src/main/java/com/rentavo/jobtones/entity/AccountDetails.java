/*
 * Carries a person's detailed record as plain strings: emergency contact and relation, residence
 * and household registration, housing fund account, family phone, nation and nationality, ID
 * document type and number, contact data, name, sex, birthplace, birthday, marriage and politics.
 * Each accessor only stores or returns its field, with no parsing, defaults or checks, so null and
 * empty values pass through unchanged. Account links one instance through its details field and
 * also holds several of the same attributes itself as EnumEntity.KeyValue pairs.
 */
package com.rentavo.jobtones.entity;

public class AccountDetails extends BaseEntity {
	/**
	 * Fixed Java serialization version; changing it breaks reading AccountDetails streams written
	 * before the change.
	 */
	private static final long serialVersionUID = -8845230367937215079L;
	private String exigenceuser;//紧急联系人
	private String exigencemang;//紧急联系人关系
	private String exigencetel;//紧急联系人电话
	private String domicile;//居住地址
	private String hklocation;//户籍地址
	/**
	 * Household type is free text here, not the KeyValue pair Account uses for its
	 * householdRegisterType.
	 */
	private String hktype;//户籍类型
	private String gjjcode;//公积金账号
	private String familytel;//家庭电话号码
	private String nation;//民族
	private String nationality;//国籍
	private String codeno;//证件号码
	private String codetype;//证件类型
	private String email;//邮箱
	private String mobile;//手机号码
	/**
	 * Held as a string, and nothing in this class ties it to Account.id_.
	 */
	private String id;//key
	private String uname;//姓名
	private String usex;//性别
	private String birth;//出生地
	/**
	 * Unlike birth, which its field comment marks as the birthplace, this holds the birthday text
	 * in whatever format the setter receives.
	 */
	private String birthday;
	private String marriage;//婚姻状况
	private String politics;//政治面貌
	
	public String getBirth() {
		return birth;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getCodeno() {
		return codeno;
	}
	public String getCodetype() {
		return codetype;
	}
	public String getDomicile() {
		return domicile;
	}
	public String getEmail() {
		return email;
	}
	public String getExigencemang() {
		return exigencemang;
	}
	public String getExigencetel() {
		return exigencetel;
	}
	public String getExigenceuser() {
		return exigenceuser;
	}
	public String getFamilytel() {
		return familytel;
	}
	public String getGjjcode() {
		return gjjcode;
	}
	public String getHklocation() {
		return hklocation;
	}
	public String getHktype() {
		return hktype;
	}
	public String getId() {
		return id;
	}
	public String getMarriage() {
		return marriage;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNation() {
		return nation;
	}
	public String getNationality() {
		return nationality;
	}
	public String getPolitics() {
		return politics;
	}
	public String getUname() {
		return uname;
	}
	public String getUsex() {
		return usex;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCodeno(String codeno) {
		this.codeno = codeno;
	}
	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}
	public void setDomicile(String domicile) {
		this.domicile = domicile;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setExigencemang(String exigencemang) {
		this.exigencemang = exigencemang;
	}
	public void setExigencetel(String exigencetel) {
		this.exigencetel = exigencetel;
	}
	public void setExigenceuser(String exigenceuser) {
		this.exigenceuser = exigenceuser;
	}
	
	public void setFamilytel(String familytel) {
		this.familytel = familytel;
	}
	public void setGjjcode(String gjjcode) {
		this.gjjcode = gjjcode;
	}
	public void setHklocation(String hklocation) {
		this.hklocation = hklocation;
	}
	public void setHktype(String hktype) {
		this.hktype = hktype;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
	public void setPolitics(String politics) {
		this.politics = politics;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setUsex(String usex) {
		this.usex = usex;
	}

}
