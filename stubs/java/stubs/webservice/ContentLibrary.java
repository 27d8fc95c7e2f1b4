// Stand-in for the app's web service: reads its content data files (day texts, articles, podcasts,
// forum threads, element lists, advertiser elements, e-books, feeds, media) and selects from them.
package stubs.webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The files are read on every request, so they can be edited while the server runs. "{base}" in
 * a file becomes the server's own address (http://host:port), so links point back at it.
 */
final class ContentLibrary {
    /** A month of a child's life, in days, as the app's day counter treats it. */
    private static final double DAYS_PER_MONTH = 30.4375;

    private final Path folder;
    private final Map<String, AtomicInteger> advertiserTurns = new ConcurrentHashMap<>();

    ContentLibrary(Path folder) {
        this.folder = folder;
    }

    /**
     * readBVAppInfo: the day texts of a pregnancy week ("P", week) or of a child's week (month 0)
     * or month index (month above 0), keyed PDYnnnn / CDYnnnn by day number.
     */
    JsonObject dayTexts(String site, String babyType, int month, int week, String base) {
        JsonObject file = json("wordpress/daytexts.json", base).getAsJsonObject();
        String type = "P".equalsIgnoreCase(babyType) ? "P" : "B";
        int firstDay;
        int endDay;
        if (type.equals("B") && month > 0) {
            firstDay = (int) Math.floor(month * DAYS_PER_MONTH);
            endDay = (int) Math.floor((month + 1) * DAYS_PER_MONTH);
        } else {
            firstDay = week * 7;
            endDay = firstDay + 7;
        }
        JsonObject days = file.getAsJsonObject(type);
        String chus = file.getAsJsonObject("chus").get(type).getAsString();
        JsonArray dayTexts = new JsonArray();
        for (int day = firstDay; day < endDay; day++) {
            JsonObject text = days.getAsJsonObject(String.valueOf(day));
            if (text == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("title", text.get("title"));
            item.add("html", text.get("html"));
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject entry = new JsonObject();
            entry.addProperty("proj", site);
            entry.addProperty("key", String.format(Locale.ROOT, "%sDY%04d", type.equals("P") ? "P" : "C", day));
            entry.addProperty("chus", chus);
            entry.add("items", items);
            dayTexts.add(entry);
        }
        JsonObject result = new JsonObject();
        result.add("daytexts", dayTexts);
        return result;
    }

    /** readWbWArticle: the article with that id, or JSON null when there is none. */
    JsonElement article(int id, String base) {
        JsonElement article = json("wordpress/articles.json", base).getAsJsonObject()
                .getAsJsonObject("articles").get(String.valueOf(id));
        return article == null ? JsonNull.INSTANCE : article;
    }

    /** readBVAppPodcasts: the episodes whose week range (or, for a child's month, month range) holds the request. */
    JsonArray podcasts(String babyType, int month, int week, String base) {
        String type = "P".equalsIgnoreCase(babyType) ? "P" : "B";
        JsonArray selected = new JsonArray();
        for (JsonElement element : json("wordpress/podcasts.json", base).getAsJsonObject().getAsJsonArray("podcasts")) {
            JsonObject podcast = element.getAsJsonObject().deepCopy();
            String podcastType = podcast.remove("type").getAsString();
            JsonArray weeks = podcast.remove("weeks").getAsJsonArray();
            JsonArray months = podcast.remove("months").getAsJsonArray();
            if (!podcastType.equals(type)) {
                continue;
            }
            boolean byMonth = type.equals("B") && month > 0;
            JsonArray range = byMonth ? months : weeks;
            int value = byMonth ? month : week;
            if (range.size() == 2 && range.get(0).getAsInt() <= value && value <= range.get(1).getAsInt()) {
                selected.add(podcast);
            }
        }
        return selected;
    }

    /** readBVClubForumThreads: the threads of that birth-month club (a thread without a year fits every year). */
    JsonArray forumThreads(int year, int month, String base) {
        JsonArray selected = new JsonArray();
        for (JsonElement element : json("wordpress/forum.json", base).getAsJsonObject().getAsJsonArray("threads")) {
            JsonObject thread = element.getAsJsonObject();
            boolean yearFits = !thread.has("year") || thread.get("year").getAsInt() == year;
            if (yearFits && thread.get("month").getAsInt() == month) {
                JsonObject reply = new JsonObject();
                reply.add("title", thread.get("title"));
                reply.add("summary", thread.get("summary"));
                reply.add("link", thread.get("link"));
                selected.add(reply);
            }
        }
        return selected;
    }

    /**
     * selectElementList: a list id such as BVN_PNLW12 is a prefix and a number; the list whose
     * prefix matches and whose range holds the number answers, its header element first.
     */
    JsonArray elementList(String lid, String base) throws ApiError {
        if (lid == null || !lid.matches(".*\\D\\d+")) {
            throw ApiError.badRequest("lid must be a list prefix followed by a number");
        }
        String prefix = lid.replaceAll("\\d+$", "");
        int number = Integer.parseInt(lid.substring(prefix.length()));
        JsonArray result = new JsonArray();
        for (JsonElement element : json("elements/lists.json", base).getAsJsonObject().getAsJsonArray("lists")) {
            JsonObject list = element.getAsJsonObject();
            if (list.get("lid").getAsString().equals(prefix)
                    && list.get("from").getAsInt() <= number && number <= list.get("to").getAsInt()) {
                JsonObject header = new JsonObject();
                header.addProperty("lid", lid);
                header.add("head", list.get("head"));
                header.add("images", new JsonArray());
                result.add(header);
                result.addAll(list.getAsJsonArray("items"));
                break;
            }
        }
        return result;
    }

    /** selectAdvertiserElements: every element of the advertiser group. */
    JsonArray advertiserElements(String agid, String base) throws ApiError {
        JsonElement group = json("elements/advertisers.json", base).getAsJsonObject()
                .getAsJsonObject("groups").get(agid == null ? "" : agid);
        if (group == null) {
            throw ApiError.notFound("No advertiser group " + agid);
        }
        return group.getAsJsonArray();
    }

    /** selectAdvertiserElement: the group's elements in turn, one per call. */
    JsonElement advertiserElement(String agid, String base) throws ApiError {
        JsonArray group = advertiserElements(agid, base);
        if (group.isEmpty()) {
            throw ApiError.notFound("Advertiser group " + agid + " is empty");
        }
        int turn = advertiserTurns.computeIfAbsent(agid, key -> new AtomicInteger()).getAndIncrement();
        return group.get(Math.floorMod(turn, group.size()));
    }

    /** The e-book shelf of a site. */
    JsonArray products(String site, String base) {
        JsonArray selected = new JsonArray();
        for (JsonElement element : json("ebooks/products.json", base).getAsJsonObject().getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("proj").getAsString().equalsIgnoreCase(site)) {
                selected.add(element);
            }
        }
        return selected;
    }

