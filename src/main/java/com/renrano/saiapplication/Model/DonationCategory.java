/*
 * Pairs a donation category id with its name; the object is built empty and filled through
 * setters, and toString returns only the name, so a list shown through toString displays names
 * while callers read the id from the chosen item.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class DonationCategory implements Serializable {

    private String donationCategoryId;
    private String donationCategoryName;

    @Override
    public String toString() {
        return donationCategoryName;
    }

    public String getDonationCategoryId() {
        return donationCategoryId;
    }

    public void setDonationCategoryId(String donationCategoryId) {
        this.donationCategoryId = donationCategoryId;
    }

    public String getDonationCategoryName() {
        return donationCategoryName;
    }

    public void setDonationCategoryName(String donationCategoryName) {
        this.donationCategoryName = donationCategoryName;
    }
}
