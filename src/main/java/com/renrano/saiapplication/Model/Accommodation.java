/*
 * Carries one accommodation booking: what is booked (type, unit, dates, time slots, person and
 * bedding counts), who books it (user, contact and ID proof), prices and tax amounts, plus a
 * nested AccomodationValidate and a list of DarshanBookingPilgrim entries. It has no logic beyond
 * getters and setters, and every scalar is a String that stays null until set, so readers parse
 * counts, amounts and dates themselves. The nested object and the list are kept by reference, so
 * the caller that set them shares them with this booking. Java serialization of the whole booking
 * also requires each DarshanBookingPilgrim in the list to be serializable.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists, so fields are filled one by one through
 * setters.
 */
public class Accommodation implements Serializable {
    private String  accomTypeId,accomId,accomCode,accomAmenitiesDescr;
    /**
     * serviceTypeId and channelTypeId also appear on Book, and serviceTypeId appears on
     * AccomodationValidate. Each object keeps its own field, so setting one does not update the
     * others.
     */
    private String channelTypeId,cartToDate,serviceTypeId;
    /**
     * Four tax amounts are held as separate text. Nothing here sums them or folds them into
     * ticketTotalPrice or roomRent, so a caller changing one must update any total itself.
     */
    private String fwdCgst,fwdSgst,fwdIgst,fwdUtgst;
    private String acStatus;
    private String location,accommodationType;
    /**
     * bookingStatus is free text, and no set of allowed values is enforced here.
     */
    private String bookingStatus;
    private String email,mobileNumber,userName;
    /**
     * idProofNumber and idProofType are set independently, so a caller must keep the number
     * matching its type.
     */
    private String idProofNumber,idProofType;
    private String roomRent;
    /**
     * The from and to dates are plain text. Nothing here checks that the from date comes first, or
     * that noOfDays matches the gap between them.
     */
    private String accomFromDate;
    private String accomToDate;
    private String accomBookingId;
    /**
     * The check-in and checkout slots are separate from slotId, so setting one does not change the
     * others.
     */
    private String checkInTimeSlot,checkoutTimeSlot;
    private String minPersons;

    private String userId;
    /**
     * These migrated dates form a second pair beside accomFromDate and accomToDate. Each pair has
     * its own setters, so updating one pair leaves the other as it was.
     */
    private String accomFromDateMigrated,accomToDateMigrated;
    /**
     * ticketTotalPrice is stored as given and is not computed from roomRent, the tax fields or the
     * counts.
     */
    private String ticketTotalPrice;
    private String noOfPersons;
    /**
     * noOfPersons is not derived from these three counts: setting them to 2, 1 and 1 does not make
     * noOfPersons 4, so a caller must keep the total in step itself.
     */
    private String noOfMale,noOfFemale,noOfChilderns;
    private String bookingSelfOther;
    /**
     * noOfDays is text, so use it as a number only after parsing, which throws
     * NumberFormatException on null or non-numeric values.
     */
    private String noOfDays;
    /**
     * roomCotCount and extraMattressCount are independent counts. Nothing here compares them with
     * the room, cot or mattress limits carried by AccommAvailability.
     */
    private String roomCotCount;
    private String extraMattressCount;
    private String slotId;

    /**
     * The accessors for slotId sit between field declarations. Java lets methods use fields
     * declared later, so this placement changes nothing.
     */
    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * The nested AccomodationValidate is null until set and is stored by reference.
     */
    private AccomodationValidate accomodationValidate;
    /**
     * The pilgrim list is declared as ArrayList. It is null until set, so iterate it only after a
     * null check.
     */
    private ArrayList<DarshanBookingPilgrim> accomPilgrimsList;



    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccomFromDate() {
        return accomFromDate;
    }

    public void setAccomFromDate(String accomFromDate) {
        this.accomFromDate = accomFromDate;
    }

    public String getAccomToDate() {
        return accomToDate;
    }

    public void setAccomToDate(String accomToDate) {
        this.accomToDate = accomToDate;
    }

    public String getAccomFromDateMigrated() {
        return accomFromDateMigrated;
    }

    public void setAccomFromDateMigrated(String accomFromDateMigrated) {
        this.accomFromDateMigrated = accomFromDateMigrated;
    }

    public String getAccomToDateMigrated() {
        return accomToDateMigrated;
    }

    public void setAccomToDateMigrated(String accomToDateMigrated) {
        this.accomToDateMigrated = accomToDateMigrated;
    }

    public String getTicketTotalPrice() {
        return ticketTotalPrice;
    }

    public void setTicketTotalPrice(String ticketTotalPrice) {
        this.ticketTotalPrice = ticketTotalPrice;
    }

    public String getNoOfPersons() {
        return noOfPersons;
    }

    public void setNoOfPersons(String noOfPersons) {
        this.noOfPersons = noOfPersons;
    }

