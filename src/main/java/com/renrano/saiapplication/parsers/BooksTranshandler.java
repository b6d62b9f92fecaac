/*
 * Parses the book-purchase history response into a list of BooksTrans, each with its BookDetails
 * items. parse reads the stream through is2str. parseData records whether the session has expired
 * in the shared Constants.isSessionExpired flag and builds the list, and getData returns that list
 * or null when nothing was read. After parse, callers can check the flag to tell an expired
 * session from an empty history, since both leave getData returning null.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.BookDetails;
import com.renrano.saiapplication.Model.BooksTrans;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BooksTranshandler extends BaseHandler {

    private ArrayList<BooksTrans> booksTrans;

    @Override
    public Object getData() {
        // Both a null list and an empty list are reported as null.
        if (booksTrans != null && booksTrans.size() > 0)
            return booksTrans;
        else
            return null;
    }

    @Override
    public void parse(InputStream is) {
        booksTrans = parseData(is2str(is));
    }

    private ArrayList<BooksTrans> parseData(String response) {
        if (response != null && response.length() > 0) {
            // An HTML page in place of JSON is taken as a sign of an expired session: the flag is
            // set and null is returned without any parsing.
            if (response.contains("<!DOCTYPE html>")) {
                Constants.isSessionExpired = true;
            } else {
                // Cleared on every non-HTML response so that an earlier expiry does not stick.
                Constants.isSessionExpired = false;
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.optJSONArray("booksTransactionList");
                    if (jsonArray != null && jsonArray.length() > 0) {

                        ArrayList<BooksTrans> booksTransList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // A non-object element gives null here, which makes the setter calls
                            // below throw. The catch then returns null for the whole list.
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            BooksTrans booksTrans = new BooksTrans();
                            booksTrans.setCartId(jsonObject1.optString("cartId"));
                            booksTrans.setPublicationsBookingId(jsonObject1.optString("publicationsBookingId"));
                            booksTrans.setTotalBookingQuantity(jsonObject1.optString("totalBookingQuantity"));
                            booksTrans.setBookingStatus(jsonObject1.optString("bookingStatus"));
                            // Amounts are read as ints and turned into text. A missing value gives
                            // "0", and a fractional 250.75 becomes "250".
                            booksTrans.setTotalBookingAmount(String.valueOf(jsonObject1.optInt("totalBookingAmount")));
                            booksTrans.setTransactionDate(jsonObject1.optString("transactionDate"));
                            booksTrans.setPackingPrice(jsonObject1.optString("packingPrice"));
                            booksTrans.setShippingPrice(jsonObject1.optString("shippingPrice"));
                            booksTrans.setReceiptName(jsonObject1.optString("receiptName"));

                            JSONArray jsonArray1 = jsonObject1.optJSONArray("booksItems");
                            // Without booksItems, setBookDetails is never called, so the
                            // transaction keeps whatever details BooksTrans starts with.
                            if (jsonArray1 != null && jsonArray1.length() > 0) {

                                ArrayList<BookDetails> bookDetailsList = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {

                                    JSONObject jsonObject2 = jsonArray1.optJSONObject(j);
                                    BookDetails bookDetails = new BookDetails();
                                    bookDetails.setPcmName(jsonObject2.optString("pcmName"));
                                    bookDetails.setPscmName(jsonObject2.optString("pscmName"));
                                    bookDetails.setBookingQuantity(jsonObject2.optString("bookingQuantity"));
                                    bookDetails.setBookingAmount(String.valueOf(jsonObject2.optInt("bookingAmount")));
                                    // The JSON key is publicationBookingDtlId, without the s that
                                    // the setter name has.
                                    bookDetails.setPublicationsBookingDtlId(jsonObject2.optString("publicationBookingDtlId"));
                                    bookDetails.setPostalCharges(String.valueOf(jsonObject2.optInt("postalCharges")));
                                    bookDetailsList.add(bookDetails);

                                }
                                booksTrans.setBookDetails(bookDetailsList);
                            }
                            booksTransList.add(booksTrans);
                        }
                        return booksTransList;
                    }
                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                }
            }
        }
        return null;


    }
}
