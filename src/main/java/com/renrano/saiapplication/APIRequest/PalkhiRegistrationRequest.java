/*
 * Wraps a palkhi registration in the RequestId, UserId and parameters envelope, with a Parameters
 * object as the payload.
 */
package com.renrano.saiapplication.APIRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of palkhi_reg (ApiInterface.getMemberList).
 */
public class PalkhiRegistrationRequest {

    @SerializedName("RequestId")
    @Expose
    private String requestId;

    @SerializedName("UserId")
    @Expose
    private String userId;

    @SerializedName("parameters")
    @Expose
    private Parameters parameters;

    public PalkhiRegistrationRequest(String requestId, String userId, Parameters parameters) {
        this.requestId = requestId;
        this.userId = userId;
        this.parameters = parameters;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }
}
