/*
 * Parses a JSON array of download items into a DownloadResponse. Each entry can carry a
 * DownloadDetailsResponse built from a nested "subList" array. parse reads the stream with the
 * inherited is2str, passes the text to parseData and keeps the result for getData. An empty
 * string, an empty array or any parse error leaves the result null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.DownloadDetailsResponse;
import com.renrano.saiapplication.APIResponse.DownloadResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Downloadshandler extends BaseHandler {
    DownloadResponse downloadResponse = null;

    @Override
    public Object getData() {
        if (downloadResponse != null)
            return downloadResponse;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        downloadResponse = parseData(responseStr);

    }

    private DownloadResponse parseData(String responseStr) {
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        DownloadResponse success = null;
        try {
            if (responseStr != null && responseStr.length() > 0) {
                // The reply must be a top-level JSON array; a JSON object or non-JSON text throws,
                // and the catch below turns that into null.
                jsonArray = new JSONArray(responseStr);
                if (jsonArray.length() > 0) {
                    success = new DownloadResponse();

                    ArrayList<DownloadResponse.DataBean> dataBeanArrayList = new ArrayList<>();
                    ArrayList<DownloadDetailsResponse.DataBean> detailsBeanArrayList = null;
                    DownloadDetailsResponse childDetailResponse = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Reset for each item so that an entry without a subList gets null details
                        // instead of the previous entry's.
                        childDetailResponse = null;
                        String _id = jsonObject.optString("id");
                        String _date = jsonObject.optString("date");
                        String imageUrl = jsonObject.optString("image_url");
                        // The description is always passed as an empty string; no field of the
                        // reply feeds it.
                        String _description = "";
                        JSONArray jsonsubArray = jsonObject.optJSONArray("subList");
                        if (jsonsubArray != null && jsonsubArray.length() > 0) {
                            childDetailResponse = new DownloadDetailsResponse();
                            // A fresh list per item keeps the sub-entries of different items
                            // apart, even though the variable is declared outside the loop.
                            detailsBeanArrayList = new ArrayList<>();
                            for (int j = 0; j < jsonsubArray.length(); j++) {
                                JSONObject subObject = jsonsubArray.getJSONObject(j);
                                String _title = subObject.optString("title");
                                String _imageUrl = subObject.optString("image_url");
                                String _subId = subObject.optString("id");
                                String _subUrl = subObject.optString("url_for_download");
                                detailsBeanArrayList.add(new DownloadDetailsResponse.DataBean(_title, _imageUrl
                                        , _subId));
                            }
                            // The row count is set to the fixed text "1" whatever the number of
                            // sub-entries, and the outer response below does the same.
                            childDetailResponse.setTotal_rows("1");
                            childDetailResponse.setData(detailsBeanArrayList);
                        }
                        dataBeanArrayList.add(new DownloadResponse.DataBean(_id, _date, _description
                                , imageUrl, childDetailResponse));
                    }
                    success.setTotal_rows("1");
                    success.setData(dataBeanArrayList);
                }
            }
        } catch (Exception error) {
            // Logs and returns null on any failure, including getJSONObject throwing for an array
            // element that is not an object.
            LogUtils.error("error", error.getMessage());
            success = null;
        }
        return success;
    }
}
