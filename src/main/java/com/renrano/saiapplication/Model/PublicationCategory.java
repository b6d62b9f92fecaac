/*
 * Holds one publication category: id, name, description, availed-books count and a map of
 * BookDetails by string key. The string fields start as "", while the map starts null. Its text
 * form is pcmName.
 */
package com.renrano.saiapplication.Model;

import java.util.LinkedHashMap;

public class PublicationCategory {

    private String pcmId = "";
    private String pcmDescription = "";
    private String pcmName = "";
    private String availedBooksCount = "";
    /**
     * This map is null until setBookDetails is called, unlike the string fields. As a
     * LinkedHashMap it iterates in insertion order, and the getter returns the stored map itself
     * rather than a copy.
     */
    private LinkedHashMap<String, BookDetails> bookDetails;

    public String getPcmId() {
        return pcmId;
    }

    public void setPcmId(String pcmId) {
        this.pcmId = pcmId;
    }

    public String getPcmDescription() {
        return pcmDescription;
    }

    public void setPcmDescription(String pcmDescription) {
        this.pcmDescription = pcmDescription;
    }

    public String getPcmName() {
        return pcmName;
    }

    public void setPcmName(String pcmName) {
        this.pcmName = pcmName;
    }

    public String getAvailedBooksCount() {
        return availedBooksCount;
    }

    public void setAvailedBooksCount(String availedBooksCount) {
        this.availedBooksCount = availedBooksCount;
    }

    public LinkedHashMap<String, BookDetails> getBookDetails() {
        return bookDetails;
    }

    public void setBookDetails(LinkedHashMap<String, BookDetails> bookDetails) {
        this.bookDetails = bookDetails;
    }

    /**
     * Because pcmName starts as "", the text form is an empty string, not null, until a name is
     * set. It can still be null if setPcmName(null) is called.
     */
    @Override
    public String toString() {
        return getPcmName();
    }
}
