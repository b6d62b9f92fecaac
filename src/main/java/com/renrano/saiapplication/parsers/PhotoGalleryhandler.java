/*
 * Parses a top-level JSON array of year entries into a PhotoGallaryListingResponse. Each year
 * becomes a DataBean with a cover image and a list of FestivalsBean, and each festival wraps a
 * PhotoDetailResponse whose DataBeans each hold one image URL from "img_urls". Both response
 * levels get a total row count of "1", whatever the number of entries. parse stores the result and
 * getData returns it, or null when the text is empty, malformed or an empty array, or when a year
 * is not an integer.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.PhotoDetailResponse;
import com.renrano.saiapplication.APIResponse.PhotoGallaryListingResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoGalleryhandler extends BaseHandler {
    /**
     * Result of the last parse; null until a parse succeeds.
     */
    PhotoGallaryListingResponse photoGallaryListingResponse = null;

    @Override
    public Object getData() {
        if (photoGallaryListingResponse != null) {
            return photoGallaryListingResponse;
        } else {
            return null;
        }
    }

    @Override
    public void parse(InputStream is) {
        photoGallaryListingResponse = parseData(is2str(is));
    }

    private PhotoGallaryListingResponse parseData(String jsonString) {
        if (jsonString != null && jsonString.length() > 0) {
            try {
                // The body must be a JSON array; an object or other text throws and yields null.
                JSONArray jsonArray = new JSONArray(jsonString);
                // An empty array skips building a response and reaches return null.
                if (jsonArray.length() > 0) {
                    PhotoGallaryListingResponse photoGallaryListingResponse1 = new PhotoGallaryListingResponse();


                    ArrayList<PhotoGallaryListingResponse.DataBean> dataBeanArrayList = new ArrayList<>();


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Kept as text for the festival beans and parsed to an int below;
                        // optString gives "" when the key is missing.
                        String year = obj.optString("year");
                        String imgUrl = obj.optString("img_url");

                        JSONArray festivalsJsonArray = obj.optJSONArray("festivals");
                        // Stays null when "festivals" is missing or empty, and that null is passed
                        // on to the year bean.
                        ArrayList<PhotoGallaryListingResponse.DataBean.FestivalsBean> listFestivalsBean = null;

                        if (festivalsJsonArray != null && festivalsJsonArray.length() > 0) {
                            listFestivalsBean = new ArrayList<PhotoGallaryListingResponse.DataBean.FestivalsBean>();

                            for (int j = 0; j < festivalsJsonArray.length(); j++) {
                                JSONObject objFestiv;
                                String FestivalName;


                                // getJSONObject throws on a festival that is not an object, which
                                // drops the whole gallery in the catch.
                                objFestiv = festivalsJsonArray.getJSONObject(j);
                                FestivalName = objFestiv.optString("festivename");

                                JSONArray festivImgUrlJsonArray = objFestiv.optJSONArray("img_urls");
                                String imgurl;

                                PhotoDetailResponse photoDetailResponse = new PhotoDetailResponse();

                                // Stays null when "img_urls" is missing or empty, so a festival
                                // can carry a detail response with null data.
                                ArrayList<PhotoDetailResponse.DataBean> dataBeanArrayLists = null;
                                if (festivImgUrlJsonArray != null && festivImgUrlJsonArray.length() > 0) {
                                    dataBeanArrayLists = new ArrayList<PhotoDetailResponse.DataBean>();

                                    for (int k = 0; k < festivImgUrlJsonArray.length(); k++) {
                                        // optString returns "" for a non-string element, so each
                                        // position in the JSON array yields one bean.
                                        imgurl = festivImgUrlJsonArray.optString(k);
                                        PhotoDetailResponse.DataBean dataBean = new PhotoDetailResponse.DataBean();
                                        dataBean.setImage_url(imgurl);


                                        dataBeanArrayLists.add(dataBean);
                                    }
                                }
                                // A fixed "1" is stored no matter how many images the festival
                                // has: three URLs still give total rows "1".
                                photoDetailResponse.setTotal_rows("1");
                                photoDetailResponse.setData(dataBeanArrayLists);

                                // The year string is passed in both the first and third positions;
                                // for year "2019" and festival "Holi" this builds ("2019", "Holi",
                                // "2019", detail).
                                PhotoGallaryListingResponse.DataBean.FestivalsBean festivalsBean =
                                        new PhotoGallaryListingResponse.DataBean.FestivalsBean(year, FestivalName, year, photoDetailResponse);

                                listFestivalsBean.add(festivalsBean);
                            }

                        }


                        // Integer.parseInt throws NumberFormatException for a missing ("") or
                        // non-numeric year, which aborts the whole parse and returns null; "2019"
                        // gives the int 2019 in both positions.
                        PhotoGallaryListingResponse.DataBean dataBean = new PhotoGallaryListingResponse.DataBean(
                                Integer.parseInt(year), Integer.parseInt(year), imgUrl, listFestivalsBean);

                        dataBeanArrayList.add(dataBean);


                    }
                    // Also fixed at "1", even when the array held several years.
                    photoGallaryListingResponse1.setTotal_rows("1");

                    photoGallaryListingResponse1.setData(dataBeanArrayList);

                    return photoGallaryListingResponse1;

                }

            } catch (Exception e) {
                // Any failure, including a bad year, is only logged, and control falls through to
                // return null with nothing partial kept.
                LogUtils.error("error", e.getMessage());
            }
        }
        return null;
    }

}
