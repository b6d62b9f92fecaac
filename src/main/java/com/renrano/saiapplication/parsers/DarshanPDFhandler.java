/*
 * Turns a darshan booking PDF response into a DarshanPDF model with booking fields and a list of
 * pilgrims. parse reads the stream with is2str and stores parseData's result. getData returns it
 * until the next parse overwrites it, and returns null before any parse or after a failed one.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.Model.DarshanPDF;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process response for darshan booking pdf api response.
 */

public class DarshanPDFhandler extends BaseHandler {

    /**
     * Result of the latest parse, reachable within the package as well as through getData.
     */
    DarshanPDF darshanPDF = null;

    @Override
    public Object getData() {
        if (darshanPDF != null)
            return darshanPDF;
        else
            return null;
    }

    @Override
    public void parse(InputStream responseInput) {
        String response = is2str(responseInput);
        darshanPDF = parseData(response);
    }

    /**
     * Unlike the session-checking darshan parsers, it has no HTML check: any non-empty text goes
     * straight to the JSON parser, and an exception is logged and yields null. Absent string keys
     * become "".
     */
    private DarshanPDF parseData(String response) {

        if (response != null && response.length() > 0) {
            try {
                JSONObject respJSONObject = new JSONObject(response);
                DarshanPDF darshanPDF = new DarshanPDF();
                darshanPDF.setCartId(respJSONObject.optString("cartId"));
                darshanPDF.setChannelTypeId(respJSONObject.optString("channelTypeId"));
                darshanPDF.setDarshanId(respJSONObject.optString("darshanId"));
                darshanPDF.setDarshanTypeId(respJSONObject.optString("darshanTypeId"));
                darshanPDF.setSlotId(respJSONObject.optString("slotId"));
                darshanPDF.setSlotName(respJSONObject.optString("slotName"));
                darshanPDF.setDarshanDate(respJSONObject.optString("darshanDate"));
                darshanPDF.setBookingStatus(respJSONObject.optString("bookingStatus"));
                // receiptId is read as a number, so 12345 becomes "12345", while a missing or
                // non-numeric value becomes "0" rather than "".
                darshanPDF.setReceiptId(String.valueOf(respJSONObject.optInt("receiptId")));
                darshanPDF.setReqChannel(respJSONObject.optString("reqChannel"));
                darshanPDF.setCreatedDate(respJSONObject.optString("createdDate"));
                darshanPDF.setReportingLocation(respJSONObject.optString("reportingLocation"));
                darshanPDF.setBarcode(respJSONObject.optString("barcode"));
                // Pilgrims come from the fddList array. When it is missing or empty, the model's
                // pilgrim list is never set.
                JSONArray pilgrimDetails = respJSONObject.optJSONArray("fddList");
                if (pilgrimDetails != null && pilgrimDetails.length() > 0) {
                    ArrayList<DarshanBookingPilgrim> pilgrimsDetails = new ArrayList<>();
                    for (int i = 0; i < pilgrimDetails.length(); i++) {
                        JSONObject pilgrimDetailsobject = pilgrimDetails.optJSONObject(i);
                        // Elements that are not JSON objects are skipped, so a list of three with
                        // one null element yields two pilgrims.
                        if (pilgrimDetailsobject != null) {
                            DarshanBookingPilgrim pilgrimList = new DarshanBookingPilgrim();
                            pilgrimList.setDarshanBookingId(pilgrimDetailsobject.optString("darshanBookingId"));
                            pilgrimList.setUserName(pilgrimDetailsobject.optString("userName"));
                            // Server key names differ from model names: emailId, mobileNumber,
                            // identity1, identity1Id and userImgPath fill email, mobile, id proof
                            // type, id proof number and image.
                            pilgrimList.setUserEmail(pilgrimDetailsobject.optString("emailId"));
                            pilgrimList.setUserMobile(pilgrimDetailsobject.optString("mobileNumber"));
                            pilgrimList.setIdProofTypeName(pilgrimDetailsobject.optString("identity1"));
                            pilgrimList.setIdProofNumber(pilgrimDetailsobject.optString("identity1Id"));
                            pilgrimList.setUserImage(pilgrimDetailsobject.optString("userImgPath"));
                            pilgrimList.setPiligrimAge(pilgrimDetailsobject.optString("userAge"));
                            pilgrimList.setPiligrimGender(pilgrimDetailsobject.optString("userGender"));
                            pilgrimsDetails.add(pilgrimList);

                        }
                    }
                    darshanPDF.setPilgrimPDFLists(pilgrimsDetails);
                }
                return darshanPDF;
            } catch (Exception ex) {
                LogUtils.error("error", ex.getMessage());
            }
        }

        return null;
    }
}
