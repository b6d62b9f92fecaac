/*
 * Pairs an accommodation type id with a name, and prints as that name.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class AccommType implements Serializable {
    private String  accomTypeId,accomTypeName;

    public String getAccomTypeId() {
        return accomTypeId;
    }

    public void setAccomTypeId(String accomTypeId) {
        this.accomTypeId = accomTypeId;
    }

    public String getAccomTypeName() {
        return accomTypeName;
    }

    public void setAccomTypeName(String accomTypeName) {
        this.accomTypeName = accomTypeName;
    }

    /**
     * Delegates to getAccomTypeName, so a display that calls toString shows the name, and gets
     * null when none was set.
     */
    @Override
    public String toString() {
        return getAccomTypeName();
    }
}
