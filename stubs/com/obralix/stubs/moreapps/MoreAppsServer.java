// Stand-in for the publisher's more-apps server (not reachable from here): answers AppsApi's
// GET /more-apps?app_id=... on 127.0.0.1 from a JSON data file such as stubs/more-apps.json.
package com.obralix.stubs.moreapps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Answers with the file's apps other than the one whose id the app_id query parameter names,
 * and refuses a request without app_id with HTTP 400.
 */
public class MoreAppsServer implements Closeable {
    private final HttpServer server;
    private final JsonArray apps;

    /** Port 0 takes any free port; see {@link #getPort()}. */
    public MoreAppsServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            apps = new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("apps");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/more-apps", this::handle);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String appId = null;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("app_id=")) {
                    appId = pair.substring("app_id=".length());
                }
            }
        }
        if (appId == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        JsonArray others = new JsonArray();
        for (JsonElement app : apps) {
            if (!appId.equals(app.getAsJsonObject().get("id").getAsString())) {
                others.add(app);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("apps", others);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
