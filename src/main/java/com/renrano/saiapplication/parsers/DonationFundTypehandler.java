/*
 * Reads the "donationFundTypeList" array of a donation fund type response into DonationFundType
 * models, keeping every field as text. parse stores parseData's list read via is2str. getData
 * returns it, or null when it is null or empty, and each parse replaces it.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.DonationFundType;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DonationFundTypehandler  extends BaseHandler {

    @Override
    public Object getData() {
        if(donationFundTypes != null && donationFundTypes.size() > 0)
        return donationFundTypes;
        else
            return null;
    }

    @Override
    public void parse(InputStream responseInput) {
        String response = is2str(responseInput);
        donationFundTypes = parseData(response);
    }

    private ArrayList<DonationFundType> donationFundTypes;

    /**
     * Returns null on empty input, a missing or empty list, or any logged exception, so one
     * unreadable element drops all fund types.
     */
    private ArrayList<DonationFundType> parseData(String response){
        if(response != null && response.length() > 0){
            try{
                JSONObject respJSONObject = new JSONObject(response);
                JSONArray donationfundtypelist = respJSONObject.optJSONArray("donationFundTypeList");
                if(donationfundtypelist != null && donationfundtypelist.length() > 0){
                    ArrayList<DonationFundType> donationFundTypeList = new ArrayList<>();
                    for(int i =0;i < donationfundtypelist.length();i++) {
                        JSONObject donationFundTypeObj = donationfundtypelist.optJSONObject(i);
                        DonationFundType donationFundType = new DonationFundType();
                        donationFundType.setFundtypeId(donationFundTypeObj.optString("fundtypeId"));
                        // Amount limits such as certifAmountLimit, olnMinAmount and olnMaxAmount
                        // stay strings: 5000 becomes "5000" and a missing key becomes "", so
                        // callers must convert them.
                        donationFundType.setCertifAmountLimit(donationFundTypeObj.optString("certifAmountLimit"));
                        donationFundType.setDonationCategoryId(donationFundTypeObj.optString("donationCategoryId"));
                        donationFundType.setFundObjectives(donationFundTypeObj.optString("fundObjectives"));
                        donationFundType.setFundValidYears(donationFundTypeObj.optString("fundValidYears"));
                        donationFundType.setFundtypeName(donationFundTypeObj.optString("fundtypeName"));
                        donationFundType.setOlnMaxAmount(donationFundTypeObj.optString("olnMaxAmount"));
                        donationFundType.setOlnMinAmount(donationFundTypeObj.optString("olnMinAmount"));
                        // donationOfferings and donationPrivMasters also go through optString, so
                        // a nested array or object is stored as its JSON text; for example,
                        // ["a","b"] becomes that string.
                        donationFundType.setDonationOfferings(donationFundTypeObj.optString("donationOfferings"));
                        donationFundType.setDonationPrivMasters(donationFundTypeObj.optString("donationPrivMasters"));
                        donationFundTypeList.add(donationFundType);
                    }
                    return donationFundTypeList;
                }
            }catch (Exception ex){
                Log.e("error",ex.getMessage());
            }
        }
        return null;
    }
}
