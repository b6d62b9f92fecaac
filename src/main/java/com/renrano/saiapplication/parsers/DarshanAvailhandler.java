/*
 * Parses a darshan availability response into one DarshanAvail model holding date collections,
 * slot names, a map of slot ids and several scalar settings. parse reads the stream through is2str
 * and stores parseData's result, which getData returns until the next parse replaces it. parseData
 * also writes the shared static Constants.isSessionExpired: true when the text contains "<!DOCTYPE
 * html>" and false otherwise. It leaves the flag alone on empty input.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.DarshanAvail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DarshanAvailhandler extends BaseHandler {
    @Override
    public Object getData() {
        if(darshanAvail != null)
        return darshanAvail;
        else
            return null;
    }

    @Override
    public void parse(InputStream responseInput) {
        String response = is2str(responseInput);
        darshanAvail = parseData(response);
    }

    /**
     * Result of the latest parse. It is null before parsing, for empty or HTML input, or after a
     * failure.
     */
    private DarshanAvail darshanAvail;

    /**
     * Each collection key is optional: a missing key, a non-array value or an empty array leaves
     * that model field as DarshanAvail initialised it. Any exception, such as malformed JSON or an
     * element getString cannot read, is logged and makes the whole result null.
     */
    private DarshanAvail parseData(String response){
        if(response != null && response.length() > 0) {
            if(!response.contains("<!DOCTYPE html>")) {
            Constants.isSessionExpired = false;
            try{
                // Writes the full raw body to the debug log before parsing.
                Log.d("DarshanAvailHandler", "Raw API Response: " + response);
                JSONObject respJSONObject = new JSONObject(response);
                DarshanAvail darshanAvail = new DarshanAvail();

                // Parse availableDatesList (HashSet)
                JSONArray availableDatesArray = respJSONObject.optJSONArray("availableDatesList");
                if (availableDatesArray != null && availableDatesArray.length() > 0) {
                    // A set drops repeats, so ["d1","d1","d2"] keeps two dates and loses their
                    // order.
                    HashSet<String> availableDatesList = new HashSet<>();
                    for (int i = 0; i < availableDatesArray.length(); i++) {
                        availableDatesList.add(availableDatesArray.getString(i));
                    }
                    darshanAvail.availableDatesList = availableDatesList;
                }

                // Parse startAndEndDates (Vector)
                JSONArray startAndEndDatesArray = respJSONObject.optJSONArray("startAndEndDates");
                if (startAndEndDatesArray != null && startAndEndDatesArray.length() > 0) {
                    // Unlike the date sets, this Vector keeps the server's order and any repeats.
                    Vector<String> startAndEndDates = new Vector<>();
                    for (int i = 0; i < startAndEndDatesArray.length(); i++) {
                        startAndEndDates.add(startAndEndDatesArray.getString(i));
                    }
                    darshanAvail.startAndEndDates = startAndEndDates;
                }

                // Parse blockedDates (HashSet)
                JSONArray blockedDatesArray = respJSONObject.optJSONArray("blockedDates");
                if (blockedDatesArray != null && blockedDatesArray.length() > 0) {
                    HashSet<String> blockedDates = new HashSet<>();
                    for (int i = 0; i < blockedDatesArray.length(); i++) {
                        blockedDates.add(blockedDatesArray.getString(i));
                    }
                    darshanAvail.blockedDates = blockedDates;
                }

                // Parse bookedDates (HashSet)
                JSONArray bookedDatesArray = respJSONObject.optJSONArray("bookedDates");
                if (bookedDatesArray != null && bookedDatesArray.length() > 0) {
                    HashSet<String> bookedDates = new HashSet<>();
                    for (int i = 0; i < bookedDatesArray.length(); i++) {
                        bookedDates.add(bookedDatesArray.getString(i));
                    }
                    darshanAvail.bookedDates = bookedDates;
                }

                // Parse slotName (ArrayList)
                JSONArray slotNameArray = respJSONObject.optJSONArray("slotName");
                if (slotNameArray != null && slotNameArray.length() > 0) {
                    // Kept as a list, so server order and duplicates survive, unlike the date
                    // sets.
                    ArrayList<String> slotName = new ArrayList<>();
                    for (int i = 0; i < slotNameArray.length(); i++) {
                        slotName.add(slotNameArray.getString(i));
                    }
                    darshanAvail.slotName = slotName;
                }

                // Parse currentSlotName (ArrayList)
                JSONArray currentSlotNameArray = respJSONObject.optJSONArray("currentSlotName");
                if (currentSlotNameArray != null && currentSlotNameArray.length() > 0) {
                    ArrayList<String> currentSlotName = new ArrayList<>();
                    for (int i = 0; i < currentSlotNameArray.length(); i++) {
                        currentSlotName.add(currentSlotNameArray.getString(i));
                    }
                    darshanAvail.currentSlotName = currentSlotName;
                }

                // Parse slotIds (HashMap<String, ArrayList<String>>)
                JSONObject slotIdsJsonObject = respJSONObject.optJSONObject("slotIds");
                // slotIds must be a JSON object mapping each key to an array of ids.
                // {"Morning":["11","12"],"Noon":"x"} becomes Morning→["11","12"] and Noon→[],
                // because a non-array value yields an empty list rather than being skipped.
                if (slotIdsJsonObject != null) {
                    HashMap<String, ArrayList<String>> slotIdsMap = new HashMap<>();
                    Iterator<String> keys = slotIdsJsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONArray idsArray = slotIdsJsonObject.optJSONArray(key);
                        ArrayList<String> idsList = new ArrayList<>();
                        if (idsArray != null) {
                            for (int i = 0; i < idsArray.length(); i++) {
                                idsList.add(idsArray.getString(i));
                            }
                        }
                        slotIdsMap.put(key, idsList);
                    }
                    darshanAvail.setSlotIds(slotIdsMap);
                }

                // Parse String fields
                darshanAvail.setFrequency(respJSONObject.optString("frequency"));
                darshanAvail.setFrequencyList(respJSONObject.optString("frequencyList"));
                darshanAvail.setNumberOfDays(respJSONObject.optString("numberOfDays"));
                darshanAvail.setNumberOfCots(respJSONObject.optString("numberOfCots"));
                darshanAvail.setNumberOfRooms(respJSONObject.optString("numberOfRooms"));
                darshanAvail.setAccomCheckOutTime(respJSONObject.optString("accomCheckOutTime"));
                darshanAvail.setMaxNonLocalPersons(respJSONObject.optString("maxNonLocalPersons"));

                return darshanAvail;
            }catch (Exception ex){
                Log.e("error",ex.getMessage());
            }
        }else{
                // An HTML page is not parsed at all; the method falls through and returns null.
                Constants.isSessionExpired = true;
            }
        }

        return null;
    }

}
