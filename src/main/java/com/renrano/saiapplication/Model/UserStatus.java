/*
 * Carries a user's login and account state as strings plus two lists, each field behind a plain
 * getter and setter with no checks. Login outcome, verification results, session timing, account
 * flags and permissions sit side by side, and nothing here derives one from another or keeps them
 * consistent. Because the class is Serializable, every non-transient field, the password and token
 * included, goes into a serialized copy.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so changing the field set alters the computed one and older
 * serialized copies fail to read back.
 */
public class UserStatus implements Serializable {

    private String userId;
    /**
     * userName and username are two distinct fields differing only in case; each has its own
     * getter and setter, so filling one leaves the other null.
     */
    private String userName;
    private String username;
    /**
     * Plain non-transient string, stored exactly as the setter received it.
     */
    private String password;
    private String mobileNumber;
    private String userRole;
    private String accountStatus;
    private String dipStatus;
    private String darshanDipStatus;
    /**
     * An outcome kept as text, not a boolean; compare with equals, since == on strings tests
     * identity.
     */
    private String loginSuccess;
    private String globalPropertyValue;
    /**
     * Token string stored as given; nothing here checks its shape or expiry.
     */
    private String ssstAuthToken;
    private String errMsg;
    private String watchListFlag;
    /**
     * Failure and verification results for SMS and email each have their own field; none is
     * computed from another.
     */
    private String emailVerfyFailed;
    private String smsVerfyFailed;
    private String smsVerification;
    private String emailVerification;
    private String userStatus;
    private String registrationEmailLink;
    /**
     * Free text; no fixed set of OTP kinds is enforced.
     */
    private String otpType;
    private String isEmail;
    private String userInformation;
    private String userVerified;
    private String passwordVerified;
    /**
     * sessionOut and logout are separate strings; setting one leaves the other unchanged.
     */
    private String sessionOut;
    private String logout;
    private String isSmsVerified;
    private String isEmailVerified;
    private String lastLoginDate;
    /**
     * Start time and timeout are text, so working out an expiry needs both parsed; none of that
     * happens here.
     */
    private String sessionStartTime;
    private String timeOutPeriod;
    private String isDonor;
    /**
     * Name kept as spelled; its accessors are getUserAvtive and setUserAvtive.
     */
    private String userAvtive;
    /**
     * These four account flags are strings, not booleans, so null, empty and any text are all
     * possible.
     */
    private String accountNonExpired;
    private String credentialsNonExpired;
    private String accountNonLocked;
    private String enabled;
    /**
     * Both lists are null until set, and their getters return the stored list itself, not a copy.
     */
    private ArrayList<String> permissionList;
    /**
     * Serializing needs each Authorities element to be Serializable as well, else
     * NotSerializableException is thrown.
     */
    private ArrayList<Authorities> authorities;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Writes userName only; username keeps its value.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Writes username only; userName keeps its value.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Overwrites the stored password with no hashing or checks.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getDipStatus() {
        return dipStatus;
    }

    public void setDipStatus(String dipStatus) {
        this.dipStatus = dipStatus;
    }

    public String getDarshanDipStatus() {
        return darshanDipStatus;
    }

    public void setDarshanDipStatus(String darshanDipStatus) {
        this.darshanDipStatus = darshanDipStatus;
    }

    public String getLoginSuccess() {
        return loginSuccess;
    }

