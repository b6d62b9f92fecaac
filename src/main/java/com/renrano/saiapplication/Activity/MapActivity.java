/*
 * Shows a Google Map with a fixed set of named place markers and a back button. onCreate asks for
 * the map asynchronously and fills the marker list. When the map callback arrives, onMapReady
 * turns each list entry into a titled marker and moves the camera to a fixed point at zoom 14. The
 * list is the only state shared between the two steps.
 */
package com.renrano.saiapplication.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrano.saiapplication.Model.MapMarkerData;
import com.renrano.saiapplication.R;

import java.util.ArrayList;

public class MapActivity extends BaseActivity implements OnMapReadyCallback {

    String TAG = getClass().getSimpleName();
    SupportMapFragment mapFragment;
    /**
     * Filled by loadData and read by onMapReady; entries are never removed.
     */
    ArrayList<MapMarkerData> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        ImageView backBtn = (ImageView) findViewById(R.id.btn_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                onBackPressed();
            }
        });

        // Must fill data before markers are drawn, since onMapReady only reads the list.
        loadData();
    }

    /**
     * Adds eleven hard-coded places as title, latitude and longitude; each call appends, so a
     * second call would draw every marker twice.
     */
    private void loadData () {

        data.add(new MapMarkerData("Sainagar Shirdi Railway Station", 19.7806649, 74.4783226));
        data.add(new MapMarkerData("Sai Ashram Phase-II", 19.7683654, 74.4707515));
        data.add(new MapMarkerData("Sai Prasadalaya", 19.7640943, 74.4754227));
        data.add(new MapMarkerData("Saibaba Temple Complex", 19.7661061, 74.4766968));
        data.add(new MapMarkerData("Shri Saibaba Hospital", 19.7661061, 74.4750552));
        data.add(new MapMarkerData("Bhaktanivas", 19.7547383, 74.4751542));
        data.add(new MapMarkerData("Shri Sainath Hospital", 19.7631328, 74.4686851));
        data.add(new MapMarkerData("Dwaravathi Bhaktanivas", 19.7632857, 74.4709056));
        data.add(new MapMarkerData("Sai Ashram Phase-I", 19.7542687, 74.4769459));
        data.add(new MapMarkerData("Shirdi Bus Stand", 19.7542938, 74.4703798));
        data.add(new MapMarkerData("Shirdi International Airport", 19.6936696, 74.3856779));

    }

    @Override
    protected int getLayoutResourceId () {
        return R.layout.map_layout;
    }

    @Override
    public void onMapReady (GoogleMap googleMap) {
        // One marker per list entry, titled with its name; an empty list leaves the map without
        // markers, but the camera still moves.
        for (int i = 0; i < data.size(); i++) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(data.get(i).getLatitude(), data.get(i).getLongitude())).title(data.get(i).getTitle()));
        }

        // Centers on the same coordinates as the "Bhaktanivas" entry, at zoom level 14.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(19.7547383, 74.4751542), 14.0f));
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        finish();
    }

}
