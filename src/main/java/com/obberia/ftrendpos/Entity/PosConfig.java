/*
 * Represents one stored POS setting: a named entry whose content is a String, with a version, a
 * dirty flag and who created or last changed it. The empty constructor is for filling a row
 * through setters; the full one builds a new entry and sets everything but id. PrinterFunc looks
 * entries up by name and parses their config text into bill formats.
 */
package com.obberia.ftrendpos.Entity;

/**
 * POS 配置 (表 pos_config 的一行): packName 是配置的名字, config 是它的内容.
 */
public class PosConfig {
    /**
     * The raw setting text; PrinterFunc hands it to JsonUtil parsers for the bill formats, so for
     * those entries it holds JSON.
     */
    String config;
    String create_at;
    String create_by;
    int id;
    /**
     * A long, while create_at is a String, so the two timestamps are kept in different forms.
     */
    long last_update_at;
    String last_update_by;
    int ls_dirty;
    // "" until read from a row: callers take an empty name for a setting that is not stored
    String packName = "";
    String version;

    /**
     * Leaves id at 0, version, config and the audit fields null and packName as "".
     */
    public PosConfig() {
    }

    /**
     * Sets every field but id, which stays 0 until setId is called.
     */
    public PosConfig(String packName, String version, String config, int ls_dirty, String create_by, String create_at, String last_update_by, long last_update_at) {
        this.packName = packName;
        this.version = version;
        this.config = config;
        this.ls_dirty = ls_dirty;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public int getLs_dirty() {
        return ls_dirty;
    }

    public void setLs_dirty(int ls_dirty) {
        this.ls_dirty = ls_dirty;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
