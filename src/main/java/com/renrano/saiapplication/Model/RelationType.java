/*
 * Holds a relation's id, name and gender as strings set only through setters, is serializable, and
 * its toString gives the name.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class RelationType implements Serializable {

    private String relationId;
    private String relationName;
    /**
     * Kept as free text; nothing here ties it to the relation name or restricts its values.
     */
    private String gender;

    @Override
    public String toString() {
        return relationName;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
