/*
 * Stand-in for the Google Geocoding server, which can't be reached here: a small HTTP server on
 * loopback that answers reverse-geocoding requests (json?...&latlng=LAT,LNG) with the nearest place
 * of places.txt, in the same JSON form.
 */
package geocoding;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeocodingServer {

    /** A place counts as found within this distance of the point asked for. */
    static final double MAX_DISTANCE_KM = 5;

    private final List<String[]> places = new ArrayList<>();
    private final HttpServer server;

    /** Starts on a free loopback port; getBaseUrl() tells where. */
    public GeocodingServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GeocodingServer.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) places.add(line.split("\\|"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Only latlng is read and any path answers; no API key is required, while the real service
        // denies keyless requests.
        byte[] body = new Gson().toJson(answer(query(exchange.getRequestURI().getRawQuery()).get("latlng")))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    Map<String, Object> answer(String latlng) {
        Map<String, Object> response = new LinkedHashMap<>();
        double lat, lng;
        try {
            String[] parts = latlng.split(",");
            lat = Double.parseDouble(parts[0]);
            lng = Double.parseDouble(parts[1]);
        } catch (RuntimeException e) {
            response.put("error_message", "Invalid request. Invalid 'latlng' parameter.");
            response.put("results", new ArrayList<>());
            response.put("status", "INVALID_REQUEST");
            return response;
        }
        String[] nearest = null;
        // Beyond MAX_DISTANCE_KM from every listed place the answer is ZERO_RESULTS, where the
        // real service names points from worldwide data.
        double best = MAX_DISTANCE_KM;
        for (String[] place : places) {
            double distance = distanceKm(lat, lng, Double.parseDouble(place[0]), Double.parseDouble(place[1]));
            if (distance <= best) {
                best = distance;
                nearest = place;
            }
        }
        if (nearest == null) {
            response.put("results", new ArrayList<>());
            response.put("status", "ZERO_RESULTS");
        } else {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("formatted_address", nearest[3]);
            result.put("place_id", nearest[2]);
            // One result with just the address and place id; the real service lists several, each
            // with geometry, components and types.
            response.put("results", Collections.singletonList(result));
            response.put("status", "OK");
        }
        return response;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
