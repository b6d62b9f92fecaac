/*
 * Describes a temple registration as a user id plus one nested ParametersBean holding the temple's
 * details, its contact data, two confirmation values, an accommodation value and two
 * representatives with matching field sets. A caller builds a ParametersBean, fills it through its
 * setters and attaches it with setParameters; until then getParameters returns null. Neither class
 * declares a constructor, so every field starts null and is changed only by setters. All values
 * are plain strings, so nothing here checks formats such as pin code, mobile number or email.
 */
package com.renrano.saiapplication.APIRequest;

public class TempleRegRequest {

    /**
     * UserId sits at the outer level, beside the parameters object, not inside it.
     */
    private String UserId;
    /**
     * Stores the reference passed to setParameters, so later changes made to that same
     * ParametersBean through its setters show up here too.
     */
    private ParametersBean parameters;

    /**
     * Returns null until setUserId is called, since no constructor sets it.
     */
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public ParametersBean getParameters() {
        return parameters;
    }

    /**
     * Replaces any earlier ParametersBean; passing null clears it.
     */
    public void setParameters(ParametersBean parameters) {
        this.parameters = parameters;
    }

    /**
     * Static, so an instance is made with new TempleRegRequest.ParametersBean() without first
     * needing an outer TempleRegRequest.
     */
    public static class ParametersBean {

        /**
         * Temple fields come first: name, address, country, state, city and pin code, each free
         * text.
         */
        private String name_of_temple;
        private String address_of_temple;
        private String country;
        private String state;
        private String city;
        /**
         * As a String, pin_code keeps leading zeros such as "010203", which a numeric type would
         * drop.
         */
        private String pin_code;
        private String mobile_number;
        private String email_address;
        private String registration_number;
        /**
         * model_confirm and legal_confirm hold whatever text marks each confirmation; this class
         * sets no allowed values and no default.
         */
        private String model_confirm;
        private String legal_confirm;
        /**
         * Representative 1 uses eight fields: name, middle name, last name, designation, gender,
         * address, mobile and email; representative 2 repeats the same eight with suffix 2, so
         * keeping the two groups in step means editing both. The gender fields are named
         * gender_representative1 and gender_representative2, without the "_of" the other fields
         * use, which matters to anything that looks them up by name.
         */
        private String name_of_representative1;
        private String middlename_of_representative1;
        private String lastname_of_representative1;
        private String designation_of_representative1;
        private String gender_representative1;
        private String address_of_representative1;
        private String mobile_of_representative1;
        private String email_of_representative1;
        /**
         * Nothing ties the second representative to the first; leaving all of these null is
         * possible, as is filling only some of them.
         */
        private String name_of_representative2;
        private String middlename_of_representative2;
        private String lastname_of_representative2;
        private String designation_of_representative2;
        private String gender_representative2;
        private String address_of_representative2;
        private String mobile_of_representative2;
        private String email_of_representative2;
        /**
         * Stands apart from the temple details and both representative groups; like them it
         * accepts any string, null included.
         */
        private String accomodation_apply;

        /**
         * Each accessor pair below reads or writes one field directly, with no trimming, copying
         * or validation.
         */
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

        public String getPin_code() {
            return pin_code;
        }

        public void setPin_code(String pin_code) {
            this.pin_code = pin_code;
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

        /**
         * Returns the stored confirmation text unchanged; reading it as yes or no is left to
         * callers.
         */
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
         * Representative accessors follow the field names exactly, numbered suffixes included, so
         * getName_of_representative1 and getName_of_representative2 address different fields.
         */
        public String getName_of_representative1() {
            return name_of_representative1;
        }

        public void setName_of_representative1(String name_of_representative1) {
            this.name_of_representative1 = name_of_representative1;
        }

        public String getMiddlename_of_representative1() {
            return middlename_of_representative1;
        }

        public void setMiddlename_of_representative1(String middlename_of_representative1) {
            this.middlename_of_representative1 = middlename_of_representative1;
        }

        public String getLastname_of_representative1() {
            return lastname_of_representative1;
        }

        public void setLastname_of_representative1(String lastname_of_representative1) {
            this.lastname_of_representative1 = lastname_of_representative1;
        }

        public String getDesignation_of_representative1() {
            return designation_of_representative1;
        }

        public void setDesignation_of_representative1(String designation_of_representative1) {
            this.designation_of_representative1 = designation_of_representative1;
        }

        public String getGender_representative1() {
            return gender_representative1;
        }

        public void setGender_representative1(String gender_representative1) {
            this.gender_representative1 = gender_representative1;
        }

        public String getAddress_of_representative1() {
            return address_of_representative1;
        }

        public void setAddress_of_representative1(String address_of_representative1) {
            this.address_of_representative1 = address_of_representative1;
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

        public String getName_of_representative2() {
            return name_of_representative2;
        }

        public void setName_of_representative2(String name_of_representative2) {
            this.name_of_representative2 = name_of_representative2;
        }

        public String getMiddlename_of_representative2() {
            return middlename_of_representative2;
        }

        public void setMiddlename_of_representative2(String middlename_of_representative2) {
            this.middlename_of_representative2 = middlename_of_representative2;
        }

        public String getLastname_of_representative2() {
            return lastname_of_representative2;
        }

        public void setLastname_of_representative2(String lastname_of_representative2) {
            this.lastname_of_representative2 = lastname_of_representative2;
        }

        public String getDesignation_of_representative2() {
            return designation_of_representative2;
        }

        public void setDesignation_of_representative2(String designation_of_representative2) {
            this.designation_of_representative2 = designation_of_representative2;
        }

        /**
         * The accessor is getGender_representative2, matching the field without "_of", unlike
         * getName_of_representative2.
         */
        public String getGender_representative2() {
            return gender_representative2;
        }

        public void setGender_representative2(String gender_representative2) {
            this.gender_representative2 = gender_representative2;
        }

        public String getAddress_of_representative2() {
            return address_of_representative2;
        }

        public void setAddress_of_representative2(String address_of_representative2) {
            this.address_of_representative2 = address_of_representative2;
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

        public String getAccomodation_apply() {
            return accomodation_apply;
        }

        /**
         * Last setter in the bean; a new field needs its own getter and setter added here, since
         * none are generated.
         */
        public void setAccomodation_apply(String accomodation_apply) {
            this.accomodation_apply = accomodation_apply;
        }
    }
}
