/*
 * Parses the accommodation availability reply into one AccommAvailabilityRes and reports session
 * state through the shared Constants.isSessionExpired flag. A reply containing an HTML doctype
 * counts as an expired session and yields null. Any other non-empty reply clears the flag and is
 * read as a JSON object. That object holds a category list, a list of available accommodations and
 * three top-level values, all kept as strings.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.AccommAvailability;
import com.renrano.saiapplication.Model.AccommAvailabilityRes;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccommAvailabilityhandler extends BaseHandler {

	private AccommAvailabilityRes accommAvailabilityRes;

	@Override
	public Object getData() {
		if (this.accommAvailabilityRes != null)
			return this.accommAvailabilityRes;
		return null;
	}

	@Override
	public void parse(InputStream is) {
		String rawData = is2str(is);	
		accommAvailabilityRes = parseData(rawData);
	}

	private AccommAvailabilityRes parseData(String rawData) {
		if (rawData != null && rawData.length() > 0) {
			// Checked before JSON parsing, so an HTML page never reaches the JSON parser; empty
			// input leaves the flag untouched.
			if (!rawData.contains("<!DOCTYPE html>")) {
				Constants.isSessionExpired = false;
				try {
					JSONObject jsonObject = new JSONObject(rawData);
					AccommAvailabilityRes accommAvailabilityRes = new AccommAvailabilityRes();
					JSONArray arrAcc = jsonObject.optJSONArray("acCategory");
					// The categories list stays unset when the array is absent or empty.
					if (arrAcc != null && arrAcc.length() > 0) {
						ArrayList<String> acCategories = new ArrayList<String>();
						for (int j = 0; j < arrAcc.length(); j++) {
							String jsonObjectData = arrAcc.optString(j);
							if (jsonObjectData != null
									&& !jsonObjectData.equalsIgnoreCase("null")) {
								acCategories.add(jsonObjectData);
							}

						}
						accommAvailabilityRes.setAcCategories(acCategories);
					}

					JSONArray commArray = jsonObject
							.optJSONArray("availableAccommodations");
					if (commArray != null && commArray.length() > 0) {
						ArrayList<AccommAvailability> arrAccommAvailability = new ArrayList<AccommAvailability>();
						for (int j = 0; j < commArray.length(); j++) {
							// getJSONObject throws on a non-object entry, which aborts the whole
							// parse and returns null.
							JSONObject jsonObjectData = commArray
									.getJSONObject(j);
							if (jsonObjectData != null) {
								AccommAvailability accommAvailability = new AccommAvailability();
								// Each field is copied as a string and absent keys become empty
								// strings, so numeric values such as rent or maxPersons arrive as
								// text.
								accommAvailability
										.setAccomDate(jsonObjectData.optString("accomDate"));
								accommAvailability.setAccomId(jsonObjectData
										.optString("accomId"));
								accommAvailability
										.setAccomType(jsonObjectData.optString("accomType"));
								accommAvailability
										.setAccomPrice(jsonObjectData.optString("accomPrice"));
								accommAvailability
										.setAccomCode(jsonObjectData.optString("accomCode"));
								accommAvailability
										.setAccomDesc(jsonObjectData.optString("accomDesc"));
								accommAvailability
										.setGuesthouseId(jsonObjectData.optString("guesthouseId"));

								accommAvailability
										.setGuesthouseName(jsonObjectData.optString("guesthouseName"));
								accommAvailability
									.setAcStatus(jsonObjectData.optString("acStatus"));
								accommAvailability
										.setMinPersons(jsonObjectData.optString("minPersons"));
								accommAvailability
										.setMaxPersons(jsonObjectData.optString("maxPersons"));
								accommAvailability
										.setMaxExtraMattressCount(jsonObjectData.optString("maxExtraMattressCount"));
								accommAvailability
										.setRent(jsonObjectData.optString("rent"));
								accommAvailability
										.setExtraMattressCharge(jsonObjectData.optString("extraMattressCharge"));
								accommAvailability
										.setNoOfPersons(jsonObjectData.optString("noOfPersons"));
								accommAvailability
										.setMaxNoOfCots(jsonObjectData.optString("maxNoOfCots"));
								accommAvailability
										.setMaxNoOfRooms(jsonObjectData.optString("maxNoOfRooms"));

								accommAvailability
										.setAccomName(jsonObjectData.optString("accomName"));
								accommAvailability
										.setGuesthouseImagePath(jsonObjectData.optString("guesthouseImagePath"));
										
								arrAccommAvailability.add(accommAvailability);
							}
						}
						accommAvailabilityRes.setAccommAvailabilities(arrAccommAvailability);
					}					
					// Read even when both arrays are missing, e.g. a reply carrying only errMsg
					// still returns an object holding that message.
					accommAvailabilityRes.setErrMsg(jsonObject
							.optString("errMsg"));
					accommAvailabilityRes.setActiveRoomCount(jsonObject
							.optString("activeRoomCount"));
					accommAvailabilityRes.setActiveCotCount(jsonObject
							.optString("activeCotCount"));
					return accommAvailabilityRes;
				} catch (Exception e) {
					// On a parse error the flag has already been cleared, so the caller gets null
					// without an expired session.
					Log.e("error", e.getMessage());
				}
			} else {
				Constants.isSessionExpired = true;
			}
		}
		return null;
	}
}
