/*
 * Receives a list response: total_rows as text and a data list of title and download pairs.
 * Nothing ties total_rows to the list's size, and data is null when its key is absent.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class AppealResponse {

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
        private String download;

        /**
         * Both parameters are Strings in title, download order, so swapping them still compiles
         * and mislabels the row.
         */
        public DataBean(String title, String download) {
            this.title = title;
            this.download = download;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDownload() {
            return download;
        }

        public void setDownload(String download) {
            this.download = download;
        }
    }
}
