/*
 * Turns a JSON array of menu entries into an AartiResponse that getData hands out once parse has
 * run. parse reads the stream to text, and parseData builds one top-level bean per array element.
 * Each bean carries the element's title and an optional nested detail list built from its
 * sub_menus.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.AartiDetailResponse;
import com.renrano.saiapplication.APIResponse.AartiResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Aartihandler extends BaseHandler {
    AartiResponse aartiResponse = null;

    @Override
    public Object getData() {
        if (aartiResponse != null)
            return aartiResponse;
        // Also null before parse, when parsing failed, or when the array was empty.
        return null;
    }

    @Override
    public void parse(InputStream is) {
        String rawData = is2str(is);
        aartiResponse = parseData(rawData);
    }

    private AartiResponse parseData(String rawData) {
        if (rawData != null && rawData.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(rawData);
                if (jsonArray.length() > 0) {
                    AartiResponse aartiResponse = new AartiResponse();
                    ArrayList<AartiResponse.DataBean> dataBeans = new ArrayList<>();
                    AartiDetailResponse aartiDetailResponse = null;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Reset for each element so an entry without sub_menus gets null instead
                        // of the previous entry's details.
                        aartiDetailResponse = null;
                        String subMenu = jsonObject.optString("sub_menu");
                        JSONArray subMenusArray = jsonObject.optJSONArray("sub_menus");
                        if (subMenusArray != null && subMenusArray.length() > 0) {
                            aartiDetailResponse = new AartiDetailResponse();
                           ArrayList<AartiDetailResponse.DataBean> detailBeen = new ArrayList<AartiDetailResponse.DataBean>();
                            for (int j = 0; j < subMenusArray.length(); j++) {
                                JSONObject submenuObj = subMenusArray.getJSONObject(j);
                                String submenuL2 = submenuObj.optString("sub_menu_l2");
                                String submenuL3 = submenuObj.optString("sub_menu_l3");
                                String submenuL4 = submenuObj.optString("sub_menu_l4");
                                // Arguments go in the order l3, l4, l2, so {sub_menu_l2:a,
                                // sub_menu_l3:b, sub_menu_l4:c} becomes DataBean(b, c, a); missing
                                // keys become empty strings through optString.
                                AartiDetailResponse.DataBean dataBean = new AartiDetailResponse.DataBean(submenuL3, submenuL4,submenuL2);
                                detailBeen.add(dataBean);
                            }
                            // The row count is fixed at 1 no matter how many sub menus were read.
                            aartiDetailResponse.setTotal_rows("1");
                            aartiDetailResponse.setData(detailBeen);

                        }
                        AartiResponse.DataBean dataBean = new AartiResponse.DataBean(subMenu, aartiDetailResponse);
                        dataBeans.add(dataBean);
                    }
                    aartiResponse.setTotal_rows("1");
                    aartiResponse.setData(dataBeans);
                    return aartiResponse;
                }
            } catch (Exception e) {
                // A non-object element or text that is not a JSON array ends here, and the whole
                // result is null.
                LogUtils.error("error", e.getMessage());
                return null;
            }
        }
        return null;
    }
}
