/*
 * Holds one lookup reply: a message, a status string and a list of post offices, stored and
 * returned as given with no checks.
 */
package com.renrano.saiapplication.Model;

import java.util.ArrayList;

public class ZipCode {

    private String message;
    private String status;
    /**
     * Null until set; the getter hands back this same list object, not a copy.
     */
    private ArrayList<PostOffice> postOfficeArrayList;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<PostOffice> getPostOfficeArrayList() {
        return postOfficeArrayList;
    }

    public void setPostOfficeArrayList(ArrayList<PostOffice> postOfficeArrayList) {
        this.postOfficeArrayList = postOfficeArrayList;
    }
}
