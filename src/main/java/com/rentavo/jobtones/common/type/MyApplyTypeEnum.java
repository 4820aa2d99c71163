/*
 * Lists the four request types a user can file, each with a Chinese label.
 */
package com.rentavo.jobtones.common.type;

/**
 * 我要办理类型
 */
public enum MyApplyTypeEnum {
    LEAVE("请假"),
    OVERTIME("加班"),
    REIMBURSEMENT("报销"),
    ARTICLECLAIM("物品申领");
    private String label;

    MyApplyTypeEnum(String label) {
        this.label = label;
    }
}
