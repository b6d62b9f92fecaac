/*
 * Holds one life-membership subtype: its id, name, parent type id, price, and limits on validity
 * years and persons. Every value is kept as a String, and the class implements Serializable so it
 * can be written with Java serialization.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class LifeMembership implements Serializable{
    private String msSubTypeId;
    private String msSubTypeName;
    private String msTypeId;
    /**
     * Numeric-looking limits such as this one and maxPersons are stored as text, so any arithmetic
     * or comparison means parsing them first. Nothing here checks that they are numbers.
     */
    private String maxValidityYears;
    private String msPrice;
    private String maxPersons;

    public String getMsSubTypeId() {
        return msSubTypeId;
    }

    public void setMsSubTypeId(String msSubTypeId) {
        this.msSubTypeId = msSubTypeId;
    }

    public String getMsSubTypeName() {
        return msSubTypeName;
    }

    public void setMsSubTypeName(String msSubTypeName) {
        this.msSubTypeName = msSubTypeName;
    }

    public String getMsTypeId() {
        return msTypeId;
    }

    public void setMsTypeId(String msTypeId) {
        this.msTypeId = msTypeId;
    }

    public String getMaxValidityYears() {
        return maxValidityYears;
    }

    public void setMaxValidityYears(String maxValidityYears) {
        this.maxValidityYears = maxValidityYears;
    }

    public String getMsPrice() {
        return msPrice;
    }

    public void setMsPrice(String msPrice) {
        this.msPrice = msPrice;
    }

    public String getMaxPersons() {
        return maxPersons;
    }

    public void setMaxPersons(String maxPersons) {
        this.maxPersons = maxPersons;
    }

    /**
     * The text form is the subtype name alone; it is null until setMsSubTypeName is called,
     * because no field has a default.
     */
    @Override
    public String toString() {
        return getMsSubTypeName();
    }
}
