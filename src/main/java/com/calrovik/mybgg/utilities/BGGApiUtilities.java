/*
 * Wraps three Retrofit clients, built once by the lazily made singleton from base addresses in the
 * settings, and turns each remote call into listener calls. Every request goes through enqueue,
 * which sends a failed status, a transport failure or an exception thrown while handling the body
 * to one error handler. Handlers that keep data write it through DataBaseUtilities before posting
 * the listener call with deliver. The two paged reads recurse, carrying their progress in
 * arguments. Many calls to the first client send the session cookie saved by loginUser, and
 * top-game and search lists are scraped from website HTML with the patterns at the top.
 */
package com.calrovik.mybgg.utilities;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.clients.BGGApiClient;
import com.calrovik.mybgg.clients.CalroVikApiClient;
import com.calrovik.mybgg.clients.GeekDoApiClient;
import com.calrovik.mybgg.clients.utils.RetrofitUniversalConverter;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.database.entities.TopGameEntity;
import com.calrovik.mybgg.database.results.ItemInfoResult;
import com.calrovik.mybgg.elements.interfaces.AddPlayCallback;
import com.calrovik.mybgg.elements.interfaces.CollectionsCallback;
import com.calrovik.mybgg.elements.interfaces.DeletePlayCallback;
import com.calrovik.mybgg.elements.interfaces.ExpansionsThingCallback;
import com.calrovik.mybgg.elements.interfaces.HotGamesCallback;
import com.calrovik.mybgg.elements.interfaces.ImagesGalleryCallback;
import com.calrovik.mybgg.elements.interfaces.ImagesThingCallback;
import com.calrovik.mybgg.elements.interfaces.ItemCommentsCallback;
import com.calrovik.mybgg.elements.interfaces.ItemForumThreadsCallback;
import com.calrovik.mybgg.elements.interfaces.ItemForumsCallback;
import com.calrovik.mybgg.elements.interfaces.ItemInfoCallback;
import com.calrovik.mybgg.elements.interfaces.ItemThreadPostsCallback;
import com.calrovik.mybgg.elements.interfaces.LoginCallback;
import com.calrovik.mybgg.elements.interfaces.MarketDataThingCallback;
import com.calrovik.mybgg.elements.interfaces.ModifyGameCollectionCallback;
import com.calrovik.mybgg.elements.interfaces.MyCollectionCallback;
import com.calrovik.mybgg.elements.interfaces.MyPlaysCallback;
import com.calrovik.mybgg.elements.interfaces.NewsCallback;
import com.calrovik.mybgg.elements.interfaces.ProfileDataCallback;
import com.calrovik.mybgg.elements.interfaces.RedeemCodeCallback;
import com.calrovik.mybgg.elements.interfaces.SearchGamesCallback;
import com.calrovik.mybgg.elements.interfaces.SearchableLocationCallback;
import com.calrovik.mybgg.elements.interfaces.SearchablePlayerCallback;
import com.calrovik.mybgg.elements.interfaces.TopGamesCallback;
import com.calrovik.mybgg.elements.interfaces.VideosGalleryCallback;
import com.calrovik.mybgg.payloads.requests.AddGameCollectionRequest;
import com.calrovik.mybgg.payloads.requests.AddPlayRequest;
import com.calrovik.mybgg.payloads.requests.DeletePlayRequest;
import com.calrovik.mybgg.payloads.requests.LoginCredencialsRequest;
import com.calrovik.mybgg.payloads.requests.LoginRequest;
import com.calrovik.mybgg.payloads.responses.AppConfiguration;
import com.calrovik.mybgg.payloads.responses.CollectionGame;
import com.calrovik.mybgg.payloads.responses.ExpansionsResponse;
import com.calrovik.mybgg.payloads.responses.Play;
import com.calrovik.mybgg.payloads.responses.Plays;
import com.calrovik.mybgg.payloads.responses.SearchGame;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Single entry point to the web services. Each request ends in exactly one callback, delivered on
 * the main thread; what is stored in the local database is written before it.
 */
public class BGGApiUtilities {

