/*
 * Plain holder for a bank's display name and two codes, one of them named for UAT. The setters
 * store each value as given, without checks or defaults.
 */
package com.renrano.saiapplication.Model;

public class Bank {

    private String code;
    private String codeUAT;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeUAT() {
        return codeUAT;
    }

    public void setCodeUAT(String codeUAT) {
        this.codeUAT = codeUAT;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
