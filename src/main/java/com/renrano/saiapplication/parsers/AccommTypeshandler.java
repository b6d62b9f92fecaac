/*
 * Parses a JSON array of accommodation types, each with an id and a name, into a list that getData
 * returns after parse.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Model.AccommType;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccommTypeshandler extends BaseHandler {
	private ArrayList<AccommType> accommTypes;	

	@Override
	public Object getData() {
		// An empty list is reported as null, so callers only need to check for null.
		if (accommTypes != null && accommTypes.size() > 0)
			return accommTypes;
		return null;
	}

	@Override
	public void parse(InputStream is) {
		String rawData = is2str(is);		
		accommTypes = parseData(rawData);		
	}

	private ArrayList<AccommType> parseData(String rawData) {
		if (rawData != null && rawData.length() > 0) {
			try {
				JSONArray jsonArray = new JSONArray(rawData);				
				// An empty array, text that is not a JSON array, or a non-object entry each end in
				// null.
				if (jsonArray.length() > 0) {
					ArrayList<AccommType> arrAccommTypes = new ArrayList<AccommType>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							AccommType accommType = new AccommType();
							accommType.setAccomTypeId(jsonObject.optString("accomTypeId"));
							accommType.setAccomTypeName(jsonObject.optString("accomTypeName"));
							arrAccommTypes.add(accommType);
						}
					}					
					return arrAccommTypes;
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
		}

		return null;
	}

}
