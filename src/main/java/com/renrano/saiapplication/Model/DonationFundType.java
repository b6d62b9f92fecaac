/*
 * Describes one donation fund type: its id, name, category, objectives, validity period,
 * certificate amount limit, online-style minimum and maximum amounts, and two further text fields.
 * Every field is a String that starts null and has plain accessors. toString returns the fund type
 * name, so code that calls toString on an instance shows the name rather than an object reference.
 */
package com.renrano.saiapplication.Model;

public class DonationFundType {

    private String fundtypeId;
    private String certifAmountLimit;
    private String donationCategoryId;
    private String fundObjectives;
    private String fundValidYears;
    private String fundtypeName;
    /**
     * Limits are text, for example olnMinAmount "100" and olnMaxAmount "50000". This class never
     * parses or compares them, so nothing here ensures the minimum is not above the maximum.
     */
    private String olnMaxAmount;
    private String olnMinAmount;
    /**
     * Both donationOfferings and donationPrivMasters are single Strings here, not lists.
     */
    private String donationOfferings;
    private String donationPrivMasters;

    public String getFundtypeId() {
        return fundtypeId;
    }

    public void setFundtypeId(String fundtypeId) {
        this.fundtypeId = fundtypeId;
    }

    public String getCertifAmountLimit() {
        return certifAmountLimit;
    }

    public void setCertifAmountLimit(String certifAmountLimit) {
        this.certifAmountLimit = certifAmountLimit;
    }

    public String getDonationCategoryId() {
        return donationCategoryId;
    }

    public void setDonationCategoryId(String donationCategoryId) {
        this.donationCategoryId = donationCategoryId;
    }

    public String getFundObjectives() {
        return fundObjectives;
    }

    public void setFundObjectives(String fundObjectives) {
        this.fundObjectives = fundObjectives;
    }

    public String getFundValidYears() {
        return fundValidYears;
    }

    public void setFundValidYears(String fundValidYears) {
        this.fundValidYears = fundValidYears;
    }

    public String getFundtypeName() {
        return fundtypeName;
    }

    public void setFundtypeName(String fundtypeName) {
        this.fundtypeName = fundtypeName;
    }

    public String getOlnMaxAmount() {
        return olnMaxAmount;
    }

    public void setOlnMaxAmount(String olnMaxAmount) {
        this.olnMaxAmount = olnMaxAmount;
    }

    public String getOlnMinAmount() {
        return olnMinAmount;
    }

    public void setOlnMinAmount(String olnMinAmount) {
        this.olnMinAmount = olnMinAmount;
    }

    public String getDonationOfferings() {
        return donationOfferings;
    }

    public void setDonationOfferings(String donationOfferings) {
        this.donationOfferings = donationOfferings;
    }

    public String getDonationPrivMasters() {
        return donationPrivMasters;
    }

    public void setDonationPrivMasters(String donationPrivMasters) {
        this.donationPrivMasters = donationPrivMasters;
    }


    /**
     * Returns the name alone. If no name was set it returns null, and string concatenation then
     * shows the text "null".
     */
    @Override
    public String toString() {
        return getFundtypeName();
    }
}
