package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;

/**
 * The "after_2004" object of a work-tenure section (WorkTenureData). The app reads no member of it;
 * keys the server sends inside it are ignored by Gson.
 */
public class After2004 implements Serializable {

	@Override
 	public String toString(){
		return
			"After2004{" +
			"}";
		}
}
