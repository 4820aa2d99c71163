/*
 * Enumerates field categories for personal details, company details and application requests, each
 * mapped to a string key returned by getValue.
 */
package com.rentavo.jobtones.common;

/**
 * <h1>类别枚举</h1>
 */
public enum CategoryEnum {
    //个人信息
    BIRTHDAY("birthday"),
    NAME("name"),
    NATION("nation"),
    DEVICE("device"),
    SEX("sex"),
    COUNTRY("country"),
    MONEYUNITS("moneyUnits"),
    POLITICS("politics"),
    ACCOUNTTYPE("accountType"),
    MARRIAGE("marriage"),
    HOUSE_HOLD_REGISTER_TYPE("householdRegisterType"),
    BIRTH("birth"),
    HOUSE_HOLD_ADDRESS("householdAddress"),
    DOMICILE_ADDRESS("domicileAddress"),
    EMPLOYEE_STATUS("employeeStatus"),

    //公司信息
    COMPANY_LOGO("logo"),
    /**
     * Shares the value "name" with NAME, so a lookup by value alone cannot tell the personal name
     * from the company name.
     */
    COMPANY_NAME("name"),
    COMPANY_NATURE("nature"),
    COMPANY_INDUSTRY("industry"),
    COMPANY_LICENSE("license"),
    COMPANY_PHONE("phone"),
    COMPANY_EMAIL("email"),
    COMPANY_DESCRIPTION("description"),

    //应用申请
    APPLY_SUB_TYPE("applySubType");


    private final String value;

    CategoryEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
