/*
 * Holds one user's account and profile as a serializable bean: login and contact strings, links to
 * a company and an employee, three status flags, and personal records such as gender, nation and
 * marriage stored as EnumEntity.KeyValue pairs. compareTo orders accounts by their key string,
 * with "#" placed before ordinary keys and "@" after them. Each KeyValue field has a get...Value
 * companion that reads the pair's value and returns null when the pair is missing. getName and
 * getDomicileAddress replace a null field with a fallback. JSON output comes from the inherited
 * toJsonString.
 */
package com.rentavo.jobtones.entity;

public class Account extends BaseEntity implements Comparable<Account> {
	/**
	 * Fixed version for Java serialization; changing it makes Account streams written before the
	 * change fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2900786905670797566L;
	private String id_;
	private String username;
	private String email;
	private String mobile;
	private String name;
	private String cname;
	private EnumEntity.KeyValue nation;
	private String avatar;
	private EnumEntity.KeyValue type;
	private EnumEntity.KeyValue gender;
	private EnumEntity.KeyValue birth;
	private String birthday;
	private Company company;
	private String companyAddress;
	private String companyName;
	private String companyCode;
	private String registerDate;
	private String pushkey;
	/**
	 * Sort key read by compareTo; it must be non-null on every Account that gets compared.
	 */
	private String key;
	/**
	 * These three primitive flags start as false, so a new Account reports itself expired, locked
	 * and with expired credentials until each setter sets it to true.
	 */
	private boolean accountNonExpired;
	private boolean accountNonLocked;
	private boolean credentialsNonExpired;
	private String gestures;
	private AccountDetails details;
	private Employee employee;
	private String department;
	private EnumEntity.KeyValue country;//国籍
	private EnumEntity.KeyValue marriage;//婚姻状况
	private EnumEntity.KeyValue politics;//政治面貌
	private EnumEntity.KeyValue householdRegisterType;//户籍类型
	private String householdAddress;//户籍地址
	private String domicileAddress;//居住地址
	
	public Account() {
		super();
	}

	/**
	 * Sets only id_; all other references stay null and the flags stay false.
	 */
	public Account(String id_) {
		super();
		this.id_ = id_;
	}


	/**
	 * Equal keys give 0. Else when this key is "#" or the other's is "@", the result is -1. When
	 * the other's is "#" or this key is "@", it is 1. Otherwise keys compare as plain strings, so
	 * "A" sorts before "B".
	 */
	@Override
	public int compareTo(Account o) {

		// Equal keys, "@" and "@" or "#" and "#" too, are equal.
		if(this.getKey().equals(o.getKey())){
			return 0;
		}
		// Only different keys reach this test. Trace: this "A" against o "@" fails it and returns
		// -1, and this "#" against o "B" fails it too, so "#" sorts first and "@" sorts last.
		if(!o.getKey().equals("@") && !this.getKey().equals("#")){
			// Here this is not "#" and o is not "@". Trace: this "@" against o "B" fails and
			// returns 1, as does this "C" against o "#".
			if(!o.getKey().equals("#") && !this.getKey().equals("@")){
				// String.compareTo orders by UTF-16 code units and is case-sensitive, so "a" sorts
				// after "Z".
				return this.getKey().compareTo(o.getKey());
			}
			return 1;
		}

		return -1;
	}

	public String getAvatar() {
		return avatar;
	}

	public EnumEntity.KeyValue getBirth() {
		return birth;
	}

