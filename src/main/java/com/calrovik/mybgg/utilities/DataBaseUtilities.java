/*
 * Turns responses fetched from the BGG API into database entities and stores them, and builds the
 * queries that read collections, plays, item details, images and expansions back out.
 * Package-private insert methods take response objects, convert each element through private
 * generate helpers, and write through DAOs taken from the application's AppDataBase. Public
 * retrieve methods read rows back, some through raw SQL assembled from SharedPreferences filter
 * and sort keys. Collection reads then pass through filterByRatings and, for rating-based sorts,
 * an in-memory sort after the SQL query. The only mutable state is a cached collection count that
 * the collection write methods reset.
 */
package com.calrovik.mybgg.utilities;

import android.net.Uri;
import android.util.Log;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.database.AppDataBase;
import com.calrovik.mybgg.database.daos.CollectionGameDao;
import com.calrovik.mybgg.database.daos.ExpansionDao;
import com.calrovik.mybgg.database.daos.HotGameDao;
import com.calrovik.mybgg.database.daos.ImageDao;
import com.calrovik.mybgg.database.daos.ItemInfoDao;
import com.calrovik.mybgg.database.daos.NewsDao;
import com.calrovik.mybgg.database.daos.PlayDao;
import com.calrovik.mybgg.database.daos.PlayerDao;
import com.calrovik.mybgg.database.daos.ProfileDao;
import com.calrovik.mybgg.database.daos.TopGameDao;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.ExpansionEntity;
import com.calrovik.mybgg.database.entities.HotGameEntity;
import com.calrovik.mybgg.database.entities.ImageEntity;
import com.calrovik.mybgg.database.entities.ItemInfoAlternativeNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoArtistEntity;
import com.calrovik.mybgg.database.entities.ItemInfoCategoryEntity;
import com.calrovik.mybgg.database.entities.ItemInfoDesignerEntity;
import com.calrovik.mybgg.database.entities.ItemInfoEntity;
import com.calrovik.mybgg.database.entities.ItemInfoExpansionEntity;
import com.calrovik.mybgg.database.entities.ItemInfoFamilyEntity;
import com.calrovik.mybgg.database.entities.ItemInfoLanguageEntity;
import com.calrovik.mybgg.database.entities.ItemInfoMarketEntity;
import com.calrovik.mybgg.database.entities.ItemInfoMechanicEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPublisherEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionAlternativeNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionArtistEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionDesignerEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionLanguageEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionPublisherEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVideoEntity;
import com.calrovik.mybgg.database.entities.NewsEntity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlayerEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.database.entities.TopGameEntity;
import com.calrovik.mybgg.database.results.ItemInfoResult;
import com.calrovik.mybgg.database.results.PlaysByGameResult;
import com.calrovik.mybgg.payloads.responses.CollectionGame;
import com.calrovik.mybgg.payloads.responses.Expansion;
import com.calrovik.mybgg.payloads.responses.ExpansionsResponse;
import com.calrovik.mybgg.payloads.responses.Feed;
import com.calrovik.mybgg.payloads.responses.FeedItem;
import com.calrovik.mybgg.payloads.responses.HotGame;
import com.calrovik.mybgg.payloads.responses.HotGames;
import com.calrovik.mybgg.payloads.responses.Image;
import com.calrovik.mybgg.payloads.responses.ItemInfo.InfoItems;
import com.calrovik.mybgg.payloads.responses.ItemInfo.ItemInfo;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Link;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Market;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Name;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Version;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Versions;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Video;
import com.calrovik.mybgg.payloads.responses.Play;
import com.calrovik.mybgg.payloads.responses.Player;
import com.calrovik.mybgg.payloads.responses.gallery.ImagesResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Eagerly created singleton whose only per-instance state is the cached collection count, so all
 * callers share one instance and one cache. Database access always goes through
 * MyBGGApplication.getInstance().getDataBase(), and preferences through its
 * getSharedPreferences(), so the application object must be ready before any method here runs.
 */
public class DataBaseUtilities {

    /**
     * Built during class initialisation, so getInstance never returns null and needs no locking or
     * lazy check.
     */
    private static final DataBaseUtilities instance = new DataBaseUtilities();
    /**
     * The group is non-greedy and stops at the first closing quote after src=, so for a
     * description holding <img src="a.jpg" alt="b"> group 1 is a.jpg. Only the first match is used
     * by insertNews.
     */
    private static final Pattern IMG_TAG_PATTERN = Pattern.compile("src=\"(.*?)\"");
    /**
     * Pattern for the feed date strings, with English day and month names; Locale.US keeps parsing
     * independent of the device language, and the trailing z reads the time zone.
     */
    private static final SimpleDateFormat NEWS_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    /**
     * Same pattern as the news format but a separate instance, used only for marketplace listing
     * dates in insertInfoThing.
     */
    private static final SimpleDateFormat MARKET_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    /**
     * Parses video post dates written as year-month-day, a literal T, the time, then a numeric
     * zone offset such as +0000 read by Z.
     */
    private static final SimpleDateFormat VIDEO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    /**
     * Cached result of retrieveGamesTotalNumber, where -1 means not yet computed.
     * insertGameCollection, deleteGameCollection, deleteUserCollection and refreshes of the user's
     * own collection set it back to -1 so the next read queries the table again.
     */
    private int numTotalGames = -1;

    /**
     * Private so the static field above holds the only instance.
     */
    private DataBaseUtilities() {
    }

    /**
     * @return Singleton instance for local database management
     */
    public static DataBaseUtilities getInstance() {
        return instance;
    }

    /**
     * Insert in the local database the list of the current hot boardgames
     *
     * @param hotGamesResponse The list of hot games to be inserted
     */
    void insertHotBoardGames(HotGames hotGamesResponse) {
        // Replaces the whole hot list: every stored row is deleted before the new ones are
        // written, so after the call the table holds only this response's games. Rows are inserted
        // one per call, each built from the payload fields, with rank copied from the payload's
        // public field rather than a getter.
        HotGameDao hotGameDao = MyBGGApplication.getInstance().getDataBase().hotGamesActions();
        hotGameDao.deleteAll();
        for (HotGame hotGame : hotGamesResponse.getHotGames()) {
            hotGameDao.insertAll(HotGameEntity.builder()
                    .id(hotGame.getId()).name(hotGame.getName()).thumbnail(hotGame.getThumbnail())
                    .published(hotGame.getYearpublished()).rank(hotGame.rank)
                    .build());
        }
    }

    /**
     * Insert in the local database the list of the current top boardgames
     *
     * @param topGames The list of top games to be inserted
     */
    void insertTopBoardGames(List<TopGameEntity> topGames) {
        // Same replace-all pattern as the hot list, but the caller supplies ready-built entities,
        // so no conversion happens here; an empty list leaves the table empty.
        TopGameDao topGameDao = MyBGGApplication.getInstance().getDataBase().topGamesActions();
        topGameDao.deleteAll();
        for (TopGameEntity topGame : topGames) {
            topGameDao.insertAll(topGame);
        }
    }

    /**
     * Insert in the local database the list of the latest BGG news
     *
     * @param feed The list of news to be inserted
     */
    void insertNews(Feed feed) {
        // Clears every stored news row, then converts each item of the feed's channel in order.
        NewsDao newsDao = MyBGGApplication.getInstance().getDataBase().newsActions();
        newsDao.deleteAll();
        for (FeedItem feedItem : feed.getChannel().getFeedItems()) {
            // The thumbnail is the first src attribute found in the HTML description; when there
            // is no match the empty string is stored rather than null, so readers never get a null
            // thumbnail from this path.
            Matcher m = IMG_TAG_PATTERN.matcher(feedItem.getDescription());
            String thumbnail = m.find() ? m.group(1) : "";
            long date;
            // If the date text does not match NEWS_DATE_FORMAT the item is still kept, stamped
            // with the current time instead of being skipped.
            try {
                date = NEWS_DATE_FORMAT.parse(feedItem.getDate()).getTime();
            } catch (ParseException e) {
                date = new Date().getTime();
            }
            // The full HTML description goes into summary, so the image tag the thumbnail was
            // taken from remains there too.
            newsDao.insertAll(NewsEntity.builder().title(feedItem.getTitle()).author(feedItem.getAuthor())
                    .date(date).link(feedItem.getLink()).summary(feedItem.getDescription())
                    .thumbnail(thumbnail).build());
        }
    }

