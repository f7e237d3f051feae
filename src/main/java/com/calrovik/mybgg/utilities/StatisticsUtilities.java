/*
 * Builds statistics from the logged user's stored plays, one section at a time, each on its own
 * background thread. Every reload method follows one pattern: a per-section busy flag drops a
 * second request while one is running, and a worker thread clears and refills the section's shared
 * result map. The worker then resets the flag and runs the caller's callback on that same worker
 * thread. The matching return method hands out that same map, so callers read it after the
 * callback fires. Results are keyed by string names, and grouped rows are maps of counts and dates
 * sorted for display.
 */
package com.calrovik.mybgg.utilities;

import android.util.Log;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlayerEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.database.results.PlaysByGameResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Eager singleton: all five sections keep their busy flag and result map on this one instance, so
 * every caller shares the same results.
 */
public class StatisticsUtilities {

    private static final StatisticsUtilities instance = new StatisticsUtilities();

    /**
     * Resolved once when the class loads, so the application instance and its resources must exist
     * by then. It labels plays whose location is blank, and reloadLocationStats turns it back into
     * an empty string.
     */
    private static final String NO_LOCATION_DEFINED_TEXT = MyBGGApplication.getInstance().getResources().getString(R.string.PLAYS_BY_GAME_NO_LOCATION);

    /**
     * Busy flags, one per section. Each is set before the worker starts and cleared just before
     * the callback, so a reload requested during a run returns without doing anything and without
     * calling its callback.
     */
    private boolean isGeneratingStats;
    private boolean isGeneratingDeepStats;
    private boolean isGeneratingGameStats;
    private boolean isGeneratingPlayerStats;
    private boolean isGeneratingLocationStats;

    /**
     * Result maps. Each stays null until its first reload, and later reloads clear and refill the
     * same object rather than replacing it, so a reference held by a caller changes while a worker
     * runs.
     */
    private Map<String, Object> stats;
    private Map<String, Object> deepStats;
    private Map<String, Object> gameStats;
    private Map<String, Object> playerStats;
    private Map<String, Object> locationStats;

    /**
     * Private so that getInstance is the only way to reach the shared state.
     */
    private StatisticsUtilities() {
    }

    public static StatisticsUtilities getInstance() {
        return instance;
    }


    //region StatsGeneral Section

    public Map<String, Object> returnStatsData() {
        // Null until reloadStats has run once.
        return stats;
    }

