/*
 * Lists the Satcharitra languages under a text total_rows count. Each entry carries an id, a title
 * and optionally its whole chapter list as a SaiSatcharitra_LeelaDetailResponse, so an entry can
 * either hold its chapters already or be looked up by id.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class SaiSatcharitraResponse {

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
     * One language of the Satcharitra. detailResponse is only set by the legacy parser
     * (SaiSatcharitrahandler); otherwise the chapters are loaded by id.
     */
    public static class DataBean {

        private String id;
        private String title;
        private SaiSatcharitra_LeelaDetailResponse detailResponse;

        /**
         * Sets only title and detailResponse; id stays null until setId runs, so code that loads
         * chapters by id must check it first.
         */
        public DataBean(String title, SaiSatcharitra_LeelaDetailResponse detailResponse) {
            this.title = title;
            this.detailResponse = detailResponse;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public SaiSatcharitra_LeelaDetailResponse getDetailResponse() {
            return detailResponse;
        }

        public void setDetailResponse(SaiSatcharitra_LeelaDetailResponse detailResponse) {
            this.detailResponse = detailResponse;
        }
    }
}
