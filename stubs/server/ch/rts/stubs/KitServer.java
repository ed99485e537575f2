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
 *   GET  /rtskit/media/NAME.m3u8|.ts|.mp3     media of the articles' streams: an HLS playlist of the article's duration in
 *                                            10-second segments, a segment, an audio file (silent MPEG frames)
 *   POST /rtskit/upload                      a contribution to the newsroom (multipart/form-data: its fields and its
 *                                            file), stored in a folder of uploads (a new temporary one)
 *   GET  /rtskit/uploads                     what was stored: each upload's fields and its file's name and size
 *   GET  /rtskit/weather?lat=&long=          the forecast of the place nearest to the position: 3 days of 4 periods from
 *                                            today (UTC: 05-11, 11-17, 17-23, 23-05)
 *   GET  /rtskit/weather/places?q=TEXT       the places whose name starts with the text (accents and case aside)
 *   GET  /rtskit/weather/places/REF          a place's name and position
 *   GET  /rtskit/radio/NAME?date=YYYY-MM-DD   a radio's programme of a day (radio.json; f=json/article): its broadcasts,
 *                                            one after the other from 05:00 Swiss time for 24 hours, each with its
 *                                            sequences (the whole broadcast first, "full"), those ended playable
 *   GET  /rtskit/radio/NAME?f=json/section   the radio's programmes, A to Z ("rsr-programmes")
 *   GET  /rtskit/radio/NAME/programmes/ID?f=json/list  a programme's broadcasts of the last 7 days that have ended,
 *                                            newest first, paged (limit, p from 1)
 *   GET  /rtskit/radio/NAME/sequences/ID     a sequence's detail: its intro (the whole broadcast's: its programme's) and,
 *                                            once ended, its audio (streams.aod)
 *   GET  /rtskit/radio/NAME/live             the radio's live: its stream and timeshift URLs (streams.icecast, timeshift)
 *   GET  /rtskit/radio/NAME/live.mp3, /rtskit/radio/NAME/audio/ID.mp3   the live stream, a sequence's audio (as media)
 *
 * Dates are "minutesAgo" in the data, counted back from the server's start, and served as ISO 8601 (UTC); a radio's
 * broadcasts are dated by their day. Their ids are made of the day and of the data's ids: a broadcast's YYYYMMDD*100+ID,
 * a sequence's YYYYMMDD*1000+ID (the whole broadcast's ID is its broadcast's ID*10).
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
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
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
    private static final Pattern MEDIA = Pattern.compile("media/(\\d+)(?:-(\\d+))?\\.(m3u8|ts|mp3)");
    private static final Pattern PLACE = Pattern.compile("weather/places/([a-z0-9-]+)");
    private static final Pattern EXCLUDED = Pattern.compile("-objectid:(\\d+)");
    private static final Pattern RADIO = Pattern.compile("radio/([a-z0-9-]+)");
    private static final Pattern RADIO_PROGRAMME = Pattern.compile("radio/([a-z0-9-]+)/programmes/(\\d+)");
    private static final Pattern RADIO_SEQUENCE = Pattern.compile("radio/([a-z0-9-]+)/sequences/(\\d+)");
    private static final Pattern RADIO_LIVE = Pattern.compile("radio/([a-z0-9-]+)/live");
    private static final Pattern RADIO_AUDIO = Pattern.compile("radio/([a-z0-9-]+)/(?:live|audio/(\\d+))\\.mp3");
    private static final ZoneId SWISS = ZoneId.of("Europe/Zurich");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final int ARCHIVE_DAYS = 7;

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
    private final JsonNode configuration, scores, carousels, places, radios;
    private final Map<Long, ObjectNode> articles = new LinkedHashMap<>();
    private final Map<Long, JsonNode> sections = new LinkedHashMap<>();

    KitServer(Path dataDir, long anchor) throws IOException {
        this.dataDir = dataDir;
        this.anchor = anchor;
        configuration = read("configuration.json");
        scores = read("scores.json");
        carousels = read("carousels.json");
        places = read("weather.json");
        radios = read("radio.json");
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

    Answer route(String method, String path, Map<String, String> q, String host, String contentType, byte[] body) throws IOException {
        // the app's URL building may end a path with "/" before its query
        String p = path.substring(ROOT.length()).replaceAll("/$", "");
        if (p.equals("upload")) {
            if (!method.equals("POST")) throw new Failure(405, "method not allowed");
            return json(upload(contentType, body));
        }
        if (!method.equals("GET")) {
            throw new Failure(405, "method not allowed");
        }
        if (p.equals("uploads")) {
            return json(uploads());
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
        if ((m = MEDIA.matcher(p)).matches()) {
            return media(article(Long.parseLong(m.group(1))), m.group(2), m.group(3));
        }
        if (p.equals("weather")) {
            return json(absolute(forecast(nearest(decimal(q, "lat"), decimal(q, "long"))), base));
        }
        if (p.equals("weather/places")) {
            String text = normalize(q.getOrDefault("q", ""));
            ObjectNode out = JSON.createObjectNode();
            ArrayNode found = out.putArray("places");
            for (JsonNode place : places) {
                if (!text.isEmpty() && normalize(place.get("name").asText()).startsWith(text)) {
                    found.addObject().put("description", place.get("npa").asText() + " " + place.get("name").asText())
                            .put("reference", place.get("ref").asText());
                }
            }
            return json(out);
        }
        if ((m = PLACE.matcher(p)).matches()) {
            for (JsonNode place : places) {
                if (place.get("ref").asText().equals(m.group(1))) {
                    return json(JSON.createObjectNode().put("name", place.get("name").asText())
                            .put("latitude", place.get("latitude").asDouble()).put("longitude", place.get("longitude").asDouble()));
                }
            }
            throw new Failure(404, "no place " + m.group(1));
        }
        if ((m = RADIO.matcher(p)).matches()) {
            JsonNode radio = radio(m.group(1));
            String format = q.getOrDefault("f", "json/article");
            if (format.equals("json/article")) {
                LocalDate day = q.containsKey("date") ? LocalDate.parse(q.get("date")) : today();
                ObjectNode out = JSON.createObjectNode().put("title", radio.get("title").asText() + ", " + day);
                ArrayNode items = out.putObject("related_content").putArray("allItemsAttachment");
                broadcasts(m.group(1), radio, day).forEach(items::add);
                return json(absolute(out, base));
            }
            if (format.equals("json/section")) {
                ObjectNode out = JSON.createObjectNode().put("name", "rsr-programmes");
                ArrayNode items = out.putArray("areas").addObject().put("name", "default").putArray("items");
                List<JsonNode> programmes = new ArrayList<>();
                radio.get("programmes").forEach(programmes::add);
                programmes.sort(Comparator.comparing((JsonNode x) -> normalize(x.get("title").asText())));
                for (JsonNode x : programmes) {
                    items.addObject().put("id", x.get("id").asLong()).put("title", x.get("title").asText())
                            .put("url", "/rtskit/radio/" + m.group(1) + "/programmes/" + x.get("id").asLong());
                }
                return json(absolute(out, base));
            }
            throw new Failure(400, "unknown format " + q.get("f"));
        }
        if ((m = RADIO_PROGRAMME.matcher(p)).matches()) {
            JsonNode radio = radio(m.group(1));
            List<ObjectNode> ended = new ArrayList<>();
            for (int d = 0; d < ARCHIVE_DAYS; d++) {
                List<ObjectNode> day = broadcasts(m.group(1), radio, today().minusDays(d));
                java.util.Collections.reverse(day);
                for (ObjectNode b : day) {
                    if (b.get("programId").asText().equals(m.group(2)) && ended(b)) ended.add(b);
                }
            }
            int limit = number(q, "limit", DEFAULT_LIMIT);
            int page = number(q, "p", 1);
            if (limit < 1 || page < 1) throw new Failure(400, "limit and p start at 1");
            ObjectNode out = JSON.createObjectNode().put("count", ended.size());
            ArrayNode list = out.putArray("list");
            ended.stream().skip((long) (page - 1) * limit).limit(limit).forEach(list::add);
            return json(absolute(out, base));
        }
        if ((m = RADIO_SEQUENCE.matcher(p)).matches()) {
            ObjectNode s = sequence(m.group(1), Long.parseLong(m.group(2)));
            ObjectNode out = JSON.createObjectNode().put("id", s.get("id").asLong()).put("title", s.get("title").asText())
                    .put("url", s.get("url").asText()).put("isPlayable", ended(s));
            if (s.has("intro")) out.put("intro", s.get("intro").asText());
            if (ended(s)) out.putObject("streams").put("aod", "/rtskit/radio/" + m.group(1) + "/audio/" + s.get("id").asLong() + ".mp3");
            return json(absolute(out, base));
        }
        if ((m = RADIO_LIVE.matcher(p)).matches()) {
            String stream = "/rtskit/radio/" + m.group(1) + "/live.mp3";
            ObjectNode out = JSON.createObjectNode().put("title", radio(m.group(1)).get("title").asText()).put("isPlayable", true);
            out.putObject("streams").put("icecast", stream).put("timeshift", stream);
            return json(absolute(out, base));
        }
        if ((m = RADIO_AUDIO.matcher(p)).matches()) {
            radio(m.group(1));
            if (m.group(2) == null) {
                return media(JSON.createObjectNode().put("id", 0).put("duration", "60:00"), null, "mp3");
            }
            ObjectNode s = sequence(m.group(1), Long.parseLong(m.group(2)));
            if (!ended(s)) throw new Failure(404, "sequence " + m.group(2) + " not ended");
            return media(s, null, "mp3");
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
    // Uploads

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:\\s*;\\s*filename=\"([^\"]*)\")?");
    private Path uploadsDir;
    private int uploadCount;

    /** Stores a multipart upload: its fields in fields.json, its file (if any) as it was sent, in a folder of its own. */
    private synchronized ObjectNode upload(String contentType, byte[] body) throws IOException {
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.startsWith("multipart/form-data") || !b.find()) {
            throw new Failure(400, "multipart/form-data expected");
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        ObjectNode fields = JSON.createObjectNode();
        String fileName = null;
        byte[] file = null;
        int at = indexOf(body, delimiter, 0);
        if (at < 0) throw new Failure(400, "no part");
        while (true) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd < 0 ? start : headersEnd);
            if (headersEnd < 0 || next < 0) throw new Failure(400, "unterminated part");
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;   // the CRLF before the delimiter
            Matcher d = DISPOSITION.matcher(headers);
            if (!d.find()) throw new Failure(400, "part without a name");
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, end));
            if (d.group(2) != null) {
                fileName = Path.of(d.group(2)).getFileName().toString();
                file = content;
            } else {
                fields.put(d.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        if (uploadsDir == null) {
            uploadsDir = Files.createTempDirectory("rtskit-uploads");
        }
        Path dir = Files.createDirectories(uploadsDir.resolve(String.format("%04d", ++uploadCount)));
        Files.write(dir.resolve("fields.json"), JSON.writeValueAsBytes(fields));
        if (file != null) {
            Files.write(dir.resolve(fileName.isEmpty() ? "file" : fileName), file);
        }
        ObjectNode out = JSON.createObjectNode().put("stored", dir.getFileName().toString());
        out.set("fields", fields);
        if (file != null) out.putObject("file").put("name", fileName).put("size", file.length);
        return out;
    }

    private synchronized ObjectNode uploads() throws IOException {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("uploads");
        if (uploadsDir != null && Files.isDirectory(uploadsDir)) {
            try (var dirs = Files.list(uploadsDir)) {
                for (Path dir : dirs.sorted().toList()) {
                    ObjectNode u = list.addObject().put("id", dir.getFileName().toString());
                    u.set("fields", JSON.readTree(dir.resolve("fields.json").toFile()));
                    try (var files = Files.list(dir)) {
                        for (Path f : files.filter(f -> !f.getFileName().toString().equals("fields.json")).toList()) {
                            u.putObject("file").put("name", f.getFileName().toString()).put("size", Files.size(f));
                        }
                    }
                }
            }
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------
    // Media

    /** The article's duration in seconds ("mm:ss" or seconds; 60 when it has none). */
    private static int seconds(JsonNode a) {
        String d = a.path("duration").asText("");
        if (d.isEmpty()) return 60;
        String[] parts = d.split(":");
        return parts.length == 2 ? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : (int) Double.parseDouble(d);
    }

    private Answer media(ObjectNode a, String segment, String kind) {
        long id = a.get("id").asLong();
        int total = seconds(a);
        switch (kind) {
            case "m3u8": {
                boolean live = "live".equals(a.path("type").asText());
                StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i * 10 < total && (!live || i < 6); i++) {
                    b.append("#EXTINF:").append(Math.min(10, total - i * 10)).append(".0,\n").append(id).append('-').append(i).append(".ts\n");
                }
                if (!live) b.append("#EXT-X-ENDLIST\n");
                return new Answer(200, "application/vnd.apple.mpegurl", b.toString().getBytes(StandardCharsets.UTF_8));
            }
            case "ts": {
                int i = segment == null ? -1 : Integer.parseInt(segment);
                if (i < 0 || i * 10 >= total) throw new Failure(404, "no segment " + segment);
                byte[] ts = new byte[188 * 10];
                for (int k = 0; k < ts.length; k += 188) ts[k] = 0x47;   // MPEG-TS sync bytes, empty packets
                return new Answer(200, "video/mp2t", ts);
            }
            default: {
                // 128 kbit/s MPEG-1 layer III frames of silence, a second's worth per 38 frames, for the whole duration
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = 0x64;
                int frames = Math.min(total, 600) * 38;
                byte[] mp3 = new byte[frame.length * frames];
                for (int k = 0; k < frames; k++) System.arraycopy(frame, 0, mp3, k * frame.length, frame.length);
                return new Answer(200, "audio/mpeg", mp3);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Weather

    /** The place nearest to the position (great-circle distance). */
    private JsonNode nearest(double lat, double lon) {
        JsonNode best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonNode place : places) {
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(place.get("latitude").asDouble());
            double dp = p2 - p1, dl = Math.toRadians(place.get("longitude").asDouble() - lon);
            double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            double distance = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        if (best == null) throw new Failure(404, "no place");
        return best;
    }

    /** A place's forecast, its days starting today (UTC), 6-hour periods from 05:00. */
    private ObjectNode forecast(JsonNode place) {
        ObjectNode out = JSON.createObjectNode();
        out.putObject("city").put("id", place.get("npa").asLong()).put("name", place.get("name").asText())
                .put("npa4", place.get("npa").asInt()).put("countryCode", "CH")
                .put("latitude", place.get("latitude").asDouble()).put("longitude", place.get("longitude").asDouble());
        ArrayNode forecasts = out.putArray("forecasts");
        Instant today = Instant.ofEpochMilli(anchor).truncatedTo(java.time.temporal.ChronoUnit.DAYS);
        int day = 0;
        for (JsonNode periods : place.get("days")) {
            int period = 0;
            for (JsonNode f : periods) {
                Instant start = today.plus(java.time.Duration.ofHours(24L * day + 5 + 6L * period));
                ObjectNode o = ((ObjectNode) f).deepCopy();
                o.put("forecastStart", ISO.format(start)).put("forecastEnd", ISO.format(start.plus(java.time.Duration.ofHours(6))));
                o.put("symbol", "/images/weather/rtskit-" + f.get("symbolId").asInt() + ".png");
                forecasts.add(o);
                period++;
            }
            day++;
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Radio

    private JsonNode radio(String name) {
        JsonNode radio = radios.get(name);
        if (radio == null) throw new Failure(404, "no radio " + name);
        return radio;
    }

    /** Today's programme day, in Swiss time (a day's programme starts at 05:00). */
    private static LocalDate today() {
        return ZonedDateTime.now(SWISS).minusHours(5).toLocalDate();
    }

    private static boolean ended(JsonNode item) {
        Instant start = Instant.parse(item.get("publication").asText());
        return !start.plusSeconds(seconds(item)).isAfter(Instant.now());
    }

    /** The radio's broadcasts of a programme day, from 05:00 Swiss time, each with its sequences: the whole broadcast, then its parts. */
    private List<ObjectNode> broadcasts(String name, JsonNode radio, LocalDate day) {
        long number = Long.parseLong(DAY.format(day));
        Instant start = day.atTime(5, 0).atZone(SWISS).toInstant();
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode b : radio.get("day")) {
            JsonNode programme = null;
            for (JsonNode x : radio.get("programmes")) {
                if (x.get("id").asLong() == b.get("programme").asLong()) programme = x;
            }
            String title = programme.get("title").asText();
            String url = "/rtskit/radio/" + name + "/programmes/" + programme.get("id").asLong();
            ObjectNode broadcast = JSON.createObjectNode().put("id", number * 100 + b.get("id").asLong()).put("title", title)
                    .put("program", title).put("programId", programme.get("id").asText()).put("contentType", "broadcast")
                    .put("publication", ISO.format(start)).put("duration", b.get("minutes").asInt() + ":00").put("url", url);
            ArrayNode items = broadcast.putArray("items");
            Instant at = start;
            items.add(sequenceItem(name, number * 1000 + b.get("id").asLong() * 10, title, title, "full", at, b.get("minutes").asInt(), url)
                    .put("intro", programme.path("intro").asText()));
            for (JsonNode s : b.path("sequences")) {
                ObjectNode item = sequenceItem(name, number * 1000 + s.get("id").asLong(), s.get("title").asText(), title, "standard", at, s.get("minutes").asInt(), url);
                item.put("intro", s.path("intro").asText());
                items.add(item);
                at = at.plus(java.time.Duration.ofMinutes(s.get("minutes").asLong()));
            }
            start = start.plus(java.time.Duration.ofMinutes(b.get("minutes").asLong()));
            out.add(broadcast);
        }
        return out;
    }

    private ObjectNode sequenceItem(String name, long id, String title, String programme, String audio, Instant start, int minutes, String programmeUrl) {
        ObjectNode item = JSON.createObjectNode().put("id", id).put("title", title).put("program", programme).put("contentType", "audio")
                .put("audio", audio).put("publication", ISO.format(start)).put("duration", minutes + ":00")
                .put("url", programmeUrl + "/audio/" + id).put("json", "/rtskit/radio/" + name + "/sequences/" + id)
                .put("img", "/images/rtskit/radio-" + id % 1000 + ".png");
        item.put("isPlayable", ended(item));
        return item;
    }

    /** A sequence by its id (of its day and of the data). */
    private ObjectNode sequence(String name, long id) {
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(id / 1000), DAY);
        } catch (java.time.format.DateTimeParseException e) {
            throw new Failure(404, "no sequence " + id);
        }
        for (ObjectNode b : broadcasts(name, radio(name), day)) {
            for (JsonNode s : b.get("items")) {
                if (s.get("id").asLong() == id) return (ObjectNode) s;
            }
        }
        throw new Failure(404, "no sequence " + id);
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

    private static double decimal(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(q.get(key).trim());
        } catch (RuntimeException e) {
            throw new Failure(400, key + " is missing or not a number");
        }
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
