/*
 * Lists the five sign kinds: regular and overtime start and end, plus OUTSIGNIN, each with a
 * Chinese label.
 */
package com.rentavo.jobtones.common.type;

/**
 * <h1>签到签出</h1>
 */
public enum SignTypeEnum {
    UP("上班"),
    DOWN("下班"),
    OVERTIMEUP("加班上班"),
    OVERTIMEDOWN("加班下班"),
    OUTSIGNIN("外勤");

    private String label;
    SignTypeEnum(String label){
        this.label = label;
    }
}
