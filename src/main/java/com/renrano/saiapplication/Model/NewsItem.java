/*
 * Holds a news list entry. Gson's @SerializedName maps the JSON keys event_date, image_url and
 * details_url onto the camel-case fields.
 */
package com.renrano.saiapplication.Model;

import com.google.gson.annotations.SerializedName;

public class NewsItem {

    public String id;
    public String title;
    public String body;

    @SerializedName("event_date")
    public String eventDate;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("details_url")
    public String detailsUrl;

    /**
     * This field has no annotation, so Gson reads it from the JSON key press_date, which matches
     * the field name exactly.
     */
    public String press_date;

    /**
     * Holds a nested detail object. It is null unless the constructor is given one.
     */
    public NewsDetailResponse newsDetailResponse;

    public NewsItem(String id, String title, String body, String eventDate, String imageUrl, String detailsUrl, String press_date, NewsDetailResponse newsDetailResponse) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.eventDate = eventDate;
        this.imageUrl = imageUrl;
        this.detailsUrl = detailsUrl;
        this.press_date = press_date;
        this.newsDetailResponse = newsDetailResponse;
    }
}