    /**
     * Insert the user profile in the local database, replacing the stored one
     *
     * @param profileEntity The user profile
     */
    void insertProfile(ProfileEntity profileEntity) {
        // Delete then insert, so the stored copy of this profile is replaced by the one passed in
        // rather than a second copy being added.
        ProfileDao profileDao = MyBGGApplication.getInstance().getDataBase().profileActions();
        profileDao.delete(profileEntity);
        profileDao.insertAll(profileEntity);
    }

    /**
     * @return The logged user profile stored in the local database
     */
    public ProfileEntity retrieveLoggedUser() {
        // Plain DAO read with no caching, unlike the collection count.
        ProfileDao profileDao = MyBGGApplication.getInstance().getDataBase().profileActions();
        return profileDao.getLoggedUser();
    }

    /**
     * Log out the user of the app
     */
    public void logOutUser() {
        // Looks the logged user up first and deletes that row, so the caller does not need the
        // profile entity at hand.
        ProfileDao profileDao = MyBGGApplication.getInstance().getDataBase().profileActions();
        profileDao.delete(profileDao.getLoggedUser());
    }

    /**
     * Store in the local database the list of games in the user collection, replacing the stored ones
     *
     * @param nickname    The user nickname
     * @param games       The list of games to be inserted
     * @param isExpansion If the list contains expansions
     */
    void insertGamesCollection(String nickname, List<CollectionGame> games, boolean isExpansion) {
        // Convenience form for the user's own collection: passing the nickname as both owner and
        // fetcher makes the overload below clear that user's stored rows of this kind before
        // inserting.
        insertGamesCollection(nickname, nickname, games, isExpansion);
    }

    /**
     * Store in the local database the list of games in the user collection. When both users are the same the
     * stored games of that user are removed first
     *
     * @param collectionUser The user nickname owner of the collection
     * @param loggedUser     The user nickname logged
     * @param games          The list of games to be inserted
     * @param isExpansion    If the list contains expansions
     */
    void insertGamesCollection(String collectionUser, String loggedUser, List<CollectionGame> games, boolean isExpansion) {
        // Old rows are removed only when the collection belongs to the user who fetched it; for a
        // friend's collection the new rows are simply added to what is stored. The count cache is
        // reset in the same branch because only then is the own collection about to change.
        CollectionGameDao collectionGameDao = MyBGGApplication.getInstance().getDataBase().collectionGameActions();
        if (collectionUser.equals(loggedUser)) {
            clearCacheNumberGames();
            // Only rows with the same expansion flag are deleted, so refreshing base games leaves
            // stored expansions untouched and the other way round.
            collectionGameDao.deleteAllFromUser(collectionUser, isExpansion);
        }
        // A null or empty list is accepted; after an own-collection refresh it leaves that user's
        // rows of this kind empty.
        if (CollectionUtils.isNotEmpty(games)) {
            for (CollectionGame collectionGame : games) {
                // Each game is stored with aliasUser as the owner and byUser as the fetching user,
                // the pair that generateFriendCollectionQuery and retrieveGamesForPreparePlay
                // later match on.
                collectionGameDao.insertAll(generateCollectionGame(collectionUser, loggedUser, collectionGame, isExpansion));
            }
        }
    }

    /**
     * Store in the local database a game for the user collection
     *
     * @param game The game to be inserted
     */
    public void insertGameCollection(CollectionGameEntity game) {
        // Reset before the insert so the next retrieveGamesTotalNumber call queries the table
        // again.
        clearCacheNumberGames();
        MyBGGApplication.getInstance().getDataBase().collectionGameActions().insertAll(game);
    }

    /**
     * Delete a game from the local database of the user collection
     *
     * @param game The game to be deleted
     */
    public void deleteGameCollection(CollectionGameEntity game) {
        // Reset so the next count is read from the table after the removal.
        clearCacheNumberGames();
        MyBGGApplication.getInstance().getDataBase().collectionGameActions().delete(game);
    }

    /**
     * Parse the result from the API into a database entity, to store the new information
     *
     * @param collectionUser The user nickname owner of the collection
     * @param loggedUser     The user nickname logged, who retrieved the collection
     * @param collectionGame The boardgame to be inserted
     * @param isExpansion    If the boardgame is an expansion
     * @return The boardgame entity
     */
    private CollectionGameEntity generateCollectionGame(String collectionUser, String loggedUser, CollectionGame collectionGame, boolean isExpansion) {
        // The game is marked as carrying private data when at least one of the nine private fields
        // holds non-whitespace text; blank strings and nulls both count as absent.
        boolean hasPrivateInfo = StringUtils.isNotBlank(collectionGame.getQuantity())
                || StringUtils.isNotBlank(collectionGame.getPricePaid())
                || StringUtils.isNotBlank(collectionGame.getCurrValue())
                || StringUtils.isNotBlank(collectionGame.getInventoryLocation())
                || StringUtils.isNotBlank(collectionGame.getCvCurrency())
                || StringUtils.isNotBlank(collectionGame.getPpCurrency())
                || StringUtils.isNotBlank(collectionGame.getAcquiredFrom())
                || StringUtils.isNotBlank(collectionGame.getAcquisitionDate())
                || StringUtils.isNotBlank(collectionGame.getPrivateComment());
        // Payload flags arrive as strings and only the exact value "1" becomes true, so "0", null
        // or any other text gives false. When the payload has no rating object, user rating, BGG
        // rating and ranks are stored as empty strings, which the rating sorts treat as unrated
        // and filterByRatings drops when a rating limit is set. Ranks are kept as a JSON string
        // made by GlobalUtilities.objectToJsonString, and nameToOrder holds the sorting form of
        // the name.
        return CollectionGameEntity.builder().aliasUser(collectionUser).byUser(loggedUser)
                .idGame(collectionGame.getId()).name(collectionGame.getName()).nameToOrder(generateNameToOrder(collectionGame.getName()))
                .comment(collectionGame.getComment()).collId(collectionGame.getCollId())
                .image(generateImageURL(collectionGame.getImage())).thumbnail(generateImageURL(collectionGame.getThumbnail()))
                .own("1".equals(collectionGame.getOwn())).prevowned("1".equals(collectionGame.getPrevowned()))
                .fortrade("1".equals(collectionGame.getFortrade())).want("1".equals(collectionGame.getWant()))
                .wanttoplay("1".equals(collectionGame.getWanttoplay())).wanttobuy("1".equals(collectionGame.getWanttobuy()))
                .wishlist("1".equals(collectionGame.getWishlist())).preordered("1".equals(collectionGame.getPreordered()))
                .numplays(collectionGame.getNumplays()).maxPlayers(collectionGame.getMaxplayers()).minPlayers(collectionGame.getMinplayers())
                .maxPlayTime(collectionGame.getMaxplaytime()).minPlayTime(collectionGame.getMinplaytime())
                .userRating(collectionGame.getRating() != null ? collectionGame.getRating().getRating() : "")
                .bggRating(collectionGame.getRating() != null ? collectionGame.getRating().getAverage() : "")
                .expansion(isExpansion).wishListPriority(collectionGame.getWishListPriority())
                .privateData(hasPrivateInfo)
                .quantity(collectionGame.getQuantity()).pricePaid(collectionGame.getPricePaid())
                .priceCurrent(collectionGame.getCurrValue()).location(collectionGame.getInventoryLocation())
                .pcCurrency(collectionGame.getCvCurrency()).ppCurrency(collectionGame.getPpCurrency())
                .adquiredFrom(collectionGame.getAcquiredFrom()).adquisitionDate(collectionGame.getAcquisitionDate())
                .privateComment(collectionGame.getPrivateComment())
                .ranks(collectionGame.getRating() != null ? GlobalUtilities.objectToJsonString(collectionGame.getRating().getRanks()) : "")
                .build();
    }

