/*
 * Holds a list of chapter entries under a text total_rows count; each entry has a title, a
 * subtitle and a document URL. Both classes are Serializable, so a chapter list can go through
 * Java serialization as one object.
 */
package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Chapters (documents) of one Sai Satcharitra language or one Sai Leela issue.
 */
public class SaiSatcharitra_LeelaDetailResponse implements Serializable {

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

    public static class DataBean implements Serializable {

        private String title;
        private String sub_title;
        private String sai_leela_document;

        /**
         * All three values are set together; any of them may be stored as null.
         */
        public DataBean(String title, String sub_title, String sai_leela_document) {
            this.title = title;
            this.sub_title = sub_title;
            this.sai_leela_document = sai_leela_document;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        /**
         * Returns the raw value, which is null when absent; use the safe variant below before
         * string operations.
         */
        public String getSai_leela_document() {
            return sai_leela_document;
        }

        public void setSai_leela_document(String sai_leela_document) {
            this.sai_leela_document = sai_leela_document;
        }

        /**
         * The document URL, or "" when the entry has none, for callers that match or parse it.
         */
        public String getSai_leela_document_safe() {
            // For example getSai_leela_document_safe().endsWith(".pdf") returns false instead of
            // throwing when the field is null; a present URL is returned unchanged.
            return sai_leela_document == null ? "" : sai_leela_document;
        }
    }
}
