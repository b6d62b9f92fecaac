/*
 * Describes festivals on three levels: a top description, a list of festivals with title, image
 * and duration, and under each festival a list of days with a name, some info and a date. Nothing
 * links a day back to its festival, so keep the festival reference when showing its days.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class FestivalResponse {

    private String desc;
    /**
     * festival_data and each festival's details may be null when their keys are missing, so guard
     * both levels before iterating.
     */
    private List<FestivalDataBean> festival_data;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<FestivalDataBean> getFestival_data() {
        return festival_data;
    }

    public void setFestival_data(List<FestivalDataBean> festival_data) {
        this.festival_data = festival_data;
    }

    public static class FestivalDataBean {

        private String title;
        private String image;
        /**
         * duration is text as sent, not a computed span; it is not derived from the dates in
         * details.
         */
        private String duration;
        private List<DetailsBean> details;

        public FestivalDataBean(String title, String image, String duration, List<DetailsBean> details) {
            this.title = title;
            this.image = image;
            this.duration = duration;
            this.details = details;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        public static class DetailsBean {

            private String day_name;
            private String day_info;
            /**
             * date is the server's text and is not parsed, so comparing two of these values
             * compares text, not calendar days.
             */
            private String date;

            public DetailsBean(String day_name, String day_info, String date) {
                this.day_name = day_name;
                this.day_info = day_info;
                this.date = date;
            }

            public String getDay_name() {
                return day_name;
            }

            public void setDay_name(String day_name) {
                this.day_name = day_name;
            }

            public String getDay_info() {
                return day_info;
            }

            public void setDay_info(String day_info) {
                this.day_info = day_info;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }
    }
}
