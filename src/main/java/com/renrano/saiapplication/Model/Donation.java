/*
 * Holds one donation request as plain data: donor name, mobile, email and address; ids and display
 * names for country, state and district; offering, category, fund type, amount, currency, PAN and
 * GST. It also carries a validation result and a list of prasad entries. Fields have matching
 * getter and setter pairs and no logic, so each is null until set and amounts and ids stay as
 * text. DonationValidate and DonationFreePrasad both implement Serializable, so a whole donation
 * serializes together.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the derived one
 * and breaks reading of instances serialized earlier.
 */
public class Donation implements Serializable {

    private String donationType;
    private String companyEmail;
    private String institutionTypeId;
    private String userName;
    private String userMobile;
    /**
     * Country, state and district each have an id field here and a separate name field below
     * (userCountryName, userStateName, userDistrictName). Setting one does not change the other,
     * so callers must keep each pair consistent.
     */
    private String userCountry;
    private String userState;
    private String userDistrict;
    private String userTal;
    private String userCity;
    private String userZipCode;
    private String userAddressLine1;
    private String userAddressLine2;
    private String gst;
    private String serviceTypeId;
    private String channelTypeId;
    /**
     * This flag sits on the donation itself and is separate from the validateFlag inside
     * donationValidate. Neither setter updates the other.
     */
    private String validFlag;
    private String offeringId;
    private String donationCategoryId;
    private String donationCategoryName;
    private String fundtypeId;
    private String fundtypeName;
    /**
     * The amount stays text, so "1001.50" keeps its decimals as written. This class does no
     * arithmetic, so any parsing or limit check, for example against DonationFundType's
     * olnMinAmount and olnMaxAmount, must be done by the caller.
     */
    private String offeringAmount;
    private String currencyId;
    /**
     * PAN and GST values are stored exactly as given, with no format, length or case checks.
     */
    private String panNumber;
    private String onBehalfOf;
    private String userStateName;
    private String userCountryName;
    private String userDistrictName;
    /**
     * Same pattern as the address fields: a display name held apart from institutionTypeId, with
     * no link kept between the two.
     */
    private String instTypeName;

    /**
     * Starts null. A donation with no validation result attached returns null from
     * getDonationValidate.
     */
    private DonationValidate donationValidate;
    /**
     * Starts null. The getter returns this list itself and the setter keeps the caller's list by
     * reference, so changes on either side are seen by both.
     */
    private ArrayList<DonationFreePrasad> donationOfferingPrasadDTLS;

    public String getUserCountryName() {
        return userCountryName;
    }

    public void setUserCountryName(String userCountryName) {
        this.userCountryName = userCountryName;
    }

    public String getUserStateName() {
        return userStateName;
    }

    public void setUserStateName(String userStateName) {
        this.userStateName = userStateName;
    }

    public String getUserDistrictName() {
        return userDistrictName;
    }

    public void setUserDistrictName(String userDistrictName) {
        this.userDistrictName = userDistrictName;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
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

    public String getFundtypeName() {
        return fundtypeName;
    }

    public void setFundtypeName(String fundtypeName) {
        this.fundtypeName = fundtypeName;
    }

    public String getOfferingAmount() {
        return offeringAmount;
    }

    public void setOfferingAmount(String offeringAmount) {
        this.offeringAmount = offeringAmount;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getOnBehalfOf() {
        return onBehalfOf;
    }

    public void setOnBehalfOf(String onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }

    public ArrayList<DonationFreePrasad> getDonationOfferingPrasadDTLS() {
        return donationOfferingPrasadDTLS;
    }

    public void setDonationOfferingPrasadDTLS(ArrayList<DonationFreePrasad> donationOfferingPrasadDTLS) {
        this.donationOfferingPrasadDTLS = donationOfferingPrasadDTLS;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public DonationValidate getDonationValidate() {
        return donationValidate;
    }

    public void setDonationValidate(DonationValidate donationValidate) {
        this.donationValidate = donationValidate;
    }

    public String getUserAddressLine1() {
        return userAddressLine1;
    }

    public void setUserAddressLine1(String userAddressLine1) {
        this.userAddressLine1 = userAddressLine1;
    }

    public String getUserAddressLine2() {
        return userAddressLine2;
    }

    public void setUserAddressLine2(String userAddressLine2) {
        this.userAddressLine2 = userAddressLine2;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getUserZipCode() {
        return userZipCode;
    }

    public void setUserZipCode(String userZipCode) {
        this.userZipCode = userZipCode;
    }

    public String getDonationType() {
        return donationType;
    }

    public void setDonationType(String donationType) {
        this.donationType = donationType;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getInstitutionTypeId() {
        return institutionTypeId;
    }

    public void setInstitutionTypeId(String institutionTypeId) {
        this.institutionTypeId = institutionTypeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDistrict() {
        return userDistrict;
    }

    public void setUserDistrict(String userDistrict) {
        this.userDistrict = userDistrict;
    }

    public String getUserTal() {
        return userTal;
    }

    public void setUserTal(String userTal) {
        this.userTal = userTal;
    }

    public String getInstTypeName() {
        return instTypeName;
    }

    public void setInstTypeName(String instTypeName) {
        this.instTypeName = instTypeName;
    }
}
