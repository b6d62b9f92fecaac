/*
 * Carries a request id, a reference type and a reference id as plain strings, set through the
 * constructor or the setters with no checks, so null or empty values pass through unchanged.
 */
package com.renrano.saiapplication.APIRequest;

public class CityStateRequest {

    private String RequestId;
    private String reference_type;

    /**
     * The parameter requestId differs in case from the field RequestId, so the plain assignment on
     * the next line reaches the field without "this.".
     */
    public CityStateRequest(String requestId, String reference_type, String refernce_id) {
        RequestId = requestId;
        this.reference_type = reference_type;
        this.refernce_id = refernce_id;
    }

    private String refernce_id;


    public String getRequestId() {
        return RequestId;
    }

    /**
     * Here the parameter is named RequestId and hides the field, so "this." is what makes the
     * assignment reach the field.
     */
    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }


    public String getReference_type() {
        return reference_type;
    }

    public void setReference_type(String reference_type) {
        this.reference_type = reference_type;
    }

    public String getRefernce_id() {
        return refernce_id;
    }

    public void setRefernce_id(String refernce_id) {
        this.refernce_id = refernce_id;
    }
}
