/*
 * Pairs an institute type id with its name, filled through setters; toString returns the name so a
 * text list shows it while callers keep the id.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class InstituteType implements Serializable {

    private String insID;
    private String insType;

    @Override
    public String toString() {
        return insType;
    }

    public String getInsID() {
        return insID;
    }

    public void setInsID(String insID) {
        this.insID = insID;
    }

    public String getInsType() {
        return insType;
    }

    public void setInsType(String insType) {
        this.insType = insType;
    }
}
