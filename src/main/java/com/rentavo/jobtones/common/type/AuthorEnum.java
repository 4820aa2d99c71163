package com.rentavo.jobtones.common.type;

/**
 * The order runs from creator through admin and HR to an ordinary user. Code using ordinal()
 * depends on it.
 */
public enum AuthorEnum {
    ROLE_COMPANY_SP, //公司创建人
    COMPANY_ADMIN,  //公司管理员
    COMPANY_HR, //公司人力资源
    USER  //普通员工所使用
}
