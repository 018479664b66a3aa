/*
 * Covers push messaging: RegistrationService fetching the token, FcmService turning a data message
 * into a notification, and where tapping that notification leads. tapTarget sends a message with a
 * given screen code, checks the notification carries a picture, and returns the intent its tap
 * opens. Fields arrive with %20 for spaces: the notification text is decoded, while
 * CustomNotification receives the raw title and decodes it itself.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.velnonia.realestate.fcm.FcmService;
import com.velnonia.realestate.fcm.RegistrationService;
import com.velnonia.realestate.screens.CustomNotification;
import com.velnonia.realestate.screens.LoginScreen;
import com.velnonia.realestate.screens.detail.DetailScreen;
import com.velnonia.realestate.screens.home.HomeScreen;
import com.velnonia.realestate.screens.menu.ContactScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class PushTest extends AppTestBase {

    @Test
    public void tokenIsFetchedAndStoredWhileNoneIsStored() throws Exception {
        // With no token stored, the login screen starts RegistrationService, and the test then
        // runs that service itself.
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(RegistrationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegistrationService.class, started).create().startCommand(0, 1);
        waitFor(() -> !contact().getDeviceToken().isEmpty());

        // Skip needs a token, so its success shows the fetched token was stored; afterwards
        // HomeScreen starts no service.
        screen.findViewById(R.id.skip).performClick();
        waitFor(() -> screen.isFinishing());
        assertNull(shadowOf(Robolectric.buildActivity(HomeScreen.class).setup().get()).getNextStartedService());
    }

    private static Intent tapTarget(String screen, String message) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("screen", screen);
        data.put("message", message);
        data.put("image", "http://127.0.0.1:8089/images/push.png");
        data.put("id", "170002");
        data.put("url", "https://example.com/open-house");
        data.put("title", "Open%20House");
        data.put("description", "Sunday%20at%202");
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(new RemoteMessage(data));
        final NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        final String text = message.replace("%20", " ");
        // Notification id 0 is read each time, so the wait also matches the content text. Each
        // call here uses a different message, or the wait could pass on the previous notification.
        waitFor(() -> shadowOf(manager).getNotification(0) != null
                && text.equals(shadowOf(shadowOf(manager).getNotification(0)).getContentText().toString()));
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // getSavedIntents holds every intent of the content PendingIntent; the last one is the
        // screen the tap opens.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void messageTapOpensTheScreenItNames() throws Exception {
        // Screen codes: "1" opens DetailScreen with the id field, "2" ContactScreen flagged as
        // from a notification, "3" a VIEW intent on the url, "4" CustomNotification with the
        // still-encoded title, and any other code, such as "9", HomeScreen.
        Intent detail = tapTarget("1", "New%20listing");
        assertEquals(DetailScreen.class.getName(), detail.getComponent().getClassName());
        assertEquals("170002", detail.getStringExtra("id"));
        Intent contact = tapTarget("2", "Call us");
        assertEquals(ContactScreen.class.getName(), contact.getComponent().getClassName());
        assertTrue(contact.getBooleanExtra("notification", false));
        Intent url = tapTarget("3", "See the open house");
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://example.com/open-house", url.getDataString());
        Intent custom = tapTarget("4", "Open house");
        assertEquals(CustomNotification.class.getName(), custom.getComponent().getClassName());
        assertEquals("Open%20House", custom.getStringExtra("title"));
        Intent home = tapTarget("9", "Hello");
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void notificationPageShowsExtrasAndBackGoesHome() {
        // The page decodes %20 in the title and description; back starts HomeScreen and finishes
        // the page.
        Intent intent = new Intent(context(), CustomNotification.class).putExtra("title", "Open%20House")
                .putExtra("description", "Sunday%20at%202").putExtra("image", "http://127.0.0.1:8089/images/push.png");
        CustomNotification page = Robolectric.buildActivity(CustomNotification.class, intent).setup().get();
        assertEquals("Open House", ((TextView) page.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Sunday at 2", ((TextView) page.findViewById(R.id.description)).getText().toString());
        page.findViewById(R.id.back).performClick();
        assertEquals(HomeScreen.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // Opened with no extras, the page finishes during setup.
        assertTrue(Robolectric.buildActivity(CustomNotification.class).setup().get().isFinishing());
    }
}
