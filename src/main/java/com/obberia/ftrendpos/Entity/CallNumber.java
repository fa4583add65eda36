/*
 * Holds one call-number entry; every field has a getter and setter, and no value is validated or
 * derived.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 叫号列表的一项.
 */
public class CallNumber {
    /**
     * Starts at 0 on a new instance, and nothing here increments it, so callers must set the count
     * themselves.
     */
    int callTimes;
    String names;
    String number;
    String time;

    public int getCallTimes() {
        return callTimes;
    }

    public void setCallTimes(int callTimes) {
        this.callTimes = callTimes;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
