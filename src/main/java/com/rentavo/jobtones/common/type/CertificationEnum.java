/*
 * Lists the four certification states, each with a Chinese label that getLabel returns for
 * display.
 */
package com.rentavo.jobtones.common.type;

/**
 * 认证
 */
public enum CertificationEnum {

    UNAUTHORIZED("未认证"),
    INREVIEW("审核中"),
    FAILED("未通过"),
    AUTHENTICATED("已认证");
    private String label;
    CertificationEnum(String label){
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
