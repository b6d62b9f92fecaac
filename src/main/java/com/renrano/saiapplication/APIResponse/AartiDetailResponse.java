/*
 * Holds a list of aarti audio entries plus a row count, read from a response whose audio key may
 * arrive under either of two names. Each DataBean carries a name, an audio URL, a time and lyrics.
 * It also has a play flag that is local state, toggled with setPlay to mark the entry that is
 * playing. Both classes implement Serializable, so the whole object can go through Java
 * serialization.
 */
package com.renrano.saiapplication.APIResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AartiDetailResponse implements Serializable {

    /**
     * The row count arrives as text, so callers must parse it before using it as a number.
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

    public static class DataBean implements Serializable {

        private String name;
        /**
         * Gson reads this field from either aarti_file_url or audio_file and writes it back as
         * aarti_file_url.
         */
        @SerializedName(value = "aarti_file_url", alternate = "audio_file")
        private String audio_file;
        private String time;
        private String audio_lyrics;
        private boolean isPlay = false;
        public DataBean(String name, String audio_file, String time) {
            this.name = name;
            this.audio_file = audio_file;
            this.time = time;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public String getAudio_file() {
            return audio_file;
        }

        public void setAudio_file(String audio_file) {
            this.audio_file = audio_file;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAudio_lyrics() {
            return audio_lyrics;
        }

        public void setAudio_lyrics(String audio_lyrics) {
            this.audio_lyrics = audio_lyrics;
        }
    }
}
