package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class AudioResponse {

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
     * One audio album. mediaAudioResponse is only set by the legacy parser (Audiohandler),
     * which delivers the tracks together with the album; the Retrofit list leaves it null
     * and MediaAudioFragment loads the tracks by id.
     */
    public static class DataBean {

        private String id;
        private String name;
        private MediaAudioResponse mediaAudioResponse;

        public DataBean(String name, MediaAudioResponse mediaAudioResponse) {
            this.name = name;
            this.mediaAudioResponse = mediaAudioResponse;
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

        public MediaAudioResponse getMediaAudioResponse() {
            return mediaAudioResponse;
        }

        public void setMediaAudioResponse(MediaAudioResponse mediaAudioResponse) {
            this.mediaAudioResponse = mediaAudioResponse;
        }
    }
}
