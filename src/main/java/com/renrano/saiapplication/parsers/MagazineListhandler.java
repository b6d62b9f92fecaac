/*
 * Turns a JSON object into one SaileelaMembership that holds a list of Magazine entries from
 * "magazineList" and a list of LifeMembership entries from "membershipSubTypeList". parse passes
 * the stream through is2str to parseData, and the field keeps the result until getData hands it
 * back, so getData is only meaningful after parse. Each parse replaces the earlier result, and a
 * failed parse leaves the field null.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.LifeMembership;
import com.renrano.saiapplication.Model.Magazine;
import com.renrano.saiapplication.Model.SaileelaMembership;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagazineListhandler extends BaseHandler {

    /**
     * Result of the last parse; null before any parse, or after one that got empty text or failed.
     */
    private SaileelaMembership saileelaMembership;

    @Override
    public Object getData() {
        if(saileelaMembership != null){
            return saileelaMembership;
        }else{
            return  null;
        }
    }

    @Override
    public void parse(InputStream is) {
        saileelaMembership = parseData(is2str(is));
    }


    private SaileelaMembership parseData(String jsonString) {
        // Null or empty text skips parsing and yields null rather than an empty membership.
        if (jsonString != null && jsonString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                SaileelaMembership saileelaMembership = new SaileelaMembership();

                // optJSONArray gives null when the key is missing or is not an array, so either
                // list may be absent; the membership is still returned with that list left unset.
                JSONArray jArray = jsonObject.optJSONArray("magazineList");
                if (jArray != null && jArray.length() > 0) {
                    ArrayList<Magazine> magazinesList = new ArrayList<Magazine>();

                    for (int i = 0; i < jArray.length(); i++) {
                        // getJSONObject throws on an element that is not an object, which ends the
                        // whole parse in the catch below.
                        JSONObject obj = jArray.getJSONObject(i);
                        if (obj != null) {
                            Magazine magazine = new Magazine();
                            magazine.setMagazineId(obj.optString("magazineId"));
                            magazine.setMagazineName(obj.optString("magazineName"));
                            magazine.setMagazineLanguage(obj.optString("magazineLanguage"));
                            magazinesList.add(magazine);
                        }

                        saileelaMembership.setMagazines(magazinesList);
                    }
                }

                // The same variable is reused for the second array; the magazine list is already
                // attached to the membership by this point.
                jArray = jsonObject.optJSONArray("membershipSubTypeList");
                if (jArray != null && jArray.length() > 0) {
                    ArrayList<LifeMembership> lifeMemberships = new ArrayList<LifeMembership>();

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        if (obj != null) {
                            LifeMembership membership = new LifeMembership();
                            membership.setMsSubTypeId(obj.optString("msSubTypeId"));
                            membership.setMsSubTypeName(obj.optString("msSubTypeName"));
                            membership.setMsTypeId(obj.optString("msTypeId"));
                            membership.setMaxValidityYears(obj.optString("maxValidityYears"));
                            // optInt coerces the price before it is stored as text: 1500 or "1500"
                            // gives "1500", 99.5 gives "99", and a missing or non-numeric price
                            // gives "0".
                            membership.setMsPrice(String.valueOf(obj.optInt("msPrice")));
                            membership.setMaxPersons(obj.optString("maxPersons"));
                            lifeMemberships.add(membership);
                        }

                        saileelaMembership.setMembershipSubTypes(lifeMemberships);
                    }
                }

                return saileelaMembership;

            } catch (Exception e) {
                // Any JSON error, such as text that is not an object, discards the whole result,
                // so a partly built membership is never returned.
                Log.e("error", e.getMessage());
            }
        }

        return null;
    }
}
