/*
 * Builds one MembershipReceipt from a JSON object: top-level transaction and user fields, plus an
 * optional "itemsList" object with a barcode and two arrays of the same record shape,
 * "LifeMembership" and "SaileelaMembership", each mapped to MembershipTrans. parseData first
 * checks whether the body is an HTML page rather than JSON and records the outcome in the shared
 * Constants.isSessionExpired flag, which other code can read after parse returns. getData returns
 * the receipt stored by the last parse, or null when that parse got empty text, an HTML page or
 * malformed JSON.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.MembershipReceipt;
import com.renrano.saiapplication.Model.MembershipTrans;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembershipReceipthandler extends BaseHandler {

    /**
     * Replaced on every parse call; it stays null until a parse succeeds.
     */
    private MembershipReceipt membershipReceipt;

    @Override
    public Object getData() {
        if(membershipReceipt != null){
            return membershipReceipt;
        }else {
            return null;
        }
    }

    @Override
    public void parse(InputStream is) {
        membershipReceipt = parseData(is2str(is));

    }

    private MembershipReceipt parseData(String jsonString) {
        // Null or empty text returns null and leaves Constants.isSessionExpired at whatever value
        // it held before.
        if (jsonString != null && jsonString.length() > 0) {
            // A body containing the HTML doctype marker is treated as an expired session instead
            // of data, so no JSON parsing is tried and null is returned.
            if(!jsonString.contains("<!DOCTYPE html>")) {
                // The flag is cleared before parsing, so it reads false even when the JSON that
                // follows is malformed and the method ends up returning null.
                Constants.isSessionExpired = false;
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    MembershipReceipt membershipReceipt = new MembershipReceipt();

                    // optString yields an empty string for a missing key, so every top-level field
                    // is set, possibly to "".
                    membershipReceipt.setTransactionId(jsonObject.optString("transactionId"));
                    membershipReceipt.setTransactionDateTime(jsonObject.optString("transactionDateTime"));
                    membershipReceipt.setTotalAmount(jsonObject.optString("totalAmount"));
                    membershipReceipt.setInternetCharges(jsonObject.optString("internetCharges"));
                    membershipReceipt.setUserEmailId(jsonObject.optString("userEmailId"));
                    membershipReceipt.setUserName(jsonObject.optString("userName"));
                    membershipReceipt.setMobileNo(jsonObject.optString("mobileNo"));
                    membershipReceipt.setImage(jsonObject.optString("image"));

                    // optJSONObject gives null when "itemsList" is absent or not an object; the
                    // receipt is then returned with only its top-level fields, no barcode and
                    // neither list.
                    JSONObject itemsList = jsonObject.optJSONObject("itemsList");

                    if (itemsList != null) {

                        // The barcode is read from inside "itemsList", not from the top level like
                        // the other receipt fields.
                        membershipReceipt.setBarcode(itemsList.optString("barcode"));

                        JSONArray jArray = itemsList.optJSONArray("LifeMembership");
                        // A missing or empty array leaves the life membership list unset on the
                        // receipt instead of setting an empty list.
                        if (jArray != null && jArray.length() > 0) {
                            ArrayList<MembershipTrans> lifeMemberships = new ArrayList<MembershipTrans>();
                            for (int i = 0; i < jArray.length(); i++) {
                                // optJSONObject returns null for an element that is not an object;
                                // calling optString on it then throws, and the catch below
                                // discards the whole receipt.
                                JSONObject obj = jArray.optJSONObject(i);
                                // Each JSON key is copied to the setter of the same name, spelling
                                // included (for example "giftTOFrriend" and "magzineId"), so the
                                // keys must match the response exactly.
                                MembershipTrans membershipTrans = new MembershipTrans();

                                membershipTrans.setCartId(obj.optString("cartId"));
                                membershipTrans.setMsBookingId(obj.optString("msBookingId"));
                                membershipTrans.setTransactionDate(obj.optString("transactionDate"));
                                membershipTrans.setMsTypeName(obj.optString("msTypeName"));
                                membershipTrans.setMsSubTypename(obj.optString("msSubTypename"));
                                membershipTrans.setStartDate(obj.optString("startDate"));
                                membershipTrans.setEndDate(obj.optString("endDate"));
                                // optInt turns the amount into an int before storing it as text:
                                // 250 or "250" gives "250", 250.75 gives "250", and a missing or
                                // non-numeric value gives "0".
                                membershipTrans.setTotalAmount(String.valueOf(obj.optInt("totalAmount")));
                                membershipTrans.setBookingStatus(obj.optString("bookingStatus"));
                                membershipTrans.setValidityLifeYears(obj.optString("validityLifeYears"));
                                membershipTrans.setLanguage(obj.optString("language"));
                                membershipTrans.setMagazineName(obj.optString("magazineName"));
                                membershipTrans.setMessage(obj.optString("message"));
                                membershipTrans.setUserId(obj.optString("userId"));
                                membershipTrans.setRenewalFlag(obj.optString("renewalFlag"));
                                membershipTrans.setAddressLine1(obj.optString("addressLine1"));
                                membershipTrans.setAddressLine2(obj.optString("addressLine2"));
                                membershipTrans.setCity(obj.optString("city"));
                                membershipTrans.setState(obj.optString("state"));
                                membershipTrans.setStateId(obj.optString("stateId"));
                                membershipTrans.setCountryId(obj.optString("countryId"));
                                membershipTrans.setCountryCode(obj.optString("countryCode"));
                                membershipTrans.setCountry(obj.optString("country"));
                                membershipTrans.setZipcode(obj.optString("zipcode"));
                                membershipTrans.setDob(obj.optString("dob"));
                                membershipTrans.setGender(obj.optString("gender"));
                                membershipTrans.setIdProofType(obj.optString("idProofType"));
                                membershipTrans.setIdProofNo(obj.optString("idProofNo"));
                                membershipTrans.setServiceTypeId(obj.optString("serviceTypeId"));
                                membershipTrans.setBookingSelfOther(obj.optString("bookingSelfOther"));
                                membershipTrans.setUserImage(obj.optString("userImage"));
                                membershipTrans.setFirstName(obj.optString("firstName"));
                                membershipTrans.setLastName(obj.optString("lastName"));
                                membershipTrans.setMobileNo(obj.optString("mobileNo"));
                                membershipTrans.setGiftTOFrriend(obj.optString("giftTOFrriend"));
                                membershipTrans.setMembershipSubtypeId(obj.optString("membershipSubtypeId"));
                                membershipTrans.setMembershipTypeId(obj.optString("membershipTypeId"));
                                membershipTrans.setMagzineId(obj.optString("magzineId"));
                                membershipTrans.setEmailId(obj.optString("emailId"));
                                membershipTrans.setMsName(obj.optString("msName"));
                                membershipTrans.setDeactivateFlag(obj.optString("deactivateFlag"));
                                membershipTrans.setReceiptName(obj.optString("receiptName"));
                                membershipTrans.setReceiptStatus(obj.optString("receiptStatus"));
                                membershipTrans.setOldMembershipNumber(obj.optString("oldMembershipNumber"));

                                lifeMemberships.add(membershipTrans);
                            }

                            membershipReceipt.setLifeMemberships(lifeMemberships);
                        }

                        // This array is read even when the "LifeMembership" array was missing or
                        // empty, so a receipt can carry either list, both or neither.
                        jArray = itemsList.optJSONArray("SaileelaMembership");
                        if (jArray != null && jArray.length() > 0) {

                            ArrayList<MembershipTrans> saileelaMemberships = new ArrayList<MembershipTrans>();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject obj = jArray.optJSONObject(i);

                                // Uses the same field-by-field mapping as the life membership loop
                                // above; a change to one loop has to be copied to the other to
                                // keep both lists alike.
                                MembershipTrans membershipTrans = new MembershipTrans();
                                membershipTrans.setCartId(obj.optString("cartId"));
                                membershipTrans.setMsBookingId(obj.optString("msBookingId"));
                                membershipTrans.setTransactionDate(obj.optString("transactionDate"));
                                membershipTrans.setMsTypeName(obj.optString("msTypeName"));
                                membershipTrans.setMsSubTypename(obj.optString("msSubTypename"));
                                membershipTrans.setStartDate(obj.optString("startDate"));
                                membershipTrans.setEndDate(obj.optString("endDate"));
                                // Same optInt truncation as above, so an amount of 99.9 is stored
                                // as "99".
                                membershipTrans.setTotalAmount(String.valueOf(obj.optInt("totalAmount")));
                                membershipTrans.setBookingStatus(obj.optString("bookingStatus"));
                                membershipTrans.setValidityLifeYears(obj.optString("validityLifeYears"));
                                membershipTrans.setLanguage(obj.optString("language"));
                                membershipTrans.setMagazineName(obj.optString("magazineName"));
                                membershipTrans.setMessage(obj.optString("message"));
                                membershipTrans.setUserId(obj.optString("userId"));
                                membershipTrans.setRenewalFlag(obj.optString("renewalFlag"));
                                membershipTrans.setAddressLine1(obj.optString("addressLine1"));
                                membershipTrans.setAddressLine2(obj.optString("addressLine2"));
                                membershipTrans.setCity(obj.optString("city"));
                                membershipTrans.setState(obj.optString("state"));
                                membershipTrans.setStateId(obj.optString("stateId"));
                                membershipTrans.setCountryId(obj.optString("countryId"));
                                membershipTrans.setCountryCode(obj.optString("countryCode"));
                                membershipTrans.setCountry(obj.optString("country"));
                                membershipTrans.setZipcode(obj.optString("zipcode"));
                                membershipTrans.setDob(obj.optString("dob"));
                                membershipTrans.setGender(obj.optString("gender"));
                                membershipTrans.setIdProofType(obj.optString("idProofType"));
                                membershipTrans.setIdProofNo(obj.optString("idProofNo"));
                                membershipTrans.setServiceTypeId(obj.optString("serviceTypeId"));
                                membershipTrans.setBookingSelfOther(obj.optString("bookingSelfOther"));
                                membershipTrans.setUserImage(obj.optString("userImage"));
                                membershipTrans.setFirstName(obj.optString("firstName"));
                                membershipTrans.setLastName(obj.optString("lastName"));
                                membershipTrans.setMobileNo(obj.optString("mobileNo"));
                                membershipTrans.setGiftTOFrriend(obj.optString("giftTOFrriend"));
                                membershipTrans.setMembershipSubtypeId(obj.optString("membershipSubtypeId"));
                                membershipTrans.setMembershipTypeId(obj.optString("membershipTypeId"));
                                membershipTrans.setMagzineId(obj.optString("magzineId"));
                                membershipTrans.setEmailId(obj.optString("emailId"));
                                membershipTrans.setMsName(obj.optString("msName"));
                                membershipTrans.setDeactivateFlag(obj.optString("deactivateFlag"));
                                membershipTrans.setReceiptName(obj.optString("receiptName"));
                                membershipTrans.setReceiptStatus(obj.optString("receiptStatus"));
                                membershipTrans.setOldMembershipNumber(obj.optString("oldMembershipNumber"));

                                saileelaMemberships.add(membershipTrans);
                            }
                            membershipReceipt.setSaileelaMemberships(saileelaMemberships);
                        }
                    }

                    // Returned whether or not "itemsList" was present, so callers have to check
                    // each list for null.
                    return membershipReceipt;

                } catch (Exception e) {
                    // Failing JSON is only logged; control falls through to return null while the
                    // flag stays false from the earlier step.
                    Log.e("error", e.getMessage());
                }
            }else{
                // Set only on this branch, so callers can tell an expired session from a parse
                // error after parse returns null.
                Constants.isSessionExpired = true;
            }
        }

        return null;
    }
}
