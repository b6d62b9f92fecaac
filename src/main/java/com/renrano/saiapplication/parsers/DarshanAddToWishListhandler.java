/*
 * Parses the response of a darshan add-to-wishlist request into a DarshanAddWishRes. parse reads
 * the stream with is2str, parseData builds the model, and getData returns the stored result, which
 * each parse replaces. Along the way parseData updates the shared static
 * Constants.isSessionExpired: true when the text contains "<!DOCTYPE html>", false when it does
 * not. Empty input leaves the flag as it was.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.DarshanAddWishRes;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DarshanAddToWishListhandler  extends BaseHandler {
    @Override
    public Object getData() {
        if(darshanAddWishRes != null)
        return darshanAddWishRes;
        else
        return null;
    }

    @Override
    public void parse(InputStream responseInput) {
        String response = is2str(responseInput);
        darshanAddWishRes = parseData(response);
    }

    private DarshanAddWishRes darshanAddWishRes;

    /**
     * Success bodies fill booking id, cart id, status and message, while bodies with an "errors"
     * key get only a message. The object is returned in both cases, so callers must check its
     * fields. Null comes back only for empty input, an HTML page or an exception.
     */
    private DarshanAddWishRes parseData(String response) {
        if(response !=null && response.length() > 0){
            if(!response.contains("<!DOCTYPE html>")) {
                Constants.isSessionExpired = false;
            try{
                JSONObject respJSONObject = new JSONObject(response);
                DarshanAddWishRes darshanAddWishRes = new DarshanAddWishRes();
                if(!respJSONObject.has("errors")){

                    // Prefers darshanBookingId and falls back to bookingId, so {"bookingId":"B7"}
                    // yields booking id "B7". With neither key, optString stores "".
                    if(respJSONObject.has("darshanBookingId"))
                        darshanAddWishRes.setDarshanBookingId(respJSONObject.optString("darshanBookingId"));
                    else
                        darshanAddWishRes.setDarshanBookingId(respJSONObject.optString("bookingId"));
                    darshanAddWishRes.setCartId(respJSONObject.optString("cartId"));
                    darshanAddWishRes.setStatus(respJSONObject.optString("status"));
                    // Same fallback for the message: errorMsg first, then errMsg.
                    if(respJSONObject.has("errorMsg"))
                     darshanAddWishRes.setErrorMsg(respJSONObject.optString("errorMsg"));
                    else
                        darshanAddWishRes.setErrorMsg(respJSONObject.optString("errMsg"));
                }else{
                    JSONArray errorArray = respJSONObject.optJSONArray("errors");
                    if(errorArray != null  && errorArray.length() > 0){
                        // Matches field names anywhere in the array's JSON text, and the first
                        // match in this order wins. An array naming both userAadharNumber and
                        // userPanNumber gives the pan message. Unmatched errors are stored as raw
                        // JSON text, and a missing or empty array leaves the message unset.
                        String errors = errorArray.toString();
                        if(errors.contains("userPanNumber")){
                            darshanAddWishRes.setErrorMsg("Enter valid pan number");
                        }else if(errors.contains("userRationcardNumber")){
                            darshanAddWishRes.setErrorMsg("Enter valid ration card number");
                        }else if(errors.contains("userPassportNumber")){
                            darshanAddWishRes.setErrorMsg("Enter valid passport number");
                        }else if(errors.contains("userDrivinglicenseNumber")){
                            darshanAddWishRes.setErrorMsg("Enter valid driving license number");
                        }else if(errors.contains("userAadharNumber")){
                            darshanAddWishRes.setErrorMsg("Enter valid aadhar number");
                        }else if(errors.contains("userVoterIdNumber")){
                            darshanAddWishRes.setErrorMsg("Enter valid voter id number");
                        }else{
                            darshanAddWishRes.setErrorMsg(errors);
                        }
                    }


                }

                return darshanAddWishRes;
            }catch (Exception ex){
                Log.e("error",ex.getMessage());
            }
        }else{
                Constants.isSessionExpired = true;
            }
        }

        return null;
    }
}
