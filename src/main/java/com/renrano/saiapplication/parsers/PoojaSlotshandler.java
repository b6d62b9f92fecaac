/*
 * Turns a JSON reply holding a "poojabatches" array into a list of PoojaAvailSlot objects, one for
 * each array entry. parse takes the text from is2str, runs parseData on it and keeps the list in a
 * field, and getData later hands that field back, so parse has to run before getData. An empty or
 * non-JSON reply, a missing or empty array, and a parse error all end in null rather than an empty
 * list.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.PoojaAvailSlot;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoojaSlotshandler extends BaseHandler {
    private ArrayList<PoojaAvailSlot> poojaAvailSlots;

    /**
     * Gives back null both when nothing was parsed and when the list is empty, so a caller cannot
     * tell a failed parse from zero slots.
     */
    @Override
    public Object getData() {
        if (this.poojaAvailSlots != null && this.poojaAvailSlots.size() > 0) {
            return poojaAvailSlots;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        this.poojaAvailSlots = parseData(inputString);
    }


    private ArrayList<PoojaAvailSlot> parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(inputString);
                // optJSONArray yields null when the key is absent or holds something other than an
                // array, so both cases fall through to the null return.
                JSONArray jArray = jsonObject.optJSONArray("poojabatches");
                if (jArray != null && jArray.length() > 0) {
                    ArrayList<PoojaAvailSlot> slotArrayList = new ArrayList<PoojaAvailSlot>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jSubObject = jArray.getJSONObject(i);
                        if (jSubObject != null) {
                            PoojaAvailSlot poojaAvailSlot = new PoojaAvailSlot();

                            poojaAvailSlot.setPoojaDate(jSubObject.optString("poojaDate"));
                            poojaAvailSlot.setPoojaBatchId(jSubObject.optString("poojaBatchId"));
                            // optInt gives 0 for a missing or non-numeric price, so the stored
                            // string is then "0"; a numeric 150.5 is cut down to "150".
                            poojaAvailSlot.setPoojaPrice(jSubObject.optInt("poojaPrice")+"");
                            poojaAvailSlot.setBatchName(jSubObject.optString("batchName"));
                            poojaAvailSlot.setBatchBeginTime(jSubObject.optString("batchBeginTime"));
                            poojaAvailSlot.setBatchEndTime(jSubObject.optString("batchEndTime"));
                            // The remaining fields use optString, so an absent key leaves an empty
                            // string on the slot instead of failing.
                            poojaAvailSlot.setMaxNoOfPersons(jSubObject.optString("maxNoOfPersons"));
                            poojaAvailSlot.setMinNoOfPersons(jSubObject.optString("minNoOfPersons"));
                            poojaAvailSlot.setChannelTypeId(jSubObject.optString("channelTypeId"));
                            poojaAvailSlot.setNoOfPoojaAvailable(jSubObject.optString("noOfPoojaAvailable"));
                            poojaAvailSlot.setBatchReportingTime(jSubObject.optString("batchReportingTime"));
                            poojaAvailSlot.setBatchReportingPlace(jSubObject.optString("batchReportingPlace"));

                            slotArrayList.add(poojaAvailSlot);
                        }
                    }
                    return slotArrayList;
                }
            } catch (Exception e) {
                // Any JSON error, including an array entry that is not an object, throws out the
                // whole list and lands on the null return below.
                Log.e("error", e.getMessage());
            }
        }
        return null;
    }
}
