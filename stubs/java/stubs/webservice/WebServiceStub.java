// Stand-in for the app's web service: a small HTTP server on this machine that answers the JSON
// API, the element calls, the podcast feeds and the DRM key server paths the app's code uses.
package stubs.webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves, on 127.0.0.1:
 * <ul>
 * <li>POST /api with the JSON envelope {site, method, app_token|access_token, customer_token, ip, params}</li>
 * <li>POST or GET /api and /apix with x-method, x-site and the list parameters in the query (ElementService)</li>
 * <li>GET /public/shows/&lt;id&gt; podcast RSS feeds</li>
 * <li>POST /oauth/access_token.php and /api/keys/getmk.php, the DRM key server, which always refuses</li>
 * <li>GET /bvreg/?site=&amp;token= the offers page of the app's web view</li>
 * <li>GET /images/&lt;cuno&gt;/&lt;number&gt; uploaded images, /media/&lt;file&gt;, /ebooks/&lt;ebookid&gt;.epub</li>
 * <li>GET /help and /terms the help and the terms pages (media/help.html, media/terms.html)</li>
 * </ul>
 * Start it with {@link #main} (port, data folder) or in-process with {@link #start(int)}.
 */
public final class WebServiceStub {
    public static final int DEFAULT_PORT = 8089;
    public static final Path DEFAULT_DATA_FOLDER = Paths.get("stubs", "data", "webservice");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final CustomerStore store = new CustomerStore();
    private final ContentLibrary content;
    private final ApiMethods api;
    private volatile boolean logRequests;
    private final List<String> apiCalls = new CopyOnWriteArrayList<>();

    private WebServiceStub(int port, Path dataFolder) throws IOException, ApiError {
        content = new ContentLibrary(dataFolder);
        api = new ApiMethods(store, content);
        api.seed(content.seedCustomers());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "web-service-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0 for any free one) with the default data folder. */
    public static WebServiceStub start(int port) {
        return start(port, DEFAULT_DATA_FOLDER);
    }

    /** Starts a server on the port (0 for any free one) reading its content from dataFolder. */
    public static WebServiceStub start(int port, Path dataFolder) {
        try {
            return new WebServiceStub(port, dataFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ApiError e) {
            throw new IllegalStateException("Bad seed customers: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ — what the app's hosts are replaced with. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The password e-mails and SMS the server has "sent", oldest first. */
    public List<String> sentMessages() {
        return store.sentMessages();
    }

    /** The events CustService.addEvent recorded for a customer, oldest first. */
    public List<String> events(int customerNumber) {
        return store.events(customerNumber);
    }

    /** The API methods called (such as "CustService.addChild"), oldest first. */
    public List<String> apiCalls() {
        return List.copyOf(apiCalls);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path dataFolder = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA_FOLDER;
        WebServiceStub stub = start(port, dataFolder);
        stub.logRequests = true;
        System.out.println("Web service stand-in on " + stub.baseUrl() + " (data " + dataFolder.toAbsolutePath() + ")");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (logRequests) {
                System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            String base = "http://" + hostOf(exchange);
            if (path.equals("/api") || path.equals("/apix")) {
                answerApi(exchange, body, base);
            } else if (path.equals("/oauth/access_token.php")) {
                refuseKeys(exchange, "invalid_client");
            } else if (path.equals("/api/keys/getmk.php")) {
                refuseKeys(exchange, "access_denied");
            } else if (path.startsWith("/public/shows/")) {
                String feed = content.feed(path.substring("/public/shows/".length()), base);
                if (feed == null) {
                    notFound(exchange);
                } else {
                    send(exchange, 200, "application/rss+xml; charset=utf-8", feed.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/bvreg/")) {
                answerOfferPage(exchange, base);
            } else if (path.startsWith("/images/")) {
                answerImage(exchange, path);
            } else if (path.startsWith("/media/")) {
                String name = path.substring("/media/".length());
                byte[] media = content.media(name);
                if (media == null) {
                    notFound(exchange);
                } else {
                    send(exchange, 200, contentType(name), media);
                }
            } else if (path.equals("/help") || path.equals("/terms")) {
                send(exchange, 200, "text/html; charset=utf-8", content.media(path.substring(1) + ".html"));
            } else if (path.startsWith("/ebooks/") && path.endsWith(".epub")) {
                byte[] epub = content.epub(path.substring("/ebooks/".length(), path.length() - ".epub".length()));
                if (epub == null) {
                    notFound(exchange);
                } else {
                    send(exchange, 200, "application/epub+zip", epub);
                }
            } else {
                notFound(exchange);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * The JSON envelope in the body, or (element calls, whose body is empty) x-method and the rest
     * in the query string. Success is {"result": ...}; a refusal is the ApiError shape, both 200.
     */
    private void answerApi(HttpExchange exchange, byte[] body, String base) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject reply;
        try {
            ApiMethods.Call call;
            if (query.containsKey("x-method")) {
                String token = query.getOrDefault("x-customer-token", query.get("x-customer_token"));
                call = new ApiMethods.Call(query.get("x-site"), query.get("x-method"), token, null, query, base);
            } else {
                JsonObject envelope = envelope(body);
                call = new ApiMethods.Call(string(envelope, "site"), string(envelope, "method"),
                        string(envelope, "customer_token"),
                        envelope.has("params") && envelope.get("params").isJsonArray() ? envelope.getAsJsonArray("params") : null,
                        query, base);
            }
            apiCalls.add(call.method);
            reply = new JsonObject();
            reply.add("result", api.call(call));
        } catch (ApiError e) {
            reply = e.toReply();
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(byte[] body) throws ApiError {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw ApiError.badRequest("The body must be a JSON object with site, method and params");
    }

    /** The licence (DRM key) server stand-in: every token or key request is refused. */
    private static void refuseKeys(HttpExchange exchange, String error) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("error_description", "This stand-in key server grants no tokens and no keys");
        send(exchange, 401, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The offers page of the app's web view (bvreg/?site=&lt;site&gt;&amp;token=&lt;customer token&gt;): the site's
     * offers (advertiser group &lt;site&gt;2) for the token's customer; an unknown token is refused.
     */
    private void answerOfferPage(HttpExchange exchange, String base) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body>");
        int status = 200;
        try {
            page.append("<h1>").append(html(store.byToken(query.get("token")).name)).append("</h1>");
            for (JsonElement offer : content.advertiserElements(query.get("site") + "2", base)) {
                page.append("<p><a href=\"").append(html(string(offer.getAsJsonObject(), "url"))).append("\">")
                        .append(html(string(offer.getAsJsonObject(), "heading"))).append("</a></p>");
            }
        } catch (ApiError e) {
            status = 401;
            page.append("<p>").append(html(e.getMessage())).append("</p>");
        }
        send(exchange, status, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void answerImage(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.substring("/images/".length()).split("/");
        CustomerStore.Image image = null;
        if (parts.length == 2 && parts[0].matches("\\d{1,9}") && parts[1].matches("\\d{1,9}")) {
            image = store.image(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        }
        if (image == null) {
            notFound(exchange);
        } else {
            send(exchange, 200, image.contentType, image.data);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isBlank() ? "127.0.0.1:" + exchange.getLocalAddress().getPort() : host;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".wav")) {
            return "audio/wav";
        } else if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
