/*
 * Holds the reply to a temple registration lookup as plain mutable data: an outer object with a
 * numeric status, a message and one nested DetailsBean record. That record runs from the temple's
 * address through two representatives' contact, identity and document entries to consent flags, a
 * receipt link and a program list. There is no logic beyond getters and setters, so whatever fills
 * the object decides every value. A field that was never set keeps its Java default, 0 for status
 * and null for everything else. Both classes implement Serializable, so an instance can be written
 * whole with Java object serialization, nested record included.
 */
package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape;
 * adding, removing or retyping a field changes it, and bytes written under the earlier shape then
 * fail to read back with InvalidClassException.
 */
public class TempleRegListResponse implements Serializable {

    /**
     * Integer outcome code for the whole reply; it stays 0 when never set, so this class alone
     * cannot tell a real 0 from an absent value. The nested record has its own, separate String
     * status.
     */
    private int status;
    private String message;
    /**
     * Holds exactly one record rather than a collection; it is null until setDetails runs, so
     * callers must check getDetails() before reading any field from it.
     */
    private DetailsBean details;

    /**
     * Returns the stored int unchanged; no code here maps codes to meanings, so any success check
     * is made by the caller against values it knows.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the instance held here, not a copy, so setters called on it change what every later
     * getDetails() call sees.
     */
    public DetailsBean getDetails() {
        return details;
    }

    public void setDetails(DetailsBean details) {
        this.details = details;
    }

    /**
     * Static nested class, so it needs no enclosing TempleRegListResponse instance and can be
     * created on its own. Every field is private with a plain getter and setter, and none of them
     * validate, trim or convert. Empty strings, nulls and malformed numbers therefore pass through
     * exactly as given.
     */
    public static class DetailsBean implements Serializable {

        /**
         * Kept as a String, so numeric comparison needs an explicit parse; comparing as text goes
         * character by character, e.g. "10" sorts before "9".
         */
        private String id;
        /**
         * Fields use snake_case and carry no annotations, so a mapper that binds by field name
         * reads each one from a key spelled exactly the same; renaming a field here silently stops
         * it from being filled.
         */
        private String name_of_temple;
        private String address_of_temple;
        private String country;
        private String state;
        private String city;
        /**
         * Phone and mobile numbers are Strings, which keeps the leading zeros and plus signs a
         * numeric type would drop, e.g. "0123" stays "0123".
         */
        private String telephone_number;
        private String mobile_number;
        private String email_address;
        /**
         * registration_number, unique_reg_number and unique_number are three separate fields with
         * their own accessors; nothing here keeps them in step, so code must read the one it needs
         * by name.
         */
        private String registration_number;
        private String name_of_representative1;
        private String middlename_of_representative2;
        private String middlename_of_representative1;
        private String lastname_of_representative2;
        private String lastname_of_representative1;
        private String designation_of_representative1;
        private String address_of_representative1;
        /**
         * Typed Object rather than String, unlike the mobile field below; the value is stored as
         * supplied, so readers must check its runtime type before casting, since a wrong cast
         * throws ClassCastException.
         */
        private Object phone_of_representative1;
        private String mobile_of_representative1;
        private String email_of_representative1;
        /**
         * signature_of_representative1 here and signature_representative1 further down are
         * distinct fields with their own accessors; setting one leaves the other untouched.
         */
        private Object signature_of_representative1;
        /**
         * Photograph fields are Strings, while id proofs and signatures are Objects, so only these
         * two can be read without a cast.
         */
        private String photograph_representative1;
        private String name_of_representative2;
        private String designation_of_representative2;
        private String address_of_representative2;
        private Object phone_of_representative2;
        private String mobile_of_representative2;
        private String email_of_representative2;
        private Object signature_of_representative2;
        private String photograph_representative2;
        /**
         * The submission time is stored as raw text with no parsing, so any date arithmetic or
         * chronological sorting needs an explicit parse by the caller.
         */
        private String submitted_on;
        private String submitted_by;
        /**
         * Separate from the outer int status: this one belongs to the record and is text, so it is
         * compared with equals(), not ==.
         */
        private String status;
        private String unique_reg_number;
        /**
         * When the object is written with Java serialization, the value this field holds at run
         * time must itself be Serializable, or writing fails with NotSerializableException; the
         * same rule holds for every Object field in this class.
         */
        private Object temple_certificate;
        private String auth_letter;
        /**
         * The identity proof and signature for both representatives are untyped, matching
         * temple_certificate, whereas auth_letter just above is a String.
         */
        private Object idproof_representative1;
        private Object signature_representative1;
        private Object idproof_representative2;
        private Object signature_representative2;
        /**
         * Gender is kept as free text; this class enforces no set of allowed values.
         */
        private String gender_representative2;
        private String gender_representative1;
        /**
         * agree, model_confirm and legal_confirm are held as Strings, not booleans, so a caller
         * turning them into yes or no must decide which text counts as set; null means the value
         * was never filled.
         */
        private String agree;
        private String model_confirm;
        private String legal_confirm;
        /**
         * A String flag per representative; nothing in this class ties it to the matching
         * photograph field, so acting on it is up to the code that reads both.
         */
        private String photo_rep_1_dont_show;
        private String photo_rep_2_dont_show;
        /**
         * country, state and city sit alongside country_name, state_name and city_name as separate
         * fields; the class never derives one from the other, so each must be set on its own.
         */
        private String country_name;
        private String state_name;
        private String city_name;
        private String unique_number;
        /**
         * Stored as a plain String with no URL checking; a caller opening it must handle null and
         * malformed text.
         */
        private String download_receipt_url;
        /**
         * A String keeps leading zeros that an int would lose, e.g. "012345" would otherwise
         * become 12345.
         */
        private String pin_code;
        private String accomodation_apply;
        /**
         * Held as one String rather than a List; any structure inside the text is not parsed here.
         */
        private String program_list;

