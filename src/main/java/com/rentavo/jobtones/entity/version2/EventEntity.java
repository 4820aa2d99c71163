/*
 * Carries a completion flag with an optional message; when not given, isComplete defaults to false
 * and msg to null, and nothing else is stored.
 */
package com.rentavo.jobtones.entity.version2;

public class EventEntity {
    private boolean isComplete;
    private String msg;

    public EventEntity() {
    }

    public EventEntity(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public EventEntity(boolean isComplete, String msg) {
        this.isComplete = isComplete;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
