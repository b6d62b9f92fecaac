/*
 * Pairs a membership type's id with its name and is serializable; toString yields only the name.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class MembershipType implements Serializable {

    private String msTypeId;
    private String msName;

    /**
     * Returns msName alone, or null while it is unset.
     */
    @Override
    public String toString() {
        return msName;
    }

    public String getMsTypeId() {
        return msTypeId;
    }

    public void setMsTypeId(String msTypeId) {
        this.msTypeId = msTypeId;
    }

    public String getMsName() {
        return msName;
    }

    public void setMsName(String msName) {
        this.msName = msName;
    }
}
