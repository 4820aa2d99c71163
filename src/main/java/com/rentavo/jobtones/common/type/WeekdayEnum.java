/*
 * Maps weekdays to zero-based indexes, starting at Monday, and to Chinese short names.
 */
package com.rentavo.jobtones.common.type;

/**
 * 星期
 */
public enum WeekdayEnum {

    /**
     * Each index equals the constant's ordinal(), Monday 0 through Sunday 6, unlike
     * java.util.Calendar, where Sunday is 1.
     */
    Monday(0, "周一"),
    Tuesday(1, "周二"),
    Wednesday(2, "周三"),
    Thursday(3, "周四"),
    Friday(4, "周五"),
    Saturday(5, "周六"),
    Sunday(6, "周日");

    WeekdayEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    private int index;
    private String name;

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
