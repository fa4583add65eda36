/*
 * Holds a tenant's ID, code and name, assigned by the constructor; the class declares no getters
 * or setters.
 */
package com.obberia.ftrendpos.Entity;

public class Tenant {
    String tenantID;
    String tenantCode;
    String tenantName;

    public Tenant(String tenantID, String tenantCode, String tenantName) {
        this.tenantID = tenantID;
        this.tenantCode = tenantCode;
        this.tenantName = tenantName;
    }
}
