/*
 * Holds the option lists for many selectable categories, each a List of KeyValue pairs, and
 * resolves a category key string to the matching list. Every list starts null and is set only
 * through its setter; nothing here checks the list handed in. getListForKey is the one path from a
 * key to a list, and it compares the key against the values of CategoryEnum constants. The nested
 * KeyValue type is the element of every list and is also the parent of UserSettingEntity.
 */
package com.rentavo.jobtones.entity;

import com.rentavo.jobtones.common.CategoryEnum;

import java.util.List;

public class EnumEntity extends BaseEntity {

	private static final long serialVersionUID = 1023341341206409651L;
	/**
	 * Each list field stays null until its setter runs, so a caller reading a list that was never
	 * set gets null rather than an empty list.
	 */
	private List<KeyValue> accountType;
	private List<KeyValue> applySubType;
	private List<KeyValue> avatar;
	private List<KeyValue> birth;
	private List<KeyValue> companyScale;
	private List<KeyValue> country;
	private List<KeyValue> device;
	private List<KeyValue> employeeStatus;
	private List<KeyValue> householdRegisterType;
	private List<KeyValue> industry;
	private List<KeyValue> logo;
	private List<KeyValue> marriage;
	private List<KeyValue> messageType;
	private List<KeyValue> moneyUnits;
	private List<KeyValue> nation;
	private List<KeyValue> nature;
	private List<KeyValue> politics;
	private List<KeyValue> sex;
	private List<KeyValue> signinType;
	private List<KeyValue> whether;

	public List<KeyValue> getAccountType() {
		return accountType;
	}

	public List<KeyValue> getApplySubType() {
		return applySubType;
	}

	public List<KeyValue> getAvatar() {
		return avatar;
	}

	public List<KeyValue> getBirth() {
		return birth;
	}

	public List<KeyValue> getCompanyScale() {
		return companyScale;
	}

	public List<KeyValue> getCountry() {
		return country;
	}

	public List<KeyValue> getDevice() {
		return device;
	}

	public List<KeyValue> getEmployeeStatus() {
		return employeeStatus;
	}

	public List<KeyValue> getHouseholdRegisterType() {
		return householdRegisterType;
	}

	public List<KeyValue> getIndustry() {
		return industry;
	}

	/**
	 * Walks a chain of conditionals in a fixed order, comparing key with the value of one
	 * CategoryEnum constant at a time and returning the list for the first match. For example, a
	 * key equal to CategoryEnum.SEX.getValue() fails the NATION and DEVICE tests and returns
	 * getSex(). COMPANY_NATURE returns the nature list. A null or unknown key falls through to
	 * null. The avatar, companyScale, employeeStatus, industry, logo, messageType, signinType and
	 * whether lists cannot be reached this way. Callers must null-check the result, which is also
	 * null when the matched list was never set.
	 */
	public List<KeyValue> getListForKey(String key) {
		return CategoryEnum.NATION.getValue().equals(key) ? this.getNation()
				: CategoryEnum.DEVICE.getValue().equals(key) ? this.getDevice()
						: CategoryEnum.SEX.getValue().equals(key) ? this.getSex()
								: CategoryEnum.COUNTRY.getValue().equals(key) ? this.getCountry()
										: CategoryEnum.MONEYUNITS.getValue().equals(key) ? this.getMoneyUnits()
												: CategoryEnum.POLITICS.getValue().equals(key) ? this.getPolitics()
														: CategoryEnum.ACCOUNTTYPE.getValue().equals(key) ? this.getAccountType()
																: CategoryEnum.MARRIAGE.getValue().equals(key) ? this.getMarriage()
																		: CategoryEnum.HOUSE_HOLD_REGISTER_TYPE.getValue().equals(key) ? this
																				.getHouseholdRegisterType()
																				: CategoryEnum.BIRTH
																						.getValue().equals(key) ? this.getBirth()
																						: CategoryEnum.COMPANY_NATURE
																								.getValue().equals(key) ? this
																								.getNature() : CategoryEnum.APPLY_SUB_TYPE
																								.getValue()
																								.equals(key) ? this
																								.getApplySubType()
																								: null;
	}

	public List<KeyValue> getLogo() {
		return logo;
	}

	public List<KeyValue> getMarriage() {
		return marriage;
	}

	public List<KeyValue> getMessageType() {
		return messageType;
	}

	public List<KeyValue> getMoneyUnits() {
		return moneyUnits;
	}

	public List<KeyValue> getNation() {
		return nation;
	}

	public List<KeyValue> getNature() {
		return nature;
	}

	public List<KeyValue> getPolitics() {
		return politics;
	}

	public List<KeyValue> getSex() {
		return sex;
	}

	public List<KeyValue> getSigninType() {
		return signinType;
	}

	public List<KeyValue> getWhether() {
		return whether;
	}

	public void setAccountType(List<KeyValue> accountType) {
		this.accountType = accountType;
	}

	public void setApplySubType(List<KeyValue> applySubType) {
		this.applySubType = applySubType;
	}

	public void setAvatar(List<KeyValue> avatar) {
		this.avatar = avatar;
	}

	public void setBirth(List<KeyValue> birth) {
		this.birth = birth;
	}

	public void setCompanyScale(List<KeyValue> companyScale) {
		this.companyScale = companyScale;
	}

	public void setCountry(List<KeyValue> country) {
		this.country = country;
	}

	public void setDevice(List<KeyValue> device) {
		this.device = device;
	}

	public void setEmployeeStatus(List<KeyValue> employeeStatus) {
		this.employeeStatus = employeeStatus;
	}

	public void setHouseholdRegisterType(List<KeyValue> householdRegisterType) {
		this.householdRegisterType = householdRegisterType;
	}

	public void setIndustry(List<KeyValue> industry) {
		this.industry = industry;
	}

	public void setLogo(List<KeyValue> logo) {
		this.logo = logo;
	}

	public void setMarriage(List<KeyValue> marriage) {
		this.marriage = marriage;
	}

	public void setMessageType(List<KeyValue> messageType) {
		this.messageType = messageType;
	}

	public void setMoneyUnits(List<KeyValue> moneyUnits) {
		this.moneyUnits = moneyUnits;
	}

	public void setNation(List<KeyValue> nation) {
		this.nation = nation;
	}

	public void setNature(List<KeyValue> nature) {
		this.nature = nature;
	}

	public void setPolitics(List<KeyValue> politics) {
		this.politics = politics;
	}

	public void setSex(List<KeyValue> sex) {
		this.sex = sex;
	}

	public void setSigninType(List<KeyValue> signinType) {
		this.signinType = signinType;
	}

	public void setWhether(List<KeyValue> whether) {
		this.whether = whether;
	}

	/**
	 * One option of a list: a pair of name and value strings plus a select flag. Both constructors
	 * leave select false, and the no-argument one also leaves both strings null, so those values
	 * change only through the setters.
	 */
	public static class KeyValue extends BaseEntity {
		private static final long serialVersionUID = 735375972096968846L;
		private String name;
		private boolean select;
		private String value;

		public KeyValue() {

		}

		public KeyValue(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		/**
		 * select is a plain flag with no link to the list that holds the entry, so setting it on
		 * one entry does not clear it on any other.
		 */
		public boolean isSelect() {
			return select;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}
}
