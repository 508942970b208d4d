/*
 * Stand-in for the app's own backend and ads server, which can't be had here. A small HTTP server
 * on 127.0.0.1 (the address the app's kAPI settings in strings.xml name) that serves the data
 * files beside it: a GET of /x/y answers data/x/y.json (or the file data/x/y itself), with
 * {{BASE}} replaced by the server's own address. A POST is recorded; /ads answers the ad of the
 * asked type from data/ads.json, /ads/click reports OK, and any other path (the forms' /api/form
 * among them) echoes what it got.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStandIn {
    public static final int PORT = 18024;

    private final HttpServer server;
    private final String base;
    private final Map<String, List<String>> posts = new ConcurrentHashMap<>();

    public BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port;
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new BackendStandIn(PORT);
        System.out.println("Backend stand-in on http://127.0.0.1:" + PORT);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bodies posted to that path, oldest first.
     */
    public List<String> posts(String path) {
        return posts.getOrDefault(path, new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        if (exchange.getRequestMethod().equals("POST")) {
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            posts.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
            answer = answerPost(path, body);
        } else {
            answer = data(path + ".json");
            if (answer == null) {
                answer = data(path);
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private byte[] answerPost(String path, String body) throws IOException {
        switch (path) {
            case "/ads":
                JsonObject ads = new JsonParser().parse(new String(data("/ads.json"), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject ad = ads.getAsJsonObject(formValue(body, "type"));
                return ad == null ? null : ad.toString().getBytes(StandardCharsets.UTF_8);
            case "/ads/click":
                return "{\"meta\":{\"status\":\"OK\"}}".getBytes(StandardCharsets.UTF_8);
            default:
                return body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static String formValue(String body, String key) throws IOException {
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], "UTF-8").equals(key)) {
                return URLDecoder.decode(keyValue[1], "UTF-8");
            }
        }
        return null;
    }

    /**
     * The data file at that path, JSON with {{BASE}} replaced; null when there is none.
     */
    private byte[] data(String path) throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/standin" + path)) {
            if (in == null || path.endsWith("/")) {
                return null;
            }
            byte[] bytes = read(in);
            if (!path.endsWith(".json")) {
                return bytes;
            }
            return new String(bytes, StandardCharsets.UTF_8).replace("{{BASE}}", base).getBytes(StandardCharsets.UTF_8);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
