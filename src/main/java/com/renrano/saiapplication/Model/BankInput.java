/*
 * Mutable holder for one payment attempt. It carries the cart and amount, the gateway's id, type,
 * request, response, status and reference, the merchant and scheme codes, and either a bank code
 * for net banking or card details. Each field has a plain getter and setter that store the value
 * exactly as passed, with no validation, trimming or formatting. Every text field starts as null
 * and the net-banking flag starts as false.
 */
package com.renrano.saiapplication.Model;

public class BankInput {

    private String cartId;
    /**
     * Kept as text, so no rounding or parsing happens here; the caller controls its format.
     */
    private String amount;
    private String pgId;
    private String pgType;
    private String pgReq;
    private String pgRes;
    private String pgStatus;
    private String pgReference;
    /**
     * A string with no time format imposed by this class.
     */
    private String inputUpdatedTime;
    private String responseFlag;
    private String mode;
    private String merchantCode;
    private String schemeCode;
    private String bankCode;
    /**
     * Card number, holder name, month, year and CVV are kept exactly as set and stay in the
     * instance until they are overwritten.
     */
    private String cardNumber;
    private String cardHolderName;
    /**
     * Month and year are separate strings with no range check, so a value such as "13" is stored
     * as given.
     */
    private String month;
    private String year;
    private String cvv;
    /**
     * False by default, and stays false until setNetBanking(true) is called.
     */
    private boolean netBanking;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPgId() {
        return pgId;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public String getPgType() {
        return pgType;
    }

    public void setPgType(String pgType) {
        this.pgType = pgType;
    }

    public String getPgReq() {
        return pgReq;
    }

    public void setPgReq(String pgReq) {
        this.pgReq = pgReq;
    }

    public String getPgRes() {
        return pgRes;
    }

    public void setPgRes(String pgRes) {
        this.pgRes = pgRes;
    }

    public String getPgStatus() {
        return pgStatus;
    }

    public void setPgStatus(String pgStatus) {
        this.pgStatus = pgStatus;
    }

    public String getPgReference() {
        return pgReference;
    }

    public void setPgReference(String pgReference) {
        this.pgReference = pgReference;
    }

    public String getInputUpdatedTime() {
        return inputUpdatedTime;
    }

    public void setInputUpdatedTime(String inputUpdatedTime) {
        this.inputUpdatedTime = inputUpdatedTime;
    }

    public String getResponseFlag() {
        return responseFlag;
    }

    public void setResponseFlag(String responseFlag) {
        this.responseFlag = responseFlag;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public boolean isNetBanking() {
        return netBanking;
    }

    public void setNetBanking(boolean netBanking) {
        this.netBanking = netBanking;
    }
}
