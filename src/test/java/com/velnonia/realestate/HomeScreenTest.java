/*
 * Drives the home screen under Robolectric and checks what it stores and what its search starts.
 * Each test opens the screen with open(). The search tests set the beds and baths spinners, the
 * price fields and the rent tab, click search, and read the extras of the intent the screen
 * started. One test builds PropertyListScreen from that intent to check the query it builds, and
 * the last counts logo taps against the latest toast.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.velnonia.realestate.screens.home.HomeScreen;
import com.velnonia.realestate.screens.propertylist.PropertyListScreen;
import com.velnonia.realestate.util.CommonPref;
import com.velnonia.realestate.views.PriceRangeContainer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeScreenTest extends AppTestBase {

    private HomeScreen open() throws Exception {
        final HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
        final RecyclerView list = screen.findViewById(android.R.id.list);
        // The wait covers both the adapter being set and the contact store's about text being
        // filled, so a test can read either one straight away.
        waitFor(() -> list.getAdapter() != null && !contact().getAbout().isEmpty());
        return screen;
    }

    @Test
    public void featuredListingsFillTheListAndStoreTheContactTexts() throws Exception {
        HomeScreen screen = open();
        assertEquals(5, ((RecyclerView) screen.findViewById(android.R.id.list)).getAdapter().getItemCount());
        assertEquals("6195550100", CommonPref.getInstance(screen).getPhoneNumber());
        assertTrue(contact().getTerms().contains("Terms"));
    }

    @Test
    public void searchCarriesBedsBathsAndPriceRangeIntoTheListQuery() throws Exception {
        HomeScreen screen = open();
        ((Spinner) screen.findViewById(R.id.anyBeds)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.anyBaths)).setSelection(1);
        // The container's first two children are taken as the minimum and maximum fields, in
        // millions: "1" and "2.5" become price-min=1000000 and price-max=2500000 in the URL below.
        PriceRangeContainer price = screen.findViewById(R.id.priceContainer);
        ((EditText) price.getChildAt(0)).setText("1");
        ((EditText) price.getChildAt(1)).setText("2.5");
        screen.findViewById(R.id.txtSearch).performClick();

        // Beds spinner position 2 becomes "2+" in the beds extra but bed=2 in the URL, and baths
        // position 1 becomes bath=1.
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals("2+", search.getStringExtra("beds"));
        assertEquals("1 - 2.5", search.getStringExtra("priceRange"));
        // The same intent goes to the list screen to show the extras reach its query, which starts
        // at s_limit=0 with sale listings sorted by ascending price.
        PropertyListScreen list = Robolectric.buildActivity(PropertyListScreen.class, search).setup().get();
        assertTrue(list.getUrl(), list.getUrl().startsWith(
                "fetchproperty&bed=2&bath=1&price-min=1000000&price-max=2500000&p_type=sale&sort=price&order=asc&s_limit=0"));
    }

    @Test
    public void forRentHidesThePriceRangeAndSearchesRentals() throws Exception {
        HomeScreen screen = open();
        PriceRangeContainer price = screen.findViewById(R.id.priceContainer);
        ((EditText) price.getChildAt(0)).setText("1");
        ((android.support.design.widget.TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 (rent) hides the price container, and the minimum typed before the switch is then
        // left out of the search intent.
        assertEquals(android.view.View.GONE, price.getVisibility());
        screen.findViewById(R.id.txtSearch).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals("rental", search.getStringExtra("ptype"));
        assertTrue(!search.hasExtra("priceRange"));
    }

    @Test
    public void everySixthLogoTapShowsTheDeviceId() throws Exception {
        contact().setRegisteredDevice("77");
        HomeScreen screen = open();
        // Five taps show no toast, and the sixth shows the registered id "77".
        for (int tap = 0; tap < 5; tap++)
            screen.findViewById(R.id.logo).performClick();
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.logo).performClick();
        assertEquals("77", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
