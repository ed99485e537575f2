/*
 * Stand-in for the servers of the earlier app (1.4.15, ch.rts.rtskit), the part of the content server under
 * /rtskit/. It reads the JSON files of its data folder (stubs/data/rtskit) and does each endpoint's work on them:
 *
 *   GET  /rtskit/configuration               the app configuration (sections, carousels, services)
 *   GET  /rtskit/sections/ID?f=json/section  a section's page: its areas and their articles
 *   GET  /rtskit/sections/ID?f=json/list     the section's list, newest first, paged (limit, page from 1),
 *                                            less the ids of fq ("-objectid:1 and -objectid:2"), of the
 *                                            site named by type; with q, the articles matching q (search)
 *   GET  /rtskit/articles/ID                 an article's detail: texts, boxes, streams, related content
 *   GET  /rtskit/web/ID.html                 an article's web page
 *   GET  /rtskit/scores/ID                   a score
 *   GET  /rtskit/carousel/NAME               a carousel's events, as a section page
 *   GET  /rtskit/pages/NAME.html             the HTML pages of the data folder's pages/
 *
 * Dates are "minutesAgo" in the data, counted back from the server's start, and served as ISO 8601 (UTC).
 * Paths of the data starting with "/" are served as absolute URLs of this server (from the Host header).
 */
