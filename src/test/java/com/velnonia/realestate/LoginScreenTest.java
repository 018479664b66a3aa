/*
 * Exercises the login screen, built with the launcher intent. Sending needs a valid email and
 * skipping needs a stored push token; either path registers the device, finishes the screen and
 * starts HomeScreen. Tests seed the contact store (device token, registered device) before
 * launching because the screen reads it when it starts, and a device that is already registered
 * bypasses the form.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velnonia.realestate.screens.LoginScreen;
import com.velnonia.realestate.screens.home.HomeScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends AppTestBase {

    private LoginScreen launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(LoginScreen.class, launcher).setup().get();
    }

    @Test
    public void sendWithoutEmailIsRefused() {
        LoginScreen screen = launch();
        screen.findViewById(R.id.btnSendNow).performClick();
        assertEquals("Email is required.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendRegistersTheDeviceAndOpensHome() throws Exception {
        contact().setDeviceToken("token-1");
        final LoginScreen screen = launch();
        ((TextView) screen.findViewById(R.id.edtName)).setText("Ada");
        ((TextView) screen.findViewById(R.id.edtEmail)).setText("not-an-email");
        // An invalid email only gives a toast, so the same screen can be tried again after the
        // field is corrected.
        screen.findViewById(R.id.btnSendNow).performClick();
        assertEquals("Email is not valid.", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.edtEmail)).setText("ada@example.com");
        screen.findViewById(R.id.btnSendNow).performClick();
        // The screen finishes once registration is done, so waiting on isFinishing covers the
        // reply, and a registered id is then stored.
        waitFor(() -> screen.isFinishing());
        assertTrue(!contact().getRegisteredDevice().isEmpty());
        assertEquals(HomeScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipNeedsAPushTokenThenRegistersWithEmptyFields() throws Exception {
        final LoginScreen screen = launch();
        ((TextView) screen.findViewById(R.id.edtEmail)).setText("typed@example.com");
        // With no device token stored, skip is refused with a toast even though an email is typed.
        screen.findViewById(R.id.skip).performClick();
        waitFor(() -> "Device token is required.".equals(ShadowToast.getTextOfLatestToast()));

        contact().setDeviceToken("token-2");
        screen.findViewById(R.id.skip).performClick();
        waitFor(() -> screen.isFinishing());
        // Skip registers with empty fields, so the server record for the new id has an empty email
        // although one was typed.
        String reply = serverReply("getUserByDeviceID&device_id=" + contact().getRegisteredDevice());
        assertTrue(reply, reply.contains("\"email\":\"\""));
    }

    @Test
    public void registeredDeviceGoesStraightToHome() {
        // A stored registered id makes the screen finish during setup and start HomeScreen without
        // any click.
        contact().setRegisteredDevice("42");
        LoginScreen screen = launch();
        assertTrue(screen.isFinishing());
        assertEquals(HomeScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
