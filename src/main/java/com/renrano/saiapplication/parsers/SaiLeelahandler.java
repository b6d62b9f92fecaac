/*
 * Builds a two-level menu from a JSON array. Each top element gives a "sub_menu" title, plus an
 * optional detail list built from a "sub_menus" array whose children supply "sub_menu_l2",
 * "sub_menu_l3" and "sub_menu_l4". The nested lists use SaiSatcharitra_LeelaDetailResponse, the
 * same detail type that SaiSatcharitrahandler fills, while the outer wrapper is SaiLeelaResponse.
 * parse stores the outcome, and getData returns it, or null for an empty reply, a non-array reply,
 * an empty array or an error.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.SaiLeelaResponse;
import com.renrano.saiapplication.APIResponse.SaiSatcharitra_LeelaDetailResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaiLeelahandler extends BaseHandler {
    /**
     * Overwritten by each parse call, with null when parsing fails.
     */
    SaiLeelaResponse saiLeelaResponse = null;

    @Override
    public Object getData() {
        if (saiLeelaResponse != null) {
            return saiLeelaResponse;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        saiLeelaResponse = parseData(inputString);
    }


    private SaiLeelaResponse parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(inputString);
                if (jsonArray.length() > 0) {
                    SaiLeelaResponse saiLeelaResponse = new SaiLeelaResponse();
                    ArrayList<SaiLeelaResponse.DataBean> mArrayList = new ArrayList<SaiLeelaResponse.DataBean>();
                    // Declared outside the loop and reset at the top of each pass, so each menu
                    // entry starts with no details.
                    SaiSatcharitra_LeelaDetailResponse saiSatcharitra_LeelaDetailResponse = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jSubObject = jsonArray.getJSONObject(i);
                        // Without this reset, an entry lacking "sub_menus" would pick up the
                        // previous entry's detail list.
                        saiSatcharitra_LeelaDetailResponse = null;

                        String submenu =jSubObject.optString("sub_menu");

                        JSONArray jSubarray = jSubObject.optJSONArray("sub_menus");
                        // A missing or empty child array leaves the details null, while the entry
                        // is still added with its title.
                        if(jSubarray!=null && jSubarray.length()>0){
                            saiSatcharitra_LeelaDetailResponse= new SaiSatcharitra_LeelaDetailResponse();
                            ArrayList<SaiSatcharitra_LeelaDetailResponse.DataBean> mSaiSatcharitra_LeelaDetailResponseArrayList = new ArrayList<SaiSatcharitra_LeelaDetailResponse.DataBean>();
                            for(int j=0;j<jSubarray.length();j++){
                                JSONObject jSubObjectchild= jSubarray.getJSONObject(j);
                                String aartheader =jSubObjectchild.optString("sub_menu_l2");
                                String aartsubheader =jSubObjectchild.optString("sub_menu_l3");
                                String  header3 =jSubObjectchild.optString("sub_menu_l4");

                                // The three level values go to the constructor in the order read:
                                // l2, then l3, then l4.
                                mSaiSatcharitra_LeelaDetailResponseArrayList.add(new SaiSatcharitra_LeelaDetailResponse.DataBean(aartheader,aartsubheader,header3));
                            }
                            // The detail row count is the fixed "1" however many children there
                            // are; three children still give "1".
                            saiSatcharitra_LeelaDetailResponse.setTotal_rows("1");
                            saiSatcharitra_LeelaDetailResponse.setData(mSaiSatcharitra_LeelaDetailResponseArrayList);
                        }
                        // Each top element yields exactly one bean, with null details when it had
                        // no children.
                        mArrayList.add(new SaiLeelaResponse.DataBean(submenu,saiSatcharitra_LeelaDetailResponse));
                    }
                    // The outer count is also stamped "1", independent of the number of menu
                    // entries.
                    saiLeelaResponse.setTotal_rows("1");
                    saiLeelaResponse.setData(mArrayList);
                    return saiLeelaResponse;
                }
            } catch (Exception e) {
                // A single malformed element, such as a non-object child, discards the whole menu.
                LogUtils.error("error", e.getMessage());
            }
        }
        return null;
    }
}
