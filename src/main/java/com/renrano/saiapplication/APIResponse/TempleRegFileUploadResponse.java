package com.renrano.saiapplication.APIResponse;

/**
 * Reply of upload_attachment (one file of a temple or vendor registration).
 */
public class TempleRegFileUploadResponse {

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
