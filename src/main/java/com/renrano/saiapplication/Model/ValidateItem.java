/*
 * Plain data holder for a validation reply: five text fields for flags and a message, plus six
 * typed lists, each read and written only through its own getter and setter pair. No method
 * checks, converts or combines values, so whatever a parser or caller sets is returned unchanged.
 */
package com.renrano.saiapplication.Model;

import java.util.ArrayList;

public class ValidateItem {

    /**
     * The flag fields are plain strings, not booleans; this class gives no meaning to their
     * values, so each reader decides which text counts as set, and null means never assigned.
     */
    private String proceedToPay;
    private String errorMessage;
    private String cartInvalidFlag;
    private String disablePayment;
    private String disablePaymentInAmountMismatch;
    /**
     * Every list starts null rather than empty, so readers must check for null before iterating.
     */
    private ArrayList<DarshanValidate> darshanValidates;
    private ArrayList<AccomodationValidate> accomodationValidates;
    private ArrayList<DonationValidate> donationValidates;
    private ArrayList<PoojaValidate> poojaValidates;
    private ArrayList<BookValidate> bookValidates;
    private ArrayList<MembershipValidate> membershipValidates;

    public String getProceedToPay() {
        return proceedToPay;
    }

    public void setProceedToPay(String proceedToPay) {
        this.proceedToPay = proceedToPay;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCartInvalidFlag() {
        return cartInvalidFlag;
    }

    public void setCartInvalidFlag(String cartInvalidFlag) {
        this.cartInvalidFlag = cartInvalidFlag;
    }

    public String getDisablePayment() {
        return disablePayment;
    }

    public void setDisablePayment(String disablePayment) {
        this.disablePayment = disablePayment;
    }

    public String getDisablePaymentInAmountMismatch() {
        return disablePaymentInAmountMismatch;
    }

    public void setDisablePaymentInAmountMismatch(String disablePaymentInAmountMismatch) {
        this.disablePaymentInAmountMismatch = disablePaymentInAmountMismatch;
    }

    /**
     * Returns the stored list object itself, not a copy, so items added or removed through the
     * returned list change this object's contents too.
     */
    public ArrayList<DarshanValidate> getDarshanValidates() {
        return darshanValidates;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * up here as well.
     */
    public void setDarshanValidates(ArrayList<DarshanValidate> darshanValidates) {
        this.darshanValidates = darshanValidates;
    }

    public ArrayList<AccomodationValidate> getAccomodationValidates() {
        return accomodationValidates;
    }

    public void setAccomodationValidates(ArrayList<AccomodationValidate> accomodationValidates) {
        this.accomodationValidates = accomodationValidates;
    }

    public ArrayList<DonationValidate> getDonationValidates() {
        return donationValidates;
    }

    public void setDonationValidates(ArrayList<DonationValidate> donationValidates) {
        this.donationValidates = donationValidates;
    }

    public ArrayList<PoojaValidate> getPoojaValidates() {
        return poojaValidates;
    }

    public void setPoojaValidates(ArrayList<PoojaValidate> poojaValidates) {
        this.poojaValidates = poojaValidates;
    }

    public ArrayList<BookValidate> getBookValidates() {
        return bookValidates;
    }

    public void setBookValidates(ArrayList<BookValidate> bookValidates) {
        this.bookValidates = bookValidates;
    }

    public ArrayList<MembershipValidate> getMembershipValidates() {
        return membershipValidates;
    }

    public void setMembershipValidates(ArrayList<MembershipValidate> membershipValidates) {
        this.membershipValidates = membershipValidates;
    }
}
