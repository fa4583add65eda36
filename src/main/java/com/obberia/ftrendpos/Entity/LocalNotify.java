/*
 * Mirrors one local_notify row, with a getter and setter per column: category code, content, read
 * and deleted flags kept as ints, and the time kept as a String rather than a parsed date.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 本地通知 (表 local_notify 的一行).
 */
public class LocalNotify {
    String cat_code;
    String content;
    int id;
    int is_deleted;
    /**
     * An int flag as the table stores it, not a boolean; the class checks no range, so any int can
     * be set.
     */
    int is_read;
    String time;

    public String getCat_code() {
        return cat_code;
    }

    public void setCat_code(String cat_code) {
        this.cat_code = cat_code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
