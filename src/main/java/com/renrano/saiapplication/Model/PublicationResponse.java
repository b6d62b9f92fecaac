/*
 * Holds two insertion-ordered maps: publication categories and availed counts, each keyed by a
 * string. Both are null until their setters are called.
 */
package com.renrano.saiapplication.Model;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PublicationResponse {
    private LinkedHashMap<String, PublicationCategory> publicationCategories;

    /**
     * The return type is HashMap, but the object returned is the stored LinkedHashMap, so
     * iterating it still follows insertion order.
     */
    public HashMap<String, PublicationCategory> getPublicationCategories() {
        return publicationCategories;
    }

    public void setPublicationCategories(LinkedHashMap<String, PublicationCategory> publicationCategories) {
        this.publicationCategories = publicationCategories;
    }

    /**
     * Like the categories getter, this widens the declared type to HashMap. It returns the same
     * map object, not a copy.
     */
    public HashMap<String, PublicationAvailed> getPublicationAvaileds() {
        return publicationAvaileds;
    }

    public void setPublicationAvaileds(LinkedHashMap<String, PublicationAvailed> publicationAvaileds) {
        this.publicationAvaileds = publicationAvaileds;
    }

    /**
     * This field is declared after the methods that use it. Java allows that, and it behaves the
     * same as the field above.
     */
    private LinkedHashMap<String, PublicationAvailed> publicationAvaileds;
}
