package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class ReportsResponse {

    /**
     * Kept as text, so a caller must parse it before using it as a number.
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
        private String download_annual_report_url;

        /**
         * Declaring this constructor removes Java's implicit no-argument one, so code that builds
         * a DataBean must supply both values.
         */
        public DataBean(String title, String download_annual_report_url) {
            this.title = title;
            this.download_annual_report_url = download_annual_report_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDownload_annual_report_url() {
            return download_annual_report_url;
        }

        public void setDownload_annual_report_url(String download_annual_report_url) {
            this.download_annual_report_url = download_annual_report_url;
        }
    }
}
