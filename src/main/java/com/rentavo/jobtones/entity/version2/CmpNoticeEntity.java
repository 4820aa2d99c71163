/*
 * Represents a company notice with its title, content and send time, the sender and receiver
 * names, the company name, and three nested identifier objects for receiver, sender and company.
 * Each nested class repeats the same seven fields, including a boolean read from the JSON key
 * "new" through Gson's SerializedName annotation, because new is a reserved word in Java and
 * cannot be a field name. The outer class only stores and returns references; nested objects are
 * neither created nor copied here, so an unset one reads as null.
 */
package com.rentavo.jobtones.entity.version2;

import com.google.gson.annotations.SerializedName;
import com.rentavo.jobtones.entity.BaseEntity;

public class CmpNoticeEntity extends BaseEntity {
    private String content;
    private String title;
    /**
     * Kept as text without any format check.
     */
    private String sendTime;
    private String receiverEmpName;
    /**
     * Receiver, sender and company each have their own nested type even though the field lists
     * match, so a value of one type cannot be assigned to another of these fields without copying
     * its fields across.
     */
    private ReceiverEmpOidBean receiverEmpOid;
    private String senderEmpName;
    private SenderEmpOidBean senderEmpOid;
    private String cmpName;
    private CmpOidBean cmpOid;
    /**
     * id and id_ are independent; each has its own getter and setter.
     */
    private String id;
    private String id_;

    public String getCmpName() {
        return cmpName;
    }

    public CmpOidBean getCmpOid() {
        return cmpOid;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getId_() {
        return id_;
    }

    public String getReceiverEmpName() {
        return receiverEmpName;
    }

    public ReceiverEmpOidBean getReceiverEmpOid() {
        return receiverEmpOid;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSenderEmpName() {
        return senderEmpName;
    }

    public SenderEmpOidBean getSenderEmpOid() {
        return senderEmpOid;
    }

    public String getTitle() {
        return title;
    }

    public void setCmpName(String cmpName) {
        this.cmpName = cmpName;
    }

    /**
     * Stores the given object directly, so later changes to it show through getCmpOid.
     */
    public void setCmpOid(CmpOidBean cmpOid) {
        this.cmpOid = cmpOid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setReceiverEmpName(String receiverEmpName) {
        this.receiverEmpName = receiverEmpName;
    }

    public void setReceiverEmpOid(ReceiverEmpOidBean receiverEmpOid) {
        this.receiverEmpOid = receiverEmpOid;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSenderEmpName(String senderEmpName) {
        this.senderEmpName = senderEmpName;
    }

    public void setSenderEmpOid(SenderEmpOidBean senderEmpOid) {
        this.senderEmpOid = senderEmpOid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Every field is a string except newX; since no constructor is declared, a new instance has
     * null strings and newX false.
     */
    public static class ReceiverEmpOidBean extends BaseEntity {
        private String date;
        private String inc;
        private String machine;
        /**
         * Gson reads and writes this field under the JSON key "new"; with Gson's default naming
         * and no annotation it would use "newX", and a "new" value in the input would be skipped.
         */
        @SerializedName("new")
        private boolean newX;
        private String time;
        private String timeSecond;
        private String timestamp;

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
         * The accessor is named after the field; Gson maps fields, not accessors, so renaming
         * accessors changes nothing in the JSON.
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
     * Same layout as ReceiverEmpOidBean but declared as a separate class, so a change to one is
     * not picked up by the other.
     */
    public static class SenderEmpOidBean extends BaseEntity {
        private String date;
        private String inc;
        private String machine;
        /**
         * Maps the JSON key "new" onto newX, as in ReceiverEmpOidBean.
         */
        @SerializedName("new")
        private boolean newX;
        private String time;
        private String timeSecond;
        private String timestamp;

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

    /**
     * Third copy of the same field layout, used for the company reference.
     */
    public static class CmpOidBean extends BaseEntity {
        private String date;
        private String inc;
        private String machine;
        /**
         * Same "new"-to-newX mapping as the other two nested classes; a field added to one of them
         * needs adding here too if all three must match.
         */
        @SerializedName("new")
        private boolean newX;
        private String time;
        private String timeSecond;
        private String timestamp;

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
