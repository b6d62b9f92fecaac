package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class AartiResponse {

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
     * Neither this class nor its outer one implements Serializable, unlike AartiDetailResponse, so
     * only the nested detail response can go through Java serialization on its own.
     */
    public static class DataBean {

        private String name;
        private String term_description;
        private String aarti_clock_image;
        /**
         * Only the constructor and setAartiDetailResponse assign this; term_description,
         * aarti_clock_image and media_page_id stay null until their setters run or a mapper fills
         * them.
         */
        private AartiDetailResponse aartiDetailResponse;
        private String media_page_id;


        public DataBean(String name, AartiDetailResponse aartiDetailResponse) {
            this.name = name;
            this.aartiDetailResponse = aartiDetailResponse;
        }

        public AartiDetailResponse getAartiDetailResponse() {
            return aartiDetailResponse;
        }

        public void setAartiDetailResponse(AartiDetailResponse aartiDetailResponse) {
            this.aartiDetailResponse = aartiDetailResponse;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTerm_description() {
            return term_description;
        }

        public void setTerm_description(String term_description) {
            this.term_description = term_description;
        }

        public String getAarti_clock_image() {
            return aarti_clock_image;
        }

        public void setAarti_clock_image(String aarti_clock_image) {
            this.aarti_clock_image = aarti_clock_image;
        }

        public String getMedia_page_id() {
            return media_page_id;
        }

        public void setMedia_page_id(String media_page_id) {
            this.media_page_id = media_page_id;
        }
    }
}
