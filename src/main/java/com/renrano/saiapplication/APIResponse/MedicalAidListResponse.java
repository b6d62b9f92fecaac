/*
 * Holds the medical aid list reply: an int status and a message, then one DetailsBean per
 * application with the applicant's contact data, the patient's data, the treatment costs, a
 * receipt link and a list of FamilyDetailsBean household members. Every value inside an
 * application is a String, numbers and dates included, so arithmetic or date logic must parse them
 * first. Both nested classes are static and Serializable, so an application and its family list
 * can go through Java serialization without the outer reply, which is not Serializable.
 */
package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of medical_aid_list: the user's medical aid applications; status 1 = ok.
 */
public class MedicalAidListResponse {

    private int status;
    private String message;
    /**
     * details stays null when the key is absent; check it before iterating, whatever status says.
     */
    private List<DetailsBean> details;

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

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public static class DetailsBean implements Serializable {

        private String unique_reg_number;
        private String firstname;
        private String lastname;
        private String address_1;
        private String address_2;
        /**
         * CountryResponse and CityStateResponse identify places by int ids, while these are text,
         * so matching them against those lists needs a conversion or a lookup by name.
         */
        private String country;
        private String state;
        private String city;
        /**
         * pin_code and mobile_number stay text, which keeps leading zeros that a number type would
         * drop.
         */
        private String pin_code;
        private String mobile_number;
        /**
         * email_address is stored as sent; no format check happens here.
         */
        private String email_address;
        private String patient_first_name;
        /**
         * patient_middle_name reads as null when its key is missing, like any other key, so code
         * building a full name must skip a null part.
         */
        private String patient_middle_name;
        private String patient_last_name;
        /**
         * patients_age is text, so parse it before comparing ages: as strings, "9" sorts after
         * "10" because '9' is greater than '1'.
         */
        private String patients_age;
        /**
         * relation_with_patient is free text as sent; no fixed set of values is enforced here.
         */
        private String relation_with_patient;
        private String patient_ocupation;
        /**
         * yearly_income and expenses_of_operation are text amounts; summing them needs parsing,
         * and a value such as "1,000" fails a plain Integer.parseInt.
         */
        private String yearly_income;
        private String required_for;
        /**
         * operation_date is the server's text; it is neither parsed nor compared with any other
         * date here.
         */
        private String operation_date;
        private String expenses_of_operation;
        private String hospital_name;
        /**
         * The receipt address is kept as sent and is null when the key is missing.
         */
        private String download_receipt_url;
        /**
         * family_details is null if the key is absent and an empty list for an empty array, so
         * check for null before counting members.
         */
        private List<FamilyDetailsBean> family_details;

        public String getUnique_reg_number() {
            return unique_reg_number;
        }

        public void setUnique_reg_number(String unique_reg_number) {
            this.unique_reg_number = unique_reg_number;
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

        public String getPatient_first_name() {
            return patient_first_name;
        }

        public void setPatient_first_name(String patient_first_name) {
            this.patient_first_name = patient_first_name;
        }

        public String getPatient_middle_name() {
            return patient_middle_name;
        }

        public void setPatient_middle_name(String patient_middle_name) {
            this.patient_middle_name = patient_middle_name;
        }

        public String getPatient_last_name() {
            return patient_last_name;
        }

        public void setPatient_last_name(String patient_last_name) {
            this.patient_last_name = patient_last_name;
        }

        public String getPatients_age() {
            return patients_age;
        }

        public void setPatients_age(String patients_age) {
            this.patients_age = patients_age;
        }

        public String getRelation_with_patient() {
            return relation_with_patient;
        }

        public void setRelation_with_patient(String relation_with_patient) {
            this.relation_with_patient = relation_with_patient;
        }

        public String getPatient_ocupation() {
            return patient_ocupation;
        }

        public void setPatient_ocupation(String patient_ocupation) {
            this.patient_ocupation = patient_ocupation;
        }

        public String getYearly_income() {
            return yearly_income;
        }

        public void setYearly_income(String yearly_income) {
            this.yearly_income = yearly_income;
        }

        public String getRequired_for() {
            return required_for;
        }

        public void setRequired_for(String required_for) {
            this.required_for = required_for;
        }

        public String getOperation_date() {
            return operation_date;
        }

        public void setOperation_date(String operation_date) {
            this.operation_date = operation_date;
        }

        public String getExpenses_of_operation() {
            return expenses_of_operation;
        }

        public void setExpenses_of_operation(String expenses_of_operation) {
            this.expenses_of_operation = expenses_of_operation;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getDownload_receipt_url() {
            return download_receipt_url;
        }

        public void setDownload_receipt_url(String download_receipt_url) {
            this.download_receipt_url = download_receipt_url;
        }

        public List<FamilyDetailsBean> getFamily_details() {
            return family_details;
        }

        public void setFamily_details(List<FamilyDetailsBean> family_details) {
            this.family_details = family_details;
        }

        /**
         * As with the applicant, each member's age and yearly_income are text, so totals over
         * family_details must parse every entry, and one value that cannot be parsed fails the
         * whole sum unless that error is handled.
         */
        public static class FamilyDetailsBean implements Serializable {

            private String name;
            private String age;
            private String education;
            private String relation;
            /**
             * Like patient_ocupation above, this name fixes which key the value is read from, so
             * its spelling must stay.
             */
            private String ocupation;
            /**
             * This yearly_income belongs to the member and is separate from the applicant's
             * yearly_income in DetailsBean; a household total would need both, each parsed from
             * text.
             */
            private String yearly_income;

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

            public String getRelation() {
                return relation;
            }

            public void setRelation(String relation) {
                this.relation = relation;
            }

            public String getOcupation() {
                return ocupation;
            }

            public void setOcupation(String ocupation) {
                this.ocupation = ocupation;
            }

            public String getYearly_income() {
                return yearly_income;
            }

            public void setYearly_income(String yearly_income) {
                this.yearly_income = yearly_income;
            }
        }
    }
}
