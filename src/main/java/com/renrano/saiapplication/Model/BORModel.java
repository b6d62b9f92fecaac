/*
 * Holds a titled item that carries either a JSON array or a link, depending on which constructor
 * built it. Both constructors start a flag at false, and a caller can set it and read it back
 * through isViewAdded.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

import org.json.JSONArray;

public class BORModel implements Serializable {
    private String title, link;
    private JSONArray jsonArrayList;
    private boolean isViewAdded;

    /**
     * Builds an array item and leaves link null.
     */
    public BORModel(JSONArray jsonArrayList, String title) {
        this.jsonArrayList = jsonArrayList;
        this.title = title;
        isViewAdded = false;
    }

    /**
     * Builds a link item and leaves jsonArrayList null, so getJsonArrayList returns null for such
     * items.
     */
    public BORModel(String title, String link) {
        this.title = title;
        this.link = link;
        isViewAdded = false;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public JSONArray getJsonArrayList() {
        return jsonArrayList;
    }

    public void setJsonArrayList(JSONArray jsonArrayList) {
        this.jsonArrayList = jsonArrayList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isViewAdded() {
        return isViewAdded;
    }

    public void setViewAdded(boolean viewAdded) {
        isViewAdded = viewAdded;
    }
}
