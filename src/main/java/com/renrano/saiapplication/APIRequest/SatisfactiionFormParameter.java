/*
 * Holds one filled-in feedback form as string fields that Gson maps to snake_case JSON keys
 * through @SerializedName, so a Java field name can differ from its key, as firstName is written
 * under "firstname". Every value, ratings and age included, is a String, so no range or number
 * checks happen here. With no constructor declared, a new instance starts with every field null,
 * and a default Gson leaves null fields out of its output unless serializeNulls is enabled.
 */
package com.renrano.saiapplication.APIRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SatisfactiionFormParameter {

    @SerializedName("email_address")
    @Expose
    private String email;


    /**
     * Field name and key match here, but the annotation still fixes the key if the field is ever
     * renamed.
     */
    @SerializedName("mobile_number")
    @Expose
    private String mobile_number;

    @SerializedName("firstname")
    @Expose
    private String firstName;

    @SerializedName("lastname")
    @Expose
    private String lastName;


    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * Age is a String, so "25", "" or any other text is accepted unchanged.
     */
    @SerializedName("age")
    @Expose
    private String age;


    @SerializedName("address")
    @Expose
    private String address;


    @SerializedName("shirdi_visit")
    @Expose
    private String shirdi_visit;


    /**
     * The key is "welcoming_feedback" in lower case while the field is welcoming_feedBack, so
     * changing the key means editing the annotation, not the field name.
     */
    @SerializedName("welcoming_feedback")
    @Expose
    private String welcoming_feedBack;

    @SerializedName("shirdi_stay")
    @Expose
    private String shirdiStay;

    @SerializedName("other_place")
    @Expose
    private String otherPlace;

    @SerializedName("mode_of_booking")
    @Expose
    private String modeOfBooking;

    @SerializedName("offline_experience")
    @Expose
    private String offlineExperience;

    /**
     * This and the rating fields after it hold whatever text the caller sets; no scale is fixed by
     * this class.
     */
    @SerializedName("guesthouse_rating")
    @Expose
    private String guesthouseRating;

    @SerializedName("darshan_experience")
    @Expose
    private String darshanExperience;

    /**
     * The field genralBehaviourStaff is written under "general_behaviour_staff"; its getter and
     * setter follow the field name, not the key.
     */
    @SerializedName("general_behaviour_staff")
    @Expose
    private String genralBehaviourStaff;

    @SerializedName("cleanliness_rating")
    @Expose
    private String cleanlinessRating;

    @SerializedName("queue_rating")
    @Expose
    private String queueRating;

    @SerializedName("prasad_rating")
    @Expose
    private String prasadRating;

    @SerializedName("meal_rating")
    @Expose
    private String mealRating;

    @SerializedName("donation_rating")
    @Expose
    private String donationRating;

    @SerializedName("overall_rating")
    @Expose
    private String overallRating;

    @SerializedName("other_remarks")
    @Expose
    private String otherRemarks;
    /**
     * Getters and setters read and write the fields directly with no copying or checks; Gson maps
     * JSON through the fields themselves, not through these methods.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShirdi_visit() {
        return shirdi_visit;
    }

    public void setShirdi_visit(String shirdi_visit) {
        this.shirdi_visit = shirdi_visit;
    }

    /**
     * The accessor keeps the field's capital B, so callers use getWelcoming_feedBack.
     */
    public String getWelcoming_feedBack() {
        return welcoming_feedBack;
    }

    public void setWelcoming_feedBack(String welcoming_feedBack) {
        this.welcoming_feedBack = welcoming_feedBack;
    }

    public String getShirdiStay() {
        return shirdiStay;
    }

    public void setShirdiStay(String shirdiStay) {
        this.shirdiStay = shirdiStay;
    }

    public String getOtherPlace() {
        return otherPlace;
    }

    public void setOtherPlace(String otherPlace) {
        this.otherPlace = otherPlace;
    }

    public String getModeOfBooking() {
        return modeOfBooking;
    }

    public void setModeOfBooking(String modeOfBooking) {
        this.modeOfBooking = modeOfBooking;
    }

    public String getOfflineExperience() {
        return offlineExperience;
    }

    public void setOfflineExperience(String offlineExperience) {
        this.offlineExperience = offlineExperience;
    }

    public String getGuesthouseRating() {
        return guesthouseRating;
    }

    public void setGuesthouseRating(String guesthouseRating) {
        this.guesthouseRating = guesthouseRating;
    }

    public String getDarshanExperience() {
        return darshanExperience;
    }

    public void setDarshanExperience(String darshanExperience) {
        this.darshanExperience = darshanExperience;
    }

    public String getGenralBehaviourStaff() {
        return genralBehaviourStaff;
    }

    public void setGenralBehaviourStaff(String genralBehaviourStaff) {
        this.genralBehaviourStaff = genralBehaviourStaff;
    }

    public String getCleanlinessRating() {
        return cleanlinessRating;
    }

    public void setCleanlinessRating(String cleanlinessRating) {
        this.cleanlinessRating = cleanlinessRating;
    }

    public String getQueueRating() {
        return queueRating;
    }

    public void setQueueRating(String queueRating) {
        this.queueRating = queueRating;
    }

    public String getPrasadRating() {
        return prasadRating;
    }

    public void setPrasadRating(String prasadRating) {
        this.prasadRating = prasadRating;
    }

    public String getMealRating() {
        return mealRating;
    }

    public void setMealRating(String mealRating) {
        this.mealRating = mealRating;
    }

    public String getDonationRating() {
        return donationRating;
    }

    public void setDonationRating(String donationRating) {
        this.donationRating = donationRating;
    }

    public String getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(String overallRating) {
        this.overallRating = overallRating;
    }

    public String getOtherRemarks() {
        return otherRemarks;
    }

    public void setOtherRemarks(String otherRemarks) {
        this.otherRemarks = otherRemarks;
    }


   }
