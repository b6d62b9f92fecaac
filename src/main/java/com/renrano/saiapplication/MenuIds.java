package com.renrano.saiapplication;

/**
 * Ids of the top-level menu groups that have their own screens (literature, online services and
 * media), so that lists of other services can leave them out.
 */
public class MenuIds {

    public String literatureId = "820";
    public String onlineServiceId = "664";
    public String mediaServiceId = "690";
}
