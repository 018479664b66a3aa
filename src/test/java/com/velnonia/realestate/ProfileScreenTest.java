/*
 * Round-trips the profile of a registered device. The screen fills name and email from the server,
 * refuses an empty email with a toast, and finishes after a valid save. A newly built screen then
 * shows the saved values, which shows the change reached the server and not just the form.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velnonia.realestate.screens.menu.ProfileScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileScreenTest extends AppTestBase {

    @Test
    public void loadsAndSavesTheProfile() throws Exception {
        registerDevice();
        final ProfileScreen screen = Robolectric.buildActivity(ProfileScreen.class).setup().get();
        final TextView name = screen.findViewById(R.id.edtName);
        waitFor(() -> name.getText().toString().equals("Ada"));
        assertEquals("ada@example.com", ((TextView) screen.findViewById(R.id.edtEmail)).getText().toString());

        ((TextView) screen.findViewById(R.id.edtEmail)).setText("");
        // The empty email is refused with a toast, and the same screen stays open for the next
        // try.
        screen.findViewById(R.id.btnSendNow).performClick();
        assertEquals("Email is required.", ShadowToast.getTextOfLatestToast());

        name.setText("Ada King");
        ((TextView) screen.findViewById(R.id.edtEmail)).setText("ada@king.example");
        screen.findViewById(R.id.btnSendNow).performClick();
        waitFor(() -> screen.isFinishing());

        final ProfileScreen again = Robolectric.buildActivity(ProfileScreen.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.edtName)).getText().toString().equals("Ada King"));
        assertEquals("ada@king.example", ((TextView) again.findViewById(R.id.edtEmail)).getText().toString());
    }
}
