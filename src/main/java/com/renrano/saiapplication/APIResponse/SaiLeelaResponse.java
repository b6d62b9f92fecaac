package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class SaiLeelaResponse {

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

        private String id;
        private String title;

        /**
         * Backs both getSai_leela_document and getFile_url, so a value set through either setter
         * is returned by both getters.
         */
        private String sai_leela_document;
        private SaiSatcharitra_LeelaDetailResponse detailResponse;

        /**
         * Sets only title and detailResponse; id and sai_leela_document stay null until their
         * setters run.
         */
        public DataBean(String title, SaiSatcharitra_LeelaDetailResponse detailResponse) {
            this.title = title;
            this.detailResponse = detailResponse;
        }

        public String getSai_leela_document() {
            return sai_leela_document;
        }

        public void setSai_leela_document(String sai_leela_document) {
            this.sai_leela_document = sai_leela_document;
        }

        public SaiSatcharitra_LeelaDetailResponse getDetailResponse() {
            return detailResponse;
        }

        public void setDetailResponse(SaiSatcharitra_LeelaDetailResponse detailResponse) {
            this.detailResponse = detailResponse;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Alias of getSai_leela_document; no separate file_url field exists.
         */
        public String getFile_url() {
            return sai_leela_document;
        }

        public void setFile_url(String file_url) {
            this.sai_leela_document = file_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
