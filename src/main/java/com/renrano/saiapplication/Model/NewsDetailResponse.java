/*
 * Wraps one NewsDetailModel in the public field data, which stays null until it is assigned.
 */
package com.renrano.saiapplication.Model;

import java.io.Serializable;

public class NewsDetailResponse implements Serializable {

    public NewsDetailModel data;

}
