package com.renrano.saiapplication.APIResponse;

/**
 * Reply of register_device; status 1 = the device was registered for notifications.
 */
public class NotificationResponse {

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
