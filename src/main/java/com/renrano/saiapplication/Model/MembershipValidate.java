/*
 * Carries the outcome of a membership check as four strings: the membership id, a message, a
 * service type id and a flag. It implements Serializable, and nothing in it reads or interprets
 * the values.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class MembershipValidate implements Serializable {
    private String membershipId;
    private String message;
    private String serviceTypeId;
    /**
     * Kept as text rather than a boolean. This class places no rule on which values the flag may
     * hold.
     */
    private String validateFlag;

    public String getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(String membershipId) {
        this.membershipId = membershipId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getValidateFlag() {
        return validateFlag;
    }

    public void setValidateFlag(String validateFlag) {
        this.validateFlag = validateFlag;
    }
}
