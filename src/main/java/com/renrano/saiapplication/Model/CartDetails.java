/*
 * Gathers everything in one cart: its id, totals, channel, user contact details and end date. It
 * also keeps separate lists of darshan bookings, donations, poojas, accommodations, books and
 * memberships. Amounts and quantities are Strings, while six int counters track darshan, aarti,
 * room, dormitory, satyanarana and abhishek counts. Nothing in the class ties the counters or the
 * String quantities to the list contents, so whoever fills the cart must keep them consistent. It
 * implements Serializable, but that succeeds at runtime only if every element type held in the
 * lists is serializable as well.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CartDetails implements Serializable{

    private String cartId;
    /**
     * cartTotalAmount and totalInternetCharges are separate strings, and neither is recomputed
     * from the items.
     */
    private String cartTotalAmount;
    private String totalInternetCharges;
    private String channelTypeId;
    /**
     * darshanQuantity and accommodationQuantity are text and are separate from dasrhanCount,
     * roomCount and dormitoryCount below; updating one does not change the other.
     */
    private String darshanQuantity;
    private String accommodationQuantity;
    private String userId;
    private String userName;
    private String userEmail;
    private String userMobile;
    private String cartEndDate;
    /**
     * Each list is null until its setter runs, so callers must check for null before iterating
     * rather than expect an empty list.
     */
    private ArrayList<DarshanBooking> darshanBookings;
    private ArrayList<Donation> donations;
    private ArrayList<Pooja> poojas;
    private ArrayList<Accommodation> accommodations;
    private ArrayList<Book> books;
    private ArrayList<Membership> memberships;
    /**
     * errorMessage has no link to the other values; setting it does not clear or flag anything
     * else in the cart.
     */
    private String errorMessage;

    /**
     * The counters start at 0 explicitly, the same value an int field gets by default. A fresh
     * cart therefore reports zero of each kind while its lists are still null.
     */
    private int dasrhanCount=0;
    private int aartiCount=0;
    private int roomCount=0;
    private int dormitoryCount=0;
    private int satyanaranaCount=0;
    private int abhishekCount=0;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCartTotalAmount() {
        return cartTotalAmount;
    }

    public void setCartTotalAmount(String cartTotalAmount) {
        this.cartTotalAmount = cartTotalAmount;
    }

    public String getTotalInternetCharges() {
        return totalInternetCharges;
    }

    public void setTotalInternetCharges(String totalInternetCharges) {
        this.totalInternetCharges = totalInternetCharges;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getDarshanQuantity() {
        return darshanQuantity;
    }

    public void setDarshanQuantity(String darshanQuantity) {
        this.darshanQuantity = darshanQuantity;
    }

    public String getAccommodationQuantity() {
        return accommodationQuantity;
    }

    public void setAccommodationQuantity(String accommodationQuantity) {
        this.accommodationQuantity = accommodationQuantity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getCartEndDate() {
        return cartEndDate;
    }

    public void setCartEndDate(String cartEndDate) {
        this.cartEndDate = cartEndDate;
    }

    /**
     * Like every list getter here, this returns the stored list itself, so adding to the result
     * changes this cart directly.
     */
    public ArrayList<DarshanBooking> getDarshanBookings() {
        return darshanBookings;
    }

    public void setDarshanBookings(ArrayList<DarshanBooking> darshanBookings) {
        this.darshanBookings = darshanBookings;
    }

    public ArrayList<Donation> getDonations() {
        return donations;
    }

    public void setDonations(ArrayList<Donation> donations) {
        this.donations = donations;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ArrayList<Pooja> getPoojas() {
        return poojas;
    }

    public void setPoojas(ArrayList<Pooja> poojas) {
        this.poojas = poojas;
    }

    public ArrayList<Accommodation> getAccommodations() {
        return accommodations;
    }

    public void setAccommodations(ArrayList<Accommodation> accommodations) {
        this.accommodations = accommodations;
    }

    public ArrayList<Book> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }

    public ArrayList<Membership> getMemberships() {
        return memberships;
    }

    public void setMemberships(ArrayList<Membership> memberships) {
        this.memberships = memberships;
    }

    public int getDasrhanCount() {
        return dasrhanCount;
    }

    /**
     * Setters accept any int, including negatives, and apply no bound or sum check.
     */
    public void setDasrhanCount(int dasrhanCount) {
        this.dasrhanCount = dasrhanCount;
    }

    public int getAartiCount() {
        return aartiCount;
    }

    public void setAartiCount(int aartiCount) {
        this.aartiCount = aartiCount;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public int getDormitoryCount() {
        return dormitoryCount;
    }

    public void setDormitoryCount(int dormitoryCount) {
        this.dormitoryCount = dormitoryCount;
    }

    public int getSatyanaranaCount() {
        return satyanaranaCount;
    }

    public void setSatyanaranaCount(int satyanaranaCount) {
        this.satyanaranaCount = satyanaranaCount;
    }

    public int getAbhishekCount() {
        return abhishekCount;
    }

    public void setAbhishekCount(int abhishekCount) {
        this.abhishekCount = abhishekCount;
    }
}
