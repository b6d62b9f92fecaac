/*
 * Holds a magazine's id, name and language, filled through setters, with a toString that builds
 * the label shown in a list.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class Magazine implements Serializable {

    private String magazineId;
    private String magazineName;
    private String magazineLanguage;

    @Override
    public String toString() {
        // The list offers the same magazine in several languages, so the language is shown too.
        if (magazineLanguage == null || magazineLanguage.isEmpty() || magazineLanguage.equalsIgnoreCase("null")) {
            // A missing, empty or literal text "null" language, in any case such as "NULL", leaves
            // just the name.
            return magazineName;
        }
        // Otherwise the language is appended in brackets: name "M" with language "Hindi" gives "M
        // (Hindi)".
        return magazineName + " (" + magazineLanguage + ")";
    }

    public String getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public String getMagazineLanguage() {
        return magazineLanguage;
    }

    public void setMagazineLanguage(String magazineLanguage) {
        this.magazineLanguage = magazineLanguage;
    }
}
