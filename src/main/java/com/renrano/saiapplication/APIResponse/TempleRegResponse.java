package com.renrano.saiapplication.APIResponse;

/**
 * Reply of temple_reg_submit and vendor_reg; on status 1 reference_id is the number the
 * attachments are uploaded against.
 */
public class TempleRegResponse {

    private int status;
    private String message;
    private int reference_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReference_id() {
        return reference_id;
    }

    public void setReference_id(int reference_id) {
        this.reference_id = reference_id;
    }
}