    /**
     * Split the article from the boardgame name
     *
     * @param name The full name of the boardgame
     * @return The name without the article first
     */
    private String generateNameToOrder(String name) {
        // Only a leading "The " or "the " is removed, giving the nameToOrder value that lists are
        // sorted by; "The X" becomes "X", while "THE X" or "Theme" stay as they are because the
        // check needs that exact case and a following space.
        if (name.startsWith("The ") || name.startsWith("the ")) {
            return name.substring(4);
        }
        return name;
    }

    /**
     * Validate the boardgame image url
     *
     * @param imageUrl The url of the boardgame image, if exists
     * @return The image url or N/A if not exists
     */
    private String generateImageURL(String imageUrl) {
        // A missing URL is stored as the text N/A. Any value not beginning with http or Http gets
        // the http: scheme prepended, so a protocol-relative value starting with two slashes
        // becomes a full http URL; values already starting with http, including https ones, are
        // kept unchanged.
        if (imageUrl == null) {
            return "N/A";
        } else if (!imageUrl.startsWith("http") && !imageUrl.startsWith("Http")) {
            return "http:" + imageUrl;
        }
        return imageUrl;
    }

    /**
     * Puts the count back to the not-computed marker; called before the collection writes listed
     * on the field.
     */
    private void clearCacheNumberGames() {
        this.numTotalGames = -1;
    }

    /**
     * @return The total number of games in the local database. When is zero means the collection is empty
     */
    public int retrieveGamesTotalNumber() {
        // Computed lazily from the DAO for the nickname of the user GamerUtilities reports as
        // logged in, then served from the cache until a write resets it. Zero is a valid cached
        // value, so an empty collection is not queried again on every call.
        if (numTotalGames < 0) {
            numTotalGames = MyBGGApplication.getInstance().getDataBase().collectionGameActions().getTotalNumGames(GamerUtilities.getInstance().getLoggedUser().getNickname());
        }
        return this.numTotalGames;
    }

    //***********PLAYS***********//

    /**
     * Insert all the plays of the user into the local database
     *
     * @param username The user nickname
     * @param plays    The list of plays to be inserted
     */
    void insertUserPlays(String username, List<Play> plays) {
        // Each play row is written before its players, and every player is linked by the play's
        // id; nothing is deleted first, so plays already stored stay next to the new ones.
        PlayDao playDao = MyBGGApplication.getInstance().getDataBase().playActions();
        PlayerDao playerDao = MyBGGApplication.getInstance().getDataBase().playerActions();
        for (Play play : plays) {
            playDao.insertAll(generatePlay(username, play));
            // A play with no players list is stored without player rows.
            if (play.getPlayers() != null) {
                for (Player player : play.getPlayers()) {
                    playerDao.insertAll(generatePlayer(play.getId(), player));
                }
            }
        }
    }

    /**
     * Parse the play data information, then prepare to be inserted into the local database
     *
     * @param username The user nickname owner of the play
     * @param play     The play information
     * @return The play information parsed into a database entity
     */
    private PlayEntity generatePlay(String username, Play play) {
        // The date text is read as year-month-day separated by hyphens: index 0 gives the year, 1
        // the month and 2 the day, each stored as its own int column so plays can be filtered by
        // year and month in SQL, as retrievePlaysByGameUserAndFilter does.
        String[] dateSplit = play.getDate().split("-");
        // The same text is also parsed into a Date with the yyyy-MM-dd pattern for the date
        // column, which the filtered play query orders by.
        Date playDate = play.getDate() != null ? GlobalUtilities.parseStringToDate(play.getDate(), "yyyy-MM-dd") : null;
        // Incomplete and nowinstats become true only for the string "1"; every other field is
        // copied from the payload as is.
        return PlayEntity.builder()
                .idPlay(play.getId()).username(username).date(playDate)
                .quantity(play.getQuantity()).length(play.getLength()).incomplete("1".equals(play.getIncomplete()))
                .nowinstats("1".equals(play.getNowinstats())).location(play.getLocation()).name(play.getGameName())
                .comment(play.getComments()).idGame(play.getGameId()).day(Integer.parseInt(dateSplit[2])).month(Integer.parseInt(dateSplit[1]))
                .year(Integer.parseInt(dateSplit[0]))
                .build();
    }

    /**
     * Parse the player data information, then prepare to be inserted into the local database
     *
     * @param idPlay The play identifier linked to this player
     * @param player The player information
     * @return The player information parsed into a database entity
     */
    private PlayerEntity generatePlayer(long idPlay, Player player) {
        // Player rows carry the play id as their link back to the play; win, first play and avatar
        // are true only when the payload holds the string "1".
        return PlayerEntity.builder()
                .idPlay(idPlay).username(player.getUsername()).idUser(player.getUserId())
                .score(player.getScore()).name(player.getName()).startPosition(player.getStartPosition())
                .rating(player.getRating()).color(player.getColor()).win("1".equals(player.getWin()))
                .firstPlay("1".equals(player.getFirstPlay())).avatar("1".equals(player.getAvatar()))
                .avatarFile(player.getAvatarFile()).build();
    }

    /**
     * Delete the play information from the local database
     *
     * @param playId The play identifier to be removed
     */
    void deletePlayByPlayId(long playId) {
        // Removes the play row and then every player row linked to it by play id, so no player
        // rows remain for a deleted play.
        PlayDao playDao = MyBGGApplication.getInstance().getDataBase().playActions();
        PlayerDao playerDao = MyBGGApplication.getInstance().getDataBase().playerActions();
        playDao.deleteById(playId);
        playerDao.deleteAllFromPlay(playId);
    }

    //***********ITEM***********//

    /**
     * @param id The item identifier to be look for
     * @return The item information stored in the local database
     */
    public ItemInfoResult retrieveInfoForItem(long id) {
        // Reads the combined item result by id; insertInfoThing is what fills the tables behind
        // it.
        ItemInfoDao itemDao = MyBGGApplication.getInstance().getDataBase().itemInfoActions();
        return itemDao.getById(id);
    }

