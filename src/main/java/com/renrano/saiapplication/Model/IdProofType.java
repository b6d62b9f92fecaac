/*
 * Holds one identity-proof option as four text values, all given together to the constructor and
 * each replaceable later through its setter. When the object is turned into text, only the idType
 * shows.
 */
package com.renrano.saiapplication.Model;

public class IdProofType {
    private String idKey;
    private String idType;
    private String valid;
    private String param;

    public IdProofType(String idKey, String idType, String valid, String param) {
        this.idKey = idKey;
        this.idType = idType;
        this.valid = valid;
        this.param = param;
    }

    public String getIdKey() {
        return idKey;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Returns idType unchanged, so the text form is null whenever idType was passed or set as
     * null.
     */
    @Override
    public String toString() {
        return getIdType();
    }
}
