/*
 * Stand-in for the app's content server ("hummingbird") and its push notification API, running on
 * this machine (127.0.0.1) for the start command and the tests. It reads the JSON files of a data
 * folder (stubs/data) and does each endpoint's work on them: feed paging, search, article update
 * checks, EPG lives around the current time, related media, weather forecasts and the nearest
 * place, push registrations and subscriptions kept in memory. Images are generated placeholders.
 *
 * Paths, from the host root http://127.0.0.1:PORT:
 *   /api/info/v4/...          content API (HummingbirdService; feeds are /api/info/v4/feed...)
 *   /api/weather/v2/...       weather
 *   /api/notification/v2/...  push API (PushRepository)
 *   /images/...               placeholder PNGs, colour taken from the name
 *   /pages/NAME               HTML pages of data/pages (the app-version message)
 *   /info/CATEGORY/ID.html    web version of an article (the article's share link)
 *   /rtskit/...               the earlier app's servers (KitServer, data folder rtskit/)
 *   /integrationlayer/2.0/mediaComposition/byUrn/URN.json   what the player library asks of a media
 *                             (its chapter, with the downloadable file of an audio)
 *   /media/audio/ID.wav       an audio's file: a generated tone (WAV), as the images are generated
 *
 * Only Jackson (databind) and the JDK's com.sun.net.httpserver are used.
 */
