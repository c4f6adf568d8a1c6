/*
 * Stand-in for the app's backend ("the_stream"), which can't be had here. It answers the app's
 * REST calls and its token pages from a data file (channels, categories, privacy policy) and keeps
 * the registered devices in memory. It answers on any host name, so the app reaches it through the
 * JVM's http.proxyHost and http.proxyPort, with no line of the app changed.
 *
 * Run: see README.md ("Start the backend stand-in").
 */
package stand_in;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend_Server {

    // The data file: every channel with the app's Channel fields, the categories (cid,
    // category_name), and the privacy policy's HTML.
    static class Data {
        List<Map<String, String>> channels = new ArrayList<>();
        List<Map<String, String>> categories = new ArrayList<>();
        String privacy_policy;
    }

    private final Gson gson = new Gson();
    private final Data data;
    // The devices posted to token-register.php, by user_unique_id.
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    // Every request's page name, in order.
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public Backend_Server(String dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), Data.class);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/the_stream/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        requests.add(page);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Object answer;
        switch (page) {
            case "get_user_token":
                answer = found("response", devices.get(unquote(query.get("user_unique_id"))));
                break;
            case "get_post_detail":
                answer = found("post", channel(query.get("id")));
                break;
            case "get_privacy_policy":
                answer = Collections.singletonMap("privacy_policy", data.privacy_policy);
                break;
            case "get_recent_posts":
                List<Map<String, String>> recent = new ArrayList<>(data.channels);
                Collections.reverse(recent);
                answer = ok("posts", recent);
                break;
            case "get_category_index":
                answer = ok("categories", data.categories);
                break;
            case "get_category_posts":
                answer = ok("posts", inCategory(query.get("id")));
                break;
            case "get_search_results":
                answer = ok("posts", search(query.get("search")));
                break;
            case "token-register.php":
                Map<String, String> device = form(body(exchange));
                devices.put(device.get("user_unique_id"), device);
                answer = ok("response", device);
                break;
            case "token-update.php":
                Map<String, String> update = form(body(exchange));
                Map<String, String> known = devices.get(update.get("user_unique_id"));
                if (known != null) {
                    known.put("user_android_token", update.get("user_android_token"));
                }
                answer = found("response", known);
                break;
            default:
                send(exchange, 404, "{\"status\":\"not found\"}");
                return;
        }
        send(exchange, 200, gson.toJson(answer));
    }

    private Map<String, String> channel(String id) {
        for (Map<String, String> channel : data.channels) {
            if (channel.get("channel_id").equals(id)) {
                return channel;
            }
        }
        return null;
    }

    private List<Map<String, String>> inCategory(String cid) {
        List<Map<String, String>> channels = new ArrayList<>();
        for (Map<String, String> category : data.categories) {
            if (category.get("cid").equals(cid)) {
                for (Map<String, String> channel : data.channels) {
                    if (category.get("category_name").equals(channel.get("category_name"))) {
                        channels.add(channel);
                    }
                }
            }
        }
        return channels;
    }

    // The channels whose name holds every one of the words, in any case.
    private List<Map<String, String>> search(String words) {
        List<Map<String, String>> channels = new ArrayList<>();
        String[] wanted = words == null ? new String[0] : words.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (Map<String, String> channel : data.channels) {
            String name = channel.get("channel_name").toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : wanted) {
                all &= name.contains(word);
            }
            if (all) {
                channels.add(channel);
            }
        }
        return channels;
    }

    // The app sends the device id in double quotes.
    private static String unquote(String id) {
        return id != null && id.length() >= 2 && id.startsWith("\"") && id.endsWith("\"") ? id.substring(1, id.length() - 1) : id;
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "ok");
        answer.put(key, value);
        return answer;
    }

    private static Map<String, Object> found(String key, Object value) {
        return value == null ? Collections.singletonMap("status", "failed") : ok(key, value);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Arguments: the data file, and the port (8080 when not given).
    public static void main(String[] args) throws IOException {
        Backend_Server backend = new Backend_Server(args[0]);
        int port = backend.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Backend stand-in on 127.0.0.1:" + port + " with " + backend.data.channels.size() + " channels from " + args[0]);
    }
}
