/*
 * Builds a country list from a JSON object whose countries array nests states and, under each
 * state, districts. parse stores the result and getData returns it only when non-empty. Each level
 * is walked with optJSONObject, so non-object entries are skipped at every depth, and every field
 * is read as a string that is empty when absent.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Model.Country;
import com.renrano.saiapplication.Model.Districts;
import com.renrano.saiapplication.Model.State;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCountryDetailshandler extends BaseHandler {
	
	ArrayList<Country> arrCountry = null;

	@Override
	public Object getData() {

		if (this.arrCountry != null && this.arrCountry.size() > 0)
			return this.arrCountry;
		return null;
	}

	@Override
	public void parse(InputStream is) {
		String rawData = is2str(is);

		arrCountry = parseData(rawData);
	}


	private ArrayList<Country> parseData(String rawData) {
		if (rawData != null && rawData.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(rawData);
				JSONArray jsonArray = jsonObject.optJSONArray("countries");	
				// A missing or empty countries array, or text that is not a JSON object, gives
				// null.
				if (jsonArray != null && jsonArray.length() > 0) {
					ArrayList<Country> arrCountry = new ArrayList<Country>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjectArray = jsonArray.optJSONObject(i);
						if (jsonObjectArray != null) {
							
							String countryId=jsonObjectArray.optString("id");
							String countryName=jsonObjectArray.optString("country_name");
							String dialCode=jsonObjectArray.optString("dialCode");
							String countryCode=jsonObjectArray.optString("countryCode");
							String countryCode3Digit=jsonObjectArray.optString("country3DigitCode");
							String countryCreatedBy=jsonObjectArray.optString("createdBy");
							String countryCreatedTime=jsonObjectArray.optString("createdTime");
							String countryRowStatus=jsonObjectArray.optString("rowStatus");
							String updatedBy=jsonObjectArray.optString("updatedBy");
							String updatedTime=jsonObjectArray.optString("updatedTime");
							
							
							// Stays null for a country without states, and the country is then
							// built with that null list.
							ArrayList<State> arrState = null;
							JSONArray jsonArrayState = jsonObjectArray.optJSONArray("states");	
							if (jsonArrayState != null && jsonArrayState.length() > 0) {
								arrState = new ArrayList<State>();
								for (int j = 0; j < jsonArrayState.length(); j++) {
									JSONObject jsonObjectState = jsonArrayState
											.optJSONObject(j);
									if (jsonObjectState != null) {
										String stateId=jsonObjectState.optString("id");
										String stateName=jsonObjectState.optString("state_name");
										
										// Likewise null for a state without districts when it is
										// passed to setDistricts.
										ArrayList<Districts> arrDistricts = null;
										JSONArray arrayDistricts = jsonObjectState.optJSONArray("districtsList");
										if (arrayDistricts != null && arrayDistricts.length() > 0) {
											arrDistricts = new ArrayList<Districts>();
											for (int k = 0; k < arrayDistricts.length(); k++) {
												JSONObject districtObject = arrayDistricts
														.optJSONObject(k);
												if (districtObject != null) {
													String districtCountryId=districtObject.optString("countryId");
													String districtCreatedBy=districtObject.optString("createdBy");
													String districtCreatedTime=districtObject.optString("createdTime");
													String districtId=districtObject.optString("districtId");
													String districtName=districtObject.optString("districtName");
													String districtRowStatus=districtObject.optString("rowStatus");
													String districtStateName=districtObject.optString("stateName");
													String districtUpdatedBy=districtObject.optString("updatedBy");
													String districtUpdatedTime=districtObject.optString("updatedTime");
													
													// The argument order must follow the Districts
													// constructor's parameters; all nine values are
													// passed as read.
													Districts districts = new Districts(districtCountryId, districtCreatedBy, districtCreatedTime, districtId, districtName, districtRowStatus, districtStateName, districtUpdatedBy, districtUpdatedTime);
												
													arrDistricts.add(districts);
												}
											}
										} 
										// A state is added even when it has no districts.
										State state = new State(stateId,stateName);
										state.setDistricts(arrDistricts);
										
										arrState.add(state);
									}
								}
							} 
													
							Country country = new Country(countryId, countryName, dialCode, countryCode, countryCode3Digit, countryCreatedBy, countryCreatedTime, countryRowStatus, updatedBy, updatedTime, arrState);
							// A country named india in any letter case goes to the front while
							// others keep their order, e.g. Nepal, India, Japan becomes India,
							// Nepal, Japan; if several match, the last one read ends up first.
							if(countryName.equalsIgnoreCase("india"))
							   arrCountry.add(0,country);
							else
							   arrCountry.add(country);
						}
					}
					return arrCountry;
				}
			} catch (Exception e) {
				// Any exception discards everything parsed so far and the method returns null.
				LogUtils.error("error", e.getMessage());
			}
		}
		return null;
	}
}
