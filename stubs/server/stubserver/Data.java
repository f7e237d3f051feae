// Stand-in for the web services' database: reads stubs/server/data.json and keeps the users' collections and plays
// in memory, where saves and deletes change them.
package stubserver;

import static stubserver.StubServer.JSON;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Data {
    static final String[] STATUS = {"own", "prevowned", "fortrade", "want", "wanttoplay", "wanttobuy", "wishlist", "preordered"};
    /** Date patterns: RSS and forum dates, XML API post and video dates, item API (JSON) dates. */
    static final String RFC = "EEE, dd MMM yyyy HH:mm:ss 'GMT'", ISO = "yyyy-MM-dd'T'HH:mm:ss'+0000'", SQL = "yyyy-MM-dd HH:mm:ss";

    final JsonNode root;
    final Map<Long, JsonNode> games = new LinkedHashMap<>();
    final List<ObjectNode> users = new ArrayList<>();
    private long nextId = 80000001;

    Data(Path file) throws IOException {
        root = JSON.readTree(file.toFile());
        root.path("games").forEach(game -> games.put(game.path("id").asLong(), game));
        // "moreVideos": n adds n plain review videos to a game, enough for its gallery.
        for (JsonNode game : games.values()) {
            for (int i = 1; i <= game.path("moreVideos").asInt(); i++) {
                ((ArrayNode) game.path("videos")).addObject().put("id", game.path("id").asLong() * 100 + i).put("title", "Review " + i)
                        .put("category", "review").put("language", "French").put("languageid", 2187).put("ext", "rv" + i)
                        .put("user", "carol").put("date", "2024-01-01 10:00").put("rec", i);
            }
        }
        for (JsonNode user : root.path("users")) {
            ArrayNode plays = JSON.createArrayNode();
            user.path("plays").forEach(line -> plays.add(play(line.asText())));
            users.add(((ObjectNode) user).set("plays", plays));
        }
    }

    /**
     * A play of the data file: "date|game id|quantity|length|location|comments|players[|flags]", flags i (incomplete)
     * and s (not in stats); players in start order joined by ";", each "key[/score[/flags[/colour]]]" with the key
     * naming one of "people" and flags w (won) and n (new to the game).
     */
    private ObjectNode play(String line) {
        String[] f = line.split("\\|", -1);
        String flags = f.length > 7 ? f[7] : "";
        long game = Long.parseLong(f[1]);
        ObjectNode play = JSON.createObjectNode().put("id", newId()).put("date", f[0]).put("objectid", game)
                .put("name", game(game).path("name").asText()).put("quantity", Integer.parseInt(f[2]))
                .put("length", Integer.parseInt(f[3])).put("incomplete", flags.contains("i") ? 1 : 0)
                .put("nowinstats", flags.contains("s") ? 1 : 0).put("location", f[4]).put("comments", f[5]);
        ArrayNode players = play.putArray("players");
        int position = 1;
        for (String p : f[6].split(";")) {
            String[] pf = (p + "///").split("/", -1);
            JsonNode person = root.path("people").path(pf[0]);
            players.addObject().put("username", person.path(0).asText()).put("userid", person.path(1).asLong())
                    .put("name", person.path(2).asText()).put("startposition", String.valueOf(position++)).put("color", pf[3])
                    .put("score", pf[1]).put("new", pf[2].contains("n") ? 1 : 0).put("rating", "0").put("win", pf[2].contains("w") ? 1 : 0);
        }
        return play;
    }

    long newId() {
        return nextId++;
    }

    /** A user by name, ignoring case as the website does; null when unknown. */
    ObjectNode user(String name) {
        for (ObjectNode user : users) {
            if (user.path("name").asText().equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    /** A game by id; a missing node when unknown. */
    JsonNode game(long id) {
        return games.getOrDefault(id, MissingNode.getInstance());
    }

    /** Times the user played the game, counting each play's quantity; all users when user is null. */
    int numPlays(JsonNode user, long game) {
        int count = 0;
        for (JsonNode u : user == null ? users : List.of(user)) {
            for (JsonNode play : u.path("plays")) {
                count += play.path("objectid").asLong() == game ? play.path("quantity").asInt() : 0;
            }
        }
        return count;
    }

    static List<JsonNode> list(JsonNode array) {
        List<JsonNode> list = new ArrayList<>();
        array.forEach(list::add);
        return list;
    }

    static int indexOf(JsonNode list, String field, long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path(field).asLong() == id) {
                return i;
            }
        }
        return -1;
    }

    static boolean has(JsonNode item, String status) {
        return (" " + item.path("status").asText() + " ").contains(" " + status + " ");
    }

    /** The overall rank, or null when the game is not ranked. */
    static Integer rank(JsonNode game) {
        JsonNode rank = game.path("ranks").path(0).path(4);
        return rank.isNumber() ? rank.asInt() : null;
    }

    static String href(JsonNode game) {
        String slug = game.path("name").asText().toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        return "/" + game.path("type").asText() + "/" + game.path("id").asText() + "/" + slug;
    }

    /** Address of a picture served by this stand-in (see StubServer.image). */
    static String img(Req r, String key) {
        return r.base() + "/img/" + key + ".png";
    }

    /** A data file value: paths starting with "/" become addresses of this server. */
    static String url(Req r, String value) {
        return value.startsWith("/") ? r.base() + value : value;
    }

    /** Reformats a data file time ("yyyy-MM-dd HH:mm", UTC). */
    static String date(String value, String pattern) {
        return LocalDateTime.parse(value.replace(' ', 'T')).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
