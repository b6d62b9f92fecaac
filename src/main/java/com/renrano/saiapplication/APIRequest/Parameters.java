/*
 * Holds the details of a palkhi registration: the mandal's name, registration number and date,
 * address and contacts, chairman, member counts, distance and days to Shirdi, outbound and return
 * dates, start year and a list of MemberDetail rows. Every field is a String or that list, bound
 * to a snake_case key by @SerializedName, and no member checks, parses or derives a value. It is
 * created with the default constructor and filled by setters. PalkhiRegistrationRequest keeps a
 * reference to it, not a copy, so setters called after wrapping still change the body that is
 * sent.
 */
package com.renrano.saiapplication.APIRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "parameters" object of a palkhi registration (palkhi_reg). The JSON keys are the
 * ones palkhi_reg_list returns for a registration (PalkhiListResponse.DetailsBean).
 */
public class Parameters {

    @SerializedName("name_of_palkhimandal")
    @Expose
    private String nameOfPalkhimandal;

    @SerializedName("registration_number")
    @Expose
    private String registrationNumber;

    @SerializedName("registration_date")
    @Expose
    private String registrationDate;

    @SerializedName("address_1")
    @Expose
    private String address1;

    @SerializedName("address_2")
    @Expose
    private String address2;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * The pin code and phone numbers are text, which keeps any leading zero that a numeric field
     * would drop.
     */
    @SerializedName("pin_code")
    @Expose
    private String pinCode;

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    @SerializedName("email_address")
    @Expose
    private String emailAddress;

    @SerializedName("chairman_name")
    @Expose
    private String chairmanName;

    @SerializedName("chairman_mobile")
    @Expose
    private String chairmanMobile;

    /**
     * The counts are text and are not tied to memberDetails here; "3" and "2" stay as set even if
     * the member list has a different length.
     */
    @SerializedName("male_count")
    @Expose
    private String maleCount;

    @SerializedName("female_count")
    @Expose
    private String femaleCount;

    /**
     * Distance and days are free text as well, with no unit added or checked.
     */
    @SerializedName("head_office_to_shirdi_distance")
    @Expose
    private String headOfficeToShirdiDistance;

    @SerializedName("head_office_to_shirdi_days")
    @Expose
    private String headOfficeToShirdiDays;

    /**
     * The four dates are stored as given, with no format or ordering check, so an end_date earlier
     * than start_date passes through unchanged.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("start_date_return")
    @Expose
    private String startDateReturn;

    @SerializedName("end_date_return")
    @Expose
    private String endDateReturn;

    @SerializedName("start_year_of_palakhi")
    @Expose
    private String startYearOfPalakhi;

    /**
     * The setter stores the caller's list, not a copy, so rows added to it later also appear here;
     * a null list is kept and an empty one is sent as an empty array.
     */
    @SerializedName("member_details")
    @Expose
    private List<MemberDetail> memberDetails;

    public String getNameOfPalkhimandal() {
        return nameOfPalkhimandal;
    }

    public void setNameOfPalkhimandal(String nameOfPalkhimandal) {
        this.nameOfPalkhimandal = nameOfPalkhimandal;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getChairmanName() {
        return chairmanName;
    }

    public void setChairmanName(String chairmanName) {
        this.chairmanName = chairmanName;
    }

    public String getChairmanMobile() {
        return chairmanMobile;
    }

    public void setChairmanMobile(String chairmanMobile) {
        this.chairmanMobile = chairmanMobile;
    }

    public String getMaleCount() {
        return maleCount;
    }

    public void setMaleCount(String maleCount) {
        this.maleCount = maleCount;
    }

    public String getFemaleCount() {
        return femaleCount;
    }

    public void setFemaleCount(String femaleCount) {
        this.femaleCount = femaleCount;
    }

    public String getHeadOfficeToShirdiDistance() {
        return headOfficeToShirdiDistance;
    }

    public void setHeadOfficeToShirdiDistance(String headOfficeToShirdiDistance) {
        this.headOfficeToShirdiDistance = headOfficeToShirdiDistance;
    }

    public String getHeadOfficeToShirdiDays() {
        return headOfficeToShirdiDays;
    }

    public void setHeadOfficeToShirdiDays(String headOfficeToShirdiDays) {
        this.headOfficeToShirdiDays = headOfficeToShirdiDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDateReturn() {
        return startDateReturn;
    }

    public void setStartDateReturn(String startDateReturn) {
        this.startDateReturn = startDateReturn;
    }

    public String getEndDateReturn() {
        return endDateReturn;
    }

    public void setEndDateReturn(String endDateReturn) {
        this.endDateReturn = endDateReturn;
    }

    public String getStartYearOfPalakhi() {
        return startYearOfPalakhi;
    }

    public void setStartYearOfPalakhi(String startYearOfPalakhi) {
        this.startYearOfPalakhi = startYearOfPalakhi;
    }

    public List<MemberDetail> getMemberDetails() {
        return memberDetails;
    }

    public void setMemberDetails(List<MemberDetail> memberDetails) {
        this.memberDetails = memberDetails;
    }
}
