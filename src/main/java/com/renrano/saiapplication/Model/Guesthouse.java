/*
 * Pairs a guest house id with its name. toString returns the name, so string concatenation shows
 * the name, or the text "null" when none was set.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class Guesthouse implements Serializable {

    private String guesthouseId;
    private String guesthouseName;

    public String getGuesthouseName() {
        return guesthouseName;
    }

    public void setGuesthouseName(String guesthouseName) {
        this.guesthouseName = guesthouseName;
    }

    public String getGuesthouseId() {
        return guesthouseId;
    }

    public void setGuesthouseId(String guesthouseId) {
        this.guesthouseId = guesthouseId;
    }

    @Override
    public String toString() {
        return getGuesthouseName();
    }
}
