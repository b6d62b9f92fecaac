/*
 * Pairs a header name with its value in two public, mutable fields.
 */
package com.renrano.saiapplication.webaccess;

public class ConHeader {

	public String name;
	public String value;

	public ConHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

}
