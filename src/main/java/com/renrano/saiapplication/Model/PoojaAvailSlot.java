/*
 * Holds one bookable pooja batch slot: batch name, begin and end times, person limits, reporting
 * place and time, channel type, availability count, date, price and batch id. All values are
 * strings with no defaults, and the setters store them as given. Several fields share names with
 * fields in Pooja, but nothing here copies values between the two classes. Unlike Pooja, this
 * class does not implement Serializable.
 */
package com.renrano.saiapplication.Model;

public class PoojaAvailSlot {
    private String batchName;
    private String batchBeginTime;
    private String batchEndTime;
    /**
     * The maximum and minimum person limits are separate text fields. Nothing checks that the
     * minimum is at most the maximum, or that either one is a number.
     */
    private String maxNoOfPersons;
    private String minNoOfPersons;
    private String batchReportingPlace;
    private String batchReportingTime;
    private String channelTypeId;
    /**
     * The availability count is text. A caller that compares it to a requested number has to parse
     * it first and handle the case where it is null.
     */
    private String noOfPoojaAvailable;
    private String poojaDate;
    /**
     * The price is held per slot as a string. Pooja's ticketPriceTotal is stored separately and is
     * not computed from this value.
     */
    private String poojaPrice;
    private String poojaBatchId;

    public String getPoojaDate() {
        return poojaDate;
    }

    public void setPoojaDate(String poojaDate) {
        this.poojaDate = poojaDate;
    }

    public String getPoojaBatchId() {
        return poojaBatchId;
    }

    public void setPoojaBatchId(String poojaBatchId) {
        this.poojaBatchId = poojaBatchId;
    }

    public String getPoojaPrice() {
        return poojaPrice;
    }

    public void setPoojaPrice(String poojaPrice) {
        this.poojaPrice = poojaPrice;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchBeginTime() {
        return batchBeginTime;
    }

    public void setBatchBeginTime(String batchBeginTime) {
        this.batchBeginTime = batchBeginTime;
    }

    public String getBatchEndTime() {
        return batchEndTime;
    }

    public void setBatchEndTime(String batchEndTime) {
        this.batchEndTime = batchEndTime;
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

    public String getNoOfPoojaAvailable() {
        return noOfPoojaAvailable;
    }

    public void setNoOfPoojaAvailable(String noOfPoojaAvailable) {
        this.noOfPoojaAvailable = noOfPoojaAvailable;
    }

    public String getBatchReportingTime() {
        return batchReportingTime;
    }

    public void setBatchReportingTime(String batchReportingTime) {
        this.batchReportingTime = batchReportingTime;
    }

    public String getBatchReportingPlace() {
        return batchReportingPlace;
    }

    public void setBatchReportingPlace(String batchReportingPlace) {
        this.batchReportingPlace = batchReportingPlace;
    }

    /**
     * The text form is the batch name alone, and it is null until setBatchName runs.
     */
    @Override
    public String toString() {
        return getBatchName();
    }
}
