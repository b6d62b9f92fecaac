/*
 * Holds invitations grouped by year: a text row count and a list of DataBean years, each with a
 * numeric id, a cover image and that year's festivals as FestivalsBean entries with their own ids,
 * links and dates. Only the nested classes are Serializable and the outer reply is not, so a year
 * and its festivals can be serialized without the reply that carried them.
 */
package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;
import java.util.List;

public class InvitationResponse {

    /**
     * total_rows is a String here while the year's name and id are ints, so the count must be
     * parsed before any comparison with data.size().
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
     * One year of invitations: name is the year.
     */
    public static class DataBean implements Serializable {

        /**
         * name and id are ints, so the JSON must send numbers or strings that read as numbers;
         * anything else fails the parse, and a missing key leaves 0. Display code must turn the
         * year into text itself, for example String.valueOf(getName()).
         */
        private int name;
        private int id;
        private String image_url;
        /**
         * festivals is null if the key is absent, while an empty array gives an empty list.
         */
        private List<FestivalsBean> festivals;

        public DataBean(int name, int id, String image_url, List<FestivalsBean> festivals) {
            this.name = name;
            this.id = id;
            this.image_url = image_url;
            this.festivals = festivals;
        }

        public int getName() {
            return name;
        }

        public void setName(int name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public List<FestivalsBean> getFestivals() {
            return festivals;
        }

        public void setFestivals(List<FestivalsBean> festivals) {
            this.festivals = festivals;
        }

        public static class FestivalsBean implements Serializable {

            private String title;
            /**
             * Inside a festival every id is a String, unlike the int id of the year, so code that
             * matches these ids against int ids must convert one side first.
             */
            private String id;
            private String name;
            private String festival_id;
            private String download_url;
            /**
             * custom_date and invitation_date are two separate texts as sent; neither is parsed or
             * checked against the other here.
             */
            private String custom_date;
            private String invitation_date;
            private String image_url;

            public FestivalsBean(String title, String id, String name, String festival_id, String download_url, String custom_date, String invitation_date, String image_url) {
                this.title = title;
                this.id = id;
                this.name = name;
                this.festival_id = festival_id;
                this.download_url = download_url;
                this.custom_date = custom_date;
                this.invitation_date = invitation_date;
                this.image_url = image_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFestival_id() {
                return festival_id;
            }

            public void setFestival_id(String festival_id) {
                this.festival_id = festival_id;
            }

            public String getDownload_url() {
                return download_url;
            }

            public void setDownload_url(String download_url) {
                this.download_url = download_url;
            }

            public String getCustom_date() {
                return custom_date;
            }

            public void setCustom_date(String custom_date) {
                this.custom_date = custom_date;
            }

            public String getInvitation_date() {
                return invitation_date;
            }

            public void setInvitation_date(String invitation_date) {
                this.invitation_date = invitation_date;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }
    }
}
