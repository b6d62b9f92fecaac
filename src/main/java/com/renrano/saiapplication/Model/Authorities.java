/*
 * Serializable holder for one role, with its id, name, authority string and permission list. The
 * getters and setters store and return values as given, with no checks. The permission list is
 * kept as the same ArrayList instance that was passed in, so later changes to that list show
 * through this object.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Authorities implements Serializable {

    private String roleId;
    private String roleName;
    private String authority;
    /**
     * Null until setPermList is called, so callers must set a list before reading or adding to it.
     */
    private ArrayList<String> permList;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public ArrayList<String> getPermList() {
        return permList;
    }

    public void setPermList(ArrayList<String> permList) {
        this.permList = permList;
    }
}
