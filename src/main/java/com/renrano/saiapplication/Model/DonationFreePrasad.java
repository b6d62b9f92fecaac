/*
 * Describes one prasad entry tied to a donation: an id, the opted date and amount, the person it
 * is offered on behalf of, and a validity flag. All are Strings that start null. Donation keeps a
 * list of these, and Serializable lets that list serialize with its donation.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class DonationFreePrasad implements Serializable {

    private String donationOfferingPrasadDtlId;
    private String donationOptedDate;
    private String donationOptedAmount;
    /**
     * Separate from Donation's onBehalfOf. Each entry carries its own value, and neither class
     * copies it to the other.
     */
    private String offeringOnBehalf;
    private String validFlag;

    public String getDonationOfferingPrasadDtlId() {
        return donationOfferingPrasadDtlId;
    }

    public void setDonationOfferingPrasadDtlId(String donationOfferingPrasadDtlId) {
        this.donationOfferingPrasadDtlId = donationOfferingPrasadDtlId;
    }

    public String getDonationOptedDate() {
        return donationOptedDate;
    }

    public void setDonationOptedDate(String donationOptedDate) {
        this.donationOptedDate = donationOptedDate;
    }

    public String getDonationOptedAmount() {
        return donationOptedAmount;
    }

    public void setDonationOptedAmount(String donationOptedAmount) {
        this.donationOptedAmount = donationOptedAmount;
    }

    public String getOfferingOnBehalf() {
        return offeringOnBehalf;
    }

    public void setOfferingOnBehalf(String offeringOnBehalf) {
        this.offeringOnBehalf = offeringOnBehalf;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }


}