    /**
     * Counts plays, games, locations, players and first plays of the logged user for three
     * windows: all time, the last year and the last month. It also groups games, locations and
     * co-players into sorted lists.
     */
    public void reloadStats(final Runnable action) {

        // A second call while a run is active is dropped, and its action never runs.
        if (isGeneratingStats) return;

        isGeneratingStats = true;

        Thread thread = new Thread(() -> {

            // Created on the first run only; later runs reuse and clear the same map.
            if (stats == null) stats = new HashMap<>();

            stats.clear();

            Calendar lastMonth = Calendar.getInstance();
            // Both cut-offs are taken from the current time when the worker starts. A play counts
            // in a window only when its date is strictly after the cut-off, so a play exactly one
            // month old falls outside the month window.
            lastMonth.add(Calendar.MONTH, -1);

            final Date lastMonthDate = lastMonth.getTime();

            Calendar lastYear = Calendar.getInstance();
            lastYear.add(Calendar.YEAR, -1);

            final Date lastYearDate = lastYear.getTime();

            // Needs a logged user: its nickname selects the plays and identifies the user among
            // each play's players.
            ProfileEntity loggedUserEntity = GamerUtilities.getInstance().getLoggedUser();

            final List<PlaysByGameResult> plays = DataBaseUtilities.getInstance().retrievePlaysForStatisticsByUser(loggedUserEntity.getNickname());
            stats.put("all_plays", plays);
            // The first returned row is stored as the last play, so last_play and last_players are
            // absent when the user has no plays.
            if (CollectionUtils.isNotEmpty(plays)) {
                stats.put("last_play", plays.get(0).getPlayInfo());
                stats.put("last_players", plays.get(0).getPlayers());
            }

            // Grouping maps keyed by game id, location label or co-player key; each value is a row
            // map built by the generate methods.
            final Map<String, Map<String, Object>> games_all_time = new HashMap<>();
            final Map<String, Map<String, Object>> games_last_month = new HashMap<>();
            final Map<String, Map<String, Object>> games_last_year = new HashMap<>();
            final Map<String, Map<String, Object>> locations = new HashMap<>();
            final Map<String, Map<String, Object>> players = new HashMap<>();

            // Sets give the distinct counts; a location or player is added once for each window it
            // appears in.
            final Set<String> locations_last_month = new HashSet<>();
            final Set<String> locations_last_year = new HashSet<>();
            final Set<String> locations_all_time = new HashSet<>();

            final Set<String> players_last_month = new HashSet<>();
            final Set<String> players_last_year = new HashSet<>();
            final Set<String> players_all_time = new HashSet<>();

            // New-game counters sum the quantities of plays in which the logged user's own entry
            // is marked as a first play.
            Integer new_games_last_month = 0;
            Integer new_games_last_year = 0;
            Integer new_games_all_time = 0;

            // Totals sum each play's quantity, not the number of rows: rows of quantity 1 and 3 in
            // the last month give 4.
            int total_last_month = 0;
            int total_last_year = 0;
            int total_all_time = 0;

            //Process the plays information
            for (final PlaysByGameResult item : plays) {

                final PlayEntity play = item.getPlayInfo();
                final String idGame = String.valueOf(play.getIdGame());

                // Blank or missing locations are grouped under the shared placeholder label.
                final String location = StringUtils.isNotBlank(play.getLocation()) ? play.getLocation() : NO_LOCATION_DEFINED_TEXT;

                total_all_time = total_all_time + play.getQuantity();

                this.generateStats(games_all_time, play, idGame);

                // The last-month cut-off is later than the last-year one, so every play counted
                // here is also counted below for the year.
                if (play.getDate().after(lastMonthDate)) {
                    total_last_month = total_last_month + play.getQuantity();
                    this.generateStats(games_last_month, play, idGame);
                }

                if (play.getDate().after(lastYearDate)) {
                    total_last_year = total_last_year + play.getQuantity();
                    this.generateStats(games_last_year, play, idGame);
                }

                locations_all_time.add(location);
                if (play.getDate().after(lastMonthDate)) locations_last_month.add(location);
                if (play.getDate().after(lastYearDate)) locations_last_year.add(location);

                // Locations are grouped over all time only; there are no windowed location groups.
                this.generateLocationStats(locations, play, location);

                //Processing players
                for (final PlayerEntity player : item.getPlayers()) {

                    // The logged user is matched by username, ignoring case. A player whose
                    // username is null always takes the co-player branch.
                    if (player.getUsername() != null && player.getUsername().equalsIgnoreCase(loggedUserEntity.getNickname())) {
                        // Only the user's own first-play flag counts; other players' first plays
                        // are ignored.
                        if (player.isFirstPlay()) {
                            new_games_all_time = new_games_all_time + play.getQuantity();
                            if (play.getDate().after(lastMonthDate))
                                new_games_last_month = new_games_last_month + play.getQuantity();
                            if (play.getDate().after(lastYearDate))
                                new_games_last_year = new_games_last_year + play.getQuantity();
                        }
                    } else {

                        // Co-players are keyed by username, or by display name when the username
                        // is blank, so two people with no username and the same name merge into
                        // one entry.
                        final String key = StringUtils.isBlank(player.getUsername()) ? player.getName() : player.getUsername();

                        players_all_time.add(key);
                        if (play.getDate().after(lastMonthDate)) players_last_month.add(key);
                        if (play.getDate().after(lastYearDate)) players_last_year.add(key);

                        this.generatePlayerStats(players, play, player, key);
                    }

                }
            }

            //Sorting and preparing the data
            ArrayList<Map<String, Object>> values = new ArrayList<>(games_all_time.values());
            // Newest lastPlay first; when o2 has no date the comparator returns -1.
            Collections.sort(values, (o1, o2) -> {
                Date i1 = (Date) o1.get("lastPlay");
                Date i2 = (Date) o2.get("lastPlay");
                return i2 != null ? i2.compareTo(i1) : -1;
            });
            stats.put("games_all_time_by_date", values);

            values = new ArrayList<>(games_all_time.values());
            // Most played first by summed quantity; a row with a null count sorts after one with a
            // count.
            Collections.sort(values, (o1, o2) -> {
                Integer i1 = (Integer) o1.get("playsCount");
                Integer i2 = (Integer) o2.get("playsCount");
                if (i1 == null) {
                    return 1;
                }
                if (i2 == null) {
                    return -1;
                }
                return i2.compareTo(i1);
            });
            stats.put("games_all_time", values);

            // Same ordering as the all-time list, applied to the last-year groups.
            values = new ArrayList<>(games_last_year.values());
            Collections.sort(values, (o1, o2) -> {
                Integer i1 = (Integer) o1.get("playsCount");
                Integer i2 = (Integer) o2.get("playsCount");
                if (i1 == null) {
                    return 1;
                }
                if (i2 == null) {
                    return -1;
                }
                return i2.compareTo(i1);
            });
            stats.put("games_last_year", values);

            values = new ArrayList<>(games_last_month.values());
            Collections.sort(values, (o1, o2) -> {
                Integer i1 = (Integer) o1.get("playsCount");
                Integer i2 = (Integer) o2.get("playsCount");
                if (i1 == null) {
                    return 1;
                }
                if (i2 == null) {
                    return -1;
                }
                return i2.compareTo(i1);
            });
            stats.put("games_last_month", values);

            //Sorting locations
            values = new ArrayList<>(locations.values());
            // Locations and co-players are ordered by their most recent play, newest first, with
            // the same null rule as the games-by-date list.
            Collections.sort(values, (o1, o2) -> {
                Date i1 = (Date) o1.get("lastPlay");
                Date i2 = (Date) o2.get("lastPlay");
                return i2 != null ? i2.compareTo(i1) : -1;
            });
            stats.put("locations_grouped", values);

            //Sorting Players

            values = new ArrayList<>(players.values());
            Collections.sort(values, (o1, o2) -> {
                Date i1 = (Date) o1.get("lastPlay");
                Date i2 = (Date) o2.get("lastPlay");
                return i2 != null ? i2.compareTo(i1) : -1;
            });
            stats.put("players_grouped", values);

            // Totals are summed quantities, while num_games and the unique counts are distinct-key
            // counts, so one game played 5 times gives a total of 5 and a game count of 1.
            stats.put("total_plays_all_time", total_all_time);
            stats.put("total_plays_last_year", total_last_year);
            stats.put("total_plays_last_month", total_last_month);

            stats.put("num_games_last_month", games_last_month.size());
            stats.put("num_games_last_year", games_last_year.size());
            stats.put("num_games_all_time", games_all_time.size());

            stats.put("unique_locations_last_month", locations_last_month.size());
            stats.put("unique_locations_last_year", locations_last_year.size());
            stats.put("unique_locations_all_time", locations_all_time.size());

            stats.put("unique_players_last_month", players_last_month.size());
            stats.put("unique_players_last_year", players_last_year.size());
            stats.put("unique_players_all_time", players_all_time.size());

            stats.put("new_games_last_month", new_games_last_month);
            stats.put("new_games_last_year", new_games_last_year);
            stats.put("new_games_all_time", new_games_all_time);

            // The flag is cleared before the callback, so the callback may start another reload.
            // The action runs on this worker thread, not on the caller's thread.
            isGeneratingStats = false;
            action.run();
        });
        thread.start();
    }

