/*
 * Parses a cart validation reply into a ValidateItem made of five top-level flags plus up to six
 * optional lists, one for each booked service kind; book entries also carry a nested list of item
 * checks. An HTML body is reported through Constants.isSessionExpired instead of being parsed.
 * parse stores parseData's result from the is2str text and getData returns it, while an HTML page,
 * invalid JSON or a malformed element leaves null. Each list is attached only when its array is
 * present and non-empty, so callers must expect unset lists.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.AccomodationValidate;
import com.renrano.saiapplication.Model.BookItemValidate;
import com.renrano.saiapplication.Model.BookValidate;
import com.renrano.saiapplication.Model.DarshanValidate;
import com.renrano.saiapplication.Model.DonationValidate;
import com.renrano.saiapplication.Model.MembershipValidate;
import com.renrano.saiapplication.Model.PoojaValidate;
import com.renrano.saiapplication.Model.ValidateItem;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateItemshandler extends BaseHandler {
    /**
     * Holds the last parsed reply; it is overwritten, possibly with null, on each parse.
     */
    private ValidateItem validateItem;

    @Override
    public Object getData() {
        // getData hands back an Object, so callers cast it to ValidateItem and must handle null.
        if (validateItem != null) {
            return validateItem;
        }
        return null;
    }

    /**
     * Must run before getData for a given reply; the stream is turned into text by is2str before
     * parsing.
     */
    @Override
    public void parse(InputStream in) {
        validateItem = parseData(is2str(in));
    }

    private ValidateItem parseData(String data) {
        if (data != null && data.length() > 0) {
            // A body containing "<!DOCTYPE html>" anywhere sets the session flag and skips JSON
            // parsing, so null is returned.
            if (data.contains("<!DOCTYPE html>")) {
                Constants.isSessionExpired = true;
            } else {
                // The flag is cleared for any other body before parsing, so it stays false even
                // when the JSON turns out to be invalid.
                Constants.isSessionExpired = false;
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(data);

                    // The flags are kept as the raw strings from optString; an absent flag becomes
                    // "" and no value is checked or converted here.
                    ValidateItem validateItem1 = new ValidateItem();
                    validateItem1.setProceedToPay(jsonObject.optString("proceedToPay"));
                    validateItem1.setErrorMessage(jsonObject.optString("errorMessage"));
                    validateItem1.setCartInvalidFlag(jsonObject.optString("cartInvalidFlag"));
                    validateItem1.setDisablePayment(jsonObject.optString("disablePayment"));
                    validateItem1.setDisablePaymentInAmountMismatch(jsonObject.optString("disablePaymentInAmountMismatch"));

                    // "validateCartDetailsList" holds the darshan entries; an absent or empty
                    // array leaves setDarshanValidates uncalled.
                    JSONArray jsonArray1 = jsonObject.optJSONArray("validateCartDetailsList");
                    if (jsonArray1 != null && jsonArray1.length() > 0) {
                        // Each list is attached only after its loop completes, and any exception
                        // discards validateItem1 itself, so no partial result ever reaches a
                        // caller.
                        ArrayList<DarshanValidate> darshanValidates = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // optJSONObject returns null for a non-object element, so the next
                            // optString call throws and the catch drops the whole ValidateItem,
                            // not just this entry; the same holds for every loop below.
                            JSONObject jsonObject1 = jsonArray1.optJSONObject(i);
                            DarshanValidate darshanValidate = new DarshanValidate();
                            darshanValidate.setDarshanBookingId(jsonObject1.optString("darshanBookingId"));
                            darshanValidate.setDarshanTypeId(jsonObject1.optString("darshanTypeId"));
                            darshanValidate.setMessage(jsonObject1.optString("message"));
                            darshanValidate.setServiceTypeId(jsonObject1.optString("serviceTypeId"));
                            darshanValidate.setValidateFlag(jsonObject1.optString("validateFlag"));

                            darshanValidates.add(darshanValidate);

                        }
                        validateItem1.setDarshanValidates(darshanValidates);
                    }

                    // Accommodation entries come from "validateAccommodation" and keep the same
                    // five-field shape, with accommodation ids in place of darshan ids.
                    JSONArray jsonArray2 = jsonObject.optJSONArray("validateAccommodation");
                    if (jsonArray2 != null && jsonArray2.length() > 0) {
                        ArrayList<AccomodationValidate> accomodationValidates = new ArrayList<>();
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(i);
                            AccomodationValidate accomodationValidate = new AccomodationValidate();
                            accomodationValidate.setAccommodationBookingId(jsonObject2.optString("accommodationBookingId"));
                            accomodationValidate.setAccommodationTypeId(jsonObject2.optString("accommodationTypeId"));
                            accomodationValidate.setMessage(jsonObject2.optString("message"));
                            accomodationValidate.setServiceTypeId(jsonObject2.optString("serviceTypeId"));
                            accomodationValidate.setValidateFlag(jsonObject2.optString("validateFlag"));

                            accomodationValidates.add(accomodationValidate);
                        }
                        validateItem1.setAccomodationValidates(accomodationValidates);
                    }

                    // Donation entries are read using the darshanBookingId and darshanTypeId keys,
                    // so a donation body must use those key names to fill its ids.
                    JSONArray jsonArray3 = jsonObject.optJSONArray("validateDonation");
                    if (jsonArray3 != null && jsonArray3.length() > 0) {
                        ArrayList<DonationValidate> donationValidates = new ArrayList<>();
                        for (int i = 0; i < jsonArray3.length(); i++) {
                            JSONObject jsonObject3 = jsonArray3.optJSONObject(i);
                            DonationValidate donationValidate = new DonationValidate();
                            donationValidate.setDarshanBookingId(jsonObject3.optString("darshanBookingId"));
                            donationValidate.setDarshanTypeId(jsonObject3.optString("darshanTypeId"));
                            donationValidate.setMessage(jsonObject3.optString("message"));

                            donationValidate.setServiceTypeId(jsonObject3.optString("serviceTypeId"));
                            donationValidate.setValidateFlag(jsonObject3.optString("validateFlag"));

                            donationValidates.add(donationValidate);
                        }
                        validateItem1.setDonationValidates(donationValidates);
                    }

                    // Pooja entries from "validatePooja" follow the same pattern, with pooja ids.
                    JSONArray jsonArray4 = jsonObject.optJSONArray("validatePooja");
                    if (jsonArray4 != null && jsonArray4.length() > 0) {

                        ArrayList<PoojaValidate> poojaValidates = new ArrayList<>();
                        for (int i = 0; i < jsonArray4.length(); i++) {
                            JSONObject jsonObject4 = jsonArray4.optJSONObject(i);
                            PoojaValidate poojaValidate = new PoojaValidate();
                            poojaValidate.setPoojaBookingId(jsonObject4.optString("poojaBookingId"));
                            poojaValidate.setPoojaTypeId(jsonObject4.optString("poojaTypeId"));
                            poojaValidate.setMessage(jsonObject4.optString("message"));
                            poojaValidate.setServiceTypeId(jsonObject4.optString("serviceTypeId"));
                            poojaValidate.setValidateFlag(jsonObject4.optString("validateFlag"));

                            poojaValidates.add(poojaValidate);
                        }
                        validateItem1.setPoojaValidates(poojaValidates);
                    }

                    // Book entries from "validateBooks" have no type id of their own; their
                    // per-item detail sits in the nested "validateBooksItems" array.
                    JSONArray jsonArray5 = jsonObject.optJSONArray("validateBooks");
                    if (jsonArray5 != null && jsonArray5.length() > 0) {
                        ArrayList<BookValidate> bookValidates = new ArrayList<>();
                        for (int i = 0; i < jsonArray5.length(); i++) {
                            JSONObject jsonObject5 = jsonArray5.optJSONObject(i);
                            BookValidate bookValidate = new BookValidate();
                            bookValidate.setPublicationBookingId(jsonObject5.optString("publicationBookingId"));
                            bookValidate.setMessage(jsonObject5.optString("message"));
                            bookValidate.setValidateFlag(jsonObject5.optString("validateFlag"));
                            bookValidate.setServiceTypeId(jsonObject5.optString("serviceTypeId"));

                            // The nested array is handled like the top-level ones: only a present,
                            // non-empty array sets the item list, so a book with
                            // "validateBooksItems": [] keeps no list.
                            JSONArray bookItemsArray = jsonObject5.optJSONArray("validateBooksItems");
                            if (bookItemsArray != null && bookItemsArray.length() > 0) {
                                ArrayList<BookItemValidate> bookItemValidates = new ArrayList<>();
                                for (int j = 0; j < bookItemsArray.length(); j++) {
                                    JSONObject itemJsonObject = bookItemsArray.optJSONObject(j);
                                    BookItemValidate bookItemValidate = new BookItemValidate();
                                    bookItemValidate.setPublicationBookingDtlsId(itemJsonObject.optString("publicationBookingDtlsId"));
                                    bookItemValidate.setPublicationTypeId(itemJsonObject.optString("publicationTypeId"));
                                    bookItemValidate.setMessage(itemJsonObject.optString("message"));
                                    bookItemValidate.setPublicationSubTypeId(itemJsonObject.optString("publicationSubTypeId"));
                                    bookItemValidate.setServiceTypeId(itemJsonObject.optString("serviceTypeId"));
                                    // Items carry their flag under "validateItemFlag", not
                                    // "validateFlag" as the book and other entries do.
                                    bookItemValidate.setValidateItemFlag(itemJsonObject.optString("validateItemFlag"));
                                    bookItemValidates.add(bookItemValidate);
                                }
                                bookValidate.setBookItemValidates(bookItemValidates);
                            }
                            // The book is added whether or not it had items, so a reply with two
                            // books, one with three items and one with none, yields two
                            // BookValidate objects, the first holding three BookItemValidate
                            // entries.
                            bookValidates.add(bookValidate);
                        }
                        validateItem1.setBookValidates(bookValidates);
                    }

                    // Membership renewals come from "validateRenew" and carry a membershipId with
                    // no type id.
                    JSONArray jsonArray6 = jsonObject.optJSONArray("validateRenew");
                    if (jsonArray6 != null && jsonArray6.length() > 0) {
                        ArrayList<MembershipValidate> membershipValidates = new ArrayList<>();
                        for (int i = 0; i < jsonArray6.length(); i++) {
                            JSONObject jsonArray6JSONObject = jsonArray6.optJSONObject(i);
                            MembershipValidate membershipValidate = new MembershipValidate();
                            membershipValidate.setMembershipId(jsonArray6JSONObject.optString("membershipId"));
                            membershipValidate.setMessage(jsonArray6JSONObject.optString("message"));
                            membershipValidate.setServiceTypeId(jsonArray6JSONObject.optString("serviceTypeId"));
                            membershipValidate.setValidateFlag(jsonArray6JSONObject.optString("validateFlag"));
                            membershipValidates.add(membershipValidate);
                        }
                        validateItem1.setMembershipValidates(membershipValidates);
                    }
                    // Returned even when every array was absent, leaving only the five flags set.
                    return validateItem1;
                } catch (Exception e) {
                    // Log.e records only the exception message; the method then falls through to
                    // return null.
                    Log.e("error", e.getMessage());
                }
            }
        }
        return null;
    }
}
