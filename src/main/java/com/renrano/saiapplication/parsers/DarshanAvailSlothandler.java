/*
 * Turns a darshan slot availability response into a list of DarshanAvailSlot models, one per
 * element of its "darshanSlots" array. parse reads the stream via is2str and stores parseData's
 * list. getData returns that list, giving null when it is null or empty, and each parse overwrites
 * the previous list.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.DarshanAvailSlot;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DarshanAvailSlothandler  extends BaseHandler {
    @Override
    public Object getData() {
        if(darshanAvailSlots != null && darshanAvailSlots.size() > 0)
        return darshanAvailSlots;
        else
            return null;
    }

    @Override
    public void parse(InputStream responseInput) {
        String response = is2str(responseInput);
        darshanAvailSlots = parseData(response);
    }

    /**
     * Result of the latest parse. It is null before parsing or when nothing could be read.
     */
    private ArrayList<DarshanAvailSlot> darshanAvailSlots;

    /**
     * Returns null for empty input, a missing or empty darshanSlots array, or any exception, which
     * is logged. A bad element therefore discards every slot, not just that one. Missing keys
     * become "" through optString, and numeric values become their text.
     */
    private ArrayList<DarshanAvailSlot> parseData(String response){
        if(response != null && response.length() > 0){
            try{
                JSONObject respJSONObject = new JSONObject(response);
                JSONArray darshanSlots = respJSONObject.optJSONArray("darshanSlots");
                if(darshanSlots != null && darshanSlots.length() > 0){
                    ArrayList<DarshanAvailSlot> darshanAvailSlots = new ArrayList<>();
                    for(int i =0; i < darshanSlots.length(); i++){
                        JSONObject slotObject = darshanSlots.optJSONObject(i);
                        DarshanAvailSlot darshanAvailSlot = new DarshanAvailSlot();
                        darshanAvailSlot.setDarshanDate(slotObject.optString("darshanDate"));
                        darshanAvailSlot.setSlotId(slotObject.optString("slotId"));
                        // Price alone is read with optInt and turned into text. 250 gives "250", a
                        // missing or non-numeric value gives "0", and a fractional number loses
                        // its fraction.
                        darshanAvailSlot.setDarshanPrice(slotObject.optInt("darshanPrice") + "");
                        darshanAvailSlot.setSlotName(slotObject.optString("slotName"));
                        darshanAvailSlot.setSlotBeginTime(slotObject.optString("slotBeginTime"));
                        darshanAvailSlot.setSlotEndTime(slotObject.optString("slotEndTime"));
                        darshanAvailSlot.setMaxNoOfPersons(slotObject.optString("maxNoOfPersons"));
                        darshanAvailSlot.setMinNoOfPersons(slotObject.optString("minNoOfPersons"));
                        darshanAvailSlot.setChannelTypeId(slotObject.optString("channelTypeId"));
                        darshanAvailSlot.setNoOfTicketsAvailable(slotObject.optString("noOfTicketsAvailable"));
                        darshanAvailSlot.setReportingTime(slotObject.optString("reportingTime"));
                        darshanAvailSlot.setReportingPlace(slotObject.optString("reportingPlace"));
                        darshanAvailSlot.setMinNoOfChildren(slotObject.optString("minNoOfChildren"));
                        darshanAvailSlot.setMaxNoOfChildren(slotObject.optString("maxNoOfChildren"));
                        darshanAvailSlot.setInternetCharges(slotObject.optString("internetCharges"));
                        darshanAvailSlot.setTatkalmaxPersons(slotObject.optString("tatkalmaxPersons"));
                        darshanAvailSlots.add(darshanAvailSlot);

                    }
                    return darshanAvailSlots;
                }
            }catch (Exception ex){
                Log.e("error",ex.getMessage());
            }
        }

        return null;
    }
}
