/*
 * Reads a JSON object of six booking flags into a RecentTransRes, which parse stores and getData
 * returns. An HTML page is treated as an expired session: the shared static flag
 * Constants.isSessionExpired is set and the result is null. Any other non-empty reply clears that
 * flag.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.RecentTransRes;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class GetRecentTransDetailshandler extends BaseHandler {

    RecentTransRes recentTransRes = null;

    @Override
    public Object getData() {
        if (recentTransRes != null)
            return recentTransRes;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        recentTransRes = parseData(responseStr);

    }

    private RecentTransRes parseData(String responseStr) {
        JSONObject jsonObject = null;
        RecentTransRes success = null;
        try {
            if (responseStr != null && responseStr.length() > 0) {
                // The doctype check runs before JSON parsing, so an HTML page never reaches the
                // JSONObject constructor.
                if (responseStr.contains("<!DOCTYPE html>")) {
                    Constants.isSessionExpired = true;
                } else {
                    Constants.isSessionExpired = false;
                    jsonObject = new JSONObject(responseStr);
                    // Created once the reply parses as an object, so missing keys still give a
                    // response whose flags are empty strings.
                    success = new RecentTransRes();
                    success.setDarshanFlag(jsonObject.optString("darshanFlag"));
                    success.setAartiFlag(jsonObject.optString("aartiFlag"));
                    success.setRoomFlag(jsonObject.optString("roomFlag"));
                    success.setCotFlag(jsonObject.optString("cotFlag"));
                    success.setAbhishekamFlag(jsonObject.optString("abhishekamFlag"));
                    success.setSatyanarayanaFlag(jsonObject.optString("satyanarayanaFlag"));
                }
            }
        } catch (Exception error) {
            LogUtils.error("error", error.getMessage());
            success = null;
        }

        return success;
    }
}
