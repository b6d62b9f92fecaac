/*
 * Parses the list of payment gateways, keeping only two gateway ids, and sets the shared
 * session-expired flag when the reply is an HTML page instead of JSON.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.PaymentGateway;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivePgListhandler extends BaseHandler {
	private ArrayList<PaymentGateway> paymentGateways;
  
	@Override
	public Object getData() {
		if (paymentGateways != null && paymentGateways.size() > 0)
			return paymentGateways;
		return null;
	}

	@Override
	public void parse(InputStream is) {
		String rawData = is2str(is);		
		paymentGateways = parseData(rawData);		
	}

	private ArrayList<PaymentGateway> parseData(String rawData) {
		if (rawData != null && rawData.length() > 0) {
			if (rawData.contains("<!DOCTYPE html>")) {
				Constants.isSessionExpired = true;
			} else {
				Constants.isSessionExpired = false;
				try {
					JSONArray jsonArray = new JSONArray(rawData);					
					if (jsonArray.length() > 0) {
						ArrayList<PaymentGateway> arrPaymentGateways = new ArrayList<PaymentGateway>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// optJSONObject yields null for non-object entries, which are skipped
							// rather than failing the parse.
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							if (jsonObject != null) {
								// pgId is compared as text, so only exactly 1 or 10 pass; e.g. ids
								// 1, 5 and 10 give two gateways, while 01 would be dropped.
								if(jsonObject.optString("pgId").equalsIgnoreCase("1")
										||jsonObject.optString("pgId").equalsIgnoreCase("10")){
									PaymentGateway paymentGateway = new PaymentGateway();
									paymentGateway.setPgId(jsonObject.optString("pgId"));
									paymentGateway.setPgName(jsonObject.optString("paymentGatewayName"));
									arrPaymentGateways.add(paymentGateway);
								}						
							}
						}
						// A list with no matching gateway is returned here, but getData still
						// reports it as null.
						return arrPaymentGateways;
					}
				} catch (Exception e) {
					Log.e("error", e.getMessage());
				}
			}
			
		}
		return null;
	}

}
