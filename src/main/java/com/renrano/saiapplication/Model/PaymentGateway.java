/*
 * Pairs a gateway id with a gateway name, both null until their setters run.
 */
package com.renrano.saiapplication.Model;

public class PaymentGateway {

    private String pgId;
    private String pgName;

    public String getPgId() {
        return pgId;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public String getPgName() {
        return pgName;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }
}
