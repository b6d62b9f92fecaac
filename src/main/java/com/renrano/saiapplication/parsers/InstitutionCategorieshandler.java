/*
 * Parses a JSON array of institution-type objects into InstituteType models that each hold an id
 * and a type name; parse stores the list and getData returns it, giving null when the list is
 * missing or empty.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.InstituteType;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstitutionCategorieshandler extends BaseHandler {

    private ArrayList<InstituteType> instituteTypes;

    @Override
    public Object getData() {
        if (instituteTypes != null && instituteTypes.size() > 0)
            return instituteTypes;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        instituteTypes = parseData(responseStr);
    }

    private ArrayList<InstituteType> parseData(String responseStr) {
        JSONArray jsonArray = null;
        ArrayList<InstituteType> instituteTypeList = null;
        try {
            if (responseStr != null && responseStr.length() > 0) {

                // The reply must be a top-level array; an object or non-JSON text throws, and the
                // catch returns null.
                jsonArray = new JSONArray(responseStr);
                if (jsonArray.length() > 0) {

                    instituteTypeList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that is not an object makes getJSONObject throw, which
                        // discards every entry read so far.
                        JSONObject subsidyObject = jsonArray.getJSONObject(i);
                        if (subsidyObject != null) {
                            InstituteType instituteType = new InstituteType();
                            // Absent keys are stored as empty strings.
                            instituteType.setInsID(subsidyObject.optString("insID"));
                            instituteType.setInsType(subsidyObject.optString("insType"));
                            instituteTypeList.add(instituteType);
                        }
                    }
                }
            }
        } catch (Exception error) {
            // Errors are logged with Android's Log rather than LogUtils, and then the list is set
            // to null.
            Log.e("error", error.getMessage());
            instituteTypeList = null;
        }

        return instituteTypeList;
    }
}
