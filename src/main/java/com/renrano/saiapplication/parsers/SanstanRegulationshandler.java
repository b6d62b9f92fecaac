/*
 * Turns a JSON array body of regulation entries into a SansthanRegulationResponse. parse reads the
 * stream through is2str, hands the text to parseData and stores the result in the field that
 * getData returns. getData therefore yields null until parse has run with a non-empty array, and
 * any parse failure is logged and also leaves null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.SansthanRegulationResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SanstanRegulationshandler extends BaseHandler {

    /**
     * Holds the last parsed result; each parse call replaces it, including with null.
     */
    SansthanRegulationResponse sanstanRegulationsResponse = null;

    @Override
    public Object getData() {

        if (sanstanRegulationsResponse != null) {

            return sanstanRegulationsResponse;
        }

        return null;
    }

    @Override
    public void parse(InputStream in) {


        sanstanRegulationsResponse = parseData(is2str(in));
    }

    private SansthanRegulationResponse parseData(String data) {

        if (data != null && data.length() > 0) {

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(data);


                // An empty array "[]" skips this block and returns null, not an empty response.
                if (jsonArray.length() > 0) {

                    SansthanRegulationResponse sanstanRegulationsResponse1 = new SansthanRegulationResponse();

                    ArrayList<SansthanRegulationResponse.DataBean> dataBeans=new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String name = jsonObject.optString("name");

                        // Each entry carries one "lang" string, which is wrapped in a
                        // single-element list to fit the DataBean constructor; a missing key gives
                        // a list holding "".
                        List<String> lang = new ArrayList<>();
                        lang.add(jsonObject.optString("lang"));

                        String year = jsonObject.optString("year");

                        String downloadLink = jsonObject.optString("downloadLink");

                        dataBeans.add(new SansthanRegulationResponse.DataBean(name,lang,downloadLink,year));



                    }
                    // total_rows is the fixed string "1" whatever the number of entries parsed.
                    sanstanRegulationsResponse1.setTotal_rows("1");
                    sanstanRegulationsResponse1.setData(dataBeans);
                    return  sanstanRegulationsResponse1;
                }
            } catch (Exception e) {
                LogUtils.error("error", e.getMessage());
            }
        }


        return null;
    }

}
