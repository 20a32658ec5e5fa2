/*
 * Stand-in for the publisher's server that the app calls (it cannot be had): a plain HTTP server
 * on 127.0.0.1 that serves the endpoints the app uses, from the data in a folder (by default
 * stubs/server-data: settings.properties, users.json, books.json, files/, covers/). Accounts and
 * books are read from that folder on each request; tokens, devices, download links and accounts
 * made through the sign-up page live in memory.
 *
 *   POST connect/token         password and refresh_token grants -> access_token, expires_in, refresh_token
 *   POST connect/revocation    makes a refresh token (and its access token) unusable
 *   POST/DELETE api/me/devices/{deviceId}   registers or forgets a device (Bearer token)
 *   GET  api/me/books          the account's books, blobHash = Base64 SHA-512 of the file (Bearer token)
 *   GET  api/books/{id}/link   a download link for one of the account's books (Bearer token)
 *   HEAD/GET downloads/{link}/{file}, GET covers/{file}
 *   GET/POST account/SignUp    a form that creates an account, then redirects to account/SignUpSuccess
 *
 * Usage: java server.ApiServer PORT [DATA_FOLDER]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ApiServer {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An access token or refresh token, both ending when the grant they came from is revoked. */
    private static final class Grant {
        final String email;
        final String refreshToken;
        final long accessExpiresAt;

        Grant(String email, String refreshToken, long accessExpiresAt) {
            this.email = email;
            this.refreshToken = refreshToken;
            this.accessExpiresAt = accessExpiresAt;
        }
    }

    private static final class Link {
        final JsonObject book;
        final long expiresAt;

        Link(JsonObject book, long expiresAt) {
            this.book = book;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int code, Object body) {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(int code, String body) {
            return new Reply(code, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply empty(int code) {
            return new Reply(code, null, new byte[0]);
        }
    }

    private final File dataFolder;
    private final HttpServer server;
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> devices = new ConcurrentHashMap<>();
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private final List<JsonObject> signedUpUsers = new ArrayList<>();

    private ApiServer(int port, File dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
        this.server.setExecutor(Executors.newCachedThreadPool());
    }

    public static ApiServer start(int port, File dataFolder) throws IOException {
        ApiServer apiServer = new ApiServer(port, dataFolder);
        apiServer.server.start();
        return apiServer;
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server-data"));
        System.out.println("Publisher server stand-in on " + apiServer.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The ids of the devices that an account has registered. */
    public Set<String> devicesOf(String email) {
        return new LinkedHashSet<>(devices.getOrDefault(email, new LinkedHashSet<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (RuntimeException e) {
            reply = Reply.json(500, error("server_error", e.toString()));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
        }
        exchange.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(reply.body);
            }
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String[] parts = path.split("/");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";

        if (path.equals("connect/token") && method.equals("POST")) {
            return token(form(exchange));
        }
        if (path.equals("connect/revocation") && method.equals("POST")) {
            return revoke(form(exchange));
        }
        if (path.equalsIgnoreCase("account/SignUp")) {
            return method.equals("POST") ? signUp(form(exchange)) : Reply.html(200, signUpPage(null));
        }
        if (path.equalsIgnoreCase("account/SignUpSuccess")) {
            return Reply.html(200, "<html><body><h1>Your account is ready</h1><p>Open the app and log in.</p></body></html>");
        }
        if (parts.length == 3 && parts[0].equals("downloads") && (method.equals("GET") || method.equals("HEAD"))) {
            Link link = links.get(parts[1]);
            if (link == null || link.expiresAt < System.currentTimeMillis() || !parts[2].equals(link.book.get("file").getAsString())) {
                return Reply.empty(404);
            }
            return fileReply(new File(dataFolder, "files/" + parts[2]));
        }
        if (parts.length == 2 && parts[0].equals("covers") && method.equals("GET")) {
            return fileReply(new File(dataFolder, "covers/" + new File(parts[1]).getName()));
        }
        if (!path.startsWith("api/")) {
            return Reply.empty(404);
        }

        String email = bearer(exchange);
        if (email == null) {
            return Reply.empty(401);
        }
        JsonObject user = user(email);
        if (parts.length == 4 && path.startsWith("api/me/devices/")) {
            return method.equals("DELETE") ? forgetDevice(email, parts[3]) : registerDevice(user, parts[3]);
        }
        if (path.equals("api/me/books") && method.equals("GET")) {
            JsonArray books = new JsonArray();
            for (JsonObject book : booksOf(user)) {
                books.add(bookJson(book, base));
            }
            return Reply.json(200, books);
        }
        if (parts.length == 4 && parts[1].equals("books") && parts[3].equals("link") && method.equals("GET")) {
            for (JsonObject book : booksOf(user)) {
                if (book.get("id").getAsString().equals(parts[2])) {
                    String id = randomToken();
                    links.put(id, new Link(book, System.currentTimeMillis() + setting("link_lifetime_seconds") * 1000));
                    JsonObject link = new JsonObject();
                    link.addProperty("link", base + "downloads/" + id + "/" + book.get("file").getAsString());
                    return Reply.json(200, link);
                }
            }
            return Reply.empty(404);
        }
        return Reply.empty(404);
    }

    // --- connect/token and connect/revocation -------------------------------------------------

    private Reply token(Map<String, String> form) {
        if (!clientIsKnown(form)) {
            return Reply.json(400, error("invalid_client", null));
        }
        String email;
        if ("password".equals(form.get("grant_type"))) {
            JsonObject user = user(form.getOrDefault("username", ""));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                return Reply.json(400, error("invalid_grant", "invalid_username_or_password"));
            }
            String state = user.get("state").getAsString();
            if (state.equals("locked_out")) {
                return Reply.json(400, error("invalid_grant", "user_locked_out"));
            }
            if (state.equals("disabled")) {
                return Reply.json(400, error("invalid_grant", "user_disabled"));
            }
            email = user.get("email").getAsString();
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            Grant old = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            if (old == null || user(old.email) == null) {
                return Reply.json(400, error("invalid_grant", "invalid_refresh_token"));
            }
            accessTokens.values().removeIf(grant -> grant == old);
            email = old.email;
        } else {
            return Reply.json(400, error("unsupported_grant_type", null));
        }
        long lifetime = setting("token_lifetime_seconds");
        Grant grant = new Grant(email, randomToken(), System.currentTimeMillis() + lifetime * 1000);
        String accessToken = randomToken();
        accessTokens.put(accessToken, grant);
        refreshTokens.put(grant.refreshToken, grant);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("expires_in", lifetime);
        body.addProperty("token_type", "Bearer");
        body.addProperty("refresh_token", grant.refreshToken);
        return Reply.json(200, body);
    }

    private Reply revoke(Map<String, String> form) {
        if (!clientIsKnown(form)) {
            return Reply.json(400, error("invalid_client", null));
        }
        String token = form.getOrDefault("token", "");
        Grant grant = refreshTokens.remove(token);
        if (grant == null) {
            grant = accessTokens.get(token);
        }
        if (grant != null) {
            Grant revoked = grant;
            refreshTokens.values().removeIf(g -> g == revoked);
            accessTokens.values().removeIf(g -> g == revoked);
        }
        return Reply.empty(200);
    }

    private boolean clientIsKnown(Map<String, String> form) {
        Properties settings = settings();
        return settings.getProperty("client_id").equals(form.get("client_id"))
                && settings.getProperty("client_secret").equals(form.get("client_secret"));
    }

    /** The e-mail of the account whose unexpired access token the request carries, else null. */
    private String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        Grant grant = accessTokens.get(header.substring("Bearer ".length()).trim());
        if (grant == null || grant.accessExpiresAt < System.currentTimeMillis() || user(grant.email) == null) {
            return null;
        }
        return grant.email;
    }

    // --- devices and books ----------------------------------------------------------------------

    private Reply registerDevice(JsonObject user, String deviceId) {
        String email = user.get("email").getAsString();
        Set<String> registered = devices.computeIfAbsent(email, e -> new LinkedHashSet<>());
        synchronized (registered) {
            int limit = user.get("deviceLimit").getAsInt();
            if (!registered.contains(deviceId) && registered.size() >= limit) {
                JsonObject body = new JsonObject();
                JsonArray errors = new JsonArray();
                errors.add("This account may use " + limit + " device" + (limit == 1 ? "" : "s")
                        + ". Remove a device from your account to read on this one.");
                body.add("errors", errors);
                return Reply.json(400, body);
            }
            registered.add(deviceId);
        }
        return Reply.empty(200);
    }

    private Reply forgetDevice(String email, String deviceId) {
        Set<String> registered = devices.get(email);
        boolean removed = registered != null && registered.remove(deviceId);
        return Reply.empty(removed ? 204 : 404);
    }

    private List<JsonObject> booksOf(JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement id : user.getAsJsonArray("books")) {
            ids.add(id.getAsString());
        }
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement book : readJson("books.json").getAsJsonArray()) {
            if (ids.contains(book.getAsJsonObject().get("id").getAsString())) {
                books.add(book.getAsJsonObject());
            }
        }
        return books;
    }

    private JsonObject bookJson(JsonObject book, String base) {
        File file = new File(dataFolder, "files/" + book.get("file").getAsString());
        JsonObject json = new JsonObject();
        json.add("id", book.get("id"));
        json.add("title", book.get("title"));
        json.add("author", book.get("author"));
        json.addProperty("fileName", file.getName());
        json.addProperty("coverUrl", base + "covers/" + book.get("cover").getAsString());
        json.addProperty("thumbnailUrl", base + "covers/" + book.get("cover").getAsString());
        json.add("isbn", book.get("isbn"));
        json.add("publisher", book.get("publisher"));
        json.addProperty("blobHash", sha512(file));
        json.addProperty("fileSize", file.length());
        json.add("tags", book.get("tags"));
        json.add("lastUpdatedOn", book.get("lastUpdatedOn"));
        return json;
    }

    private Reply fileReply(File file) throws IOException {
        if (!file.isFile()) {
            return Reply.empty(404);
        }
        String name = file.getName();
        String type = name.endsWith(".epub") ? "application/epub+zip"
                : name.endsWith(".png") ? "image/png"
                : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    // --- sign-up ----------------------------------------------------------------------------------

    private Reply signUp(Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.length() < 8) {
            return Reply.html(400, signUpPage("Enter an e-mail address and a password of 8 characters or more."));
        }
        synchronized (signedUpUsers) {
            if (user(email) != null) {
                return Reply.html(400, signUpPage("An account with this e-mail already exists."));
            }
            JsonObject user = new JsonObject();
            user.addProperty("email", email);
            user.addProperty("password", password);
            user.addProperty("state", "active");
            user.addProperty("deviceLimit", setting("signup_device_limit"));
            user.add("books", new JsonArray());
            signedUpUsers.add(user);
        }
        Reply reply = Reply.empty(302);
        reply.headers.put("Location", "/account/SignUpSuccess?email=" + encode(email));
        return reply;
    }

    private static String signUpPage(String message) {
        return "<html><body><h1>Create your account</h1>"
                + (message == null ? "" : "<p class=\"error\">" + message + "</p>")
                + "<form method=\"post\" action=\"/account/SignUp\">"
                + "<label>E-mail <input type=\"email\" name=\"email\"></label>"
                + "<label>Password <input type=\"password\" name=\"password\"></label>"
                + "<button type=\"submit\">Create account</button></form></body></html>";
    }

    // --- data -------------------------------------------------------------------------------------

    private JsonObject user(String email) {
        for (JsonElement user : readJson("users.json").getAsJsonArray()) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return user.getAsJsonObject();
            }
        }
        synchronized (signedUpUsers) {
            for (JsonObject user : signedUpUsers) {
                if (user.get("email").getAsString().equalsIgnoreCase(email)) {
                    return user;
                }
            }
        }
        return null;
    }

    private JsonElement readJson(String name) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(new File(dataFolder, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    private Properties settings() {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(new File(dataFolder, "settings.properties"))) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read settings.properties", e);
        }
        return settings;
    }

    private long setting(String name) {
        return Long.parseLong(settings().getProperty(name).trim());
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JsonObject error(String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        if (description != null) {
            body.addProperty("error_description", description);
        }
        return body;
    }

    private static String sha512(File file) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-512").digest(Files.readAllBytes(file.toPath())));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("Cannot hash " + file, e);
        }
    }

    private static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
