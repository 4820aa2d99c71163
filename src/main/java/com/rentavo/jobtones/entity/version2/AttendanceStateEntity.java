/*
 * Holds a day's sign-in state: the date string, a sign-in count and a flag for the last sign-in.
 * Unlike AttendanceEntity it does not extend BaseEntity.
 */
package com.rentavo.jobtones.entity.version2;

public class AttendanceStateEntity {
    private String lastSigninflg;
    private String yyyymmdd;
    /**
     * Starts at 0 in a new instance, since no constructor sets it.
     */
    private int signinNum;//0次 1次，2次……

    public String getLastSigninflg() {
        return lastSigninflg;
    }

    public int getSigninNum() {
        return signinNum;
    }

    public String getYyyymmdd() {
        return yyyymmdd;
    }

    public void setLastSigninflg(String lastSigninflg) {
        this.lastSigninflg = lastSigninflg;
    }

    public void setSigninNum(int signinNum) {
        this.signinNum = signinNum;
    }

    public void setYyyymmdd(String yyyymmdd) {
        this.yyyymmdd = yyyymmdd;
    }
}
