/*
 * Holds a pooja type's id and name, and implements Serializable. Its text form is the name alone.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class PoojaType implements Serializable {
    private String poojaTypeId;
    private String poojaName;

    public String getPoojaTypeId() {
        return poojaTypeId;
    }

    public void setPoojaTypeId(String poojaTypeId) {
        this.poojaTypeId = poojaTypeId;
    }

    public String getPoojaName() {
        return poojaName;
    }

    public void setPoojaName(String poojaName) {
        this.poojaName = poojaName;
    }

    /**
     * Returns poojaName as it is, so the result is null until a name is set.
     */
    @Override
    public String toString() {
        return getPoojaName();
    }
}
