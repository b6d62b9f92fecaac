/*
 * Converts a JSON array of yearly report links into ReportsResponse data beans built from each
 * element's "year" and "link" values. parse stores the result for getData; an empty reply, an
 * empty array, a non-array reply or a failing element leave it null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.ReportsResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reportshandler extends BaseHandler {
    ReportsResponse reportsResponse = null;

    @Override
    public Object getData() {
        if (reportsResponse != null) {
            return reportsResponse;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        reportsResponse = parseData(inputString);
    }


    private ReportsResponse parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(inputString);
                if (jsonArray.length() > 0) {
                    ReportsResponse reportsResponse = new ReportsResponse();
                    ArrayList<ReportsResponse.DataBean> mArrayList = new ArrayList<ReportsResponse.DataBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements are not null-checked; an entry that is not an object throws and
                        // voids the whole result.
                        JSONObject jSubObject = jsonArray.getJSONObject(i);

                        // The "year" value goes into the bean's first argument, held here as
                        // postedOn.
                        String postedOn =jSubObject.optString("year");
                        String path =jSubObject.optString("link");

                        mArrayList.add(new ReportsResponse.DataBean(postedOn,path));
                    }
                    // The row count is always the string "1", even when several reports were read.
                    reportsResponse.setTotal_rows("1");
                    reportsResponse.setData(mArrayList);
                    return reportsResponse;
                }
            } catch (Exception e) {
                // Any error is logged and the method returns null below.
                LogUtils.error("error", e.getMessage());
            }
        }
        return null;
    }
}
