// Stand-in for the board-game website (BGGApiClient): its XML API 2, the RSS news, the HTML pages of the top list
// and of the search, and the logged-in calls that save and delete plays and collection items.
package stubserver;

import static stubserver.Data.*;
import static stubserver.StubServer.JSON;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Serves the board-game site from the JSON data the server holds. handle routes each request by
 * path to a method that reads the data and answers through the Xml builder below (XML API and
 * RSS), as an HTML table, or as JSON. Reads need no login, except private collection info;
 * geekplay.php and the collection-item calls look up the session user first and answer 401 without
 * one. Writes change the plays and collection arrays of the user node in place. The Xml builder
 * drops attributes whose data field is missing, so data files may leave fields out.
 */
final class BggApi {
    private static final String TERMS = "https://boardgamegeek.com/xmlapi/termsofuse";
    /**
     * Result labels of the player-count poll, in the same order as the three vote counts in each
     * count's data array.
     */
    private static final String[] VOTES = {"Best", "Recommended", "Not Recommended"};
    /**
     * Level texts of the language poll: data vote i goes to level i + 1, so the data must hold at
     * most five entries.
     */
    private static final String[] LANGUAGE = {"No necessary in-game text", "Some necessary text - easily memorized or small crib sheet",
            "Moderate in-game text - needs crib sheet or paste ups", "Extensive use of text - massive conversion needed to be playable",
            "Unplayable in another language"};
    /**
     * Private-info fields. collection writes them as attributes of the same name; saveItem reads
     * them from request fields of the same name, except inventorylocation, which comes from
     * invlocation.
     */
    private static final String[] PRIVATE = {"pp_currency", "pricepaid", "cv_currency", "currvalue", "quantity", "acquisitiondate",
            "acquiredfrom", "inventorylocation"};
    /**
     * Case-sensitive order of names; a game without a name sorts as the empty string, so it comes
     * first.
     */
    private static final Comparator<JsonNode> BY_NAME = Comparator.comparing(g -> g.path("name").asText());
    /**
     * Ascending by Data.rank; games whose rank is null sort after all ranked ones.
     */
    private static final Comparator<JsonNode> BY_RANK = Comparator.comparing(Data::rank, Comparator.nullsLast(Comparator.naturalOrder()));

    private final StubServer server;
    private final Data data;

