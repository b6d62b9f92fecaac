/*
 * Reads a JSON object whose "membershipTransactionsList" array holds transaction records and turns
 * each one into a MembershipTrans, giving a list that getData hands back after parse. Like the
 * receipt handler, it first checks whether the body is an HTML page and records that in the shared
 * Constants.isSessionExpired flag. The result is null for empty text, an HTML page, malformed
 * JSON, or a missing or empty transaction array, and getData also reports an empty list as null.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.MembershipTrans;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembershipTranshandler extends BaseHandler{
    /**
     * List from the last parse; null when that parse found no transactions.
     */
    private ArrayList<MembershipTrans> membershipTrans;

    @Override
    public Object getData() {
        // The empty-list check means callers get null both for no data and for an empty list,
        // never an empty collection.
        if(membershipTrans!= null && membershipTrans.size() > 0){
            return membershipTrans;
        }else {
            return null;
        }

    }

    @Override
    public void parse(InputStream is) {
        membershipTrans = parseData(is2str(is));

    }

    private ArrayList<MembershipTrans> parseData(String jsonString) {
        // Null or empty text skips the session check, so the flag keeps its earlier value.
        if (jsonString != null && jsonString.length() > 0) {
            // An HTML page in place of JSON marks the session as expired; nothing is parsed and
            // null is returned.
            if (jsonString.contains("<!DOCTYPE html>")){
                Constants.isSessionExpired =true;
            }else {
                // Cleared before parsing, so a body that is not HTML but is malformed still leaves
                // the flag false.
                Constants.isSessionExpired =false;
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    JSONArray jArray = jsonObject.optJSONArray("membershipTransactionsList");
                    // A missing or empty array skips the loop and reaches the final return null,
                    // the same outcome as a parse error.
                    if (jArray != null && jArray.length() > 0) {
                        ArrayList<MembershipTrans> membershipTrans = new ArrayList<MembershipTrans>();
                        for (int i = 0; i < jArray.length(); i++) {
                            // optJSONObject yields null for an element that is not an object; the
                            // next optString call then throws, and the whole list is dropped in
                            // the catch.
                            JSONObject obj = jArray.optJSONObject(i);
                            MembershipTrans transaction = new MembershipTrans();
                            // Keys map to setters of the same name, unusual spellings such as
                            // "giftTOFrriend" and "magzineId" included.
                            transaction.setCartId(obj.optString("cartId"));
                            transaction.setMsBookingId(obj.optString("msBookingId"));
                            transaction.setTransactionDate(obj.optString("transactionDate"));
                            transaction.setMsTypeName(obj.optString("msTypeName"));
                            transaction.setMsSubTypename(obj.optString("msSubTypename"));
                            transaction.setStartDate(obj.optString("startDate"));
                            transaction.setEndDate(obj.optString("endDate"));
                            // optInt converts the amount before it is stored as text: 500 or "500"
                            // gives "500", 500.5 gives "500", and a missing or non-numeric value
                            // gives "0".
                            transaction.setTotalAmount(String.valueOf(obj.optInt("totalAmount")));
                            transaction.setBookingStatus(obj.optString("bookingStatus"));
                            transaction.setValidityLifeYears(obj.optString("validityLifeYears"));
                            transaction.setLanguage(obj.optString("language"));
                            transaction.setMagazineName(obj.optString("magazineName"));
                            transaction.setMessage(obj.optString("message"));
                            transaction.setUserId(obj.optString("userId"));
                            transaction.setRenewalFlag(obj.optString("renewalFlag"));
                            transaction.setAddressLine1(obj.optString("addressLine1"));
                            transaction.setAddressLine2(obj.optString("addressLine2"));
                            transaction.setCity(obj.optString("city"));
                            transaction.setState(obj.optString("state"));
                            transaction.setStateId(obj.optString("stateId"));
                            transaction.setCountryId(obj.optString("countryId"));
                            transaction.setCountryCode(obj.optString("countryCode"));
                            transaction.setCountry(obj.optString("country"));
                            transaction.setZipcode(obj.optString("zipcode"));
                            transaction.setDob(obj.optString("dob"));
                            transaction.setGender(obj.optString("gender"));
                            transaction.setIdProofType(obj.optString("idProofType"));
                            transaction.setIdProofNo(obj.optString("idProofNo"));
                            transaction.setServiceTypeId(obj.optString("serviceTypeId"));
                            transaction.setBookingSelfOther(obj.optString("bookingSelfOther"));
                            transaction.setUserImage(obj.optString("userImage"));
                            transaction.setFirstName(obj.optString("firstName"));
                            transaction.setLastName(obj.optString("lastName"));
                            transaction.setMobileNo(obj.optString("mobileNo"));
                            transaction.setGiftTOFrriend(obj.optString("giftTOFrriend"));
                            transaction.setMembershipSubtypeId(obj.optString("membershipSubtypeId"));
                            transaction.setMembershipTypeId(obj.optString("membershipTypeId"));
                            transaction.setMagzineId(obj.optString("magzineId"));
                            transaction.setEmailId(obj.optString("emailId"));
                            transaction.setMsName(obj.optString("msName"));
                            transaction.setDeactivateFlag(obj.optString("deactivateFlag"));
                            transaction.setReceiptName(obj.optString("receiptName"));


                            membershipTrans.add(transaction);
                        }

                        return membershipTrans;
                    }

                } catch (Exception e) {
                    // Any exception drops the partly filled list; control reaches return null.
                    Log.e("error", e.getMessage());
                }
            }
        }

        return null;
    }
}
