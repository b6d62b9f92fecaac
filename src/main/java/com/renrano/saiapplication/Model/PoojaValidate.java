/*
 * Holds the outcome of a pooja validation: type id, message, service type id, a text flag and a
 * booking id. It implements Serializable, and nothing in the class interprets any of these values.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class PoojaValidate implements Serializable {
    private String poojaTypeId;
    private String message;
    private String serviceTypeId;
    /**
     * Stored as text, not a boolean. No set of allowed values is enforced here.
     */
    private String validateFlag;

    /**
     * The booking id is held apart from the other four fields. Its getter returns null until the
     * setter is called.
     */
    private String poojaBookingId;

    public String getPoojaBookingId() {
        return poojaBookingId;
    }

    public void setPoojaBookingId(String poojaBookingId) {
        this.poojaBookingId = poojaBookingId;
    }

    public String getPoojaTypeId() {
        return poojaTypeId;
    }

    public void setPoojaTypeId(String poojaTypeId) {
        this.poojaTypeId = poojaTypeId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getValidateFlag() {
        return validateFlag;
    }

    public void setValidateFlag(String validateFlag) {
        this.validateFlag = validateFlag;
    }
}
