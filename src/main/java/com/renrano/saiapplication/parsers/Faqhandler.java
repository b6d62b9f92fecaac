/*
 * Reads a JSON array of question-and-answer objects into an FAQResponse; parse fills the field
 * through parseData and getData returns it, giving null for empty input, an empty array or a parse
 * error.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.FAQResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Faqhandler extends BaseHandler {
    FAQResponse faqResponse;

    @Override
    public Object getData() {
        if (faqResponse != null)
            return faqResponse;
        else
            return null;

    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        faqResponse = parseData(responseStr);
    }

    private FAQResponse parseData(String responseStr) {
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        FAQResponse success = null;
        try {
            if (responseStr != null && responseStr.length() > 0) {
                // A top-level array is required; anything else throws, and the catch returns null.
                jsonArray = new JSONArray(responseStr);
                if (jsonArray.length() > 0) {
                    success = new FAQResponse();

                    ArrayList<FAQResponse.DataBean> dataBeanArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Missing keys become empty strings through optString, so an entry is kept
                        // even without a question or an answer.
                        String _question = jsonObject.optString("question");
                        String _answer = jsonObject.optString("answer");
                        dataBeanArrayList.add(new FAQResponse.DataBean(_question, _answer));
                    }
                    // The row count is the fixed text "2", independent of how many entries were
                    // read.
                    success.setTotal_rows("2");
                    success.setData(dataBeanArrayList);
                }
            }
        } catch (Exception error) {
            // Any exception discards the partly built response.
            LogUtils.error("error", error.getMessage());
            success = null;
        }

        return success;
    }
}
