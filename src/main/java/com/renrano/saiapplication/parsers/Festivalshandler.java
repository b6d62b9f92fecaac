/*
 * Builds a FestivalResponse from a JSON array of festivals. Each festival has a name, a date-range
 * subtitle and an optional "days" array of season, day and date entries. parse reads the stream
 * with is2str, runs parseData and stores the result for getData. An image address is picked by
 * matching a few fixed festival names, and empty input, an empty array or any parse error leaves
 * the result null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.FestivalResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Festivalshandler extends BaseHandler {

    FestivalResponse festivalResponse = null;


    @Override
    public Object getData() {
        if (festivalResponse != null)
            return festivalResponse;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        festivalResponse = parseData(responseStr);
    }

    private FestivalResponse parseData(String responseStr) {
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        FestivalResponse success = null;
        try {
            if (responseStr != null && responseStr.length() > 0) {
                jsonArray = new JSONArray(responseStr);
                if (jsonArray.length() > 0) {
                    success = new FestivalResponse();

                    ArrayList<FestivalResponse.FestivalDataBean> festivalDataBeanArrayList = new ArrayList<>();
                    ArrayList<FestivalResponse.FestivalDataBean.DetailsBean> detailsBeanArrayList = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Cleared for each festival so that one without days gets null details
                        // instead of the previous festival's list.
                        detailsBeanArrayList = null;
                        String _festiName = jsonObject.optString("name");
                        // fromToDate is stored unchanged as the subtitle.
                        String _festiSubTitle = jsonObject.optString("fromToDate");
                        // Stays empty unless the name matches one of the known festivals below.
                        String imageUrl = "";
                        JSONArray daysJsonArray = jsonObject.optJSONArray("days");
                        if (daysJsonArray != null && daysJsonArray.length() > 0) {
                            detailsBeanArrayList = new ArrayList<>();
                            for (int j = 0; j < daysJsonArray.length(); j++) {
                                // getJSONObject throws for a day entry that is not an object,
                                // which sends control to the catch and drops the whole response.
                                JSONObject subObject = daysJsonArray.getJSONObject(j);
                                String _festiSeason = subObject.optString("festivSeason");
                                String _festiDay = subObject.optString("festivDay");
                                String _festiDate = subObject.optString("festivDate");
                                detailsBeanArrayList.add(new FestivalResponse.FestivalDataBean.DetailsBean(_festiSeason
                                        , _festiDay, _festiDate));
                            }
                        }
                        // Names are compared ignoring case, so "shri ram navami" picks the first
                        // image; any other name keeps an empty image URL.
                        if (_festiName.equalsIgnoreCase("Shri Ram Navami")) {
                            imageUrl = "https://images.example/sites/default/files/ram-big_0.png";
                        } else if (_festiName.equalsIgnoreCase("Shri Guru Paurnima")) {
                            imageUrl = "https://images.example/sites/default/files/guru-purnima.png";
                        } else if (_festiName.equalsIgnoreCase("Shri Punyatithi")) {
                            imageUrl = "https://images.example/sites/default/files/saibaba.png";
                        }
                        festivalDataBeanArrayList.add(new FestivalResponse.FestivalDataBean(_festiName
                                , imageUrl
                                , _festiSubTitle, detailsBeanArrayList));
                    }
                    // The description is the fixed text "sai" for every response.
                    success.setDesc("sai");
                    success.setFestival_data(festivalDataBeanArrayList);
                }
            }
        } catch (Exception error) {
            // Logging and nulling here also covers a top-level reply that is not an array, which
            // the JSONArray constructor rejects.
            LogUtils.error("error", error.getMessage());
            success = null;
        }

        return success;
    }
}
