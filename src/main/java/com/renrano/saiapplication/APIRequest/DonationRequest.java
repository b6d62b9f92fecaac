/*
 * Holds a donation body as two nested beans. The outer object carries UserId and a ParametersBean
 * with the donor's name, address and contact details, the amount for each fund and a total.
 * Neither class checks or converts anything, so every value is exactly what the calling screens
 * set. Because both implement Serializable, the whole request can be written into and read back
 * from a Bundle as one object. A field of a non-serializable type added to either class would make
 * that fail at runtime.
 */
package com.renrano.saiapplication.APIRequest;

import java.io.Serializable;

/**
 * Body of make_donation. DonationFragment fills the donor part of {@link ParametersBean},
 * DonationPaymentFragment the fund amounts, and DonationCheckoutFragment sends it; both
 * objects travel between those screens in a Bundle.
 */
public class DonationRequest implements Serializable {

    /**
     * Under Gson's default mapping the field name itself is the JSON key, so this is sent as
     * "UserId" with a capital U, and renaming the field changes the key.
     */
    private String UserId;
    /**
     * The nested bean must stay Serializable too, or writing the outer request into a Bundle
     * throws NotSerializableException.
     */
    private ParametersBean parameters;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public ParametersBean getParameters() {
        return parameters;
    }

    public void setParameters(ParametersBean parameters) {
        this.parameters = parameters;
    }

    /**
     * Being static, it holds no hidden reference to a DonationRequest, so it can be built and
     * serialized on its own, and its field names form the keys of the "parameters" object.
     */
    public static class ParametersBean implements Serializable {

        private String title;
        private String firstname;
        private String lastname;
        private String address_1;
        private String address_2;
        /**
         * country, state and city are ints, so an unset one is 0 rather than null and is still
         * written out; a donor with no selection sends 0, not a missing key.
         */
        private int country;
        private int state;
        private int city;
        private String pincode;
        private String mobile_number;
        private String email_address;
        /**
         * The fund amounts are text, so a value like "500" or "" is kept exactly as entered; an
         * unset fund stays null, which Gson's defaults leave out of the JSON.
         */
        private String annadon_fund;
        private String education_fund;
        private String medical_fund;
        private String building_fund;
        private String general_fund;
        /**
         * Nothing in this class adds the funds together; total_amount holds only what the caller
         * sets, e.g. "1500" only if the caller summed 1000 and 500 itself.
         */
        private String total_amount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getAddress_1() {
            return address_1;
        }

        public void setAddress_1(String address_1) {
            this.address_1 = address_1;
        }

        public String getAddress_2() {
            return address_2;
        }

        public void setAddress_2(String address_2) {
            this.address_2 = address_2;
        }

        public int getCountry() {
            return country;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public String getPincode() {
            return pincode;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public void setMobile_number(String mobile_number) {
            this.mobile_number = mobile_number;
        }

        public String getEmail_address() {
            return email_address;
        }

        public void setEmail_address(String email_address) {
            this.email_address = email_address;
        }

        public String getAnnadon_fund() {
            return annadon_fund;
        }

        public void setAnnadon_fund(String annadon_fund) {
            this.annadon_fund = annadon_fund;
        }

        public String getEducation_fund() {
            return education_fund;
        }

        public void setEducation_fund(String education_fund) {
            this.education_fund = education_fund;
        }

        public String getMedical_fund() {
            return medical_fund;
        }

        public void setMedical_fund(String medical_fund) {
            this.medical_fund = medical_fund;
        }

        public String getBuilding_fund() {
            return building_fund;
        }

        public void setBuilding_fund(String building_fund) {
            this.building_fund = building_fund;
        }

        public String getGeneral_fund() {
            return general_fund;
        }

        public void setGeneral_fund(String general_fund) {
            this.general_fund = general_fund;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }
}
