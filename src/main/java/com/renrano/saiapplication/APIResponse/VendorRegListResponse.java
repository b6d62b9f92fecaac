/*
 * Holds vendor registrations as an int status, a message and a list of DetailsBean. Each entry
 * carries the registration number, company, two address lines, a status, the submission time and a
 * receipt link, all as strings. Unlike PalkhiListResponse.DetailsBean, these entries are not
 * Serializable.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

/**
 * Reply of vendor_reg_list: the user's vendor registrations; status 1 = ok.
 */
public class VendorRegListResponse {

    /**
     * Starts at 0 when never set, so only an explicit 1 counts as ok; it is separate from each
     * entry's text status.
     */
    private int status;
    private String message;
    /**
     * Null when never set, which differs from an empty list; check before iterating.
     */
    private List<DetailsBean> details;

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

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public static class DetailsBean {

        private String unique_reg_number;
        private String company_name;
        private String address_1;
        /**
         * May be null; string concatenation prints a null as the word "null", so check it before
         * joining the two address lines.
         */
        private String address_2;
        /**
         * The per-registration status is text and is unrelated to the outer int status.
         */
        private String status;
        private String submitted_on;
        /**
         * Null when there is no receipt; check before opening it.
         */
        private String download_receipt_url;

        public String getUnique_reg_number() {
            return unique_reg_number;
        }

        public void setUnique_reg_number(String unique_reg_number) {
            this.unique_reg_number = unique_reg_number;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getAddress_1() {
            return address_1;
        }

        public void setAddress_1(String address_1) {
            this.address_1 = address_1;
        }

        public String getAddress_2() {
            return address_2;
        }

        public void setAddress_2(String address_2) {
            this.address_2 = address_2;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubmitted_on() {
            return submitted_on;
        }

        public void setSubmitted_on(String submitted_on) {
            this.submitted_on = submitted_on;
        }

        public String getDownload_receipt_url() {
            return download_receipt_url;
        }

        public void setDownload_receipt_url(String download_receipt_url) {
            this.download_receipt_url = download_receipt_url;
        }
    }
}
