/*
 * Holds a recruitment listing: total_rows as text plus a list of notices, each with a title, a
 * notification number, a last registration date and a PDF link, all plain strings with no parsing
 * or checks.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class RecuitmentsResponse {

    /**
     * A count as text, separate from data.size().
     */
    private String total_rows;
    private List<DataBean> data;

    public String getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String notificationNumber;
        /**
         * Stored as received text; deciding whether the deadline has passed needs parsing in a
         * known format first.
         */
        private String lastDateOfRegistration;
        private String recruitment_PDF;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNotificationNumber() {
            return notificationNumber;
        }

        public void setNotificationNumber(String notificationNumber) {
            this.notificationNumber = notificationNumber;
        }

        public String getLastDateOfRegistration() {
            return lastDateOfRegistration;
        }

        public void setLastDateOfRegistration(String lastDateOfRegistration) {
            this.lastDateOfRegistration = lastDateOfRegistration;
        }

        public String getRecruitment_PDF() {
            return recruitment_PDF;
        }

        public void setRecruitment_PDF(String recruitment_PDF) {
            this.recruitment_PDF = recruitment_PDF;
        }
    }
}
