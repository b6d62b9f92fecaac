/*
 * Turns a JSON array of audio menu entries into an AudioResponse with two levels. parse reads the
 * whole stream through is2str, parseData builds the result, and getData hands back what the last
 * parse stored. For example, [{"sub_menu":"A","sub_menus":[{...},{...}]},{"sub_menu":"B"}] gives
 * two entries: A holds a MediaAudioResponse with two items, and B holds null.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.AudioResponse;
import com.renrano.saiapplication.APIResponse.MediaAudioResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Audiohandler extends BaseHandler {

    /**
     * Null until parse runs. It is set back to null when the input is empty, not an array, an
     * empty array or malformed.
     */
    AudioResponse audioResponse = null;

    @Override
    public Object getData() {
        if (audioResponse != null) {
            return audioResponse;
        } else {
            return null;
        }
    }

    public void parse(InputStream is) {
        audioResponse = parseData(is2str(is));
    }

    private AudioResponse parseData(String response) {
        if (response != null && response.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() > 0) {

                    // This local shadows the field, so the field is set only by the assignment in
                    // parse.
                    AudioResponse audioResponse = new AudioResponse();
                    ArrayList<AudioResponse.DataBean> dataBeanArrayList = new ArrayList<>();
                    MediaAudioResponse.DataBean dataBeans = null;
                    MediaAudioResponse mediaAudioResponse = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Reset for every entry so that an entry without sub_menus gets null
                        // instead of the previous entry's submenu list.
                        mediaAudioResponse = null;

                        // optString gives an empty string when a key is absent, so missing labels
                        // never become null.
                        String subMenu = jsonObject.optString("sub_menu");
                        JSONArray jsonArray1 = jsonObject.optJSONArray("sub_menus");
                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                            ArrayList<MediaAudioResponse.DataBean> dataBeanList = new ArrayList<>();
                            mediaAudioResponse = new MediaAudioResponse();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);

                                String l2 = jsonObject1.optString("sub_menu_l2");
                                String l3 = jsonObject1.optString("sub_menu_l3");
                                String l4 = jsonObject1.optString("sub_menu_l4");

                                dataBeans = new MediaAudioResponse.DataBean(l2, l3, l4);
                                dataBeanList.add(dataBeans);
                            }
                            // The row count is set to "1" whatever the number of items.
                            mediaAudioResponse.setTotal_rows("1");
                            mediaAudioResponse.setData(dataBeanList);
                        }
                        dataBeanArrayList.add(new AudioResponse.DataBean(subMenu, mediaAudioResponse));

                    }
                    audioResponse.setTotal_rows("1");
                    audioResponse.setData(dataBeanArrayList);

                    return audioResponse;
                }
            } catch (Exception e) {
                LogUtils.error("error", e.getMessage());
            }

        }
        return null;
    }
}
