/*
 * Groups one person's tenure data under JSON keys bound by Gson's SerializedName: a name, an entry
 * for after_2004, one for before_2004 and a list of WorkTenureDetailData rows.
 */
package com.renrano.saiapplication.APIResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WorkTenureData implements Serializable {

	/**
	 * The annotation binds this camelCase field to the "after_2004" key, so the field can be
	 * renamed freely, but changing the string changes which key is read.
	 */
	@SerializedName("after_2004")
	private After2004 after2004;

	@SerializedName("name")
	private String name;

	@SerializedName("before_2004")
	private Before2004 before2004;

	@SerializedName("list")
	private List<WorkTenureDetailData> list;

	public void setAfter2004(After2004 after2004){
		this.after2004 = after2004;
	}

	public After2004 getAfter2004(){
		return after2004;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setBefore2004(Before2004 before2004){
		this.before2004 = before2004;
	}

	public Before2004 getBefore2004(){
		return before2004;
	}

	public void setList(List<WorkTenureDetailData> list){
		this.list = list;
	}

	public List<WorkTenureDetailData> getList(){
		return list;
	}

	@Override
 	public String toString(){
		// Labels use the JSON keys and each value is quoted, e.g. name "A" prints as name = 'A';
		// null prints as 'null', and the list prints through each element's own toString.
		return 
			"WorkTenureData{" + 
			"after_2004 = '" + after2004 + '\'' + 
			",name = '" + name + '\'' + 
			",before_2004 = '" + before2004 + '\'' + 
			",list = '" + list + '\'' + 
			"}";
		}
}
