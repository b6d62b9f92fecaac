package com.renrano.saiapplication.Model;

/**
 * A named place shown as a marker on the Shirdi map.
 */
public class MapMarkerData {

    private String title;
    private double latitude;
    private double longitude;

    public MapMarkerData(String title, double latitude, double longitude) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
