/*
 * Holds the images of one download day: a text row count and a list of DataBean entries, each with
 * a title, an image address and an id. Both classes are Serializable, so a whole reply can go
 * through Java serialization as long as the list implementation it holds is serializable too.
 */
package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;
import java.util.List;

public class DownloadDetailsResponse implements Serializable {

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

        /**
         * All three values are Strings, including id; code that needs a number must parse it.
         */
        private String title;
        private String image_url;
        private String id;

        public DataBean(String title, String image_url, String id) {
            this.title = title;
            this.image_url = image_url;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