    /**
     * Stores the raw text; callers decide what counts as success.
     */
    public void setLoginSuccess(String loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public String getGlobalPropertyValue() {
        return globalPropertyValue;
    }

    public void setGlobalPropertyValue(String globalPropertyValue) {
        this.globalPropertyValue = globalPropertyValue;
    }

    public String getSsstAuthToken() {
        return ssstAuthToken;
    }

    /**
     * Replaces any earlier token; the old one is not kept.
     */
    public void setSsstAuthToken(String ssstAuthToken) {
        this.ssstAuthToken = ssstAuthToken;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getWatchListFlag() {
        return watchListFlag;
    }

    public void setWatchListFlag(String watchListFlag) {
        this.watchListFlag = watchListFlag;
    }

    public String getEmailVerfyFailed() {
        return emailVerfyFailed;
    }

    public void setEmailVerfyFailed(String emailVerfyFailed) {
        this.emailVerfyFailed = emailVerfyFailed;
    }

    public String getSmsVerfyFailed() {
        return smsVerfyFailed;
    }

    public void setSmsVerfyFailed(String smsVerfyFailed) {
        this.smsVerfyFailed = smsVerfyFailed;
    }

    public String getSmsVerification() {
        return smsVerification;
    }

    public void setSmsVerification(String smsVerification) {
        this.smsVerification = smsVerification;
    }

    public String getEmailVerification() {
        return emailVerification;
    }

    public void setEmailVerification(String emailVerification) {
        this.emailVerification = emailVerification;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        // A status string separate from accountStatus; the two are never synced here.
        this.userStatus = userStatus;
    }

    public String getRegistrationEmailLink() {
        return registrationEmailLink;
    }

    public void setRegistrationEmailLink(String registrationEmailLink) {
        this.registrationEmailLink = registrationEmailLink;
    }

    public String getOtpType() {
        return otpType;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    public String getIsEmail() {
        return isEmail;
    }

    public void setIsEmail(String isEmail) {
        this.isEmail = isEmail;
    }

    public String getUserInformation() {
        return userInformation;
    }

    public void setUserInformation(String userInformation) {
        this.userInformation = userInformation;
    }

    public String getUserVerified() {
        return userVerified;
    }

    public void setUserVerified(String userVerified) {
        // userVerified, passwordVerified and the isSmsVerified and isEmailVerified pair are set
        // independently.
        this.userVerified = userVerified;
    }

    public String getPasswordVerified() {
        return passwordVerified;
    }

    public void setPasswordVerified(String passwordVerified) {
        this.passwordVerified = passwordVerified;
    }

    public String getSessionOut() {
        return sessionOut;
    }

    public void setSessionOut(String sessionOut) {
        this.sessionOut = sessionOut;
    }

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public String getIsSmsVerified() {
        return isSmsVerified;
    }

    public void setIsSmsVerified(String isSmsVerified) {
        // Independent of smsVerification and smsVerfyFailed.
        this.isSmsVerified = isSmsVerified;
    }

    public String getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(String isEmailVerified) {
        // Independent of emailVerification and emailVerfyFailed.
        this.isEmailVerified = isEmailVerified;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getSessionStartTime() {
        return sessionStartTime;
    }

    public void setSessionStartTime(String sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public String getTimeOutPeriod() {
        return timeOutPeriod;
    }

    public void setTimeOutPeriod(String timeOutPeriod) {
        // Stored as text; a value like 30 is not tied to any unit here.
        this.timeOutPeriod = timeOutPeriod;
    }

    public String getIsDonor() {
        return isDonor;
    }

    public void setIsDonor(String isDonor) {
        this.isDonor = isDonor;
    }

    public String getUserAvtive() {
        return userAvtive;
    }

    public void setUserAvtive(String userAvtive) {
        this.userAvtive = userAvtive;
    }

    public String getAccountNonExpired() {
        return accountNonExpired;
    }

    public void setAccountNonExpired(String accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
    }

    public String getCredentialsNonExpired() {
        return credentialsNonExpired;
    }

    public void setCredentialsNonExpired(String credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
    }

    public String getAccountNonLocked() {
        return accountNonLocked;
    }

    public void setAccountNonLocked(String accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        // Like the other account flags, stores the string as given.
        this.enabled = enabled;
    }

    public ArrayList<String> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(ArrayList<String> permissionList) {
        // Keeps a reference to the passed list, so later edits to that list show up here.
        this.permissionList = permissionList;
    }

    public ArrayList<Authorities> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(ArrayList<Authorities> authorities) {
        // Follows the same reference rule as permissionList; a null list is accepted.
        this.authorities = authorities;
    }
}
