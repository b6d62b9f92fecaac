/*
 * Holds one book line as plain String properties behind getter and setter pairs, with no logic
 * beyond storing and returning each value. Every numeric-looking property, such as quantities,
 * prices, charges and weight, is kept as text. Callers must parse it before doing arithmetic and
 * must handle null, since no field has a default. It implements Serializable, so a whole instance
 * can be written out and read back with its field values. Its toString yields only the pscmName
 * value, which is what any display relying on toString will show.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class BookDetails implements Serializable {

    private String publicationsBookingDtlId;
    private String bookingId;
    /**
     * Quantity and amount are stored as given, and nothing here checks that bookingAmount matches
     * the quantity times a unit price.
     */
    private String bookingQuantity;
    private String bookingAmount;
    private String pcmId;
    private String pcmName;
    private String pscmId;
    private String pscmName;
    /**
     * pricePerUnit and unitPrice below are two independent fields, so setting one leaves the other
     * unchanged.
     */
    private String pricePerUnit;
    /**
     * postalCharges, postalChargesAbroad and postalChargesIndia are each set separately, and none
     * is computed from the others.
     */
    private String postalCharges;
    private String languageId;
    /**
     * maxQtyAllowedPerOrder and maxPerorderQty are likewise stored independently of each other.
     */
    private String maxQtyAllowedPerOrder;
    private String organizationId;
    private String postalChargesAbroad;
    private String postalChargesIndia;
    private String maxPerorderQty;

    private String availabilityQty;
    private String unitPrice;
    private String totalWeight;
    private String pscmDescription;
    /**
     * noOfDays and publicationImage are opaque strings; the class neither parses the day count nor
     * loads the image.
     */
    private String noOfDays;
    private String publicationImage;
    

    public String getAvailedCount() {
        return availedCount;
    }

    public void setAvailedCount(String availedCount) {
        this.availedCount = availedCount;
    }

    /**
     * availedCount is declared after its accessors, which Java allows; like the other fields, it
     * is null until its setter runs.
     */
    private String availedCount;

    public String getPublicationsBookingDtlId() {
        return publicationsBookingDtlId;
    }

    public void setPublicationsBookingDtlId(String publicationsBookingDtlId) {
        this.publicationsBookingDtlId = publicationsBookingDtlId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingQuantity() {
        return bookingQuantity;
    }

    public void setBookingQuantity(String bookingQuantity) {
        this.bookingQuantity = bookingQuantity;
    }

    public String getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(String bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public String getPcmId() {
        return pcmId;
    }

    public void setPcmId(String pcmId) {
        this.pcmId = pcmId;
    }

    public String getPcmName() {
        return pcmName;
    }

    public void setPcmName(String pcmName) {
        this.pcmName = pcmName;
    }

    public String getPscmId() {
        return pscmId;
    }

    public void setPscmId(String pscmId) {
        this.pscmId = pscmId;
    }

    public String getPscmName() {
        return pscmName;
    }
    public void setPscmName(String pscmName) {
        this.pscmName = pscmName;
    }

    public String getPricePerUnit() {
        return pricePerUnit;
    }

    public void setPricePerUnit(String pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
    }

    public String getPostalCharges() {
        return postalCharges;
    }


    public void setPostalCharges(String postalCharges) {
        this.postalCharges = postalCharges;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getMaxQtyAllowedPerOrder() {
        return maxQtyAllowedPerOrder;
    }

    public void setMaxQtyAllowedPerOrder(String maxQtyAllowedPerOrder) {
        this.maxQtyAllowedPerOrder = maxQtyAllowedPerOrder;
    }

    public String getOrganizationId() {
        return organizationId;
    }
    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getPostalChargesAbroad() {
        return postalChargesAbroad;
    }


    public void setPostalChargesAbroad(String postalChargesAbroad) {
        this.postalChargesAbroad = postalChargesAbroad;
    }

    public String getPostalChargesIndia() {
        return postalChargesIndia;
    }

    public void setPostalChargesIndia(String postalChargesIndia) {
        this.postalChargesIndia = postalChargesIndia;
    }

    public String getPscmDescription() {
        return pscmDescription;
    }

    public void setPscmDescription(String pscmDescription) {
        this.pscmDescription = pscmDescription;
    }

    public String getPublicationImage() {
        return publicationImage;
    }

    public void setPublicationImage(String publicationImage) {
        this.publicationImage = publicationImage;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getMaxPerorderQty() {
        return maxPerorderQty;
    }

    public void setMaxPerorderQty(String maxPerorderQty) {
        this.maxPerorderQty = maxPerorderQty;
    }

    public String getAvailabilityQty() {
        return availabilityQty;
    }

    public void setAvailabilityQty(String availabilityQty) {
        this.availabilityQty = availabilityQty;
    }

    public String getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(String noOfDays) {
        this.noOfDays = noOfDays;
    }

    /**
     * Returns pscmName alone, so two instances with the same pscmName look identical wherever
     * toString is used. If pscmName was never set, this returns null, and string concatenation
     * then renders the text null.
     */
    @Override
    public String toString() {
        return getPscmName();
    }



}