        public String getId() {
            return id;
        }

        /**
         * Like every setter in this class, it stores null as given, which clears the field, and
         * changes no other field.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName_of_temple() {
            return name_of_temple;
        }

        public void setName_of_temple(String name_of_temple) {
            this.name_of_temple = name_of_temple;
        }

        public String getAddress_of_temple() {
            return address_of_temple;
        }

        public void setAddress_of_temple(String address_of_temple) {
            this.address_of_temple = address_of_temple;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getTelephone_number() {
            return telephone_number;
        }

        public void setTelephone_number(String telephone_number) {
            this.telephone_number = telephone_number;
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

        public String getRegistration_number() {
            return registration_number;
        }

        public void setRegistration_number(String registration_number) {
            this.registration_number = registration_number;
        }

        public String getName_of_representative1() {
            return name_of_representative1;
        }

        public void setName_of_representative1(String name_of_representative1) {
            this.name_of_representative1 = name_of_representative1;
        }

        public String getDesignation_of_representative1() {
            return designation_of_representative1;
        }

        public void setDesignation_of_representative1(String designation_of_representative1) {
            this.designation_of_representative1 = designation_of_representative1;
        }

        public String getAddress_of_representative1() {
            return address_of_representative1;
        }

        public void setAddress_of_representative1(String address_of_representative1) {
            this.address_of_representative1 = address_of_representative1;
        }

        public Object getPhone_of_representative1() {
            return phone_of_representative1;
        }

        public void setPhone_of_representative1(Object phone_of_representative1) {
            this.phone_of_representative1 = phone_of_representative1;
        }

        public String getMobile_of_representative1() {
            return mobile_of_representative1;
        }

        public void setMobile_of_representative1(String mobile_of_representative1) {
            this.mobile_of_representative1 = mobile_of_representative1;
        }

        public String getEmail_of_representative1() {
            return email_of_representative1;
        }

        public void setEmail_of_representative1(String email_of_representative1) {
            this.email_of_representative1 = email_of_representative1;
        }

        public Object getSignature_of_representative1() {
            return signature_of_representative1;
        }

        public void setSignature_of_representative1(Object signature_of_representative1) {
            this.signature_of_representative1 = signature_of_representative1;
        }

        public String getPhotograph_representative1() {
            return photograph_representative1;
        }

        public void setPhotograph_representative1(String photograph_representative1) {
            this.photograph_representative1 = photograph_representative1;
        }

        public String getName_of_representative2() {
            return name_of_representative2;
        }

        public void setName_of_representative2(String name_of_representative2) {
            this.name_of_representative2 = name_of_representative2;
        }

        public String getDesignation_of_representative2() {
            return designation_of_representative2;
        }

        public void setDesignation_of_representative2(String designation_of_representative2) {
            this.designation_of_representative2 = designation_of_representative2;
        }

        public String getAddress_of_representative2() {
            return address_of_representative2;
        }

        public void setAddress_of_representative2(String address_of_representative2) {
            this.address_of_representative2 = address_of_representative2;
        }

        public Object getPhone_of_representative2() {
            return phone_of_representative2;
        }

        public void setPhone_of_representative2(Object phone_of_representative2) {
            this.phone_of_representative2 = phone_of_representative2;
        }

        public String getMobile_of_representative2() {
            return mobile_of_representative2;
        }

        public void setMobile_of_representative2(String mobile_of_representative2) {
            this.mobile_of_representative2 = mobile_of_representative2;
        }

        public String getEmail_of_representative2() {
            return email_of_representative2;
        }

        public void setEmail_of_representative2(String email_of_representative2) {
            this.email_of_representative2 = email_of_representative2;
        }

        public Object getSignature_of_representative2() {
            return signature_of_representative2;
        }

        public void setSignature_of_representative2(Object signature_of_representative2) {
            this.signature_of_representative2 = signature_of_representative2;
        }

        public String getPhotograph_representative2() {
            return photograph_representative2;
        }

        public void setPhotograph_representative2(String photograph_representative2) {
            this.photograph_representative2 = photograph_representative2;
        }

        public String getSubmitted_on() {
            return submitted_on;
        }

        public void setSubmitted_on(String submitted_on) {
            this.submitted_on = submitted_on;
        }

        public String getSubmitted_by() {
            return submitted_by;
        }

        public void setSubmitted_by(String submitted_by) {
            this.submitted_by = submitted_by;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUnique_reg_number() {
            return unique_reg_number;
        }

        public void setUnique_reg_number(String unique_reg_number) {
            this.unique_reg_number = unique_reg_number;
        }

        public Object getTemple_certificate() {
            return temple_certificate;
        }

        public void setTemple_certificate(Object temple_certificate) {
            this.temple_certificate = temple_certificate;
        }

        public String getAuth_letter() {
            return auth_letter;
        }

        public void setAuth_letter(String auth_letter) {
            this.auth_letter = auth_letter;
        }

        public Object getIdproof_representative1() {
            return idproof_representative1;
        }

        public void setIdproof_representative1(Object idproof_representative1) {
            this.idproof_representative1 = idproof_representative1;
        }

        public Object getSignature_representative1() {
            return signature_representative1;
        }

        public void setSignature_representative1(Object signature_representative1) {
            this.signature_representative1 = signature_representative1;
        }

        public Object getIdproof_representative2() {
            return idproof_representative2;
        }

        public void setIdproof_representative2(Object idproof_representative2) {
            this.idproof_representative2 = idproof_representative2;
        }

        public Object getSignature_representative2() {
            return signature_representative2;
        }

        public void setSignature_representative2(Object signature_representative2) {
            this.signature_representative2 = signature_representative2;
        }

        public String getGender_representative2() {
            return gender_representative2;
        }

        public void setGender_representative2(String gender_representative2) {
            this.gender_representative2 = gender_representative2;
        }

        public String getGender_representative1() {
            return gender_representative1;
        }

        public void setGender_representative1(String gender_representative1) {
            this.gender_representative1 = gender_representative1;
        }

        public String getAgree() {
            return agree;
        }

        public void setAgree(String agree) {
            this.agree = agree;
        }

        public String getModel_confirm() {
            return model_confirm;
        }

        public void setModel_confirm(String model_confirm) {
            this.model_confirm = model_confirm;
        }

        public String getLegal_confirm() {
            return legal_confirm;
        }

        public void setLegal_confirm(String legal_confirm) {
            this.legal_confirm = legal_confirm;
        }

        /**
         * Accessors appear in a different order from the field list; order has no effect on
         * behaviour, since each pair touches only its own field.
         */
        public String getMiddlename_of_representative2() {
            return middlename_of_representative2;
        }

