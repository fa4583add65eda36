/*
 * Mutable record of a named time range whose start and end are kept as strings, with an is_delete
 * marker and an int id. Fields are package-private with plain accessors, so other classes in this
 * package can also reach them directly. Nothing here parses or compares the start and end values.
 */
package com.obberia.ftrendpos.Entity;

public class TimeBucket {

    int id;
    String time_bucket_name;
    String time_bucket_start;
    String time_bucket_end;
    /**
     * Int flag rather than boolean; any int is accepted, since no value is checked.
     */
    int is_delete;

    public TimeBucket(int id, String time_bucket_name, String time_bucket_start, String time_bucket_end, int is_delete) {
        this.id = id;
        this.time_bucket_name = time_bucket_name;
        this.time_bucket_start = time_bucket_start;
        this.time_bucket_end = time_bucket_end;
        this.is_delete = is_delete;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    /**
     * No-arg form leaves the strings null and id and is_delete at 0, to be filled through setters.
     */
    public TimeBucket() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime_bucket_name() {
        return time_bucket_name;
    }

    public void setTime_bucket_name(String time_bucket_name) {
        this.time_bucket_name = time_bucket_name;
    }

    public String getTime_bucket_start() {
        return time_bucket_start;
    }

    public void setTime_bucket_start(String time_bucket_start) {
        this.time_bucket_start = time_bucket_start;
    }

    public String getTime_bucket_end() {
        return time_bucket_end;
    }

    public void setTime_bucket_end(String time_bucket_end) {
        this.time_bucket_end = time_bucket_end;
    }

    @Override
    public String toString() {
        // is_delete is left out of this string, so a deleted bucket and a live one with the same
        // other fields print alike.
        return "TimeBucket{" +
                "id=" + id +
                ",  time_bucket_name='" + time_bucket_name + '\'' +
                ",  time_bucket_start='" + time_bucket_start + '\'' +
                ",  time_bucket_end='" + time_bucket_end + '\'' +
                '}';
    }
}
