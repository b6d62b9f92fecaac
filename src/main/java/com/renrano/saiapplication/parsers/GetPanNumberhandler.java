/*
 * Extracts the single "panNumber" string from a JSON object reply; parse stores it and getData
 * returns it.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class GetPanNumberhandler extends BaseHandler {

    String panNumber = null;

    @Override
    public Object getData() {
        if (panNumber != null)
            return panNumber;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        panNumber = parseData(responseStr);

    }

    private String parseData(String responseStr) {
        JSONObject jsonObject = null;
        String panNUmber = null;
        try {
            if (responseStr != null && responseStr.length() > 0) {
                jsonObject = new JSONObject(responseStr);
                // optString yields an empty string when the key is missing, so getData then
                // returns "" rather than null; null comes only from empty input or a parse error.
                panNUmber = jsonObject.optString("panNumber");
            }
        } catch (Exception error) {
            LogUtils.error("error", error.getMessage());
        }

        return panNUmber;
    }
}
