/*
 * Holds one pay-stub record as plain fields with getters and setters and no logic of its own:
 * top-level identifiers and amounts, plus six nested static classes that group related values into
 * sub-objects. The Gson annotation on the two "new" fields shows the object is built by Gson from
 * JSON. Under Gson's default naming, each field is filled from the key with the same name, and
 * each sub-object becomes an instance of its nested class. Nothing is computed or checked here, so
 * totals, flags and codes come out of the getters exactly as they went in.
 */
package com.rentavo.jobtones.entity.response;

import com.google.gson.annotations.SerializedName;
import com.rentavo.jobtones.entity.BaseEntity;

/**
 * Every setter replaces only its own field and no value is derived from another, so a caller that
 * changes one amount must update any related total itself.
 */
public class PayStubResp extends BaseEntity {

    /**
     * id and id_ are separate strings with separate accessors; neither is copied into the other,
     * so reading one says nothing about the other.
     */
    private String id;
    private String name;
    private String month;
    private String cmpCode;
    /**
     * Typed as Object, so Gson fills it by the shape of the JSON value: a string stays a String, a
     * number becomes a Double, an object becomes a map and an array becomes a list. JSON null or a
     * missing key leaves it null, so callers must check the runtime type before casting.
     */
    private Object paychgId;
    private String empId;
    private String empCode;
    /**
     * Amounts are primitive doubles, so a key missing from the JSON, or set to null, leaves the
     * field at 0.0. A zero read back cannot tell a real zero from a missing value.
     */
    private double realSalary;
    private double welfare;
    private double otherPay;
    /**
     * Kept as the raw string from the data; nothing here parses or compares it, so any meaning as
     * a flag is left to callers.
     */
    private String tryFlg;
    /**
     * Object-typed sub-records stay null when their key is missing. A chained call such as
     * getCmpOid().getDate() then throws NullPointerException, so check the getter result first.
     */
    private CmpOidBean cmpOid;
    private String id_;
    private String empName;
    private PayListBean payList;
    private AddsubItemsBean addsubItems;
    private CmpPaymentInfoBean cmpPaymentInfo;
    private PerPaymentInfoBean perPaymentInfo;
    private TaxInfoBean taxInfo;
    /**
     * Has the same shape as cmpOid but is a distinct class, so the two values cannot be assigned
     * to each other even though their fields match one for one.
     */
    private EmployeeIdBean employeeId;

    /**
     * Returns the stored nested instance itself, not a copy, so calling its setters changes this
     * record as well.
     */
    public AddsubItemsBean getAddsubItems() {
        return addsubItems;
    }

    public String getCmpCode() {
        return cmpCode;
    }

    public CmpOidBean getCmpOid() {
        return cmpOid;
    }

