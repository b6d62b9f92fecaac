/*
 * Maps a login JSON object reply onto a UserStatus, copying each known key as a string; parse
 * stores it and getData returns it.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Model.UserStatus;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class Loginhandler extends BaseHandler {

    UserStatus userStatus = null;

    @Override
    public Object getData() {
        if (userStatus != null)
            return userStatus;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        userStatus = parseData(responseStr);

    }

    private UserStatus parseData(String responseStr) {
        JSONObject jsonObject = null;
        UserStatus success = null;
        try {
            if (responseStr != null && responseStr.length() > 0) {
                jsonObject = new JSONObject(responseStr);
                // Created as soon as the reply parses as an object, so even a reply with none of
                // the expected keys gives a UserStatus whose fields are all empty strings; only
                // empty input or invalid JSON yields null.
                success = new UserStatus();
                success.setUserId(jsonObject.optString("userId"));
                success.setWatchListFlag(jsonObject.optString("watchListFlag"));
                success.setEmailVerfyFailed(jsonObject.optString("emailVerfyFailed"));
                success.setSmsVerfyFailed(jsonObject.optString("smsVerfyFailed"));
                success.setMobileNumber(jsonObject.optString("mobileNumber"));
                success.setUserRole(jsonObject.optString("userRole"));
                success.setAccountStatus(jsonObject.optString("accountStatus"));
                success.setDipStatus(jsonObject.optString("dipStatus"));
                success.setDarshanDipStatus(jsonObject.optString("darshanDipStatus"));
                success.setLoginSuccess(jsonObject.optString("loginSuccess"));
                success.setGlobalPropertyValue(jsonObject.optString("globalPropertyValue"));
                // This reply key uses hyphens, unlike the camel-case keys around it, so it must be
                // spelled exactly as written here.
                success.setSsstAuthToken(jsonObject.optString("ssst-auth-token"));
                success.setErrMsg(jsonObject.optString("errMsg"));
            }
        } catch (Exception error) {
            // A parse failure is logged and reaches callers as null through getData.
            LogUtils.error("error", error.getMessage());
            success = null;
        }

        return success;
    }
}
