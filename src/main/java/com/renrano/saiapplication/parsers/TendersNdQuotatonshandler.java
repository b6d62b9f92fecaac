/*
 * Turns a JSON array body of tender entries into a TenderResponse. parse converts the stream with
 * is2str, parseData builds the response, and getData returns the stored result or null. Malformed
 * JSON, a non-object element or an empty array all give null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.TenderResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TendersNdQuotatonshandler extends BaseHandler {

    TenderResponse  tenderResponse;

    @Override
    public Object getData() {

        if (tenderResponse != null) {

            return tenderResponse;
        }

        return null;
    }

    @Override
    public void parse(InputStream in) {


        tenderResponse = parseData(is2str(in));
    }

    private TenderResponse parseData(String data) {

        if (data != null && data.length() > 0) {

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(data);


                if (jsonArray.length() > 0) {

                    TenderResponse tenderResponse1 = new TenderResponse();

                    ArrayList<TenderResponse.DataBean> dataBeans=new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String title = jsonObject.optString("title");

                        String type = jsonObject.optString("type");

                        String tenderRefNo = jsonObject.optString("tenderRefNo");

                        // The key read here is "dateofIssue" with a lower-case o, so a body using
                        // "dateOfIssue" leaves the field as "".
                        String dateOfIssue = jsonObject.optString("dateofIssue");

                        String downloadLink = jsonObject.optString("downloadLink");



                        // Constructor order is title, date, link, reference number, type, which
                        // differs from the order the values are read above.
                        dataBeans.add(new TenderResponse.DataBean(title,dateOfIssue,downloadLink,tenderRefNo,type));




                    }
                    // total_rows is set to "2" here, independent of the entry count.
                    tenderResponse1.setTotal_rows("2");
                    tenderResponse1.setData(dataBeans);
                    return  tenderResponse1;
                }
            } catch (Exception e) {
                LogUtils.error("error", e.getMessage());
            }
        }


        return null;
    }

}
