/*
 * Holds two lists, magazines and membership subtypes, each null until set, and is serializable.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class SaileelaMembership implements Serializable {

    /**
     * Serializing requires the list elements to be Serializable too, else NotSerializableException
     * is thrown.
     */
    private ArrayList<Magazine> magazines;
    private ArrayList<LifeMembership> membershipSubTypes;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Magazine> getMagazines() {
        return magazines;
    }

    public void setMagazines(ArrayList<Magazine> magazines) {
        this.magazines = magazines;
    }

    public ArrayList<LifeMembership> getMembershipSubTypes() {
        return membershipSubTypes;
    }

    public void setMembershipSubTypes(ArrayList<LifeMembership> membershipSubTypes) {
        this.membershipSubTypes = membershipSubTypes;
    }
}
