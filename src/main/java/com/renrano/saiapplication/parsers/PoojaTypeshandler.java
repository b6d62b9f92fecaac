/*
 * Maps a reply whose top level is a JSON array to a list of PoojaType objects, reading
 * "poojaTypeId" and "poojaName" from each element. parse stores the result of parseData in a field
 * that getData returns, and null stands for an empty reply, an empty array or a parse error alike.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.PoojaType;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoojaTypeshandler extends BaseHandler {
    private ArrayList<PoojaType> poojaTypes;

    @Override
    public Object getData() {
        if (this.poojaTypes != null && this.poojaTypes.size() > 0) {
            return poojaTypes;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        this.poojaTypes = parseData(inputString);
    }


    private ArrayList<PoojaType> parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            try {
                // The reply must be a bare array; a JSON object at the top level throws here and
                // the catch leaves the result null.
                JSONArray jsonArray = new JSONArray(inputString);
                if (jsonArray.length() > 0) {
                    ArrayList<PoojaType> poojaTypeArrayList = new ArrayList<PoojaType>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jSubObject = jsonArray.getJSONObject(i);
                        if (jSubObject != null) {
                            PoojaType poojaType = new PoojaType();

                            // Absent keys become empty strings through optString rather than
                            // stopping the parse.
                            poojaType.setPoojaTypeId(jSubObject.optString("poojaTypeId"));
                            poojaType.setPoojaName(jSubObject.optString("poojaName"));

                            poojaTypeArrayList.add(poojaType);
                        }
                    }
                    return poojaTypeArrayList;
                }
            } catch (Exception e) {
                // An error on any element discards the entries already built.
                Log.e("error", e.getMessage());
            }
        }
        return null;
    }
}
