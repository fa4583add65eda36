/*
 * Ties a printer scheme (scheme_id) to a code with an int for_type beside it; id and is_active can
 * only be set, with no getter here.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 打印方案对应的分类或商品.
 */
public class PrinterSchemeAndCategoryAndGoods {
    String code;
    int for_type;
    int scheme_id;
    int id;
    int is_active;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFor_type() {
        return for_type;
    }

    public void setFor_type(int for_type) {
        this.for_type = for_type;
    }

    public int getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(int scheme_id) {
        this.scheme_id = scheme_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }
}
