/*
 * Parses a JSON array of video entries into one VideoResponse that holds a DataBean for each entry
 * and a row count. parse hands the stream to the inherited is2str, passes the resulting string to
 * parseData and stores what comes back in the videoResponse field. getData then returns that
 * field. Calling getData before parse, or after a parse that failed, yields null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.VideoResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Videohandler extends BaseHandler{
    /**
     * Set by every parse call, and set to null when the text is empty, is not a JSON array, has no
     * elements or throws partway through.
     */
    VideoResponse videoResponse = null;
    @Override
    public Object getData() {
        if(videoResponse!= null){
            return videoResponse;
        }
        return null;
    }

    @Override
    public void parse(InputStream is) {
        String json=is2str(is);
        videoResponse=parseData(json);
    }

    /**
     * A fresh response is built only from a non-empty array. Any JSON error is logged and null is
     * returned, so a partly filled list is never handed back.
     */
    private VideoResponse parseData(String json) {
        if (json != null && json.length() > 0) {
            try {
                JSONArray data = new JSONArray(json);
                if (data.length() > 0) {

                    VideoResponse videoResponse = new VideoResponse();
                    ArrayList<VideoResponse.DataBean> dataBeanList = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);

                        String title = jsonObject.optString("title");
                        String videoId = jsonObject.optString("video_id");
                        String dowloadLink = jsonObject.optString("dowloadLink");

                        // YouTube links without an id: take the id from the last path segment
                        if(dowloadLink.contains("www.youtube.com") && videoId.equalsIgnoreCase("null")){
                            // For a link ending in "/abc", lastIndexOf finds the final slash and
                            // the id becomes "abc". A link ending in a slash gives an empty id.
                            int pos=dowloadLink.lastIndexOf("/");
                            videoId=dowloadLink.substring(pos+1, dowloadLink.length());
                        }

                        VideoResponse.DataBean.VideoBean videoBean = new VideoResponse.DataBean.VideoBean(videoId,dowloadLink);

                        VideoResponse.DataBean dataBean = new VideoResponse.DataBean(title,videoBean);

                        dataBeanList.add(dataBean);
                    }

                    // Total rows is the count of parsed entries written as text, e.g. "3" for
                    // three entries, not a figure read from the JSON.
                    videoResponse.setTotal_rows(String.valueOf(dataBeanList.size()));
                    videoResponse.setData(dataBeanList);

                    return videoResponse;
                }

            } catch (Exception e) {
                LogUtils.error("error", e.getMessage());
            }
        }
        return null;
    }

}
