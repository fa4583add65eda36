/*
 * Mutable record linking a user_code to two long times, time_stamp and exit_time, and a float
 * rest_money, keyed by an int id. Accessors only read and write; nothing here relates the two
 * times or checks that exit_time follows time_stamp.
 */
package com.obberia.ftrendpos.Entity;

public class UserLog {

    int id;
    String user_code;
    long time_stamp;

    long exit_time;
    float rest_money;

    public UserLog(int id, String user_code, long time_stamp, long exit_time, float rest_money) {
        this.id = id;
        this.user_code = user_code;
        this.time_stamp = time_stamp;
        this.exit_time = exit_time;
        this.rest_money = rest_money;
    }

    /**
     * No-arg form leaves both times and rest_money at 0 and user_code null.
     */
    public UserLog() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public long getExit_time() {
        return exit_time;
    }

    public void setExit_time(long exit_time) {
        this.exit_time = exit_time;
    }

    public float getRest_money() {
        return rest_money;
    }

    public void setRest_money(float rest_money) {
        this.rest_money = rest_money;
    }
}
