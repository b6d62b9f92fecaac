/*
 * Reads membership sub-types from the "membershipSubTypeList" array inside a JSON object reply and
 * turns each one into a LifeMembership model. parse stores the resulting list and getData returns
 * it, giving null whenever the list is missing or empty.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.LifeMembership;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeMsListhandler extends BaseHandler {

    private ArrayList<LifeMembership> membershipSubTypes;

    @Override
    public Object getData() {
        if (membershipSubTypes != null && membershipSubTypes.size() > 0)
            return membershipSubTypes;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        membershipSubTypes = parseData(responseStr);
    }

    private ArrayList<LifeMembership> parseData(String responseStr) {
        JSONArray jsonArray = null;
        JSONObject jsonObject = null;
        ArrayList<LifeMembership> lifeMemberShipList = null;

        try {
            if (responseStr != null && responseStr.length() > 0) {
                // The reply here must be a JSON object; a bare array throws, and the catch returns
                // null.
                jsonObject = new JSONObject(responseStr);
                // A missing list, or a value that is not an array, yields null from optJSONArray,
                // so the method returns null without an error.
                jsonArray = jsonObject.optJSONArray("membershipSubTypeList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    lifeMemberShipList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subArrayObject = jsonArray.getJSONObject(i);
                        if (subArrayObject != null) {
                            LifeMembership lifeMembership = new LifeMembership();
                            lifeMembership.setMsSubTypeId(subArrayObject.optString("msSubTypeId"));
                            lifeMembership.setMsSubTypeName(subArrayObject.optString("msSubTypeName"));
                            lifeMembership.setMsTypeId(subArrayObject.optString("msTypeId"));
                            lifeMembership.setMaxValidityYears(subArrayObject.optString("maxValidityYears"));
                            // The price is read as an int and stored as text, so 1000 gives "1000"
                            // and a missing or non-numeric price gives "0"; the other fields keep
                            // their raw string form.
                            lifeMembership.setMsPrice(String.valueOf(subArrayObject.optInt("msPrice")));
                            lifeMembership.setMaxPersons(subArrayObject.optString("maxPersons"));
                            lifeMemberShipList.add(lifeMembership);
                        }
                    }
                }
            }
        } catch (Exception error) {
            // Any exception, including getJSONObject rejecting a list element that is not an
            // object, is logged and discards the partly built list.
            Log.e("error", error.getMessage());
            lifeMemberShipList = null;
        }

        return lifeMemberShipList;
    }
}
