/*
 * Stand-in for the device's geocoder, a host service: a Robolectric shadow of Geocoder that finds the
 * addresses of the stand-in listings that have coordinates in stubs/listings.json, and no others. Registered for every run in
 * src/test/resources/robolectric.properties.
 */
package geocoder;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    private static Map<String, double[]> table;

    @Implementation
    protected static boolean isPresent() {
        // Always true, where Android's Geocoder gives true only when the device has a geocoding
        // service.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        List<Address> found = new ArrayList<>();
        // Exact matches only, with at most one result; a null name throws NullPointerException
        // here, where Android throws IllegalArgumentException.
        double[] position = table().get(locationName.trim().toLowerCase(Locale.US));
        if (position != null && maxResults > 0) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, locationName);
            address.setLatitude(position[0]);
            address.setLongitude(position[1]);
            found.add(address);
        }
        return found;
    }

    private static synchronized Map<String, double[]> table() throws IOException {
        if (table == null) {
            table = new HashMap<>();
            try (Reader reader = Files.newBufferedReader(Paths.get("stubs/listings.json"), StandardCharsets.UTF_8)) {
                for (JsonElement item : new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("listings")) {
                    JsonObject listing = item.getAsJsonObject();
                    if (listing.has("lat"))
                        table.put(listing.get("basic_address").getAsString().toLowerCase(Locale.US),
                                new double[]{listing.get("lat").getAsDouble(), listing.get("lng").getAsDouble()});
                }
            }
        }
        return table;
    }
}
