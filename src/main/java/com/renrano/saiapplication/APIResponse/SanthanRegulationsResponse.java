package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class SanthanRegulationsResponse {

    /**
     * The row count is a String, so it must be parsed before any numeric use.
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

    /**
     * Has no explicit constructor, so it keeps Java's no-argument one and every field stays null
     * until a setter or a mapper assigns it.
     */
    public static class DataBean {

        private String regulation_body;
        private String regulation_title;
        private String regulations_download;
        private String regulation_year;

        public String getRegulation_title() {
            return regulation_title;
        }

        public void setRegulation_title(String regulation_title) {
            this.regulation_title = regulation_title;
        }

        public String getRegulation_body() {
            return regulation_body;
        }

        public void setRegulation_body(String regulation_body) {
            this.regulation_body = regulation_body;
        }

        public String getRegulations_download() {
            return regulations_download;
        }

        public void setRegulations_download(String regulations_download) {
            this.regulations_download = regulations_download;
        }

        public String getRegulation_year() {
            return regulation_year;
        }

        public void setRegulation_year(String regulation_year) {
            this.regulation_year = regulation_year;
        }
    }
}
