/*
 * Holds a text row count and a list of audio tracks, each with a name, a file address and a time,
 * plus a play flag changed through setPlay.
 */
package com.renrano.saiapplication.APIResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MediaAudioResponse implements Serializable {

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

        private String name;
        /**
         * The address is read from either "aarti_file_url" or "audio_file", so one class serves
         * both replies; if both keys arrive, Gson keeps the one it reads last, and when writing it
         * always uses "aarti_file_url".
         */
        @SerializedName(value = "aarti_file_url", alternate = "audio_file")
        private String aarti_file_url;
        private String time;
        /**
         * isPlay starts false and is not transient, so serialization writes it out, and it is read
         * back if the JSON sends a key of that name.
         */
        private boolean isPlay = false;

        public DataBean(String name, String aarti_file_url, String time) {
            this.name = name;
            this.aarti_file_url = aarti_file_url;
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAarti_file_url() {
            return aarti_file_url;
        }

        public void setAarti_file_url(String aarti_file_url) {
            this.aarti_file_url = aarti_file_url;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean isPlay) {
            this.isPlay = isPlay;
        }
    }
}
