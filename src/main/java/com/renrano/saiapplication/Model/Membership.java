/*
 * Holds one membership booking: type and sub-type, channel and service ids, validity dates and
 * years, amount and status, a chosen magazine and language, gift-to-friend details, and the
 * member's personal, identity and shipping data, plus a nested validation object. Every value but
 * the last is a string, so dates, ages, amounts and flags are parsed by callers. The object starts
 * empty and is filled through setters that store values as given, with no checks, so any field may
 * be null. It is Serializable, and serializing it works only when membershipValidate is null or
 * itself Serializable.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class Membership implements Serializable {

    /**
     * Ids here (booking, type, sub-type, channel, service) are kept as text, so comparing them
     * needs equals rather than ==.
     */
    private String msBookingId;
    private String msTypeId;
    private String msName;
    private String msSubTypeId;
    private String msSubTypeName;
    private String channelTypeId;
    private String serviceTypeId;
    /**
     * Start and end dates are plain strings; nothing here checks that the end follows the start or
     * derives either from validityLifeYears.
     */
    private String startDate;
    private String endDate;
    /**
     * The total is text; arithmetic on it needs parsing, and a non-numeric value would fail there,
     * not here.
     */
    private String totalAmount;
    private String bookingStatus;
    private String validityLifeYears;
    private String magazineId;
    private String languageId;
    /**
     * The gift fields giftedToFriendRenew, giftedToFriend, giftedToFriendId and
     * friendDevoteeNumber are independent strings; nothing here keeps them consistent, so callers
     * setting one must set the related ones.
     */
    private String giftedToFriendRenew;
    private String friendDevoteeNumber;
    private String giftedToFriend;
    private String userAddressessId;
    private String giftedToFriendId;
    /**
     * bookingSelfOther is stored as given; no allowed values are enforced here.
     */
    private String bookingSelfOther;
    private String msPublicBookingDtlsId;
    /**
     * Age and dob are kept separately; age is not computed from dob here, so both must be set if
     * both are shown.
     */
    private String age;
    private String city;
    /**
     * Country and state appear twice, as country and state and as countryName and stateName, with
     * district beside them; the class does not derive one pair from the other, so both must be
     * filled.
     */
    private String country;
    private String dob;
    private String firstName;
    private String gender;
    private String lastName;
    private String membershipPublicationType;
    private String mobileNo;
    /**
     * Postcode is text, so leading zeros are kept as entered.
     */
    private String postcode;
    /**
     * The two shipping address lines are kept apart; nothing here joins them or requires the
     * second.
     */
    private String shippingAddress1;
    private String shippingAddress2;
    private String state;
    /**
     * Identity number and type are stored without any format check.
     */
    private String userIdentityNo;
    private String userIdentityType;
    private String countryName;
    private String stateName;
    /**
     * The dial code is stored apart from mobileNo; the class does not join them.
     */
    private String dialCode;
    /**
     * Magazine name and language sit beside magazineId and languageId as separate strings, not
     * looked up or kept in sync here.
     */
    private String magazineName;
    private String magazineLanguage;
    /**
     * The email is stored without any format check.
     */
    private String emailId;
    /**
     * userImage is a string, not image bytes; its content is not interpreted here.
     */
    private String userImage;
    private String district;
    /**
     * The one non-string field; null until set, and it must be Serializable or null for this
     * object to serialize.
     */
    private MembershipValidate membershipValidate;

    /**
     * Each accessor below is a plain get or set: getters return the stored reference and setters
     * overwrite it without checks.
     */
    public String getMsBookingId() {
        return msBookingId;
    }

    public void setMsBookingId(String msBookingId) {
        this.msBookingId = msBookingId;
    }

    public String getMsTypeId() {
        return msTypeId;
    }

    public void setMsTypeId(String msTypeId) {
        this.msTypeId = msTypeId;
    }

    public String getMsName() {
        return msName;
    }

    public void setMsName(String msName) {
        this.msName = msName;
    }

    public String getMsSubTypeId() {
        return msSubTypeId;
    }

    public void setMsSubTypeId(String msSubTypeId) {
        this.msSubTypeId = msSubTypeId;
    }

    public String getMsSubTypeName() {
        return msSubTypeName;
    }

    public void setMsSubTypeName(String msSubTypeName) {
        this.msSubTypeName = msSubTypeName;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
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

    public String getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getGiftedToFriendRenew() {
        return giftedToFriendRenew;
    }

    public void setGiftedToFriendRenew(String giftedToFriendRenew) {
        this.giftedToFriendRenew = giftedToFriendRenew;
    }

    public String getFriendDevoteeNumber() {
        return friendDevoteeNumber;
    }

    public void setFriendDevoteeNumber(String friendDevoteeNumber) {
        this.friendDevoteeNumber = friendDevoteeNumber;
    }

    public String getGiftedToFriend() {
        return giftedToFriend;
    }

    public void setGiftedToFriend(String giftedToFriend) {
        this.giftedToFriend = giftedToFriend;
    }

    public String getUserAddressessId() {
        return userAddressessId;
    }

    public void setUserAddressessId(String userAddressessId) {
        this.userAddressessId = userAddressessId;
    }

    public String getGiftedToFriendId() {
        return giftedToFriendId;
    }

    public void setGiftedToFriendId(String giftedToFriendId) {
        this.giftedToFriendId = giftedToFriendId;
    }

    public String getBookingSelfOther() {
        return bookingSelfOther;
    }

    public void setBookingSelfOther(String bookingSelfOther) {
        this.bookingSelfOther = bookingSelfOther;
    }

    public String getMsPublicBookingDtlsId() {
        return msPublicBookingDtlsId;
    }

    public void setMsPublicBookingDtlsId(String msPublicBookingDtlsId) {
        this.msPublicBookingDtlsId = msPublicBookingDtlsId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMembershipPublicationType() {
        return membershipPublicationType;
    }

    public void setMembershipPublicationType(String membershipPublicationType) {
        this.membershipPublicationType = membershipPublicationType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getShippingAddress1() {
        return shippingAddress1;
    }

    public void setShippingAddress1(String shippingAddress1) {
        this.shippingAddress1 = shippingAddress1;
    }

    public String getShippingAddress2() {
        return shippingAddress2;
    }

    public void setShippingAddress2(String shippingAddress2) {
        this.shippingAddress2 = shippingAddress2;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserIdentityNo() {
        return userIdentityNo;
    }

    public void setUserIdentityNo(String userIdentityNo) {
        this.userIdentityNo = userIdentityNo;
    }

    public String getUserIdentityType() {
        return userIdentityType;
    }

    public void setUserIdentityType(String userIdentityType) {
        this.userIdentityType = userIdentityType;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public String getMagazineLanguage() {
        return magazineLanguage;
    }

    public void setMagazineLanguage(String magazineLanguage) {
        this.magazineLanguage = magazineLanguage;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Returns the same nested object, so changes made to it through this getter show up in this
     * membership.
     */
    public MembershipValidate getMembershipValidate() {
        return membershipValidate;
    }

    public void setMembershipValidate(MembershipValidate membershipValidate) {
        this.membershipValidate = membershipValidate;
    }
}
