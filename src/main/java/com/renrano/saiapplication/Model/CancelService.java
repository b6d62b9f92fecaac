/*
 * Holds a cancel request's outcome as two strings, a status and an error message, set and read
 * through plain accessors without checks.
 */
package com.renrano.saiapplication.Model;

public class CancelService {

    private String errorMessage;
    private String status;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
