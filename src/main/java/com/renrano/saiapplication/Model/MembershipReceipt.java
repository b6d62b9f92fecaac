/*
 * Holds the receipt of one membership payment: transaction id and date-time, total and internet
 * charges, the payer's name, email and mobile, an image and a barcode string, and two lists of
 * membership lines, lifeMemberships and saileelaMemberships. Values are filled through setters
 * without checks, so any may be null. The class is Serializable, and since MembershipTrans holds
 * only strings and is Serializable, the lists serialize as long as they hold only such items.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class MembershipReceipt implements Serializable {

    private String transactionId;
    private String transactionDateTime;
    /**
     * Total and internet charges are separate strings; nothing here adds them or checks that the
     * total includes the charges.
     */
    private String totalAmount;
    private String internetCharges;
    private String userEmailId;
    private String userName;
    private String mobileNo;
    /**
     * Image and barcode are held as strings, not decoded or rendered here.
     */
    private String image;
    private String barcode;
    /**
     * Each list is null until set, and its getter returns the stored list itself, so callers must
     * check for null and changes through the list alter this receipt.
     */
    private ArrayList<MembershipTrans> lifeMemberships;
    private ArrayList<MembershipTrans> saileelaMemberships;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getInternetCharges() {
        return internetCharges;
    }

    public void setInternetCharges(String internetCharges) {
        this.internetCharges = internetCharges;
    }

    public String getUserEmailId() {
        return userEmailId;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public ArrayList<MembershipTrans> getLifeMemberships() {
        return lifeMemberships;
    }

    public void setLifeMemberships(ArrayList<MembershipTrans> lifeMemberships) {
        this.lifeMemberships = lifeMemberships;
    }

    public ArrayList<MembershipTrans> getSaileelaMemberships() {
        return saileelaMemberships;
    }

    public void setSaileelaMemberships(ArrayList<MembershipTrans> saileelaMemberships) {
        this.saileelaMemberships = saileelaMemberships;
    }
}
