// Stand-in for the website's item API (GeekDoApiClient, under /geekdo/api/): the expansions, images, videos, users'
// collection comments and market listings of one item, as JSON (the fields the app reads), paged by pageid and
// showcount.
package stubserver;

import static stubserver.Data.*;
import static stubserver.StubServer.JSON;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class GeekDoApi {
    private static final Map<String, String> CONDITIONS = Map.of("new", "New", "likenew", "Like New", "verygood", "Very Good",
            "good", "Good", "acceptable", "Acceptable");
    private static final Map<String, String> SYMBOLS = Map.of("EUR", "\u20ac", "USD", "$", "CAD", "C$");
    private static final Comparator<JsonNode> RECENT = Comparator.comparing((JsonNode n) -> n.path("date").asText()).reversed();
    private static final Comparator<JsonNode> HOT = Comparator.comparingInt((JsonNode n) -> n.path("rec").asInt()).reversed();

    private final Data data;

    GeekDoApi(Data data) {
        this.data = data;
    }

    void handle(Req r, String path) throws IOException {
        JsonNode game = data.game(r.q("objectid") == null ? 0 : Long.parseLong(r.q("objectid")));
        int page = r.qi("pageid", 1);
        int size = r.qi("showcount", 50);
        ObjectNode answer = JSON.createObjectNode();
        switch (path) {
            case "geekitem/linkeditems":
                expansions(r, game, page, size, answer.putArray("items"));
                break;
            case "images":
                images(r, game, page, size, answer);
                break;
            case "videos":
                videos(r, game, page, size, answer);
                break;
            case "collections":
                comments(r, game, page, size, answer);
                break;
            case "geekmarket/products":
                market(r, game, page, size, answer.putArray("products"));
                break;
            default:
                r.send(404, "text/plain", "Not found");
                return;
        }
        r.json(200, answer);
    }

    /** The entries kept by the filter, sorted, with the config of a gallery: its lists from the data file and the counts. */
    private static List<JsonNode> select(ObjectNode answer, JsonNode entries, Predicate<JsonNode> filter, Comparator<JsonNode> order,
                                         JsonNode lists, int size) {
        List<JsonNode> selected = list(entries).stream().filter(filter).sorted(order).collect(Collectors.toList());
        ObjectNode config = lists.isObject() ? lists.deepCopy() : JSON.createObjectNode();
        answer.set("config", config.put("numitems", selected.size()).put("endpage", Math.max(1, (selected.size() + size - 1) / size)));
        return selected;
    }

    /** Whether a filter value lets the entry's value through: absent, blank, "all" and "0" select everything. */
    private static boolean matches(Req r, String filter, JsonNode value) {
        String wanted = r.q(filter);
        return wanted == null || wanted.equals("all") || wanted.equals("0") || wanted.equals(value.asText());
    }

    /** Expansions of the game, sort=name or else newest first. */
    private void expansions(Req r, JsonNode game, int page, int size, ArrayNode items) {
        List<JsonNode> expansions = data.games.values().stream().filter(e -> !game.isMissingNode() && e.path("base").asLong() == game.path("id").asLong())
                .sorted("name".equals(r.q("sort")) ? Comparator.comparing(e -> e.path("name").asText())
                        : Comparator.comparingInt((JsonNode e) -> -e.path("year").asInt())).collect(Collectors.toList());
        for (JsonNode e : page(expansions, page, size)) {
            JsonNode s = e.path("stats");
            String img = img(r, "g" + e.path("id").asText());
            items.addObject().put("objectid", e.path("id").asText()).put("name", e.path("name").asText())
                    .put("yearpublished", e.path("year").asText()).put("average", s.path("average").asDouble())
                    .put("avgweight", s.path("averageweight").asDouble()).put("usersrated", s.path("usersrated").asLong())
                    .put("numowned", s.path("owned").asLong()).put("numprevowned", s.path("prevowned").asLong())
                    .put("numtrading", s.path("trading").asLong()).put("numwanting", s.path("wanting").asLong())
                    .put("numwish", s.path("wishing").asLong()).put("numcomments", s.path("numcomments").asLong())
                    .put("rank", rank(e) == null ? 0 : rank(e)).put("postdate", e.path("year").asText() + "-01-01 00:00:00")
                    .put("linkid", game.path("id").asText() + "-" + e.path("id").asText()).put("linktype", "boardgameexpansion")
                    .put("objecttype", "thing").put("itemstate", "approved").put("href", href(e))
                    .putObject("images").put("previewthumb", img).put("square", img);
        }
    }

    /** Filters gallery, tag and licensefilter; sort=recent or else most recommended first. */
    private void images(Req r, JsonNode game, int page, int size, ObjectNode answer) {
        List<JsonNode> images = select(answer, game.path("images"), i -> matches(r, "gallery", i.path("gallery"))
                        && matches(r, "tag", i.path("tag")) && matches(r, "licensefilter", i.path("license")),
                "recent".equals(r.q("sort")) ? RECENT : HOT, data.root.path("imageConfig"), size);
        ArrayNode list = answer.putArray("images");
        for (JsonNode image : page(images, page, size)) {
            String img = img(r, "i" + image.path("id").asText());
            list.addObject().put("imageid", image.path("id").asLong()).put("imageurl", img).put("imageurl_lg", img)
                    .put("name", game.path("name").asText()).put("caption", image.path("caption").asText()).put("numrecommend", image.path("rec").asText());
        }
    }

    /** Filters gallery (the video category) and languageid; sort=recent or else most recommended first. */
    private void videos(Req r, JsonNode game, int page, int size, ObjectNode answer) {
        List<JsonNode> videos = select(answer, game.path("videos"), v -> matches(r, "gallery", v.path("category"))
                && matches(r, "languageid", v.path("languageid")), "recent".equals(r.q("sort")) ? RECENT : HOT, data.root.path("videoConfig"), size);
        ArrayNode list = answer.putArray("videos");
        for (JsonNode video : page(videos, page, size)) {
            list.addObject().put("videoid", video.path("id").asLong()).put("title", video.path("title").asText())
                    .put("extvideoid", video.path("ext").asText()).putObject("images").put("square", img(r, "v" + video.path("id").asText()));
        }
    }

    /**
     * The users' collection items of the game. Filters: rated=1 (has a rating), rating=N (rated N to N.9),
     * comment=1 (has a comment), status=own|prevowned|..., require_review (a rating or a comment);
     * sort=review_tstamp (last changed first) or else highest rating first.
     */
    private void comments(Req r, JsonNode game, int page, int size, ObjectNode answer) {
        ArrayNode all = JSON.createArrayNode();
        for (ObjectNode user : data.users) {
            for (JsonNode item : user.path("collection")) {
                if (!game.isMissingNode() && item.path("game").asLong() == game.path("id").asLong()) {
                    all.addObject().put("user", user.path("name").asText()).set("item", item);
                }
            }
        }
        // "moreRatings": n adds n rated items without comment, by the users in turn: more than one page.
        for (int i = 0; i < game.path("moreRatings").asInt(); i++) {
            all.addObject().put("user", data.users.get(i % data.users.size()).path("name").asText()).putObject("item")
                    .put("collid", 990000 + i).put("rating", 1 + i % 10).put("status", "own").put("mod", "2024-01-01 10:00");
        }
        List<JsonNode> comments = select(answer, all, c -> {
            double rating = c.path("item").path("rating").asDouble();
            boolean comment = !c.path("item").path("comment").asText().isEmpty();
            return !("1".equals(r.q("rated")) && rating <= 0 || r.q("rating") != null && Math.floor(rating) != Double.parseDouble(r.q("rating"))
                    || "1".equals(r.q("comment")) && !comment || r.q("status") != null && !has(c.path("item"), r.q("status"))
                    || r.q("require_review") != null && !"0".equals(r.q("require_review")) && rating <= 0 && !comment);
        }, "review_tstamp".equals(r.q("sort")) ? Comparator.comparing((JsonNode c) -> c.path("item").path("mod").asText()).reversed()
                : Comparator.comparingDouble((JsonNode c) -> -c.path("item").path("rating").asDouble()), JSON.createObjectNode(), size);
        ArrayNode list = answer.putArray("items");
        for (JsonNode c : page(comments, page, size)) {
            JsonNode item = c.path("item");
            String comment = item.path("comment").asText();
            String time = date(item.path("mod").asText(), SQL);
            ObjectNode profile = (ObjectNode) data.user(c.path("user").asText()).path("profile");
            ObjectNode entry = list.addObject().put("collid", item.path("collid").asLong()).put("rating", item.path("rating").asDouble())
                    .put("rating_tstamp", item.path("rating").asDouble() > 0 ? time : null)
                    .put("review_tstamp", comment.isEmpty() && item.path("rating").asDouble() <= 0 ? "0000-00-00 00:00:00" : time);
            entry.putObject("user").put("username", c.path("user").asText()).put("city", data.user(c.path("user").asText()).path("city").asText())
                    .put("flagimgurl", img(r, "f" + profile.path("country").asText())).put("avatarurl_md", url(r, profile.path("avatarlink").asText()));
            ObjectNode status = entry.putObject("status");
            for (String flag : STATUS) {
                status.put(flag, has(item, flag));
            }
            entry.putObject("textfield").putObject("comment").put("value", comment).put("rendered", esc(comment));
        }
    }

    /** Listings of the game, newest first; stock=instock keeps those with a quantity left. */
    private void market(Req r, JsonNode game, int page, int size, ArrayNode products) {
        List<JsonNode> listings = list(game.path("market")).stream().filter(m -> !"instock".equals(r.q("stock")) || m.path("quantity").asInt() > 0)
                .sorted(RECENT).collect(Collectors.toList());
        for (JsonNode m : page(listings, page, size)) {
            JsonNode version = list(game.path("versions")).stream().filter(v -> v.path("id").asLong() == m.path("version").asLong()).findFirst().orElse(m);
            ObjectNode seller = data.user(m.path("user").asText());
            ObjectNode product = products.addObject().put("productid", m.path("id").asLong()).put("objectid", game.path("id").asLong())
                    .put("producthref", "/market/product/" + m.path("id").asText()).put("price", m.path("price").asText())
                    .put("currency", m.path("currency").asText()).put("currencysymbol", SYMBOLS.getOrDefault(m.path("currency").asText(), ""))
                    .put("condition", m.path("condition").asText()).put("prettycondition", CONDITIONS.get(m.path("condition").asText()))
                    .put("username", m.path("user").asText()).put("listdate", date(m.path("date").asText(), SQL))
                    .put("flagimgurl", seller == null ? null : img(r, "f" + seller.path("profile").path("country").asText()));
            product.putObject("objectlink").put("name", game.path("name").asText()).put("href", href(game));
            product.putObject("version").put("name", version.path("name").asText()).put("yearpublished", version.path("year").asText());
        }
    }
}
