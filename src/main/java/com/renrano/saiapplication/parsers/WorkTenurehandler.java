/*
 * Reads a JSON object with three arrays, chairman, viceChairman and chiefExecOff, into a
 * WorkTenureResponse whose data list holds three labelled groups in that order. parse hands the
 * stream to the inherited is2str, and parseData builds the groups using getWorkTenure to convert
 * each array. The result is kept in a field for getData. Empty text or a JSON error leaves the
 * stored response null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.WorkTenureData;
import com.renrano.saiapplication.APIResponse.WorkTenureDetailData;
import com.renrano.saiapplication.APIResponse.WorkTenureResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkTenurehandler extends BaseHandler{
    /**
     * Null until parse runs, and null again after a parse that fails.
     */
    WorkTenureResponse workTenureResponse;

    @Override
    public Object getData() {
        if(workTenureResponse!= null){
            return workTenureResponse;
        }
        return null;
    }

    @Override
    public void parse(InputStream is) {
        String json=is2str(is);
        workTenureResponse=parseData(json);
    }

    /**
     * The local workTenureResponse shadows the field, which only parse sets from the return value.
     * A missing array is not an error: optJSONArray gives null and the group is still added with
     * that list.
     */
    private WorkTenureResponse parseData(String json) {
        if (json != null && json.length() > 0) {
            try {

                JSONObject rootJson = new JSONObject(json);

                WorkTenureResponse workTenureResponse = new WorkTenureResponse();

                JSONArray chairmanArray = rootJson.optJSONArray("chairman");
                JSONArray viceChairmanArray = rootJson.optJSONArray("viceChairman");
                JSONArray chiefExecOffArray = rootJson.optJSONArray("chiefExecOff");

                ArrayList<WorkTenureDetailData> chairmanList = getWorkTenure(chairmanArray);
                ArrayList<WorkTenureDetailData> viceChairmanList = getWorkTenure(viceChairmanArray);
                ArrayList<WorkTenureDetailData> chiefExecOffList = getWorkTenure(chiefExecOffArray);

                // The groups are added in the fixed order Chairman, Vice Chairman, Chief Exec Off.
                // Index 0 is therefore always the chairman group, whatever the key order in the
                // JSON.
                ArrayList<WorkTenureData> arrayList = new ArrayList<WorkTenureData>();

                WorkTenureData chiarmanData = new WorkTenureData();
                chiarmanData.setName("Chairman");
                chiarmanData.setList(chairmanList);

                WorkTenureData viceChiarmanData = new WorkTenureData();
                viceChiarmanData.setName("Vice Chairman");
                viceChiarmanData.setList(viceChairmanList);

                WorkTenureData chiefExecOffData = new WorkTenureData();
                chiefExecOffData.setName("Chief Exec Off");
                chiefExecOffData.setList(chiefExecOffList);

                arrayList.add(chiarmanData);
                arrayList.add(viceChiarmanData);
                arrayList.add(chiefExecOffData);

                workTenureResponse.setData(arrayList);

                return workTenureResponse;

            } catch (Exception e) {
                LogUtils.error("error", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Turns each element into a WorkTenureDetailData of name, designation and period. It returns
     * null, not an empty list, when the array is missing or has no elements, so a group's list can
     * be null. An element that is not an object throws JSONException, which parseData catches, and
     * the whole response is then discarded.
     */
    private ArrayList<WorkTenureDetailData> getWorkTenure(JSONArray slideshowArray) throws JSONException {

        ArrayList<WorkTenureDetailData> workTenureDetailDataArrayList = null;

        if (slideshowArray != null && slideshowArray.length() > 0) {

            workTenureDetailDataArrayList = new ArrayList<WorkTenureDetailData>();

            for (int i = 0; i < slideshowArray.length(); i++) {
                JSONObject jsonObject = slideshowArray.getJSONObject(i);

                // optString gives an empty string for a missing key, so an entry without, say, a
                // period is still added.
                String name = jsonObject.optString("name");
                String designation = jsonObject.optString("designation");
                String period = jsonObject.optString("period");

                WorkTenureDetailData workTenureDetailData = new WorkTenureDetailData(name,designation,period);
                workTenureDetailDataArrayList.add(workTenureDetailData);
            }
        }

        return workTenureDetailDataArrayList;
    }
}
