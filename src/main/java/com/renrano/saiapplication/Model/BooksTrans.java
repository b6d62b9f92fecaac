/*
 * Describes one book transaction as String properties: booking and cart ids, total quantity and
 * amount, status, date, packing and shipping prices and receipt name. It also holds the list of
 * BookDetails lines the transaction covers. The totals are stored as given and are never derived
 * from that list. A caller that changes the lines must therefore update totalBookingQuantity and
 * totalBookingAmount itself. Unlike the other book models here, it does not implement
 * Serializable, so writing an instance with Java object serialization throws
 * NotSerializableException, even though its BookDetails elements are serializable.
 */
package com.renrano.saiapplication.Model;

import java.util.ArrayList;

public class BooksTrans {

    private String publicationsBookingId;
    private String cartId;
    private String totalBookingQuantity;
    private String bookingStatus;
    private String totalBookingAmount;
    private String transactionDate;
    private String packingPrice;
    private String shippingPrice;
    private String receiptName;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getPublicationsBookingId() {
        return publicationsBookingId;
    }

    public void setPublicationsBookingId(String publicationsBookingId) {
        this.publicationsBookingId = publicationsBookingId;
    }

    public String getTotalBookingQuantity() {
        return totalBookingQuantity;
    }

    public void setTotalBookingQuantity(String totalBookingQuantity) {
        this.totalBookingQuantity = totalBookingQuantity;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getTotalBookingAmount() {
        return totalBookingAmount;
    }

    public void setTotalBookingAmount(String totalBookingAmount) {
        this.totalBookingAmount = totalBookingAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getPackingPrice() {
        return packingPrice;
    }

    public void setPackingPrice(String packingPrice) {
        this.packingPrice = packingPrice;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(String shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    /**
     * An ordinary instance field despite sitting after the accessors. It is null until
     * setBookDetails runs, and the getter hands out that same list reference.
     */
    private ArrayList<BookDetails> bookDetails;

    public ArrayList<BookDetails> getBookDetails() {
        return bookDetails;
    }

    public void setBookDetails(ArrayList<BookDetails> bookDetails) {
        this.bookDetails = bookDetails;
    }
}
