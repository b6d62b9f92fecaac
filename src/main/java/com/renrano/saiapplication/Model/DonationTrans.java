/*
 * Holds one donation transaction: ids, category and fund-type names, the amount and its words
 * form, dates, panNumber, receipt data and a list of free prasad items. Every value except the
 * list is a string, so amounts and dates are parsed, if at all, by callers. The object starts
 * empty and is filled through setters that store values as given, so any field may be null. It is
 * Serializable, and serializing it succeeds only if the list is null or each of its elements is
 * Serializable too.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class DonationTrans implements Serializable {

    private String transactionId;
    private String transactionStatus;
    /**
     * The transaction date and the transaction date-time are separate strings; nothing here links
     * them or derives one from the other.
     */
    private String transactionDate;
    private String offeringId;
    private String donationCategoryId;
    private String donationCategoryName;
    private String fundtypeId;
    /**
     * The amount is text, so sums or comparisons need parsing first; numberInWords is stored
     * separately and is not computed from it here.
     */
    private String offeringAmount;
    private String fundtypeName;
    private String numberInWords;
    private String onBehalfOf;
    private String serviceTypeId;
    private String transactionDateTime;
    /**
     * Stored and returned as given, with no format check on panNumber.
     */
    private String panNumber;
    private String receiptName;
    /**
     * Receipt name and status are plain strings; no allowed status values are checked here.
     */
    private String receiptStatus;
    /**
     * Null until set; the getter returns this same list, so changes through it alter the
     * transaction.
     */
    private ArrayList<DonationFreePrasad> donationFreePrasads;

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Each accessor below is a plain get or set: getters return the stored reference and setters
     * overwrite it without null or format checks.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getOfferingId() {
        return offeringId;
    }

    public void setOfferingId(String offeringId) {
        this.offeringId = offeringId;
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

    public String getFundtypeId() {
        return fundtypeId;
    }

    public void setFundtypeId(String fundtypeId) {
        this.fundtypeId = fundtypeId;
    }

    public String getOfferingAmount() {
        return offeringAmount;
    }

    public void setOfferingAmount(String offeringAmount) {
        this.offeringAmount = offeringAmount;
    }

    public String getFundtypeName() {
        return fundtypeName;
    }

    public void setFundtypeName(String fundtypeName) {
        this.fundtypeName = fundtypeName;
    }

    public String getNumberInWords() {
        return numberInWords;
    }

    public void setNumberInWords(String numberInWords) {
        this.numberInWords = numberInWords;
    }

    public String getOnBehalfOf() {
        return onBehalfOf;
    }

    public void setOnBehalfOf(String onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public String getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public ArrayList<DonationFreePrasad> getDonationFreePrasads() {
        return donationFreePrasads;
    }

    public void setDonationFreePrasads(ArrayList<DonationFreePrasad> donationFreePrasads) {
        this.donationFreePrasads = donationFreePrasads;
    }
}