    public CmpPaymentInfoBean getCmpPaymentInfo() {
        return cmpPaymentInfo;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public EmployeeIdBean getEmployeeId() {
        return employeeId;
    }

    public String getId() {
        return id;
    }

    public String getId_() {
        return id_;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public double getOtherPay() {
        return otherPay;
    }

    public PayListBean getPayList() {
        return payList;
    }

    public Object getPaychgId() {
        return paychgId;
    }

    public PerPaymentInfoBean getPerPaymentInfo() {
        return perPaymentInfo;
    }

    public double getRealSalary() {
        return realSalary;
    }

    public TaxInfoBean getTaxInfo() {
        return taxInfo;
    }

    public String getTryFlg() {
        return tryFlg;
    }

    public double getWelfare() {
        return welfare;
    }

    public void setAddsubItems(AddsubItemsBean addsubItems) {
        this.addsubItems = addsubItems;
    }

    public void setCmpCode(String cmpCode) {
        this.cmpCode = cmpCode;
    }

    public void setCmpOid(CmpOidBean cmpOid) {
        this.cmpOid = cmpOid;
    }

    public void setCmpPaymentInfo(CmpPaymentInfoBean cmpPaymentInfo) {
        this.cmpPaymentInfo = cmpPaymentInfo;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmployeeId(EmployeeIdBean employeeId) {
        this.employeeId = employeeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherPay(double otherPay) {
        this.otherPay = otherPay;
    }

    /**
     * Stores the reference passed in, so later changes made through that bean's own setters are
     * seen through this record too; passing null clears the group and makes getPayList return
     * null.
     */
    public void setPayList(PayListBean payList) {
        this.payList = payList;
    }

    public void setPaychgId(Object paychgId) {
        this.paychgId = paychgId;
    }

    public void setPerPaymentInfo(PerPaymentInfoBean perPaymentInfo) {
        this.perPaymentInfo = perPaymentInfo;
    }

    /**
     * Stores the value as given, with no rounding or range check; a negative amount or NaN is kept
     * and returned unchanged by getRealSalary.
     */
    public void setRealSalary(double realSalary) {
        this.realSalary = realSalary;
    }

    public void setTaxInfo(TaxInfoBean taxInfo) {
        this.taxInfo = taxInfo;
    }

    public void setTryFlg(String tryFlg) {
        this.tryFlg = tryFlg;
    }

    public void setWelfare(double welfare) {
        this.welfare = welfare;
    }

    /**
     * Seven fields read straight from the sub-object. Every time-like member is a String rather
     * than a number or date, so ordering or arithmetic on them needs parsing by the caller.
     */
    public static class CmpOidBean {

        private String timestamp;
        private String date;
        private String timeSecond;
        private String machine;
        private String inc;
        /**
         * "new" is a Java keyword and cannot name a field, so the field is called newX and the
         * annotation binds it to the JSON key "new" for both reading and writing. Renaming the
         * field keeps the binding; removing the annotation would break it.
         */
        @SerializedName("new")
        private boolean newX;
        private String time;

        public String getDate() {
            return date;
        }

        public String getInc() {
            return inc;
        }

        public String getMachine() {
            return machine;
        }

        public String getTime() {
            return time;
        }

        public String getTimeSecond() {
            return timeSecond;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * Uses the "is" prefix of the boolean getter convention; when the key is absent the
         * primitive stays false.
         */
        public boolean isNewX() {
            return newX;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setInc(String inc) {
            this.inc = inc;
        }

        public void setMachine(String machine) {
            this.machine = machine;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimeSecond(String timeSecond) {
            this.timeSecond = timeSecond;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Fifteen amounts in one flat group. paySum is stored alongside the other amounts rather than
     * computed from them. For example, raising basicSalary from 5000 to 5500 with setBasicSalary
     * leaves getPaySum returning the old figure until setPaySum is called.
     */
    public static class PayListBean {

        private double basicSalary;
        private double postSalary;
        private double meritSalary;
        /**
         * Amounts are binary doubles, so a caller adding 0.1 and 0.2 gets 0.30000000000000004. A
         * total computed from the parts may therefore differ slightly from this stored value even
         * when the data agree.
         */
        private double paySum;
        private double trainSubsidy;
        private double communitSubsidy;
        private double bonus;
        private double holidaySubsidy;
        private double clothSubsidy;
        private double housSubsidy;
        private double trafficSubsidy;
        private double tradeSubsidy;
        private double mealSubsidy;
        private double hightempSubsidy;
        private double allowance;

        public double getAllowance() {
            return allowance;
        }

        public double getBasicSalary() {
            return basicSalary;
        }

        public double getBonus() {
            return bonus;
        }

        public double getClothSubsidy() {
            return clothSubsidy;
        }

        public double getCommunitSubsidy() {
            return communitSubsidy;
        }

        public double getHightempSubsidy() {
            return hightempSubsidy;
        }

        public double getHolidaySubsidy() {
            return holidaySubsidy;
        }

        public double getHousSubsidy() {
            return housSubsidy;
        }

        public double getMealSubsidy() {
            return mealSubsidy;
        }

        public double getMeritSalary() {
            return meritSalary;
        }

        public double getPaySum() {
            return paySum;
        }

        public double getPostSalary() {
            return postSalary;
        }

        public double getTradeSubsidy() {
            return tradeSubsidy;
        }

        public double getTrafficSubsidy() {
            return trafficSubsidy;
        }

        public double getTrainSubsidy() {
            return trainSubsidy;
        }

        public void setAllowance(double allowance) {
            this.allowance = allowance;
        }

        public void setBasicSalary(double basicSalary) {
            this.basicSalary = basicSalary;
        }

        public void setBonus(double bonus) {
            this.bonus = bonus;
        }

        public void setClothSubsidy(double clothSubsidy) {
            this.clothSubsidy = clothSubsidy;
        }

        public void setCommunitSubsidy(double communitSubsidy) {
            this.communitSubsidy = communitSubsidy;
        }

        public void setHightempSubsidy(double hightempSubsidy) {
            this.hightempSubsidy = hightempSubsidy;
        }

        public void setHolidaySubsidy(double holidaySubsidy) {
            this.holidaySubsidy = holidaySubsidy;
        }

        public void setHousSubsidy(double housSubsidy) {
            this.housSubsidy = housSubsidy;
        }

        public void setMealSubsidy(double mealSubsidy) {
            this.mealSubsidy = mealSubsidy;
        }

        public void setMeritSalary(double meritSalary) {
            this.meritSalary = meritSalary;
        }

        public void setPaySum(double paySum) {
            this.paySum = paySum;
        }

        public void setPostSalary(double postSalary) {
            this.postSalary = postSalary;
        }

        public void setTradeSubsidy(double tradeSubsidy) {
            this.tradeSubsidy = tradeSubsidy;
        }

        public void setTrafficSubsidy(double trafficSubsidy) {
            this.trafficSubsidy = trafficSubsidy;
        }

        public void setTrainSubsidy(double trainSubsidy) {
            this.trainSubsidy = trainSubsidy;
        }
    }

    /**
     * Seven adjustment amounts with no total field, so any net figure has to be worked out by the
     * caller. Values are stored as received, so nothing here decides whether a field adds to or
     * subtracts from pay.
     */
    public static class AddsubItemsBean {

        private double overtimePay;
        private double holidayRed;
        private double absenteeismRed;
        /**
         * others1 to others4 are four fixed slots rather than a collection. Adding a fifth needs a
         * new field plus its accessors, and until then Gson ignores a JSON key that has no
         * matching field.
         */
        private double others1;
        private double others2;
        private double others3;
        private double others4;

        public double getAbsenteeismRed() {
            return absenteeismRed;
        }

        public double getHolidayRed() {
            return holidayRed;
        }

        public double getOthers1() {
            return others1;
        }

        public double getOthers2() {
            return others2;
        }

        public double getOthers3() {
            return others3;
        }

        public double getOthers4() {
            return others4;
        }

        public double getOvertimePay() {
            return overtimePay;
        }

        public void setAbsenteeismRed(double absenteeismRed) {
            this.absenteeismRed = absenteeismRed;
        }

        public void setHolidayRed(double holidayRed) {
            this.holidayRed = holidayRed;
        }

        public void setOthers1(double others1) {
            this.others1 = others1;
        }

        public void setOthers2(double others2) {
            this.others2 = others2;
        }

        public void setOthers3(double others3) {
            this.others3 = others3;
        }

        public void setOthers4(double others4) {
            this.others4 = others4;
        }

        public void setOvertimePay(double overtimePay) {
            this.overtimePay = overtimePay;
        }
    }

    /**
     * Nine employer-side amounts whose names mirror PerPaymentInfoBean, with a cmp prefix in place
     * of per. Code handling both sides can pair getCmpMedical with getPerMedical and so on.
     */
    public static class CmpPaymentInfoBean {

        private double cmpAccumulation;
        private double cmpHandicSec;
        private double cmpAnnuities;
        private double cmpIdleness;
        private double cmpBaby;
        private double cmpCompo;
        private double cmpMedical;
        /**
         * Like paySum, this total is only stored; the setters for the eight other fields do not
         * touch it.
         */
        private double cmpPaymentSum;
        private double cmpAddAccumulation;

        public double getCmpAccumulation() {
            return cmpAccumulation;
        }

        public double getCmpAddAccumulation() {
            return cmpAddAccumulation;
        }

        public double getCmpAnnuities() {
            return cmpAnnuities;
        }

        public double getCmpBaby() {
            return cmpBaby;
        }

        public double getCmpCompo() {
            return cmpCompo;
        }

        public double getCmpHandicSec() {
            return cmpHandicSec;
        }

        public double getCmpIdleness() {
            return cmpIdleness;
        }

        public double getCmpMedical() {
            return cmpMedical;
        }

        public double getCmpPaymentSum() {
            return cmpPaymentSum;
        }

        public void setCmpAccumulation(double cmpAccumulation) {
            this.cmpAccumulation = cmpAccumulation;
        }

        public void setCmpAddAccumulation(double cmpAddAccumulation) {
            this.cmpAddAccumulation = cmpAddAccumulation;
        }

        public void setCmpAnnuities(double cmpAnnuities) {
            this.cmpAnnuities = cmpAnnuities;
        }

        public void setCmpBaby(double cmpBaby) {
            this.cmpBaby = cmpBaby;
        }

        public void setCmpCompo(double cmpCompo) {
            this.cmpCompo = cmpCompo;
        }

        public void setCmpHandicSec(double cmpHandicSec) {
            this.cmpHandicSec = cmpHandicSec;
        }

        public void setCmpIdleness(double cmpIdleness) {
            this.cmpIdleness = cmpIdleness;
        }

        public void setCmpMedical(double cmpMedical) {
            this.cmpMedical = cmpMedical;
        }

        public void setCmpPaymentSum(double cmpPaymentSum) {
            this.cmpPaymentSum = cmpPaymentSum;
        }
    }

    /**
     * Employee-side counterpart with the same nine names under a per prefix. The field order
     * differs from CmpPaymentInfoBean, which does not matter to Gson because keys are matched by
     * name.
     */
    public static class PerPaymentInfoBean {

        private double perAddAccumulation;
        private double perAccumulation;
        private double perHandicSec;
        private double perAnnuities;
        private double perIdleness;
        private double perBaby;
        private double perCompo;
        private double perMedical;
        /**
         * Independent of the eight amounts above, so a sum computed by a caller can differ from
         * this stored value, both because of the data and because of double rounding.
         */
        private double perPaymentSum;

        public double getPerAccumulation() {
            return perAccumulation;
        }

        public double getPerAddAccumulation() {
            return perAddAccumulation;
        }

        public double getPerAnnuities() {
            return perAnnuities;
        }

        public double getPerBaby() {
            return perBaby;
        }

        public double getPerCompo() {
            return perCompo;
        }

        public double getPerHandicSec() {
            return perHandicSec;
        }

        public double getPerIdleness() {
            return perIdleness;
        }

        public double getPerMedical() {
            return perMedical;
        }

        public double getPerPaymentSum() {
            return perPaymentSum;
        }

        public void setPerAccumulation(double perAccumulation) {
            this.perAccumulation = perAccumulation;
        }

        public void setPerAddAccumulation(double perAddAccumulation) {
            this.perAddAccumulation = perAddAccumulation;
        }

        public void setPerAnnuities(double perAnnuities) {
            this.perAnnuities = perAnnuities;
        }

        public void setPerBaby(double perBaby) {
            this.perBaby = perBaby;
        }

        public void setPerCompo(double perCompo) {
            this.perCompo = perCompo;
        }

        public void setPerHandicSec(double perHandicSec) {
            this.perHandicSec = perHandicSec;
        }

        public void setPerIdleness(double perIdleness) {
            this.perIdleness = perIdleness;
        }

        public void setPerMedical(double perMedical) {
            this.perMedical = perMedical;
        }

        public void setPerPaymentSum(double perPaymentSum) {
            this.perPaymentSum = perPaymentSum;
        }
    }

    /**
     * Only two amounts. Nothing here links perIncomeTax to taxableWage, so the tax figure is never
     * derived from or checked against the wage.
     */
    public static class TaxInfoBean {

        private double perIncomeTax;
        private double taxableWage;

        public double getPerIncomeTax() {
            return perIncomeTax;
        }

        public double getTaxableWage() {
            return taxableWage;
        }

        public void setPerIncomeTax(double perIncomeTax) {
            this.perIncomeTax = perIncomeTax;
        }

        public void setTaxableWage(double taxableWage) {
            this.taxableWage = taxableWage;
        }
    }

    /**
     * Matches CmpOidBean in every field and accessor but is a separate class, so a change to one
     * class does not carry over to the other.
     */
    public static class EmployeeIdBean {

        private String timestamp;
        private String date;
        private String timeSecond;
        private String machine;
        private String inc;
        /**
         * Same keyword mapping as in CmpOidBean: the JSON key "new" binds to newX, which stays
         * false when the key is absent.
         */
        @SerializedName("new")
        private boolean newX;
        private String time;

        public String getDate() {
            return date;
        }

        public String getInc() {
            return inc;
        }

        public String getMachine() {
            return machine;
        }

        public String getTime() {
            return time;
        }

        public String getTimeSecond() {
            return timeSecond;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public boolean isNewX() {
            return newX;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setInc(String inc) {
            this.inc = inc;
        }

        public void setMachine(String machine) {
            this.machine = machine;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimeSecond(String timeSecond) {
            this.timeSecond = timeSecond;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