	public String getBirthValue(){
		// If getBirth() is null, getValue throws NullPointerException, which the catch swallows,
		// so temp stays null; any other exception from getValue ends the same way. The other
		// get...Value methods below repeat this pattern for their own fields.
		String temp=null;
		try {
			temp=getBirth().getValue();
		}catch (Exception e){
			// unset value yields null
		}
		return temp;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCname() {
		return cname;
	}

	public Company getCompany() {
		return company;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public EnumEntity.KeyValue getCountry() {
		return country;
	}

	public String getCountryValue(){
		String temp=null;
		try {
			temp=getCountry().getValue();
		}catch (Exception e){
			// unset value yields null
		}
		return temp;
	}

	public String getDepartment() {
		return department;
	}

	public AccountDetails getDetails() {
		return details;
	}


	public String getDomicileAddress() {
		// Substitutes the fixed label "未设置" for null, so this getter never returns null, though an
		// empty string passes through unchanged.
		return domicileAddress==null?"未设置":domicileAddress;
	}


	public String getEmail() {
		return email;
	}

	public Employee getEmployee() {
		return employee;
	}

	public EnumEntity.KeyValue getGender() {
		return gender;
	}

	public String getGenderValue(){
		String temp=null;
		try {
			temp=getGender().getValue();
		}catch (Exception e){
			// unset value yields null
		}
		return temp;
	}

	public String getGestures() {
		return gestures;
	}

	public String getHouseholdAddress() {
		return householdAddress;
	}

	public EnumEntity.KeyValue getHouseholdRegisterType() {
		return householdRegisterType;
	}

	public String getHouseholdRegisterTypeValue(){
		String temp=null;
		try {
			temp=getHouseholdRegisterType().getValue();
		}catch (Exception e){
			// unset value yields null
		}
		return temp;
	}

	public String getId_() {
		return id_;
	}

	public String getKey() {
		return key;
	}

	public EnumEntity.KeyValue getMarriage() {
		return marriage;
	}

	public String getMarriageValue(){
		String temp=null;
		try {
			temp=getMarriage().getValue();
		}catch (Exception e){
			// unset value yields null
		}
		return temp;
	}

	public String getMobile() {
		return mobile;
	}


	public String getName() {
		// Falls back to username when name is null and returns null only when both are null; an
		// empty name is returned as is.
		return name==null?getUsername():name;
	}


	public EnumEntity.KeyValue getNation() {
		return nation;
	}

	public String getNationValue(){
		String temp=null;
		try {
			temp=getNation().getValue();
		}catch (Exception e){
			// unset value yields null
		}
		return temp;
	}

	public EnumEntity.KeyValue getPolitics() {
		return politics;
	}

	public String getPoliticsValue(){
		String temp=null;
		try {
			temp=getPolitics().getValue();
		}catch (Exception e){
			// unset value yields null
		}
		return temp;
	}

	public String getPushkey() {
		return pushkey;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public EnumEntity.KeyValue getType() {
		return type;
	}

	public String getTypeValue(){
		String temp=null;
		try {
			temp=getType().getValue();
		}catch (Exception e){
			// unset value yields null
		}
		return temp;
	}

	public String getUsername() {
		return username;
	}

	public boolean isAccountNonExpired() {
		return accountNonExpired;
	}

	

	public boolean isAccountNonLocked() {
		return accountNonLocked;
	}

	

	public boolean isCredentialsNonExpired() {
		return credentialsNonExpired;
	}

	public void setAccountNonExpired(boolean accountNonExpired) {
		this.accountNonExpired = accountNonExpired;
	}

	public void setAccountNonLocked(boolean accountNonLocked) {
		this.accountNonLocked = accountNonLocked;
	}

	

	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirth(EnumEntity.KeyValue birth) {
		this.birth = birth;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCountry(EnumEntity.KeyValue country) {
		this.country = country;
	}

	public void setCredentialsNonExpired(boolean credentialsNonExpired) {
		this.credentialsNonExpired = credentialsNonExpired;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setDetails(AccountDetails details) {
		this.details = details;
	}

	public void setDomicileAddress(String domicileAddress) {
		this.domicileAddress = domicileAddress;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public void setGender(EnumEntity.KeyValue gender) {
		this.gender = gender;
	}

	public void setGestures(String gestures) {
		this.gestures = gestures;
	}

	public void setHouseholdAddress(String householdAddress) {
		this.householdAddress = householdAddress;
	}

	public void setHouseholdRegisterType(EnumEntity.KeyValue householdRegisterType) {
		this.householdRegisterType = householdRegisterType;
	}

	public void setId_(String id_) {
		this.id_ = id_;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMarriage(EnumEntity.KeyValue marriage) {
		this.marriage = marriage;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	public void setNation(EnumEntity.KeyValue nation) {
		this.nation = nation;
	}

	public void setPolitics(EnumEntity.KeyValue politics) {
		this.politics = politics;
	}

	public void setPushkey(String pushkey) {
		this.pushkey = pushkey;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public void setType(EnumEntity.KeyValue type) {
		this.type = type;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
