/*
 * Builds an InvitationResponse from a JSON array of year groups. Each group has a numeric name and
 * id, an image URL and an optional "festivals" array of invitation entries. parse reads the stream
 * with is2str, runs parseData and keeps the result for getData. Empty input, an empty array or any
 * parse error, including a non-numeric year, leaves the result null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.InvitationResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Invitationshandler extends BaseHandler {
    InvitationResponse invitationResponse = null;

    @Override
    public Object getData() {
        if (invitationResponse != null)
            return invitationResponse;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        invitationResponse = parseData(responseStr);

    }

    private InvitationResponse parseData(String responseStr) {
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        InvitationResponse success = null;
        try {
            if (responseStr != null && responseStr.length() > 0) {
                jsonArray = new JSONArray(responseStr);
                if (jsonArray.length() > 0) {
                    success = new InvitationResponse();
                    ArrayList<InvitationResponse.DataBean> dataBeanArrayList = new ArrayList<>();
                    ArrayList<InvitationResponse.DataBean.FestivalsBean> festivalsBeanArrayList = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // The "name" key holds the year label and must be numeric, since it is
                        // passed to Integer.parseInt below.
                        String _year = jsonObject.optString("name");
                        String _yearId = jsonObject.optString("id");
                        String _imageUrl = jsonObject.optString("image_url");

                        // Reset for each year so that a year without festivals gets null instead
                        // of the previous year's list.
                        festivalsBeanArrayList = null;
                        JSONArray jsonsubArray = jsonObject.optJSONArray("festivals");
                        if (jsonsubArray != null && jsonsubArray.length() > 0) {
                            festivalsBeanArrayList = new ArrayList<>();
                            for (int j = 0; j < jsonsubArray.length(); j++) {
                                JSONObject subObject = jsonsubArray.getJSONObject(j);
                                String _title = subObject.optString("title");
                                String _festivalId = subObject.optString("id");
                                String _festiName = subObject.optString("name");
                                String _festiYear = subObject.optString("festival_id");
                                String _downloadUrl = subObject.optString("download_url");
                                String _customDate = subObject.optString("custom_date");
                                String _imageDate = subObject.optString("invitation_date");
                                String _festiImageUrl = subObject.optString("image_url");
                                // Every festival field comes through optString, so missing keys
                                // become empty strings and do not cause a failure.
                                festivalsBeanArrayList.add(new InvitationResponse.DataBean.FestivalsBean(_title
                                        , _festivalId, _festiName
                                        , _festiYear, _downloadUrl, _customDate, _imageDate, _festiImageUrl));
                            }
                        }
                        // Integer.parseInt throws NumberFormatException on an empty or non-numeric
                        // value, for example when "name" is missing and optString returns "". One
                        // such year therefore drops the whole response, while "12" parses to 12.
                        dataBeanArrayList.add(new InvitationResponse.DataBean(Integer.parseInt(_year), Integer.parseInt(_yearId), _imageUrl
                                , festivalsBeanArrayList));
                    }
                    // The row count is the fixed text "1", regardless of how many years were read.
                    success.setTotal_rows("1");
                    success.setData(dataBeanArrayList);
                }
            }
        } catch (Exception error) {
            // The catch also covers getJSONObject throwing for elements that are not objects, at
            // either level.
            LogUtils.error("error", error.getMessage());
            success = null;
        }
        return success;
    }
}
