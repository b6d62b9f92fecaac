/*
 * Parses a transaction-history reply into a list of Transaction objects, and records on the shared
 * Constants.isSessionExpired flag whether the reply was an HTML page instead of JSON. parse feeds
 * the is2str text to parseData and keeps the list, and getData returns it only when it has at
 * least one entry, else null. Each entry also gets a service type id derived from its serviceType
 * text.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.Transaction;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransHistoryhandler extends  BaseHandler{
    private ArrayList<Transaction> transactionArrayList;

    @Override
    public Object getData() {
        if (transactionArrayList != null && transactionArrayList.size() > 0) {
            return transactionArrayList;
        }
        return null;
    }

    @Override
    public void parse(InputStream in) {
        transactionArrayList = parseData(is2str(in));
    }

    private ArrayList<Transaction> parseData(String data) {
        if (data != null && data.length() > 0) {


            // A body containing "<!DOCTYPE html>" anywhere is treated as an expired session: the
            // flag is set and null is returned without attempting JSON parsing.
            if (data.contains("<!DOCTYPE html>")) {
                Constants.isSessionExpired = true;
            } else {
                // The flag is cleared for every non-HTML body, even if the JSON that follows fails
                // to parse.
                Constants.isSessionExpired = false;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);

                    JSONArray jsonArray = jsonObject.optJSONArray("transactionHistoryList");
                    // A missing or empty "transactionHistoryList" returns null rather than an
                    // empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<Transaction> transactionArrayList = new ArrayList<Transaction>();
                        for (int i = 0;
                             i < jsonArray.length();
                             i++) {
                            // A non-object element yields null here, so the next call throws and
                            // the catch turns the whole reply into null.
                            JSONObject jsonObj = jsonArray.optJSONObject(i);

                            Transaction transaction = new Transaction();
                            transaction.setServiceDate(jsonObj.optString("serviceDate"));
                            transaction.setSlotName(jsonObj.optString("slotName"));
                            transaction.setMessage(jsonObj.optString("message"));
                            transaction.setNoOfPersons(jsonObj.optString("noOfPersons"));
                            transaction.setBookingDate(jsonObj.optString("bookingDate"));
                            transaction.setServiceType(jsonObj.optString("serviceType"));
                            transaction.setTransactionId(jsonObj.optString("transactionId"));
                            // optInt truncates a decimal amount and uses 0 when the key is absent
                            // or not numeric, so 150.75 is stored as "150".
                            transaction.setTransactionAmount(String.valueOf(jsonObj.optInt("transactionAmount")));
                            transaction.setBookingNo(jsonObj.optString("bookingNo"));
                            transaction.setNoOfRoomsOrCots(jsonObj.optString("noOfRoomsOrCots"));
                            transaction.setRefundDate(jsonObj.optString("refundDate"));
                            transaction.setRefundStatus(jsonObj.optString("refundStatus"));
                            transaction.setReceiptName(jsonObj.optString("receiptName"));
                            transaction.setDarshanTypeId(jsonObj.optString("darshanTypeId"));
                            // Ids are chosen in this order: "Darshan" or "Aarti" in any case gives
                            // 100001; otherwise text containing "Accommodation" gives 100002,
                            // "Pooja" gives 100006 and "Free Darshan" gives 110001. These contains
                            // checks are case-sensitive, and a type matching none leaves the id
                            // unset. For example, "Free Darshan" fails the exact match, skips the
                            // next two checks and gets 110001.
                            if (transaction.getServiceType().equalsIgnoreCase("Darshan") || transaction.getServiceType().equalsIgnoreCase("Aarti")) {
                                transaction.setServiceTypeId("100001");
                            } else if(transaction.getServiceType().contains("Accommodation")){
                                transaction.setServiceTypeId("100002");
                            } else if(transaction.getServiceType().contains("Pooja")){
                                transaction.setServiceTypeId("100006");
                           }else if(transaction.getServiceType().contains("Free Darshan")){
                         transaction.setServiceTypeId("110001");
                             }

                            //service_type_id darshan = 100001
                            //service_type_id Accmmodation = 100002

                            transactionArrayList.add(transaction);
                        }
                        return transactionArrayList;
                    }
                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                }
            }
        }
        return null;
    }
}
