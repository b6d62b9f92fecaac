/*
 * Turns a JSON array of yearly board-resolution groups into a BORResponse. Each element's "year"
 * string and its "subList" of name/link pairs become one BORResponse.DataBean holding BORModel
 * items. parse reads the stream through is2str and stores the result for getData.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.BORResponse;
import com.renrano.saiapplication.Model.BORModel;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoardResolutionshandler extends BaseHandler {

    /**
     * Null until parse runs, and null again after empty, non-array or malformed input.
     */
    BORResponse borResponse = null;

    @Override
    public Object getData() {
        if (borResponse != null) {
            return borResponse;
        } else {
            return null;
        }
    }

    public void parse(InputStream is) {
        borResponse = parseData(is2str(is));
    }

    private BORResponse parseData(String response) {
        if (response != null && response.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() > 0) {

                    BORResponse borResponse = new BORResponse();
                    ArrayList<BORResponse.DataBean> dataBeans = new ArrayList<>();
                    ArrayList<BORModel> borModelList = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Reset for each year so that a year with no subList carries a null list,
                        // not the previous year's items. For [{"year":"2019"}] the bean gets year
                        // "2019" and a null list.
                        borModelList = null;

                        String year = jsonObject.optString("year");
                        JSONArray jsonArray1 = jsonObject.optJSONArray("subList");
                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                            borModelList = new ArrayList<>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                // A missing name or link becomes an empty string through
                                // optString.
                                String name = jsonObject1.optString("name");
                                String link = jsonObject1.optString("link");

                                BORModel borModel = new BORModel(name, link);
                                borModelList.add(borModel);
                            }
                        }
                        BORResponse.DataBean dataBeans1 = new BORResponse.DataBean(year, borModelList);
                        dataBeans.add(dataBeans1);
                    }
                    // The row count is fixed at "1" however many years were read.
                    borResponse.setTotal_rows("1");
                    borResponse.setData(dataBeans);

                    return borResponse;
                }
            } catch (Exception e) {
                LogUtils.error("error", e.getMessage());
            }

        }
        return null;
    }
}
