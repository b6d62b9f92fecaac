/*
 * Describes a country with its dial code, country codes, audit fields and nested list of states,
 * all fixed by the single constructor since the class has no setters. Only the id, name, dial
 * code, country code and states can be read back; the other fields are only held and go along when
 * the object is serialized.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One country of the country/state/district list (AllCountryDetailshandler). Screens also build
 * a stub with only the id, name and code to restore a saved address.
 */
public class Country implements Serializable {

    private String id;
    private String country_name;
    private String dialCode;
    private String countryCode;
    private String country3DigitCode;
    private String createdBy;
    private String createdTime;
    private String rowStatus;
    private String updatedBy;
    private String updatedTime;
    /**
     * The states list is stored as passed, so the caller and this object share the same list.
     */
    private ArrayList<State> states;

    public Country(String id, String country_name, String dialCode, String countryCode, String country3DigitCode,
                   String createdBy, String createdTime, String rowStatus, String updatedBy, String updatedTime,
                   ArrayList<State> states) {
        this.id = id;
        this.country_name = country_name;
        this.dialCode = dialCode;
        this.countryCode = countryCode;
        this.country3DigitCode = country3DigitCode;
        this.createdBy = createdBy;
        this.createdTime = createdTime;
        this.rowStatus = rowStatus;
        this.updatedBy = updatedBy;
        this.updatedTime = updatedTime;
        this.states = states;
    }

    public String getId() {
        return id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns the stored list itself, so adding or removing states through it changes this
     * country.
     */
    public ArrayList<State> getStates() {
        return states;
    }

    /**
     * Gives only the country name, so code that renders items as text shows the name and not the
     * codes.
     */
    @Override
    public String toString() {
        return country_name;
    }
}
