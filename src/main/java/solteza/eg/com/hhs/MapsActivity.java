package solteza.eg.com.hhs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private String doctorName;
    private Double F19;
    private Double F20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_maps);

        Intent intent = getIntent();
        doctorName = intent.getStringExtra("com.example.aaplication.example.EXTRA_DOCTORNAME");
        F19 = Double.valueOf(intent.getStringExtra("com.example.aaplication.example.EXTRA_F19"));
        F20 = Double.valueOf(intent.getStringExtra("com.example.aaplication.example.EXTRA_F20"));


        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds a marker with the doctor's name at the given location and moves the camera there.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker at the given location and move the camera
        LatLng doctorLocation = new LatLng(F19, F20);
        mMap.addMarker(new MarkerOptions().position(doctorLocation).title(doctorName));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(doctorLocation, 15));
    }
}
