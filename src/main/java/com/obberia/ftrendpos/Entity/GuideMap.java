/*
 * Holds one guide_map row's code, id, status and version; it has setters only, so nothing in this
 * class reads the values back.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 引导图 (表 guide_map 的一行).
 */
public class GuideMap {
    String code;
    int id;
    int status;
    int version;

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
