/*
 * Groups a booking-level validation result, holding the booking id, a message, validateFlag and
 * serviceTypeId, with the per-item BookItemValidate results in a list. It implements Serializable,
 * and so does BookItemValidate, so a filled instance with its list can be serialized as a whole.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class BookValidate implements Serializable{

    private String publicationBookingId;
    private String message;
    private String validateFlag;
    private String serviceTypeId;
    private ArrayList<BookItemValidate> bookItemValidates;

    public String getPublicationBookingId() {
        return publicationBookingId;
    }

    public void setPublicationBookingId(String publicationBookingId) {
        this.publicationBookingId = publicationBookingId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getValidateFlag() {
        return validateFlag;
    }

    public void setValidateFlag(String validateFlag) {
        this.validateFlag = validateFlag;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object; it is null until setBookItemValidates is called.
     */
    public ArrayList<BookItemValidate> getBookItemValidates() {
        return bookItemValidates;
    }

    public void setBookItemValidates(ArrayList<BookItemValidate> bookItemValidates) {
        this.bookItemValidates = bookItemValidates;
    }
}
