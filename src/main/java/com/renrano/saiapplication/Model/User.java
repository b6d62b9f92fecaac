/*
 * Holds a user profile in which every field is a string with a plain getter and setter, so no
 * value is checked, parsed or derived from another. Name, birth, contact, address,
 * identity-document, image and donor data sit side by side, and nothing keeps related fields such
 * as dob and age, or state and stateCode, in step. Flags are strings too, so callers compare them
 * as text.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing a field makes copies serialized before the change fail to read back.
 */
public class User implements Serializable {

    private String userId;
    private String userName;
    /**
     * An ordinary non-transient field, so it is written into every serialized copy of a User.
     */
    private String pwd;
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * Stored as given; age is a separate field and is never computed from this.
     */
    private String dob;
    private String gender;
    /**
     * Text, not a number; "9" compares greater than "10" as strings, so parse before comparing.
     */
    private String age;
    /**
     * Held apart from dialCode; combining them into one number is left to callers.
     */
    private String mobile;
    private String userPhoneOther;
    private String userTitle;
    private String address1;
    private String address2;
    private String city;
    /**
     * Address parts from city to zipcode are independent strings with no cross-check.
     */
    private String tal;
    private String district;
    /**
     * The name and its code are set separately, so a mismatch between them is not detected here.
     */
    private String state;
    private String stateCode;
    /**
     * Country has three codes besides its name; each setter changes only its own field.
     */
    private String country;
    private String countryCode;
    private String countryShortCode;
    private String dialCode;
    private String zipcode;
    private String idKey;
    /**
     * The generic id proof fields, idKey, idProofType, idProofParam and idNumber, are kept apart
     * from the per-document numbers below.
     */
    private String idProofType;
    private String idProofParam;
    private String idNumber;
    /**
     * Three image strings, each set on its own; none is derived from another.
     */
    private String profilePic;
    private String userImage;
    private String userImageLocation;
    /**
     * One field per document type; setting one never touches idNumber or the others.
     */
    private String userRationcardNumber;
    private String userPassportNumber;
    private String userDrivinglicenseNumber;
    private String userAadharNumber;
    private String userVoteridNumber;
    private String userPannumber;
    /**
     * A string flag, not a boolean, so tests must compare text; null when never set.
     */
    private String isDonor;
    /**
     * Current and old donor ids are distinct fields that are never linked here.
     */
    private String donorId;
    private String oldDonor;
    private String oldDonorId;
    /**
     * These three flags are plain strings with no defaults, so each is null until its setter runs.
     */
    private String donationFlag;
    private String ussesFlag;
    private String vvdFlag;
    /**
     * Carries an error text on the profile itself, alongside the data.
     */
    private String errMsg;
    private String passwordFlag;
    /**
     * Like the other flags, a raw string with no fixed set of values enforced.
     */
    private String emailVerification;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * Replaces the stored value only; no hashing or checks happen here.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    /**
     * Does not update age.
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    /**
     * Does not read or change dob.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserPhoneOther() {
        return userPhoneOther;
    }

    public void setUserPhoneOther(String userPhoneOther) {
        this.userPhoneOther = userPhoneOther;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTal() {
        return tal;
    }

    public void setTal(String tal) {
        this.tal = tal;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateCode() {
        return stateCode;
    }

    /**
     * Does not change state; keep the two in step when either is set.
     */
    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Changes only countryCode; country, countryShortCode and dialCode are left as they were.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryShortCode() {
        return countryShortCode;
    }

    public void setCountryShortCode(String countryShortCode) {
        this.countryShortCode = countryShortCode;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getIdKey() {
        return idKey;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public String getIdProofType() {
        return idProofType;
    }

    public void setIdProofType(String idProofType) {
        this.idProofType = idProofType;
    }

    public String getIdProofParam() {
        return idProofParam;
    }

    public void setIdProofParam(String idProofParam) {
        this.idProofParam = idProofParam;
    }

    public String getIdNumber() {
        return idNumber;
    }

    /**
     * Sets the generic number only; per-document fields such as userAadharNumber keep their
     * values.
     */
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImageLocation() {
        return userImageLocation;
    }

    public void setUserImageLocation(String userImageLocation) {
        this.userImageLocation = userImageLocation;
    }

    public String getUserRationcardNumber() {
        return userRationcardNumber;
    }

    public void setUserRationcardNumber(String userRationcardNumber) {
        this.userRationcardNumber = userRationcardNumber;
    }

    public String getUserPassportNumber() {
        return userPassportNumber;
    }

    public void setUserPassportNumber(String userPassportNumber) {
        this.userPassportNumber = userPassportNumber;
    }

    public String getUserDrivinglicenseNumber() {
        return userDrivinglicenseNumber;
    }

    public void setUserDrivinglicenseNumber(String userDrivinglicenseNumber) {
        this.userDrivinglicenseNumber = userDrivinglicenseNumber;
    }

    public String getUserAadharNumber() {
        return userAadharNumber;
    }

    /**
     * Sets only this document number; idNumber and idProofType are untouched.
     */
    public void setUserAadharNumber(String userAadharNumber) {
        this.userAadharNumber = userAadharNumber;
    }

    public String getUserVoteridNumber() {
        return userVoteridNumber;
    }

    public void setUserVoteridNumber(String userVoteridNumber) {
        this.userVoteridNumber = userVoteridNumber;
    }

    public String getUserPannumber() {
        return userPannumber;
    }

    public void setUserPannumber(String userPannumber) {
        this.userPannumber = userPannumber;
    }

    public String getIsDonor() {
        return isDonor;
    }

    public void setIsDonor(String isDonor) {
        this.isDonor = isDonor;
    }

    public String getDonorId() {
        return donorId;
    }

    /**
     * Does not change isDonor; the two are set independently.
     */
    public void setDonorId(String donorId) {
        this.donorId = donorId;
    }

    public String getOldDonor() {
        return oldDonor;
    }

    public void setOldDonor(String oldDonor) {
        this.oldDonor = oldDonor;
    }

    public String getOldDonorId() {
        return oldDonorId;
    }

    /**
     * Independent of oldDonor; either may be set without the other.
     */
    public void setOldDonorId(String oldDonorId) {
        this.oldDonorId = oldDonorId;
    }

    public String getDonationFlag() {
        return donationFlag;
    }

    public void setDonationFlag(String donationFlag) {
        this.donationFlag = donationFlag;
    }

    public String getUssesFlag() {
        return ussesFlag;
    }

    public void setUssesFlag(String ussesFlag) {
        this.ussesFlag = ussesFlag;
    }

    public String getVvdFlag() {
        return vvdFlag;
    }

    public void setVvdFlag(String vvdFlag) {
        this.vvdFlag = vvdFlag;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Overwrites any earlier text; there is no list of messages.
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getPasswordFlag() {
        return passwordFlag;
    }

    public void setPasswordFlag(String passwordFlag) {
        this.passwordFlag = passwordFlag;
    }

    public String getEmailVerification() {
        return emailVerification;
    }

    /**
     * Like every other setter here, stores the argument as is, null included.
     */
    public void setEmailVerification(String emailVerification) {
        this.emailVerification = emailVerification;
    }
}
