/*
 * Parses a user profile JSON object into a User, using the shared Constants.isSessionExpired flag
 * to report an HTML page in place of JSON. parse stores parseData's result for getData; an empty
 * body, an HTML page or invalid JSON each leave it null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.User;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class UserDetailshandler extends BaseHandler {


    /**
     * Replaced on every parse call; the local variable built in parseData shadows this field and
     * reaches it only through parse.
     */
    User user = null;

    @Override
    public Object getData() {

        if (user != null) {

            return user;
        }

        return null;
    }

    @Override
    public void parse(InputStream in) {


        user = parseData(is2str(in));
    }

    private User parseData(String data) {

        if (data != null && data.length() > 0) {


            // Any body containing "<!DOCTYPE html>" marks the session expired and returns null.
            if (data.contains("<!DOCTYPE html>")) {

                Constants.isSessionExpired = true;
            } else {
                // Cleared before parsing, so a later JSON failure still leaves the flag false.
                Constants.isSessionExpired = false;
                JSONObject jsonObject = null;


                try {
                    jsonObject = new JSONObject(data);

                    // All fields are copied with optString, so absent keys become "" and a User is
                    // returned even for an empty object "{}".
                    User user = new User();

                    user.setUserId(jsonObject.optString("userId"));
                    // Setter names do not always match keys: userAddressLine1 and userAddressLine2
                    // feed address1 and address2, and userPhoneMobile feeds mobile.
                    user.setAddress1(jsonObject.optString("userAddressLine1"));
                    user.setAddress2(jsonObject.optString("userAddressLine2"));
                    user.setCity(jsonObject.optString("userCity"));
                    // "userCountry" goes to setCountryCode, while "countryCode" goes to
                    // setCountryShortCode and "countryName" to setCountry, so these three country
                    // values must not be swapped when editing.
                    user.setCountryCode(jsonObject.optString("userCountry"));
                    user.setDob(jsonObject.optString("userDob"));
                    user.setFirstName(jsonObject.optString("userFirstName"));
                    user.setLastName(jsonObject.optString("userLastName"));
                    user.setMiddleName(jsonObject.optString("userMiddleName"));
                    user.setMobile(jsonObject.optString("userPhoneMobile"));
                    user.setUserPhoneOther(jsonObject.optString("userPhoneOther"));
                    user.setStateCode(jsonObject.optString("userState"));
                    user.setUserTitle(jsonObject.optString("userTitle"));
                    user.setZipcode(jsonObject.optString("userZipCode"));
                    // The email key is stored through setUserName.
                    user.setUserName(jsonObject.optString("userEmail"));
                    user.setUserImage(jsonObject.optString("userImage"));
                    user.setUserImageLocation(jsonObject.optString("userImageLocation"));
                    user.setUserRationcardNumber(jsonObject.optString("userRationcardNumber"));
                    user.setUserPassportNumber(jsonObject.optString("userPassportNumber"));
                    user.setUserDrivinglicenseNumber(jsonObject.optString("userDrivinglicenseNumber"));
                    user.setUserAadharNumber(jsonObject.optString("userAadharNumber"));
                    user.setUserVoteridNumber(jsonObject.optString("userVoteridNumber"));
                    user.setGender(jsonObject.optString("gender"));
                    user.setAge(jsonObject.optString("age"));
                    user.setIsDonor(jsonObject.optString("isDonor"));
                    user.setDonorId(jsonObject.optString("donorId"));
                    user.setOldDonor(jsonObject.optString("oldDonor"));
                    user.setOldDonorId(jsonObject.optString("oldDonorId"));
                    user.setDonationFlag(jsonObject.optString("donationFlag"));
                    user.setCountryShortCode(jsonObject.optString("countryCode"));
                    user.setUserPannumber(jsonObject.optString("userPannumber"));
                    user.setCountry(jsonObject.optString("countryName"));
                    // "stateName" fills state, while "userState" above fills stateCode.
                    user.setState(jsonObject.optString("stateName"));
                    user.setUssesFlag(jsonObject.optString("ussesFlag"));
                    user.setVvdFlag(jsonObject.optString("vvdFlag"));
                    user.setErrMsg(jsonObject.optString("errMsg"));
                    user.setDistrict(jsonObject.optString("userDistrict"));
                    user.setTal(jsonObject.optString("userTal"));
                    user.setPasswordFlag(jsonObject.optString("passwordFlag"));
                    user.setEmailVerification(jsonObject.optString("emailVerification"));

                    return user;
                } catch (Exception e) {
                    // Failures are logged and fall through to the null return.
                    LogUtils.error("error", e.getMessage());
                }
            }
        }

        return null;
    }
}
