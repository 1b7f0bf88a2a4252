// A small working stand-in of the newsstand API that the app calls (base path /v3), for this
// machine: it answers on loopback only, from the JSON files of its data folder (codes, accounts,
// titles, catalogue, the issues' contents, from which it makes their PDFs and article zips; the
// articles' audio under listen/) and the accounts and tokens it makes at run time (in memory). Its threads are
// daemons, so it stops when the JVM exits, or by stop().
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class NewsstandServer {
    private static final String BASE_PATH = "/v3";
    private static final int MAX_BODY = 64 * 1024;
    private static final int THREADS = 4;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File dataDir;
    private final JsonObject codes;
    private final Map<String, JsonObject> titles = new LinkedHashMap<>();
    private final Map<String, JsonObject> issues = new LinkedHashMap<>();
    /** Issue key -> its contents: page count, table of contents and article texts. */
    private final JsonObject contents;
    private final Map<String, Account> accounts = new HashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1);
    /** Access token -> its state; refresh token -> the account's email. */
    private final Map<String, Session> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();

    private HttpServer server;
    private ExecutorService executor;

    public NewsstandServer(File dataDir) {
        this.dataDir = dataDir;
        codes = read(dataDir, "codes.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : read(dataDir, "accounts.json").getAsJsonObject().entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            addAccount(e.getKey(), str(a, "login"), str(a, "first_name"), str(a, "last_name"));
        }
        for (JsonElement t : read(dataDir, "titles.json").getAsJsonArray()) {
            titles.put(str(t.getAsJsonObject(), "ref"), t.getAsJsonObject());
        }
        for (JsonElement i : read(dataDir, "catalog.json").getAsJsonArray()) {
            issues.put(str(i.getAsJsonObject(), "key"), i.getAsJsonObject());
        }
        contents = read(dataDir, "articles.json").getAsJsonObject();

        // The routes, under BASE_PATH; a later one is one more line here and its handler.
        route("POST", "/account/signin", false, this::signIn);
        route("POST", "/account/token/renew", false, this::renew);
        route("POST", "/account/code/check", true, this::checkCode);
        route("GET", "/catalog/(-?\\d{1,9})", true, this::catalog);
        route("GET", "/title", false, this::title);
        route("GET", "/title/issue/([^/]+)", false, this::issue);
        route("GET", "/title/issue/([^/]+)/options", true, this::options);
        route("POST", "/title/issue/([^/]+)", true, this::add);
        route("GET", "/title/([^/]+)/issue/([^/]+)/cover/([^/]+)", false, this::cover);
        route("GET", "/title/issue/([^/]+)/download", true, this::downloadPdf);
        route("GET", "/title/issue/([^/]+)/articles/download", true, this::downloadArticles);
        // The same files as a file host serves them, without key or token: what a download
        // service's meta.json names (files/downloads/<key>/meta.json, its pdf and articles).
        route("GET", "/files/([^/]+)/issue\\.pdf", false, this::downloadPdf);
        route("GET", "/files/([^/]+)/articles\\.zip", false, this::downloadArticles);
        // and the cover that the download services name cover-<key>-<width>
        route("GET", "/files/(cover)-([^/]+)-(\\d+)", false, this::cover);
        route("GET", "/title/issue/([^/]+)/article/([^/]+)/listen", true, this::listen);
    }

    /** Starts on loopback; port 0 takes any free port. Returns the base URL. */
    public synchronized String start(int port) {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(THREADS, r -> {
            Thread t = new Thread(r, "newsstand-server");
            t.setDaemon(true);
            return t;
        });
        server.createContext(BASE_PATH, this::dispatch);
        server.setExecutor(executor);
        // The dispatcher thread takes the daemon flag of the thread that starts the server.
        Thread starter = new Thread(server::start, "newsstand-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String host = loopback.getHostAddress();
        if (host.contains(":")) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + server.getAddress().getPort() + BASE_PATH;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Marks every access token issued so far as expired. */
    public void expireTokens() {
        for (Session s : accessTokens.values()) {
            s.expired = true;
        }
    }

    /** Args: [port, default 8080] [dataDir, default stubs/server/data]. Runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println(new NewsstandServer(dataDir).start(port));
        new CountDownLatch(1).await();
    }

    // ---- routes

    private void signIn(Call c) throws IOException {
        String email = c.param("email");
        String code = c.param("code");
        String login = c.param("login");
        if (email.isEmpty() || code.isEmpty()) {
            throw new ApiError(400, "requiredField", "L'email et le code sont obligatoires");
        }
        JsonObject entry = codes.has(code) ? codes.getAsJsonObject(code) : null;
        if (entry == null) {
            throw new ApiError(401, "invalidCode", "Code invalide");
        }
        Account account;
        boolean created = false;
        synchronized (accounts) {
            account = accounts.get(email);
            if (account != null && !login.isEmpty() && !login.equals(account.login)) {
                throw new ApiError(409, "conflictUser", "Un compte existe déjà pour cet email avec un autre identifiant");
            }
            if (account == null) {
                int at = email.indexOf('@');
                account = addAccount(email, !login.isEmpty() ? login : at < 0 ? email : email.substring(0, at), "", "");
                created = true;
            }
        }
        String accessToken = newToken();
        String refreshToken = newToken();
        accessTokens.put(accessToken, new Session());
        refreshTokens.put(refreshToken, email);

        JsonObject accountInfo = new JsonObject();
        accountInfo.addProperty("first_name", account.firstName);
        accountInfo.addProperty("last_name", account.lastName);
        accountInfo.addProperty("subscribed", "false");
        accountInfo.addProperty("email", email);
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", account.userId);
        profile.addProperty("token", accessToken);
        profile.addProperty("email", email);
        profile.addProperty("first_name", account.firstName);
        profile.addProperty("last_name", account.lastName);
        profile.addProperty("login", account.login);
        profile.addProperty("user_key", account.userKey);
        profile.add("organization", entry.getAsJsonObject("organization").deepCopy());
        profile.add("account", accountInfo);
        profile.addProperty("is_new", created);
        profile.addProperty("is_subscriber", false);
        profile.addProperty("access_token", accessToken);
        profile.addProperty("refresh_token", refreshToken);
        profile.addProperty("country_code", "");
        profile.addProperty("phone", "");
        c.sendJson(created ? 201 : 200, profile);
    }

    private void renew(Call c) throws IOException {
        String email = refreshTokens.get(c.param("refresh_token"));
        if (email == null) {
            throw new ApiError(401, "invalidRefreshToken", "Jeton de renouvellement invalide");
        }
        String accessToken = newToken();
        accessTokens.put(accessToken, new Session());
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("refresh_token", c.param("refresh_token"));
        c.sendJson(200, body);
    }

    private void checkCode(Call c) throws IOException {
        JsonElement entry = codes.get(c.param("code"));
        if (entry == null || !c.param("login").equals(str(entry.getAsJsonObject().getAsJsonObject("organization"), "login"))) {
            throw new ApiError(401, "invalidCode", "Code invalide");
        }
        JsonElement expired = entry.getAsJsonObject().get("expired");
        if (expired != null && expired.getAsBoolean()) {
            throw new ApiError(440, "expiredCode", "Code expiré");
        }
        c.sendEmpty(204);
    }

    private void catalog(Call c) throws IOException {
        JsonArray list = new JsonArray();
        if (Integer.parseInt(c.match.group(1)) == 0) {
            for (JsonObject i : issues.values()) {
                list.add(issueJson(i, false));
            }
        }
        c.sendJson(200, list);
    }

    private void title(Call c) throws IOException {
        String ref = c.exchange.getRequestHeaders().getFirst("title");
        JsonObject title = ref == null ? null : titles.get(ref);
        if (title == null) {
            throw new ApiError(404, "notFoundTitle", "Titre introuvable");
        }
        c.sendJson(200, title);
    }

    private void issue(Call c) throws IOException {
        c.sendJson(200, issueJson(findIssue(c.match.group(1)), "html".equals(c.param("format"))));
    }

    private void options(Call c) throws IOException {
        JsonObject options = findIssue(c.match.group(1)).getAsJsonObject("options");
        c.sendJson(200, options != null ? options : new JsonObject());
    }

    private void add(Call c) throws IOException {
        findIssue(c.match.group(1));
        c.sendEmpty(204);
    }

    private void cover(Call c) throws IOException {
        JsonObject issue = findIssue(c.match.group(2));
        boolean large = "400".equals(c.match.group(3));
        c.send(200, "image/png", image(large ? 400 : 200, large ? 520 : 260, coverColor(issue), "png"));
    }

    /** The issue's PDF: as many A4 pages as its contents say (2 without), each with its name and number. */
    private void downloadPdf(Call c) throws IOException {
        JsonObject issue = findIssue(c.match.group(1));
        JsonObject content = contents.getAsJsonObject(str(issue, "key"));
        int pages = content != null && content.has("pages") ? content.get("pages").getAsInt() : 2;
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                pdf.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(pdf, page)) {
                    text.beginText();
                    text.setFont(PDType1Font.HELVETICA_BOLD, 24);
                    text.newLineAtOffset(72, 760);
                    text.showText(str(issue, "name") + " - " + i + "/" + pages);
                    text.endText();
                }
            }
            pdf.getDocumentInformation().setTitle(str(issue, "name"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pdf.save(out);
            c.send(200, "application/pdf", out.toByteArray());
        }
    }

    /**
     * The issue's articles as the reader unpacks them: toc.json (on one line), articles/<article>.xml
     * (PressEngine documents holding HTML) and images/<thumbnail>.jpg.
     */
    private void downloadArticles(Call c) throws IOException {
        JsonObject issue = findIssue(c.match.group(1));
        JsonObject content = contents.getAsJsonObject(str(issue, "key"));
        if (content == null || !content.has("toc")) {
            throw new ApiError(404, "unavailableArticles", "Articles indisponibles");
        }
        JsonObject toc = new JsonObject();
        for (String key : new String[]{"key", "name", "number", "date"}) {
            toc.addProperty(key, str(issue, key));
        }
        JsonArray chapters = content.getAsJsonArray("toc").deepCopy();
        toc.add("toc", chapters);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JsonElement chapter : chapters) {
                for (JsonElement entry : chapter.getAsJsonObject().getAsJsonArray("articles")) {
                    JsonObject article = entry.getAsJsonObject();
                    JsonElement text = article.remove("text");
                    String body = text == null ? "" : text.getAsString();
                    // the article's file in the form the reader converts: its id, date and word count
                    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document software=\"PressEngine\" version=\"3.0\">\n"
                            + "<idarticle>ART-" + str(article, "article") + "</idarticle>\n<date>" + str(issue, "date") + "</date>\n"
                            + "<words>" + body.replaceAll("<[^>]*>", " ").trim().split("\\s+").length + "</words>\n"
                            + "<titre>" + str(article, "title") + "</titre>\n" + body + "\n</document>\n";
                    addEntry(zip, "articles/" + str(article, "article") + ".xml", xml.getBytes(StandardCharsets.UTF_8));
                    addEntry(zip, "images/" + str(article, "thumbnail") + ".jpg", image(160, 120, coverColor(issue), "jpg"));
                }
            }
            addEntry(zip, "toc.json", GSON.toJson(toc).getBytes(StandardCharsets.UTF_8));
        }
        c.send(200, "application/zip", bytes.toByteArray());
    }

    /** An article's audio (the path holds the last 4 characters of its issue's key): listen/<article>.wav. */
    private void listen(Call c) throws IOException {
        File audio = new File(dataDir, "listen/" + c.match.group(2) + ".wav");
        if (!audio.isFile()) {
            throw new ApiError(404, "notFoundArticle", "Article introuvable");
        }
        c.send(200, "audio/wav", Files.readAllBytes(audio.toPath()));
    }

    // ---- helpers

    /** A plain image of one colour, in the format ImageIO names ("png", "jpg"). */
    private static byte[] image(int width, int height, int color, String format) throws IOException {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, color);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static void addEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private JsonObject findIssue(String key) {
        JsonObject issue = issues.get(key);
        if (issue == null) {
            throw new ApiError(404, "notFoundIssue", "Numéro introuvable");
        }
        return issue;
    }

    /** The issue as the app reads it: without its options; desc as HTML when asked. */
    private static JsonObject issueJson(JsonObject entry, boolean html) {
        JsonObject issue = entry.deepCopy();
        issue.remove("options");
        if (html) {
            StringBuilder sb = new StringBuilder();
            for (String p : str(entry, "desc").split("\n\\s*\n")) {
                sb.append("<p>").append(escapeHtml(p.trim())).append("</p>");
            }
            issue.addProperty("desc", sb.toString());
        }
        return issue;
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The colour of the issue's title (#RRGGBB), grey if none. */
    private int coverColor(JsonObject issue) {
        JsonObject title = titles.get(str(issue, "title"));
        String color = title == null ? "" : str(title, "color");
        return color.matches("#[0-9A-Fa-f]{6}") ? Integer.parseInt(color.substring(1), 16) : 0x888888;
    }

    private Account addAccount(String email, String login, String firstName, String lastName) {
        Account a = new Account(nextUserId.getAndIncrement(), login, firstName, lastName, newToken());
        accounts.put(email, a);
        return a;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonElement read(File dir, String name) {
        try {
            return JsonParser.parseString(Files.readString(new File(dir, name).toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- dispatch

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private void dispatch(HttpExchange exchange) {
        Call c = new Call(exchange);
        try {
            String apiKey = exchange.getRequestHeaders().getFirst("API-Key");
            String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            // The file host and the covers (which the app's image loader asks for) need no key.
            if (!path.matches("/files/.*|/title/[^/]+/issue/[^/]+/cover/[^/]+") && (apiKey == null || apiKey.trim().isEmpty())) {
                throw new ApiError(401, "unauthorized", "Clé d'API manquante");
            }
            Route route = null;
            for (Route r : routes) {
                Matcher m = r.path.matcher(path);
                if (r.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    route = r;
                    c.match = m;
                    break;
                }
            }
            if (route == null) {
                throw new ApiError(404, "defaultError", "Route inconnue");
            }
            if (route.auth) {
                authorize(exchange);
            }
            c.readParams();
            route.handler.handle(c);
        } catch (ApiError e) {
            JsonObject body = new JsonObject();
            body.addProperty("code", e.code);
            body.addProperty("desc", e.getMessage());
            c.trySendJson(e.status, body);
        } catch (IOException | RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("code", "defaultError");
            body.addProperty("desc", "Erreur du serveur");
            c.trySendJson(500, body);
        } finally {
            exchange.close();
        }
    }

    private void authorize(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        if (token.isEmpty()) {
            throw new ApiError(401, "requiredToken", "Jeton d'accès manquant");
        }
        Session session = accessTokens.get(token);
        if (session == null) {
            throw new ApiError(401, "invalidToken", "Jeton d'accès invalide");
        }
        if (session.expired) {
            throw new ApiError(440, "expiredSession", "Session expirée");
        }
    }

    private interface Handler {
        void handle(Call c) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String method, Pattern path, boolean auth, Handler handler) {
            this.method = method;
            this.path = path;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** One request: its exchange, the matched path and its parameters (query, then form body). */
    private static final class Call {
        final HttpExchange exchange;
        final Map<String, String> params = new HashMap<>();
        Matcher match;
        boolean sent;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        void readParams() throws IOException {
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(exchange.getRequestMethod()) && type != null
                    && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                try (InputStream in = exchange.getRequestBody()) {
                    parseForm(new String(in.readNBytes(MAX_BODY), StandardCharsets.UTF_8));
                }
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        void sendJson(int status, JsonElement body) throws IOException {
            send(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        void trySendJson(int status, JsonElement body) {
            if (!sent) {
                try {
                    sendJson(status, body);
                } catch (IOException ignored) {
                    // the client has gone
                }
            }
        }

        void sendEmpty(int status) throws IOException {
            sent = true;
            exchange.sendResponseHeaders(status, -1);
        }

        void send(int status, String contentType, byte[] body) throws IOException {
            sent = true;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static final class Account {
        final int userId;
        final String login;
        final String firstName;
        final String lastName;
        final String userKey;

        Account(int userId, String login, String firstName, String lastName, String userKey) {
            this.userId = userId;
            this.login = login;
            this.firstName = firstName;
            this.lastName = lastName;
            this.userKey = userKey;
        }
    }

    private static final class Session {
        volatile boolean expired;
    }

    private static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String desc) {
            super(desc);
            this.status = status;
            this.code = code;
        }
    }
}
