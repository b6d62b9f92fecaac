/*
 * Reads a top-level JSON array into RelationType objects holding relation id, name and gender.
 * parse stores the list from parseData, and getData returns it only when it has entries. Empty
 * input, an empty array, a non-array reply and a parse error all come out as null.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.RelationType;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelationTypeshandler extends BaseHandler {
    private ArrayList<RelationType> relationTypes;

    @Override
    public Object getData() {
        // An empty list is reported as null, the same as a failed parse, so callers check only for
        // null.
        if (this.relationTypes != null && this.relationTypes.size() > 0) {
            return relationTypes;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        this.relationTypes = parseData(inputString);
    }


    private ArrayList<RelationType> parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            try {
                // A reply that is a JSON object instead of an array throws here and ends in null.
                JSONArray jsonArray = new JSONArray(inputString);
                if (jsonArray.length() > 0) {
                    ArrayList<RelationType> relationTypeArrayList = new ArrayList<RelationType>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jSubObject = jsonArray.getJSONObject(i);
                        if (jSubObject != null) {
                            RelationType relationType = new RelationType();

                            // Missing keys produce empty strings, so an element with no "gender"
                            // still yields a relation.
                            relationType.setRelationId(jSubObject.optString("relationId"));
                            relationType.setRelationName(jSubObject.optString("relationName"));
                            relationType.setGender(jSubObject.optString("gender"));

                            relationTypeArrayList.add(relationType);
                        }
                    }
                    return relationTypeArrayList;
                }
            } catch (Exception e) {
                // One bad element discards all relations parsed so far.
                Log.e("error", e.getMessage());
            }
        }
        return null;
    }
}
