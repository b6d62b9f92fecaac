/*
 * Carries one publication booking: the booker's identity, contact and address details, booking
 * dates and status, quantities and amounts, plus a list of BookDetails lines and a nested
 * BookValidate. It has no behaviour beyond getters and setters, and every scalar is a String left
 * null until set, so readers parse numbers and dates and check for null. The list and the nested
 * object are stored and returned as the same references, so changes made through a returned list
 * reach this Book. For Java serialization to write out the whole booking, the BookDetails elements
 * and the BookValidate must be serializable too.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists, so a new Book is filled entirely through
 * setters.
 */
public class Book implements Serializable
{
    private String publicationsBookingId;
    private String userId;
    /**
     * The identity number and its type are set separately, so a caller must keep them matching.
     */
    private String userIdentityNo;
    private String userIdentityType;
    /**
     * age and dob are independent Strings, so nothing here keeps age in step with dob. Likewise,
     * mobileNo is stored without dialCode.
     */
    private String firstName,lastName,dob,age,gender,mobileNo,city;
    private String district,state,country;
    private String dialCode;
    /**
     * stateName and countryName sit beside state and country, and their setters are independent.
     * Setting state leaves stateName unchanged, so a caller must keep each pair matching.
     */
    private String stateName,countryName;

    private String membershipPublicationType;
    /**
     * bookingStatus is free text, and no allowed values are enforced here.
     */
    private String bookingStatus;


    /**
     * This class does not add postalChargesTotal into totalBookingAmount, so any total is whatever
     * the caller last set.
     */
    private String postalChargesTotal;
    /**
     * The from and to dates are plain text, with no check that one precedes the other.
     */
    private String bookingFromDate;
    private String bookingToDate;
    /**
     * totalQuantity and totalBookingQuantity are separate fields, and neither is computed from
     * bookDetailsArrayList. With three BookDetails lines, both still hold whatever text was set,
     * so a caller must update them together.
     */
    private String totalQuantity;
    /**
     * The cancellation date is text and stays null while unset.
     */
    private String cancellationdate;
    private String bookingForSelf;
    /**
     * channelTypeId and serviceTypeId also appear on Accommodation as separate fields, so they are
     * set independently on each object.
     */
    private String channelTypeId;
    private String serviceTypeId;
    private String msPublicBookingDtlsId;

    /**
     * The damage status and dispatch date are free text, with no format enforced.
     */
    private String damagedItemStatus;
    private String dispatchDate;
    /**
     * The two address lines and the postcode are stored apart, and combining them into one address
     * is left to the reader.
     */
    private String shippingAddress1;
    private String shippingAddress2;
    private String postcode;
    private String totalBookingAmount;
    private String  totalBookingQuantity;

    /**
     * Declared as ArrayList, which is Serializable; it is null until set.
     */
    private ArrayList<BookDetails> bookDetailsArrayList;
    /**
     * The nested BookValidate is stored by reference and is null until set.
     */
    private BookValidate bookValidate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPublicationsBookingId() {
        return publicationsBookingId;
    }

    public void setPublicationsBookingId(String publicationsBookingId) {
        this.publicationsBookingId = publicationsBookingId;
    }

    public String getBookingForSelf() {
        return bookingForSelf;
    }

    public void setBookingForSelf(String bookingForSelf) {
        this.bookingForSelf = bookingForSelf;
    }

    public String getBookingFromDate() {
        return bookingFromDate;
    }

    public void setBookingFromDate(String bookingFromDate) {
        this.bookingFromDate = bookingFromDate;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getBookingToDate() {
        return bookingToDate;
    }

    public void setBookingToDate(String bookingToDate) {
        this.bookingToDate = bookingToDate;
    }

    public String getCancellationdate() {
        return cancellationdate;
    }

    public void setCancellationdate(String cancellationdate) {
        this.cancellationdate = cancellationdate;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getDamagedItemStatus() {
        return damagedItemStatus;
    }

    public void setDamagedItemStatus(String damagedItemStatus) {
        this.damagedItemStatus = damagedItemStatus;
    }

    public String getDispatchDate() {
        return dispatchDate;
    }

    public void setDispatchDate(String dispatchDate) {
        this.dispatchDate = dispatchDate;
    }

    public String getPostalChargesTotal() {
        return postalChargesTotal;
    }

    public void setPostalChargesTotal(String postalChargesTotal) {
        this.postalChargesTotal = postalChargesTotal;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getTotalBookingAmount() {
        return totalBookingAmount;
    }

    public void setTotalBookingAmount(String totalBookingAmount) {
        this.totalBookingAmount = totalBookingAmount;
    }

    public String getTotalBookingQuantity() {
        return totalBookingQuantity;
    }

    public void setTotalBookingQuantity(String totalBookingQuantity) {
        this.totalBookingQuantity = totalBookingQuantity;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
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

    /**
     * Returns the stored list itself, so adding lines through it changes this Book. It does not
     * change any of the quantity or amount fields.
     */
    public ArrayList<BookDetails> getBookDetailsArrayList() {
        return bookDetailsArrayList;
    }

    public void setBookDetailsArrayList(ArrayList<BookDetails> bookDetailsArrayList) {
        this.bookDetailsArrayList = bookDetailsArrayList;
    }

    public BookValidate getBookValidate() {
        return bookValidate;
    }

    public void setBookValidate(BookValidate bookValidate) {
        this.bookValidate = bookValidate;
    }

    /**
     * district is declared alongside state and country, but its accessors come last. Source order
     * has no effect on behaviour.
     */
    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
