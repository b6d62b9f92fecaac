package com.renrano.saiapplication.APIResponse;

public class MediaVideoResponse {

    /**
     * Under field-name binding, as Gson does by default, this reads the capitalised key Body.
     */
    private String Body;
    private VideoBean video;
    private String title;

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Has no explicit constructor, so it keeps Java's no-argument one and starts with both fields
     * null.
     */
    public static class VideoBean {

        private String input;
        private String video_id;

        public String getInput() {
            return input;
        }

        public void setInput(String input) {
            this.input = input;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }
}
