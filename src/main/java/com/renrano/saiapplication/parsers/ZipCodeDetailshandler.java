/*
 * Parses a JSON array of lookup results into ZipCode objects, each holding Message, Status and a
 * list of PostOffice records copied field by field. parse hands the stream to the inherited is2str
 * and stores the list parseData returns. getData returns that list only when it has at least one
 * element. Callers therefore get null both for a failed parse and for no results.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.PostOffice;
import com.renrano.saiapplication.Model.ZipCode;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZipCodeDetailshandler extends BaseHandler {

    /**
     * Holds the result of the last parse. It is null when the text was empty, was not an array,
     * had no elements or threw while parsing.
     */
    private ArrayList<ZipCode> zipCodes;

    @Override
    public Object getData() {
        if(zipCodes!= null && zipCodes.size() > 0){
            return zipCodes;
        }
        return null;
    }

    @Override
    public void parse(InputStream is) {
        String json = is2str(is);
        zipCodes = parseData(json);
    }

    /**
     * At both levels, elements that are not JSON objects are skipped through optJSONObject instead
     * of failing. Any exception discards everything read so far and returns null.
     */
    private ArrayList<ZipCode> parseData(String json) {

        ArrayList<ZipCode> zipCodes = null;

        if (json != null && json.length() > 0) {
            try {

                JSONArray rootJson = new JSONArray(json);

                // The list is created only when the array has elements, so an empty array gives
                // null rather than an empty list.
                if (rootJson.length() > 0) {

                    zipCodes = new ArrayList<>();

                    for (int i = 0; i < rootJson.length(); i++) {

                        JSONObject jsonObject = rootJson.optJSONObject(i);

                        if (jsonObject != null) {

                            ZipCode zipCode = new ZipCode();

                            zipCode.setMessage(jsonObject.optString("Message"));
                            zipCode.setStatus(jsonObject.optString("Status"));

                            JSONArray jsonArray = jsonObject.optJSONArray("PostOffice");

                            // When PostOffice is missing or empty, setPostOfficeArrayList is never
                            // called, and the ZipCode keeps whatever its class sets for that list
                            // by default.
                            if (jsonArray != null && jsonArray.length() > 0) {

                                ArrayList<PostOffice> postOfficeArrayList = new ArrayList<>();

                                for (int j = 0; j < jsonArray.length(); j++) {

                                    JSONObject jsonObject1 = jsonArray.optJSONObject(j);

                                    if (jsonObject1 != null) {

                                        PostOffice postOffice = new PostOffice();
                                        postOffice.setName(jsonObject1.optString("Name"));
                                        postOffice.setDescription(jsonObject1.optString("Description"));
                                        postOffice.setBranchType(jsonObject1.optString("BranchType"));
                                        postOffice.setDeliveryStatus(jsonObject1.optString("DeliveryStatus"));
                                        postOffice.setCircle(jsonObject1.optString("Circle"));
                                        postOffice.setDistrict(jsonObject1.optString("District"));
                                        postOffice.setDivision(jsonObject1.optString("Division"));
                                        postOffice.setRegion(jsonObject1.optString("Region"));
                                        postOffice.setBlock(jsonObject1.optString("Block"));
                                        postOffice.setState(jsonObject1.optString("State"));
                                        postOffice.setCountry(jsonObject1.optString("Country"));
                                        postOffice.setPincode(jsonObject1.optString("Pincode"));

                                        postOfficeArrayList.add(postOffice);
                                    }
                                }
                                zipCode.setPostOfficeArrayList(postOfficeArrayList);
                            }

                            zipCodes.add(zipCode);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
                return null;
            }
        }
        return zipCodes;
    }
}
