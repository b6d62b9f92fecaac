/*
 * Holds a video listing: total_rows as text plus entries that each have a title, a body and a
 * VideoBean holding a video id and an input value. The body is kept as a Gson JsonElement, and
 * getBodyAsString turns it into display text by checking null, primitive, array and other shapes
 * in that order.
 */
package com.renrano.saiapplication.APIResponse;

import com.google.gson.JsonElement;

import java.util.List;

public class VideoResponse {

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
     * One video. Body is kept as parsed JSON because the listing may send it as a string or
     * as an array of paragraphs; see getBodyAsString.
     */
    public static class DataBean {

        private String title;
        /**
         * With Gson's default field naming only a key spelled exactly "Body" fills this field, so
         * renaming it would leave it null.
         */
        private JsonElement Body;
        private VideoBean video;

        /**
         * Body is not set here, so an entry built this way has getBodyAsString return "".
         */
        public DataBean(String title, VideoBean video) {
            this.title = title;
            this.video = video;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public JsonElement getBody() {
            return Body;
        }

        public void setBody(JsonElement Body) {
            this.Body = Body;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        /**
         * Body as text: a JSON string as is, the items of an array one per line, anything else as
         * its JSON; "" when there is no body.
         */
        public String getBodyAsString() {
            // Covers both a Java null and an explicit JSON null.
            if (Body == null || Body.isJsonNull()) {
                return "";
            }
            // Numbers and booleans come back as their text, for example 5 gives "5".
            if (Body.isJsonPrimitive()) {
                return Body.getAsString();
            }
            if (Body.isJsonArray()) {
                StringBuilder sb = new StringBuilder();
                // For example ["a", null, {"k":1}] gives "a" and {"k":1} on two lines; the null
                // item is skipped.
                for (JsonElement item : Body.getAsJsonArray()) {
                    if (item == null || item.isJsonNull()) {
                        continue;
                    }
                    // Testing the builder's length rather than the index puts newlines only
                    // between written items, so a skipped null leaves no blank line.
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
                return sb.toString();
            }
            // A JSON object is returned as its JSON text.
            return Body.toString();
        }

        public static class VideoBean {

            private String video_id;
            private String input;

            public VideoBean(String video_id, String input) {
                this.video_id = video_id;
                this.input = input;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getInput() {
                return input;
            }

            public void setInput(String input) {
                this.input = input;
            }
        }
    }
}
