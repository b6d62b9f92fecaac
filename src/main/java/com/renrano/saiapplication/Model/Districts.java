/*
 * Holds one district with its country id, state name, audit fields and display name, all fixed at
 * construction since the class has no setters. Only the district id and name can be read back, and
 * toString returns the name so a text list of districts shows names alone.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

/**
 * One district of a state (AllCountryDetailshandler, key "districtsList").
 */
public class Districts implements Serializable {

    private String countryId;
    private String createdBy;
    private String createdTime;
    private String districtId;
    private String districtName;
    private String rowStatus;
    private String stateName;
    private String updatedBy;
    private String updatedTime;

    public Districts(String countryId, String createdBy, String createdTime, String districtId, String districtName,
                     String rowStatus, String stateName, String updatedBy, String updatedTime) {
        this.countryId = countryId;
        this.createdBy = createdBy;
        this.createdTime = createdTime;
        this.districtId = districtId;
        this.districtName = districtName;
        this.rowStatus = rowStatus;
        this.stateName = stateName;
        this.updatedBy = updatedBy;
        this.updatedTime = updatedTime;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    /**
     * The id is left out of the text, so lookups must use getDistrictId rather than the displayed
     * string.
     */
    @Override
    public String toString() {
        return districtName;
    }
}