    //Utility method to feed the data for statistics

    private void generateStats(final Map<String, Map<String, Object>> values, final PlayEntity play, final String idGame) {

        // Creates the game's row on its first play. Afterwards it adds the quantity and moves
        // lastPlay forward when the new play is later, so rows of quantity 2 then 1 give
        // playsCount 3.
        Map<String, Object> value = values.get(idGame);
        if (value == null) {
            value = new HashMap<>();
            value.put("gameId", idGame);
            value.put("name", play.getName());
            value.put("playsCount", play.getQuantity());
            value.put("lastPlay", play.getDate());
            // The image URL is looked up only when the row is created, once for each map the game
            // enters.
            value.put("urlImage", GamerUtilities.getInstance().retrieveImageUrl(play.getIdGame()));
            values.put(idGame, value);
        } else {
            Integer quantity = (Integer) value.get("playsCount");
            value.put("playsCount", quantity == null ? play.getQuantity() : quantity + play.getQuantity());

            Date lastUpdate = (Date) value.get("lastPlay");
            // Plays with a null date never move lastPlay; the latest date ends up stored whatever
            // order the plays arrive in.
            if (play.getDate() != null && play.getDate().after(lastUpdate)) {
                value.put("lastPlay", play.getDate());
            }
        }
    }


    private void generateLocationStats(final Map<String, Map<String, Object>> values, final PlayEntity play, final String idValue) {

        // Same accumulation as generateStats, but keyed by location label and without a game id or
        // image.
        Map<String, Object> value = values.get(idValue);
        if (value == null) {
            value = new HashMap<>();
            value.put("name", idValue);
            value.put("playsCount", play.getQuantity());
            value.put("lastPlay", play.getDate());

            values.put(idValue, value);
        } else {
            Integer quantity = (Integer) value.get("playsCount");
            value.put("playsCount", quantity == null ? play.getQuantity() : quantity + play.getQuantity());

            Date lastUpdate = (Date) value.get("lastPlay");
            if (play.getDate() != null && play.getDate().after(lastUpdate)) {
                value.put("lastPlay", play.getDate());
            }
        }
    }


    private void generatePlayerStats(final Map<String, Map<String, Object>> values, final PlayEntity play, final PlayerEntity player, final String idKey) {

        // Name, id and alias come from the row that creates the entry; later rows with the same
        // key only add quantity and update the date.
        Map<String, Object> value = values.get(idKey);
        if (value == null) {
            value = new HashMap<>();
            value.put("name", player.getName());
            value.put("playerId", player.getIdUser());
            value.put("playerAlias", player.getUsername());
            value.put("playsCount", play.getQuantity());
            value.put("lastPlay", play.getDate());
            value.put("gameId", play.getIdGame());
            values.put(idKey, value);
        } else {
            Integer quantity = (Integer) value.get("playsCount");
            value.put("playsCount", quantity == null ? play.getQuantity() : quantity + play.getQuantity());

            Date lastUpdate = (Date) value.get("lastPlay");
            if (play.getDate() != null && play.getDate().after(lastUpdate)) {
                value.put("lastPlay", play.getDate());
                // gameId follows lastPlay, so it names the game of this co-player's most recent
                // play with the user.
                value.put("gameId", play.getIdGame());
            }
        }
    }

    //endregion


    //region DeepStats Section

    public Map<String, Object> returnDeepStatsData() {
        // Null until reloadDeepStats has run once.
        return deepStats;
    }

