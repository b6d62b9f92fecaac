/*
 * Reads the "membershipTypeList" array from a JSON object into MembershipType entries, each
 * holding a type id and a name. parse stores the list and getData returns it, or null when the
 * array was missing, empty or unreadable.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.MembershipType;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembershipTypeshandler extends BaseHandler {
    private ArrayList<MembershipType> membershipTypes;

    @Override
    public Object getData() {
        // An empty list is reported as null, just like a failed parse.
        if (membershipTypes != null && membershipTypes.size()>0){
            return  membershipTypes;
        }else {
            return  null;
        }
    }

    @Override
    public void parse(InputStream is) {
        membershipTypes = parseData(is2str(is));

    }
    private ArrayList<MembershipType> parseData(String jsonString) {
        if (jsonString != null && jsonString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                JSONArray jArray = jsonObject.optJSONArray("membershipTypeList");
                if (jArray != null && jArray.length() > 0) {
                    ArrayList<MembershipType> membershipTypes = new ArrayList<MembershipType>();

                    for (int i = 0; i < jArray.length(); i++) {
                        // getJSONObject throws on an element that is not an object, which ends
                        // parsing in the catch below and yields null.
                        JSONObject obj = jArray.getJSONObject(i);
                        if (obj != null) {
                            MembershipType membershipType = new MembershipType();
                            membershipType.setMsTypeId(obj.optString("msTypeId"));
                            membershipType.setMsName(obj.optString("msName"));
                            membershipTypes.add(membershipType);
                        }

                    }
                    // Returned only when the array had at least one element; otherwise control
                    // reaches return null.
                    return  membershipTypes;
                }



            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
        }

        return null;
    }
}
