/*
 * Carries a page of tender listings: a row count kept as text and a list of DataBean entries, each
 * holding a title, a date, a document, a reference number and a type as Strings. Nothing here
 * checks that the count matches the list size.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class TenderResponse {

    /**
     * A String, not an int, so arithmetic needs Integer.parseInt, which throws
     * NumberFormatException on empty or non-digit text.
     */
    private String total_rows;
    /**
     * Null until setData runs; callers iterating it must check first.
     */
    private List<DataBean> data;

    public String getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String tender_date;
        private String document;
        private String tender_ref_no;
        private String tender_type;

        /**
         * This is the only constructor, so Java supplies no no-argument one; code creating an
         * entry must pass all five values in this order.
         */
        public DataBean(String title, String tender_date, String document, String tender_ref_no, String tender_type) {
            this.title = title;
            this.tender_date = tender_date;
            this.document = document;
            this.tender_ref_no = tender_ref_no;
            this.tender_type = tender_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTender_date() {
            return tender_date;
        }

        public void setTender_date(String tender_date) {
            this.tender_date = tender_date;
        }

        public String getDocument() {
            return document;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public String getTender_ref_no() {
            return tender_ref_no;
        }

        public void setTender_ref_no(String tender_ref_no) {
            this.tender_ref_no = tender_ref_no;
        }

        public String getTender_type() {
            return tender_type;
        }

        public void setTender_type(String tender_type) {
            this.tender_type = tender_type;
        }
    }
}
