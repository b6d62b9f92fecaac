/*
 * Carries the data for one darshan pass: booking ids, slot, date, status, receipt, channel,
 * creation time, reporting location and barcode text, plus the pilgrims the pass covers. Every
 * String field starts as an empty string, so a partly filled object still returns non-null text
 * for each of them. The pilgrim list starts null. Unlike DarshanBooking, DarshanBookingPilgrim and
 * DarshanValidate, this class does not implement Serializable.
 */
package com.renrano.saiapplication.Model;

import java.util.ArrayList;

public class DarshanPDF {

    private String cartId = "";
    private String channelTypeId = "";
    private String darshanId = "";
    private String darshanTypeId = "";
    private String slotId = "";
    private String slotName = "";
    private String darshanDate = "";
    private String bookingStatus = "";
    private String receiptId = "";
    private String reqChannel = "";
    private String createdDate = "";
    private String reportingLocation = "";
    /**
     * Held as plain text. Nothing here encodes, decodes or checks it.
     */
    private String barcode = "";
    /**
     * The only field without an initializer, so it stays null until setPilgrimPDFLists is called.
     * Code that loops over the pilgrims must set or check it first.
     */
    private ArrayList<DarshanBookingPilgrim> pilgrimPDFLists;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getDarshanId() {
        return darshanId;
    }

    public void setDarshanId(String darshanId) {
        this.darshanId = darshanId;
    }

    public String getDarshanTypeId() {
        return darshanTypeId;
    }

    public void setDarshanTypeId(String darshanTypeId) {
        this.darshanTypeId = darshanTypeId;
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

    public String getDarshanDate() {
        return darshanDate;
    }

    public void setDarshanDate(String darshanDate) {
        this.darshanDate = darshanDate;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }


    public String getReqChannel() {
        return reqChannel;
    }

    public void setReqChannel(String reqChannel) {
        this.reqChannel = reqChannel;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getReportingLocation() {
        return reportingLocation;
    }

    public void setReportingLocation(String reportingLocation) {
        this.reportingLocation = reportingLocation;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<DarshanBookingPilgrim> getPilgrimPDFLists() {
        return pilgrimPDFLists;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setPilgrimPDFLists(ArrayList<DarshanBookingPilgrim> pilgrimPDFLists) {
        this.pilgrimPDFLists = pilgrimPDFLists;
    }

}
