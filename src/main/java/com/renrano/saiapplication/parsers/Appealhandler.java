/*
 * Parses a JSON array of appeal entries, each with a name and a download link, into an
 * AppealResponse that getData returns after parse.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.AppealResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Appealhandler extends BaseHandler {
    AppealResponse appealResponse = null;

    @Override
    public Object getData() {
        if (appealResponse != null)
            return appealResponse;
        return null;
    }

    @Override
    public void parse(InputStream is) {
        String rawData = is2str(is);
        appealResponse = parseData(rawData);
    }

    private AppealResponse parseData(String rawData) {
        if (rawData != null && rawData.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(rawData);
                if (jsonArray.length() > 0) {
                    AppealResponse aartiResponse = new AppealResponse();
                    ArrayList<AppealResponse.DataBean> dataBeans = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws on a non-object entry, so one bad element makes the
                        // whole result null.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.optString("name");
                        String downloadLink = jsonObject.optString("downloadLink");
                        AppealResponse.DataBean dataBean = new AppealResponse.DataBean(name, downloadLink);
                        dataBeans.add(dataBean);
                    }
                    // The row count is fixed at 2 regardless of the number of entries, e.g. five
                    // entries still report 2.
                    aartiResponse.setTotal_rows("2");
                    aartiResponse.setData(dataBeans);
                    return aartiResponse;
                }
            } catch (Exception e) {
                LogUtils.error("error", e.getMessage());
                return null;
            }
        }
        // Also reached for empty text or an empty array, so getData then returns null.
        return null;
    }
}
