/*
 * Holds darshan availability data: sets of available, blocked and booked dates, an ordered list of
 * start and end dates, and slot name lists. It also has a map from keys to slot id lists, plus
 * frequency, day, cot, room, checkout time and non-local person limits as Strings. The collection
 * fields are public and created empty, so callers fill them directly and can iterate without null
 * checks. slotIds, by contrast, stays null until it is set.
 */
package com.renrano.saiapplication.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

public class DarshanAvail {
    /**
     * HashSet drops duplicate dates and keeps no order: a date added twice counts once, and
     * iteration order need not follow insertion order.
     */
    public HashSet<String> availableDatesList = new HashSet<>();
    /**
     * Vector keeps insertion order and synchronizes each call, unlike the HashSets beside it.
     */
    public Vector<String> startAndEndDates = new Vector<String>();
    public HashSet<String> blockedDates = new HashSet<>();
    public HashSet<String> bookedDates = new HashSet<>();
    public ArrayList<String> slotName = new ArrayList<>();
    public ArrayList<String> currentSlotName = new ArrayList<String>();
    private String frequency;
    private String frequencyList;
    private HashMap<String, ArrayList<String>> slotIds;

    private String numberOfDays;

    private String numberOfCots;

    private String numberOfRooms;
    private String accomCheckOutTime;
    private String maxNonLocalPersons;

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(String frequencyList) {
        this.frequencyList = frequencyList;
    }

    public HashMap<String, ArrayList<String>> getSlotIds() {
        return slotIds;
    }

    public void setSlotIds(HashMap<String, ArrayList<String>> slotIds) {
        this.slotIds = slotIds;
    }

    public String getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(String numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public String getNumberOfCots() {
        return numberOfCots;
    }

    public void setNumberOfCots(String numberOfCots) {
        this.numberOfCots = numberOfCots;
    }

    public String getNumberOfRooms() {
        return numberOfRooms;
    }

    public void setNumberOfRooms(String numberOfRooms) {
        this.numberOfRooms = numberOfRooms;
    }

    public String getAccomCheckOutTime() {
        return accomCheckOutTime;
    }

    public void setAccomCheckOutTime(String accomCheckOutTime) {
        this.accomCheckOutTime = accomCheckOutTime;
    }

    public String getMaxNonLocalPersons() {
        return maxNonLocalPersons;
    }

    public void setMaxNonLocalPersons(String maxNonLocalPersons) {
        this.maxNonLocalPersons = maxNonLocalPersons;
    }
}
