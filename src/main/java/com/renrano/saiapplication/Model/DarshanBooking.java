/*
 * Holds one darshan booking as plain data, with a getter and setter for each field and no logic,
 * checks or defaults, so every field is null until set. Counts, dates, the price total and ids are
 * all kept as text, so any parsing or arithmetic is left to the caller. A booking points to one
 * DarshanValidate result and a list of DarshanBookingPilgrim entries. Both of those classes also
 * implement Serializable, so the whole booking can be written with Java serialization.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class DarshanBooking implements Serializable {

    private String cartToDate;
    private String reportingTime;
    private String reportingPlace;
    private String darshanBookingId;
    private String userId;
    private String channelTypeId;
    private String darshanDate;
    private String darshanTypeId;
    private String bookingSelfOther;
    /**
     * The head counts are separate strings and nothing here ties them together. For example,
     * noOfPersons "3" with noOfMale "2" and noOfFemale "2" is stored as given, so any total check
     * must happen in the caller.
     */
    private String noOfPersons;
    private String noOfMale;
    private String noOfFemale;
    private String noOfChildren;
    private String slotId;
    private String slotName;
    /**
     * Kept exactly as passed, for example "500.00", with no rounding or numeric conversion.
     */
    private String ticketPriceTotal;
    private String serviceTypeId;
    private String bookingStatus;
    private DarshanValidate darshanValidate;
    private String noOfDarshans;
    /**
     * Starts null rather than empty, so code that loops over the pilgrims must set a list first or
     * check for null.
     */
    private ArrayList<DarshanBookingPilgrim> darshanBookingPilgrims;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getDarshanDate() {
        return darshanDate;
    }

    public void setDarshanDate(String darshanDate) {
        this.darshanDate = darshanDate;
    }

    public String getDarshanTypeId() {
        return darshanTypeId;
    }

    public void setDarshanTypeId(String darshanTypeId) {
        this.darshanTypeId = darshanTypeId;
    }

    public String getBookingSelfOther() {
        return bookingSelfOther;
    }

    public void setBookingSelfOther(String bookingSelfOther) {
        this.bookingSelfOther = bookingSelfOther;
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

    public String getNoOfChildren() {
        return noOfChildren;
    }

    public void setNoOfChildren(String noOfChildren) {
        this.noOfChildren = noOfChildren;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getTicketPriceTotal() {
        return ticketPriceTotal;
    }

    public void setTicketPriceTotal(String ticketPriceTotal) {
        this.ticketPriceTotal = ticketPriceTotal;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing pilgrims through the
     * result changes this booking.
     */
    public ArrayList<DarshanBookingPilgrim> getDarshanBookingPilgrims() {
        return darshanBookingPilgrims;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here. Passing
     * null clears it.
     */
    public void setDarshanBookingPilgrims(ArrayList<DarshanBookingPilgrim> darshanBookingPilgrims) {
        this.darshanBookingPilgrims = darshanBookingPilgrims;
    }

    public String getDarshanBookingId() {
        return darshanBookingId;
    }

    public void setDarshanBookingId(String darshanBookingId) {
        this.darshanBookingId = darshanBookingId;
    }

    public String getCartToDate() {
        return cartToDate;
    }

    public void setCartToDate(String cartToDate) {
        this.cartToDate = cartToDate;
    }

    public String getReportingTime() {
        return reportingTime;
    }

    public void setReportingTime(String reportingTime) {
        this.reportingTime = reportingTime;
    }

    public String getReportingPlace() {
        return reportingPlace;
    }

    public void setReportingPlace(String reportingPlace) {
        this.reportingPlace = reportingPlace;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getNoOfDarshans() {
        return noOfDarshans;
    }

    public void setNoOfDarshans(String noOfDarshans) {
        this.noOfDarshans = noOfDarshans;
    }

    public DarshanValidate getDarshanValidate() {
        return darshanValidate;
    }

    /**
     * Stored by reference. Null is accepted and leaves the booking with no validation result.
     */
    public void setDarshanValidate(DarshanValidate darshanValidate) {
        this.darshanValidate = darshanValidate;
    }
}
