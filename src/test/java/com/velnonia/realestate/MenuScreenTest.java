/*
 * Covers the menu screen. The notification checkbox follows the server's notification_status for
 * the registered device. The about, terms and privacy items each start MenuDetailScreen with name,
 * value and drawable extras. The second test feeds those intents to MenuDetailScreen to check the
 * heading, its left icon and the HTML loaded into the WebView.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.velnonia.realestate.screens.menu.MenuDetailScreen;
import com.velnonia.realestate.screens.menu.MenuScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuScreenTest extends AppTestBase {

    @Test
    public void notificationToggleAndAboutPage() throws Exception {
        registerDevice();
        final MenuScreen screen = Robolectric.buildActivity(MenuScreen.class).setup().get();
        final CheckedTextView notification = screen.findViewById(R.id.notificationCheckbox);
        // The checked state comes from the server for this device, so it is awaited rather than
        // read at once.
        waitFor(() -> notification.isChecked());
        assertEquals("Version 3.2.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());

        notification.performClick();
        waitFor(() -> !notification.isChecked());
        // Clicking sends the change, and afterwards the device's fresh data holds
        // notification_status "0".
        String reply = serverReply("getfreshdata&device_id=" + contact().getRegisteredDevice());
        assertTrue(reply.contains("\"notification_status\":\"0\""));

        screen.findViewById(R.id.txtAboutUs).performClick();
        Intent about = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuDetailScreen.class.getName(), about.getComponent().getClassName());
        assertEquals("About Us", about.getStringExtra("name"));
        assertTrue(about.getStringExtra("value").contains("condos, lofts and penthouses"));
        // 0 is the default passed to getIntExtra, so any other value shows a drawable id was put
        // in the extra.
        assertFalse(about.getIntExtra("drawable", 0) == 0);
    }

    @Test
    public void termsAndPrivacyPagesShowTheirStoredTexts() throws Exception {
        final MenuScreen screen = Robolectric.buildActivity(MenuScreen.class).setup().get();
        // Waiting for the stored privacy text ensures the pages have text to pass on when clicked.
        waitFor(() -> !contact().getPrivacy().isEmpty());
        String[][] pages = {{"Terms And Conditions", "shown as given by their agents"}, {"Privacy Policy", "only to answer"}};
        int[] items = {R.id.txtTerms, R.id.txtPrivacy};
        for (int i = 0; i < items.length; i++) {
            screen.findViewById(items[i]).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            MenuDetailScreen page = Robolectric.buildActivity(MenuDetailScreen.class, intent).setup().get();
            TextView heading = page.findViewById(R.id.txtHeading);
            assertEquals(pages[i][0], heading.getText().toString());
            // Index 0 of getCompoundDrawables is the left drawable.
            assertTrue(heading.getCompoundDrawables()[0] != null);
            // The page text is loaded with loadDataWithBaseURL, so the shadow's last such call
            // holds the page body.
            assertTrue(shadowOf((WebView) page.findViewById(R.id.txtContent)).getLastLoadDataWithBaseURL().data.contains(pages[i][1]));
        }
    }
}
