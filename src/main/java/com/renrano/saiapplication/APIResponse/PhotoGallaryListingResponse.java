/*
 * Models the gallery listing as years that contain festivals. The outer object holds total_rows as
 * text and a list of DataBean years; each year has an int id, an int name, a cover image URL and a
 * list of FestivalsBean. A FestivalsBean names its festival and its year as strings and can embed
 * a PhotoDetailResponse. Because Java serialization walks every field, that embedded response and
 * its photo entries must stay Serializable along with both nested classes.
 */
package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;
import java.util.List;

public class PhotoGallaryListingResponse {

    /**
     * Kept as text; nothing here ties it to data.size(), so the two can differ.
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
     * One gallery year: name is the year.
     */
    public static class DataBean implements Serializable {

        private int id;
        /**
         * An int, while FestivalsBean.gallery_year is a String, so matching needs a conversion:
         * String.valueOf(2019) equals "2019", but Integer.valueOf(2019).equals("2019") is false.
         */
        private int name;
        private String image_url;
        private List<FestivalsBean> festivals;

        /**
         * The only constructor takes all four values; a null festival list is stored as given and
         * then returned by getFestivals.
         */
        public DataBean(int id, int name, String image_url, List<FestivalsBean> festivals) {
            this.id = id;
            this.name = name;
            this.image_url = image_url;
            this.festivals = festivals;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getName() {
            return name;
        }

        public void setName(int name) {
            this.name = name;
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

        /**
         * One festival (tab) of a gallery year. photoDetailResponse is only set by the legacy
         * parser (PhotoGalleryhandler); otherwise the photos are loaded by id and year.
         */
        public static class FestivalsBean implements Serializable {

            private String id;
            private String event;
            private String gallery_year;
            /**
             * Null whenever the entry was built without photos, so code reading photos from here
             * must handle that case.
             */
            private PhotoDetailResponse photoDetailResponse;

            public FestivalsBean(String id, String event, String gallery_year, PhotoDetailResponse photoDetailResponse) {
                this.id = id;
                this.event = event;
                this.gallery_year = gallery_year;
                this.photoDetailResponse = photoDetailResponse;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getEvent() {
                return event;
            }

            public void setEvent(String event) {
                this.event = event;
            }

            public String getGallery_year() {
                return gallery_year;
            }

            public void setGallery_year(String gallery_year) {
                this.gallery_year = gallery_year;
            }

            public PhotoDetailResponse getPhotoDetailResponse() {
                return photoDetailResponse;
            }

            public void setPhotoDetailResponse(PhotoDetailResponse photoDetailResponse) {
                this.photoDetailResponse = photoDetailResponse;
            }
        }
    }
}