package ch.rts.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class KitServer {
    static final String ROOT = "/rtskit/";
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final long MINUTE = 60_000L;
    private static final int DEFAULT_LIMIT = 20;
    private static final Pattern SECTION = Pattern.compile("sections/(\\d+)");
    private static final Pattern ARTICLE = Pattern.compile("articles/(\\d+)");
    private static final Pattern WEB = Pattern.compile("web/(\\d+)\\.html");
    private static final Pattern SCORE = Pattern.compile("scores/([a-z0-9-]+)");
    private static final Pattern CAROUSEL = Pattern.compile("carousel/([a-z0-9-]+)");
    private static final Pattern PAGE = Pattern.compile("pages/([a-z0-9-]+)\\.html");
    private static final Pattern EXCLUDED = Pattern.compile("-objectid:(\\d+)");

    /** A reply: status, content type and body (null for none). */
    record Answer(int status, String type, byte[] body) {}

    /** A request the data can't answer: its HTTP status. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Path dataDir;
    private final long anchor;
    private final JsonNode configuration, scores, carousels;
    private final Map<Long, ObjectNode> articles = new LinkedHashMap<>();
    private final Map<Long, JsonNode> sections = new LinkedHashMap<>();

    KitServer(Path dataDir, long anchor) throws IOException {
        this.dataDir = dataDir;
        this.anchor = anchor;
        configuration = read("configuration.json");
        scores = read("scores.json");
        carousels = read("carousels.json");
        for (JsonNode a : read("articles.json")) {
            articles.put(a.get("id").asLong(), (ObjectNode) a);
        }
        for (JsonNode s : read("sections.json")) {
            sections.put(s.get("id").asLong(), s);
        }
    }

    private JsonNode read(String name) throws IOException {
        return JSON.readTree(dataDir.resolve(name).toFile());
    }

    Answer route(String method, String path, Map<String, String> q, String host, byte[] body) throws IOException {
        // the app's URL building may end a path with "/" before its query
        String p = path.substring(ROOT.length()).replaceAll("/$", "");
        if (!method.equals("GET")) {
            throw new Failure(405, "method not allowed");
        }
        String base = "http://" + host;
        Matcher m;
        if (p.equals("configuration")) {
            return json(absolute(configuration.deepCopy(), base));
        }
        if ((m = SECTION.matcher(p)).matches()) {
            JsonNode section = sections.get(Long.parseLong(m.group(1)));
            if (section == null) throw new Failure(404, "no section " + m.group(1));
            String format = q.getOrDefault("f", "json/section");
            if (format.equals("json/section")) {
                return json(absolute(sectionPage(section), base));
            }
            if (format.equals("json/list")) {
                return json(absolute(sectionList(section, q), base));
            }
            throw new Failure(400, "unknown format " + format);
        }
        if ((m = ARTICLE.matcher(p)).matches()) {
            return json(absolute(detail(article(Long.parseLong(m.group(1)))), base));
        }
        if ((m = WEB.matcher(p)).matches()) {
            ObjectNode a = article(Long.parseLong(m.group(1)));
            return html("<html><head><title>" + a.path("title").asText() + "</title></head><body><h1>" + a.path("title").asText()
                    + "</h1><p>" + a.path("intro").asText() + "</p>" + a.path("body").asText() + "</body></html>");
        }
        if ((m = SCORE.matcher(p)).matches()) {
            JsonNode score = scores.get(m.group(1));
            if (score == null) throw new Failure(404, "no score " + m.group(1));
            return json(score);
        }
        if ((m = CAROUSEL.matcher(p)).matches()) {
            JsonNode events = carousels.get(m.group(1));
            if (events == null) throw new Failure(404, "no carousel " + m.group(1));
            ObjectNode page = JSON.createObjectNode().put("name", m.group(1));
            ArrayNode items = page.putArray("areas").addObject().put("name", "default").putArray("items");
            for (JsonNode id : events) {
                items.add(item(article(id.asLong())));
            }
            return json(absolute(page, base));
        }
        if ((m = PAGE.matcher(p)).matches()) {
            Path file = dataDir.resolve("pages").resolve(m.group(1) + ".html");
            if (!Files.isRegularFile(file)) throw new Failure(404, "no page " + m.group(1));
            return html(Files.readString(file));
        }
        throw new Failure(404, "not found");
    }

    // ---------------------------------------------------------------------------------------
    // Sections

    /** The section's page: its areas with the items of their articles. */
    private ObjectNode sectionPage(JsonNode section) {
        ObjectNode page = JSON.createObjectNode().put("name", section.get("id").asText());
        ArrayNode areas = page.putArray("areas");
        for (JsonNode area : section.path("areas")) {
            ObjectNode a = areas.addObject().put("name", area.path("name").asText("default"));
            if (area.hasNonNull("title")) {
                a.put("title", area.get("title").asText());
            }
            ArrayNode items = a.putArray("items");
            for (JsonNode id : area.path("articles")) {
                items.add(item(article(id.asLong())));
            }
        }
        return page;
    }

    /** All the section's articles: its areas' and its archive's, newest first. */
    private List<ObjectNode> sectionArticles(JsonNode section) {
        Set<Long> ids = new HashSet<>();
        List<ObjectNode> all = new ArrayList<>();
        for (JsonNode area : section.path("areas")) {
            for (JsonNode id : area.path("articles")) {
                if (ids.add(id.asLong())) all.add(article(id.asLong()));
            }
        }
        for (JsonNode id : section.path("archive")) {
            if (ids.add(id.asLong())) all.add(article(id.asLong()));
        }
        all.sort(Comparator.comparingLong((ObjectNode a) -> a.path("minutesAgo").asLong()));
        return all;
    }

    /** A page of the section's list (or of a search in it), as json/list. */
    private ObjectNode sectionList(JsonNode section, Map<String, String> q) {
        Set<Long> excluded = new HashSet<>();
        Matcher m = EXCLUDED.matcher(q.getOrDefault("fq", ""));
        while (m.find()) {
            excluded.add(Long.parseLong(m.group(1)));
        }
        String type = q.get("type");
        String query = normalize(q.getOrDefault("q", ""));
        List<ObjectNode> matching = new ArrayList<>();
        for (ObjectNode a : sectionArticles(section)) {
            if (excluded.contains(a.get("id").asLong())) continue;
            if (type != null && !type.equals(a.path("site").asText("infoSport"))) continue;
            if (!query.isEmpty() && !(normalize(a.path("title").asText()) + " " + normalize(a.path("intro").asText())).contains(query)) continue;
            matching.add(a);
        }
        int limit = number(q, "limit", DEFAULT_LIMIT);
        int page = number(q, "page", 1);
        if (limit < 1 || page < 1) throw new Failure(400, "limit and page start at 1");
        ObjectNode out = JSON.createObjectNode().put("count", matching.size());
        ArrayNode list = out.putArray("list");
        for (int i = (page - 1) * limit; i < Math.min(matching.size(), page * limit); i++) {
            list.add(item(matching.get(i)));
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Articles

    private ObjectNode article(long id) {
        ObjectNode a = articles.get(id);
        if (a == null) throw new Failure(404, "no article " + id);
        return a;
    }

    private String date(JsonNode minutesAgo) {
        return ISO.format(Instant.ofEpochMilli(anchor - minutesAgo.asLong() * MINUTE));
    }

    private static final String[] ITEM_FIELDS = {"title", "img", "intro", "section", "sport", "duration", "program", "programId",
            "copyright", "contentType", "video", "audio", "type", "channel", "programLogo", "webviewUrl", "icon", "target", "options", "plays"};

    /** An article as an item of a page or a list. */
    private ObjectNode item(ObjectNode a) {
        ObjectNode item = JSON.createObjectNode();
        long id = a.get("id").asLong();
        if (!a.path("generatedId").asBoolean()) {
            item.put("id", id);
        }
        for (String f : ITEM_FIELDS) {
            if (a.has(f)) item.set(f, a.get(f));
        }
        if (a.has("link")) {
            item.put("url", a.get("link").asText());
        } else {
            item.put("json", "/rtskit/articles/" + id + "?f=json/article&v=1.1");
            item.put("url", "/rtskit/web/" + id + ".html");
        }
        if (a.has("minutesAgo")) item.put("publication", date(a.get("minutesAgo")));
        if (a.has("updatedMinutesAgo")) item.put("modification", date(a.get("updatedMinutesAgo")));
        if (a.has("liveMinutesAgo")) item.put("live", date(a.get("liveMinutesAgo")));
        if (a.has("score")) item.put("scoreUrl", "/rtskit/scores/" + a.get("score").asText());
        if (a.has("streams")) item.put("isPlayable", true);
        if (a.has("items")) item.set("items", items(a.get("items")));
        return item;
    }

    private ArrayNode items(JsonNode ids) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode id : ids) {
            out.add(item(article(id.asLong())));
        }
        return out;
    }

    private static final String[] DETAIL_FIELDS = {"title", "editorialTitle", "img", "intro", "body", "sport", "contentType", "type",
            "channel", "programLogo", "webviewUrl", "webviewtype", "inBriefTitle", "inBriefBody", "keyFactsTitle", "keyFactsBody",
            "box3Title", "box3Body", "streams", "comscore", "cut", "cutin", "cutout", "downloadVector"};
    private static final String[][] RELATED = {{"main", "mainMediaAttachment"}, {"more", "articleMediaAttachment"},
            {"archives", "archiveMediaAttachment"}, {"links", "externalLinksAttachment"}, {"common", "cummonSurPlusAttachment"},
            {"surplus", "mediaSurPlusAttachment"}, {"items", "allItemsAttachment"}};

    /** An article's detail JSON. */
    private ObjectNode detail(ObjectNode a) {
        long id = a.get("id").asLong();
        ObjectNode out = JSON.createObjectNode().put("id", id);
        for (String f : DETAIL_FIELDS) {
            if (a.has(f)) out.set(f, a.get(f));
        }
        out.put("json", "/rtskit/articles/" + id + "?f=json/article&v=1.1");
        out.put("url", a.has("link") ? a.get("link").asText() : "/rtskit/web/" + id + ".html");
        if (a.has("minutesAgo")) out.put("publication", date(a.get("minutesAgo")));
        if (a.has("updatedMinutesAgo")) out.put("modification", date(a.get("updatedMinutesAgo")));
        if (a.has("liveMinutesAgo")) out.put("live", date(a.get("liveMinutesAgo")));
        if (a.has("score")) out.put("scoreUrl", "/rtskit/scores/" + a.get("score").asText());
        out.put("isPlayable", a.has("streams"));
        ObjectNode related = JSON.createObjectNode();
        for (String[] r : RELATED) {
            if (a.has(r[0])) related.set(r[1], items(a.get(r[0])));
        }
        if (!related.isEmpty()) out.set("related_content", related);
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    /** Copy with every text starting with "/" (a path of this server) made absolute. */
    private static JsonNode absolute(JsonNode node, String base) {
        if (node instanceof ObjectNode o) {
            Iterator<Map.Entry<String, JsonNode>> fields = o.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> e = fields.next();
                if (e.getValue().isTextual() && e.getValue().asText().startsWith("/")) {
                    e.setValue(new TextNode(base + e.getValue().asText()));
                } else {
                    absolute(e.getValue(), base);
                }
            }
        } else if (node instanceof ArrayNode arr) {
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).isTextual() && arr.get(i).asText().startsWith("/")) {
                    arr.set(i, new TextNode(base + arr.get(i).asText()));
                } else {
                    absolute(arr.get(i), base);
                }
            }
        }
        return node;
    }

    private static String normalize(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, key + " is not a number");
        }
    }

    private static Answer json(JsonNode node) {
        try {
            return new Answer(200, JSON_TYPE, JSON.writeValueAsBytes(node));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Answer html(String page) {
        return new Answer(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
