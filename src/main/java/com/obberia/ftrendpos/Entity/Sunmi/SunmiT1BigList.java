/*
 * The constructor's argument order is the column order, param1 first; the cells cannot be changed
 * afterwards.
 */
package com.obberia.ftrendpos.Entity.Sunmi;

/**
 * T1 副屏表格的一行 (表头或一个商品): 四列, 用 Gson 转成 {"param1":..,"param2":..,"param3":..,"param4":..}.
 */
public class SunmiT1BigList {
    String param1;
    String param2;
    String param3;
    String param4;

    public SunmiT1BigList(String param1, String param2, String param3, String param4) {
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
    }
}
