/*
 * Groups member labels under a group id and name, with getters only and no constructor that sets
 * them.
 */
package com.obberia.ftrendpos.Entity;

import java.util.List;

/**
 * 会员标签的一组.
 */
public class MemberLableList {
    int groupId;
    String groupName;
    /**
     * Stays null until something fills the field, so getLableList can return null.
     */
    List<MemberLable> lableList;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<MemberLable> getLableList() {
        return lableList;
    }
}
