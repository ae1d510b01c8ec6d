/*
 * Stands in for the app's servers, which can't be had here: the six API services on
 * https://api-one.example and https://api-two.example (and their http dev-/staging- twins), the
 * photo hosts (DSPhotoHandler) and the media host. It listens on loopback only, on the ports the
 * app uses (443 with TLS, 80 plain); a JVM setting (-Djdk.net.hosts.file=stubs/hosts) points the
 * app's host names at it and another (-Djavax.net.ssl.trustStore=stubs/server.p12) trusts its
 * certificate. Every answer is computed from the data file (stubs/server/data.json) and the
 * state kept in memory (registered users, watch lists, leads, phone clicks): see Api.
 *
 * Run alone: java -cp <stubs jar>:<gson jar> stubs.server.StubServer   (needs root for 80/443)
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final int HTTPS_PORT = 443;
    public static final int HTTP_PORT = 80;
    static final String KEY_STORE_PASSWORD = "changeit";

    /** JVM-wide marker: Robolectric loads this class once per sandbox, the ports exist once. */
    private static final String STARTED_PROPERTY = "stubs.server.started";

    /** /{Service}/{api key}/{endpoint path} */
    private static final Pattern API_PATH = Pattern.compile("^/(Mobile|Global|Registrations|InternalCRM|WebEquipmentMessage|DoubleClick)/([^/]+)/(.+)$");

    private static final Map<String, String> GLOBAL_CONTROLLERS = new LinkedHashMap<>();

    static {
        GLOBAL_CONTROLLERS.put("api/Countries", "Countries");
        GLOBAL_CONTROLLERS.put("api/ForeignSiteDetails", "ForeignSiteDetails");
        GLOBAL_CONTROLLERS.put("api/Language", "Language");
        GLOBAL_CONTROLLERS.put("api/States", "States");
    }

    private static Api api;

    private StubServer() {
    }

    /**
     * Starts the server once per JVM. Safe to call again (does nothing) and when another process or
     * an earlier Robolectric sandbox of this JVM already holds the ports.
     */
    public static synchronized void start() {
        if (System.getProperty(STARTED_PROPERTY) != null) {
            return;
        }
        System.setProperty(STARTED_PROPERTY, "starting");
        try {
            api = new Api(Data.load());
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 64);
                http.createContext("/", StubServer::handle);
                http.setExecutor(executor);
                http.start();
            } catch (BindException e) {
                System.err.println("stub server: port " + HTTP_PORT + " already in use, assuming a stub server runs there");
            }
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", StubServer::handle);
                https.setExecutor(executor);
                https.start();
            } catch (BindException e) {
                System.err.println("stub server: port " + HTTPS_PORT + " already in use, assuming a stub server runs there");
            }
            System.setProperty(STARTED_PROPERTY, "true");
        } catch (Exception e) {
            System.clearProperty(STARTED_PROPERTY);
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server listening on 127.0.0.1:" + HTTP_PORT + " (http) and 127.0.0.1:" + HTTPS_PORT + " (https)");
        Thread.currentThread().join();
    }

    /**
     * The server's key: stubs/server.p12 (the clients' trust store). Taken from the system property
     * stubs.server.keystore if set, else from the class path (the stubs jar carries a copy).
     */
    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        String path = System.getProperty("stubs.server.keystore");
        try (InputStream in = path != null ? new FileInputStream(new File(path))
                : StubServer.class.getResourceAsStream("/stubs/server/server.p12")) {
            if (in == null) {
                throw new IOException("server.p12 not found on the class path");
            }
            keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
        // No provider named: inside a Robolectric JVM the installed provider (Conscrypt) must serve
        // both ends of the handshake.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

            if (path.startsWith("/DSPhotoHandler/")) {
                if (api.isKnownPicture(query.get("FileNameUnencrypted"))) {
                    sendBytes(exchange, 200, "image/png", api.placeholderPng());
                } else {
                    sendBytes(exchange, 404, "text/plain", "picture not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.startsWith("/CDN/") && path.toLowerCase(Locale.ROOT).endsWith(".png")) {
                sendBytes(exchange, 200, "image/png", api.placeholderPng());
                return;
            }
            Matcher m = API_PATH.matcher(path);
            if (!m.matches()) {
                // Videos (/Videos/...mp4) and anything else: not here.
                sendBytes(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String service = m.group(1);
            String endpoint = m.group(3);
            String controller = controllerOf(service, endpoint);
            if (controller == null) {
                sendJson(exchange, 404, Api.failure("No such endpoint: " + endpoint));
                return;
            }
            String bodyText = new String(body, StandardCharsets.UTF_8);
            if (!signatureMatches(exchange, controller, method, exchange.getRequestURI().getRawQuery(), bodyText)) {
                sendJson(exchange, 401, Api.failure("Authorization refused"));
                return;
            }
            Api.Reply reply = api.handle(service, endpoint, method, query, bodyText);
            sendJson(exchange, reply.status, reply.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, Api.failure("Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    /** The Controller header each endpoint's caller signs with (the header itself is not sent). */
    static String controllerOf(String service, String endpoint) {
        switch (service) {
            case "Mobile":
                return "TradeSites";
            case "Registrations":
                return "Registration";
            case "InternalCRM":
                return "Contact";
            case "WebEquipmentMessage":
                return "Lead";
            case "DoubleClick":
                return "AdUnit";
            case "Global":
                return GLOBAL_CONTROLLERS.get(endpoint);
            default:
                return null;
        }
    }

    /**
     * Checks Timestamp + Authorization as the app's WebSecurityInterceptor makes them:
     * "Basic " + base64(sha256("timestamp=" + Timestamp + "," + CONTROLLER + "," + METHOD + "," + Q + "," + B)),
     * Q = the query's name=value pairs (decoded, URL order, joined by ",") for GET, B = the POST body
     * without newlines and backslashes, cut to 43 characters.
     */
    static boolean signatureMatches(HttpExchange exchange, String controller, String method, String rawQuery, String body) {
        String timestamp = exchange.getRequestHeaders().getFirst("Timestamp");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (timestamp == null || authorization == null || !isTimestamp(timestamp)) {
            return false;
        }
        return authorization.equals(expectedAuthorization(timestamp, controller, method, rawQuery, body));
    }

    static String expectedAuthorization(String timestamp, String controller, String method, String rawQuery, String body) {
        String q = "";
        String b = "";
        if (method.equals("GET")) {
            List<String> pairs = new ArrayList<>();
            if (rawQuery != null && !rawQuery.isEmpty()) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "null" : decode(pair.substring(eq + 1));
                    pairs.add(decode(name) + "=" + value);
                }
            }
            q = String.join(",", pairs);
        } else if (method.equals("POST")) {
            b = body.replace("\n", "").replace("\\", "");
            if (b.length() > 43) {
                b = b.substring(0, 43);
            }
        }
        String nonce = "timestamp=" + timestamp + "," + controller.toUpperCase(Locale.ROOT) + "," + method + "," + q + "," + b;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return "Basic " + Base64.getEncoder().encodeToString(digest.digest(nonce.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isTimestamp(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy h:m:ss a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            format.parse(timestamp);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                query.put(decode(pair), "");
            } else {
                query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        sendBytes(exchange, status, "application/json; charset=utf-8", Api.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
