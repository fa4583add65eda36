/*
 * Holds one employee–authority pair with plain accessors and no checks. id and posAuthorityValue
 * have setters but no getters here; their fields are package-private, so classes in this package
 * can read them directly.
 */
package com.obberia.ftrendpos.Entity;

/**
 * POS 权限与员工的对应 (表 auth_and_user_r 的一行).
 */
public class AuthAndUserR {
    int employeeId;
    int posAuthorityKey;
    int id;
    String posAuthorityValue;

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public int getPosAuthorityKey() {
        return posAuthorityKey;
    }

    public void setPosAuthorityKey(int posAuthorityKey) {
        this.posAuthorityKey = posAuthorityKey;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosAuthorityValue(String posAuthorityValue) {
        this.posAuthorityValue = posAuthorityValue;
    }
}
