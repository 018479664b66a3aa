/*
 * Simulates losing the network; the NetworkInfo that goOffline returns is handed back to goOnline.
 * A profile screen opened offline shows a fragment tagged tagNoInternet. After going back online,
 * the overlay's retry button removes it and loads the profile. A notification toggle made offline
 * ends in a toast instead.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;

import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.velnonia.realestate.screens.menu.MenuScreen;
import com.velnonia.realestate.screens.menu.ProfileScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NoConnectionTest extends AppTestBase {

    @Test
    public void overlayShowsAndItsRetryLoadsOnceBackOnline() throws Exception {
        registerDevice();
        NetworkInfo online = goOffline();
        final ProfileScreen screen = Robolectric.buildActivity(ProfileScreen.class).setup().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("tagNoInternet") != null);

        // Retry is clicked only after going online, so the reload it starts can succeed and the
        // overlay is removed.
        goOnline(online);
        Fragment overlay = screen.getSupportFragmentManager().findFragmentByTag("tagNoInternet");
        overlay.getView().findViewById(R.id.retry).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("tagNoInternet") == null);
        assertEquals("Ada", ((TextView) screen.findViewById(R.id.edtName)).getText().toString());
    }

    @Test
    public void notificationToggleOfflineSaysSo() throws Exception {
        registerDevice();
        final MenuScreen screen = Robolectric.buildActivity(MenuScreen.class).setup().get();
        final CheckedTextView notification = screen.findViewById(R.id.notificationCheckbox);
        waitFor(() -> notification.isChecked());
        // The checkbox has loaded before going offline, so the toast comes from the click and not
        // from the screen's start.
        goOffline();
        notification.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
