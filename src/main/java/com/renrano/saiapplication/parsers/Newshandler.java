/*
 * Parses a top-level JSON array of news entries into a NewsResponse that holds one NewsItem per
 * entry. Each NewsItem also carries a NewsDetailResponse built from the same entry, so list and
 * detail views share one parse. parse stores the result and getData returns it, or null when the
 * text is empty, is not a JSON array, or the array has no elements.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Model.NewsDetailModel;
import com.renrano.saiapplication.Model.NewsDetailResponse;
import com.renrano.saiapplication.Model.NewsItem;
import com.renrano.saiapplication.Model.NewsResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Newshandler extends BaseHandler {

    NewsResponse newsResponse = null;

    @Override
    public Object getData() {
        if (newsResponse != null) {
            return newsResponse;
        } else {
            return null;
        }
    }

    @Override
    public void parse(InputStream is) {
        newsResponse = parseData(is2str(is));
    }

    private NewsResponse parseData(String jsonString) {
        if (jsonString != null && jsonString.length() > 0) {
            try {
                // The body has to be a JSON array at the top level; an object here throws and
                // yields null.
                JSONArray jsonArray = new JSONArray(jsonString);
                // An empty array returns null instead of a response with an empty list.
                if (jsonArray.length() > 0) {
                    NewsResponse newsResponse = new NewsResponse();
                    ArrayList<NewsItem> newsItemsList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws on any element that is not an object, which
                        // discards every item parsed so far.
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // optString gives "" for any missing key, so every string field is
                        // non-null.
                        String title = obj.optString("title");
                        String body = obj.optString("body");
                        String post_date = obj.optString("post_date");
                        String id = obj.optString("id");
                        String press_date = obj.optString("press_date");
                        String name_date = obj.optString("name_date");
                        String share_url = obj.optString("share_url");
                        String image_url = obj.optString("image_url");
                        JSONArray imageArrayJsonArray = obj.optJSONArray("image_array");
                        List<String> imageUrlList = null;


                        // imageUrlList stays null, not empty, when "image_array" is missing or
                        // empty, so code reading it has to handle null.
                        if (imageArrayJsonArray != null && imageArrayJsonArray.length() > 0) {
                            imageUrlList = new ArrayList<String>();
                            for (int j = 0; j < imageArrayJsonArray.length(); j++) {
                                imageUrlList.add(imageArrayJsonArray.optString(j));
                            }
                        }

                        NewsDetailResponse newsDetailResponse;
                        // The detail model gets name_date but not press_date; the constructor
                        // arguments are positional, so their order must match the NewsDetailModel
                        // constructor.
                        NewsDetailModel newsDetailModel = new NewsDetailModel(title, image_url, body, post_date,
                                id, name_date, share_url, imageUrlList);
                        newsDetailResponse = new NewsDetailResponse();
                        newsDetailResponse.data = newsDetailModel;
                        // The list item gets press_date and a fixed empty string in the sixth
                        // position, and embeds the detail response built above.
                        NewsItem newsItem = new NewsItem(id, title, body, post_date, image_url, "", press_date, newsDetailResponse);

                        newsItemsList.add(newsItem);
                    }

                    newsResponse.setData(newsItemsList);

                    return newsResponse;

                }

            } catch (Exception e) {
                       // Any failure is logged through LogUtils and falls through to return null,
                       // so no partial list is returned.
                       LogUtils.error("error", e.getMessage());
            }
        }
        return null;
    }

}
