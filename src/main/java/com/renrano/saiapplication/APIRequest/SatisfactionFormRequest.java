/*
 * Wraps the satisfaction-form answers in the RequestId, UserId and parameters envelope. Under
 * Gson's default mapping the keys are the field names exactly as spelled.
 */
package com.renrano.saiapplication.APIRequest;

/**
 * Body of devotee_satisfaction_form: the answers of SatisfactionFormFragment in
 * {@link SatisfactiionFormParameter}.
 */
public class SatisfactionFormRequest {

    private String RequestId;
    private String UserId;
    private SatisfactiionFormParameter parameters;

    /**
     * Stores the three values without checks, so a null parameters object is kept as is.
     */
    public SatisfactionFormRequest(String RequestId, String UserId, SatisfactiionFormParameter parameters) {
        this.RequestId = RequestId;
        this.UserId = UserId;
        this.parameters = parameters;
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

    public SatisfactiionFormParameter getParameters() {
        return parameters;
    }

    public void setParameters(SatisfactiionFormParameter parameters) {
        this.parameters = parameters;
    }
}
