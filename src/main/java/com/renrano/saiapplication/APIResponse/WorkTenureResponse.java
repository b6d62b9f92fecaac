/*
 * Top-level wrapper read through Gson: the "data" key holds a list of WorkTenureData, and toString
 * nests each entry's own toString.
 */
package com.renrano.saiapplication.APIResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WorkTenureResponse implements Serializable{

	@SerializedName("data")
	private List<WorkTenureData> data;

	public void setData(List<WorkTenureData> data){
		this.data = data;
	}

	public List<WorkTenureData> getData(){
		return data;
	}

	@Override
 	public String toString(){
		// Prints as data = '[...]', or as data = 'null' when the list was never set.
		return 
			"WorkTenureResponse{" + 
			"data = '" + data + '\'' + 
			"}";
		}
}
