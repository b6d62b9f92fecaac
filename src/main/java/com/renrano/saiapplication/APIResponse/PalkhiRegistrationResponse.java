/*
 * Outcome of saving a palkhi registration; status stays 0 until set, so a reply lacking it never
 * equals 1.
 */
package com.renrano.saiapplication.APIResponse;

/**
 * Reply of palkhi_reg; status 1 = the registration was saved.
 */
public class PalkhiRegistrationResponse {

    private int status;
    private String message;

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
}
