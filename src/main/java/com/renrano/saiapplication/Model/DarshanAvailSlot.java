/*
 * Describes one bookable slot on a darshan date: its id, name, begin and end times, price, person
 * and child limits, and channel. It also records tickets left, reporting time and place, internet
 * charges and a tatkal person limit. Every value is a String, so callers parse limits and prices
 * themselves, and any value never set comes back as null. toString returns the slot name, so a
 * list of slots shown through toString displays names only.
 */
package com.renrano.saiapplication.Model;

public class DarshanAvailSlot {


    private String darshanDate;
    private String slotId;
    private String slotName;
    private String slotBeginTime;
    private String slotEndTime;
    /**
     * darshanPrice and internetCharges below are separate text values. Any total must be computed
     * by the caller after parsing, and standard number parsing throws on null or non-numeric text.
     */
    private String darshanPrice;
    /**
     * The minimum and maximum person counts are stored independently. Nothing checks that
     * minNoOfPersons is below maxNoOfPersons, or that either fits within noOfTicketsAvailable.
     */
    private String maxNoOfPersons;
    private String minNoOfPersons;
    private String channelTypeId;
    private String noOfTicketsAvailable;
    private String reportingTime;
    private String reportingPlace;

    /**
     * The child limits are kept apart from the person limits, and tatkalmaxPersons is a further
     * separate limit; which one applies is left to the caller.
     */
    private String minNoOfChildren;
    private String maxNoOfChildren;
    private String internetCharges;
    private String tatkalmaxPersons;


    public String getDarshanDate() {
        return darshanDate;
    }

    public void setDarshanDate(String darshanDate) {
        this.darshanDate = darshanDate;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getDarshanPrice() {
        return darshanPrice;
    }

    public void setDarshanPrice(String darshanPrice) {
        this.darshanPrice = darshanPrice;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getSlotBeginTime() {
        return slotBeginTime;
    }

    public void setSlotBeginTime(String slotBeginTime) {
        this.slotBeginTime = slotBeginTime;
    }

    public String getSlotEndTime() {
        return slotEndTime;
    }

    public void setSlotEndTime(String slotEndTime) {
        this.slotEndTime = slotEndTime;
    }

    public String getMaxNoOfPersons() {
        return maxNoOfPersons;
    }

    public void setMaxNoOfPersons(String maxNoOfPersons) {
        this.maxNoOfPersons = maxNoOfPersons;
    }

    public String getMinNoOfPersons() {
        return minNoOfPersons;
    }

    public void setMinNoOfPersons(String minNoOfPersons) {
        this.minNoOfPersons = minNoOfPersons;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getNoOfTicketsAvailable() {
        return noOfTicketsAvailable;
    }

    public void setNoOfTicketsAvailable(String noOfTicketsAvailable) {
        this.noOfTicketsAvailable = noOfTicketsAvailable;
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

    public String getMinNoOfChildren() {
        return minNoOfChildren;
    }

    public void setMinNoOfChildren(String minNoOfChildren) {
        this.minNoOfChildren = minNoOfChildren;
    }

    public String getMaxNoOfChildren() {
        return maxNoOfChildren;
    }

    public void setMaxNoOfChildren(String maxNoOfChildren) {
        this.maxNoOfChildren = maxNoOfChildren;
    }

    public String getInternetCharges() {
        return internetCharges;
    }

    public void setInternetCharges(String internetCharges) {
        this.internetCharges = internetCharges;
    }

    public String getTatkalmaxPersons() {
        return tatkalmaxPersons;
    }

    public void setTatkalmaxPersons(String tatkalmaxPersons) {
        this.tatkalmaxPersons = tatkalmaxPersons;
    }

    /**
     * If slotName was never set, this returns null, and string concatenation then shows the word
     * null. Two slots that share a name look the same wherever toString is used.
     */
    @Override
    public String toString() {
        return getSlotName();
    }
}