        public void setMiddlename_of_representative2(String middlename_of_representative2) {
            this.middlename_of_representative2 = middlename_of_representative2;
        }

        public String getMiddlename_of_representative1() {
            return middlename_of_representative1;
        }

        public void setMiddlename_of_representative1(String middlename_of_representative1) {
            this.middlename_of_representative1 = middlename_of_representative1;
        }

        public String getLastname_of_representative2() {
            return lastname_of_representative2;
        }

        public void setLastname_of_representative2(String lastname_of_representative2) {
            this.lastname_of_representative2 = lastname_of_representative2;
        }

        public String getLastname_of_representative1() {
            return lastname_of_representative1;
        }

        public void setLastname_of_representative1(String lastname_of_representative1) {
            this.lastname_of_representative1 = lastname_of_representative1;
        }

        public String getPin_code() {
            return pin_code;
        }

        public void setPin_code(String pin_code) {
            this.pin_code = pin_code;
        }

        public String getAccomodation_apply() {
            return accomodation_apply;
        }

        public void setAccomodation_apply(String accomodation_apply) {
            this.accomodation_apply = accomodation_apply;
        }

        public String getProgram_list() {
            return program_list;
        }

        public void setProgram_list(String program_list) {
            this.program_list = program_list;
        }

        public String getPhoto_rep_1_dont_show() {
            return photo_rep_1_dont_show;
        }

        public void setPhoto_rep_1_dont_show(String photo_rep_1_dont_show) {
            this.photo_rep_1_dont_show = photo_rep_1_dont_show;
        }

        public String getPhoto_rep_2_dont_show() {
            return photo_rep_2_dont_show;
        }

        public void setPhoto_rep_2_dont_show(String photo_rep_2_dont_show) {
            this.photo_rep_2_dont_show = photo_rep_2_dont_show;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getState_name() {
            return state_name;
        }

        public void setState_name(String state_name) {
            this.state_name = state_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getUnique_number() {
            return unique_number;
        }

        public void setUnique_number(String unique_number) {
            this.unique_number = unique_number;
        }

        public String getDownload_receipt_url() {
            return download_receipt_url;
        }

        /**
         * The last accessor; like the rest, it replaces the reference without copying or checking
         * the value.
         */
        public void setDownload_receipt_url(String download_receipt_url) {
            this.download_receipt_url = download_receipt_url;
        }
    }
}
