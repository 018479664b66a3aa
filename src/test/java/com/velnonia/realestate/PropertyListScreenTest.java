/*
 * Tests the property list's paging, sorting, extra filters, and its favourites and
 * recently-visited modes. open builds the screen from an intent and waits until its URL is set and
 * the adapter holds the given number of rows. items reads the adapter's list directly. getUrl
 * exposes the query the screen built, so tests check both that string and the rows it returned.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velnonia.realestate.beans.Property;
import com.velnonia.realestate.screens.menu.MenuScreen;
import com.velnonia.realestate.screens.propertylist.PropertyListScreen;
import com.velnonia.realestate.screens.propertylist.PropertyListScreenAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class PropertyListScreenTest extends AppTestBase {

    private PropertyListScreen open(Intent intent, final int rows) throws Exception {
        final PropertyListScreen screen = Robolectric.buildActivity(PropertyListScreen.class, intent).setup().get();
        waitFor(() -> screen.getUrl() != null && items(screen).size() == rows);
        return screen;
    }

    private static List<Property> items(PropertyListScreen screen) {
        return ((PropertyListScreenAdapter) ((RecyclerView) screen.findViewById(android.R.id.list)).getAdapter()).getItems();
    }

    private static Intent search() {
        return new Intent(context(), PropertyListScreen.class).putExtra("ptype", "sale");
    }

    private static long price(Property property) {
        // Everything but digits is dropped, so "$1,250,000" reads as 1250000, but a price with
        // cents would gain two digits.
        return Long.parseLong(property.getBasic_price().replaceAll("[^0-9]", ""));
    }

    @Test
    public void pagesLoadOnScrollingAndSortOrderReloads() throws Exception {
        final PropertyListScreen screen = open(search(), 10);
        final RecyclerView list = screen.findViewById(android.R.id.list);
        // Scrolling to the last of ten rows loads the next page, giving 20 rows with s_limit=10 as
        // the offset.
        list.scrollToPosition(9);
        waitFor(() -> items(screen).size() == 20);
        assertTrue(screen.getUrl().contains("&s_limit=10"));
        assertTrue(price(items(screen).get(0)) <= price(items(screen).get(19)));

        screen.findViewById(R.id.txtSpinner).performClick();
        // Item 1 of the sort dialog is descending price. Choosing it drops the loaded pages and
        // reloads from s_limit=0, giving ten rows again.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> items(screen).size() == 10);
        assertTrue(screen.getUrl().contains("&sort=price&order=desc&s_limit=0"));
        assertTrue(price(items(screen).get(0)) >= price(items(screen).get(9)));
    }

    @Test
    public void filtersOfTheExtrasNarrowTheList() throws Exception {
        // Per the assertions, beds "3+" keeps listings with three or more beds, neigh "1" keeps
        // Downtown only, and loft "0" excludes lofts.
        Intent intent = search().putExtra("beds", "3+").putExtra("neigh", "1").putExtra("condo", "1")
                .putExtra("loft", "0").putExtra("penthouse", "1");
        PropertyListScreen screen = Robolectric.buildActivity(PropertyListScreen.class, intent).setup().get();
        waitFor(() -> !items(screen).isEmpty());
        for (Property property : items(screen)) {
            assertTrue(Integer.parseInt(property.getBasic_beds()) >= 3);
            assertEquals("Downtown", property.getImportant_neighborhood());
            assertTrue(!property.getImportant_propertyType().equals("Loft"));
        }
    }

    /**
     * Returns the URL a list screen builds from a priceRange extra alone. Values are in millions
     * and a missing side is left out: " - 3" gives only price-max=3000000, "1.5 - " only
     * price-min=1500000, and "Any" neither.
     */
    private static String urlFor(String priceRange) {
        return Robolectric.buildActivity(PropertyListScreen.class, search().putExtra("priceRange", priceRange))
                .setup().get().getUrl();
    }

    @Test
    public void priceRangeSendsOnlyTheSidesGiven() {
        assertTrue(urlFor(" - 3").startsWith("fetchproperty&price-max=3000000&p_type=sale"));
        assertTrue(urlFor("1.5 - ").startsWith("fetchproperty&price-min=1500000&p_type=sale"));
        assertTrue(urlFor("Any").startsWith("fetchproperty&p_type=sale"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void favouriteToggleShowsInFavouritesMode() throws Exception {
        // The h2000dp qualifier gives a screen tall enough to lay out rows 0 and 1;
        // findViewHolderForAdapterPosition gives null for rows without a view.
        registerDevice();
        final PropertyListScreen screen = open(search(), 10);
        final RecyclerView list = screen.findViewById(android.R.id.list);
        final Property first = items(screen).get(0), second = items(screen).get(1);
        // the second row is tapped before the first reply arrives
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAddFavourite).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnAddFavourite).performClick();
        // Both rows must reach "1": a tap on the second row while the first reply is pending must
        // not be lost or undo the first.
        waitFor(() -> "1".equals(first.getFavorite()) && "1".equals(second.getFavorite()));
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnfavouriteText).isSelected());

        // With only the KEY_FAVORITE extra, the list shows the two favourites, the first tapped
        // one first, each marked "1".
        PropertyListScreen favourites = open(new Intent(context(), PropertyListScreen.class)
                .putExtra(MenuScreen.KEY_FAVORITE, true), 2);
        assertEquals(first.getImportant_mlsNumber(), items(favourites).get(0).getImportant_mlsNumber());
        assertEquals("1", items(favourites).get(0).getFavorite());
    }

    @Test
    public void recentlyVisitedModeListsTheOpenedListings() throws Exception {
        String device = registerDevice();
        // Fetching listing 170004 with this device id records a visit, which recently-visited mode
        // then lists as its only row.
        serverReply("getpropertybymls&mls=170004&device_id=" + device);
        PropertyListScreen visited = open(new Intent(context(), PropertyListScreen.class)
                .putExtra(MenuScreen.KEY_VISITED_PROPERTIES, true), 1);
        assertEquals("170004", items(visited).get(0).getImportant_mlsNumber());
        assertTrue(visited.getUrl().startsWith("fetchrecentproperties&"));
    }
}
