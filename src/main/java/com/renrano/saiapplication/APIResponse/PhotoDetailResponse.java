/*
 * Lists the photos of one gallery festival: data holds entries that carry only an image URL, and
 * total_rows is a count kept as text. Both classes are Serializable, which FestivalsBean depends
 * on when it embeds one of these.
 */
package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;
import java.util.List;

public class PhotoDetailResponse implements Serializable {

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

        private String image_url;

        /**
         * An empty entry can be created and then filled through setImage_url.
         */
        public DataBean() {
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
