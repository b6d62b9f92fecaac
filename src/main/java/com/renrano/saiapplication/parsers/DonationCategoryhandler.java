/*
 * Reads a donation category response into a list of DonationCategory items, each with an id and a
 * name, taken from the "donationCategoryList" array. parse stores parseData's list built from
 * is2str's text. getData returns that list, or null when it is null or empty, and each parse
 * replaces it.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.DonationCategory;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DonationCategoryhandler  extends BaseHandler {

    @Override
    public Object getData() {
        if(donationCategories != null && donationCategories.size() > 0)
        return donationCategories;
        else
            return null;
    }

    @Override
    public void parse(InputStream responseInput) {
        String response = is2str(responseInput);
        donationCategories = parseData(response);
    }

    private ArrayList<DonationCategory> donationCategories;

    /**
     * Returns null for empty input, a missing or empty list, or any logged exception. An element
     * that is not an object makes optJSONObject give null and the next read throw, so the whole
     * list is lost.
     */
    private ArrayList<DonationCategory> parseData(String response){
        if(response != null && response.length() > 0){
            try{
                JSONObject respJSONObject = new JSONObject(response);
                JSONArray donationcategorylist = respJSONObject.optJSONArray("donationCategoryList");
                if(donationcategorylist != null && donationcategorylist.length() > 0){
                    ArrayList<DonationCategory> donationCategoryList = new ArrayList<>();
                    for(int i =0;i < donationcategorylist.length();i++){
                        JSONObject donationCategoryObj = donationcategorylist.optJSONObject(i);
                        DonationCategory donationCategory = new DonationCategory();
                        donationCategory.setDonationCategoryId(donationCategoryObj.optString("donationCategoryId"));
                        donationCategory.setDonationCategoryName(donationCategoryObj.optString("donationCategoryName"));
                        donationCategoryList.add(donationCategory);
                    }
                    return donationCategoryList;
                }
            }catch (Exception ex){
                Log.e("error",ex.getMessage());
            }
        }

        return null;
    }
}
