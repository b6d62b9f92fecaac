/*
 * Reads a cancel-service reply, a single JSON object, into a CancelService holding its
 * errorMessage and status strings. parse stores the result and getData returns it.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Model.CancelService;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class CancelServicehandler extends BaseHandler {

    CancelService cancelService = null;

    @Override
    public Object getData() {

        if (cancelService != null) {
            return cancelService;
        } else {
            return null;
        }
    }

    public void parse(InputStream is) {

       cancelService = parseData(is2str(is));
    }

    private CancelService parseData(String response) {
        if (response != null && response.length() > 0) {
            try {
                // Any JSON object is accepted and missing keys become empty strings. Non-object or
                // empty input leaves the result null.
                JSONObject jsonObject = new JSONObject(response);

                CancelService cancelService = new CancelService();
                cancelService.setErrorMessage(jsonObject.optString("errorMessage"));
                cancelService.setStatus(jsonObject.optString("status"));

                return cancelService;
            } catch (Exception e) {
                LogUtils.error("error", e.getMessage());
            }

        }
        return null;
    }
}
