// Stand-in for the ad service: a plain HTTP server on this machine that answers the ad SDK's
// (com.ixridor.sdk) ad request with one HTML ad in the JSON that AdServingEntity's parser reads.
package stubs.adserver;

import com.google.gson.JsonArray;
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
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, on 127.0.0.1:
 * <ul>
 * <li>POST /adx/mobile/api/?random_number=N with the JSON body of RequestPropertyBuilder2, of which it
 * reads "master_tag_id" (required, above 0) and "creative_dimensions" (["WxH", ...], the first is the
 * ad's size; 300x250 when there is none). Other members ("sdk_version", "device", "app", "gdpr", ...)
 * are accepted as they come. It answers
 * {"Meta":{"Code":200},"Ad":{"ImpressionUrl":"http://host/adx/impression?master_tag_id=N",
 * "RefreshInterval":30,"TagData":{"Type":"html","Src":"&lt;div ...&gt;"},"Size":{"Width":W,"Height":H},
 * "BidPrice":1.0,"Currency":"EUR"}}; without a usable master tag or body, HTTP 400.</li>
 * <li>GET /adx/impression: the impression pixel, answered "OK".</li>
 * </ul>
 * A test switches the answer with {@link #setAnswer}: no ad ({"Meta":{"Code":204}}) or an HTTP 500.
 * Start it with {@link #main} (port, default 8090) or in-process with {@link #start(int)}; point the
 * SDK at it with -Dadx.domain=127.0.0.1:PORT -Dadx.https=false, or AdformSDK.setAdxDomain and
 * AdformSDK.setHttpsEnabled(false).
 */
public final class AdServerStub {
    public static final int DEFAULT_PORT = 8090;
    public static final int REFRESH_INTERVAL_SECONDS = 30;

    public enum Answer { AD, NO_AD, ERROR }

    private static final Pattern DIMENSION = Pattern.compile("(\\d+)x(\\d+)");

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile Answer answer = Answer.AD;
    private volatile String lastRequestBody;
    private volatile boolean logRequests;

    private AdServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ad-server-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/adx/mobile/api/", this::answerAdRequest);
        server.createContext("/adx/impression", exchange -> send(exchange, 200, "text/plain", "OK"));
        server.start();
    }

    /** Starts a server on the port (0 for any free one). */
    public static AdServerStub start(int port) {
        try {
            return new AdServerStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** What the next ad requests get. */
    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    /** The body of the last ad request, null before the first. */
    public String lastRequestBody() {
        return lastRequestBody;
    }

    public static void main(String[] args) throws InterruptedException {
        AdServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        stub.logRequests = true;
        System.out.println("Ad server stand-in on http://127.0.0.1:" + stub.port()
                + "/ (run the SDK with -Dadx.domain=127.0.0.1:" + stub.port() + " -Dadx.https=false)");
        new CountDownLatch(1).await();
    }

    private void answerAdRequest(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (logRequests) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", "POST only");
            return;
        }
        lastRequestBody = body;
        if (answer == Answer.ERROR) {
            send(exchange, 500, "text/plain", "Ad server error");
            return;
        }
        JsonObject request;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            request = null;
        }
        int masterTagId = masterTagId(request);
        if (masterTagId <= 0) {
            send(exchange, 400, "text/plain", "A JSON body with master_tag_id is required");
            return;
        }
        JsonObject response = new JsonObject();
        JsonObject meta = new JsonObject();
        response.add("Meta", meta);
        if (answer == Answer.NO_AD) {
            meta.addProperty("Code", 204);
        } else {
            meta.addProperty("Code", 200);
            response.add("Ad", ad(masterTagId, requestedSize(request), exchange));
        }
        send(exchange, 200, "application/json; charset=utf-8", response.toString());
    }

    private JsonObject ad(int masterTagId, int[] size, HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonObject tagData = new JsonObject();
        tagData.addProperty("Type", "html");
        tagData.addProperty("Src", "<div id=\"stub-ad\" style=\"width:" + size[0] + "px;height:" + size[1]
                + "px;background:#1f5fa8;color:#ffffff;font:16px sans-serif;display:flex;align-items:center;"
                + "justify-content:center\">Ad " + size[0] + "x" + size[1] + " for master tag " + masterTagId + "</div>");
        JsonObject bannerSize = new JsonObject();
        bannerSize.addProperty("Width", size[0]);
        bannerSize.addProperty("Height", size[1]);
        JsonObject ad = new JsonObject();
        ad.addProperty("ImpressionUrl", "http://" + (host != null ? host : "127.0.0.1:" + port())
                + "/adx/impression?master_tag_id=" + masterTagId);
        ad.addProperty("RefreshInterval", REFRESH_INTERVAL_SECONDS);
        ad.add("TagData", tagData);
        ad.add("Size", bannerSize);
        ad.addProperty("BidPrice", 1.0);
        ad.addProperty("Currency", "EUR");
        return ad;
    }

    /** The request's master_tag_id, 0 when there is no usable one. */
    private static int masterTagId(JsonObject request) {
        try {
            return request != null && request.has("master_tag_id") ? request.get("master_tag_id").getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The first "WxH" of creative_dimensions, else 300x250. */
    private static int[] requestedSize(JsonObject request) {
        if (request.has("creative_dimensions") && request.get("creative_dimensions").isJsonArray()) {
            JsonArray dimensions = request.getAsJsonArray("creative_dimensions");
            if (dimensions.size() > 0 && dimensions.get(0).isJsonPrimitive()) {
                Matcher matcher = DIMENSION.matcher(dimensions.get(0).getAsString());
                if (matcher.matches()) {
                    return new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))};
                }
            }
        }
        return new int[]{300, 250};
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