package ch.rts.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {

    private static final String API = "/api/info/v4/";
    private static final String WEATHER = "/api/weather/v2/";
    private static final String PUSH = "/api/notification/v2/";
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final int PAGE = 24;
    private static final long MINUTE = 60_000L;
    private static final ZoneId ZONE = ZoneId.of("Europe/Zurich");
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern ELEMENT = Pattern.compile("/elements/([^/]+)");
    private static final Pattern ARTICLE_PAGE = Pattern.compile("/info/[^/]+/(\\d+)[^/]*\\.html");
    private static final Pattern ARTICLE = Pattern.compile("articles/([^/]+)");
    private static final Pattern ARTICLE_UPDATE = Pattern.compile("articles/([^/]+)/update");
    private static final Pattern EVENT_TAGS = Pattern.compile("tags/events/([^/]+)");
    private static final Pattern FORECAST = Pattern.compile("locations/([^/]+)/forecast");
    private static final Pattern COMPOSITION = Pattern.compile("/integrationlayer/2\\.0/mediaComposition/byUrn/([^/]+)\\.json");
    private static final Pattern MEDIA_FILE = Pattern.compile("/media/audio/([^/]+)\\.wav");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataDir;
    /** Server start to the minute; "minutesAgo" in the data counts back from it. */
    private final long anchor;
    private final JsonNode config, navigation, feeds, articles, epg, weather, notifications;
    private final Map<String, ObjectNode> elements = new LinkedHashMap<>();
    private final Map<String, List<String>> playlistItems = new HashMap<>();
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final Map<String, List<String>> savedLocations = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final KitServer kit;

    /** What the push API keeps per channel id. */
    private static final class Channel {
        String registerKey;
        String namedUser;
        final Set<String> tags = new LinkedHashSet<>();
        final Set<String> epgElements = new LinkedHashSet<>();
    }

    private record Reply(int status, String type, byte[] body) {}

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static ContentServer start(int port, Path dataDir) {
        try {
            ContentServer server = new ContentServer(port, dataDir);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = 8089;
        Path data = Path.of("stubs/data");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--data") && i + 1 < args.length) {
                data = Path.of(args[++i]);
            } else {
                System.err.println("usage: ContentServer [--port N] [--data DIR]");
                System.exit(2);
            }
        }
        ContentServer server = start(port, data);
        System.out.println("content server on http://127.0.0.1:" + server.port());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    private ContentServer(int port, Path dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        this.dataDir = dataDir;
        this.anchor = System.currentTimeMillis() / MINUTE * MINUTE;
        config = read("config.json");
        navigation = read("navigation.json");
        feeds = read("feeds.json");
        articles = read("articles.json");
        epg = read("epg.json");
        weather = read("weather.json");
        notifications = read("notifications.json");
        kit = new KitServer(dataDir.resolve("rtskit"), anchor);
        for (JsonNode e : read("elements.json")) {
            ObjectNode el = resolve((ObjectNode) e);
            JsonNode items = el.remove("itemIds");
            if (items != null) {
                List<String> ids = new ArrayList<>();
                items.forEach(i -> ids.add(i.asText()));
                playlistItems.put(el.get("id").asText(), ids);
            }
            elements.put(el.get("id").asText(), el);
        }
        playlistItems.forEach((id, items) -> elements.get(id).set("additionalElements", list(items)));
        // a feed's banner is an element too: the app opens it as it opens the others
        feeds.forEach(f -> {
            if (f.has("banner")) elements.putIfAbsent(f.get("banner").get("id").asText(), resolve(f.get("banner").deepCopy()));
        });

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    private JsonNode read(String name) throws IOException {
        return JSON.readTree(dataDir.resolve(name).toFile());
    }

    /** Copy of a data element with "minutesAgo" turned into dateTime (and minute times). */
    private ObjectNode resolve(ObjectNode e) {
        ObjectNode out = e.deepCopy();
        JsonNode ago = out.remove("minutesAgo");
        if (ago != null) {
            out.put("dateTime", anchor - ago.asLong() * MINUTE);
        }
        for (JsonNode m : out.path("minutes")) {
            JsonNode mAgo = ((ObjectNode) m).remove("minutesAgo");
            if (mAgo != null) {
                ((ObjectNode) m).put("time", clock(anchor - mAgo.asLong() * MINUTE));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = route(ex.getRequestMethod(), uri.getPath(), query(uri.getRawQuery()),
                    ex.getRequestHeaders(), body);
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage());
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        if (JSON_TYPE.equals(reply.type)) {
            // Images are this server's: the app loads an element's image by its full URL.
            String json = new String(reply.body, StandardCharsets.UTF_8)
                    .replace("\"imageUrl\":\"/", "\"imageUrl\":\"http://" + host(ex.getRequestHeaders()) + "/");
            reply = new Reply(reply.status, reply.type, json.getBytes(StandardCharsets.UTF_8));
        }
        Headers h = ex.getResponseHeaders();
        h.set("Cache-Control", "no-store");
        if (reply.body == null) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            h.set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            q.putIfAbsent(k, v);
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Reply ok(JsonNode node) {
        try {
            return new Reply(200, JSON_TYPE, JSON.writeValueAsBytes(node));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Reply error(int status, String message) {
        ObjectNode o = JSON.createObjectNode().put("error", message);
        return new Reply(status, JSON_TYPE, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static HttpError notFound() {
        return new HttpError(404, "not found");
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, key + " is not a number");
        }
    }

    private static double decimal(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(q.get(key).trim());
        } catch (RuntimeException e) {
            throw new HttpError(400, key + " is missing or not a number");
        }
    }

    private String host(Headers headers) {
        String h = headers.getFirst("Host");
        return h != null && !h.isEmpty() ? h : "127.0.0.1:" + port();
    }

    // ---------------------------------------------------------------------------------------
    // Routing

    private Reply route(String method, String path, Map<String, String> q, Headers headers, byte[] body)
            throws IOException {
        if (path.startsWith(PUSH)) {
            return push(method, path.substring(PUSH.length()).split("/"), q, headers);
        }
        if (path.startsWith(KitServer.ROOT)) {
            try {
                KitServer.Answer a = kit.route(method, path, q, host(headers), headers.getFirst("Content-Type"), body);
                return new Reply(a.status(), a.type(), a.body());
            } catch (KitServer.Failure f) {
                throw new HttpError(f.status, f.getMessage());
            }
        }
        if (path.startsWith(WEATHER)) {
            return weather(method, path.substring(WEATHER.length()), q, headers, body);
        }
        if (!method.equals("GET")) {
            throw new HttpError(405, "method not allowed");
        }
        if (path.startsWith("/images/")) {
            return image(path, q);
        }
        if (path.startsWith("/pages/")) {
            return page(path.substring("/pages/".length()));
        }
        if (feeds.has(path)) {
            return feed(feeds.get(path), q);
        }
        Matcher m;
        if ((m = ELEMENT.matcher(path)).matches()) {
            ObjectNode el = elements.get(m.group(1));
            if (el == null) throw notFound();
            return ok(el);
        }
        if ((m = ARTICLE_PAGE.matcher(path)).matches()) {
            return articlePage(m.group(1), headers);
        }
        if ((m = COMPOSITION.matcher(path)).matches()) {
            ObjectNode el = findMedia(m.group(1));
            if (el == null) throw notFound();
            return ok(composition(el, headers));
        }
        if ((m = MEDIA_FILE.matcher(path)).matches()) {
            ObjectNode el = findMedia("urn:rts:audio:" + m.group(1));
            if (el == null || isLive(el)) throw notFound();
            return new Reply(200, "audio/wav", tone(el.get("mediaUrn").asText()));
        }
        if (path.startsWith(API)) {
            return api(path.substring(API.length()), q, headers);
        }
        throw notFound();
    }

    private Reply api(String p, Map<String, String> q, Headers headers) {
        Matcher m;
        if (p.matches("config/android/\\d+/\\d+")) {
            return ok(appConfig(headers));
        }
        if (p.matches("navigation/android/\\d+/\\d+")) {
            return ok(screens(headers));
        }
        if ((m = ARTICLE.matcher(p)).matches()) {
            ObjectNode el = elements.get(m.group(1));
            if (el == null) throw notFound();
            return ok(article(el, headers));
        }
        if ((m = ARTICLE_UPDATE.matcher(p)).matches()) {
            return articleUpdate(m.group(1), q, headers);
        }
        switch (p) {
            case "search":
                return ok(search(q));
            case "epg":
                return ok(lives());
            case "media": {
                ObjectNode el = findMedia(q.get("urn"));
                if (el == null) throw notFound();
                return ok(article(el, headers));
            }
            case "media/related":
                return ok(related(q.get("urn")));
            case "media/selections":
                return ok(selections());
            case "notifications/topics":
                return ok(notifications.get("topics"));
            case "notifications/action":
                return ok(JSON.createObjectNode().put("deepLink", deepLink(q)));
            default:
        }
        if ((m = EVENT_TAGS.matcher(p)).matches()) {
            JsonNode tags = notifications.path("eventTags").get(m.group(1));
            if (tags == null) throw notFound();
            return ok(tags);
        }
        throw notFound();
    }

    // ---------------------------------------------------------------------------------------
    // Config and navigation

    private ObjectNode appConfig(Headers headers) {
        ObjectNode c = config.deepCopy();
        JsonNode info = c.get("appVersionInfo");
        if (info instanceof ObjectNode && info.path("url").asText().startsWith("/")) {
            ((ObjectNode) info).put("url", "http://" + host(headers) + info.get("url").asText());
        }
        if (c.path("feedbackUrl").asText().startsWith("/")) {
            c.put("feedbackUrl", "http://" + host(headers) + c.get("feedbackUrl").asText());
        }
        return c;
    }

    private ArrayNode screens() {
        ArrayNode out = navigation.deepCopy();
        for (JsonNode screen : out) {
            for (JsonNode g : screen.path("groups")) {
                resolveGroup((ObjectNode) g);
            }
            if (!screen.has("events")) {
                ((ObjectNode) screen).putArray("events");
            }
        }
        return out;
    }

    private void resolveGroup(ObjectNode group) {
        JsonNode ids = group.remove("elementIds");
        if (ids != null) {
            List<String> list = new ArrayList<>();
            ids.forEach(i -> list.add(i.asText()));
            group.set("elements", list(list));
        }
    }

    /** The screens as the app reads them: links to the server's own pages get its address. */
    private ArrayNode screens(Headers headers) {
        ArrayNode out = screens();
        for (JsonNode screen : out) {
            for (JsonNode link : screen.path("nav")) {
                if (link.path("url").asText().startsWith("/pages/")) {
                    ((ObjectNode) link).put("url", "http://" + host(headers) + link.get("url").asText());
                }
            }
        }
        return out;
    }

    /** The groups of the media tabs (VIDEOS, AUDIOS). */
    private ArrayNode selections() {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode screen : screens()) {
            String key = screen.path("key").asText();
            if (key.equals("VIDEOS") || key.equals("AUDIOS")) {
                screen.path("groups").forEach(out::add);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Feeds and search

    private ArrayNode list(List<String> ids) {
        ArrayNode out = JSON.createArrayNode();
        for (String id : ids) {
            ObjectNode el = elements.get(id);
            if (el != null) {
                out.add(el.deepCopy());
            }
        }
        return out;
    }

    private static List<String> ids(JsonNode array) {
        List<String> out = new ArrayList<>();
        array.forEach(i -> out.add(i.asText()));
        return out;
    }

    private static int[] paging(Map<String, String> q) {
        int offset = Math.max(0, number(q, "offset", 0));
        int limit = number(q, "limit", 0);
        return new int[] {offset, limit <= 0 ? PAGE : limit};
    }

    private static ArrayNode slice(ArrayNode all, int[] paging) {
        ArrayNode out = JSON.createArrayNode();
        for (int i = paging[0]; i < all.size() && i < paging[0] + paging[1]; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private Reply feed(JsonNode f, Map<String, String> q) {
        int[] paging = paging(q);
        ObjectNode out = JSON.createObjectNode();
        for (String k : new String[] {"key", "title", "color"}) {
            if (f.has(k)) out.set(k, f.get(k));
        }
        out.set("elements", slice(list(ids(f.path("elementIds"))), paging));
        if (paging[0] == 0) {
            if (f.has("banner")) out.set("banner", resolve((ObjectNode) f.get("banner")));
            if (f.has("smartTags")) out.set("smartTags", f.get("smartTags"));
        }
        return ok(out);
    }

    private ObjectNode search(Map<String, String> q) {
        String text = q.getOrDefault("q", "").trim();
        String needle = fold(text);
        Map<String, ObjectNode> hits = new LinkedHashMap<>();
        if (!needle.isEmpty()) {
            feeds.forEach(f -> {
                for (String id : ids(f.path("elementIds"))) {
                    ObjectNode el = elements.get(id);
                    if (el != null && (fold(el.path("title").asText()).contains(needle)
                            || fold(el.path("lead").asText()).contains(needle))) {
                        hits.putIfAbsent(id, el);
                    }
                }
            });
        }
        ArrayNode all = JSON.createArrayNode();
        hits.values().stream()
                .sorted(Comparator.comparingLong((ObjectNode e) -> -e.path("dateTime").asLong()))
                .forEach(e -> all.add(e.deepCopy()));
        ObjectNode out = JSON.createObjectNode();
        out.put("key", "search");
        out.put("title", text.isEmpty() ? "Recherche" : "Résultats pour « " + text + " »");
        out.set("elements", slice(all, paging(q)));
        return out;
    }

    /** Lower case without accents, for matching "geneve" with "Genève". */
    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------------------------------
    // Articles

    private ObjectNode article(ObjectNode el, Headers headers) {
        String id = el.get("id").asText();
        String type = el.path("type").asText();
        JsonNode a = articles.path(id);
        boolean media = el.has("mediaUrn");
        String category = a.has("categoryId") ? a.get("categoryId").asText()
                : el.has("category") ? fold(el.get("category").asText()) : "media";
        long date = el.path("dateTime").asLong(anchor);

        ObjectNode out = JSON.createObjectNode();
        out.put("id", id);
        out.put("type", type);
        out.put("url", "http://" + host(headers) + "/info/" + category + "/" + id + ".html");
        out.put("dateTime", date);
        out.put("modificationDateTime", modified(a, date));
        if (el.has("expirationDateTime")) out.set("expirationDateTime", el.get("expirationDateTime"));
        out.put("categoryId", category);
        out.set("categoryTitle", el.get("category"));
        out.set("elementBait", el.get("bait"));
        out.set("elementTitle", el.get("title"));
        out.set("title", el.get("title"));
        out.set("lead", el.get("lead"));

        ObjectNode mainMedia = media ? el.deepCopy()
                : a.has("mainMediaId") ? copy(a.get("mainMediaId").asText()) : null;
        ArrayNode mediaElements = JSON.createArrayNode();
        StringBuilder body = new StringBuilder("<body>");
        if (el.has("lead")) body.append("<p class=\"lead\">").append(esc(el.get("lead").asText())).append("</p>");
        if (type.equals("gallery")) {
            int n = 0;
            for (JsonNode img : a.path("images")) {
                ObjectNode image = image(id + "-" + (++n), img.path("imageUrl").asText(), img.path("title").asText());
                image.set("imageCredit", img.get("imageCredit"));
                mediaElements.add(image);
                body.append("<figure id=\"image-").append(n).append("\"><img src=\"")
                        .append(esc(img.path("imageUrl").asText())).append("\" alt=\"\"/><figcaption>")
                        .append(esc(img.path("title").asText())).append("</figcaption></figure>");
            }
        } else if (playlistItems.containsKey(id)) {
            mediaElements = list(playlistItems.get(id));
            body.append("<ul>");
            for (JsonNode item : mediaElements) body.append(mediaLink(item));
            body.append("</ul>");
        } else if (mainMedia != null) {
            mediaElements.add(mainMedia);
            String playlist = playlistOf(mainMedia.path("mediaUrn").asText());
            if (media && playlist != null) mediaElements = list(playlistItems.get(playlist));
        }
        for (JsonNode minute : el.path("minutes")) {
            body.append("<section class=\"minute\" id=\"minute-").append(minute.path("id").asInt())
                    .append("\"><p class=\"time\">").append(esc(minute.path("time").asText()))
                    .append("</p><h3>").append(esc(minute.path("title").asText())).append("</h3></section>");
        }
        body.append(a.path("html").asText());
        if (media) body.append("<p>").append(mediaLink(el)).append("</p>");
        body.append("</body>");
        out.put("html", body.toString());

        if (mainMedia != null) out.set("mainMedia", mainMedia);
        if (el.has("imageUrl")) {
            out.set("mainImage", image(id + "-0", el.get("imageUrl").asText(), el.path("title").asText()));
        }
        out.set("mediaElements", mediaElements);
        out.set("relatedElements", a.has("relatedIds") ? list(ids(a.get("relatedIds"))) : relatedArticles(el));
        if (a.has("authors")) out.set("authors", a.get("authors"));

        ObjectNode analytics = out.putObject("analytics");
        analytics.put("analyticsTitle", el.path("title").asText());
        analytics.put("chartBeatViewId", "article-" + id);
        analytics.putArray("chartBeatSections").add(el.path("category").asText(category));
        analytics.putObject("tagCommanderLabels").put("content_id", id).put("content_type", type)
                .put("content_category", category);
        return out;
    }

    private ObjectNode copy(String id) {
        ObjectNode el = elements.get(id);
        return el == null ? null : el.deepCopy();
    }

    private static ObjectNode image(String id, String url, String title) {
        ObjectNode img = JSON.createObjectNode();
        img.put("type", "image");
        img.put("id", id);
        img.put("title", title);
        img.put("imageAlt", title);
        img.put("imageUrl", url);
        return img;
    }

    private static String mediaLink(JsonNode media) {
        return "<li><a href=\"rtsinfo://player/media?urn=" + esc(media.path("mediaUrn").asText()) + "\">"
                + esc(media.path("title").asText()) + "</a></li>";
    }

    /** Up to three news of the same category, newest first. */
    private ArrayNode relatedArticles(ObjectNode el) {
        ArrayNode out = JSON.createArrayNode();
        for (ObjectNode other : elements.values()) {
            if (out.size() < 3 && other.path("type").asText().equals("news")
                    && other.path("category").equals(el.path("category")) && !other.get("id").equals(el.get("id"))) {
                out.add(other.deepCopy());
            }
        }
        return out;
    }

    /** Last modification: "updateEveryMinutes" (a live page, changes with the clock) or "modifiedMinutesAgo". */
    private long modified(JsonNode a, long date) {
        if (a.has("updateEveryMinutes")) {
            long period = Math.max(1, a.get("updateEveryMinutes").asLong()) * MINUTE;
            return Math.max(date, System.currentTimeMillis() / period * period);
        }
        if (a.has("modifiedMinutesAgo")) {
            return Math.max(date, anchor - a.get("modifiedMinutesAgo").asLong() * MINUTE);
        }
        return date;
    }

    private Reply articleUpdate(String id, Map<String, String> q, Headers headers) {
        ObjectNode el = elements.get(id);
        if (el == null) throw notFound();
        String header = headers.getFirst("If-Modified-Since");
        long since = 0;
        if (header != null && !header.isBlank()) {
            try {
                since = Long.parseLong(header.trim());
            } catch (NumberFormatException e) {
                try {
                    since = ZonedDateTime.parse(header.trim(), DateTimeFormatter.RFC_1123_DATE_TIME)
                            .toInstant().toEpochMilli();
                } catch (RuntimeException e2) {
                    throw new HttpError(400, "If-Modified-Since is neither milliseconds nor an HTTP date");
                }
            }
        }
        JsonNode a = articles.path(id);
        long last = modified(a, el.path("dateTime").asLong(anchor));
        if (last <= since) {
            return new Reply(304, null, null);
        }
        ObjectNode out = JSON.createObjectNode();
        out.put("lastUpdated", last);
        out.put("debug", Boolean.parseBoolean(q.getOrDefault("debug", "false")));
        out.put("title", a.has("updateTitle") ? a.get("updateTitle").asText() : "Mis à jour à " + clock(last));
        return ok(out);
    }

    private Reply articlePage(String id, Headers headers) {
        ObjectNode el = elements.get(id);
        if (el == null) throw notFound();
        String template = config.path("articleTemplate").asText("<html><head></head><body></body></html>");
        String body = article(el, headers).get("html").asText();
        String title = "<body><h1>" + esc(el.path("title").asText()) + "</h1>";
        return html(template.replace("<body></body>", body.replaceFirst("<body>", title)));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String clock(long ms) {
        return HOUR_MINUTE.format(Instant.ofEpochMilli(ms).atZone(ZONE));
    }

    // ---------------------------------------------------------------------------------------
    // EPG and media

    /** EPG entries with start and end set around the current minute ("startMinutes", "endMinutes"). */
    private ArrayNode lives() {
        long now = System.currentTimeMillis() / MINUTE * MINUTE;
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode e : epg) {
            ObjectNode live = e.deepCopy();
            live.put("dateTime", now + live.remove("startMinutes").asLong() * MINUTE);
            live.put("expirationDateTime", now + live.remove("endMinutes").asLong() * MINUTE);
            out.add(live);
        }
        return out;
    }

    private ObjectNode findMedia(String urn) {
        if (urn == null || urn.isEmpty()) throw new HttpError(400, "urn is missing");
        for (ObjectNode el : elements.values()) {
            if (urn.equals(el.path("mediaUrn").asText())) return el;
        }
        for (JsonNode live : lives()) {
            if (urn.equals(live.path("mediaUrn").asText())) return (ObjectNode) live;
        }
        return null;
    }

    private String playlistOf(String urn) {
        for (Map.Entry<String, List<String>> p : playlistItems.entrySet()) {
            for (String item : p.getValue()) {
                ObjectNode el = elements.get(item);
                if (el != null && urn.equals(el.path("mediaUrn").asText())) return p.getKey();
            }
        }
        return null;
    }

    private static String kind(String urn) {
        if (urn == null) return null;
        if (urn.contains(":video:")) return "video";
        if (urn.contains(":audio:")) return "audio";
        return null;
    }

    /** Other media of the same kind: same category first, then newest first. */
    private ObjectNode related(String urn) {
        if (urn == null || urn.isEmpty()) throw new HttpError(400, "urn is missing");
        String kind = kind(urn);
        if (kind == null) throw notFound();
        ObjectNode self = findMedia(urn);
        String category = self == null ? "" : self.path("category").asText();
        List<ObjectNode> others = new ArrayList<>();
        for (ObjectNode el : elements.values()) {
            String u = el.path("mediaUrn").asText();
            if (kind.equals(kind(u)) && !u.equals(urn)) others.add(el);
        }
        others.sort(Comparator.comparing((ObjectNode e) -> !e.path("category").asText().equals(category))
                .thenComparing(e -> -e.path("dateTime").asLong()));
        ObjectNode group = JSON.createObjectNode();
        group.put("id", "related-" + urn);
        group.put("name", kind.equals("video") ? "Autres vidéos" : "Autres audios");
        group.put("type", "list");
        ArrayNode list = group.putArray("elements");
        others.stream().limit(20).forEach(e -> list.add(e.deepCopy()));
        return group;
    }

    /** Deep link for a notification: a media urn opens the player, an id the article, else the url. */
    private String deepLink(Map<String, String> q) {
        String urn = q.get("urn");
        String id = q.get("id");
        String type = q.get("contentType");
        if (id == null || id.isEmpty()) id = q.get("eventItemId");
        ObjectNode el = id == null ? null : elements.get(id);
        if ((urn == null || urn.isEmpty()) && el != null && el.has("mediaUrn")) urn = el.get("mediaUrn").asText();
        if (urn != null && !urn.isEmpty()) {
            return "rtsinfo://player/media?urn=" + URLEncoder.encode(urn, StandardCharsets.UTF_8).replace("%3A", ":");
        }
        if ((type == null || type.isEmpty()) && el != null) type = el.path("type").asText();
        if (id != null && id.matches("\\d+") && type != null && type.matches("\\w+")) {
            String incident = q.get("incidentId");
            String anchor = incident == null || incident.isEmpty() ? ""
                    : "?incident=" + URLEncoder.encode(incident, StandardCharsets.UTF_8);
            return "rtsinfo://article/" + type + "/" + id + anchor;
        }
        String url = q.get("url");
        return url == null || url.isEmpty() ? null : url;
    }

    // ---------------------------------------------------------------------------------------
    // Weather

    private Reply weather(String method, String p, Map<String, String> q, Headers headers, byte[] body)
            throws IOException {
        if (p.equals("locations") && method.equals("POST")) {
            List<String> known = new ArrayList<>();
            JsonNode posted = body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
            for (JsonNode id : posted.path("ids")) {
                if (location(id.asText()) != null) known.add(id.asText());
            }
            savedLocations.put(String.valueOf(headers.getFirst("authorization")), known);
            ObjectNode out = JSON.createObjectNode();
            known.forEach(out.putArray("ids")::add);
            return ok(out);
        }
        if (!method.equals("GET")) throw new HttpError(405, "method not allowed");
        if (p.equals("info")) {
            JsonNode info = weather.get("info");
            ObjectNode out = JSON.createObjectNode();
            out.set("text", info.get("text"));
            out.set("tv", copy(info.path("tvId").asText()));
            out.set("radio", copy(info.path("radioId").asText()));
            out.set("defaultLocationId", info.get("defaultLocationId"));
            return ok(out);
        }
        if (p.equals("locations")) {
            List<String> ids = savedLocations.get(String.valueOf(headers.getFirst("authorization")));
            if (ids == null) ids = List.of(weather.path("info").path("defaultLocationId").asText());
            ArrayNode out = JSON.createArrayNode();
            for (String id : ids) out.add(forecast(location(id)));
            return ok(out);
        }
        if (p.equals("locations/closest/forecast")) {
            double lat = decimal(q, "lat"), lng = decimal(q, "lng");
            JsonNode best = null;
            double bestKm = Double.MAX_VALUE;
            for (JsonNode loc : weather.path("locations")) {
                double km = haversine(lat, lng, loc.path("lat").asDouble(), loc.path("lng").asDouble());
                if (km < bestKm) {
                    bestKm = km;
                    best = loc;
                }
            }
            if (best == null) throw notFound();
            return ok(forecast(best));
        }
        if (p.equals("locations/search")) {
            String needle = fold(q.getOrDefault("q", "").trim());
            ArrayNode out = JSON.createArrayNode();
            if (!needle.isEmpty()) {
                for (JsonNode loc : weather.path("locations")) {
                    if (fold(loc.path("displayName").asText()).contains(needle)
                            || loc.path("postalCode").asText().contains(needle)) {
                        out.add(forecast(loc));
                    }
                }
            }
            return ok(out);
        }
        Matcher m = FORECAST.matcher(p);
        if (m.matches()) {
            JsonNode loc = location(m.group(1));
            if (loc == null) throw notFound();
            return ok(forecast(loc));
        }
        throw notFound();
    }

    private JsonNode location(String id) {
        for (JsonNode loc : weather.path("locations")) {
            if (loc.path("id").asText().equals(id)) return loc;
        }
        return null;
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /**
     * Five days from today with a forecast every three hours. Values follow the season and the
     * altitude, with a variation that is fixed for a given place and day.
     */
    private ObjectNode forecast(JsonNode loc) {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        LocalDate today = now.toLocalDate();
        double altitude = loc.path("altitude").asDouble(400);
        ArrayNode days = JSON.createArrayNode();
        double currentTemp = 0;
        String currentIcon = null;
        for (int d = 0; d < 5; d++) {
            LocalDate day = today.plusDays(d);
            SplittableRandom r = new SplittableRandom((loc.path("id").asText() + day).hashCode());
            double season = -Math.cos(2 * Math.PI * (day.getDayOfYear() - 20) / 365.0);
            double mean = 10 + 9 * season - (altitude - 400) * 0.0065;
            double max = Math.round(mean + 3 + 4 * r.nextDouble());
            double min = Math.round(mean - 3 - 4 * r.nextDouble());
            double clouds = r.nextDouble();
            String sky = clouds < 0.3 ? "soleil" : clouds < 0.55 ? "eclaircies" : clouds < 0.8 ? "nuageux"
                    : max < 2 ? "neige" : "pluie";
            double rain = sky.equals("pluie") || sky.equals("neige") ? 1 + Math.round(8 * r.nextDouble()) : 0;
            ArrayNode hours = JSON.createArrayNode();
            for (int h = 0; h < 24; h += 3) {
                ZonedDateTime at = day.atTime(h, 0).atZone(ZONE);
                double temp = Math.round(min + (max - min) * (0.5 - 0.5 * Math.cos(2 * Math.PI * (h - 3) / 24.0)));
                boolean night = h < 6 || h >= 21;
                String icon = sky.equals("soleil") && night ? "nuit-claire" : sky;
                ObjectNode slot = hours.addObject();
                slot.put("dateTime", at.toInstant().toEpochMilli());
                slot.put("iconUrl", iconUrl(icon));
                slot.put("temp", temp);
                slot.put("wind", Math.round(5 + 25 * r.nextDouble()));
                slot.put("windDirection", r.nextInt(8) * 45);
                slot.put("rain", rain == 0 ? 0.0 : Math.round(rain / 8 * (0.5 + r.nextDouble()) * 10) / 10.0);
                if (d == 0 && now.getHour() >= h && now.getHour() < h + 3) {
                    currentTemp = temp;
                    currentIcon = iconUrl(icon);
                }
            }
            ObjectNode f = days.addObject();
            f.put("dateTime", day.atStartOfDay(ZONE).toInstant().toEpochMilli());
            f.put("iconUrl", iconUrl(sky));
            f.put("tempMin", min);
            f.put("tempMax", max);
            f.set("hourlyForecasts", hours);
        }
        ObjectNode out = JSON.createObjectNode();
        out.set("id", loc.get("id"));
        out.set("postalCode", loc.get("postalCode"));
        out.set("displayName", loc.get("displayName"));
        out.put("currentIconUrl", currentIcon);
        out.put("currentTemp", currentTemp);
        out.set("forecasts", days);
        out.put("sortable", true);
        long halfHour = 30 * MINUTE;
        out.put("lastUpdate", System.currentTimeMillis() / halfHour * halfHour);
        return out;
    }

    private static String iconUrl(String name) {
        return "/images/weather/___THEME___/" + name + ".png";
    }

    // ---------------------------------------------------------------------------------------
    // Push API: /api/notification/v2/{apiKey}/channels/{native}/{channelId}/... and /{apiKey}/screens/{key}

    private Reply push(String method, String[] s, Map<String, String> q, Headers headers) {
        if (s.length == 3 && s[1].equals("screens")) {
            if (!method.equals("GET")) throw new HttpError(405, "method not allowed");
            for (JsonNode screen : notifications.path("screens")) {
                if (screen.path("id").asText().equals(s[2])) return ok(screen);
            }
            throw notFound();
        }
        if (s.length < 4 || !s[1].equals("channels")) throw notFound();
        String channelId = s[3];
        String token = headers.getFirst("authorization");
        boolean write = method.equals("PUT") || method.equals("POST");
        boolean delete = method.equals("DELETE");
        if (s.length == 4) {
            Channel c = channels.get(channelId);
            if (c == null || !method.equals("GET")) throw notFound();
            return ok(state(channelId, c));
        }
        String what = s[4];

        if (what.equals("register") && s.length == 6 && (write || delete)) {
            if (delete) {
                channels.remove(channelId);
                return ok(JSON.createObjectNode().put("channelId", channelId).put("registered", false));
            }
            Channel old = null;
            String oldId = oldChannelId(q, headers);
            if (oldId != null && !oldId.equals(channelId)) old = channels.remove(oldId);
            Channel c = channels.computeIfAbsent(channelId, k -> new Channel());
            synchronized (c) {
                if (old != null) {
                    c.namedUser = old.namedUser;
                    c.tags.addAll(old.tags);
                    c.epgElements.addAll(old.epgElements);
                } else if (c.registerKey == null) {
                    // A first registration gets the default tags
                    notifications.path("topics").path("defaultPushTags").forEach(t -> c.tags.add(t.asText()));
                }
                c.registerKey = s[5];
            }
            return ok(state(channelId, c));
        }
        if (what.equals("nameduser") && s.length == 5 && (write || delete)) {
            if (write && (token == null || token.isBlank())) throw new HttpError(401, "not authenticated");
            Channel c = channels.computeIfAbsent(channelId, k -> new Channel());
            synchronized (c) {
                c.namedUser = delete ? null : token;
            }
            return ok(state(channelId, c));
        }
        if (what.equals("tags") && s.length == 5 && method.equals("GET")) {
            Channel c = channels.get(channelId);
            ArrayNode out = JSON.createArrayNode();
            if (c != null) {
                synchronized (c) {
                    for (String tag : c.tags) out.add(userTag(tag));
                }
            }
            return ok(out);
        }
        if (what.equals("tags") && s.length == 6 && (write || delete)) {
            JsonNode known = screenTag(s[5]);
            boolean needsLogin = known != null && known.path("requireAuthentication").asBoolean();
            if (write && needsLogin && (token == null || token.isBlank())) {
                throw new HttpError(401, "not authenticated");
            }
            Channel c = channels.computeIfAbsent(channelId, k -> new Channel());
            synchronized (c) {
                if (write) c.tags.add(s[5]);
                else c.tags.remove(s[5]);
            }
            return ok(state(channelId, c));
        }
        if (what.equals("elements") && s.length == 7 && s[5].equals("epg")) {
            if (s[6].equals("key") && method.equals("GET")) {
                Channel c = channels.get(channelId);
                ArrayNode out = JSON.createArrayNode();
                if (c != null) {
                    synchronized (c) {
                        c.epgElements.forEach(out::add);
                    }
                }
                return ok(out);
            }
            if (write || delete) {
                Channel c = channels.computeIfAbsent(channelId, k -> new Channel());
                synchronized (c) {
                    if (write) c.epgElements.add(s[6]);
                    else c.epgElements.remove(s[6]);
                }
                return ok(state(channelId, c));
            }
        }
        throw notFound();
    }

    /** The old channel id of a channel update, from a query parameter or header such as "oldChannelId". */
    private static String oldChannelId(Map<String, String> q, Headers headers) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (isOldChannelKey(e.getKey()) && !e.getValue().isEmpty()) return e.getValue();
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (isOldChannelKey(e.getKey()) && !e.getValue().isEmpty()) return e.getValue().get(0);
        }
        return null;
    }

    private static boolean isOldChannelKey(String key) {
        String k = key.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        return k.equals("oldchannelid") || k.equals("oldchannel");
    }

    private JsonNode screenTag(String id) {
        for (JsonNode screen : notifications.path("screens")) {
            for (JsonNode tag : screen.path("tags")) {
                if (tag.path("id").asText().equals(id)) return tag;
            }
        }
        return null;
    }

    private ObjectNode userTag(String id) {
        JsonNode known = screenTag(id);
        ObjectNode tag = known == null ? JSON.createObjectNode().put("id", id) : known.deepCopy();
        tag.put("type", "USER_TAG");
        return tag;
    }

    private static ObjectNode state(String channelId, Channel c) {
        ObjectNode out = JSON.createObjectNode();
        synchronized (c) {
            out.put("channelId", channelId);
            out.put("registerKey", c.registerKey);
            out.put("namedUser", c.namedUser != null);
            c.tags.forEach(out.putArray("tags")::add);
            c.epgElements.forEach(out.putArray("epgElements")::add);
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Player (integration layer) and media files

    /**
     * The media composition of a media element: one chapter (the media itself). An audio on demand
     * has a progressive file to download; lives and videos have none.
     */
    private ObjectNode composition(ObjectNode el, Headers headers) {
        String urn = el.get("mediaUrn").asText();
        String kind = kind(urn);
        ObjectNode chapter = JSON.createObjectNode();
        chapter.put("urn", urn);
        chapter.put("title", el.path("title").asText());
        if (el.has("lead")) chapter.put("description", el.get("lead").asText());
        if (el.has("imageUrl")) {
            String image = el.get("imageUrl").asText();
            chapter.put("imageUrl", image.startsWith("/") ? "http://" + host(headers) + image : image);
        }
        if (el.has("mediaDuration")) chapter.put("duration", el.get("mediaDuration").asLong());
        if (el.has("dateTime")) chapter.put("date", Instant.ofEpochMilli(el.get("dateTime").asLong()).toString());
        chapter.put("mediaType", "video".equals(kind) ? "VIDEO" : "AUDIO");
        ArrayNode resources = chapter.putArray("resourceList");
        if ("audio".equals(kind) && !isLive(el)) {
            resources.addObject()
                    .put("url", "http://" + host(headers) + "/media/audio/" + urn.substring(urn.lastIndexOf(':') + 1) + ".wav")
                    .put("quality", "HD")
                    .put("streaming", "PROGRESSIVE")
                    .put("presentation", "DEFAULT");
        }
        ObjectNode out = JSON.createObjectNode();
        out.put("chapterUrn", urn);
        out.set("chapterList", JSON.createArrayNode().add(chapter));
        return out;
    }

    private static boolean isLive(JsonNode el) {
        for (JsonNode flag : el.path("flags")) {
            if (flag.asText().equals("live")) return true;
        }
        return false;
    }

    /** Two seconds of a tone (8 kHz, 8 bit, mono WAV); the pitch comes from the urn. */
    private static byte[] tone(String urn) {
        int rate = 8000;
        int samples = 2 * rate;
        double hz = 220 + (urn.hashCode() & 0x1ff);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }

    // ---------------------------------------------------------------------------------------
    // Images and pages

    /** A solid PNG; the colour comes from the path (light or dark by the theme segment), size from w/h. */
    private Reply image(String path, Map<String, String> q) {
        boolean icon = path.startsWith("/images/weather/") || path.startsWith("/images/icons/");
        int w = Math.min(1280, Math.max(8, number(q, "w", icon ? 128 : 640)));
        int h = Math.min(1280, Math.max(8, number(q, "h", icon ? w : w * 9 / 16)));
        boolean dark = path.contains("/dark/");
        String name = path.replace("/dark/", "/").replace("/light/", "/").replace("/___THEME___/", "/");
        String key = (dark ? "d" : "l") + w + "x" + h + name;
        byte[] png = images.get(key);
        if (png == null) {
            float hue = (name.hashCode() & 0xffff) / 65536f;
            Color colour = Color.getHSBColor(hue, 0.45f, dark ? 0.45f : 0.85f);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(colour);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = out.toByteArray();
            if (images.size() > 500) images.clear();
            images.put(key, png);
        }
        return new Reply(200, "image/png", png);
    }

    private Reply page(String name) throws IOException {
        if (!name.matches("[a-z0-9-]+")) throw notFound();
        Path file = dataDir.resolve("pages").resolve(name + ".html");
        if (!Files.isRegularFile(file)) throw notFound();
        return html(Files.readString(file));
    }
}
