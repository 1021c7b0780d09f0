/*
 * Stand-in for the maker's ad server, which cannot be had here. It serves, on 127.0.0.1, the
 * settings, update notices and house ads of the apps in apps.json beside it (encrypted with the
 * library's own MCrypt, as the library expects), the placeholder images beside it under /img/,
 * and prints each launch report it receives on /monitor/api.php.
 * Run: StandInServer [port]   (no port or 0: a free port; the base URL is printed on start)
 */
package com.ralberex.adsmanager.standin;

import com.ralberex.adsmanager.ads.helper.MCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    private final HttpServer server;
    private final JSONObject apps;
    private final PrintStream out;

    private StandInServer(int port, PrintStream out) throws IOException, JSONException {
        this.out = out;
        apps = new JSONObject(new String(read("apps.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::settings);
        server.createContext("/monitor/api.php", this::launchReport);
        server.createContext("/img/", this::image);
        server.start();
    }

    /** Starts the server on the port (0: a free one); launch reports are printed to out. */
    public static StandInServer start(int port, PrintStream out) throws IOException, JSONException {
        return new StandInServer(port, out);
    }

    /** The base URL that the library's adsmanager.server property takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, System.out);
        System.out.println("Stand-in server on " + server.baseUrl());
    }

    private void settings(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String name = query.isEmpty() ? "" : query.values().iterator().next();
        JSONObject answer = new JSONObject();
        try {
            String data = null;
            if (name.equals("DataApp")) {
                JSONObject app = apps.optJSONObject(String.valueOf(query.get("comApk")));
                if (app != null) data = app.getJSONObject("settings").toString();
            } else if (name.equals("DataBadai")) {
                JSONObject app = appById(query.get("id_apk"));
                if (app != null) data = app.getJSONObject("update").toString();
            } else if (name.equals("ListAds2")) {
                JSONObject app = appById(query.get("id_apk"));
                if (app != null) data = houseAds(app, exchange).toString();
            }
            if (data == null) {
                answer.put("result", "not found");
            } else {
                answer.put("result", "ok");
                answer.put("data", MCrypt.bytesToHex(new MCrypt().encrypt(data)));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject appById(String id) throws JSONException {
        for (java.util.Iterator<String> keys = apps.keys(); keys.hasNext(); ) {
            JSONObject app = apps.getJSONObject(keys.next());
            if (app.getJSONObject("settings").getString("id_apk").equals(id)) return app;
        }
        return null;
    }

    /** The app's house ads, with bare image file names made absolute URLs to this server. */
    private JSONArray houseAds(JSONObject app, HttpExchange exchange) throws JSONException {
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
        JSONArray ads = new JSONArray(app.getJSONArray("house_ads").toString());
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            for (String key : new String[] {"icon", "img_inter"}) {
                String image = ad.getString(key);
                if (!image.contains("/")) ad.put(key, images + image);
            }
        }
        return ads;
    }

    private void launchReport(HttpExchange exchange) throws IOException {
        out.println("launch report: " + query(exchange));
        send(exchange, 200, "application/json", "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        byte[] png = name.contains("/") ? null : read(name);
        if (png == null) send(exchange, 404, "text/plain", new byte[0]);
        else send(exchange, 200, "image/png", png);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(resource)) {
            if (in == null) return null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
