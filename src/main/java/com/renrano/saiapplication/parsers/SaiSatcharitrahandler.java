/*
 * Parses a JSON array into a two-level SaiSatcharitraResponse: each top element gives a "sub_menu"
 * title and, when it carries a non-empty "sub_menus" array, a SaiSatcharitra_LeelaDetailResponse
 * built from each child's "sub_menu_l2", "sub_menu_l3" and "sub_menu_l4". It shares that detail
 * type and its parsing steps with SaiLeelahandler, differing in the outer wrapper. parse stores
 * the result for getData, and null covers empty input, a non-array reply, an empty array and any
 * error.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.SaiSatcharitraResponse;
import com.renrano.saiapplication.APIResponse.SaiSatcharitra_LeelaDetailResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaiSatcharitrahandler extends BaseHandler {
    /**
     * Holds the latest parse result and is replaced, possibly by null, on every parse call.
     */
    SaiSatcharitraResponse saiSatcharitraResponse = null;

    @Override
    public Object getData() {
        if (saiSatcharitraResponse != null) {
            return saiSatcharitraResponse;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        saiSatcharitraResponse = parseData(inputString);
    }


    private SaiSatcharitraResponse parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(inputString);
                if (jsonArray.length() > 0) {
                    SaiSatcharitraResponse saiSatcharitraResponse = new SaiSatcharitraResponse();
                    ArrayList<SaiSatcharitraResponse.DataBean> mArrayList = new ArrayList<SaiSatcharitraResponse.DataBean>();
                    // Kept outside the loop but cleared on every pass, so details never carry over
                    // between top entries.
                    SaiSatcharitra_LeelaDetailResponse saiSatcharitra_LeelaDetailResponse = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jSubObject = jsonArray.getJSONObject(i);

                        String submenu =jSubObject.optString("sub_menu");
                        // This reset comes after the title is read but before the child check, so
                        // an entry without children is added with null details.
                        saiSatcharitra_LeelaDetailResponse = null;

                        JSONArray jSubarray = jSubObject.optJSONArray("sub_menus");
                        // A missing or empty "sub_menus" array skips building a detail list for
                        // this entry.
                        if(jSubarray!=null && jSubarray.length()>0){
                            saiSatcharitra_LeelaDetailResponse= new SaiSatcharitra_LeelaDetailResponse();
                            ArrayList<SaiSatcharitra_LeelaDetailResponse.DataBean> mSaiSatcharitra_LeelaDetailResponseArrayList = new ArrayList<SaiSatcharitra_LeelaDetailResponse.DataBean>();
                            for(int j=0;j<jSubarray.length();j++){
                                JSONObject jSubObjectchild= jSubarray.getJSONObject(j);
                                String subtitle =jSubObjectchild.optString("sub_menu_l2");
                                String header =jSubObjectchild.optString("sub_menu_l3");
                                String path =jSubObjectchild.optString("sub_menu_l4");

                                // The values are passed in the order read: l2 as subtitle, l3 as
                                // header, l4 as path.
                                mSaiSatcharitra_LeelaDetailResponseArrayList.add(new SaiSatcharitra_LeelaDetailResponse.DataBean(subtitle,header,path));
                            }
                            // The detail count is the fixed "1" regardless of how many children
                            // were read.
                            saiSatcharitra_LeelaDetailResponse.setTotal_rows("1");
                            saiSatcharitra_LeelaDetailResponse.setData(mSaiSatcharitra_LeelaDetailResponseArrayList);
                        }
                        // One bean is added for each top element, whether or not it had children.
                        mArrayList.add(new SaiSatcharitraResponse.DataBean(submenu,saiSatcharitra_LeelaDetailResponse));
                    }
                    // The outer row count is likewise the constant "1".
                    saiSatcharitraResponse.setTotal_rows("1");
                    saiSatcharitraResponse.setData(mArrayList);
                    return saiSatcharitraResponse;
                }
            } catch (Exception e) {
                // An error in any element, such as a child that is not an object, drops the whole
                // result and leads to the null return.
                LogUtils.error("error", e.getMessage());
            }
        }
        return null;
    }
}