    /**
     * One day in seconds, 24 × 60 × 60 = 86400, the lifetime passed with every cache key used
     * here.
     */
    private static final int CACHE_TTL_SECONDS = 24 * 60 * 60;
    /**
     * Page size asked of the second client; retrieveExpansionsPage also reads a page of exactly
     * this many items as a sign that another may follow.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Subtype value sent both in collection filters and in expansion lookups.
     */
    private static final String EXPANSION = "boardgameexpansion";
    /**
     * Preference key holding the Cookie header text built by loginUser.
     */
    private static final String COOKIE_KEY = "bgg_session_cookie";
    /**
     * Non-greedy with DOTALL, so each match runs from one row's opening tag to its first closing
     * tag, across line breaks; group 1 is the row's inner HTML.
     */
    private static final Pattern ROW_PATTERN = Pattern.compile("<tr id=\"row_\"[^>]*>(.*?)</tr>", Pattern.DOTALL);
    /**
     * Group 1 is the rank cell's content up to its closing td, with tags still in place.
     */
    private static final Pattern RANK_PATTERN = Pattern.compile("class=\"collection_rank\"[^>]*>(.*?)</td>", Pattern.DOTALL);
    /**
     * Group 1 is the src of an img tag; only the first one in a row is used.
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile("<img[^>]*src=\"([^\"]*)\"");
    /**
     * Matches the link with class primary, whose href must come before the class; for
     * href="/boardgame/1234/name", group 1 is 1234 and group 2 is the still-escaped link text.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("href=\"/[^/\"]+/(\\d+)[^\"]*\"[^>]*class=\"primary\"[^>]*>(.*?)</a>", Pattern.DOTALL);

    /**
     * Made on first use by getInstance and never replaced.
     */
    private static BGGApiUtilities instance;

    private final BGGApiClient bggApiClient;
    private final GeekDoApiClient geekDoApiClient;
    /**
     * Null when no address of the admin service is set.
     */
    private final CalroVikApiClient calroVikApiClient;

    /**
     * Success handler; it may throw, for example the IOException from reading a raw body, and
     * enqueue turns that into an error.
     */
    private interface OnResponse<T> {
        void accept(Response<T> response) throws Exception;
    }

    /**
     * enqueue always calls this through deliver, so error lambdas reach listeners on the main
     * thread without posting themselves.
     */
    private interface OnError {
        void accept(String message);
    }

    /**
     * The base addresses are read from the settings when the clients are built
     */
    private BGGApiUtilities() {
        // One OkHttpClient serves all three Retrofit instances, so they share its connection pool.
        OkHttpClient httpClient = new OkHttpClient();
        // The first and third clients decode with this converter, the second with Jackson.
        Converter.Factory universalConverter = new RetrofitUniversalConverter();
        bggApiClient = buildClient(httpClient, setting("bgg_base_url", R.string.bgg_base_url), universalConverter).create(BGGApiClient.class);
        geekDoApiClient = buildClient(httpClient, setting("geekdo_base_url", R.string.geekdo_base_url), JacksonConverterFactory.create()).create(GeekDoApiClient.class);
        String calroVikUrl = setting("calrovik_base_url", R.string.calrovik_base_url);
        // A blank address leaves the client null; redeemCode and retrieveConfiguration check for
        // that before any request.
        calroVikApiClient = StringUtils.isBlank(calroVikUrl) ? null : buildClient(httpClient, calroVikUrl, universalConverter).create(CalroVikApiClient.class);
    }

    /**
     * Synchronized so racing first calls build only one instance; base addresses are read only at
     * that point, so changing them in the settings affects nothing already built.
     */
    public static synchronized BGGApiUtilities getInstance() {
        if (instance == null) {
            instance = new BGGApiUtilities();
        }
        return instance;
    }

    /**
     * Reads a string preference, falling back to the given string resource when the key is unset.
     */
    private static String setting(String key, int defaultValue) {
        MyBGGApplication application = MyBGGApplication.getInstance();
        return application.getSharedPreferences().getString(key, application.getString(defaultValue));
    }

    /**
     * Used for all three clients; only the base address and the converter differ.
     */
    private static Retrofit buildClient(OkHttpClient httpClient, String baseUrl, Converter.Factory converter) {
        // Responses are handled one at a time on the main thread, as the screens read what they store.
        return new Retrofit.Builder().baseUrl(baseUrl).client(httpClient).addConverterFactory(converter)
                .callbackExecutor(BGGApiUtilities::deliver).build();
    }