    /**
     * Aggregates the plays picked by the saved year, month and day filters into counts and an
     * average length. It also builds sorted groups by weekday, location, player count and player.
     */
    public void reloadDeepStats(final Runnable action) {

        if (isGeneratingDeepStats) return;

        isGeneratingDeepStats = true;

        Thread thread = new Thread(() -> {

            if (deepStats == null) deepStats = new HashMap<>();
            deepStats.clear();

            ProfileEntity loggedUserEntity = GamerUtilities.getInstance().getLoggedUser();

            //Selected filter values; 0 means the filter is not applied.
            final int yearSelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("deepStatsYearSelected", 0);
            // Each filter applies on its own: a month with year 0 matches that month in every
            // year.
            final int monthSelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("deepStatsMonthSelected", 0);
            final int daySelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("deepStatsDaySelected", 0);

            //Dynamic query built from the selected filter values
            String query = "SELECT * FROM PLAY WHERE username = ? AND nowinstats == 0 "
                    + (yearSelected == 0 ? "" : " AND  year = " + (Calendar.getInstance().get(Calendar.YEAR) - yearSelected + 1))
                    + (monthSelected == 0 ? "" : " AND  month = " + monthSelected)
                    + (daySelected == 0 ? "" : " AND  day = " + daySelected)
                    + " ORDER BY date DESC ";


            // Only the nickname is bound as a parameter; the filter values are ints from
            // preferences appended as digits. The year counts back from the current year, so 1
            // selects the current year and 2 the one before.
            final List<PlaysByGameResult> plays = MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByQuery(new SimpleSQLiteQuery(query, new Object[]{loggedUserEntity.getNickname()}));

            // Groups are keyed by localized weekday name, location label, player count as text,
            // and lowercased player name.
            final Map<String, Map<String, Object>> daysGrouped = new HashMap<>();
            final Map<String, Map<String, Object>> locationsGrouped = new HashMap<>();
            final Map<String, Map<String, Object>> numPlayersGrouped = new HashMap<>();
            final Map<String, Map<String, Object>> playersGrouped = new HashMap<>();

            final Set<String> locationNames = new HashSet<>();
            final Set<String> gameIds = new HashSet<>();
            final Set<String> playerNames = new HashSet<>();

            // playsCount sums quantities; averageTime holds the summed play lengths until the
            // division below.
            Integer playsCount = 0;
            Integer newGamesCount = 0;
            Float averageTime = 0f;

            // Weekday names follow the device locale; grouping is by that name, while ordering
            // uses the numeric day of week.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();

            for (final PlaysByGameResult item : plays) {

                final PlayEntity play = item.getPlayInfo();
                final String idGame = String.valueOf(play.getIdGame());
                final List<PlayerEntity> players = item.getPlayers();

                final String location = StringUtils.isNotBlank(play.getLocation()) ? play.getLocation() : NO_LOCATION_DEFINED_TEXT;

                locationNames.add(location);
                gameIds.add(idGame);

                // Length is added once per row while playsCount adds the quantity, so a 60-minute
                // row of quantity 2 plus a 30-minute row of quantity 1 averages 90 / 3 = 30.
                averageTime = averageTime + play.getLength();
                playsCount = playsCount + play.getQuantity();

                //Days Grouping
                String day = sdf.format(play.getDate());
                calendar.setTime(play.getDate());
                // Calendar numbers the days Sunday 1 through Saturday 7; this index orders
                // days_stats.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                Map<String, Object> dayResult = daysGrouped.get(day);
                if (dayResult == null) {
                    dayResult = new HashMap<>();
                    dayResult.put("quantity", play.getQuantity());
                    dayResult.put("index", dayOfWeek);
                    dayResult.put("day-name", day);

                    daysGrouped.put(day, dayResult);
                } else {
                    Integer quantity = (Integer) dayResult.get("quantity");
                    dayResult.put("quantity", quantity == null ? play.getQuantity() : quantity + play.getQuantity());
                }

                //Locations Grouping
                Map<String, Object> location_result = locationsGrouped.get(location);
                if (location_result == null) {
                    location_result = new HashMap<>();
                    location_result.put("location", location);
                    location_result.put("quantity", play.getQuantity());
                    locationsGrouped.put(location, location_result);
                } else {
                    Integer quantity = (Integer) location_result.get("quantity");
                    location_result.put("quantity", quantity == null ? play.getQuantity() : quantity + play.getQuantity());
                }


                //Players Number grouping
                Map<String, Object> numPlayersResult = numPlayersGrouped.get(String.valueOf(players.size()));
                // Plays are grouped by how many players the row lists, for example key "4" for
                // four players; a row with no players lands under "0".
                if (numPlayersResult == null) {
                    numPlayersResult = new HashMap<>();
                    numPlayersResult.put("index", players.size());
                    numPlayersResult.put("quantity", play.getQuantity());

                    numPlayersGrouped.put(String.valueOf(players.size()), numPlayersResult);
                } else {
                    Integer quantity = (Integer) numPlayersResult.get("quantity");
                    numPlayersResult.put("quantity", quantity == null ? play.getQuantity() : quantity + play.getQuantity());
                }

                //Players grouping
                for (final PlayerEntity player : item.getPlayers()) {

                    // Players are merged by lowercased name across plays, and blank names share
                    // the Anonymous entry. The alias and id kept are those of the first row seen.
                    final String key = StringUtils.isBlank(player.getName()) ? "Anonymous" : player.getName().toLowerCase();

                    Map<String, Object> player_result = playersGrouped.get(key);

                    if (player_result == null) {

                        player_result = new HashMap<>();
                        player_result.put("gameIds", new HashSet<String>());
                        player_result.put("name", StringUtils.isBlank(player.getName()) ? "Anonymous" : player.getName());
                        player_result.put("plays", 0);
                        player_result.put("wins", 0);
                        player_result.put("totalPercentage", 0f);
                        player_result.put("alias", player.getUsername());
                        player_result.put("playerId", player.getId());

                        playersGrouped.put(key, player_result);

                    }

                    ((Set<String>) player_result.get("gameIds")).add(String.valueOf(play.getIdGame()));
                    // gameIds collects the distinct games this player appears in, while plays and
                    // wins add the quantity.
                    player_result.put("plays", ((Integer) player_result.get("plays")) + play.getQuantity());
                    // Each row adds this player's equal share of the table, for example 100 / 4 =
                    // 25 for a four-player row. The share ignores quantity and whether the player
                    // won.
                    player_result.put("totalPercentage", ((Float) player_result.get("totalPercentage")) + (100f / players.size()));

                    if (player.isWin()) {
                        player_result.put("wins", ((Integer) player_result.get("wins")) + play.getQuantity());
                    }

                    playerNames.add(key);

                    // Unlike reloadStats, a first play here counts once per row, not by quantity.
                    // The nickname is the receiver, so a null username just fails the match.
                    if (loggedUserEntity.getNickname().equalsIgnoreCase(player.getUsername()) && player.isFirstPlay()) {
                        newGamesCount++;
                    }
                }
            }

            deepStats.put("plays_count", playsCount);
            deepStats.put("locations_count", locationNames.size());
            deepStats.put("games_count", gameIds.size());
            deepStats.put("players_count", playerNames.size());
            deepStats.put("new_games_count", newGamesCount);

            // With no plays or a zero total length the average is 0, which also keeps the division
            // from running with playsCount 0.
            if (averageTime == 0f || CollectionUtils.isEmpty(gameIds)) {
                deepStats.put("average_time", 0f);
            } else {
                deepStats.put("average_time", averageTime / playsCount);
            }

            //Player Ranking
            ArrayList<Map<String, Object>> values = new ArrayList<>(playersGrouped.values());
            // Players ranked by wins, most first; a null count sorts last.
            Collections.sort(values, (o1, o2) -> {
                Integer i1 = (Integer) o1.get("wins");
                Integer i2 = (Integer) o2.get("wins");
                if (i1 == null) {
                    return 1;
                }
                if (i2 == null) {
                    return -1;
                }
                return i2.compareTo(i1);
            });
            deepStats.put("players_stats", values);

            //Num Players per Play
            values = new ArrayList<>(numPlayersGrouped.values());
            // Player counts in ascending order, for example 2, 3, 4.
            Collections.sort(values, (o1, o2) -> {
                Integer i1 = (Integer) o1.get("index");
                Integer i2 = (Integer) o2.get("index");
                if (i2 == null) {
                    return 1;
                }
                if (i1 == null) {
                    return -1;
                }
                return i1.compareTo(i2);
            });
            deepStats.put("num_players_stats", values);

            //Top Locations
            values = new ArrayList<>(locationsGrouped.values());
            // Locations by summed quantity, most played first.
            Collections.sort(values, (o1, o2) -> {
                Integer i1 = (Integer) o1.get("quantity");
                Integer i2 = (Integer) o2.get("quantity");
                if (i1 == null) {
                    return 1;
                }
                if (i2 == null) {
                    return -1;
                }
                return i2.compareTo(i1);
            });
            deepStats.put("locations_stats", values);

            //Days Plays
            values = new ArrayList<>(daysGrouped.values());
            Collections.sort(values, (o1, o2) -> {
                Integer i1 = (Integer) o1.get("index");
                Integer i2 = (Integer) o2.get("index");
                if (i2 == null) {
                    return 1;
                }
                if (i1 == null) {
                    return -1;
                }
                return i1.compareTo(i2);
            });
            deepStats.put("days_stats", values);

            // Cleared before the callback, which runs on the worker thread.
            isGeneratingDeepStats = false;

            action.run();
        });
        thread.start();
    }

