/*
 * Turns a donation receipt response into a DonationReceipt holding decoded file bytes plus file
 * type, format and name. parse feeds is2str's text to parseData. getData returns the stored
 * result, which is null before any parse or after a failure.
 */
package com.renrano.saiapplication.parsers;

import android.util.Base64;

import com.renrano.saiapplication.Model.DonationReceipt;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Process response for donation receipt api response.
 */

public class DonationReceipthandler extends BaseHandler {

    DonationReceipt donationReceipt = null;

    @Override
    public Object getData() {
        if (donationReceipt != null)
            return donationReceipt;
        else
            return null;
    }

    @Override
    public void parse(InputStream responseInput) {
        String response = is2str(responseInput);
        donationReceipt = parseData(response);
    }

    private DonationReceipt parseData(String response) {

        if (response != null && response.length() > 0) {
            try {
                JSONObject respJSONObject = new JSONObject(response);
                DonationReceipt donationReceipt = new DonationReceipt();
                String fileByte = respJSONObject.optString("fileByte");
                // fileByte arrives as Base64 text and is decoded with Base64.DEFAULT. A missing
                // key yields "" and leaves the bytes unset, while invalid Base64 throws, is
                // logged, and makes the whole receipt null.
                if (fileByte != null && !fileByte.isEmpty()) {
                    byte[] decodedBytes = Base64.decode(fileByte, Base64.DEFAULT);
                    donationReceipt.setFileByte(decodedBytes);
                }
                donationReceipt.setFileType(respJSONObject.optString("fileType"));
                donationReceipt.setFileFormat(respJSONObject.optString("fileFormat"));
                donationReceipt.setFileName(respJSONObject.optString("fileName"));

                return donationReceipt;
            } catch (Exception ex) {
                LogUtils.error("error", ex.getMessage());
            }
        }

        return null;
    }
}
