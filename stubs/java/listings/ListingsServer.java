/*
 * Stand-in for the listings server the app calls, which can't be had here: a small working server on
 * this machine (the JDK's HTTP server and Gson) that answers the app's actions from stubs/listings.json
 * and keeps its own state (devices, favourites, visits, messages) in memory.
 * Start it alone with: java -cp target/classes:<gson jar> listings.ListingsServer [port] [data file]
 */
package listings;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class ListingsServer {

    public static final int DEFAULT_PORT = 8089;
    private static final int PAGE = 10;
    private static final String NO_DATA = "No data available";

    /** A registered device: its user, its notification choice, favourites and visits. */
    static class Device {
        String name, phone, email, notification;
        final Set<String> favourites = new LinkedHashSet<>();
        final LinkedList<String> visits = new LinkedList<>();
    }

    private final Gson gson = new Gson();
    private final JsonObject menu;
    private final JsonArray neighborhoods;
    private final List<JsonObject> listings = new ArrayList<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final List<Map<String, String>> messages = new ArrayList<>();
    private final HttpServer server;
    private int nextDevice = 1;

    public ListingsServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            JsonObject data = gson.fromJson(reader, JsonObject.class);
            menu = data.getAsJsonObject("menu");
            neighborhoods = data.getAsJsonArray("neighborhoods");
            for (JsonElement listing : data.getAsJsonArray("listings"))
                listings.add(listing.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this::api);
        server.createContext("/images/", this::image);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new ListingsServer(port, args.length > 1 ? args[1] : "stubs/listings.json");
        System.out.println("Listings server on http://127.0.0.1:" + port + "/api");
    }

    public void stop() {
        server.stop(0);
    }

    /** The contact messages received so far, each with its uname, phone, email and message. */
    public synchronized List<Map<String, String>> getMessages() {
        return new ArrayList<>(messages);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(params.getOrDefault("action", ""), params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
        }
        send(exchange, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A plain placeholder picture, its colour taken from the image's name. It goes out as
     * application/octet-stream: for image/png the JVM's URL.getContent() gives an image producer,
     * where a device gives the stream that FcmService decodes.
     */
    private void image(HttpExchange exchange) throws IOException {
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 48; y++)
                picture.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        send(exchange, "application/octet-stream", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty())
            return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private JsonObject answer(String action, Map<String, String> p, String base) {
        Device device = devices.get(p.getOrDefault("device_id", ""));
        switch (action) {
            case "registerdevice":
                return register(p);
            case "getfreshdata": {
                JsonObject data = menu.deepCopy();
                data.addProperty("notification_status", device == null ? "0" : device.notification);
                return reply("1", data);
            }
            case "fetchfeaturedproperty": {
                JsonArray featured = new JsonArray();
                for (JsonObject listing : listings)
                    if (listing.get("featured").getAsBoolean())
                        featured.add(property(listing, null, base));
                JsonObject reply = reply("1", featured);
                for (String key : new String[]{"phone", "address", "email"})
                    reply.add(key, menu.get(key));
                return reply;
            }
            case "fetchproperty":
                return page(search(p, device), p, device, base);
            case "fetchrecentproperties": {
                List<JsonObject> visited = new ArrayList<>();
                if (device != null)
                    for (String mls : device.visits)
                        visited.add(find(mls));
                return page(visited, p, device, base);
            }
            case "getpropertybymls": {
                JsonObject listing = find(p.getOrDefault("mls", ""));
                if (listing == null)
                    return reply("0", NO_DATA);
                if (device != null) {
                    device.visits.remove(mls(listing));
                    device.visits.addFirst(mls(listing));
                }
                return reply("1", details(listing, device, base));
            }
            case "togglefavouriteproperties": {
                JsonObject listing = find(p.getOrDefault("mls", ""));
                if (device == null || listing == null)
                    return reply("0", NO_DATA);
                if (!device.favourites.remove(mls(listing)))
                    device.favourites.add(mls(listing));
                JsonObject data = new JsonObject();
                data.addProperty("device_id", p.get("device_id"));
                data.addProperty("mls", mls(listing));
                data.addProperty("favorite", device.favourites.contains(mls(listing)) ? "1" : "0");
                return reply("1", data);
            }
            case "togglenotification":
                if (device == null)
                    return reply("0", NO_DATA);
                device.notification = p.getOrDefault("notification_status", "0");
                return reply("1", "Notification status saved.");
            case "getUserByDeviceID": {
                if (device == null)
                    return reply("0", NO_DATA);
                JsonObject user = new JsonObject();
                user.addProperty("u_name", device.name);
                user.addProperty("phone", device.phone);
                user.addProperty("email", device.email);
                return reply("1", user);
            }
            case "updateUserByDeviceID":
                if (device == null)
                    return reply("0", NO_DATA);
                device.name = p.getOrDefault("u_name", "");
                device.phone = p.getOrDefault("phone", "");
                device.email = p.getOrDefault("email", "");
                return reply("1", "Profile saved.");
            case "contact": {
                Map<String, String> message = new LinkedHashMap<>();
                for (String key : new String[]{"uname", "phone", "email", "message"})
                    message.put(key, p.getOrDefault(key, ""));
                messages.add(message);
                JsonObject reply = reply("1", "Message received.");
                JsonArray text = new JsonArray();
                text.add("Thank you, " + message.get("uname") + ". We will contact you soon.");
                reply.add("message", text);
                return reply;
            }
            case "getallneighborhoodsandcomplexes": {
                JsonArray hoods = new JsonArray();
                for (JsonElement hood : neighborhoods) {
                    JsonObject item = new JsonObject();
                    item.add("id", hood.getAsJsonObject().get("id"));
                    item.add("title", hood.getAsJsonObject().get("title"));
                    hoods.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("neighborhoods", hoods);
                data.add("complexes", complexes("0"));
                return reply("1", data);
            }
            case "getcomplexbyneighborhoodid": {
                JsonArray found = complexes(p.getOrDefault("n_id", "0"));
                return found.size() == 0 ? reply("0", NO_DATA) : reply("1", found);
            }
            default:
                return reply("0", "Unknown action.");
        }
    }

    private JsonObject register(Map<String, String> p) {
        if (p.getOrDefault("device_token", "").isEmpty())
            return reply("0", "Device token is required.");
        Device device = new Device();
        device.name = p.getOrDefault("uname", "");
        device.phone = p.getOrDefault("phone", "");
        device.email = p.getOrDefault("email", "");
        device.notification = p.getOrDefault("notification_status", "1");
        String id = String.valueOf(nextDevice++);
        devices.put(id, device);
        JsonObject data = new JsonObject();
        data.addProperty("device_id", id);
        return reply("1", data);
    }

    /** The complexes of a neighbourhood; "0" gives those of every neighbourhood. */
    private JsonArray complexes(String neighborhood) {
        JsonArray found = new JsonArray();
        for (JsonElement hood : neighborhoods)
            if (neighborhood.equals("0") || hood.getAsJsonObject().get("id").getAsString().equals(neighborhood))
                found.addAll(hood.getAsJsonObject().getAsJsonArray("complexes"));
        return found;
    }

    private List<JsonObject> search(Map<String, String> p, Device device) {
        boolean typed = p.containsKey("condo") || p.containsKey("loft") || p.containsKey("penthouse");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : listings) {
            String type = text(l, "important_propertyType").toLowerCase();
            if (atLeast(p, "bed", l, "basic_beds") && atLeast(p, "bath", l, "basic_baths")
                    && atLeast(p, "price-min", l, "basic_price") && atMost(p, "price-max", l, "basic_price")
                    && atLeast(p, "parking", l, "basic_parking") && atLeast(p, "sq_ft", l, "basic_sqrFt")
                    && atMost(p, "hoa", l, "important_hoaDues") && matches(p, "complex", l, "c_id")
                    && matches(p, "neigh", l, "n_id") && matches(p, "p_type", l, "p_type")
                    && (!p.containsKey("mls") || p.get("mls").equalsIgnoreCase(mls(l)))
                    && (!typed || "1".equals(p.get(type)))
                    && (!"1".equals(p.get("mls_favorite")) || (device != null && device.favourites.contains(mls(l)))))
                found.add(l);
        }
        return found;
    }

    private static boolean matches(Map<String, String> p, String key, JsonObject listing, String field) {
        String wanted = p.getOrDefault(key, "0");
        return wanted.isEmpty() || wanted.equals("0") || wanted.equalsIgnoreCase(text(listing, field));
    }

    private static boolean atLeast(Map<String, String> p, String key, JsonObject listing, String field) {
        return !p.containsKey(key) || number(text(listing, field)) >= number(p.get(key));
    }

    private static boolean atMost(Map<String, String> p, String key, JsonObject listing, String field) {
        return !p.containsKey(key) || number(text(listing, field)) <= number(p.get(key));
    }

    /** The digits of a value such as "$1,250,000", as a number. */
    private static long number(String value) {
        String digits = value.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private JsonObject page(List<JsonObject> found, Map<String, String> p, Device device, String base) {
        String field = "basic_price";
        if ("bedrooms".equals(p.get("sort")))
            field = "basic_beds";
        else if ("bath_total".equals(p.get("sort")))
            field = "basic_baths";
        final String sortField = field;
        Comparator<JsonObject> order = Comparator.comparingLong(l -> number(text(l, sortField)));
        found.sort("desc".equals(p.get("order")) ? order.reversed() : order);
        int offset = (int) number(p.getOrDefault("s_limit", "0"));
        if (offset >= found.size())
            return reply("0", NO_DATA);
        JsonArray rows = new JsonArray();
        for (JsonObject listing : found.subList(offset, Math.min(offset + PAGE, found.size())))
            rows.add(property(listing, device, base));
        return reply("1", rows);
    }

    /** A listing with the fields of the app's Property, its pictures as addresses on this server. */
    private JsonObject property(JsonObject listing, Device device, String base) {
        JsonObject property = listing.deepCopy();
        JsonArray media = new JsonArray();
        for (JsonElement image : listing.getAsJsonArray("media"))
            media.add(base + image.getAsString());
        property.add("media", media);
        property.add("image", media.get(0));
        property.addProperty("favorite", device != null && device.favourites.contains(mls(listing)) ? "1" : "0");
        return property;
    }

    private JsonObject details(JsonObject l, Device device, String base) {
        JsonObject property = property(l, device, base);
        JsonObject d = new JsonObject();
        d.add("media", property.get("media"));
        d.add("favorite", property.get("favorite"));
        d.add("address", l.get("basic_address"));
        d.add("address2", l.get("unit"));
        d.add("price", l.get("basic_price"));
        d.add("beds", l.get("basic_beds"));
        d.add("baths", l.get("basic_baths"));
        d.add("sqrFt", l.get("basic_sqrFt"));
        d.add("days", l.get("basic_days"));
        d.addProperty("share", text(l, "basic_address") + ", " + text(l, "city") + " - " + text(l, "basic_price"));
        d.add("agentRemarks", group(l, "Agent Remarks", "agent_agentRemarks", "Comments", "agent_mikesComments"));
        JsonObject features = new JsonObject();
        features.add("Interior", group(l, "Stories", "features_interior_Stories", "Cooling System", "features_interior_coolingSystem"));
        features.add("Exterior", group(l, "View", "features_exterior_view", "Pool", "features_exterior_pool",
                "Parking", "features_exterior_parking", "Roof", "features_exterior_roof"));
        d.add("features", features);
        d.add("details", group(l, "Property Status", "important_propertyStatus", "Property Type", "important_propertyType",
                "Neighborhood", "important_neighborhood", "Complex", "important_complex", "Year Built", "important_yearBuilt",
                "HOA Dues", "important_hoaDues", "Lot Size", "important_lotSize", "MLS-Number", "important_mlsNumber"));
        d.add("listingDetails", group(l, "Agent", "agent_name", "Listing Agent", "listingAgent_listingAgent",
                "Listing Office", "listingAgent_listingOfficeName"));
        return d;
    }

    /** Label/value pairs, from pairs of a label and the listing field holding its value. */
    private static JsonObject group(JsonObject listing, String... labelsAndFields) {
        JsonObject group = new JsonObject();
        for (int i = 0; i < labelsAndFields.length; i += 2)
            group.addProperty(labelsAndFields[i], text(listing, labelsAndFields[i + 1]));
        return group;
    }

    private JsonObject find(String mls) {
        for (JsonObject listing : listings)
            if (mls(listing).equalsIgnoreCase(mls))
                return listing;
        return null;
    }

    private static String mls(JsonObject listing) {
        return text(listing, "important_mlsNumber");
    }

    private static String text(JsonObject listing, String field) {
        return listing.has(field) ? listing.get(field).getAsString() : "";
    }

    private static JsonObject reply(String status, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (data instanceof JsonElement)
            reply.add("data", (JsonElement) data);
        else
            reply.addProperty("data", (String) data);
        return reply;
    }
}
