/*
 * Holds six text flags, one for each service kind named in the field names. Each flag starts as ""
 * and changes only through its own setter. Nothing here reads or combines the flags.
 */
package com.renrano.saiapplication.Model;

public class RecentTransRes {
    /**
     * With "" as the default, a flag that was never set reads as an empty string, not null. Code
     * that tests only for null will treat it as present.
     */
    private String darshanFlag = "";
    private String aartiFlag = "";
    private String roomFlag = "";
    private String cotFlag = "";
    private String abhishekamFlag = "";
    private String satyanarayanaFlag = "";

    public String getDarshanFlag() {
        return darshanFlag;
    }

    public void setDarshanFlag(String darshanFlag) {
        this.darshanFlag = darshanFlag;
    }

    public String getAartiFlag() {
        return aartiFlag;
    }

    public void setAartiFlag(String aartiFlag) {
        this.aartiFlag = aartiFlag;
    }

    public String getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(String roomFlag) {
        this.roomFlag = roomFlag;
    }

    public String getCotFlag() {
        return cotFlag;
    }

    public void setCotFlag(String cotFlag) {
        this.cotFlag = cotFlag;
    }

    public String getAbhishekamFlag() {
        return abhishekamFlag;
    }

    public void setAbhishekamFlag(String abhishekamFlag) {
        this.abhishekamFlag = abhishekamFlag;
    }

    public String getSatyanarayanaFlag() {
        return satyanarayanaFlag;
    }

    public void setSatyanarayanaFlag(String satyanarayanaFlag) {
        this.satyanarayanaFlag = satyanarayanaFlag;
    }
}