    /**
     * The item information to be insert into the local database
     *
     * @param infoItems The item information
     * @throws ParseException Parse exception for any date
     */
    void insertInfoThing(InfoItems infoItems) throws ParseException {
        // A null payload or an empty item list returns at once, so no transaction is opened.
        if (infoItems == null) {
            return;
        }
        if (CollectionUtils.isEmpty(infoItems.getItems())) {
            return;
        }
        // Each item is converted in full into local lists first and written afterwards in its own
        // transaction. A date that fails to parse throws ParseException before that item's
        // transaction starts, so items already written in this call stay stored and later items
        // are not processed.
        for (ItemInfo itemInfo : infoItems.getItems()) {
            // Nineteen lists, one per child table, are created fresh for every item so nothing
            // from the previous item is written again.
            List<ItemInfoVideoEntity> videoEntities = new ArrayList<>();
            List<ItemInfoVersionEntity> versionEntities = new ArrayList<>();
            List<ItemInfoCategoryEntity> categoryEntities = new ArrayList<>();
            List<ItemInfoFamilyEntity> familyEntities = new ArrayList<>();
            List<ItemInfoExpansionEntity> expansionEntities = new ArrayList<>();
            List<ItemInfoArtistEntity> artistEntities = new ArrayList<>();
            List<ItemInfoDesignerEntity> designerEntities = new ArrayList<>();
            List<ItemInfoMechanicEntity> mechanicEntities = new ArrayList<>();
            List<ItemInfoPublisherEntity> publisherEntities = new ArrayList<>();
            List<ItemInfoMarketEntity> marketEntities = new ArrayList<>();
            List<ItemInfoPrimaryNameEntity> primaryNameEntities = new ArrayList<>();
            List<ItemInfoAlternativeNameEntity> alternativeNameEntities = new ArrayList<>();
            List<ItemInfoLanguageEntity> infoLanguageEntities = new ArrayList<>();
            List<ItemInfoVersionPrimaryNameEntity> versionPrimaryNameEntities = new ArrayList<>();
            List<ItemInfoVersionAlternativeNameEntity> versionAlternativeNameEntities = new ArrayList<>();
            List<ItemInfoVersionDesignerEntity> versionDesignerEntities = new ArrayList<>();
            List<ItemInfoVersionArtistEntity> versionArtistEntities = new ArrayList<>();
            List<ItemInfoVersionPublisherEntity> versionPublisherEntities = new ArrayList<>();
            List<ItemInfoVersionLanguageEntity> versionLanguageEntities = new ArrayList<>();
            // Stays 0 when the item has no video list or an empty one; otherwise it takes the
            // total the payload reports, which can differ from the number of video entities built
            // here.
            int numberVideos = 0;
            if (itemInfo.getVideos() != null && CollectionUtils.isNotEmpty(itemInfo.getVideos().getItems())) {
                numberVideos = itemInfo.getVideos().getTotal();
                // Each video is linked to the item id; its post date is parsed with
                // VIDEO_DATE_FORMAT, and a failure there ends the whole call with ParseException.
                for (Video video : itemInfo.getVideos().getItems()) {
                    videoEntities.add(ItemInfoVideoEntity.builder().id(video.getId())
                            .itemId(itemInfo.getId()).title(video.getTitle())
                            .category(video.getCategory()).language(video.getLanguage())
                            .link(video.getLink()).username(video.getUsername())
                            .userId(video.getUserId()).postDate(VIDEO_DATE_FORMAT.parse(video.getPostDate()))
                            .build());
                }
            }
            Versions versions = itemInfo.getVersions();
            if (versions != null && CollectionUtils.isNotEmpty(itemInfo.getVersions().getItems())) {
                // Each version row is linked to the item id, while its links and names below are
                // linked to the version id instead, which is what keeps version-level rows apart
                // from item-level ones.
                for (Version version : itemInfo.getVersions().getItems()) {
                    versionEntities.add(ItemInfoVersionEntity.builder().id(version.getId())
                            .itemId(itemInfo.getId()).thumbnail(version.getThumbnail())
                            .image(version.getImage()).yearPublished(version.getPublished())
                            .productCode(version.getProductCode()).width(version.getWidth())
                            .lenght(version.getLength()).depth(version.getDepth())
                            .weight(version.getWeight()).build());
                    if (CollectionUtils.isNotEmpty(version.getLinks())) {
                        for (Link link : version.getLinks()) {
                            // Only designer, publisher, artist and language links are kept for a
                            // version; any other link type matches no case and is dropped.
                            switch (link.getType()) {
                                case "boardgamedesigner":
                                    versionDesignerEntities.add(ItemInfoVersionDesignerEntity.builder().id(link.getId())
                                            .itemId(version.getId()).value(link.getValue()).build());
                                    break;
                                case "boardgamepublisher":
                                    versionPublisherEntities.add(ItemInfoVersionPublisherEntity.builder().id(link.getId())
                                            .itemId(version.getId()).value(link.getValue()).build());
                                    break;
                                case "boardgameartist":
                                    versionArtistEntities.add(ItemInfoVersionArtistEntity.builder().id(link.getId())
                                            .itemId(version.getId()).value(link.getValue()).build());
                                    break;
                                case "language":
                                    versionLanguageEntities.add(ItemInfoVersionLanguageEntity.builder().id(link.getId())
                                            .itemId(version.getId()).value(link.getValue()).build());
                                    break;
                            }
                        }
                    }
                    if (CollectionUtils.isNotEmpty(version.getNames())) {
                        for (Name name : version.getNames()) {
                            // Version names are split by type into primary and alternate; other
                            // types are ignored. Name rows carry no id of their own, only the
                            // owning version id.
                            switch (name.getType()) {
                                case "primary":
                                    versionPrimaryNameEntities.add(ItemInfoVersionPrimaryNameEntity.builder().itemId(version.getId()).value(name.getValue()).build());
                                    break;
                                case "alternate":
                                    versionAlternativeNameEntities.add(ItemInfoVersionAlternativeNameEntity.builder().itemId(version.getId()).value(name.getValue()).build());
                                    break;
                            }
                        }
                    }
                }
            }
            // Polls and statistics are stored as JSON text rather than in tables of their own, and
            // numberVideos carries the total worked out above.
            ItemInfoEntity itemInfoEntity = ItemInfoEntity.builder().description(itemInfo.getDescription())
                    .id(itemInfo.getId()).image(itemInfo.getImage()).maxPlayTime(itemInfo.getMaxPlayTime())
                    .maxPlayers(itemInfo.getMaxPlayers()).minAge(itemInfo.getMinAge()).minPlayTime(itemInfo.getMinPlayTime())
                    .minPlayers(itemInfo.getMinPlayers()).playingTime(itemInfo.getPlayingtime()).published(itemInfo.getPublished())
                    .thumbnail(itemInfo.getThumbnail())
                    .polls(GlobalUtilities.objectToJsonString(itemInfo.getPolls()))
                    .statistics(GlobalUtilities.objectToJsonString(itemInfo.getStatistics()))
                    .numberVideos(numberVideos).build();
            if (CollectionUtils.isNotEmpty(itemInfo.getLinks())) {
                for (Link link : itemInfo.getLinks()) {
                    // Item-level links are sorted into eight tables by type; a link of type
                    // boardgamemechanic, for instance, becomes an ItemInfoMechanicEntity with the
                    // link's own id and the item id. Types not listed are dropped.
                    switch (link.getType()) {
                        case "boardgamecategory":
                            categoryEntities.add(ItemInfoCategoryEntity.builder().id(link.getId())
                                    .itemId(itemInfo.getId()).value(link.getValue()).build());
                            break;
                        case "boardgamefamily":
                            familyEntities.add(ItemInfoFamilyEntity.builder().id(link.getId())
                                    .itemId(itemInfo.getId()).value(link.getValue()).build());
                            break;
                        case "boardgameexpansion":
                            expansionEntities.add(ItemInfoExpansionEntity.builder().id(link.getId())
                                    .itemId(itemInfo.getId()).value(link.getValue()).build());
                            break;
                        case "boardgameartist":
                            artistEntities.add(ItemInfoArtistEntity.builder().id(link.getId())
                                    .itemId(itemInfo.getId()).value(link.getValue()).build());
                            break;
                        case "boardgamedesigner":
                            designerEntities.add(ItemInfoDesignerEntity.builder().id(link.getId())
                                    .itemId(itemInfo.getId()).value(link.getValue()).build());
                            break;
                        case "boardgamemechanic":
                            mechanicEntities.add(ItemInfoMechanicEntity.builder().id(link.getId())
                                    .itemId(itemInfo.getId()).value(link.getValue()).build());
                            break;
                        case "boardgamepublisher":
                            publisherEntities.add(ItemInfoPublisherEntity.builder().id(link.getId())
                                    .itemId(itemInfo.getId()).value(link.getValue()).build());
                            break;
                        case "language":
                            infoLanguageEntities.add(ItemInfoLanguageEntity.builder().id(link.getId())
                                    .itemId(itemInfo.getId()).value(link.getValue()).build());
                            break;
                    }
                }
            }
            if (itemInfo.getMarketplace() != null && CollectionUtils.isNotEmpty(itemInfo.getMarketplace().getMarketItems())) {
                for (Market marketInfo : itemInfo.getMarketplace().getMarketItems()) {
                    // The listing id is not a payload field: it is taken from the last path
                    // segment of the listing link, so a link whose path ends in /12345 gets id
                    // 12345. A segment that is not a number makes Long.parseLong throw
                    // NumberFormatException, and a date that does not match MARKET_DATE_FORMAT
                    // throws ParseException.
                    String url = marketInfo.getLink();
                    Uri uri = Uri.parse(url);
                    marketEntities.add(ItemInfoMarketEntity.builder().id(Long.parseLong(uri.getLastPathSegment())).itemId(itemInfo.getId())
                            .condition(marketInfo.getCondition()).currency(marketInfo.getCurrency())
                            .date(MARKET_DATE_FORMAT.parse(marketInfo.getDate())).price(marketInfo.getPrice())
                            .note(marketInfo.getNote()).link(url)
                            .build());
                }
            }
            // Item names follow the same primary or alternate split as version names, linked to
            // the item id.
            if (CollectionUtils.isNotEmpty(itemInfo.getNames())) {
                for (Name name : itemInfo.getNames()) {
                    switch (name.getType()) {
                        case "primary":
                            primaryNameEntities.add(ItemInfoPrimaryNameEntity.builder().itemId(itemInfo.getId()).value(name.getValue()).build());
                            break;
                        case "alternate":
                            alternativeNameEntities.add(ItemInfoAlternativeNameEntity.builder().itemId(itemInfo.getId()).value(name.getValue()).build());
                            break;
                    }
                }
            }
            // All twenty inserts for the item run in one database transaction, so the item row and
            // its child rows are committed together or not at all. The entity and the lists are
            // effectively final locals, which is what lets the anonymous Runnable read them.
            AppDataBase db = MyBGGApplication.getInstance().getDataBase();
            db.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    ItemInfoDao itemInfoDao = db.itemInfoActions();
                    // The item row goes in first, ahead of the child rows that refer to it by item
                    // id.
                    itemInfoDao.insertItemInfo(itemInfoEntity);
                    itemInfoDao.insertItemInfoCategories(categoryEntities);
                    itemInfoDao.insertItemInfoArtists(artistEntities);
                    itemInfoDao.insertItemInfoMechanics(mechanicEntities);
                    itemInfoDao.insertItemInfoFamilies(familyEntities);
                    itemInfoDao.insertItemInfoExpansions(expansionEntities);
                    itemInfoDao.insertItemInfoDesigners(designerEntities);
                    itemInfoDao.insertItemInfoVideos(videoEntities);
                    itemInfoDao.insertItemInfoVersions(versionEntities);
                    itemInfoDao.insertItemInfoPublishers(publisherEntities);
                    itemInfoDao.insertItemInfoMarkets(marketEntities);
                    itemInfoDao.insertItemInfoNames(primaryNameEntities);
                    itemInfoDao.insertItemInfoAlternateNames(alternativeNameEntities);
                    itemInfoDao.insertItemVersionInfoNames(versionPrimaryNameEntities);
                    itemInfoDao.insertItemVersionInfoAlternateNames(versionAlternativeNameEntities);
                    itemInfoDao.insertItemVersionInfoPublishers(versionPublisherEntities);
                    itemInfoDao.insertItemVersionInfoArtists(versionArtistEntities);
                    itemInfoDao.insertItemVersionInfoDesigners(versionDesignerEntities);
                    itemInfoDao.insertItemVersionInfoLanguages(versionLanguageEntities);
                    itemInfoDao.insertItemInfoLanguages(infoLanguageEntities);
                }
            });
        }
    }

    /**
     * The images from the API to store in the local database
     *
     * @param imagesResponse The images of the item
     * @param thingId        The item identifier linked to the image
     */
    void insertImagesThing(ImagesResponse imagesResponse, long thingId) {
        // The DAO is fetched before the checks; a null response or an empty image list returns
        // without writing anything.
        ImageDao imageDao = MyBGGApplication.getInstance().getDataBase().imagesActions();
        if (imagesResponse == null) {
            return;
        }
        if (CollectionUtils.isEmpty(imagesResponse.getImages())) {
            return;
        }
        // Images are collected and inserted in a single batch call, each tagged with thingId, the
        // item the gallery was requested for; rows stored earlier for that item are not removed
        // here.
        List<ImageEntity> imageEntities = new ArrayList<>();
        for (Image image : imagesResponse.getImages()) {
            imageEntities.add(ImageEntity.builder().thingId(thingId).imageId(image.getImageid()).caption(image.getCaption())
                    .name(image.getName()).numrecommend(image.getNumrecommend()).url(image.getImageurl())
                    .urlLG(image.getImageurl_lg()).build());
        }
        imageDao.insertAll(imageEntities);
    }

    /**
     * @param thingId The item identifier to be look for
     * @return List of images link with the item identifier
     */
    public List<ImageEntity> retrieveImagesThing(long thingId) {
        ImageDao imageDao = MyBGGApplication.getInstance().getDataBase().imagesActions();
        return imageDao.getImagesByThingId(thingId);
    }

    /**
     * The expansions from the API to store in the local database
     *
     * @param expansionsResponse The list of expansions to store
     * @param thingId            The item identifier linked to the expansion
     */
    void insertExpansionsThing(ExpansionsResponse expansionsResponse, long thingId) {
        // Same shape as insertImagesThing: null or empty input writes nothing, otherwise all
        // expansions are inserted in one batch.
        ExpansionDao expansionDao = MyBGGApplication.getInstance().getDataBase().expansionActions();
        if (expansionsResponse == null) {
            return;
        }
        if (CollectionUtils.isEmpty(expansionsResponse.getItems())) {
            return;
        }
        List<ExpansionEntity> expansionEntities = new ArrayList<>();
        for (Expansion expansion : expansionsResponse.getItems()) {
            // The payload's object id is text and is parsed to a long for expansionId, so a
            // non-numeric value throws NumberFormatException and nothing from this response is
            // written; the images object is kept as a JSON string.
            expansionEntities.add(ExpansionEntity.builder().average(expansion.getAverage()).averageWeight(expansion.getAvgweight())
                    .expansionId(Long.parseLong(expansion.getObjectid())).thingId(thingId).usersRated(expansion.getUsersrated())
                    .numOwned(expansion.getNumowned()).numPrevOwned(expansion.getNumprevowned()).numTrading(expansion.getNumtrading())
                    .numWanting(expansion.getNumwanting()).numWish(expansion.getNumwish()).numComments(expansion.getNumcomments())
                    .yearPublished(expansion.getYearpublished()).rank(expansion.getRank()).name(expansion.getName())
                    .postDate(expansion.getPostdate()).linkId(expansion.getLinkid()).linkType(expansion.getLinktype())
                    .objectType(expansion.getObjecttype()).itemState(expansion.getItemstate())
                    .href(expansion.getHref()).images(GlobalUtilities.objectToJsonString(expansion.getImages())).build());
        }
        expansionDao.insertAll(expansionEntities);
    }

    /**
     * @param thingId The item identifier to be look for
     * @return List of expansions link with the item identifier
     */
    public List<ExpansionEntity> retrieveExpansionsThing(long thingId) {
        ExpansionDao expansionDao = MyBGGApplication.getInstance().getDataBase().expansionActions();
        return expansionDao.getExpansionsByThingId(thingId);
    }

    /**
     * @param idGame   The board game identifier
     * @param username The username
     * @return List of plays information from a single user for a single game
     */
    public List<PlayEntity> retrievePlaysByGameAndUser(long idGame, String username) {
        PlayDao playDao = MyBGGApplication.getInstance().getDataBase().playActions();
        return playDao.getPlaysByGameAndUser(idGame, username);
    }

    /**
     * Query to get all plays of a single user
     *
     * @param username The username
     * @return List of plays information from a single user for all games
     */
    public List<PlaysByGameResult> retrievePlaysForStatisticsByUser(String username) {
        PlayDao playDao = MyBGGApplication.getInstance().getDataBase().playActions();
        return playDao.getPlaysForStatisticsByUser(username);
    }

    /**
     * Query to get a single play information
     *
     * @param idPlay The play identifier to be look for
     * @return Single play information
     */
    public PlaysByGameResult retrievePlayById(long idPlay) {
        PlayDao playDao = MyBGGApplication.getInstance().getDataBase().playActions();
        return playDao.getPlayById(idPlay);
    }

    /**
     * @param idGame   The board game identifier
     * @param username The username
     * @return The total number of plays from a single user for a single game
     */
    public int retrieveNumberPlaysByGameAndUser(long idGame, String username) {
        PlayDao playDao = MyBGGApplication.getInstance().getDataBase().playActions();
        return playDao.getNumberPlaysByGameAndUser(idGame, username);
    }

    /**
     * @param username The username
     * @param idGame   The board game identifier
     * @return Filtered list of plays from a single user for a single game
     */
    public List<PlaysByGameResult> retrievePlaysByGameUserAndFilter(String username, long idGame) {
        // Both filters come from SharedPreferences, where 0 means no filter. The stored year is an
        // offset from the current year by the formula Y - value + 1: with current year Y, a value
        // of 1 selects Y, 2 selects Y - 1 and 3 selects Y - 2. The month value is used as the
        // month number directly.
        int filterYear = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysYearSelected", 0);
        int filterMonth = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysMonthSelected", 0);
        // The year and month numbers are written into the SQL text, while username and game id
        // fill the two placeholders in that order; results come newest first by date.
        String query = "SELECT * FROM PLAY WHERE username = ? AND idGame = ? " +
                (filterYear != 0 ? " AND  year = " + (Calendar.getInstance().get(Calendar.YEAR) - filterYear + 1) : "") +
                (filterMonth != 0 ? " AND  month = " + filterMonth : "") +
                " ORDER BY date DESC ";
        PlayDao playDao = MyBGGApplication.getInstance().getDataBase().playActions();
        return playDao.getSearchPlaysByQuery(new SimpleSQLiteQuery(query, new Object[]{username, idGame}));
    }

    //***********COLLECTION***********//

    /**
     * Get the filtered list of owned games from the user's collection
     *
     * @param nickname     The username
     * @param numPlayers   The filter of the number of players
     * @param playingTime  The filter of the playing time
     * @param friendUser   The friend username
     * @return Filtered list of boardgames from a single user
     */
    public List<CollectionGameEntity> retrieveGamesForPreparePlay(String nickname, String numPlayers, String playingTime, String friendUser) {
        CollectionGameDao collectionGameDao = MyBGGApplication.getInstance().getDataBase().collectionGameActions();
        // Only owned games are offered. Placeholders are bound from filters in the order they
        // appear in the text, so every append below must add its values in that same order.
        StringBuilder query = new StringBuilder("SELECT * FROM COLLECTION_GAME WHERE aliasUser = ? AND own = 1 ");
        List<Object> filters = new ArrayList<>();
        // With no friend given the search runs over the user's own rows; otherwise over rows owned
        // by the friend.
        filters.add(StringUtils.isEmpty(friendUser) ? nickname : friendUser);
        if (StringUtils.isNotBlank(numPlayers)) {
            // A game fits when the requested player count lies within its range: with numPlayers
            // 4, a game for 2 to 5 players passes and one for 5 to 6 fails. The value is added
            // twice because it fills two placeholders.
            query.append(" AND minPlayers <= ? AND ? <= maxPlayers ");
            filters.add(numPlayers);
            filters.add(numPlayers);
        }
        if (StringUtils.isNotBlank(playingTime)) {
            // Keeps games whose longest playing time fits within the requested time.
            query.append(" AND maxPlayTime <= ? ");
            filters.add(playingTime);
        }
        SupportSQLiteQuery getCollectionForPlay;
        // When a friend is given, byUser is bound to the nickname last, so only friend rows
        // fetched by this user are returned; both branches sort by the article-stripped name.
        if (StringUtils.isEmpty(friendUser)) {
            query.append(" ORDER BY nameToOrder ASC ");
            getCollectionForPlay = new SimpleSQLiteQuery(query.toString(), filters.toArray());
        } else {
            filters.add(nickname);
            query.append(" AND byUser = ? ORDER BY nameToOrder ASC ");
            getCollectionForPlay = new SimpleSQLiteQuery(query.toString(), filters.toArray());
        }
        return collectionGameDao.getCollectionByUser(getCollectionForPlay);
    }

    /**
     * Get the list of games in the local database of the user collection
     *
     * @param username The username
     * @return List of boardgames from the user collection
     */
    public List<CollectionGameEntity> retrieveCollectionByUser(String username) {
        // Rows come from SQL built out of the stored filters and sort, then pass through the
        // rating limits in memory. Rating-based sorts are done here afterwards because ratings are
        // stored as text that may be empty or N/A.
        CollectionGameDao collectionGameDao = MyBGGApplication.getInstance().getDataBase().collectionGameActions();
        List<CollectionGameEntity> collection = collectionGameDao.getCollectionByUser(generateUserCollectionQuery(username));
        collection = filterByRatings(collection, true);
        // ALPHABETICAL and the play-count sorts are already applied in SQL by
        // generateUserCollectionSortBy; the four rating types below, for which that method adds no
        // ORDER BY, are sorted here, and any other value keeps the order SQL returned.
        String sortType = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-sort-type", "ALPHABETICAL");
        switch (sortType) {
            case "RATE_DESC":
                // Descending by user rating with unrated games last: two empty or N/A ratings
                // compare equal, an unrated game sorts after a rated one, and otherwise the
                // ratings are compared as doubles with object2 first, so 8.5 comes before 7. A
                // rating that fails to parse makes the comparator return -1.
                Collections.sort(collection, (object1, object2) -> {
                    String ratingObject1 = object1.getUserRating();
                    String ratingObject2 = object2.getUserRating();
                    if ((StringUtils.isEmpty(ratingObject1) || "N/A".equals(ratingObject1)) && (StringUtils.isEmpty(ratingObject2) || "N/A".equals(ratingObject2))) {
                        return 0;
                    } else if (StringUtils.isEmpty(ratingObject2) || "N/A".equals(ratingObject2)) {
                        return -1;
                    } else if (StringUtils.isEmpty(ratingObject1) || "N/A".equals(ratingObject1)) {
                        return 1;
                    }
                    try {
                        return Double.compare(Double.parseDouble(object2.getUserRating()), Double.parseDouble(object1.getUserRating()));
                    } catch (Exception e) {
                        return -1;
                    }
                });
                break;
            case "RATE_ASC":
                // Mirror of the descending case: unrated games come first, then ratings in
                // ascending numeric order, so 6 comes before 7.5.
                Collections.sort(collection, (object1, object2) -> {
                    String ratingObject1 = object1.getUserRating();
                    String ratingObject2 = object2.getUserRating();
                    if ((StringUtils.isEmpty(ratingObject1) || "N/A".equals(ratingObject1)) && (StringUtils.isEmpty(ratingObject2) || "N/A".equals(ratingObject2))) {
                        return 0;
                    } else if (StringUtils.isEmpty(ratingObject1) || "N/A".equals(ratingObject1)) {
                        return -1;
                    } else if (StringUtils.isEmpty(ratingObject2) || "N/A".equals(ratingObject2)) {
                        return 1;
                    }
                    try {
                        return Double.compare(Double.parseDouble(object1.getUserRating()), Double.parseDouble(object2.getUserRating()));
                    } catch (Exception e) {
                        return -1;
                    }
                });
                break;
            case "RATE_BGG_DESC":
                // Same ordering rules as RATE_DESC, applied to the stored BGG average rating
                // instead of the user's own rating.
                Collections.sort(collection, (object1, object2) -> {
                    String ratingObject1 = object1.getBggRating();
                    String ratingObject2 = object2.getBggRating();
                    if ((StringUtils.isEmpty(ratingObject1) || "N/A".equals(ratingObject1)) && (StringUtils.isEmpty(ratingObject2) || "N/A".equals(ratingObject2))) {
                        return 0;
                    } else if (StringUtils.isEmpty(ratingObject2) || "N/A".equals(ratingObject2)) {
                        return -1;
                    } else if (StringUtils.isEmpty(ratingObject1) || "N/A".equals(ratingObject1)) {
                        return 1;
                    }
                    try {
                        return Double.compare(Double.parseDouble(object2.getBggRating()), Double.parseDouble(object1.getBggRating()));
                    } catch (Exception e) {
                        return -1;
                    }
                });
                break;
            case "RATE_BGG_ASC":
                // Same ordering rules as RATE_ASC, applied to the stored BGG average rating.
                Collections.sort(collection, (object1, object2) -> {
                    String ratingObject1 = object1.getBggRating();
                    String ratingObject2 = object2.getBggRating();
                    if ((StringUtils.isEmpty(ratingObject1) || "N/A".equals(ratingObject1)) && (StringUtils.isEmpty(ratingObject2) || "N/A".equals(ratingObject2))) {
                        return 0;
                    } else if (StringUtils.isEmpty(ratingObject1) || "N/A".equals(ratingObject1)) {
                        return -1;
                    } else if (StringUtils.isEmpty(ratingObject2) || "N/A".equals(ratingObject2)) {
                        return 1;
                    }
                    try {
                        return Double.compare(Double.parseDouble(object1.getBggRating()), Double.parseDouble(object2.getBggRating()));
                    } catch (Exception e) {
                        return -1;
                    }
                });
                break;
        }
        return collection;
    }

    /**
     * Get the list of games in the local database of the user collection
     *
     * @param username The username
     * @return List of boardgames from the user collection
     */
    public List<CollectionGameEntity> retrieveBorrowedGamesByUser(String username) {
        // Returns exactly what retrieveCollectionByUser gives, with the same stored filters,
        // rating limits and sort.
        return retrieveCollectionByUser(username);
    }

    /**
     * Get the collection of a friend stored in the local database by the logged user
     *
     * @param username The friend username
     * @return List of boardgames of the friend, empty if there is no logged user
     */
    public List<CollectionGameEntity> retrieveFriendCollection(String username) {
        // Without a logged user there is no byUser value to match, so an empty list is returned
        // instead of querying.
        ProfileEntity loggedUser = GamerUtilities.getInstance().getLoggedUser();
        if (loggedUser == null) {
            return new ArrayList<>();
        }
        CollectionGameDao collectionGameDao = MyBGGApplication.getInstance().getDataBase().collectionGameActions();
        // The friend query applies the friend-prefixed filters and alphabetical order in SQL, then
        // the friend rating limits are applied in memory.
        return filterByRatings(collectionGameDao.getFriendCollection(generateFriendCollectionQuery(username, loggedUser.getNickname())), false);
    }

    /**
     * This is a query to get the board game provided
     *
     * @param idGame The identifier of the board game to be look for
     * @return Information from the local database of the provided game
     */
    public CollectionGameEntity retrieveGameInCollection(long idGame) {
        CollectionGameDao collectionGameDao = MyBGGApplication.getInstance().getDataBase().collectionGameActions();
        // Looks the game up by id alone, without restricting to a user; the overload below also
        // matches the user.
        return collectionGameDao.getGameInCollection(idGame);
    }

    /**
     * This is a query to get the board game provided
     *
     * @param idGame   The identifier of the board game to be look for
     * @param username The username
     * @return Information from the local database of the provided game
     */
    public CollectionGameEntity retrieveGameInCollection(long idGame, String username) {
        CollectionGameDao collectionGameDao = MyBGGApplication.getInstance().getDataBase().collectionGameActions();
        // Passes both the game id and the user to the DAO, so the result is limited to that user's
        // row for the game.
        return collectionGameDao.getGameInCollectionByUser(idGame, username);
    }

    /**
     * Parse the filter field information to create a query
     *
     * @return Filter query with all the values
     */
    private String generateUserCollectionFilterBy() {
        // Builds a WHERE fragment from the stored collection filter preferences. Every piece
        // starts with AND and ends with a space, so the result can follow the base condition
        // directly; with nothing selected only the expansion clause at the end remains.
        StringBuilder filterBy = new StringBuilder();
        boolean showOwn = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-own", false);
        boolean showWant = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-want-in-trade", false);
        boolean showPrevious = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-prev-owned", false);
        boolean showWantBuy = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-want-to-buy", false);
        boolean showForTrade = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-for-trade", false);
        boolean showPreOrder = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-pre-ordered", false);
        boolean showWantPlay = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-want-to-play", false);
        boolean showWishList = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-wishlist", false);
        boolean showExpansion = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-expansions", false);
        int showWishListPriority = MyBGGApplication.getInstance().getSharedPreferences().getInt("collection-filter-priority-wishlist", 0);
        boolean exactNumPlayers = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-exact-num-players", false);
        // The status flags are joined with OR inside one parenthesised group, so a game matching
        // any selected status passes. The first selected flag opens the group with AND ( and later
        // ones add OR; the group is closed once after all flags, which is why it is built only
        // when at least one flag is set.
        if (showOwn || showWant || showPrevious || showWantBuy || showForTrade || showPreOrder || showWantPlay || showWishList) {
            StringBuilder collectionStatus = new StringBuilder();
            if (showOwn) {
                collectionStatus.append(" AND ( own = 1 ");
            }
            if (showWant) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" want = 1 ");
            }
            if (showPrevious) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" prevowned = 1 ");
            }
            if (showWantBuy) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" wanttobuy = 1 ");
            }
            if (showForTrade) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" fortrade = 1 ");
            }
            if (showPreOrder) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" preordered = 1 ");
            }
            if (showWantPlay) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" wanttoplay = 1 ");
            }
            if (showWishList) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                // The wishlist term gets its own parentheses so the priority condition binds only
                // to it. With own and wishlist selected and priority 2 the fragment reads AND (
                // own = 1 OR (wishlist = 1 AND wishListPriority = 2 ) ) .
                collectionStatus.append(" (wishlist = 1 ");
                if (showWishListPriority != 0) {
                    collectionStatus.append(" AND wishListPriority = ");
                    collectionStatus.append(showWishListPriority);
                    collectionStatus.append(" ");
                }
                collectionStatus.append(" ) ");
            }
            filterBy.append(collectionStatus.append(") "));
        }

        String nameToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-name", "");
        String numPlayersMinToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-num-players-min", "");
        String numPlayersMaxToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-num-players-max", "");
        String minPlayingTimeToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-playing-time-min", "");
        String maxPlayingTimeToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-playing-time-max", "");

        // With the exact option the stored minimum and maximum must equal the game's own values;
        // otherwise they act as bounds, so min 2 and max 4 keep games whose minPlayers is at least
        // 2 and whose maxPlayers is at most 4.
        if (StringUtils.isNotBlank(numPlayersMinToFind)) {
            if (exactNumPlayers) {
                filterBy.append(" AND minPlayers = ");
                filterBy.append(numPlayersMinToFind);
                filterBy.append(" ");
            } else {
                filterBy.append(" AND minPlayers >= ");
                filterBy.append(numPlayersMinToFind);
                filterBy.append(" ");
            }
        }
        if (StringUtils.isNotBlank(numPlayersMaxToFind)) {
            if (exactNumPlayers) {
                filterBy.append(" AND maxPlayers = ");
                filterBy.append(numPlayersMaxToFind);
                filterBy.append(" ");
            } else {
                filterBy.append(" AND  maxPlayers <= ");
                filterBy.append(numPlayersMaxToFind);
                filterBy.append(" ");
            }
        }
        // Playing time bounds work like the non-exact player bounds: the minimum is checked
        // against minPlayTime and the maximum against maxPlayTime.
        if (StringUtils.isNotBlank(minPlayingTimeToFind)) {
            filterBy.append(" AND minPlayTime >= ");
            filterBy.append(minPlayingTimeToFind);
            filterBy.append(" ");
        }
        if (StringUtils.isNotBlank(maxPlayingTimeToFind)) {
            filterBy.append(" AND maxPlayTime <= ");
            filterBy.append(maxPlayingTimeToFind);
            filterBy.append(" ");
        }
        // Matches names containing the text anywhere, through LIKE with % on both sides.
        if (StringUtils.isNotBlank(nameToFind)) {
            filterBy.append(" AND name LIKE '%");
            // Quotes are doubled so the name stays inside the SQL literal
            filterBy.append(nameToFind.replace("'", "''"));
            filterBy.append("%' ");
        }
        // Expansions are left out unless their filter is on; this clause is added even when no
        // other filter is set.
        if (!showExpansion) {
            filterBy.append(" AND expansion = 0 ");
        }
        return filterBy.toString();
    }

    /**
     * Parse the filter field information to create a query
     *
     * @return Filter query with all the values
     */
    private String generateFriendCollectionFilterBy() {
        // Same construction as generateUserCollectionFilterBy, reading the friend-prefixed
        // preference keys; there is no exact player count option, so the player bounds are always
        // range checks.
        StringBuilder filterBy = new StringBuilder();
        boolean showOwn = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-own", false);
        boolean showWant = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-want-in-trade", false);
        boolean showPrevious = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-prev-owned", false);
        boolean showWantBuy = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-want-to-buy", false);
        boolean showForTrade = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-for-trade", false);
        boolean showPreOrder = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-pre-ordered", false);
        boolean showWantPlay = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-want-to-play", false);
        boolean showWishList = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-wishlist", false);
        boolean showExpansion = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-expansions", false);
        int showWishListPriority = MyBGGApplication.getInstance().getSharedPreferences().getInt("friend-collection-filter-priority-wishlist", 0);
        if (showOwn || showWant || showPrevious || showWantBuy || showForTrade || showPreOrder || showWantPlay || showWishList) {
            StringBuilder collectionStatus = new StringBuilder();
            if (showOwn) {
                collectionStatus.append(" AND ( own = 1 ");
            }
            if (showWant) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" want = 1 ");
            }
            if (showPrevious) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" prevowned = 1 ");
            }
            if (showWantBuy) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" wanttobuy = 1 ");
            }
            if (showForTrade) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" fortrade = 1 ");
            }
            if (showPreOrder) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" preordered = 1 ");
            }
            if (showWantPlay) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" wanttoplay = 1 ");
            }
            // As in the user filter, the priority condition applies only inside the wishlist term.
            if (showWishList) {
                if (StringUtils.isNotBlank(collectionStatus)) {
                    collectionStatus.append(" OR ");
                } else {
                    collectionStatus.append(" AND (");
                }
                collectionStatus.append(" (wishlist = 1 ");
                if (showWishListPriority != 0) {
                    collectionStatus.append(" AND wishListPriority = ");
                    collectionStatus.append(showWishListPriority);
                    collectionStatus.append(" ");
                }
                collectionStatus.append(" ) ");
            }
            filterBy.append(collectionStatus.append(") "));
        }

        String nameToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-name", "");
        String numPlayersMinToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-num-players-min", "");
        String numPlayersMaxToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-num-players-max", "");
        String minPlayingTimeToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-playing-time-min", "");
        String maxPlayingTimeToFind = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-playing-time-max", "");

        if (StringUtils.isNotBlank(numPlayersMinToFind)) {
            filterBy.append(" AND minPlayers >= ");
            filterBy.append(numPlayersMinToFind);
            filterBy.append(" ");
        }
        if (StringUtils.isNotBlank(numPlayersMaxToFind)) {
            filterBy.append(" AND  maxPlayers <= ");
            filterBy.append(numPlayersMaxToFind);
            filterBy.append(" ");
        }
        if (StringUtils.isNotBlank(minPlayingTimeToFind)) {
            filterBy.append(" AND minPlayTime >= ");
            filterBy.append(minPlayingTimeToFind);
            filterBy.append(" ");
        }
        if (StringUtils.isNotBlank(maxPlayingTimeToFind)) {
            filterBy.append(" AND maxPlayTime <= ");
            filterBy.append(maxPlayingTimeToFind);
            filterBy.append(" ");
        }
        if (StringUtils.isNotBlank(nameToFind)) {
            filterBy.append(" AND name LIKE '%");
            // Quotes are doubled so the name stays inside the SQL literal
            filterBy.append(nameToFind.replace("'", "''"));
            filterBy.append("%' ");
        }
        if (!showExpansion) {
            filterBy.append(" AND expansion = 0 ");
        }
        return filterBy.toString();
    }

    /**
     * Get the sort by value to create a query
     *
     * @return The sort by user values
     */
    private String generateUserCollectionSortBy() {
        // Only the SQL-sortable types map to an ORDER BY clause; the rating types and unknown
        // values give an empty string, leaving the order to retrieveCollectionByUser.
        String sortBy = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-sort-type", "ALPHABETICAL");
        switch (sortBy) {
            case "ALPHABETICAL":
                return "ORDER BY nameToOrder ASC";
            case "PLAYS_DESC":
                return "ORDER BY numplays DESC";
            case "PLAYS_ASC":
                return "ORDER BY numplays ASC";
        }
        return "";
    }

    /**
     * @param username The user username
     * @return The main query with all the values
     */
    private SupportSQLiteQuery generateUserCollectionQuery(String username) {
        // The filter fragment begins with AND and the sort is either empty or a full ORDER BY, and
        // the spaces between them keep the pieces apart; only the username is a bound parameter.
        String query = "SELECT * FROM COLLECTION_GAME WHERE aliasUser = ? " + generateUserCollectionFilterBy() + " " + generateUserCollectionSortBy();
        return new SimpleSQLiteQuery(query, new Object[]{username});
    }

    /**
     * @param friendUsername The friend username
     * @param loggedUsername The logged user username
     * @return The query to get all the friend's collection
     */
    private SupportSQLiteQuery generateFriendCollectionQuery(String friendUsername, String loggedUsername) {
        // Binds the friend as owner and the logged user as fetcher in that order; the filter
        // fragment ends with a space, so ORDER BY follows without an extra separator.
        String query = "SELECT * FROM COLLECTION_GAME WHERE aliasUser = ? AND byUser = ? " + generateFriendCollectionFilterBy() + "ORDER BY nameToOrder ASC";
        return new SimpleSQLiteQuery(query, new Object[]{friendUsername, loggedUsername});
    }

    /**
     * Delete all the collection games store in the local database
     *
     * @param nickname The username to delete
     */
    public void deleteUserCollection(String nickname) {
        // Resets the count cache, then removes both kinds of rows for the user, base games and
        // expansions, through the same DAO call with each flag.
        clearCacheNumberGames();
        CollectionGameDao collectionGameDao = MyBGGApplication.getInstance().getDataBase().collectionGameActions();
        collectionGameDao.deleteAllFromUser(nickname, false);
        collectionGameDao.deleteAllFromUser(nickname, true);
    }

    /**
     * Filter the collection by the stored user and BGG rating limits
     *
     * @return Board game filtered list
     */
    private List<CollectionGameEntity> filterByRatings(List<CollectionGameEntity> collection, boolean userCollection) {
        // Limits are read from the user or the friend key set depending on userCollection; an
        // empty string means that limit is off.
        String userRatingMinFilter = MyBGGApplication.getInstance().getSharedPreferences().getString(userCollection ? "collection-filter-user-rating-min" : "friend-collection-filter-user-rating-min", "");
        String userRatingMaxFilter = MyBGGApplication.getInstance().getSharedPreferences().getString(userCollection ? "collection-filter-user-rating-max" : "friend-collection-filter-user-rating-max", "");
        String bggRatingMinFilter = MyBGGApplication.getInstance().getSharedPreferences().getString(userCollection ? "collection-filter-bgg-rating-min" : "friend-collection-filter-bgg-rating-min", "");
        String bggRatingMaxFilter = MyBGGApplication.getInstance().getSharedPreferences().getString(userCollection ? "collection-filter-bgg-rating-max" : "friend-collection-filter-bgg-rating-max", "");
        List<CollectionGameEntity> filtered = new ArrayList<>();
        // Builds a new list instead of removing from the input, keeping the input order.
        for (CollectionGameEntity game : collection) {
            try {
                // A rating is parsed only when one of its limits is set, so unrated games survive
                // when no limit applies to them. When a limit is set, an empty or N/A rating fails
                // to parse, the NumberFormatException is caught below and the game is left out.
                if (StringUtils.isNotBlank(bggRatingMinFilter) || StringUtils.isNotBlank(bggRatingMaxFilter)) {
                    float bggRating = Float.parseFloat(game.getBggRating());
                    // The minimum is inclusive: with min 7, a rating of 7 stays and 6.9 is
                    // dropped.
                    if (StringUtils.isNotBlank(bggRatingMinFilter) && Float.parseFloat(bggRatingMinFilter) > bggRating) {
                        continue;
                    }
                    // The maximum gets 0.1 of slack: with max 7, a rating of 7.05 stays because
                    // 7.1 is not below it, while 7.2 is dropped.
                    if (StringUtils.isNotBlank(bggRatingMaxFilter) && (Float.parseFloat(bggRatingMaxFilter) + 0.1f) < bggRating) {
                        continue;
                    }
                }
                if (StringUtils.isNotBlank(userRatingMinFilter) || StringUtils.isNotBlank(userRatingMaxFilter)) {
                    float userRating = Float.parseFloat(game.getUserRating());
                    // User rating limits follow the same inclusive minimum and 0.1 slack on the
                    // maximum, checked after the BGG limits have passed.
                    if (StringUtils.isNotBlank(userRatingMinFilter) && Float.parseFloat(userRatingMinFilter) > userRating) {
                        continue;
                    }
                    if (StringUtils.isNotBlank(userRatingMaxFilter) && (Float.parseFloat(userRatingMaxFilter) + 0.1f) < userRating) {
                        continue;
                    }
                }
                // Reached only when every active limit passed.
                filtered.add(game);
            } catch (NumberFormatException e) {
                // The log entry records only that a rating was not numeric, not which game, and
                // the game is not added.
                Log.i("EEC", "Rating not a number");
            }
        }
        return filtered;
    }

}
