/*
 * Parses an OTP verification reply into a UserStatus by copying sixteen string fields with
 * optString. parse stores parseData's result from the is2str text and getData returns it; an empty
 * body or text that is not a JSON object gives null. There is no HTML check here, so an HTML page
 * fails JSON parsing, returns null and does not touch Constants.isSessionExpired.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Model.UserStatus;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class VerifyOtphandler extends BaseHandler {


    UserStatus userStatus = null;

    @Override
    public Object getData() {

        if (userStatus != null) {

            return userStatus;
        }

        return null;
    }

    @Override
    public void parse(InputStream in) {


        userStatus = parseData(is2str(in));
    }

    private UserStatus parseData(String data) {
        if (data != null && data.length() > 0) {
            JSONObject jsonObject = null;


            try {
                jsonObject = new JSONObject(data);

                // Absent keys become "", so an empty object {} still yields a UserStatus with
                // every field set to "".
                UserStatus status = new UserStatus();
                status.setUserId(jsonObject.optString("userId"));
                status.setSmsVerification(jsonObject.optString("smsVerification"));
                status.setEmailVerification(jsonObject.optString("emailVerification"));
                status.setUserStatus(jsonObject.optString("userStatus"));
                status.setRegistrationEmailLink(jsonObject.optString("registrationEmailLink"));
                status.setOtpType(jsonObject.optString("otpType"));
                status.setIsEmail(jsonObject.optString("isEmail"));
                status.setPassword(jsonObject.optString("password"));
                status.setWatchListFlag(jsonObject.optString("watchListFlag"));
                status.setMobileNumber(jsonObject.optString("mobileNumber"));
                // "userInformation" is read with optString, so a nested object there is kept as
                // its JSON text.
                status.setUserInformation(jsonObject.optString("userInformation"));
                status.setLoginSuccess(jsonObject.optString("loginSuccess"));
                status.setUserVerified(jsonObject.optString("userVerified"));
                status.setPasswordVerified(jsonObject.optString("passwordVerified"));
                status.setSessionOut(jsonObject.optString("sessionOut"));
                status.setLogout(jsonObject.optString("logout"));

                return status;
            } catch (Exception e) {
                LogUtils.error("error", e.getMessage());
            }
        }

        return null;
    }
}
