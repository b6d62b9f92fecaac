/*
 * Pairs a publication subcategory id with a count. Both are strings that start empty, so the
 * getters return "" until they are set.
 */
package com.renrano.saiapplication.Model;

public class PublicationAvailed {
    private String subCategoryId = "";
    /**
     * The count is kept as text, so a caller must parse it before doing arithmetic.
     */
    private String count = "";

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