    //endregion


    //region GameStats Section

    public Map<String, Object> returnGameStats() {
        // Null until reloadGameStats has run once.
        return gameStats;
    }

    /**
     * Summarizes the logged user's plays of one game: play, player and location counts, dates of
     * the first and last play, score records, and per-player totals ranked by wins.
     */
    public void reloadGameStats(final long gameId, final Runnable action) {

        if (isGeneratingGameStats) return;

        isGeneratingGameStats = true;

        Thread thread = new Thread(() -> {

            if (gameStats == null) gameStats = new HashMap<>();
            gameStats.clear();

            ProfileEntity loggedUserEntity = GamerUtilities.getInstance().getLoggedUser();

            // Both values are bound parameters; only rows for this game whose nowinstats column is
            // 0 are read.
            final List<PlaysByGameResult> plays = MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByQuery(new SimpleSQLiteQuery("SELECT * FROM PLAY WHERE username = ? AND idGame = ? AND nowinstats == 0", new Object[]{loggedUserEntity.getNickname(), gameId}));

            final Set<String> playerNames = new HashSet<>();
            final Set<String> locationsName = new HashSet<>();
            final Map<String, Map<String, Object>> playersTotal = new HashMap<>();

            // maxScore and maxLosing start at 0, so they stay 0 with an empty player name unless
            // some parsed score exceeds 0.
            float maxScore = 0f;
            float maxLosing = 0F;
            float avgWinScores = 0f;
            float avgTotalScores = 0f;
            int numPlays = 0;
            String maxScorePlayer = "";
            String maxLosingPlayer = "";
            // Float.MAX_VALUE marks that no score was seen; the lowest-score keys are written only
            // when it has changed.
            float lowestWinning = Float.MAX_VALUE, lowestScore = Float.MAX_VALUE;
            String lowestWinningPlayer = "", lowestScorePlayer = "";
            Date firstPlayDate = null;
            Date lastPlayDate = null;
            // Counts scored plays by quantity; it is the divisor of both score averages.
            int numScoredGames = 0;

            for (final PlaysByGameResult item : plays) {

                final PlayEntity play = item.getPlayInfo();
                final List<PlayerEntity> players = item.getPlayers();

                numPlays = numPlays + play.getQuantity();
                // Raw location values are counted, blank and missing ones included, so they do not
                // fold into the placeholder as in the other sections.
                locationsName.add(play.getLocation());


                // Ties replace the date with an equal one, so the pair ends as the earliest and
                // latest dates among the rows.
                if (firstPlayDate == null || firstPlayDate.compareTo(play.getDate()) >= 0) {
                    firstPlayDate = play.getDate();
                }

                if (lastPlayDate == null || lastPlayDate.compareTo(play.getDate()) <= 0) {
                    lastPlayDate = play.getDate();
                }

                //To check if the game had scores.
                //If a player has score, it means that at least one has so I assume that all of them do.
                boolean hasScores = false;
                // A play counts as scored as soon as one player has a non-empty score.
                for (PlayerEntity playerEntity : players) {
                    if (StringUtils.isNoneEmpty(playerEntity.getScore())) {
                        hasScores = true;
                        break;
                    }
                }
                if (hasScores) numScoredGames = numScoredGames + play.getQuantity();

                // Per-row accumulators, reset for each play: the sum of parsed scores and the
                // highest winning score.
                float averageThisPlay = 0f, maxThisPlay = 0f;

                //Compute players stats
                for (PlayerEntity player : item.getPlayers()) {

                    // Record holders are named by username when present, otherwise by display
                    // name.
                    final String username = StringUtils.isBlank(player.getUsername()) ? player.getName() : player.getUsername();

                    // Per-player totals are keyed by the lowercased display name, so one name
                    // appearing with different usernames merges into one entry.
                    final String key = player.getName().toLowerCase();

                    playerNames.add(key);

                    Map<String, Object> plTotals = playersTotal.get(key);

                    if (plTotals == null) {
                        plTotals = new HashMap<>();

                        plTotals.put("playerId", player.getIdUser());
                        // The id kept is that of the first row that creates the entry.
                        plTotals.put("name", StringUtils.isBlank(key) ? "Anonymous" : player.getName());
                        plTotals.put("wins", 0);
                        plTotals.put("best", 0);
                        plTotals.put("totalScore", 0);
                        plTotals.put("plays", 0);

                        playersTotal.put(key, plTotals);
                    }

                    plTotals.put("plays", ((Integer) plTotals.get("plays")) + play.getQuantity());

                    if (player.isWin()) {
                        plTotals.put("wins", (Integer) plTotals.get("wins") + play.getQuantity());
                    }

                    // Scores are parsed only for scored plays. A player whose score is blank or
                    // not an integer is logged and skipped, leaving all records untouched.
                    if (hasScores) {

                        try {
                            final int playerScore = Integer.parseInt(player.getScore());

                            // totalScore and best use each row's score once, not multiplied by
                            // quantity.
                            plTotals.put("totalScore", (int) plTotals.get("totalScore") + playerScore);

                            if ((int) plTotals.get("best") < playerScore) {
                                plTotals.put("best", playerScore);
                            }

                            if (playerScore > maxScore) {
                                maxScore = playerScore;
                                maxScorePlayer = username;
                            }

                            if (!player.isWin() && playerScore > maxLosing) {
                                maxLosing = playerScore;
                                maxLosingPlayer = username;
                            }

                            // Adds the same score again, as a float, to this play's sum.
                            averageThisPlay = averageThisPlay + Float.parseFloat(player.getScore());

                            if (player.isWin() && playerScore < lowestWinning) {
                                lowestWinning = playerScore;
                                lowestWinningPlayer = username;
                            }

                            if (playerScore < lowestScore) {
                                lowestScore = playerScore;
                                lowestScorePlayer = username;
                            }

                            // Tracks the top score among winners in this play; it stays 0 when no
                            // winner has a positive parsed score.
                            if (player.isWin() && playerScore > maxThisPlay) {
                                maxThisPlay = playerScore;
                            }

                        } catch (Exception ignored) {
                            Log.i("EEC", "Score is not a number: " + player.getScore());
                        }
                    }
                }

                // Example: a three-player row scoring 30 (winner), 20 and 10 adds 30 to the
                // winning sum and 60 / 3 = 20 to the total sum. The divisor is the listed player
                // count, including players whose score failed to parse.
                avgWinScores = avgWinScores + maxThisPlay;
                if (!players.isEmpty()) avgTotalScores = avgTotalScores + (averageThisPlay / players.size());

            }

            gameStats.put("num_plays", numPlays);
            gameStats.put("num_players", playerNames.size());
            gameStats.put("num_locations", locationsName.size());

            final ArrayList<Map<String, Object>> values = new ArrayList<>(playersTotal.values());
            Collections.sort(values, (o1, o2) -> {
                Integer i1 = (Integer) o1.get("wins");
                Integer i2 = (Integer) o2.get("wins");
                if (i1 == null) {
                    return 1;
                }
                if (i2 == null) {
                    return -1;
                }
                return i2.compareTo(i1);
            });
            gameStats.put("players_stats", values);
            if (firstPlayDate != null) gameStats.put("first_play", firstPlayDate);
            if (lastPlayDate != null) gameStats.put("last_play", lastPlayDate);
            gameStats.put("max_score", maxScore);
            gameStats.put("max_score_player", maxScorePlayer);
            gameStats.put("max_losing", maxLosing);
            gameStats.put("max_losing_player", maxLosingPlayer);
            // Both averages divide by the scored-play count, taken by quantity; 1 is substituted
            // when there are none, so the result is then 0.
            gameStats.put("avg_winning_score", avgWinScores / (numScoredGames == 0 ? 1 : numScoredGames));
            gameStats.put("avg_total_score", avgTotalScores / (numScoredGames == 0 ? 1 : numScoredGames));

            if (lowestWinning != Float.MAX_VALUE) {
                gameStats.put("lowest_winning", lowestWinning);
                gameStats.put("lowest_winning_player", lowestWinningPlayer);
            }

            if (lowestScore != Float.MAX_VALUE) {
                gameStats.put("lowest_score", lowestScore);
                gameStats.put("lowest_score_player", lowestScorePlayer);
            }

            // The image key is added only when a non-blank URL is found.
            final String imageURL = GamerUtilities.getInstance().retrieveImageUrl(gameId);

            if (StringUtils.isNoneBlank(imageURL)) {
                gameStats.put("game_image", imageURL);
            }

            // Cleared before the callback, as in the other sections; the callback runs on the
            // worker thread.
            isGeneratingGameStats = false;
            action.run();
        });

        thread.start();
    }

