/*
 * Holds one membership line of a transaction: cart and booking ids, type and sub-type names and
 * ids, validity dates and years, amount and status, magazine and language, the member's name,
 * contact, birth, gender, ID proof and address, flags for renewal, gifting and deactivation,
 * receipt data and an old membership number. All fields are strings, filled through setters that
 * store values as given, so any may be null and parsing is left to callers. With only string
 * fields and Serializable declared, it serializes with no further requirement, which lets the
 * MembershipReceipt lists of it serialize.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class MembershipTrans implements Serializable {

    /**
     * Ids are text, so they compare with equals, not ==.
     */
    private String cartId;
    private String msBookingId;
    private String transactionDate;
    /**
     * Type and sub-type appear both as names (msTypeName, msSubTypename, msName) and as ids
     * (membershipTypeId, membershipSubtypeId); none is derived from another here.
     */
    private String msTypeName;
    private String msSubTypename;
    /**
     * Start and end dates are strings with no ordering or format check; endDate is not computed
     * from validityLifeYears.
     */
    private String startDate;
    private String endDate;
    /**
     * The amount is text and must be parsed before any arithmetic.
     */
    private String totalAmount;
    private String bookingStatus;
    private String validityLifeYears;
    private String language;
    /**
     * magazineName and language sit apart from magzineId and are not looked up from it here.
     */
    private String magazineName;
    /**
     * message is free text stored as given.
     */
    private String message;
    private String userId;
    /**
     * renewalFlag, giftTOFrriend and deactivateFlag are flags held as strings; no allowed values
     * are enforced, so callers compare the text themselves.
     */
    private String renewalFlag;
    /**
     * The address is split into two lines, city, state with stateId, and country with countryId
     * and countryCode; names and ids are independent strings, not kept in sync here.
     */
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String stateId;
    private String countryId;
    private String countryCode;
    private String country;
    /**
     * The zipcode is text, so leading zeros survive.
     */
    private String zipcode;
    /**
     * dob and gender are stored as given, with no date format or allowed values checked.
     */
    private String dob;
    private String gender;
    /**
     * ID proof type and number are stored without validation.
     */
    private String idProofType;
    private String idProofNo;
    private String serviceTypeId;
    /**
     * bookingSelfOther is stored as given, with no allowed values checked.
     */
    private String bookingSelfOther;
    /**
     * userImage is a string, not decoded here.
     */
    private String userImage;
    /**
     * First and last name are kept apart; the class offers no full-name join.
     */
    private String firstName;
    private String lastName;
    /**
     * The mobile number is kept on its own; this class holds no dial-code field to pair with it.
     */
    private String mobileNo;
    private String giftTOFrriend;
    private String membershipSubtypeId;
    private String membershipTypeId;
    private String magzineId;
    private String emailId;
    private String msName;
    private String deactivateFlag;
    /**
     * Receipt name and status are plain strings; nothing here checks that a receipt name exists
     * for a given status.
     */
    private String receiptName;
    private String receiptStatus;
    /**
     * The old membership number is a separate string and is not compared with msBookingId here.
     */
    private String oldMembershipNumber;

    /**
     * Every accessor below is a plain get or set with no checks; getters return the stored string.
     */
    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getMsBookingId() {
        return msBookingId;
    }

    public void setMsBookingId(String msBookingId) {
        this.msBookingId = msBookingId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getMsTypeName() {
        return msTypeName;
    }

    public void setMsTypeName(String msTypeName) {
        this.msTypeName = msTypeName;
    }

    public String getMsSubTypename() {
        return msSubTypename;
    }

    public void setMsSubTypename(String msSubTypename) {
        this.msSubTypename = msSubTypename;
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

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getValidityLifeYears() {
        return validityLifeYears;
    }

    public void setValidityLifeYears(String validityLifeYears) {
        this.validityLifeYears = validityLifeYears;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRenewalFlag() {
        return renewalFlag;
    }

    public void setRenewalFlag(String renewalFlag) {
        this.renewalFlag = renewalFlag;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdProofType() {
        return idProofType;
    }

    public void setIdProofType(String idProofType) {
        this.idProofType = idProofType;
    }

    public String getIdProofNo() {
        return idProofNo;
    }

    public void setIdProofNo(String idProofNo) {
        this.idProofNo = idProofNo;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getBookingSelfOther() {
        return bookingSelfOther;
    }

    public void setBookingSelfOther(String bookingSelfOther) {
        this.bookingSelfOther = bookingSelfOther;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getGiftTOFrriend() {
        return giftTOFrriend;
    }

    public void setGiftTOFrriend(String giftTOFrriend) {
        this.giftTOFrriend = giftTOFrriend;
    }

    public String getMembershipSubtypeId() {
        return membershipSubtypeId;
    }

    public void setMembershipSubtypeId(String membershipSubtypeId) {
        this.membershipSubtypeId = membershipSubtypeId;
    }

    public String getMembershipTypeId() {
        return membershipTypeId;
    }

    public void setMembershipTypeId(String membershipTypeId) {
        this.membershipTypeId = membershipTypeId;
    }

    public String getMagzineId() {
        return magzineId;
    }

    public void setMagzineId(String magzineId) {
        this.magzineId = magzineId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMsName() {
        return msName;
    }

    public void setMsName(String msName) {
        this.msName = msName;
    }

    public String getDeactivateFlag() {
        return deactivateFlag;
    }

    public void setDeactivateFlag(String deactivateFlag) {
        this.deactivateFlag = deactivateFlag;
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

    public String getOldMembershipNumber() {
        return oldMembershipNumber;
    }

    public void setOldMembershipNumber(String oldMembershipNumber) {
        this.oldMembershipNumber = oldMembershipNumber;
    }
}
