/*
 * Bundles a booking id, a type id, a flag, a message and a service type id as Strings.
 * Accommodation holds one of these in its accomodationValidate field, so it is serialized along
 * with that booking.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class AccomodationValidate implements Serializable
{
    private String accommodationBookingId;
    /**
     * validateFlag is text rather than boolean, so callers compare its string value and must allow
     * for null.
     */
    private String accommodationTypeId,validateFlag;

    public String getAccommodationBookingId() {
        return accommodationBookingId;
    }

    public void setAccommodationBookingId(String accommodationBookingId) {
        this.accommodationBookingId = accommodationBookingId;
    }

    public String getAccommodationTypeId() {
        return accommodationTypeId;
    }

    public void setAccommodationTypeId(String accommodationTypeId) {
        this.accommodationTypeId = accommodationTypeId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This field is declared after its accessors. Java resolves fields at class level, so the
     * placement has no effect.
     */
    private String message;

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    private String serviceTypeId;

    public String getValidateFlag() {
        return validateFlag;
    }

    public void setValidateFlag(String validateFlag) {
        this.validateFlag = validateFlag;
    }

}
