/*
 * Plain value holder for one person's name, designation and period, each tied to the JSON key of
 * the same name, plus a toString that prints all three.
 */
package com.renrano.saiapplication.APIResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One office holder in a work-tenure list (WorkTenureData.list): shown by ChairmanAdapter and
 * passed to ChairmanFragment inside a Serializable list.
 */
public class WorkTenureDetailData implements Serializable {

	@SerializedName("name")
	private String name;

	@SerializedName("designation")
	private String designation;

	@SerializedName("period")
	private String period;

	public WorkTenureDetailData(String name, String designation, String period){
		this.name = name;
		this.designation = designation;
		this.period = period;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setDesignation(String designation){
		this.designation = designation;
	}

	public String getDesignation(){
		return designation;
	}

	public void setPeriod(String period){
		this.period = period;
	}

	public String getPeriod(){
		return period;
	}

	@Override
 	public String toString(){
		// Gives for example WorkTenureDetailData{name = 'A',designation = 'B',period = 'C'}; a
		// null field prints as null inside the quotes.
		return
			"WorkTenureDetailData{" +
			"name = '" + name + '\'' +
			",designation = '" + designation + '\'' +
			",period = '" + period + '\'' +
			"}";
		}
}
