/*
 * Holds one pilgrim's details for a darshan booking or a darshan pass: contact, address, age,
 * gender, images, id proof and relation. All of these are Strings with plain accessors and no
 * checks. Five fields (idProofTypeName, idProofParam, idProofNumber, idProofValid and
 * darshanBookingId) start as empty strings, while every other field starts as null, so code
 * reading an unset field must handle both cases. The class holds only Strings and implements
 * Serializable, so it serializes with the DarshanBooking that lists it.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class DarshanBookingPilgrim implements Serializable {

    /**
     * Several fields share each declaration line. Java serialization records field names, so
     * renaming any field here changes the serialized form.
     */
    private String userAddr, userEmail, userMobile, userName, piligrimIdProofTypeId, serviceTypeId, userImage;
    private String piligrimAge, piligrimGender, userType, masterImage;
    /**
     * Starts empty rather than null, so string calls on it succeed before any setter runs. Setting
     * null later removes that guarantee.
     */
    private String idProofTypeName = "";
    private String idProofParam = "";
    private String idProofNumber = "";
    private String pilgrimId;
    private String selfOther;
    private String idProofValid = "";
    private String darshanBookingId = "";
    private String userLastName;
    private String relation;
    private String userAddr2;

    /**
     * This is the only constructor, so every instance starts with the declared defaults and is
     * filled in through setters.
     */
    public DarshanBookingPilgrim() {

    }

    public String getUserAddr() {
        return userAddr;
    }

    public void setUserAddr(String userAddr) {
        this.userAddr = userAddr;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }


    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Reads the same piligrimIdProofTypeId field as getPiligrimIdProofTypeId further down. Both
     * reflect whatever setPiligrimIdProofTypeId last stored.
     */
    public String getPiligrimIdProofType() {
        return piligrimIdProofTypeId;
    }

    public void setPiligrimIdProofTypeId(String piligrimIdProofTypeId) {
        this.piligrimIdProofTypeId = piligrimIdProofTypeId;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getPiligrimAge() {
        return piligrimAge;
    }

    public void setPiligrimAge(String piligrimAge) {
        this.piligrimAge = piligrimAge;
    }

    public String getPiligrimGender() {
        return piligrimGender;
    }

    public void setPiligrimGender(String piligrimGender) {
        this.piligrimGender = piligrimGender;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMasterImage() {
        return masterImage;
    }

    public void setMasterImage(String masterImage) {
        this.masterImage = masterImage;
    }

    public String getIdProofTypeName() {
        return idProofTypeName;
    }

    public void setIdProofTypeName(String idProofTypeName) {
        this.idProofTypeName = idProofTypeName;
    }

    public String getIdProofParam() {
        return idProofParam;
    }

    public void setIdProofParam(String idProofParam) {
        this.idProofParam = idProofParam;
    }

    /**
     * Second getter for piligrimIdProofTypeId. It returns the same value as
     * getPiligrimIdProofType.
     */
    public String getPiligrimIdProofTypeId() {
        return piligrimIdProofTypeId;
    }

    public String getIdProofNumber() {
        return idProofNumber;
    }

    public void setIdProofNumber(String idProofNumber) {
        this.idProofNumber = idProofNumber;
    }

    public String getPilgrimId() {
        return pilgrimId;
    }

    public void setPilgrimId(String pilgrimId) {
        this.pilgrimId = pilgrimId;
    }

    public String getSelfOther() {
        return selfOther;
    }

    public void setSelfOther(String selfOther) {
        this.selfOther = selfOther;
    }

    /**
     * Empty by default. Any text the caller sets comes back unchanged, and no flag values are
     * interpreted here.
     */
    public String getIdProofValid() {
        return idProofValid;
    }

    public void setIdProofValid(String idProofValid) {
        this.idProofValid = idProofValid;
    }

    public String getDarshanBookingId() {
        return darshanBookingId;
    }

    /**
     * Defaults to an empty string, while DarshanBooking's field of the same name defaults to null.
     * Neither class copies this id to or from the other.
     */
    public void setDarshanBookingId(String darshanBookingId) {
        this.darshanBookingId = darshanBookingId;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getUserAddr2() {
        return userAddr2;
    }

    public void setUserAddr2(String userAddr2) {
        this.userAddr2 = userAddr2;
    }
}
