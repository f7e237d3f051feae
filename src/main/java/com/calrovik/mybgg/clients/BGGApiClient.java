/*
 * Declares the Retrofit endpoints the app calls on the board game site: login, saving and deleting
 * plays, adding, updating and removing collection items, and reads of profiles, collections,
 * plays, the news feed, hot and top games, search results, location and player lookups, item
 * details and forum content. Each method returns an unexecuted Call, so nothing goes over the
 * network until the caller runs execute or enqueue. Every write made on behalf of a signed-in user
 * takes the session as a raw Cookie header value, while most XML reads take no cookie. Methods
 * typed to ResponseBody hand back the raw body, which the caller must read and close.
 */
package com.calrovik.mybgg.clients;

import com.calrovik.mybgg.clients.utils.RetrofitUniversalConverter;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.payloads.requests.AddGameCollectionRequest;
import com.calrovik.mybgg.payloads.requests.AddPlayRequest;
import com.calrovik.mybgg.payloads.requests.DeletePlayRequest;
import com.calrovik.mybgg.payloads.requests.LoginRequest;
import com.calrovik.mybgg.payloads.responses.AddModifyPlay;
import com.calrovik.mybgg.payloads.responses.CollectionGames;
import com.calrovik.mybgg.payloads.responses.Feed;
import com.calrovik.mybgg.payloads.responses.HotGames;
import com.calrovik.mybgg.payloads.responses.ItemForumThreads;
import com.calrovik.mybgg.payloads.responses.ItemForums;
import com.calrovik.mybgg.payloads.responses.ItemInfo.InfoItems;
import com.calrovik.mybgg.payloads.responses.ItemThreadPosts;
import com.calrovik.mybgg.payloads.responses.Plays;
import com.calrovik.mybgg.payloads.responses.SearchableLocations;
import com.calrovik.mybgg.payloads.responses.SearchablePlayer;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BGGApiClient {


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path the
     * base URL carries; the body comes back unparsed, so the caller reads whatever it needs from
     * the Response itself.
     */
    @RetrofitUniversalConverter.Json
    @POST("/login/api/v1")
    Call<ResponseBody> loginUser(@Body LoginRequest loginRequest);

    /**
     * Saving and deleting a play both POST to the same relative geekplay.php path with the same
     * headers and response type; only the request body class tells them apart. The Cookie argument
     * is sent verbatim as the header value, and Retrofit leaves the header out when it is null.
     */
    @RetrofitUniversalConverter.Json
    @Headers({"Content-Type: application/json; charset=utf-8", "Accept:application/json"})
    @POST("geekplay.php")
    Call<AddModifyPlay> savePlay(@Body AddPlayRequest addPlayRequest, @Header("Cookie") String jsessionId);


    @RetrofitUniversalConverter.Json
    @Headers({"Content-Type: application/json; charset=utf-8", "Accept:application/json"})
    @POST("geekplay.php")
    Call<AddModifyPlay> deletePlay(@Body DeletePlayRequest deletePlayRequest, @Header("Cookie") String jsessionId);

    /**
     * PUT to an id-specific path updates one existing collection item, whereas
     * insertGameInUserCollection POSTs the same request type to the collection root; the long
     * collId is written into the path as text, e.g. 1234 gives api/collectionitems/1234.
     */
    @RetrofitUniversalConverter.Json
    @Headers({"Content-Type: application/json; charset=utf-8", "Accept:application/json"})
    @PUT("api/collectionitems/{collId}")
    Call<ResponseBody> updateGameInUserCollection(@Body AddGameCollectionRequest addGameCollectionRequest
            , @Path("collId") long collId, @Header("Cookie") String jsessionId);

    @RetrofitUniversalConverter.Json
    @Headers({"Content-Type: application/json; charset=utf-8", "Accept:application/json"})
    @POST("api/collectionitems")
    Call<ResponseBody> insertGameInUserCollection(@Body AddGameCollectionRequest addGameCollectionRequest, @Header("Cookie") String jsessionId);

    /**
     * Removal uses a form-encoded POST instead of a JSON body, so ajax, action and collid travel
     * as application/x-www-form-urlencoded fields; the ajax and action strings are passed through
     * exactly as the caller gives them.
     */
    @FormUrlEncoded
    @POST("geekcollection.php")
    Call<ResponseBody> deleteGameInUserCollection(@Field("ajax") String ajax, @Field("action") String action,
                                                  @Field("collid") long collId, @Header("Cookie") String jsessionId);

    /**
     * The XML profile is mapped straight onto ProfileEntity, so the same type serves as both the
     * response and the Room row.
     */
    @GET("xmlapi2/user")
    Call<ProfileEntity> retrieveUserInfo(@Query("name") String username);

    /**
     * stats and showprivate are ints and always go out as their decimal values, e.g. stats=1; the
     * String filters excludesubtype and subtype are dropped from the URL when null, since Retrofit
     * omits null query values.
     */
    @GET("xmlapi2/collection")
    Call<CollectionGames> retrieveCollectionForUser(@Header("Cookie") String jsessionId,
                                                    @Query("username") String userName,
                                                    @Query("stats") int stats,
                                                    @Query("excludesubtype") String excludeSubtype,
                                                    @Query("subtype") String subtype,
                                                    @Query("showprivate") int showPrivate);

    /**
     * Plays arrive one page at a time; the caller chooses which page by number.
     */
    @GET("xmlapi2/plays")
    Call<Plays> retrieveMyPlays(@Query("username") String userName, @Query("page") int page);


    /**
     * Also rooted at the host because of the leading slash; the RSS response is parsed into Feed.
     */
    @GET("/rss/blog/1")
    Call<Feed> retrieveNews();

    @GET("xmlapi2/hot")
    Call<HotGames> retrieveHotGames(@Query("type") String type);

    /**
     * The page number goes into the path, and every filter is a String so any of them can be left
     * null, which Retrofit omits from the query. propertyids[] is declared twice, so two non-null
     * values produce two parameters with that same name. The result is returned unparsed for the
     * caller to read.
     */
    @GET("search/boardgame/page/{page}")
    Call<ResponseBody> searchGames(@Path("page") int page, @Query("action") String action,
                                   @Query("advsearch") String advsearch,
                                   @Query("objecttype") String objecttype,
                                   @Query("q") String q,
                                   @Query("floatrange[avgrating][min]") String floatrangeAvgratingMin,
                                   @Query("floatrange[avgrating][max]") String floatrangeAvgratingMax,
                                   @Query("floatrange[avgweight][min]") String floatrangeAvgweightMin,
                                   @Query("floatrange[avgweight][max]") String floatrangeAvgweightMax,
                                   @Query("range[minplayers][max]") String rangeMinplayersMax,
                                   @Query("range[maxplayers][min]") String rangeMaxplayersMin,
                                   @Query("range[leastplaytime][min]") String rangeLeastplaytimeMin,
                                   @Query("range[playtime][max]") String rangePlaytimeMax,
                                   @Query("propertyids[]") String propertyids,
                                   @Query("propertyids[]") String propertyids2,
                                   @Query("familyids[]") String familyids,
                                   @Query("playerrangetype") String playerrangetype,
                                   @Query("B1") String b1,
                                   @Query("sort") String sort);

    /**
     * No parameters and rooted at the host; the listing comes back as a raw body.
     */
    @GET("/browse/boardgame")
    Call<ResponseBody> retrieveTopGames();

    /**
     * Location and player lookups hit the same geekplay.php path with identical parameters; they
     * differ only in the declared result, a single SearchableLocations object here versus a List
     * of SearchablePlayer in retrieveBGGPlayers.
     */
    @RetrofitUniversalConverter.Json
    @GET("geekplay.php")
    Call<SearchableLocations> retrieveBGGLocations(@Query("action") String actions,
                                                   @Query("ajax") int ajax,
                                                   @Query("q") String query,
                                                   @Query("showcount") int showCount,
                                                   @Header("Cookie") String jsessionId);

    @RetrofitUniversalConverter.Json
    @GET("geekplay.php")
    Call<List<SearchablePlayer>> retrieveBGGPlayers(@Query("action") String actions,
                                                    @Query("ajax") int ajax,
                                                    @Query("q") String query,
                                                    @Query("showcount") int showCount,
                                                    @Header("Cookie") String jsessionId);

    /**
     * The item id and the four int flags all go out as plain numbers, e.g. id=13 with stats=1 adds
     * ?id=13&stats=1 to the query alongside the other flags.
     */
    @GET("xmlapi2/thing")
    Call<InfoItems> retrieveInfoThing(@Query("id") long id,
                                      @Query("stats") int stats,
                                      @Query("marketplace") int marketPlace,
                                      @Query("videos") int videos,
                                      @Query("versions") int versions);

    @GET("xmlapi2/forum")
    Call<ItemForumThreads> retrieveThingForumThreads(@Query("id") long id);


    /**
     * Unlike the neighbouring forum and thread reads, this one sends a type string along with the
     * numeric id.
     */
    @GET("xmlapi2/forumlist")
    Call<ItemForums> retrieveThingForums(@Query("id") long id,
                                         @Query("type") String type);


    @GET("xmlapi2/thread")
    Call<ItemThreadPosts> retrieveThingThreadPosts(@Query("id") long id);
}