    /**
     * Posts instead of running at once: even on the main thread the runnable waits until the
     * current message ends, so a listener call posted from a handler runs after that handler
     * returns.
     */
    private static void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * Sends onResponse a successful response, and sends onError a failed status, a transport
     * failure or an exception thrown from onResponse.
     */
    private static <T> void enqueue(Call<T> call, final OnResponse<T> onResponse, final OnError onError) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A status outside 200–299 skips the handler; the message joins code and reason,
                // for example "404 Not Found".
                if (!response.isSuccessful()) {
                    deliver(() -> onError.accept(response.code() + " " + response.message()));
                    return;
                }
                // Exceptions from the handler, including a NullPointerException from a missing
                // body, become error messages; listener calls the handler has already posted still
                // run.
                try {
                    onResponse.accept(response);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so
                    // onError never gets null.
                    deliver(() -> onError.accept(String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Reached for transport errors and, in Retrofit, for bodies the converter cannot
                // decode.
                deliver(() -> onError.accept(String.valueOf(t.getMessage())));
            }
        });
    }

    /**
     * Null until loginUser has stored a cookie.
     */
    private static String sessionCookie() {
        return MyBGGApplication.getInstance().getSharedPreferences().getString(COOKIE_KEY, null);
    }

    //***********USER***********//

    public void loginUser(final String username, final String password, final LoginCallback callback) {
        LoginRequest request = LoginRequest.builder()
                .credentials(LoginCredencialsRequest.builder().username(username).password(password).build()).build();
        enqueue(bggApiClient.loginUser(request), response -> {
            List<String> cookies = new ArrayList<>();
            // Keeps the part of each Set-Cookie header before its first semicolon, the name=value;
            // headers "a=1; Path=/" and "b=2; HttpOnly" join into "a=1; b=2".
            for (String header : response.headers().values("Set-Cookie")) {
                cookies.add(header.split(";", 2)[0]);
            }
            // Replaces any earlier cookie; apply writes to disk later, but sessionCookie sees the
            // new value at once.
            MyBGGApplication.getInstance().getSharedPreferences().edit().putString(COOKIE_KEY, StringUtils.join(cookies, "; ")).apply();
            deliver(() -> callback.onLoginSuccesfull(username, password));
        }, message -> callback.onLoginFailed());
    }

    /**
     * @param password The password of the user logging in, or null for any other user
     */
    public void retrieveUserInfo(final String nickname, final String password, final ProfileDataCallback callback) {
        // The body is the profile entity itself; the password and logged flag are set on it before
        // storing, so a null password stores a profile that is not logged.
        enqueue(bggApiClient.retrieveUserInfo(nickname), response -> {
            ProfileEntity profile = response.body();
            profile.setPassword(password);
            profile.setLogged(password != null);
            DataBaseUtilities.getInstance().insertProfile(profile);
            // Only the user logging in marks the session as logged.
            if (password != null) {
                GamerUtilities.getInstance().setUserLogged(true);
            }
            // The listener is optional; the profile is stored either way.
            if (callback != null) {
                deliver(callback::onProfileRetrievedSuccess);
            }
        }, message -> {
            if (callback != null) {
                callback.onProfileRetrievedFailed();
            }
        });
    }

    public void retrieveUserCollection(final String nickname, final MyCollectionCallback callback, final boolean expansions) {
        // One key per user and flag, for example "retrieveCollectionForUsertruesomeuser" for
        // expansions, so the two lists expire separately.
        final String key = "retrieveCollectionForUser" + expansions + nickname;
        // When the cache check for this key passes, success is reported from stored data and no
        // request is made.
        if (GlobalUtilities.cacheControlWithTTL(key, CACHE_TTL_SECONDS)) {
            deliver(callback::onMyCollectionRetrievedSuccessful);
            return;
        }
        // Exactly one of the two subtype arguments carries EXPANSION, chosen by the flag; the
        // other is null.
        enqueue(bggApiClient.retrieveCollectionForUser(sessionCookie(), nickname, 1, expansions ? null : EXPANSION, expansions ? EXPANSION : null, 1), response -> {
            DataBaseUtilities.getInstance().insertGamesCollection(nickname, response.body().getCollectionGames(), expansions);
            // Set only after storing, so a failed request leaves the key unset and the next call
            // asks again.
            GlobalUtilities.setCacheForKey(key);
            deliver(callback::onMyCollectionRetrievedSuccessful);
        }, message -> callback.onMyCollectionRetrievedFailed());
    }

    /**
     * Failure codes: 1 the request failed, 2 the collection has no games
     */
    public void retrieveUserFriendCollection(final String friend, final CollectionsCallback callback, final boolean expansions) {
        final String key = "retrieveFriendCollection" + expansions + friend;
        if (GlobalUtilities.cacheControlWithTTL(key, CACHE_TTL_SECONDS)) {
            if (callback != null) {
                deliver(callback::onCollectionsRetrievedSuccessful);
            }
            return;
        }
        enqueue(bggApiClient.retrieveCollectionForUser(sessionCookie(), friend, 1, expansions ? null : EXPANSION, expansions ? EXPANSION : null, 0), response -> {
            List<CollectionGame> games = response.body().getCollectionGames();
            // An empty or missing list reports code 2 without storing or caching, so the next call
            // asks again.
            if (CollectionUtils.isEmpty(games)) {
                if (callback != null) {
                    deliver(() -> callback.onCollectionsRetrievedFailed(2));
                }
                return;
            }
            // The friend's games are stored alongside the logged user's nickname, so a logged user
            // must exist.
            DataBaseUtilities.getInstance().insertGamesCollection(friend, GamerUtilities.getInstance().getLoggedUser().getNickname(), games, expansions);
            GlobalUtilities.setCacheForKey(key);
            if (callback != null) {
                deliver(callback::onCollectionsRetrievedSuccessful);
            }
        }, message -> {
            if (callback != null) {
                callback.onCollectionsRetrievedFailed(1);
            }
        });
    }

    //***********PLAYS***********//

    public void retrieveUserPlays(final String nickname, final MyPlaysCallback callback) {
        // Shares this key with retrievePlaysPage, which sets it once the plays are stored.
        if (GlobalUtilities.cacheControlWithTTL("retrieveMyPlays" + nickname, CACHE_TTL_SECONDS)) {
            deliver(callback::onMyPlaysRetrievedSuccessful);
            return;
        }
        // Starts at page 1 with an empty list that collects every page.
        retrievePlaysPage(nickname, 1, new ArrayList<>(), () -> deliver(callback::onMyPlaysRetrievedSuccessful),
                message -> callback.onMyPlaysRetrievedFailed());
    }

    /**
     * Reads the plays page by page, then replaces the stored plays of the user with them
     */
    private void retrievePlaysPage(final String nickname, final int page, final List<Play> plays, final Runnable onStored, final OnError onError) {
        enqueue(bggApiClient.retrieveMyPlays(nickname, page), response -> {
            Plays body = response.body();
            // Fetches the next page while pages still have plays and fewer than totalItems have
            // been gathered. With totalItems 250 and 100 per page, pages 1 to 3 are read; then 250
            // is not below 250 and the plays are stored. An empty page also ends the loop.
            if (CollectionUtils.isNotEmpty(body.getPlays())) {
                plays.addAll(body.getPlays());
                if (plays.size() < body.getTotalItems()) {
                    retrievePlaysPage(nickname, page + 1, plays, onStored, onError);
                    return;
                }
            }
            // The delete and the insert share one transaction, so the stored plays are either all
            // old or all new; with no plays fetched, the user's plays are simply removed. An error
            // on any page stores nothing.
            MyBGGApplication.getInstance().getDataBase().runInTransaction(() -> {
                MyBGGApplication.getInstance().getDataBase().playActions().deleteAllFromUser(nickname);
                DataBaseUtilities.getInstance().insertUserPlays(nickname, plays);
            });
            // Also set after the reload in savePlay, which bypasses the cache check.
            GlobalUtilities.setCacheForKey("retrieveMyPlays" + nickname);
            onStored.run();
        }, onError);
    }

    public void savePlay(final AddPlayRequest request, final AddPlayCallback callback) {
        enqueue(bggApiClient.savePlay(request, sessionCookie()), response -> {
            // A successful status can still carry an error text in the body; a non-blank one is
            // reported as the failure message.
            if (StringUtils.isNotBlank(response.body().getError())) {
                deliver(() -> callback.onPlaySavedFailed(response.body().getError()));
                return;
            }
            // Reloads all of the logged user's plays from page 1 before reporting success,
            // skipping the cache check, so the stored plays match the server after the save.
            retrievePlaysPage(GamerUtilities.getInstance().getLoggedUser().getNickname(), 1, new ArrayList<>(),
                    () -> deliver(callback::onPlaySavedSuccessful), callback::onPlaySavedFailed);
        }, callback::onPlaySavedFailed);
    }

    public void deletePlay(final DeletePlayRequest request, final DeletePlayCallback callback) {
        enqueue(bggApiClient.deletePlay(request, sessionCookie()), response -> {
            if (StringUtils.isNotBlank(response.body().getError())) {
                deliver(() -> callback.onPlayDeletedFailed(response.body().getError()));
                return;
            }
            // The local row is removed only after the server reports no error.
            DataBaseUtilities.getInstance().deletePlayByPlayId(request.getPlayid());
            deliver(callback::onPlayDeletedSuccessful);
        }, callback::onPlayDeletedFailed);
    }

    public void retrieveSearchableLocations(final String query, final SearchableLocationCallback callback) {
        enqueue(bggApiClient.retrieveBGGLocations("searchlocations", 1, query, 100, sessionCookie()),
                response -> deliver(() -> callback.onSearchableLocationsRetrievedSuccess(response.body().getLocations())),
                message -> callback.onSearchableLocationsRetrievedFailed());
    }

    public void retrieveSearchablePlayers(final String query, final SearchablePlayerCallback callback) {
        enqueue(bggApiClient.retrieveBGGPlayers("searchplayers", 1, query, 100, sessionCookie()),
                response -> deliver(() -> callback.onSearchablePlayersRetrievedSuccess(response.body())),
                message -> callback.onSearchablePlayersRetrievedFailed());
    }

    //***********GAMES***********//

    public void retrieveNews(final NewsCallback callback) {
        // Stored before the listener runs, so the listener can read the news from the database.
        enqueue(bggApiClient.retrieveNews(), response -> {
            DataBaseUtilities.getInstance().insertNews(response.body());
            deliver(callback::onNewsRetrievedSuccessful);
        }, message -> callback.onNewsRetrievedFailed());
    }

    public void retrieveHotGames(final HotGamesCallback callback) {
        enqueue(bggApiClient.retrieveHotGames("boardgame"), response -> {
            DataBaseUtilities.getInstance().insertHotBoardGames(response.body());
            deliver(callback::onHotGamesRetrievedSuccessful);
        }, message -> callback.onHotGamesRetrievedFailed());
    }

    public void retrieveTopGames(final TopGamesCallback callback) {
        enqueue(bggApiClient.retrieveTopGames(), response -> {
            List<TopGameEntity> topGames = new ArrayList<>();
            // Every parsed rank must be a number: "N/A" or any other text makes parseLong throw,
            // enqueue reports failure, and no top game is stored.
            for (SearchGame game : parseGamesPage(response.body().string())) {
                topGames.add(TopGameEntity.builder().rank(Long.parseLong(game.getRank())).id(game.getId())
                        .thumbnail(game.getThumbnail()).name(game.getName()).build());
            }
            DataBaseUtilities.getInstance().insertTopBoardGames(topGames);
            deliver(callback::onTopGamesRetrievedSuccess);
        }, message -> callback.onTopGamesRetrievedFailed());
    }

    public void searchGames(int page, String query, String ratingMin, String ratingMax, String weightMin, String weightMax,
                            String playersMin, String playersMax, boolean exactPlayers, String timeMin, String timeMax,
                            String category, String mechanic, String subdomain, final SearchGamesCallback callback) {
        // Arguments go by position to the client; exactPlayers maps to "exclusive" and otherwise
        // to "normal".
        enqueue(bggApiClient.searchGames(page, "search", "1", "boardgame", query, ratingMin, ratingMax, weightMin, weightMax,
                playersMax, playersMin, timeMin, timeMax, category, mechanic, subdomain, exactPlayers ? "exclusive" : "normal",
                "Submit", "rank"),
                response -> {
                    // Search results are only handed on, never stored.
                    List<SearchGame> games = parseGamesPage(response.body().string());
                    deliver(() -> callback.onSearchGamesSuccessful(games));
                }, message -> callback.onSearchGamesFailed());
    }

    /**
     * Reads the games of a list page of the website: one table row per game
     */
    private static List<SearchGame> parseGamesPage(String html) {
        List<SearchGame> games = new ArrayList<>();
        Matcher row = ROW_PATTERN.matcher(html);
        // Each matcher searches only its own row's HTML and is used once, so only the first rank
        // cell, image and primary link of a row count.
        while (row.find()) {
            Matcher rank = RANK_PATTERN.matcher(row.group(1));
            Matcher image = IMAGE_PATTERN.matcher(row.group(1));
            Matcher name = NAME_PATTERN.matcher(row.group(1));
            // Rows without a primary link are skipped; otherwise a missing rank gives "N/A" and a
            // missing image gives a null thumbnail.
            if (name.find()) {
                // Html.fromHtml decodes entities such as &amp; in the name, and tags are stripped
                // from the rank, so "<a>12</a>" becomes "12".
                games.add(SearchGame.builder().id(Long.parseLong(name.group(1)))
                        .name(Html.fromHtml(name.group(2)).toString().trim())
                        .rank(rank.find() ? rank.group(1).replaceAll("<[^>]*>", "").trim() : "N/A")
                        .thumbnail(image.find() ? image.group(1) : null).build());
            }
        }
        return games;
    }

    public void retrieveInfoThing(final long id, final ItemInfoCallback callback) {
        enqueue(bggApiClient.retrieveInfoThing(id, 1, 1, 1, 1), response -> {
            DataBaseUtilities.getInstance().insertInfoThing(response.body());
            // Read back from the database by id after storing; a null there reports failure even
            // though the request succeeded.
            ItemInfoResult result = DataBaseUtilities.getInstance().retrieveInfoForItem(id);
            if (callback != null) {
                deliver(() -> {
                    if (result != null) {
                        callback.onItemInformationRetrievedSuccesfull(result);
                    } else {
                        callback.onItemInformationRetrievedFailed();
                    }
                });
            }
        }, message -> {
            if (callback != null) {
                callback.onItemInformationRetrievedFailed();
            }
        });
    }

    public void retrieveThingForums(final long id, final String type, final ItemForumsCallback callback) {
        enqueue(bggApiClient.retrieveThingForums(id, type),
                response -> deliver(() -> callback.onForumsRetrievedSuccessful(response.body())),
                message -> callback.onForumsRetrievedFailed());
    }

    public void retrieveThingForumThreads(final long forumId, final ItemForumThreadsCallback callback) {
        enqueue(bggApiClient.retrieveThingForumThreads(forumId),
                response -> deliver(() -> callback.onThreadsRetrievedSuccesfull(response.body())),
                message -> callback.onThreadsRetrievedFailed());
    }

    public void retrieveThingThreadPosts(final long threadId, final ItemThreadPostsCallback callback) {
        enqueue(bggApiClient.retrieveThingThreadPosts(threadId),
                response -> deliver(() -> callback.onPostsRetrievedSuccesfull(response.body())),
                message -> callback.onPostsRetrievedFailed());
    }

    public void retrieveExpansionsThing(final long id, final ExpansionsThingCallback callback) {
        retrieveExpansionsPage(id, 1, callback);
    }

    private void retrieveExpansionsPage(final long id, final long page, final ExpansionsThingCallback callback) {
        // Each page is stored as it arrives, and a full page of 50 asks for the next. 120
        // expansions take pages of 50, 50 and 20, then success; exactly 100 needs a third, short
        // page to stop. A failure midway keeps the pages already stored.
        enqueue(geekDoApiClient.retrieveExpansionsThing(id, 1, "thing", EXPANSION, page, PAGE_SIZE, "name", EXPANSION), response -> {
            ExpansionsResponse expansions = response.body();
            DataBaseUtilities.getInstance().insertExpansionsThing(expansions, id);
            if (expansions.getItems() != null && expansions.getItems().size() == PAGE_SIZE) {
                retrieveExpansionsPage(id, page + 1, callback);
            } else {
                deliver(callback::onExpansionsRetrievedSuccessful);
            }
        }, message -> callback.onExpansionsRetrievedFailed());
    }

    /**
     * @param callback Nullable; told only of success, as it has no failure method
     */
    public void retrieveImagesThing(final long id, final ImagesThingCallback callback) {
        enqueue(geekDoApiClient.retrieveImagesThing(id, 1, "thing", "thumb", PAGE_SIZE, "hot"), response -> {
            // Stored under the item id before the listener is told.
            DataBaseUtilities.getInstance().insertImagesThing(response.body(), id);
            if (callback != null) {
                deliver(callback::onImagesRetrievedSuccessful);
            }
        }, message -> {
        });
    }

    public void retrieveImagesGallery(final long id, final long page, final String license, final String category,
                                      final String gallery, final String sort, final ImagesGalleryCallback callback) {
        // Blank or whitespace-only filters are sent as null rather than as empty text.
        enqueue(geekDoApiClient.retrieveImagesGallery(id, 1, "thing", "thumb", page, PAGE_SIZE, StringUtils.stripToNull(license),
                StringUtils.stripToNull(category), StringUtils.stripToNull(gallery), sort),
                response -> deliver(() -> callback.onImagesGalleryRetrievedSuccesfull(response.body())),
                message -> callback.onImagesGalleryRetrievedFailed());
    }

    public void retrieveVideosGallery(final long id, final long page, final String language, final String gallery,
                                      final String sort, final VideosGalleryCallback callback) {
        enqueue(geekDoApiClient.retrieveVideosGallery(id, 1, "thing", page, PAGE_SIZE, StringUtils.stripToNull(language),
                StringUtils.stripToNull(gallery), sort),
                response -> deliver(() -> callback.onVideosGallerySuccessful(response.body())),
                message -> callback.onVideosGalleryFailed());
    }

    public void retrieveThingComments(final long id, final long page, final String sort, final String rated, final String rating,
                                      final String comment, final String status, final ItemCommentsCallback callback) {
        enqueue(geekDoApiClient.retrieveThingComments(id, 1, "thing", page, null, PAGE_SIZE, rated, rating, comment, status, sort),
                response -> deliver(() -> callback.onCommentsRetrievedSuccesfull(response.body())),
                message -> callback.onCommentsRetrievedFailed());
    }

    public void retrieveMarketDataThing(final long id, final long page, final MarketDataThingCallback callback) {
        enqueue(geekDoApiClient.retrieveMarketDataThing(id, 1, "thing", null, page, PAGE_SIZE),
                response -> deliver(() -> callback.onMarketDataRetrievedSuccesfull(response.body())),
                message -> callback.onMarketDataRetrievedFailed());
    }

    //***********COLLECTION***********//

    /**
     * Adds the game to the collection when its collection id is 0, otherwise updates it
     */
    public void saveGameInUserCollection(final AddGameCollectionRequest request, final ModifyGameCollectionCallback callback) {
        long collId = request.getItem().getCollid();
        enqueue(collId == 0 ? bggApiClient.insertGameInUserCollection(request, sessionCookie())
                        : bggApiClient.updateGameInUserCollection(request, collId, sessionCookie()),
                response -> deliver(callback::onModifyGameCollectionSuccessful), callback::onModifyGameCollectionFailed);
    }

    public void deleteGameInUserCollection(final long collId, final ModifyGameCollectionCallback callback) {
        enqueue(bggApiClient.deleteGameInUserCollection("1", "delete", collId, sessionCookie()),
                response -> deliver(callback::onModifyGameCollectionSuccessful), callback::onModifyGameCollectionFailed);
    }

    //***********ADMIN SERVICE***********//

    public void redeemCode(final String code, final RedeemCodeCallback callback) {
        // Code 0 means no admin service is set; code 1 means the request failed.
        if (calroVikApiClient == null) {
            deliver(() -> callback.onRedeemCodeFailed(0));
            return;
        }
        // The app id and key hash are read from the settings on every call, unlike the base
        // addresses.
        enqueue(calroVikApiClient.redeemCode(setting("calrovik_app_id", R.string.calrovik_app_id), setting("calrovik_key_hash", R.string.calrovik_key_hash), code),
                response -> deliver(callback::onRedeemCodeSuccesful), message -> callback.onRedeemCodeFailed(1));
    }

    /**
     * Hands on the admin service's configuration; nothing is handed on when it cannot be had.
     */
    public void retrieveConfiguration(final Consumer<AppConfiguration> onConfiguration) {
        if (calroVikApiClient == null) {
            return;
        }
        // Reads the same app id and key hash settings as redeemCode, at call time.
        enqueue(calroVikApiClient.retrieveConfiguration(setting("calrovik_app_id", R.string.calrovik_app_id), setting("calrovik_key_hash", R.string.calrovik_key_hash)),
                response -> deliver(() -> onConfiguration.accept(response.body())), message -> { });
    }
}
