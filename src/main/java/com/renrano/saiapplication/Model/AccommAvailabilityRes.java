/*
 * Wraps an availability response: a list of AccommAvailability entries, a list of category names,
 * an error message and two active counts held as text. The getters return the stored list
 * references, so changing a returned list changes this object.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class AccommAvailabilityRes implements Serializable
{
    /**
     * Declared as ArrayList, which is Serializable, so the list is written out with this object;
     * it is null until set, so check it before iterating.
     */
    private ArrayList<AccommAvailability> accommAvailabilities;
    private ArrayList<String> acCategories;
    /**
     * The two counts are text, so parse them before any arithmetic.
     */
    private String errMsg,activeRoomCount,activeCotCount;

    public ArrayList<AccommAvailability> getAccommAvailabilities() {
        return accommAvailabilities;
    }

    public void setAccommAvailabilities(ArrayList<AccommAvailability> accommAvailabilities) {
        this.accommAvailabilities = accommAvailabilities;
    }

    public ArrayList<String> getAcCategories() {
        return acCategories;
    }

    public void setAcCategories(ArrayList<String> acCategories) {
        this.acCategories = acCategories;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getActiveRoomCount() {
        return activeRoomCount;
    }

    public void setActiveRoomCount(String activeRoomCount) {
        this.activeRoomCount = activeRoomCount;
    }

    public String getActiveCotCount() {
        return activeCotCount;
    }

    public void setActiveCotCount(String activeCotCount) {
        this.activeCotCount = activeCotCount;
    }
}
