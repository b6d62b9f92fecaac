/*
 * Bundles a request id, a user id and two paging values for one list request, keeping page_number
 * and no_of_records as strings, so nothing here parses them or checks that they are numeric or
 * positive; a caller passing "0" or "abc" gets it stored as is.
 */
package com.renrano.saiapplication.APIRequest;

public class MedicalAidListRequest {

    private String RequestId;
    private String UserId;
    private String page_number;
    private String no_of_records;

    /**
     * Arguments are stored in the order given with no defaults, so leaving out paging means
     * passing null explicitly.
     */
    public MedicalAidListRequest(String requestId, String userId, String page_number, String no_of_records) {
        RequestId = requestId;
        UserId = userId;
        this.page_number = page_number;
        this.no_of_records = no_of_records;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getPage_number() {
        return page_number;
    }

    public void setPage_number(String page_number) {
        this.page_number = page_number;
    }

    public String getNo_of_records() {
        return no_of_records;
    }

    public void setNo_of_records(String no_of_records) {
        this.no_of_records = no_of_records;
    }
}