    /** The product with that offer number on the site's shelf. */
    JsonObject product(String site, String offer, String base) throws ApiError {
        for (JsonElement element : products(site, base)) {
            if (element.getAsJsonObject().get("offr").getAsString().equals(offer)) {
                return element.getAsJsonObject();
            }
        }
        throw ApiError.notFound("No product " + offer);
    }

    /** An e-book folder packed as an EPUB (its mimetype entry first and stored), or null. */
    byte[] epub(String ebookId) {
        Path book = inside("ebooks", ebookId);
        if (book == null || !Files.isDirectory(book)) {
            return null;
        }
        try (Stream<Path> walk = Files.walk(book)) {
            List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
                ZipEntry first = new ZipEntry("mimetype");
                first.setMethod(ZipEntry.STORED);
                first.setSize(mimetype.length);
                CRC32 crc = new CRC32();
                crc.update(mimetype);
                first.setCrc(crc.getValue());
                zip.putNextEntry(first);
                zip.write(mimetype);
                zip.closeEntry();
                for (Path file : files) {
                    String name = book.relativize(file).toString().replace('\\', '/');
                    if (name.equals("mimetype")) {
                        continue;
                    }
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(file));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A podcast feed (feeds/<id>.xml), or null. */
    String feed(String id, String base) {
        Path file = inside("feeds", id + ".xml");
        return file == null || !Files.isRegularFile(file) ? null : text(file, base);
    }

    /** A media file (media/<name>), or null. */
    byte[] media(String name) {
        Path file = inside("media", name);
        try {
            return file == null || !Files.isRegularFile(file) ? null : Files.readAllBytes(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Seed customers (customers.json). */
    JsonArray seedCustomers() {
        Path file = folder.resolve("customers.json");
        if (!Files.isRegularFile(file)) {
            return new JsonArray();
        }
        return JsonParser.parseString(text(file, "")).getAsJsonObject().getAsJsonArray("customers");
    }

    private JsonElement json(String name, String base) {
        return JsonParser.parseString(text(folder.resolve(name), base));
    }

    private static String text(Path file, String base) {
        try {
            return Files.readString(file, StandardCharsets.UTF_8).replace("{base}", base);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The path of name in a subfolder of the data folder, or null when the name would leave it. */
    private Path inside(String subfolder, String name) {
        Path root = folder.resolve(subfolder).toAbsolutePath().normalize();
        Path path = root.resolve(name).normalize();
        return path.startsWith(root) && !path.equals(root) ? path : null;
    }
}
