/*
 * Carries the booking id, cart id, status and error message of one response, each as a string with
 * a plain getter and setter; the class is not Serializable, so it cannot be written with Java
 * serialization or passed as a Serializable extra.
 */
package com.renrano.saiapplication.Model;

public class DarshanAddWishRes {

    private String darshanBookingId;
    private String cartId;
    private String status;
    private String errorMsg;

    public String getDarshanBookingId() {
        return darshanBookingId;
    }

    public void setDarshanBookingId(String darshanBookingId) {
        this.darshanBookingId = darshanBookingId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
