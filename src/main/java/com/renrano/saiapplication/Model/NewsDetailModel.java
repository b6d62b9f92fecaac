/*
 * Holds one news article's details in public fields, all set at once by the constructor. The
 * fields are public, so any code can change them directly.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.List;

public class NewsDetailModel implements Serializable {

    public String title;
    public String image_url;
    public String body;
    public String post_date;
    public String id;
    public String name_date;
    public String share_url;
    /**
     * The constructor stores the caller's list reference itself, so later changes to that list are
     * visible through this field.
     */
    public List<String> image_array;

    public NewsDetailModel(String title, String image_url, String body, String post_date, String id, String name_date, String share_url, List<String> image_array) {
        this.title = title;
        this.image_url = image_url;
        this.body = body;
        this.post_date = post_date;
        this.id = id;
        this.name_date = name_date;
        this.share_url = share_url;
        this.image_array = image_array;
    }
}
