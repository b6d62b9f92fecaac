/*
 * Holds a state's fixed id and name plus a mutable district list, is serializable, and its
 * toString gives the name.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One state of a country, with its districts (AllCountryDetailshandler).
 */
public class State implements Serializable {

    private String stateId;
    private String stateName;
    private ArrayList<Districts> districts;

    /**
     * Sets only id and name; districts stays null until setDistricts is called, so readers must
     * handle null.
     */
    public State(String stateId, String stateName) {
        this.stateId = stateId;
        this.stateName = stateName;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public ArrayList<Districts> getDistricts() {
        return districts;
    }

    public void setDistricts(ArrayList<Districts> districts) {
        this.districts = districts;
    }

    /**
     * Returns null if the state was built with a null name.
     */
    @Override
    public String toString() {
        return stateName;
    }
}
