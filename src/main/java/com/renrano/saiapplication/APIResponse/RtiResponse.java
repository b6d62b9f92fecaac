package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class RtiResponse {

    /**
     * Kept as text, so it must be parsed before use as a number.
     */
    private String total_rows;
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
        /**
         * There are two separate revision fields, revised_date and revised_on. The code keeps both
         * and never derives one from the other.
         */
        private String revised_date;
        private String revised_on;
        private String rti_document;

        /**
         * All four parameters are Strings, in the order title, revised_date, revised_on,
         * rti_document, so swapping any two still compiles and stores values in the wrong fields.
         */
        public DataBean(String title, String revised_date, String revised_on, String rti_document) {
            this.title = title;
            this.revised_date = revised_date;
            this.revised_on = revised_on;
            this.rti_document = rti_document;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRevised_date() {
            return revised_date;
        }

        public void setRevised_date(String revised_date) {
            this.revised_date = revised_date;
        }

        public String getRevised_on() {
            return revised_on;
        }

        public void setRevised_on(String revised_on) {
            this.revised_on = revised_on;
        }

        public String getRti_document() {
            return rti_document;
        }

        public void setRti_document(String rti_document) {
            this.rti_document = rti_document;
        }
    }
}
