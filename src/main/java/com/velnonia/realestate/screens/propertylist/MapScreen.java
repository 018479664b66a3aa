/*
 * Plots on a Google map the properties already loaded in the host PropertyListScreen's adapter.
 * onCreateView nests a fresh SupportMapFragment and, when a connection is present, starts MapSync.
 * MapSync shows a blocking dialog and, off the main thread, copies the adapter items into
 * properties and geocodes each address into latLngs, keeping one entry per property in the same
 * order. onPostExecute then asks for the map, and onMapReady walks both lists together with the
 * count index, adding a marker for each resolved point and fitting the camera around them.
 */
package com.velnonia.realestate.screens.propertylist;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velnonia.realestate.R;
import com.velnonia.realestate.beans.Property;
import com.velnonia.realestate.util.Utils;

import java.util.ArrayList;

public class MapScreen extends Fragment implements OnMapReadyCallback {

    /**
     * PropertyListScreen uses this tag to find and remove the previous map before adding a new
     * one.
     */
    protected static final String TAG_MAP_FRAGMENT = "tagMapFragment";

    private LatLngBounds.Builder mBounds;
    private SupportMapFragment mapFragment;
    private ArrayList<Property> properties;
    /**
     * Filled by MapSync with one entry per property, in the same order; entries may be null.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();

    /**
     * Cursor into latLngs, advanced once per property in onMapReady.
     */
    int count = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = LayoutInflater.from(getActivity()).inflate(R.layout.activity_map_screen, container, false);

        // Added through the child fragment manager, so the map lives inside this fragment's view
        // at R.id.map.
        mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.map, mapFragment).commit();

        // Without a connection MapSync never runs, so getMapAsync is never called and the map
        // shows no markers.
        if (Utils.getConnectionState(getActivity())) {
            new MapSync().execute();
        } else {
            Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_SHORT).show();
        }

        // Returning true consumes every touch that reaches the root view, so touches do not fall
        // through to views laid out beneath this fragment.
        ret.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        return ret;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        // A new builder per call, so bounds hold only the points added in this pass.
        mBounds = new LatLngBounds.Builder();
        boolean located = false;

        if (properties != null && properties.size() > 0) {
            for (Property property : properties) {
                // latLngs is filled in the same order as properties, so index count pairs each
                // property with its position. A null entry means geocoding failed, and that
                // property gets no marker.
                LatLng latLng = latLngs.get(count);
                count++;
                if (latLng != null) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(property.getBasic_address())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map)));
                    mBounds.include(latLng);
                    located = true;
                }
            }

            // Target box is the screen size less 80 pixels on each axis, e.g. 1080x1920 gives
            // 1000x1840, with 10 pixels of padding passed to newLatLngBounds.
            int width = getResources().getDisplayMetrics().widthPixels - 80;
            int height = getResources().getDisplayMetrics().heightPixels - 80;

            // LatLngBounds.Builder.build() throws IllegalStateException when no point was
            // included, so the camera stays put when every address failed to geocode.
            if (located)
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mBounds.build(), width, height, 10));
        }
    }

    class MapSync extends AsyncTask<Void, Void, String> {
        /**
         * Shown for the whole geocoding pass and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            // Cannot be cancelled while geocoding runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Assumes the host activity is a PropertyListScreen and reads its adapter field
            // directly; if the adapter is null, properties keeps its earlier value.
            if (((PropertyListScreen) getActivity()).mAdapter != null)
                properties = ((PropertyListScreen) getActivity()).mAdapter.getItems();
            if (properties != null && properties.size() > 0)
                for (Property property : properties) {
                    // Whatever getLocationFromAddress returns is appended, null included, so each
                    // index in latLngs still matches the same index in properties.
                    latLngs.add(Utils.getLocationFromAddress(property.getBasic_address(), getActivity()));
                }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.setCancelable(true);
            progressDialog.dismiss();
            // The map is requested only after geocoding, so onMapReady finds both lists already
            // filled.
            mapFragment.getMapAsync(MapScreen.this);
        }
    }
}
