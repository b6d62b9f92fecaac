/*
 * Records one booking or payment with every field a string, read and written only through plain
 * getters and setters with no checks or conversions.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class Transaction implements Serializable {

    /**
     * The id is free text; no uniqueness or format is checked.
     */
    private String transactionId;
    /**
     * Kept as text, so any arithmetic or formatting needs parsing by the caller; null or
     * non-numeric values are not rejected here.
     */
    private String transactionAmount;
    private String serviceDate;
    private String slotName;
    private String message;
    /**
     * A count stored as a string, so parse it before comparing; "10" sorts before "9" as text.
     */
    private String noOfPersons;
    /**
     * Separate from serviceDate; neither is parsed, so their format is whatever the setter
     * received.
     */
    private String bookingDate;
    private String serviceType;
    /**
     * Held apart from serviceType; setting one never updates the other.
     */
    private String serviceTypeId;
    private String bookingNo;
    /**
     * A single count string for rooms or cots; nothing here records which unit applies.
     */
    private String noOfRoomsOrCots;
    /**
     * Refund date and status stay null until set and are independent of each other.
     */
    private String refundDate;
    private String refundStatus;
    private String receiptName;
    /**
     * Another type id kept next to serviceTypeId; no link between the two is kept here.
     */
    private String darshanTypeId;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNoOfPersons() {
        return noOfPersons;
    }

    public void setNoOfPersons(String noOfPersons) {
        this.noOfPersons = noOfPersons;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getBookingNo() {
        return bookingNo;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public String getNoOfRoomsOrCots() {
        return noOfRoomsOrCots;
    }

    public void setNoOfRoomsOrCots(String noOfRoomsOrCots) {
        this.noOfRoomsOrCots = noOfRoomsOrCots;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public String getDarshanTypeId() {
        return darshanTypeId;
    }

    public void setDarshanTypeId(String darshanTypeId) {
        this.darshanTypeId = darshanTypeId;
    }
}
