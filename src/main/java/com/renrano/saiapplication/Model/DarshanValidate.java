/*
 * Holds the result of validating a darshan booking: the booking, darshan type and service type ids
 * it refers to, plus a flag and a message. All are Strings that start null.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class DarshanValidate implements Serializable {

    private String darshanTypeId;
    private String serviceTypeId;
    private String darshanBookingId;
    /**
     * Kept as text. Which values it may take is decided by the code that sets it, since nothing
     * here checks it.
     */
    private String validateFlag;
    private String message;

    public String getDarshanBookingId() {
        return darshanBookingId;
    }

    public void setDarshanBookingId(String darshanBookingId) {
        this.darshanBookingId = darshanBookingId;
    }

    public String getDarshanTypeId() {
        return darshanTypeId;
    }

    public void setDarshanTypeId(String darshanTypeId) {
        this.darshanTypeId = darshanTypeId;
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
