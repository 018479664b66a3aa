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
        Intent intent = new Intent(context(), PropertyListScreen.class).putExtra("ptype", "sale").putExtra("mls", mls);
        final PropertyListScreen screen = Robolectric.buildActivity(PropertyListScreen.class, intent).setup().get();
        final RecyclerView list = screen.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return screen;
    }

    @Test
    public void mapTabPutsAMarkerOnEachFoundAddress() throws Exception {
        final PropertyListScreen screen = listOf("", 10);

        TabLayout tabs = screen.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, screen.findViewById(R.id.propertyList).getVisibility());
        final List<GoogleMap> maps = new ArrayList<>();
        waitFor(() -> {
            Fragment map = screen.getSupportFragmentManager().findFragmentByTag("tagMapFragment");
            if (map == null || !map.isAdded() || map.getChildFragmentManager().findFragmentById(R.id.map) == null)
                return false;
            ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(maps::add);
            return maps.get(maps.size() - 1).getCamera() != null;
        });

        GoogleMap map = maps.get(maps.size() - 1);
        // one of the ten listings, 170030 at 1173 India St, has an address the geocoder can't place
        assertEquals(9, map.getMarkers().size());
        List<String> titles = new ArrayList<>();
        for (MarkerOptions marker : map.getMarkers())
            titles.add(marker.getTitle());
        assertTrue(titles.contains("100 Harbor Dr"));
        assertTrue(!titles.contains("1173 India St"));
        assertNotNull(map.getCamera().bounds);
        assertTrue(map.getCamera().bounds.southwest.latitude <= map.getCamera().bounds.northeast.latitude);

        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.propertyList).getVisibility());
    }

    @Test
    public void mapOfOnlyUnplaceableAddressesOpensWithoutMarkers() throws Exception {
        PropertyListScreen screen = listOf("170030", 1);
        final Dialog listLoading = ShadowDialog.getLatestDialog();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> ShadowDialog.getLatestDialog() != listLoading && !ShadowDialog.getLatestDialog().isShowing());

        Fragment map = screen.getSupportFragmentManager().findFragmentByTag("tagMapFragment");
        List<GoogleMap> maps = new ArrayList<>();
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(maps::add);
        assertEquals(0, maps.get(0).getMarkers().size());
        assertNull(maps.get(0).getCamera());
    }
}