    //endregion


    //region PlayerStats Section

    public Map<String, Object> returnPlayerStats() {
        // Null until reloadPlayerStats has run once.
        return playerStats;
    }

    /**
     * Builds one player's view across the user's plays: games with wins and scores, locations,
     * weekdays, co-players and totals. The player is found by id when playerId is not 0, and by
     * exact name when a name is given.
     */
    public void reloadPlayerStats(final long playerId, final String name, final Runnable action) {

        if (isGeneratingPlayerStats) return;

        isGeneratingPlayerStats = true;

        Thread thread = new Thread(() -> {

            if (playerStats == null) playerStats = new HashMap<>();
            playerStats.clear();

            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();

            ProfileEntity loggedUserEntity = GamerUtilities.getInstance().getLoggedUser();

            // Reads all of the user's rows whose nowinstats column is 0; the player filtering
            // happens in the loop below.
            final List<PlaysByGameResult> plays = MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByQuery(new SimpleSQLiteQuery("SELECT * FROM PLAY WHERE username = ? AND nowinstats == 0", new Object[]{loggedUserEntity.getNickname()}));

            final Map<String, Map<String, Object>> playersTotal = new HashMap<>();
            final Map<String, Map<String, Object>> gamesTotal = new HashMap<>();
            final Map<String, Map<String, Object>> locationsTotal = new HashMap<>();
            final Map<String, Map<String, Object>> daysTotal = new HashMap<>();

            int numPlays = 0, numWins = 0;

            PlayerEntity currentPlayer;

            for (final PlaysByGameResult item : plays) {

                final PlayEntity play = item.getPlayInfo();
                final List<PlayerEntity> players = item.getPlayers();

                // Reset for each play so a player found earlier is never carried over.
                currentPlayer = null;

                //Find the evaluated player in this play; plays without that player are skipped.
                for (PlayerEntity playerEntity : players) {

                    // Each entry is tested by id first, then by name. The first entry passing
                    // either test is the player, and name matching is case-sensitive.
                    if (playerId != 0 && playerEntity.getIdUser() == playerId) {
                        currentPlayer = playerEntity;
                        break;
                    }

                    if (StringUtils.isNotBlank(name) && playerEntity.getName().equals(name)) {
                        currentPlayer = playerEntity;
                        break;
                    }
                }

                // Plays without the player add nothing.
                if (currentPlayer == null) continue;


                //Games-related
                Map<String, Object> gmTotals = gamesTotal.get(String.valueOf(play.getIdGame()));

                // New rows start at zero and are stored back below, after the counts are added.
                if (gmTotals == null) {

                    gmTotals = new HashMap<>();
                    gmTotals.put("name", play.getName());
                    gmTotals.put("gameId", play.getIdGame());
                    gmTotals.put("wins", 0);
                    gmTotals.put("best", 0);
                    gmTotals.put("totalScore", 0);
                    gmTotals.put("plays", 0);
                }

                gmTotals.put("plays", ((Integer) gmTotals.get("plays")) + play.getQuantity());

                if (currentPlayer.isWin()) {
                    gmTotals.put("wins", (Integer) gmTotals.get("wins") + play.getQuantity());
                }

                // A blank or non-integer score throws in parseInt and is logged; totalScore and
                // best stay unchanged, while plays and wins still count.
                int score = 0;
                try {
                    score = Integer.parseInt(currentPlayer.getScore());

                    gmTotals.put("totalScore", (int) gmTotals.get("totalScore") + score);

                    if ((int) gmTotals.get("best") < score) {
                        gmTotals.put("best", score);
                    }

                } catch (Exception ignored) {
                    Log.e("EEC", "Score is not a number: " + currentPlayer.getScore());
                }

                gamesTotal.put(String.valueOf(play.getIdGame()), gmTotals);


                //Locations
                final String location = StringUtils.isNotBlank(play.getLocation()) ? play.getLocation() : NO_LOCATION_DEFINED_TEXT;

                // Locations are merged ignoring case; the label kept is the casing first seen.
                Map<String, Object> loTotals = locationsTotal.get(location.toLowerCase());

                if (loTotals == null) {

                    loTotals = new HashMap<>();
                    loTotals.put("location_name", location);
                    loTotals.put("location_plays", 0);
                }

                loTotals.put("location_plays", ((Integer) loTotals.get("location_plays")) + play.getQuantity());

                locationsTotal.put(location.toLowerCase(), loTotals);


                //Num of Plays
                numPlays = numPlays + play.getQuantity();

                // Weekdays are keyed by their localized name and later sorted by the Calendar
                // number, Sunday 1 to Saturday 7.
                String day = sdf.format(play.getDate());
                calendar.setTime(play.getDate());
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                Map<String, Object> dayTotal = daysTotal.get(day);


                if (dayTotal == null) {

                    dayTotal = new HashMap<>();
                    dayTotal.put("day_of_week", day);
                    dayTotal.put("num_day_of_week", dayOfWeek);
                    dayTotal.put("num_plays", 0);
                }

                dayTotal.put("num_plays", ((Integer) dayTotal.get("num_plays")) + play.getQuantity());

                daysTotal.put(day, dayTotal);


                //Player Players Combos
                for (PlayerEntity playerEntity : players) {

                    // The logged user is skipped as a co-player by comparing idUser with the profile
                    // id parsed as a long. Long.parseLong throws if that id is not a decimal number.
                    if (playerEntity != currentPlayer && playerEntity.getIdUser() == Long.parseLong(loggedUserEntity.getId())) continue;

                    // Every other entry becomes a co-player keyed by lowercased username, or by
                    // lowercased name when the username is blank, with plays counted by quantity.
                    if (playerEntity != currentPlayer) {

                        final String idKey = (StringUtils.isBlank(playerEntity.getUsername())) ? playerEntity.getName().toLowerCase() : playerEntity.getUsername().toLowerCase();

                        Map<String, Object> plTotals = playersTotal.get(idKey);

                        if (plTotals == null) {

                            plTotals = new HashMap<>();
                            // The stored name is lowercased, as the key is.
                            plTotals.put("player_name", playerEntity.getName().toLowerCase());
                            plTotals.put("num_plays", 0);
                        }

                        plTotals.put("num_plays", ((Integer) plTotals.get("num_plays")) + play.getQuantity());

                        playersTotal.put(idKey, plTotals);
                    }

                    // Wins are counted only for the evaluated player's own entry, by quantity.
                    if (playerEntity == currentPlayer && playerEntity.isWin()) {
                        numWins = numWins + play.getQuantity();
                    }
                }

                // These lists and totals are rebuilt and stored after every matched play, so the
                // last matched play leaves the final values. When no play matches, none of these
                // keys are written and playerStats stays empty.
                ArrayList<Map<String, Object>> values = new ArrayList<>(playersTotal.values());
                Collections.sort(values, (o1, o2) -> {
                    Integer i1 = (Integer) o1.get("num_plays");
                    Integer i2 = (Integer) o2.get("num_plays");
                    if (i1 == null) {
                        return 1;
                    }
                    if (i2 == null) {
                        return -1;
                    }
                    return i2.compareTo(i1);
                });
                playerStats.put("player_players", values);

                values = new ArrayList<>(locationsTotal.values());
                Collections.sort(values, (o1, o2) -> {
                    Integer i1 = (Integer) o1.get("location_plays");
                    Integer i2 = (Integer) o2.get("location_plays");
                    if (i1 == null) {
                        return 1;
                    }
                    if (i2 == null) {
                        return -1;
                    }
                    return i2.compareTo(i1);
                });
                playerStats.put("player_locations", values);

                values = new ArrayList<>(daysTotal.values());
                // Days in ascending day number; here a null index sorts first.
                Collections.sort(values, (o1, o2) -> {
                    Integer i1 = (Integer) o1.get("num_day_of_week");
                    Integer i2 = (Integer) o2.get("num_day_of_week");
                    if (i1 == null) {
                        return -1;
                    }
                    if (i2 == null) {
                        return 1;
                    }
                    return i1.compareTo(i2);
                });
                playerStats.put("days_stats", values);

                values = new ArrayList<>(gamesTotal.values());
                // Games ranked by this player's wins, most first.
                Collections.sort(values, (o1, o2) -> {
                    Integer i1 = (Integer) o1.get("wins");
                    Integer i2 = (Integer) o2.get("wins");
                    if (i1 == null) {
                        return 1;
                    }
                    if (i2 == null) {
                        return -1;
                    }
                    return i2.compareTo(i1);
                });
                playerStats.put("player_games", values);

                playerStats.put("player_num_plays", numPlays);
                playerStats.put("player_num_wins", numWins);
            }

            // Cleared before the callback, which runs on the worker thread.
            isGeneratingPlayerStats = false;
            action.run();

        });

        thread.start();
    }

