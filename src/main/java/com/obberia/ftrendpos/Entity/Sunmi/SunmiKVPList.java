/*
 * Both fields are set once by the constructor; there are no getters or setters.
 */
package com.obberia.ftrendpos.Entity.Sunmi;

/**
 * T1 副屏下方的一对名称和数值, 用 Gson 转成 {"name":..,"value":..}.
 */
public class SunmiKVPList {
    String name;
    String value;

    public SunmiKVPList(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
