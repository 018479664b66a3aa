/*
 * Gives the Robolectric tests shared setup and static helpers. setUpApp runs before each test. The
 * helpers reach the application context, register a device through the app's own JSONHelper, fetch
 * raw replies, switch connectivity off and on, and pump the main looper until a condition holds.
 * Asynchronous replies reach the screens only through waitFor.
 */
package com.velnonia.realestate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velnonia.realestate.util.CommonPref;
import com.velnonia.realestate.util.ContactHelper;
import com.velnonia.realestate.util.FavouriteHelper;
import com.velnonia.realestate.util.JSONHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

import listings.ListingsServer;

/**
 * Starts the stand-in listings server once for the whole run, and gives each test fresh app
 * singletons, since Robolectric renews the application and its preferences for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server on DEFAULT_PORT serves every test class in the run; tests read what it
     * received through it.
     */
    protected static ListingsServer server;

    @Before
    public void setUpApp() throws Exception {
        // The class lock makes the null check and the start one step, so no second server tries to
        // bind the same port.
        synchronized (AppTestBase.class) {
            if (server == null)
                server = new ListingsServer(ListingsServer.DEFAULT_PORT, "stubs/listings.json");
        }
        // Finds each singleton holder by a field of the class's own type and sets it to null, so
        // the next getInstance builds a new one on this test's application.
        for (Class<?> type : new Class<?>[]{ContactHelper.class, CommonPref.class, FavouriteHelper.class})
            for (java.lang.reflect.Field field : type.getDeclaredFields())
                if (field.getType() == type) {
                    field.setAccessible(true);
                    // A null target works only for static fields, so an instance field of that
                    // type would make this throw.
                    field.set(null, null);
                }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static ContactHelper contact() {
        return ContactHelper.getInstance(context());
    }

    /** Registers a device with the server, as LoginScreen does, and stores its id. */
    protected static String registerDevice() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_token", "token");
        map.put("uname", "Ada");
        map.put("phone", "6195550123");
        map.put("email", "ada@example.com");
        map.put("notification_status", "1");
        // A null reply, from an unreachable server, makes JSONObject throw and fails the test.
        String id = new JSONObject(new JSONHelper(context()).getPostResponse("registerdevice", map))
                .getJSONObject("data").getString("device_id");
        // Stored so later requests, such as favourite lookups, carry this device id.
        contact().setRegisteredDevice(id);
        return id;
    }

    /** The server's reply to a GET, sent through the app's JSONHelper. */
    protected static String serverReply(String url) {
        return new JSONHelper(context()).getWebResponse(url);
    }

    protected static NetworkInfo goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before clearing so goOnline can restore the exact object.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, Utils.getConnectionState is false and JSONHelper returns null
        // without contacting the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        return online;
    }

    protected static void goOnline(NetworkInfo online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online);
    }

    /** Runs the main looper until the condition holds, so replies of the app's tasks arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fifteen seconds of wall-clock time, so a stuck condition fails instead of hanging.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs posted main-thread tasks, where replies are delivered; without it the
            // condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > deadline)
                fail("timed out");
            // The pause gives background threads time to finish their network calls between
            // passes.
            Thread.sleep(20);
        }
    }
}