    public String getNoOfMale() {
        return noOfMale;
    }

    public void setNoOfMale(String noOfMale) {
        this.noOfMale = noOfMale;
    }

    public String getNoOfFemale() {
        return noOfFemale;
    }

    public void setNoOfFemale(String noOfFemale) {
        this.noOfFemale = noOfFemale;
    }

    public String getNoOfChilderns() {
        return noOfChilderns;
    }

    public void setNoOfChilderns(String noOfChilderns) {
        this.noOfChilderns = noOfChilderns;
    }

    public String getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(String noOfDays) {
        this.noOfDays = noOfDays;
    }

    public String getBookingSelfOther() {
        return bookingSelfOther;
    }

    public void setBookingSelfOther(String bookingSelfOther) {
        this.bookingSelfOther = bookingSelfOther;
    }

    public String getCheckInTimeSlot() {
        return checkInTimeSlot;
    }

    public void setCheckInTimeSlot(String checkInTimeSlot) {
        this.checkInTimeSlot = checkInTimeSlot;
    }

    public String getCheckoutTimeSlot() {
        return checkoutTimeSlot;
    }

    public void setCheckoutTimeSlot(String checkoutTimeSlot) {
        this.checkoutTimeSlot = checkoutTimeSlot;
    }

    public String getRoomCotCount() {
        return roomCotCount;
    }

    public void setRoomCotCount(String roomCotCount) {
        this.roomCotCount = roomCotCount;
    }

    public String getExtraMattressCount() {
        return extraMattressCount;
    }

    public void setExtraMattressCount(String extraMattressCount) {
        this.extraMattressCount = extraMattressCount;
    }



    public String getAccomBookingId() {
        return accomBookingId;
    }

    public void setAccomBookingId(String accomBookingId) {
        this.accomBookingId = accomBookingId;
    }

    public String getAccomTypeId() {
        return accomTypeId;
    }

    public void setAccomTypeId(String accomTypeId) {
        this.accomTypeId = accomTypeId;
    }

    public String getAccomId() {
        return accomId;
    }

    public void setAccomId(String accomId) {
        this.accomId = accomId;
    }

    public String getAccomCode() {
        return accomCode;
    }

    public void setAccomCode(String accomCode) {
        this.accomCode = accomCode;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getCartToDate() {
        return cartToDate;
    }

    public void setCartToDate(String cartToDate) {
        this.cartToDate = cartToDate;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getFwdCgst() {
        return fwdCgst;
    }

    public void setFwdCgst(String fwdCgst) {
        this.fwdCgst = fwdCgst;
    }

    public String getFwdSgst() {
        return fwdSgst;
    }

    public void setFwdSgst(String fwdSgst) {
        this.fwdSgst = fwdSgst;
    }

    public String getFwdIgst() {
        return fwdIgst;
    }

    public void setFwdIgst(String fwdIgst) {
        this.fwdIgst = fwdIgst;
    }

    public String getFwdUtgst() {
        return fwdUtgst;
    }

    public void setFwdUtgst(String fwdUtgst) {
        this.fwdUtgst = fwdUtgst;
    }

    public String getAcStatus() {
        return acStatus;
    }

    public void setAcStatus(String acStatus) {
        this.acStatus = acStatus;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAccommodationType() {
        return accommodationType;
    }

    public void setAccommodationType(String accommodationType) {
        this.accommodationType = accommodationType;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdProofNumber() {
        return idProofNumber;
    }

    public void setIdProofNumber(String idProofNumber) {
        this.idProofNumber = idProofNumber;
    }

    public String getIdProofType() {
        return idProofType;
    }

    public void setIdProofType(String idProofType) {
        this.idProofType = idProofType;
    }

    public String getRoomRent() {
        return roomRent;
    }

    public void setRoomRent(String roomRent) {
        this.roomRent = roomRent;
    }

    public String getAccomAmenitiesDescr() {
        return accomAmenitiesDescr;
    }

    public void setAccomAmenitiesDescr(String accomAmenitiesDescr) {
        this.accomAmenitiesDescr = accomAmenitiesDescr;
    }

    public AccomodationValidate getAccomodationValidate() {
        return accomodationValidate;
    }

    public void setAccomodationValidate(AccomodationValidate accomodationValidate) {
        this.accomodationValidate = accomodationValidate;
    }

    public String getMinPersons() {
        return minPersons;
    }

    public void setMinPersons(String minPersons) {
        this.minPersons = minPersons;
    }

    /**
     * Returns the stored list itself, so adding or removing pilgrims through it changes this
     * booking.
     */
    public ArrayList<DarshanBookingPilgrim> getAccomPilgrimsList() {
        return accomPilgrimsList;
    }

    public void setAccomPilgrimsList(ArrayList<DarshanBookingPilgrim> accomPilgrimsList) {
        this.accomPilgrimsList = accomPilgrimsList;
    }
}
