/*
 * Interprets a registration reply, and its result can be of three kinds: the raw reply text, an
 * ArrayList<String> of messages from an "errors" array, or null. Because getData returns that
 * Object as is, callers must check its runtime type. As in the other handlers, an HTML doctype in
 * the reply raises the shared session-expired flag, and any other non-empty reply clears it.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterUserhandler extends BaseHandler {
    /**
     * Holds a String, an ArrayList<String> or null, depending on the branch parseData took.
     */
    Object response;

    @Override
    public Object getData() {
        if (this.response != null) {
            return response;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        this.response = parseData(inputString);
    }


    private Object parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            if (inputString.contains("<!DOCTYPE html>")) {
                Constants.isSessionExpired = true;
            } else {
                Constants.isSessionExpired = false;
                try {

                    // This is a substring test on the whole text, so "errors" appearing anywhere,
                    // even inside a value, sends the reply down the JSON path; any other reply is
                    // returned verbatim.
                    if(!inputString.contains("errors")){
                        return inputString;
                    }else{
                        JSONObject jsonObject = new JSONObject(inputString);

                        JSONArray jArray = jsonObject.optJSONArray("errors");

                        if (jArray != null && jArray.length() > 0) {
                            ArrayList<String> errorList = new ArrayList<>();
                            for (int i = 0; i < jArray.length(); i++) {
                                // optString turns each array element into text, so non-string
                                // error entries are stored in their JSON text form.
                                errorList.add(jArray.optString(i));
                            }
                            // A missing or empty "errors" array skips this return and ends in
                            // null.
                            return errorList;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error("error", e.getMessage());
                    // A reply that mentions "errors" but is not a valid JSON object comes back as
                    // its raw text.
                    return inputString;
                }
            }
        }
        return null;
    }
}
