/*
 * Lists the three approval states, each holding a Chinese display label in a private field.
 */
package com.rentavo.jobtones.common.type;

/**
 * 审批状态
 */
public enum ApprovalStateEnum {

    APPROVAL("待审批"),
    DELIVER("审批转交"),
    APPROVE("审批通过");
    private String label;

    ApprovalStateEnum(String label) {
        this.label = label;
    }
}
