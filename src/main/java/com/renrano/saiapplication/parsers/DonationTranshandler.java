/*
 * Turns a JSON reply listing donation transactions into DonationTrans models, each of which can
 * hold DonationFreePrasad entries from a nested array. parse reads the stream into text with the
 * inherited is2str, hands it to parseData and stores the list in a field that getData later
 * returns. An HTML page in place of JSON sets the shared static flag Constants.isSessionExpired
 * and yields no data, and any other non-empty reply clears that flag. Missing, empty or unreadable
 * input ends as null rather than as an empty list.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.DonationFreePrasad;
import com.renrano.saiapplication.Model.DonationTrans;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DonationTranshandler extends BaseHandler {

    private ArrayList<DonationTrans> donationTransArrayList;

    @Override
    public Object getData() {
        // Both a null field and an empty list come back as null, so callers need only one check;
        // before parse has run, the field is still null.
        if (donationTransArrayList != null && donationTransArrayList.size() > 0)
            return donationTransArrayList;
        else
            return null;
    }

    @Override
    public void parse(InputStream inputStream) {
        String responseStr = is2str(inputStream);
        // Overwrites the result of any earlier parse, so one instance reflects only the latest
        // stream.
        donationTransArrayList = parseData(responseStr);
    }

    private ArrayList<DonationTrans> parseData(String responseStr) {
        // Stays null unless a non-empty transaction array is found, so an empty string, an HTML
        // page or a reply without transactions all return null.
        ArrayList<DonationTrans> donationTransArrayList = null;

        try {
            if (responseStr != null && responseStr.length() > 0) {
                // A reply containing an HTML doctype is treated as an expired session: the shared
                // flag is raised and no JSON parsing is tried.
                if (responseStr.contains("<!DOCTYPE html>")) {
                    Constants.isSessionExpired = true;
                } else {
                    Constants.isSessionExpired = false;
                    JSONObject jObject = new JSONObject(responseStr);
                    // optJSONArray yields null when the key is missing or holds something other
                    // than an array, and the next check turns that into a null result.
                    JSONArray jsonArray = jObject.optJSONArray("donationTransactions");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        donationTransArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject gives null for an entry that is not an object; the
                            // field reads below then throw, and the catch drops the whole list.
                            JSONObject transObject = jsonArray.optJSONObject(i);
                            DonationTrans donationTrans = new DonationTrans();

                            donationTrans.setTransactionId(transObject.optString("transactionId"));
                            donationTrans.setTransactionStatus(transObject.optString("transactionStatus"));
                            donationTrans.setTransactionDate(transObject.optString("transactionDate"));
                            donationTrans.setOfferingId(transObject.optString("offeringId"));
                            donationTrans.setDonationCategoryId(transObject.optString("donationCategoryId"));
                            donationTrans.setDonationCategoryName(transObject.optString("donationCategoryName"));
                            donationTrans.setFundtypeId(transObject.optString("fundtypeId"));
                            // The amount is read as an int and stored as text, so 500 becomes
                            // "500", and a missing or non-numeric value becomes "0".
                            donationTrans.setOfferingAmount(String.valueOf(transObject.optInt("offeringAmount")));
                            donationTrans.setFundtypeName(transObject.optString("fundtypeName"));
                            donationTrans.setNumberInWords(transObject.optString("numberInWords"));
                            donationTrans.setOnBehalfOf(transObject.optString("onBehalfOf"));
                            donationTrans.setServiceTypeId(transObject.optString("serviceTypeId"));
                            donationTrans.setTransactionDateTime(transObject.optString("transactionDateTime"));
                            donationTrans.setPanNumber(transObject.optString("panNumber"));
                            donationTrans.setReceiptName(transObject.optString("receiptName"));
                            donationTrans.setReceiptStatus(transObject.optString("receiptStatus"));

                            JSONArray donationOfferingPrasadDTLS = transObject.optJSONArray("donationOfferingPrasadDTLS");
                            // Prasad details are attached only when the nested array has entries;
                            // otherwise setDonationFreePrasads is not called for this transaction.
                            if (donationOfferingPrasadDTLS != null && donationOfferingPrasadDTLS.length() > 0) {
                                ArrayList<DonationFreePrasad>
                                        donationFreePrasadArrayList = new ArrayList<>();

                                for (int j = 0; j < donationOfferingPrasadDTLS.length(); j++) {
                                    JSONObject prasadObject = donationOfferingPrasadDTLS.optJSONObject(j);
                                    DonationFreePrasad donationFreePrasad = new DonationFreePrasad();

                                    donationFreePrasad.setDonationOfferingPrasadDtlId(prasadObject.optString("donationOfferingPrasadDtlId"));
                                    donationFreePrasad.setDonationOptedDate(prasadObject.optString("donationOptedDate"));
                                    // Uses the same int-to-text conversion as the offering amount,
                                    // giving "0" for a missing value.
                                    donationFreePrasad.setDonationOptedAmount(String.valueOf(prasadObject.optInt("donationOptedAmount")));
                                    donationFreePrasad.setOfferingOnBehalf(prasadObject.optString("offeringOnBehalf"));
                                    donationFreePrasad.setValidFlag(prasadObject.optString("validFlag"));
                                    donationFreePrasadArrayList.add(donationFreePrasad);
                                }
                                donationTrans.setDonationFreePrasads(donationFreePrasadArrayList);
                            }

                            donationTransArrayList.add(donationTrans);
                        }
                    }
                }
            }
        } catch (Exception error) {
            // Any parse error, including a malformed reply, is logged and turns the whole result
            // to null, discarding transactions already built.
            Log.e("error", error.getMessage());
            donationTransArrayList = null;
        }
        return donationTransArrayList;
    }
}
