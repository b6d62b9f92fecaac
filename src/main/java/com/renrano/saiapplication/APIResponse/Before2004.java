package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;

/**
 * The "before_2004" object of a work-tenure section (WorkTenureData). The app reads no member of it;
 * keys the server sends inside it are ignored by Gson.
 */
public class Before2004 implements Serializable {

	@Override
 	public String toString(){
		return
			"Before2004{" +
			"}";
		}
}
