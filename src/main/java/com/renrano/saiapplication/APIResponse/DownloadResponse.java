/*
 * Holds the list of download days: each DataBean has an id, a date, a description and a cover
 * image address, and optionally a nested DownloadDetailsResponse with that day's images.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class DownloadResponse {

    /**
     * total_rows is text, not a count; parse it before using it in arithmetic, and expect null
     * when the key is missing.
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
     * One download day. downloadDetailsResponse is only set by the legacy parser
     * (Downloadshandler); otherwise DownloadDetailsFragment loads the images by id.
     */
    public static class DataBean {

        private String id;
        /**
         * date stays the server's text; no parsing or time zone handling happens in this class.
         */
        private String date;
        private String description;
        private String image_url;
        /**
         * DataBean itself is not Serializable although this field's type is, so only the nested
         * reply, not the day that holds it, can go through Java serialization. Check this field
         * for null before reading its data.
         */
        private DownloadDetailsResponse downloadDetailsResponse;

        public DataBean(String id, String date, String description, String image_url, DownloadDetailsResponse downloadDetailsResponse) {
            this.id = id;
            this.date = date;
            this.description = description;
            this.image_url = image_url;
            this.downloadDetailsResponse = downloadDetailsResponse;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public DownloadDetailsResponse getDownloadDetailsResponse() {
            return downloadDetailsResponse;
        }

        public void setDownloadDetailsResponse(DownloadDetailsResponse downloadDetailsResponse) {
            this.downloadDetailsResponse = downloadDetailsResponse;
        }
    }
}
