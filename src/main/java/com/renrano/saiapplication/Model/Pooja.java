/*
 * Holds one pooja booking: the date, head counts, batch, price, reporting place and time, status
 * and ids. It also holds a nested PoojaValidate result and a list of DarshanBookingPilgrim
 * entries. Every scalar is stored as a String with no default, so each getter returns null until
 * its setter is called. The setters store values as given, and nothing in the class checks one
 * field against another. It implements Serializable.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Pooja implements Serializable {
    /**
     * The date is kept as a string. No format is enforced or parsed here.
     */
    private String poojaDate;
    /**
     * The female, male, person and pooja counts are separate text fields. Nothing keeps
     * noOfPersons equal to noOfMale plus noOfFemale. For example, after setNoOfMale("2") and
     * setNoOfFemale("1"), noOfPersons stays at whatever it held before.
     */
    private String noOfFemale;
    private String noOfMale;
    private String noOfPersons;
    private String noOfPoojas;
    private String batchName;
    /**
     * The total is stored as given. It is not worked out from the counts or from any slot price,
     * so a caller that changes a count must update this value too.
     */
    private String ticketPriceTotal;
    private String bookingSelfOther;
    private String batchId;
    private String channelTypeId;
    private String bookingStatus;
    private String serviceTypeId;
    private String reportingPlace;
    private String reportingTime;
    /**
     * Holds a separate PoojaValidate object with its own poojaTypeId, serviceTypeId and
     * poojaBookingId. These are not kept in step with the fields of the same name in this class.
     */
    private PoojaValidate poojaValidate;
    /**
     * Declared as the concrete ArrayList type, so the getter and setter need exactly an ArrayList.
     */
    private ArrayList<DarshanBookingPilgrim> darshanBookingPilgrims;

    /**
     * These four fields are declared apart from the ones above, but they are plain strings with
     * getters and setters, just like the others.
     */
    private String cartToDate;
    private String poojaBookingId;
    private String poojaTypeId;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCartToDate() {
        return cartToDate;
    }

    public void setCartToDate(String cartToDate) {
        this.cartToDate = cartToDate;
    }

    public String getPoojaBookingId() {
        return poojaBookingId;
    }

    public void setPoojaBookingId(String poojaBookingId) {
        this.poojaBookingId = poojaBookingId;
    }

    public String getPoojaTypeId() {
        return poojaTypeId;
    }

    public void setPoojaTypeId(String poojaTypeId) {
        this.poojaTypeId = poojaTypeId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getPoojaDate() {
        return poojaDate;
    }

    public void setPoojaDate(String poojaDate) {
        this.poojaDate = poojaDate;
    }

    public String getNoOfFemale() {
        return noOfFemale;
    }

    public void setNoOfFemale(String noOfFemale) {
        this.noOfFemale = noOfFemale;
    }

    public String getNoOfMale() {
        return noOfMale;
    }

    public void setNoOfMale(String noOfMale) {
        this.noOfMale = noOfMale;
    }

    public String getNoOfPersons() {
        return noOfPersons;
    }

    public void setNoOfPersons(String noOfPersons) {
        this.noOfPersons = noOfPersons;
    }

    public String getNoOfPoojas() {
        return noOfPoojas;
    }

    public void setNoOfPoojas(String noOfPoojas) {
        this.noOfPoojas = noOfPoojas;
    }

    public String getTicketPriceTotal() {
        return ticketPriceTotal;
    }

    public void setTicketPriceTotal(String ticketPriceTotal) {
        this.ticketPriceTotal = ticketPriceTotal;
    }

    public String getBookingSelfOther() {
        return bookingSelfOther;
    }

    public void setBookingSelfOther(String bookingSelfOther) {
        this.bookingSelfOther = bookingSelfOther;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getReportingPlace() {
        return reportingPlace;
    }

    public void setReportingPlace(String reportingPlace) {
        this.reportingPlace = reportingPlace;
    }

    public String getReportingTime() {
        return reportingTime;
    }

    public void setReportingTime(String reportingTime) {
        this.reportingTime = reportingTime;
    }

    public PoojaValidate getPoojaValidate() {
        return poojaValidate;
    }

    public void setPoojaValidate(PoojaValidate poojaValidate) {
        this.poojaValidate = poojaValidate;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing pilgrims through the returned
     * list changes this booking.
     */
    public ArrayList<DarshanBookingPilgrim> getDarshanBookingPilgrims() {
        return darshanBookingPilgrims;
    }

    /**
     * Keeps the caller's list reference, so later changes made by the caller show up here as well.
     */
    public void setDarshanBookingPilgrims(ArrayList<DarshanBookingPilgrim> darshanBookingPilgrims) {
        this.darshanBookingPilgrims = darshanBookingPilgrims;
    }
}
