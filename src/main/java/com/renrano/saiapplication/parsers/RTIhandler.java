/*
 * Maps a JSON array of document entries to RtiResponse data beans, taking "title", "revisedOn" and
 * "downloadPath" from each element. parse keeps the result for getData, and an empty reply, an
 * empty array, a top-level object or any element error all leave it null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.RtiResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RTIhandler extends BaseHandler {
    RtiResponse rtiResponse = null;

    @Override
    public Object getData() {
        if (rtiResponse != null) {
            return rtiResponse;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        rtiResponse = parseData(inputString);
    }


    private RtiResponse parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(inputString);
                if (jsonArray.length() > 0) {
                    RtiResponse rtiResponse = new RtiResponse();
                    ArrayList<RtiResponse.DataBean> mArrayList = new ArrayList<RtiResponse.DataBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // There is no null check on the element; an entry that is not an object
                        // throws and voids the whole list.
                        JSONObject jSubObject = jsonArray.getJSONObject(i);

                        String title =jSubObject.optString("title");
                        String publishdate =jSubObject.optString("revisedOn");
                        // No separate key is read for the publisher; both the date and publisher
                        // fields of the bean carry the revisedOn value.
                        String publishedby =publishdate;
                        String path =jSubObject.optString("downloadPath");

                        mArrayList.add(new RtiResponse.DataBean(title,publishdate,publishedby,path));
                    }
                    // The row count is the fixed string "3", unrelated to how many entries were
                    // added.
                    rtiResponse.setTotal_rows("3");
                    rtiResponse.setData(mArrayList);
                    return rtiResponse;
                }
            } catch (Exception e) {
                // Errors are logged, and the method falls through to the null return.
                LogUtils.error("error", e.getMessage());
            }
        }
        return null;
    }
}