    BggApi(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    /**
     * Exact paths of the public endpoints are served first and return at once. Every other path
     * falls through to the prefix routes below, and only the write routes there need the session
     * user.
     */
    void handle(Req r) throws IOException {
        switch (r.path) {
            case "/xmlapi2/user": user(r); return;
            case "/xmlapi2/collection": collection(r); return;
            case "/xmlapi2/plays": plays(r); return;
            case "/xmlapi2/hot": hot(r); return;
            case "/xmlapi2/thing": thing(r); return;
            case "/xmlapi2/forumlist": forumList(r); return;
            case "/xmlapi2/forum": forum(r); return;
            case "/xmlapi2/thread": thread(r); return;
            case "/rss/blog/1": news(r); return;
            // The top list takes only ranked board games, ordered by rank and then name, and shows
            // at most 100 of them with no paging.
            case "/browse/boardgame":
                html(r, data.games.values().stream().filter(g -> g.path("type").asText().equals("boardgame") && rank(g) != null)
                        .sorted(BY_RANK.thenComparing(BY_NAME)).limit(100).collect(Collectors.toList()));
                return;
            default:
        }
        // The lookup runs for every fall-through path, but me is used only by the login-only
        // routes; when it is null they answer 401.
        ObjectNode me = data.user(server.sessionUser(r));
        boolean play = r.path.equals("/geekplay.php");
        // The page number comes from the path, e.g. /search/boardgame/page/3 gives page 3;
        // anything other than a number there throws NumberFormatException. Search needs no login.
        if (r.path.startsWith("/search/boardgame/page/")) {
            search(r, Integer.parseInt(r.path.substring("/search/boardgame/page/".length())));
        } else if (!play && !r.path.startsWith("/api/collectionitems") && !r.path.equals("/geekcollection.php")) {
            r.send(404, "text/plain", "Not found");
        } else if (me == null) {
            r.json(401, error("You must login to do that"));
        } else if (play && r.is("GET")) {
            autocomplete(r, me);
        } else if (play) {
            savePlay(r, me);
        } else if (r.path.equals("/geekcollection.php")) {
            deleteItem(r, me);
        } else {
            saveItem(r, me);
        }
    }

    private static ObjectNode error(String message) {
        return JSON.createObjectNode().put("error", message);
    }

    private static void xmlError(Req r, int code, String message) throws IOException {
        r.send(code, "text/xml; charset=utf-8", new Xml().tag("errors").tag("error").text("message", message).end("error").end("errors").toString());
    }

    private void user(Req r) throws IOException {
        ObjectNode user = data.user(r.q("name"));
        if (user == null) {
            xmlError(r, 404, "Invalid username specified");
            return;
        }
        Xml x = new Xml().tag("user").attr("id", user.path("id")).attr("name", user.path("name"));
        // Each profile field becomes an element with a value attribute holding the field text
        // passed through url(r, …).
        user.path("profile").fields().forEachRemaining(e -> x.value(e.getKey(), url(r, e.getValue().asText())));
        r.xml(x.end("user").toString());
    }

    /** Private info only for the logged-in owner asking with showprivate=1, which needs the session. */
    private void collection(Req r) throws IOException {
        ObjectNode user = data.user(r.q("username"));
        String me = server.sessionUser(r);
        boolean showPrivate = "1".equals(r.q("showprivate"));
        // An unknown user takes precedence over the login check, so an unknown name gives 404 even
        // with showprivate=1 and no session.
        if (user == null || showPrivate && me == null) {
            xmlError(r, user == null ? 404 : 401, user == null ? "Invalid username specified" : "Login required to show private information");
            return;
        }
        String subtype = r.q("subtype");
        // subtype keeps only items whose game has that type, and excludesubtype drops one type. An
        // item whose game is not in the data has type "", so it is kept only when no subtype is
        // asked for.
        List<JsonNode> items = list(user.path("collection")).stream().filter(item -> {
            String type = data.game(item.path("game").asLong()).path("type").asText();
            return (subtype == null || subtype.equals(type)) && !type.equals(r.q("excludesubtype"));
        }).collect(Collectors.toList());
        // totalitems counts the items left after filtering.
        Xml x = new Xml().tag("items").attr("totalitems", items.size());
        for (JsonNode item : items) {
            JsonNode game = data.game(item.path("game").asLong());
            // One image URL serves for both image and thumbnail.
            String img = img(r, "g" + game.path("id").asText());
            x.tag("item").attr("objectid", game.path("id")).attr("collid", item.path("collid")).text("name", game.path("name"))
                    .text("yearpublished", game.path("year")).text("image", img).text("thumbnail", img);
            if ("1".equals(r.q("stats"))) {
                JsonNode s = game.path("stats");
                x.tag("stats").attr("minplayers", game.path("minp")).attr("maxplayers", game.path("maxp")).attr("minplaytime", game.path("minpt"))
                        .attr("maxplaytime", game.path("maxpt")).attr("playingtime", game.path("pt")).attr("numowned", s.path("owned"))
                        .tag("rating").attr("value", item.path("rating").asDouble() > 0 ? item.path("rating") : "N/A");
                values(x, s, "usersrated", "average", "bayesaverage", "stddev", "median");
                ranks(x, game).end("rating").end("stats");
            }
            x.tag("status");
            // One 0/1 attribute per STATUS flag, taken from has(item, flag).
            for (String status : STATUS) {
                x.attr(status, has(item, status) ? 1 : 0);
            }
            // item.get gives null when the item has no wp, so the wishlistpriority attribute is
            // left out. numplays counts only this user's plays of the game.
            x.attr("wishlistpriority", item.get("wp")).attr("lastmodified", date(item.path("mod").asText(), SQL)).end("status")
                    .text("numplays", data.numPlays(user, game.path("id").asLong()));
            // Private info needs all three: showprivate=1, the session user owning the collection,
            // and stored priv data. Otherwise the element is left out and no error is given.
            if (showPrivate && user.path("name").asText().equals(me) && item.has("priv")) {
                x.tag("privateinfo");
                for (String field : PRIVATE) {
                    // get gives null for a field that priv lacks, so that attribute is dropped.
                    x.attr(field, item.path("priv").get(field));
                }
                x.text("privatecomment", item.path("priv").path("privatecomment")).end("privateinfo");
            }
            // An empty or missing comment writes no comment element.
            if (!item.path("comment").asText().isEmpty()) {
                x.text("comment", item.path("comment"));
            }
            x.end("item");
        }
        r.xml(x.end("items").toString());
    }

    /** Newest first, 100 a page. */
    private void plays(Req r) throws IOException {
        ObjectNode user = data.user(r.q("username"));
        if (user == null) {
            xmlError(r, 404, "Invalid username specified");
            return;
        }
        List<JsonNode> plays = list(user.path("plays"));
        // Sorts by date text and then id, and reversed() turns the whole chain around. The newest
        // date comes first, and on the same date the higher id comes first. Dates are compared as
        // strings.
        plays.sort(Comparator.comparing((JsonNode p) -> p.path("date").asText()).thenComparingLong(p -> p.path("id").asLong()).reversed());
        // total counts all of the user's plays, not just the page shown.
        Xml x = new Xml().tag("plays").attr("total", plays.size());
        // Pages hold 100 plays and start at 1 when no page is given.
        for (JsonNode play : page(plays, r.qi("page", 1), 100)) {
            attrs(x.tag("play"), play, "id", "date", "quantity", "length", "incomplete", "nowinstats", "location")
                    .tag("item").attr("name", play.path("name")).attr("objectid", play.path("objectid")).end("item");
            if (!play.path("comments").asText().isEmpty()) {
                x.text("comments", play.path("comments"));
            }
            // The players element is written only when the play has at least one player.
            if (play.path("players").size() > 0) {
                x.tag("players");
                for (JsonNode player : play.path("players")) {
                    attrs(x.tag("player"), player, "username", "userid", "name", "startposition", "color", "score", "new", "rating", "win").end("player");
                }
                x.end("players");
            }
            x.end("play");
        }
        r.xml(x.end("plays").toString());
    }

    /** Most played first (all users' plays), then most rated. */
    private void hot(Req r) throws IOException {
        // Without a type parameter the list holds board games.
        String type = r.q("type") == null ? "boardgame" : r.q("type");
        Xml x = new Xml().tag("items").attr("termsofuse", TERMS);
        int rank = 1;
        // Sorts by plays of the game across all users (numPlays with a null user) and then by
        // usersrated. reversed() makes both keys descending. Ranks count from 1 in that order, and
        // there is no limit.
        for (JsonNode game : data.games.values().stream().filter(g -> g.path("type").asText().equals(type))
                .sorted(Comparator.comparingInt((JsonNode g) -> data.numPlays(null, g.path("id").asLong()))
                        .thenComparingLong(g -> g.path("stats").path("usersrated").asLong()).reversed())
                .collect(Collectors.toList())) {
            x.tag("item").attr("id", game.path("id")).attr("rank", rank++).value("thumbnail", img(r, "g" + game.path("id").asText()))
                    .value("name", game.path("name")).value("yearpublished", game.path("year")).end("item");
        }
        r.xml(x.end("items").toString());
    }

    private void thing(Req r) throws IOException {
        Xml x = new Xml().tag("items").attr("termsofuse", TERMS);
        // No id is looked up as 0, and an id that is not a number throws NumberFormatException. An
        // id with no game gives an empty items element instead of an error.
        JsonNode game = data.game(r.q("id") == null ? 0 : Long.parseLong(r.q("id")));
        if (!game.isMissingNode()) {
            item(r, x, game);
        }
        r.xml(x.end("items").toString());
    }

    private void item(Req r, Xml x, JsonNode game) {
        long id = game.path("id").asLong();
        String img = img(r, "g" + id);
        // The builder writes strictly in call order, so the order of these calls is the order of
        // the child elements in the item.
        names(x.tag("item").attr("id", id).text("thumbnail", img).text("image", img), game)
                .text("description", game.path("desc")).value("yearpublished", game.path("year"))
                .value("minplayers", game.path("minp")).value("maxplayers", game.path("maxp"));
        polls(x, game.path("polls"));
        links(x.value("playingtime", game.path("pt")).value("minplaytime", game.path("minpt"))
                .value("maxplaytime", game.path("maxpt")).value("minage", game.path("age")), game.path("links"));
        // Expansions are found by scanning every game for a base equal to this id. Each one gets a
        // link with no inbound attribute.
        for (JsonNode expansion : data.games.values()) {
            if (expansion.path("base").asLong() == id) {
                link(x, "boardgameexpansion", expansion, null);
            }
        }
        // An expansion also links to its base game, marked inbound="true".
        if (game.has("base")) {
            link(x, "boardgameexpansion", data.game(game.path("base").asLong()), "true");
        }
        // The payload needs <videos> and <versions>: when not asked for they come empty.
        boolean videos = "1".equals(r.q("videos"));
        // When videos=1 is not given, the element still appears with total 0 and no children.
        x.tag("videos").attr("total", videos ? game.path("videos").size() : 0);
        for (JsonNode video : videos ? game.path("videos") : JSON.createArrayNode()) {
            ObjectNode owner = data.user(video.path("user").asText());
            // The link is built from the video's ext field. userid is "0" when the poster is not a
            // user in the data.
            attrs(x.tag("video"), video, "id", "title", "category", "language")
                    .attr("link", "https://www.youtube.com/watch?v=" + video.path("ext").asText()).attr("username", video.path("user"))
                    .attr("userid", owner == null ? "0" : owner.path("id").asText()).attr("postdate", date(video.path("date").asText(), ISO)).end("video");
        }
        x.end("videos").tag("versions");
        // Each version is a nested item element holding its own names, links and sizes, and a link
        // back to this game marked inbound="true".
        for (JsonNode version : "1".equals(r.q("versions")) ? game.path("versions") : JSON.createArrayNode()) {
            String versionImg = img(r, "v" + version.path("id").asText());
            links(names(x.tag("item").attr("type", "boardgameversion").attr("id", version.path("id"))
                    .text("thumbnail", versionImg).text("image", versionImg), version), version.path("links"));
            link(x, "boardgameversion", game, "true").value("yearpublished", version.path("year")).value("productcode", version.path("code"));
            values(x, version, "width", "length", "depth", "weight").end("item");
        }
        x.end("versions");
        if ("1".equals(r.q("marketplace"))) {
            x.tag("marketplacelistings");
            for (JsonNode listing : game.path("market")) {
                // Listing hrefs are built from the request's base URL and the listing id.
                x.tag("listing").value("listdate", date(listing.path("date").asText(), RFC))
                        .tag("price").attr("currency", listing.path("currency")).attr("value", listing.path("price")).end("price")
                        .value("condition", listing.path("condition")).value("notes", listing.path("notes"))
                        .tag("link").attr("href", r.base() + "/market/product/" + listing.path("id").asText()).attr("title", "marketlisting")
                        .end("link").end("listing");
            }
            x.end("marketplacelistings");
        }
        if ("1".equals(r.q("stats"))) {
            JsonNode s = game.path("stats");
            // The ranks element sits inside ratings between bayesaverage and stddev, so values is
            // called on either side of it.
            ranks(values(x.tag("statistics").attr("page", 1).tag("ratings"), s, "usersrated", "average", "bayesaverage"), game);
            values(x, s, "stddev", "median", "owned", "trading", "wanting", "wishing", "numcomments", "numweights", "averageweight")
                    .end("ratings").end("statistics");
        }
        x.end("item");
    }

    /**
     * Fields the node lacks are left out, because Xml.attr drops missing nodes.
     */
    private static Xml attrs(Xml x, JsonNode node, String... fields) {
        for (String field : fields) {
            x.attr(field, node.path(field));
        }
        return x;
    }

    /**
     * Each field becomes <field value="…"/>; a missing field still writes an empty <field/>.
     */
    private static Xml values(Xml x, JsonNode node, String... fields) {
        for (String field : fields) {
            x.value(field, node.path(field));
        }
        return x;
    }

    /**
     * The primary name comes first, then one alternate per entry of alt; every name gets sortindex
     * 1.
     */
    private static Xml names(Xml x, JsonNode named) {
        x.tag("name").attr("type", "primary").attr("sortindex", 1).attr("value", named.path("name")).end("name");
        for (JsonNode alternate : named.path("alt")) {
            x.tag("name").attr("type", "alternate").attr("sortindex", 1).attr("value", alternate).end("name");
        }
        return x;
    }

    /** Data file links: [type, id, value]. */
    private static void links(Xml x, JsonNode links) {
        for (JsonNode link : links) {
            x.tag("link").attr("type", link.path(0)).attr("id", link.path(1)).attr("value", link.path(2)).end("link");
        }
    }

    /**
     * A null inbound leaves that attribute out. The tag is closed here, so the result can go
     * straight on to the next sibling.
     */
    private static Xml link(Xml x, String type, JsonNode game, String inbound) {
        return x.tag("link").attr("type", type).attr("id", game.path("id")).attr("value", game.path("name")).attr("inbound", inbound).end("link");
    }

    /** Data file ranks: [id, type, name, friendly name, rank or null]. */
    private static Xml ranks(Xml x, JsonNode game) {
        x.tag("ranks");
        for (JsonNode rank : game.path("ranks")) {
            // Counts as ranked only when the fifth entry is a number. A ranked entry then repeats
            // the game's overall bayesaverage, not a per-rank one.
            boolean ranked = rank.path(4).isNumber();
            x.tag("rank").attr("type", rank.path(1)).attr("id", rank.path(0)).attr("name", rank.path(2)).attr("friendlyname", rank.path(3))
                    .attr("value", ranked ? rank.path(4) : "Not Ranked")
                    .attr("bayesaverage", ranked ? game.path("stats").path("bayesaverage") : "Not Ranked").end("rank");
        }
        return x.end("ranks");
    }

    /**
     * Data file polls: "numplayers" {count: [best, recommended, not recommended]}, "playerage" {age: votes},
     * "language" [votes of levels 1 to 5].
     */
    private static void polls(Xml x, JsonNode polls) {
        JsonNode players = polls.path("numplayers");
        // totalvotes is the largest per-count sum, not the total of all votes. For example, {"2":
        // [3,1,0], "3": [1,4,2]} gives max(4, 7) = 7.
        int voters = 0;
        for (JsonNode votes : players) {
            voters = Math.max(voters, votes.path(0).asInt() + votes.path(1).asInt() + votes.path(2).asInt());
        }
        x.tag("poll").attr("name", "suggested_numplayers").attr("title", "User Suggested Number of Players").attr("totalvotes", voters);
        // The cast lets the key iterator serve as an Iterable, so counts are written in the data's
        // key order.
        for (String count : (Iterable<String>) players::fieldNames) {
            x.tag("results").attr("numplayers", count);
            for (int i = 0; i < VOTES.length; i++) {
                // numvotes is entry i of the count's array; a missing entry leaves the attribute
                // out.
                x.tag("result").attr("value", VOTES[i]).attr("numvotes", players.path(count).path(i)).end("result");
            }
            x.end("results");
        }
        poll(x.end("poll"), "suggested_playerage", "User Suggested Player Age", polls.path("playerage"), false);
        // The language vote array is turned into an object keyed by level text, so poll can number
        // the results 1 to 5 in array order.
        ObjectNode language = JSON.createObjectNode();
        for (int i = 0; i < polls.path("language").size(); i++) {
            language.set(LANGUAGE[i], polls.path("language").path(i));
        }
        poll(x, "language_dependence", "Language Dependence", language, true);
    }

    /** A poll of one results group, {value: votes}; levels numbers the results. No votes, no results. */
    private static void poll(Xml x, String name, String title, JsonNode votes, boolean levels) {
        int total = 0;
        int level = 1;
        for (JsonNode count : votes) {
            // Adds up every value, so totalvotes here is the real sum; an empty object gives 0.
            total += count.asInt();
        }
        x.tag("poll").attr("name", name).attr("title", title).attr("totalvotes", total);
        // With no votes the poll is still written, with totalvotes 0 but no results element.
        if (votes.size() > 0) {
            x.tag("results");
            for (String value : (Iterable<String>) votes::fieldNames) {
                // When levels is false the level is null, so the attribute is left out.
                x.tag("result").attr("level", levels ? level++ : null).attr("value", value).attr("numvotes", votes.path(value)).end("result");
            }
            x.end("results");
        }
        x.end("poll");
    }

    private void forumList(Req r) throws IOException {
        // Echoes type and id from the query; a missing one is left out.
        Xml x = new Xml().tag("forums").attr("type", r.q("type")).attr("id", r.q("id")).attr("termsofuse", TERMS);
        for (JsonNode forum : data.root.path("forums")) {
            // Both type and object must equal the query as text. A query parameter that is missing
            // never matches, because equals(null) is false.
            if (forum.path("type").asText().equals(r.q("type")) && forum.path("object").asText().equals(r.q("id"))) {
                // The tag comes back from forumTag still open, so more attributes can be added
                // before end.
                forumTag(x, forum).attr("groupid", forum.path("groupid").asInt()).attr("description", forum.path("description")).end("forum");
            }
        }
        r.xml(x.end("forums").toString());
    }

    private static Xml forumTag(Xml x, JsonNode forum) {
        int posts = 0;
        String last = null;
        for (JsonNode thread : forum.path("threads")) {
            posts += thread.path("posts").size();
            // Keeps the greatest last-post time by string comparison, so times must sort as text.
            // A forum with no threads gets an empty lastpostdate.
            last = last == null || lastPost(thread).compareTo(last) > 0 ? lastPost(thread) : last;
        }
        return x.tag("forum").attr("id", forum.path("id")).attr("title", forum.path("title"))
                .attr("numthreads", forum.path("threads").size()).attr("numposts", posts).attr("lastpostdate", last == null ? "" : date(last, RFC));
    }

    /** Data file posts: [user, time, HTML body]. */
    private static String lastPost(JsonNode thread) {
        // A post is [user, time, body], so element 1 of the last post is its time. A thread with
        // no posts gives "".
        return thread.path("posts").path(thread.path("posts").size() - 1).path(1).asText();
    }

    /** The threads of a forum, last post first. */
    private void forum(Req r) throws IOException {
        for (JsonNode forum : data.root.path("forums")) {
            if (forum.path("id").asText().equals(r.q("id"))) {
                // forumTag leaves the forum tag open; the termsofuse attribute and the threads
                // child go into it.
                Xml x = forumTag(new Xml(), forum).attr("termsofuse", TERMS).tag("threads");
                List<JsonNode> threads = list(forum.path("threads"));
                // Last-post times are compared as text and then reversed, so the most recent comes
                // first.
                threads.sort(Comparator.comparing(BggApi::lastPost).reversed());
                for (JsonNode thread : threads) {
                    // author and postdate come from the first post, and numarticles counts all
                    // posts.
                    JsonNode first = thread.path("posts").path(0);
                    x.tag("thread").attr("id", thread.path("id")).attr("subject", thread.path("subject")).attr("author", first.path(0))
                            .attr("numarticles", thread.path("posts").size()).attr("postdate", date(first.path(1).asText(), RFC))
                            .attr("lastpostdate", date(lastPost(thread), RFC)).end("thread");
                }
                r.xml(x.end("threads").end("forum").toString());
                return;
            }
        }
        // Reached only when no forum id matches the query.
        xmlError(r, 404, "Forum not found");
    }

    /** Article ids are the thread id times 100 plus the post number. */
    private void thread(Req r) throws IOException {
        for (JsonNode forum : data.root.path("forums")) {
            for (JsonNode thread : forum.path("threads")) {
                if (thread.path("id").asText().equals(r.q("id"))) {
                    String link = r.base() + "/thread/" + thread.path("id").asText();
                    Xml x = new Xml().tag("thread").attr("termsofuse", TERMS).text("subject", thread.path("subject")).tag("articles");
                    int number = 1;
                    for (JsonNode post : thread.path("posts")) {
                        // For example, the second post of thread 42 gets article id 4202;
                        // numbering starts at 1 for each thread.
                        long id = thread.path("id").asLong() * 100 + number++;
                        // The same date is given as both postdate and editdate.
                        String date = date(post.path(1).asText(), ISO);
                        x.tag("article").attr("id", id).attr("username", post.path(0)).attr("link", link + "/article/" + id)
                                .attr("postdate", date).attr("editdate", date).text("body", post.path(2)).end("article");
                    }
                    r.xml(x.end("articles").end("thread").toString());
                    return;
                }
            }
        }
        xmlError(r, 404, "Thread not found");
    }

    /** RSS 2.0, newest first; the picture of each item is the first img of its description. */
    private void news(Req r) throws IOException {
        List<JsonNode> news = list(data.root.path("news"));
        // Dates are compared as strings, newest first.
        news.sort(Comparator.comparing((JsonNode n) -> n.path("date").asText()).reversed());
        Xml x = new Xml().tag("rss").attr("version", "2.0").attr("xmlns:dc", "http://purl.org/dc/elements/1.1/").tag("channel");
        for (JsonNode item : news) {
            // The description holds a paragraph with the item's image ahead of the body. Xml.text
            // escapes it, so the HTML arrives as escaped text.
            x.tag("item").text("title", item.path("title")).text("link", r.base() + "/blogpost/" + item.path("id").asText())
                    .text("description", "<p><img src=\"" + img(r, "n" + item.path("id").asText()) + "\"/></p>" + item.path("body").asText())
                    .text("pubDate", date(item.path("date").asText(), RFC)).text("dc:creator", item.path("author")).end("item");
        }
        r.xml(x.end("channel").end("rss").toString());
    }

    /**
     * Every given bound must hold. Players: with playerrangetype=exclusive the game's whole range lies in
     * [range[maxplayers][min], range[minplayers][max]], otherwise the game plays with some count in it.
     * propertyids[] match the game's link ids (categories, mechanics), familyids[] its family links or
     * subdomain ranks. Sorted by sort=name, sort=average or else by rank; 100 a page.
     */
    private void search(Req r, int page) throws IOException {
        // The query is lower-cased; a missing q becomes "", which every name contains.
        String q = r.q("q") == null ? "" : r.q("q").toLowerCase(Locale.ROOT);
        boolean exclusive = "exclusive".equals(r.q("playerrangetype"));
        List<JsonNode> found = data.games.values().stream().filter(game -> {
            JsonNode s = game.path("stats");
            // The set is built for each game because matched ids are removed from it. A game
            // passes only when every requested property and family id is among its link ids or
            // rank ids. Empty ids sent by the form are dropped first.
            Set<String> ids = new LinkedHashSet<>(r.all("propertyids[]"));
            ids.addAll(r.all("familyids[]"));
            ids.remove("");
            game.path("links").forEach(link -> ids.remove(link.path(1).asText()));
            game.path("ranks").forEach(rank -> ids.remove(rank.path(0).asText()));
            // q is searched case-insensitively in the name plus "|" plus the text of alt, so
            // alternate names match too. Player bounds: a 2–4 game with min=3 and max=3 passes by
            // default (maxp 4 ≥ 3, minp 2 ≤ 3). Exclusive mode swaps the fields, so it needs minp
            // 2 ≥ 3, which fails.
            return ids.isEmpty() && (game.path("name").asText() + "|" + game.path("alt")).toLowerCase(Locale.ROOT).contains(q)
                    && bound(r, "floatrange[avgrating][min]", s.path("average"), 1) && bound(r, "floatrange[avgrating][max]", s.path("average"), -1)
                    && bound(r, "floatrange[avgweight][min]", s.path("averageweight"), 1) && bound(r, "floatrange[avgweight][max]", s.path("averageweight"), -1)
                    && bound(r, "range[maxplayers][min]", game.path(exclusive ? "minp" : "maxp"), 1)
                    && bound(r, "range[minplayers][max]", game.path(exclusive ? "maxp" : "minp"), -1)
                    && bound(r, "range[leastplaytime][min]", game.path("minpt"), 1) && bound(r, "range[playtime][max]", game.path("pt"), -1);
        }).collect(Collectors.toList());
        // sort=average orders by negated average, so the highest comes first. Any other sort value
        // orders by rank and then name.
        found.sort("name".equals(r.q("sort")) ? BY_NAME : "average".equals(r.q("sort"))
                ? Comparator.comparingDouble((JsonNode g) -> -g.path("stats").path("average").asDouble()) : BY_RANK.thenComparing(BY_NAME));
        html(r, page(found, page, 100));
    }

    /** sign 1: the value is at least the bound; -1: at most. */
    private static boolean bound(Req r, String name, JsonNode value, int sign) {
        // A missing parameter passes. A missing game value counts as 0.0 from asDouble, so an
        // unrated game fails avgrating min=1. A parameter that is not a number throws
        // NumberFormatException.
        return r.q(name) == null || Double.compare(value.asDouble(), Double.parseDouble(r.q(name))) * sign >= 0;
    }

    /** The HTML table of CONTRACT.md, one row per game. */
    private static void html(Req r, List<JsonNode> games) throws IOException {
        StringBuilder b = new StringBuilder("<html><body>\n<table id=\"collectionitems\">\n");
        for (JsonNode game : games) {
            // Keeps what follows the second slash of href(game) and puts /boardgame/ before it;
            // for example "/x/123/name" splits into "", "x", "123/name" and gives
            // "/boardgame/123/name".
            String href = esc("/boardgame/" + href(game).split("/", 3)[2]);
            // Every row gets the same id, row_. A game with no rank shows N/A.
            b.append("<tr id=\"row_\"><td class=\"collection_rank\">").append(rank(game) == null ? "N/A" : rank(game))
                    .append("</td><td class=\"collection_thumbnail\"><a href=\"").append(href).append("\"><img src=\"")
                    .append(esc(img(r, "g" + game.path("id").asText()))).append("\"></a></td><td class=\"collection_objectname\"><a href=\"")
                    .append(href).append("\" class=\"primary\">").append(esc(game.path("name").asText())).append("</a></td></tr>\n");
        }
        // Always answers 200, even with no games.
        r.send(200, "text/html; charset=utf-8", b.append("</table>\n</body></html>").toString());
    }

    /** geekplay.php GET: locations (action=searchlocations) or players (searchplayers) of the user's plays matching q. */
    private void autocomplete(Req r, ObjectNode user) throws IOException {
        String q = r.q("q") == null ? "" : r.q("q").toLowerCase(Locale.ROOT);
        // At most showcount matches are returned, 10 by default.
        int max = r.qi("showcount", 10);
        Set<String> locations = new LinkedHashSet<>();
        Map<String, JsonNode> players = new LinkedHashMap<>();
        // Locations and players are made unique across all of the user's plays, in the order first
        // seen. Players are keyed by username and name together, so one name under two usernames
        // appears twice.
        for (JsonNode play : user.path("plays")) {
            locations.add(play.path("location").asText());
            play.path("players").forEach(p -> players.putIfAbsent(p.path("username").asText() + "/" + p.path("name").asText(), p));
        }
        ArrayNode list = JSON.createArrayNode();
        if ("searchlocations".equals(r.q("action"))) {
            // Empty locations are skipped. Matching is a case-insensitive substring test.
            locations.stream().filter(l -> !l.isEmpty() && l.toLowerCase(Locale.ROOT).contains(q)).limit(max)
                    .forEach(location -> list.addObject().put("location", location));
            r.json(200, JSON.createObjectNode().set("locations", list));
        } else {
            // The match runs on the username/name key, so q can hit either part. avatar and
            // avatarfile are fixed values.
            players.entrySet().stream().filter(e -> e.getKey().toLowerCase(Locale.ROOT).contains(q)).limit(max).map(Map.Entry::getValue)
                    .forEach(p -> list.addObject().put("name", p.path("name").asText()).put("userid", p.path("userid").asLong())
                            .put("username", p.path("username").asText()).put("avatar", 0).put("avatarfile", ""));
            // Players come back as a bare array, while locations come wrapped in an object.
            r.json(200, list);
        }
    }

    /** geekplay.php POST: AddPlayRequest (action "save", a new play when playid is empty) or DeletePlayRequest ("delete"). */
    private void savePlay(Req r, ObjectNode user) throws IOException {
        JsonNode in = r.json();
        ArrayNode plays = (ArrayNode) user.path("plays");
        // A missing playid reads as 0, which means a new play when saving.
        long playId = in.path("playid").asLong();
        int index = indexOf(plays, "id", playId);
        boolean delete = "delete".equals(in.path("action").asText());
        // A given but unknown id is 404, and so is any delete of an id that does not exist.
        if ((playId != 0 || delete) && index < 0) {
            r.json(404, error("Play not found"));
            return;
        }
        // For a delete the game is read from the stored play before it is removed, so numplays in
        // the answer is for that game.
        long game = delete ? plays.path(index).path("objectid").asLong() : in.path("objectid").asLong();
        if (delete) {
            plays.remove(index);
        } else {
            // New plays get a fresh id from data.newId; an edit keeps its id.
            playId = index < 0 ? data.newId() : playId;
            // A positive length wins. Otherwise hours and minutes are combined: hours 1 and
            // minutes 30 give 90.
            int length = in.path("length").asInt() > 0 ? in.path("length").asInt() : 60 * in.path("hours").asInt() + in.path("minutes").asInt();
            // The name comes from the data's game; asText falls back to nameGame when the data has
            // no such game. quantity is at least 1.
            ObjectNode play = JSON.createObjectNode().put("id", playId).put("date", in.path("playdate").asText()).put("objectid", game)
                    .put("name", data.game(game).path("name").asText(in.path("nameGame").asText("")))
                    .put("quantity", Math.max(1, in.path("quantity").asInt())).put("length", length)
                    .put("incomplete", in.path("incomplete").asInt()).put("nowinstats", in.path("nowinstats").asInt())
                    .put("location", in.path("location").asText("")).put("comments", in.path("comments").asText(""));
            ArrayNode players = play.putArray("players");
            // The request's position field is stored as startposition.
            for (JsonNode p : in.path("players")) {
                players.addObject().put("username", p.path("username").asText("")).put("userid", p.path("userid").asLong())
                        .put("name", p.path("name").asText("")).put("startposition", p.path("position").asText(""))
                        .put("color", p.path("color").asText("")).put("score", p.path("score").asText("")).put("new", p.path("new").asInt())
                        .put("rating", p.path("rating").asText("")).put("win", p.path("win").asInt());
            }
            // An edit replaces the whole play at its old index, so the list order is kept.
            if (index < 0) {
                plays.add(play);
            } else {
                plays.set(index, play);
            }
        }
        // numplays is counted after the change.
        r.json(200, JSON.createObjectNode().put("playid", playId).put("numplays", data.numPlays(user, game)));
    }

    /** api/collectionitems: POST adds an item (its collid is assigned here), PUT .../{collid} changes one. */
    private void saveItem(Req r, ObjectNode user) throws IOException {
        JsonNode in = r.json().path("item");
        ArrayNode items = (ArrayNode) user.path("collection");
        // PUT takes the collid from the last path segment, and a segment that is not a number
        // throws NumberFormatException. POST always adds a new item.
        int index = r.is("PUT") ? indexOf(items, "collid", Long.parseLong(r.path.substring(r.path.lastIndexOf('/') + 1))) : -1;
        // && binds tighter than ||, so this is 404 for a PUT with an unknown collid, or for any
        // request whose objectid has no game.
        if (r.is("PUT") && index < 0 || data.game(in.path("objectid").asLong()).isMissingNode()) {
            r.json(404, error("Collection item or game not found"));
            return;
        }
        // A new item is appended with a fresh collid before its fields are filled in.
        ObjectNode item = index < 0 ? items.addObject().put("collid", data.newId()) : (ObjectNode) items.get(index);
        StringBuilder status = new StringBuilder();
        for (String flag : STATUS) {
            // Stores the true flags as names separated by spaces, in STATUS order.
            status.append(in.path("status").path(flag).asBoolean() ? flag + " " : "");
        }
        // wp is removed here and set again below only when has(item, "wishlist") holds for the
        // status just stored. The comment is read from textfield.comment.value.
        item.put("game", in.path("objectid").asLong()).put("status", status.toString().trim()).put("rating", in.path("rating").asDouble())
                .put("comment", in.path("textfield").path("comment").path("value").asText("")).put("mod", now()).remove("wp");
        if (has(item, "wishlist")) {
            item.put("wp", in.path("wishlistpriority").asInt());
        }
        // priv is replaced as a whole on every save; fields missing from the request are stored as
        // "".
        ObjectNode priv = item.putObject("priv").put("privatecomment", in.path("privatecomment").asText(""));
        for (String field : PRIVATE) {
            priv.put(field, in.path(field.equals("inventorylocation") ? "invlocation" : field).asText(""));
        }
        // Answers with the item's collid, whether it is new or existing.
        r.json(200, JSON.createObjectNode().put("collid", item.path("collid").asLong()));
    }

    /** geekcollection.php, form ajax=1&action=delete&collid=N. */
    private void deleteItem(Req r, ObjectNode user) throws IOException {
        ArrayNode items = (ArrayNode) user.path("collection");
        // A missing collid is looked up as 0; one that is not a number throws
        // NumberFormatException.
        int index = indexOf(items, "collid", r.q("collid") == null ? 0 : Long.parseLong(r.q("collid")));
        // Any action other than delete gets the same 404 as an unknown collid.
        if (!"delete".equals(r.q("action")) || index < 0) {
            r.json(404, error("Collection item not found"));
            return;
        }
        items.remove(index);
        r.json(200, JSON.createObjectNode());
    }

    /** XML written element by element, values escaped; a null or missing value leaves its attribute out. */
    static final class Xml {
        /**
         * Every document starts with the XML declaration, so toString gives a complete payload.
         */
        private final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        /**
         * True while a start tag is still unfinished (written as <name, with no >). Attributes can
         * be added only then, and end then writes it as empty.
         */
        private boolean open;

        Xml tag(String name) {
            // Any open start tag gets its > first, so the new tag becomes its child.
            close();
            b.append('<').append(name);
            open = true;
            return this;
        }

        /**
         * Must come right after tag, before any child or text, or the attribute would land in
         * element content.
         */
        Xml attr(String name, Object value) {
            String text = text(value);
            if (text != null) {
                b.append(' ').append(name).append("=\"").append(esc(text)).append('"');
            }
            return this;
        }

        Xml text(String name, Object value) {
            // Unlike attr, text always writes both tags, so a null or missing value gives
            // <name></name> instead of leaving the element out.
            tag(name).close();
            String text = text(value);
            b.append(text == null ? "" : esc(text));
            return end(name);
        }

        Xml value(String name, Object value) {
            // Writes <name value="…"/>, or <name/> when the value is missing.
            return tag(name).attr("value", value).end(name);
        }

        Xml end(String name) {
            // A tag with no child or text is self-closed. For example, tag("a").end("a") gives
            // <a/>, while tag("a").tag("b").end("b").end("a") gives <a><b/></a>. The name is used
            // only in a full end tag.
            b.append(open ? "/>" : "</" + name + ">");
            open = false;
            return this;
        }

        private void close() {
            b.append(open ? ">" : "");
            open = false;
        }

        private static String text(Object value) {
            // Missing nodes and JSON null give null, so callers drop them. Other nodes give
            // asText, which is "" for an object or an array.
            if (value instanceof JsonNode) {
                return ((JsonNode) value).isMissingNode() || ((JsonNode) value).isNull() ? null : ((JsonNode) value).asText();
            }
            // Other objects give String.valueOf, so the number 3 gives "3".
            return value == null ? null : String.valueOf(value);
        }

        @Override
        public String toString() {
            return b.toString();
        }
    }
}
