/*
 * Holds registration entries as an int status, a message and a list of DetailsBean. Each entry
 * carries one group's data as strings: names, contacts, address, member counts, distance, travel
 * dates, a receipt link, one GroupLeaderDetailsBean and a list of MemberDetailsBean. Only
 * DetailsBean and its two nested types are Serializable, so a single entry can go through Java
 * serialization on its own while the outer reply cannot. No method converts or validates a value;
 * every getter returns the stored reference.
 */
package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of palkhi_reg_list: the user's palkhi registrations; status 1 = ok.
 */
public class PalkhiListResponse {

    /**
     * An int field starts at 0, so a reply that never sets it reads as not ok; only an explicit 1
     * means success.
     */
    private int status;
    /**
     * Null until set; a caller showing it should allow for a missing message.
     */
    private String message;
    /**
     * Null when never set, which differs from an empty list; check for null before calling size()
     * or iterating.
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

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller are seen through
     * this object too.
     */
    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * One registration. Java serialization writes every non-transient field, so every field type
     * here must stay Serializable; adding a field of a type that is not would make serializing an
     * entry throw NotSerializableException.
     */
    public static class DetailsBean implements Serializable {

        /**
         * Kept as text, so any leading zeros or letters in the number survive unchanged.
         */
        private String unique_reg_number;
        private String name_of_palkhimandal;
        private String chairman_name;
        /**
         * The chairman's number is separate from mobile_number below and from the group leader's
         * own number; each is read from its own field.
         */
        private String chairman_mobile;
        private String registration_date;
        private String address_1;
        private String address_2;
        private String country_name;
        private String state_name;
        private String city_name;
        private String pin_code;
        private String mobile_number;
        private String email_address;
        /**
         * Both counts are strings, so add them only after parsing: "12" and "8" give 20 with
         * Integer.parseInt, but "12" + "8" gives "128".
         */
        private String male_count;
        private String female_count;
        /**
         * Distance and days are text too; parse them before any arithmetic, such as dividing
         * distance by days.
         */
        private String head_office_to_shirdi_distance;
        private String head_office_to_shirdi_days;
        /**
         * The four travel dates are stored as received; nothing here checks their format or that
         * an end date comes after its start date.
         */
        private String start_date;
        private String end_date;
        private String start_date_return;
        private String end_date_return;
        /**
         * A year held as text, not an int, so comparing it with a number needs a conversion first.
         */
        private String start_year_of_palakhi;
        /**
         * Null when the reply has no receipt; check it before opening or downloading.
         */
        private String download_receipt_url;
        /**
         * A single leader object, null when never set, while the members come as a list in the
         * next field.
         */
        private GroupLeaderDetailsBean group_leader_details;
        /**
         * Null when never set; an empty list means no members were given.
         */
        private List<MemberDetailsBean> member_details;

        public String getUnique_reg_number() {
            return unique_reg_number;
        }

        public void setUnique_reg_number(String unique_reg_number) {
            this.unique_reg_number = unique_reg_number;
        }

        public String getName_of_palkhimandal() {
            return name_of_palkhimandal;
        }

        public void setName_of_palkhimandal(String name_of_palkhimandal) {
            this.name_of_palkhimandal = name_of_palkhimandal;
        }

        public String getChairman_name() {
            return chairman_name;
        }

        public void setChairman_name(String chairman_name) {
            this.chairman_name = chairman_name;
        }

        public String getChairman_mobile() {
            return chairman_mobile;
        }

        public void setChairman_mobile(String chairman_mobile) {
            this.chairman_mobile = chairman_mobile;
        }

        public String getRegistration_date() {
            return registration_date;
        }

        public void setRegistration_date(String registration_date) {
            this.registration_date = registration_date;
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

        public String getMale_count() {
            return male_count;
        }

        public void setMale_count(String male_count) {
            this.male_count = male_count;
        }

        public String getFemale_count() {
            return female_count;
        }

        public void setFemale_count(String female_count) {
            this.female_count = female_count;
        }

        public String getHead_office_to_shirdi_distance() {
            return head_office_to_shirdi_distance;
        }

        public void setHead_office_to_shirdi_distance(String head_office_to_shirdi_distance) {
            this.head_office_to_shirdi_distance = head_office_to_shirdi_distance;
        }

        public String getHead_office_to_shirdi_days() {
            return head_office_to_shirdi_days;
        }

        public void setHead_office_to_shirdi_days(String head_office_to_shirdi_days) {
            this.head_office_to_shirdi_days = head_office_to_shirdi_days;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getStart_date_return() {
            return start_date_return;
        }

        public void setStart_date_return(String start_date_return) {
            this.start_date_return = start_date_return;
        }

        public String getEnd_date_return() {
            return end_date_return;
        }

        public void setEnd_date_return(String end_date_return) {
            this.end_date_return = end_date_return;
        }

        public String getStart_year_of_palakhi() {
            return start_year_of_palakhi;
        }

        public void setStart_year_of_palakhi(String start_year_of_palakhi) {
            this.start_year_of_palakhi = start_year_of_palakhi;
        }

        public String getDownload_receipt_url() {
            return download_receipt_url;
        }

        public void setDownload_receipt_url(String download_receipt_url) {
            this.download_receipt_url = download_receipt_url;
        }

        /**
         * Returns the stored leader object, so its setters change the data held by this entry.
         */
        public GroupLeaderDetailsBean getGroup_leader_details() {
            return group_leader_details;
        }

        public void setGroup_leader_details(GroupLeaderDetailsBean group_leader_details) {
            this.group_leader_details = group_leader_details;
        }

        /**
         * Returns the stored list, not a copy; adding or removing items changes this entry.
         */
        public List<MemberDetailsBean> getMember_details() {
            return member_details;
        }

        public void setMember_details(List<MemberDetailsBean> member_details) {
            this.member_details = member_details;
        }

        /**
         * Has the same four fields as MemberDetailsBean but is a separate type, so code handling
         * both must copy values field by field rather than cast one to the other.
         */
        public static class GroupLeaderDetailsBean implements Serializable {

            private String name;
            /**
             * Age is text; parse it, for example "35" to 35, before comparing or summing ages.
             */
            private String age;
            private String education;
            private String mobile_number;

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

            public String getMobile_number() {
                return mobile_number;
            }

            public void setMobile_number(String mobile_number) {
                this.mobile_number = mobile_number;
            }
        }

        /**
         * One group member; it must stay Serializable because DetailsBean serializes the member
         * list along with the entry.
         */
        public static class MemberDetailsBean implements Serializable {

            private String name;
            private String age;
            private String education;
            private String mobile_number;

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

            public String getMobile_number() {
                return mobile_number;
            }

            public void setMobile_number(String mobile_number) {
                this.mobile_number = mobile_number;
            }
        }
    }
}
