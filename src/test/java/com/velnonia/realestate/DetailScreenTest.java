/*
 * Opens the detail screen for one listing and checks that the price, image counter, address and
 * four sections are filled. It then checks that tapping favourite updates the button at once and
 * is later stored on the server, and that going back hands the favourite state to the caller as a
 * result.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonia.realestate.screens.detail.DetailScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class DetailScreenTest extends AppTestBase {

    /**
     * Package-visible so other tests can reuse it; it returns once contentFrame becomes visible,
     * which the test takes as the reply being shown.
     */
    static DetailScreen open(String mls) throws Exception {
        Intent intent = new Intent(context(), DetailScreen.class).putExtra("id", mls);
        final DetailScreen screen = Robolectric.buildActivity(DetailScreen.class, intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.contentFrame).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void sectionsFillAndFavouriteReturnsOnBack() throws Exception {
        // Registers first, so the favourite call below has a device id to send.
        registerDevice();
        final DetailScreen screen = open("170002");
        assertEquals("$1,265,000", ((TextView) screen.findViewById(R.id.txtAmountHeading)).getText().toString());
        // The counter reads the 1-based current image out of the total.
        assertEquals("1 of 3", ((TextView) screen.findViewById(R.id.currentPage)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.txtAddressHeading)).getText().toString().startsWith("137 Kettner Blvd #"));
        // remarks, Features, Important Details, Listing Details
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.sections)).getChildCount());

        final View favourite = screen.findViewById(R.id.btnAddFavourite);
        favourite.performClick();
        // Selected state changes at once, before the server confirms.
        assertTrue(favourite.isSelected());
        // Polls the server's favourites filter for this device until the number appears.
        waitFor(() -> favouriteStored("170002"));

        screen.findViewById(R.id.back).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Back returns RESULT_OK with isFav "1", since the listing is now a favourite.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("1", shadow.getResultIntent().getStringExtra("isFav"));
    }

    private static boolean favouriteStored(String mls) {
        // Matches by substring on the raw reply, so any text containing the number counts.
        return serverReply("fetchproperty&mls_favorite=1&device_id=" + contact().getRegisteredDevice()).contains(mls);
    }
}