    //endregion


    //region LocationStats Section

    public Map<String, Object> returnLocationStats() {
        // Null until reloadLocationStats has run once.
        return locationStats;
    }

    /**
     * Loads the user's plays at one location, newest first, and stores the list unchanged under
     * location_plays.
     */
    public void reloadLocationStats(final String location, final Runnable action) {

        if (isGeneratingLocationStats) return;

        isGeneratingLocationStats = true;

        Thread thread = new Thread(() -> {

            if (locationStats == null) locationStats = new HashMap<>();
            locationStats.clear();

            ProfileEntity loggedUserEntity = GamerUtilities.getInstance().getLoggedUser();

            // The placeholder label shown for blank locations is turned back into an empty string,
            // so the query looks for rows stored with an empty location.
            final String myLocation = NO_LOCATION_DEFINED_TEXT.equals(location) ? "" : location;

            final List<PlaysByGameResult> plays = MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByQuery(new SimpleSQLiteQuery("SELECT * FROM PLAY WHERE username = ? and location = ? AND nowinstats == 0 ORDER BY date DESC", new Object[]{loggedUserEntity.getNickname(), myLocation}));

            locationStats.put("location_plays", plays);

            // Cleared before the callback, which runs on the worker thread.
            isGeneratingLocationStats = false;
            action.run();
        });
        thread.start();
    }

    //endregion
}
