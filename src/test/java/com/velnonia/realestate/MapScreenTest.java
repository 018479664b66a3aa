/*
 * Checks the map tab of the property list. listOf opens a sale search and waits for a given row
 * count. openMap switches to the map tab, waits out the map's loading dialog and takes the
 * GoogleMap from the fragment tagged tagMapFragment. getMarkers and getCamera return the markers
 * the screen added and its last animateCamera update, so the tests assert on what the screen
 * placed and framed.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velnonia.realestate.screens.propertylist.PropertyListScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MapScreenTest extends AppTestBase {

    /** A sale search for the given MLS number, where "" means any. */
    private static PropertyListScreen listOf(String mls, final int rows) throws Exception {
        // An empty mls extra means any listing, so the first page of ten sale rows is expected,
        // while "170030" narrows the search to one row.
        Intent intent = new Intent(context(), PropertyListScreen.class).putExtra("ptype", "sale").putExtra("mls", mls);
        final PropertyListScreen screen = Robolectric.buildActivity(PropertyListScreen.class, intent).setup().get();
        final RecyclerView list = screen.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return screen;
    }

    /** Selects the map tab and returns its map once the addresses are geocoded. */
    private static GoogleMap openMap(PropertyListScreen screen) throws Exception {
        // The dialog already showing belongs to list loading. Waiting for a different dialog that
        // is no longer showing marks the end of the map tab's own loading; without the identity
        // check the wait could pass at once.
        final Dialog listLoading = ShadowDialog.getLatestDialog();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> ShadowDialog.getLatestDialog() != listLoading && !ShadowDialog.getLatestDialog().isShowing());
        Fragment map = screen.getSupportFragmentManager().findFragmentByTag("tagMapFragment");
        List<GoogleMap> maps = new ArrayList<>();
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(maps::add);
        return maps.get(0);
    }

    @Test
    public void mapTabPutsAMarkerOnEachFoundAddress() throws Exception {
        PropertyListScreen screen = listOf("", 10);
        GoogleMap map = openMap(screen);
        // The map tab hides the list view, and selecting tab 0 again shows it.
        assertEquals(View.GONE, screen.findViewById(R.id.propertyList).getVisibility());
        // one of the ten listings, 170030 at 1173 India St, has an address the geocoder can't place
        assertEquals(9, map.getMarkers().size());
        List<String> titles = new ArrayList<>();
        for (MarkerOptions marker : map.getMarkers())
            titles.add(marker.getTitle());
        assertTrue(titles.contains("100 Harbor Dr"));
        assertTrue(!titles.contains("1173 India St"));
        // Once markers exist, a bounds camera update is recorded, and its southwest corner must
        // not lie north of its northeast corner.
        assertNotNull(map.getCamera().bounds);
        assertTrue(map.getCamera().bounds.southwest.latitude <= map.getCamera().bounds.northeast.latitude);

        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(0).select();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.propertyList).getVisibility());
    }

    @Test
    public void mapOfOnlyUnplaceableAddressesOpensWithoutMarkers() throws Exception {
        GoogleMap map = openMap(listOf("170030", 1));
        // With no address placed, no marker is added and animateCamera is never called, so
        // getCamera stays null.
        assertEquals(0, map.getMarkers().size());
        assertNull(map.getCamera());
    }
}
