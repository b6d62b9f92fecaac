/*
 * Holds a status and a message as plain strings, null until set; nothing here interprets the
 * status value.
 */
package com.renrano.saiapplication.Model;

public class SatisfactionFormResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
