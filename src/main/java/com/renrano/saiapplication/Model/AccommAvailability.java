/*
 * Holds one accommodation availability entry as a bag of String fields with plain getters and
 * setters and no logic of its own. Every value, including dates, prices and the person, cot and
 * room limits, is kept as text, so whoever reads it must parse numbers or dates and handle null
 * for any field never set. AccommAvailabilityRes carries a list of these, and both implement
 * Serializable, so an entry can be written out with that list; String fields meet the rule that
 * serialized fields be serializable themselves.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every field null until
 * its setters run.
 */
public class AccommAvailability implements Serializable
{
    /**
     * The date is plain text with no format enforced, so sorting or comparing entries by date
     * needs parsing first.
     */
    private String accomDate;
    private String accomId,accomType,accomPrice,accomCode,accomDesc;
    private String guesthouseId,guesthouseName;
    private String acStatus;
    /**
     * minPersons, maxPersons and noOfPersons are independent Strings, so a range check needs
     * Integer.parseInt on each, which throws NumberFormatException on null or non-numeric text;
     * with 1, 4 and 3 such a check passes because 3 lies between 1 and 4.
     */
    private String minPersons;
    private String maxPersons;
    private String maxExtraMattressCount;
    /**
     * rent and extraMattressCharge are separate text amounts, and nothing here combines them into
     * tktTotalPrice.
     */
    private String rent;
    private String extraMattressCharge;
    private String noOfPersons;
    private String maxNoOfCots;
    private String maxNoOfRooms;
    private String accomName;
    /**
     * tktTotalPrice is stored as given; its setter does no arithmetic, so it stays whatever the
     * caller last set.
     */
    private String tktTotalPrice;
    private String guesthouseImagePath;

    public String getAccomDate() {
        return accomDate;
    }

    public void setAccomDate(String accomDate) {
        this.accomDate = accomDate;
    }

    public String getAccomId() {
        return accomId;
    }

    public void setAccomId(String accomId) {
        this.accomId = accomId;
    }

    public String getAccomType() {
        return accomType;
    }

    public void setAccomType(String accomType) {
        this.accomType = accomType;
    }

    public String getAccomPrice() {
        return accomPrice;
    }

    public void setAccomPrice(String accomPrice) {
        this.accomPrice = accomPrice;
    }

    public String getAccomCode() {
        return accomCode;
    }

    public void setAccomCode(String accomCode) {
        this.accomCode = accomCode;
    }

    public String getAccomDesc() {
        return accomDesc;
    }

    public void setAccomDesc(String accomDesc) {
        this.accomDesc = accomDesc;
    }

    public String getGuesthouseId() {
        return guesthouseId;
    }

    public void setGuesthouseId(String guesthouseId) {
        this.guesthouseId = guesthouseId;
    }

    public String getGuesthouseName() {
        return guesthouseName;
    }

    public void setGuesthouseName(String guesthouseName) {
        this.guesthouseName = guesthouseName;
    }

    public String getAcStatus() {
        return acStatus;
    }

    public void setAcStatus(String acStatus) {
        this.acStatus = acStatus;
    }

    public String getMinPersons() {
        return minPersons;
    }

    public void setMinPersons(String minPersons) {
        this.minPersons = minPersons;
    }

    public String getMaxPersons() {
        return maxPersons;
    }

    public void setMaxPersons(String maxPersons) {
        this.maxPersons = maxPersons;
    }

    public String getMaxExtraMattressCount() {
        return maxExtraMattressCount;
    }

    public void setMaxExtraMattressCount(String maxExtraMattressCount) {
        this.maxExtraMattressCount = maxExtraMattressCount;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getExtraMattressCharge() {
        return extraMattressCharge;
    }

    public void setExtraMattressCharge(String extraMattressCharge) {
        this.extraMattressCharge = extraMattressCharge;
    }

    public String getNoOfPersons() {
        return noOfPersons;
    }

    public void setNoOfPersons(String noOfPersons) {
        this.noOfPersons = noOfPersons;
    }

    public String getMaxNoOfCots() {
        return maxNoOfCots;
    }

    public void setMaxNoOfCots(String maxNoOfCots) {
        this.maxNoOfCots = maxNoOfCots;
    }

    public String getMaxNoOfRooms() {
        return maxNoOfRooms;
    }

    public void setMaxNoOfRooms(String maxNoOfRooms) {
        this.maxNoOfRooms = maxNoOfRooms;
    }

    public String getAccomName() {
        return accomName;
    }

    public void setAccomName(String accomName) {
        this.accomName = accomName;
    }

    public String getGuesthouseImagePath() {
        return guesthouseImagePath;
    }

    public void setGuesthouseImagePath(String guesthouseImagePath) {
        this.guesthouseImagePath = guesthouseImagePath;
    }

    public String getTktTotalPrice() {
        return tktTotalPrice;
    }

    public void setTktTotalPrice(String tktTotalPrice) {
        this.tktTotalPrice = tktTotalPrice;
    }
}
