/*
 * Turns a flat JSON object into a list of IdProofType entries, one per key, each built from the
 * key and its string value; parse stores the list and getData returns it.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class IdProofsTypeshandler extends BaseHandler {

    ArrayList<IdProofType> idProofTypes = null;

    @Override
    public Object getData() {
        if (idProofTypes != null && idProofTypes.size() > 0)
            return idProofTypes;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        idProofTypes = parseData(responseStr);
    }

    private ArrayList<IdProofType> parseData(String responseStr) {
        JSONObject jsonObject = null;
        ArrayList<IdProofType> idProofTypes = null;

        try {
            if (responseStr != null && responseStr.length() > 0) {
                jsonObject = new JSONObject(responseStr);
                // Each top-level key is taken in the order that keys() yields them.
                Iterator<String> keys = jsonObject.keys();
                // An empty object {} gives an empty list, which getData reports as null.
                idProofTypes = new ArrayList<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString renders any value type as text, so a number 3 becomes "3".
                    String value = jsonObject.optString(key);
                    // The last two constructor arguments are always empty strings here.
                    idProofTypes.add(new IdProofType(key, value, "", ""));
                }
            }
        } catch (Exception error) {
            LogUtils.error("error", error.getMessage());
            idProofTypes = null;
        }
        return idProofTypes;
    }
}
