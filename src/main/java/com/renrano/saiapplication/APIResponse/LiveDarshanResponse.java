package com.renrano.saiapplication.APIResponse;

/**
 * Reply of get_video_url: the address of the live darshan stream.
 */
public class LiveDarshanResponse {

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
