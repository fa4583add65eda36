/*
 * Holds one printer_scheme row: a scheme name, a print_code, int print and scheme types, active
 * and deleted flags, a creation date as a String, and the list of chosen items (HaveChooseItem)
 * that belong to the scheme.
 */
package com.obberia.ftrendpos.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印方案 (表 printer_scheme 的一行).
 */
public class PrinterScheme {
    String create_date;
    int id;
    /**
     * is_active and is_deleted are int flags, not booleans, so callers compare them to numbers.
     */
    int is_active;
    int is_deleted;
    /**
     * Starts as an empty list and is never replaced, since there is no setter; getList returns
     * this same list, so callers add or remove items on it directly and a new PrinterScheme never
     * hands back null.
     */
    List<HaveChooseItem> list = new ArrayList<HaveChooseItem>();
    String print_code;
    int print_type;
    String scheme_name;
    int scheme_type;
    int threadoutsale;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public List<HaveChooseItem> getList() {
        return list;
    }

    public String getPrint_code() {
        return print_code;
    }

    public void setPrint_code(String print_code) {
        this.print_code = print_code;
    }

    public int getPrint_type() {
        return print_type;
    }

    public void setPrint_type(int print_type) {
        this.print_type = print_type;
    }

    public String getScheme_name() {
        return scheme_name;
    }

    public void setScheme_name(String scheme_name) {
        this.scheme_name = scheme_name;
    }

    public int getScheme_type() {
        return scheme_type;
    }

    public void setScheme_type(int scheme_type) {
        this.scheme_type = scheme_type;
    }

    public int getThreadoutsale() {
        return threadoutsale;
    }

    public void setThreadoutsale(int threadoutsale) {
        this.threadoutsale = threadoutsale;
    }
}
