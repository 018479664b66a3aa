/*
 * Drives the advanced search screen against the listings server that AppTestBase starts. One test
 * fills every control, checks the extras sent to the results screen, then resets and searches
 * again. The other fails a complexes request offline and checks that retrying it still fills the
 * list after the activity has stopped. Requests run asynchronously, so every step that starts one
 * waits for its progress dialog to close.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velnonia.realestate.screens.AdvanceSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AdvanceSearchTest extends AppTestBase {

    /** Waits until the progress dialog of the running request is gone. */
    private static void waitForReply() throws Exception {
        // Looks only at the most recent dialog, so it assumes the request's progress dialog was
        // already shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void pick(Button button, int item) {
        button.performClick();
        // Item indexes are 0-based, so 1 picks the second entry.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void neighbourhoodThenComplexResetAndSearchNow() throws Exception {
        AdvanceSearch screen = Robolectric.buildActivity(AdvanceSearch.class).setup().get();
        // Lets the request made when the screen opens finish before any picker is used.
        waitForReply();
        Button neighbour = screen.findViewById(R.id.neighbour);
        Button complex = screen.findViewById(R.id.complex);
        pick(neighbour, 1);
        assertEquals("Downtown", neighbour.getText().toString());
        // Choosing a neighbourhood starts a request for its complexes, so the complex picker has
        // nothing to choose from until that reply lands.
        waitForReply();
        pick(complex, 2);
        assertEquals("Pacific Point", complex.getText().toString());
        // Beds item 3 comes back below as "3+"; the MLS text is padded with spaces, and only the
        // minimum price field is filled.
        pick((Button) screen.findViewById(R.id.beds), 3);
        ((EditText) screen.findViewById(R.id.mls)).setText(" 170005 ");
        ((EditText) ((ViewGroup) screen.findViewById(R.id.priceContainer)).getChildAt(0)).setText("1");

        screen.findViewById(R.id.propertyType).performClick();
        // Runs posted main-thread work so the property-type dialog is showing before it is
        // fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("Condos, Penthouses", ((Button) screen.findViewById(R.id.propertyType)).getText().toString());

        screen.findViewById(R.id.search_now).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        // Extras carry ids, not titles: the names picked above are sent as "1" and "12".
        assertEquals("1", search.getStringExtra("neigh"));
        assertEquals("12", search.getStringExtra("complex"));
        assertEquals("3+", search.getStringExtra("beds"));
        // loft is "0" with ptype "sale" on the first tab, and "1" with "rental" after tab index 1
        // is selected.
        assertEquals("0", search.getStringExtra("loft"));
        assertEquals("sale", search.getStringExtra("ptype"));
        // Minimum "1" with an empty maximum joins to "1 - ".
        assertEquals("1 - ", search.getStringExtra("priceRange"));

        screen.findViewById(R.id.reset).performClick();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        screen.findViewById(R.id.search_now).performClick();
        search = shadowOf(screen).getNextStartedActivity();
        assertEquals("", search.getStringExtra("neigh"));
        assertEquals("", search.getStringExtra("complex"));
        assertEquals("Any", search.getStringExtra("beds"));
        assertEquals("1", search.getStringExtra("loft"));
        // Empty after reset, so the padded MLS text was cleared.
        assertEquals("", search.getStringExtra("mls"));
        assertEquals("rental", search.getStringExtra("ptype"));
        // An unset range is left out of the intent, even though PriceRangeContainer would report
        // "Any".
        assertTrue(!search.hasExtra("priceRange"));
    }

    @Test
    public void retryLoadsTheComplexesThatFailedEvenAfterTheScreenStopped() throws Exception {
        // Keeps the controller so the lifecycle can be stepped by hand below.
        ActivityController<AdvanceSearch> controller = Robolectric.buildActivity(AdvanceSearch.class).setup();
        final AdvanceSearch screen = controller.get();
        waitForReply();
        // Saves the live network info so goOnline can put back that same object.
        NetworkInfo online = goOffline();
        pick((Button) screen.findViewById(R.id.neighbour), 1);
        // The complexes request fails offline and shows the NoInternet overlay under the tag
        // "tagNoInternet".
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("tagNoInternet") != null);

        goOnline(online);
        // Retry runs the Runnable the screen handed to the overlay, repeating the complexes
        // request now that the network is back.
        screen.getSupportFragmentManager().findFragmentByTag("tagNoInternet").getView().findViewById(R.id.retry).performClick();
        // the reply arrives after the screen has saved its state and stopped
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The overlay must go away even though state was already saved; a plain fragment commit at
        // this point would throw IllegalStateException.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("tagNoInternet") == null);
        controller.restart().resume();
        Button complex = screen.findViewById(R.id.complex);
        // Item 2 exists only if the retried reply filled the list while the screen was stopped.
        pick(complex, 2);
        assertEquals("Pacific Point", complex.getText().toString());
    }
}
