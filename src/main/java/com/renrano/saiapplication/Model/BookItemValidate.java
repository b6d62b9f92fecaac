/*
 * Carries the result of checking one booking item as Strings: the item's booking detail id, its
 * type, subtype and service type ids, a message and validateItemFlag. Instances are collected in
 * the item list of BookValidate, so one booking-level result can carry a verdict for each item. No
 * field is defaulted, so each getter returns null until its setter runs.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class BookItemValidate implements Serializable{

    private String publicationBookingDtlsId;
    private String publicationTypeId;
    private String message;
    private String publicationSubTypeId;
    private String serviceTypeId;
    /**
     * The flag is text, not a boolean, and the class gives its values no meaning; comparisons must
     * match whatever text the producer sets.
     */
    private String validateItemFlag;

    public String getPublicationBookingDtlsId() {
        return publicationBookingDtlsId;
    }

    public void setPublicationBookingDtlsId(String publicationBookingDtlsId) {
        this.publicationBookingDtlsId = publicationBookingDtlsId;
    }

    public String getPublicationTypeId() {
        return publicationTypeId;
    }

    public void setPublicationTypeId(String publicationTypeId) {
        this.publicationTypeId = publicationTypeId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPublicationSubTypeId() {
        return publicationSubTypeId;
    }

    public void setPublicationSubTypeId(String publicationSubTypeId) {
        this.publicationSubTypeId = publicationSubTypeId;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getValidateItemFlag() {
        return validateItemFlag;
    }

    public void setValidateItemFlag(String validateItemFlag) {
        this.validateItemFlag = validateItemFlag;
    }
}
