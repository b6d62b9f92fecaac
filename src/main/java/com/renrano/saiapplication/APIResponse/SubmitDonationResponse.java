/*
 * Holds three reply values with no logic; status is an int that starts at 0, so a reply missing it
 * never reads as success.
 */
package com.renrano.saiapplication.APIResponse;

/**
 * Reply of make_donation; on status 1 payment_webview_url is the payment page to open.
 */
public class SubmitDonationResponse {

    private int status;
    private String message;
    /**
     * Null unless set, so check it before loading the page even when status is 1.
     */
    private String payment_webview_url;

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

    public String getPayment_webview_url() {
        return payment_webview_url;
    }

    public void setPayment_webview_url(String payment_webview_url) {
        this.payment_webview_url = payment_webview_url;
    }
}
