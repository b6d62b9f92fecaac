/*
 * Forms a clause tree: each node has title and description strings plus a list of child nodes of
 * the same type, nesting to any depth.
 */
package com.renrano.saiapplication.Model;

import java.util.ArrayList;

/**
 * One clause of assets/terms_conditions.txt: a title, an HTML description and its sub-clauses.
 */
public class TermsCondition {

    private String title;
    private String desc;
    /**
     * Null for a leaf unless set, so recursive walks must stop on null or empty.
     */
    private ArrayList<TermsCondition> subTerms;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<TermsCondition> getSubTerms() {
        return subTerms;
    }

    public void setSubTerms(ArrayList<TermsCondition> subTerms) {
        this.subTerms = subTerms;
    }
}
