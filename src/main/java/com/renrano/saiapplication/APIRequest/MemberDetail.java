/*
 * Holds one member row (name, age, education, mobile number and a leader flag), each bound to a
 * snake_case JSON key by @SerializedName. A list of these rows is carried in
 * Parameters.memberDetails.
 */
package com.renrano.saiapplication.APIRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One person of a palkhi registration (PalkhiRegistrationFragment). The keys follow the
 * group leader / member rows of palkhi_reg_list; isGroupLeader is sent as the text "true"
 * or "false".
 */
public class MemberDetail {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("age")
    @Expose
    private String age;

    @SerializedName("education")
    @Expose
    private String education;

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    /**
     * The Java name differs from the key, so renaming the field leaves "is_group_leader" unchanged
     * while editing the annotation does not; being a String, any text other than "true" or "false"
     * also passes through unchecked.
     */
    @SerializedName("is_group_leader")
    @Expose
    private String isGroupLeader;

    /**
     * Five String parameters in a fixed order; swapping mobileNumber and education still compiles
     * and stores each in the other's field.
     */
    public MemberDetail(String name, String age, String education, String mobileNumber, String isGroupLeader) {
        this.name = name;
        this.age = age;
        this.education = education;
        this.mobileNumber = mobileNumber;
        this.isGroupLeader = isGroupLeader;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getIsGroupLeader() {
        return isGroupLeader;
    }

    public void setIsGroupLeader(String isGroupLeader) {
        this.isGroupLeader = isGroupLeader;
    }
}
