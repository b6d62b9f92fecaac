/*
 * Parses a JSON array of guesthouse objects into Guesthouse models that each hold a name and an
 * id; parse stores the list and getData returns it, or null when the list is missing or empty.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.Guesthouse;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuesthouseListhandler extends BaseHandler {

    private ArrayList<Guesthouse> guesthouses;

    @Override
    public Object getData() {
        if (guesthouses != null && guesthouses.size() > 0)
            return guesthouses;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        guesthouses = parseData(responseStr);
    }

    private ArrayList<Guesthouse> parseData(String responseStr) {
        JSONArray jsonArray = null;
        ArrayList<Guesthouse> guesthousesList = null;
        try {
            if (responseStr != null && responseStr.length() > 0) {

                // Only a top-level array is accepted; other JSON or plain text throws and ends as
                // null.
                jsonArray = new JSONArray(responseStr);
                if (jsonArray.length() > 0) {

                    guesthousesList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws for an element that is not an object, so one such
                        // element empties the whole result through the catch.
                        JSONObject subsidyObject = jsonArray.getJSONObject(i);
                        if (subsidyObject != null) {
                            Guesthouse guesthouse = new Guesthouse();
                            // Missing keys become empty strings rather than causing the entry to
                            // be skipped.
                            guesthouse.setGuesthouseName(subsidyObject.optString("guesthouseName"));
                            guesthouse.setGuesthouseId(subsidyObject.optString("guesthouseId"));
                            guesthousesList.add(guesthouse);
                        }
                    }
                }
            }
        } catch (Exception error) {
            Log.e("error", error.getMessage());
            guesthousesList = null;
        }

        return guesthousesList;
    }
}
