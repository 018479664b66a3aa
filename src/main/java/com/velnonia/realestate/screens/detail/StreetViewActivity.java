/*
 * Shows a street view panorama in a fragment. onCreate puts it in the streetView container and
 * asks for the panorama asynchronously. Once it is ready, the position is read from the launching
 * intent's "obj" extra, which must hold a Parcelable LatLng.
 */
package com.velnonia.realestate.screens.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.velnonia.realestate.R;

/**
 * Street view panorama at the LatLng given as the "obj" extra.
 */
public class StreetViewActivity extends FragmentActivity implements OnStreetViewPanoramaReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);
        SupportStreetViewPanoramaFragment panorama = SupportStreetViewPanoramaFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.streetView, panorama).commit();
        // The activity itself is the callback; the panorama arrives later, after the committed
        // fragment has attached, which is why the position is set there.
        panorama.getStreetViewPanoramaAsync(this);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        // Read at ready time, not in onCreate; a missing extra yields null.
        LatLng position = getIntent().getParcelableExtra("obj");
        panorama.setPosition(position);
    }
}
