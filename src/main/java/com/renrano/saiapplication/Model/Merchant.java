/*
 * Holds one merchant's name plus a scheme code, merchant id and public key, each kept twice: once
 * for UAT and once for Prod. Every field starts as an empty string, so a getter returns "" rather
 * than null until its setter runs. Which of each pair is used is left to the caller.
 */
package com.renrano.saiapplication.Model;

public class Merchant {

    /**
     * The empty-string defaults mean an unset value is "" and not null. A check for null alone
     * will not detect a missing value.
     */
    private String name = "";
    private String schemeCodeUAT = "";
    private String schemeCodeProd = "";

    //MerchantID
    private String merchantIDUAT = "";
    /**
     * This Prod counterpart is independent of merchantIDUAT; setting one never changes the other.
     */
    private String merchantIDProd = "";

    //MerchantPublicKey
    private String merchantPublicKeyUAT = "";
    /**
     * The public key is stored as a plain string. No encoding or format is checked here.
     */
    private String merchantPublicKeyProd = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchemeCodeUAT() {
        return schemeCodeUAT;
    }

    public void setSchemeCodeUAT(String schemeCodeUAT) {
        this.schemeCodeUAT = schemeCodeUAT;
    }

    public String getSchemeCodeProd() {
        return schemeCodeProd;
    }

    public void setSchemeCodeProd(String schemeCodeProd) {
        this.schemeCodeProd = schemeCodeProd;
    }

    public String getMerchantIDUAT() {
        return merchantIDUAT;
    }

    public void setMerchantIDUAT(String merchantIDUAT) {
        this.merchantIDUAT = merchantIDUAT;
    }

    public String getMerchantIDProd() {
        return merchantIDProd;
    }

    public void setMerchantIDProd(String merchantIDProd) {
        this.merchantIDProd = merchantIDProd;
    }

    public String getMerchantPublicKeyUAT() {
        return merchantPublicKeyUAT;
    }

    public void setMerchantPublicKeyUAT(String merchantPublicKeyUAT) {
        this.merchantPublicKeyUAT = merchantPublicKeyUAT;
    }

    public String getMerchantPublicKeyProd() {
        return merchantPublicKeyProd;
    }

    public void setMerchantPublicKeyProd(String merchantPublicKeyProd) {
        this.merchantPublicKeyProd = merchantPublicKeyProd;
    }
}
