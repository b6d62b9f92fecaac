/*
 * Builds a two-level menu model from a JSON array. Each top element supplies a "sub_menu" title
 * and, when it carries a non-empty "sub_menus" array, a nested detail list built from the
 * "sub_menu_l2" to "sub_menu_l4" fields of each child. The pieces are wrapped in AartiResponse and
 * AartiDetailResponse objects. parse stores the result, and getData returns it, or null when the
 * reply is empty, not an array, or fails part-way.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.AartiDetailResponse;
import com.renrano.saiapplication.APIResponse.AartiResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PressMediahandler extends BaseHandler {
    /**
     * Holds the last parse result; it is replaced on every parse call, including by null.
     */
    AartiResponse aartiResponse = null;

    @Override
    public Object getData() {
        if (aartiResponse != null) {
            return aartiResponse;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        aartiResponse = parseData(inputString);
    }


    private AartiResponse parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(inputString);
                if (jsonArray.length() > 0) {
                    AartiResponse aartiResponse = new AartiResponse();
                    ArrayList<AartiResponse.DataBean> mArrayList = new ArrayList<AartiResponse.DataBean>();
                    AartiDetailResponse aartiDetailResponse = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jSubObject = jsonArray.getJSONObject(i);
                        // Reset on each pass so that an entry without children gets null details
                        // instead of the list left over from the entry before it.
                        aartiDetailResponse = null;

                        String submenu =jSubObject.optString("sub_menu");

                        JSONArray jSubarray = jSubObject.optJSONArray("sub_menus");
                        // A missing or empty "sub_menus" leaves the details null, and the top
                        // entry is still added with only its title.
                        if(jSubarray!=null && jSubarray.length()>0){
                            aartiDetailResponse= new AartiDetailResponse();
                            ArrayList<AartiDetailResponse.DataBean> mAartiArrayList = new ArrayList<AartiDetailResponse.DataBean>();
                            for(int j=0;j<jSubarray.length();j++){
                                JSONObject jSubObjectchild= jSubarray.getJSONObject(j);
                                String aartheader =jSubObjectchild.optString("sub_menu_l2");
                                String aartsubheader =jSubObjectchild.optString("sub_menu_l3");
                                String  header3 =jSubObjectchild.optString("sub_menu_l4");

                                // The constructor receives the level-3, level-4 and level-2 values
                                // in that order, which differs from the order in which they are
                                // read above.
                                mAartiArrayList.add(new AartiDetailResponse.DataBean(aartsubheader,header3,aartheader));
                            }
                            // The row count is the fixed string "1" whatever the child count, so
                            // five children still give "1".
                            aartiDetailResponse.setTotal_rows("1");
                            aartiDetailResponse.setData(mAartiArrayList);
                        }
                        mArrayList.add(new AartiResponse.DataBean(submenu,aartiDetailResponse));
                    }
                    // The top level is also stamped "1" no matter how many menu entries were
                    // added.
                    aartiResponse.setTotal_rows("1");
                    aartiResponse.setData(mArrayList);
                    return aartiResponse;
                }
            } catch (Exception e) {
                // Any error, such as an element that is not an object, drops the whole menu and
                // falls to the null return.
                LogUtils.error("error", e.getMessage());
            }
        }
        return null;
    }
}
