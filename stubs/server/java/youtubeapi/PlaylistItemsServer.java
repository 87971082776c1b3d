// Replacement for the YouTube Data API v3 server, which can't be reached here: a small HTTP server
// on 127.0.0.1 for tests and the start, answering GET /youtube/v3/playlistItems (playlistId,
// maxResults, pageToken) from the playlists it is given.
package youtubeapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PlaylistItemsServer {
    /**
     * playlistId to its entries in playlist order, each [videoId, title, publishedAt].
     */
    private final JsonObject playlists;
    private HttpServer server;

    public PlaylistItemsServer(JsonObject playlists) {
        this.playlists = playlists;
    }

    /**
     * The sample playlists shipped in stubs/server/data.
     */
    public static PlaylistItemsServer withSampleData() {
        return new PlaylistItemsServer(new Gson().fromJson(new InputStreamReader(
                PlaylistItemsServer.class.getResourceAsStream("/playlists.json"),
                StandardCharsets.UTF_8), JsonObject.class));
    }

    /**
     * Starts on a free port and returns the api url with its host replaced by this server's.
     */
    public String start(String apiUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/youtube/v3/playlistItems", this::handle);
        server.start();
        return apiUrl.replaceFirst("^https?://[^/]+", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        // The real API requires the part parameter and an API key or OAuth token, but this stub
        // ignores both, answers without any key, and gives every item only a snippet with fewer
        // fields than the real one.
        JsonArray entries = playlists.getAsJsonArray(query.getOrDefault("playlistId", ""));
        if (entries == null) {
            send(exchange, 404, error(404, "playlistNotFound"));
            return;
        }
        String maxText = query.getOrDefault("maxResults", "5");
        String pageToken = query.getOrDefault("pageToken", "");
        // Page tokens here are "P" followed by the index of the first entry to return, so "P10"
        // starts at the eleventh entry; the real API gives out opaque tokens.
        int start = pageToken.matches("P[0-9]{1,9}") ? Integer.parseInt(pageToken.substring(1)) : 0;
        if (!maxText.matches("[0-9]{1,2}") || !pageToken.isEmpty() && (start <= 0 || start >= entries.size())) {
            send(exchange, 400, error(400, "invalidParameter"));
            return;
        }
        int maxResults = Math.min(50, Integer.parseInt(maxText));
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(entries.size(), start + maxResults); i++) {
            JsonArray entry = entries.get(i).getAsJsonArray();
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", entry.get(0).getAsString());
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", entry.get(2).getAsString());
            snippet.addProperty("title", entry.get(1).getAsString());
            snippet.addProperty("position", i);
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", entries.size());
        pageInfo.addProperty("resultsPerPage", maxResults);
        JsonObject page = new JsonObject();
        page.addProperty("kind", "youtube#playlistItemListResponse");
        if (start + maxResults < entries.size()) {
            page.addProperty("nextPageToken", "P" + (start + maxResults));
        }
        page.add("pageInfo", pageInfo);
        page.add("items", items);
        send(exchange, 200, page);
    }

    /**
     * The reason is put in message, while the real API's error body also carries an errors array
     * whose entries hold the reason; this stub leaves that array out.
     */
    private static JsonObject error(int code, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", reason);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
