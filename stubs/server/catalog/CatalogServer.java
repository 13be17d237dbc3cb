// Stand-in for the app catalog server that the launch screen asks for its app list: answers
// GET /splash_10/<splashId> with the list held for that id in apps.json (404 for an id it doesn't
// hold), serves the plain privacy page that privacy_link names and, at GET /images/<name>, the PNG
// beside apps.json of each icon that the data names. Runs on a free port of 127.0.0.1.
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogServer {

    // Relative to the working directory, which is the project root under Maven.
    private static final String DATA_FILE = "stubs/server/catalog/apps.json";
    private static final String SPLASH_PATH = "/splash_10/";
    private static final String IMAGES_PATH = "/images/";
    private static final String PRIVACY_PAGE =
            "<html><head><title>Privacy Policy</title></head><body><h1>Privacy Policy</h1>"
                    + "<p>Photo Editor keeps your pictures on your device. It collects no personal data.</p>"
                    + "</body></html>";

    private final HttpServer server;
    private final JSONObject catalog;
    private final Set<String> privacyPaths = new HashSet<>();
    private final Set<String> icons = new HashSet<>();
    private final AtomicInteger splashRequests = new AtomicInteger();

    private CatalogServer() throws IOException, JSONException {
        catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });

        // The privacy page lives wherever the data's privacy links point; the icons are the apps'.
        Iterator<String> ids = catalog.keys();
        while (ids.hasNext()) {
            JSONObject entry = catalog.optJSONObject(ids.next());
            if (entry != null && entry.has("privacy_link")) {
                privacyPaths.add(URI.create(withAddress(entry.getString("privacy_link"))).getPath());
            }
            JSONArray apps = entry == null ? null : entry.optJSONArray("data");
            for (int i = 0; apps != null && i < apps.length(); i++) {
                icons.add(apps.getJSONObject(i).getString("icon"));
            }
        }
    }

    public static CatalogServer start() throws IOException {
        CatalogServer catalogServer;
        try {
            catalogServer = new CatalogServer();
        } catch (JSONException e) {
            throw new IOException("Unreadable " + DATA_FILE, e);
        }
        catalogServer.server.start();
        return catalogServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many app lists were asked for, so a test can tell a fetch from a cache read. */
    public int splashRequests() {
        return splashRequests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(SPLASH_PATH)) {
            splashRequests.incrementAndGet();
            // Only objects are splash ids; the file's "_comment" is not one.
            JSONObject entry = catalog.optJSONObject(path.substring(SPLASH_PATH.length()));
            if (entry != null) {
                send(exchange, 200, "application/json", withAddress(entry.toString()));
                return;
            }
        } else if (privacyPaths.contains(path)) {
            send(exchange, 200, "text/html", PRIVACY_PAGE);
            return;
        } else if (path.startsWith(IMAGES_PATH) && icons.contains(path.substring(IMAGES_PATH.length()))) {
            byte[] png = Files.readAllBytes(Paths.get(DATA_FILE).resolveSibling(path.substring(IMAGES_PATH.length())));
            send(exchange, 200, "image/png", png);
            return;
        }
        send(exchange, 404, "text/plain", "Not found");
    }

    /** The data writes this server's address as {server}, since its port is only known now. */
    private String withAddress(String text) {
        return text.replace("{server}", url());
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
