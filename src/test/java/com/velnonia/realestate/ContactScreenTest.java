/*
 * Checks the contact form both ways. A valid send from a screen opened with an MLS extra must
 * reach the listings server with its prefilled message and the name unchanged. Invalid input must
 * be stopped with the matching toast.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.velnonia.realestate.screens.menu.ContactScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ContactScreenTest extends AppTestBase {

    /**
     * Casts to TextView so one helper covers every text field by id.
     */
    private static void type(ContactScreen screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void prefilledMessageReachesTheServerIntact() throws Exception {
        // The mls extra makes the screen prefill the message with the property's number.
        Intent intent = new Intent(context(), ContactScreen.class).putExtra("mls", "170003");
        final ContactScreen screen = Robolectric.buildActivity(ContactScreen.class, intent).setup().get();
        // The ampersand would split the form body unless JSONHelper encodes it, so this proves the
        // name arrives whole.
        type(screen, R.id.edtName, "Ada Lovelace & Co");
        type(screen, R.id.edtPhone, "619-555-0123");
        type(screen, R.id.edtEmail, "ada@example.com");
        screen.findViewById(R.id.btnSendNow).performClick();
        // Waits until the screen finishes after sending, before the server's records are read.
        waitFor(() -> screen.isFinishing());

        // The last message the server recorded is this test's send.
        Map<String, String> sent = server.getMessages().get(server.getMessages().size() - 1);
        assertEquals("Query for Property MLS # (170003)", sent.get("message"));
        assertEquals("Ada Lovelace & Co", sent.get("uname"));
        // The thank-you toast repeats the name as typed.
        assertEquals("Thank you, Ada Lovelace & Co. We will contact you soon.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requiredFieldsEmailPhoneAndHtmlAreChecked() {
        ContactScreen screen = Robolectric.buildActivity(ContactScreen.class).setup().get();
        // With every field empty, only the required-fields toast appears.
        screen.findViewById(R.id.btnSendNow).performClick();
        assertEquals("Required fields are empty!", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edtName, "Ada");
        type(screen, R.id.edtPhone, "6195550123");
        // Name and phone are valid; the email lacks a domain.
        type(screen, R.id.edtEmail, "ada@");
        screen.findViewById(R.id.btnSendNow).performClick();
        assertEquals("Email is not valid.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edtEmail, "ada@example.com");
        type(screen, R.id.edtPhone, "call me");
        screen.findViewById(R.id.btnSendNow).performClick();
        assertEquals("Please enter valid phone number.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edtPhone, "6195550123");
        // A single tag is enough for the message to be refused while every other field passes.
        type(screen, R.id.edtMessage, "<b>hi</b>");
        screen.findViewById(R.id.btnSendNow).performClick();
        assertEquals("HTML Tags are not allowed.", ShadowToast.getTextOfLatestToast());
    }
}
