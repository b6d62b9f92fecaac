/*
 * Holds a vendor registration body: a UserId and a ParametersBean with the company's address,
 * executive and sales contacts, bank account, registration and tax identifiers, turnover and
 * business type. Unlike the medical-aid and palkhi bodies, it has no RequestId field and no
 * explicit constructor, so it starts empty and is filled through setters. Every payload value is a
 * String, and no member validates, trims or converts one, so each is sent exactly as set. Under
 * Gson's default mapping each field name, underscores included, is its JSON key.
 */
package com.renrano.saiapplication.APIRequest;

/**
 * Body of vendor_reg, filled by VendorRegFragment (same envelope as TempleRegRequest).
 */
public class VendorRegRequest {

    /**
     * Only UserId and parameters make up the top level; a null UserId stays null, which Gson's
     * defaults omit rather than send.
     */
    private String UserId;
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
     * Static nested, so it is created without a VendorRegRequest and attached afterwards with
     * setParameters.
     */
    public static class ParametersBean {

        /**
         * Company name and two address lines; address_2 is its own key and stays null unless set.
         */
        private String company_name;
        private String address_1;
        private String address_2;
        /**
         * There are two contact sets: mobile_number and email_address without a suffix, and
         * mobile_number_sales and email_address_sales. Their setters are distinct, so each must be
         * filled on its own, or a contact ends up under the wrong key.
         */
        private String chief_exec_name;
        private String chief_exec_desig;
        private String mobile_number;
        private String email_address;
        private String website;
        private String sales_person_name;
        private String sales_person_desig;
        private String mobile_number_sales;
        private String email_address_sales;
        /**
         * Bank details; account_number is text, so leading zeros and long digit runs survive that
         * an int could drop or overflow on.
         */
        private String name_of_bank;
        private String branch_name;
        private String account_number;
        private String account_type;
        /**
         * ifsc_code through tin_number hold identifiers exactly as typed; nothing here checks
         * their length, case or pattern.
         */
        private String ifsc_code;
        private String constitution;
        private String cin_no_val;
        private String authority_registered_with;
        private String gstin_val;
        private String pan_number;
        private String tin_number;
        /**
         * others_info and details_product_service are free text with no length limit in this
         * class.
         */
        private String others_info;
        /**
         * Turnover is text, so a value like "10,00,000" keeps its separators and is never parsed
         * here.
         */
        private String turn_over_val;
        private String details_product_service;
        /**
         * company_firm_type and deals_in are plain Strings, not enums, so any value the caller
         * picks is accepted.
         */
        private String company_firm_type;
        private String deals_in;

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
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

        public String getChief_exec_name() {
            return chief_exec_name;
        }

        public void setChief_exec_name(String chief_exec_name) {
            this.chief_exec_name = chief_exec_name;
        }

        public String getChief_exec_desig() {
            return chief_exec_desig;
        }

        public void setChief_exec_desig(String chief_exec_desig) {
            this.chief_exec_desig = chief_exec_desig;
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

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getSales_person_name() {
            return sales_person_name;
        }

        public void setSales_person_name(String sales_person_name) {
            this.sales_person_name = sales_person_name;
        }

        public String getSales_person_desig() {
            return sales_person_desig;
        }

        public void setSales_person_desig(String sales_person_desig) {
            this.sales_person_desig = sales_person_desig;
        }

        public String getMobile_number_sales() {
            return mobile_number_sales;
        }

        public void setMobile_number_sales(String mobile_number_sales) {
            this.mobile_number_sales = mobile_number_sales;
        }

        public String getEmail_address_sales() {
            return email_address_sales;
        }

        public void setEmail_address_sales(String email_address_sales) {
            this.email_address_sales = email_address_sales;
        }

        public String getName_of_bank() {
            return name_of_bank;
        }

        public void setName_of_bank(String name_of_bank) {
            this.name_of_bank = name_of_bank;
        }

        public String getBranch_name() {
            return branch_name;
        }

        public void setBranch_name(String branch_name) {
            this.branch_name = branch_name;
        }

        public String getAccount_number() {
            return account_number;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }

        public String getAccount_type() {
            return account_type;
        }

        public void setAccount_type(String account_type) {
            this.account_type = account_type;
        }

        public String getIfsc_code() {
            return ifsc_code;
        }

        public void setIfsc_code(String ifsc_code) {
            this.ifsc_code = ifsc_code;
        }

        public String getConstitution() {
            return constitution;
        }

        public void setConstitution(String constitution) {
            this.constitution = constitution;
        }

        public String getCin_no_val() {
            return cin_no_val;
        }

        public void setCin_no_val(String cin_no_val) {
            this.cin_no_val = cin_no_val;
        }

        public String getAuthority_registered_with() {
            return authority_registered_with;
        }

        public void setAuthority_registered_with(String authority_registered_with) {
            this.authority_registered_with = authority_registered_with;
        }

        public String getGstin_val() {
            return gstin_val;
        }

        public void setGstin_val(String gstin_val) {
            this.gstin_val = gstin_val;
        }

        public String getPan_number() {
            return pan_number;
        }

        public void setPan_number(String pan_number) {
            this.pan_number = pan_number;
        }

        public String getTin_number() {
            return tin_number;
        }

        public void setTin_number(String tin_number) {
            this.tin_number = tin_number;
        }

        public String getOthers_info() {
            return others_info;
        }

        public void setOthers_info(String others_info) {
            this.others_info = others_info;
        }

        public String getTurn_over_val() {
            return turn_over_val;
        }

        public void setTurn_over_val(String turn_over_val) {
            this.turn_over_val = turn_over_val;
        }

        public String getDetails_product_service() {
            return details_product_service;
        }

        public void setDetails_product_service(String details_product_service) {
            this.details_product_service = details_product_service;
        }

        public String getCompany_firm_type() {
            return company_firm_type;
        }

        public void setCompany_firm_type(String company_firm_type) {
            this.company_firm_type = company_firm_type;
        }

        public String getDeals_in() {
            return deals_in;
        }

        public void setDeals_in(String deals_in) {
            this.deals_in = deals_in;
        }
    }
}
