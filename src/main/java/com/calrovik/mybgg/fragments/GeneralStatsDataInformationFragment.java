/*
 * Fills one page of the general play statistics: a title, five period totals and up to five listed
 * games. The page covers the last 30 days, the last 365 days or all time. newInstance stores the
 * page number in the arguments. onCreateView reads it, takes the whole statistics map from the
 * StatisticsUtilities singleton and picks the keys for that period. Each period uses the same key
 * names with a _last_month, _last_year or _all_time suffix, and the shared format strings at the
 * end render the totals.
 */
package com.calrovik.mybgg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.utilities.StatisticsUtilities;

import java.util.List;
import java.util.Map;

public class GeneralStatsDataInformationFragment extends Fragment {

    //Data information
    private Map<String, Object> statistics;
    private View rootView;
    /**
     * Page number read from the arguments: 0, 1 and 2 each choose a period. Any other value leaves
     * the title empty and every total at 0.
     */
    private int index;

    /**
     * The page travels in the arguments Bundle rather than a constructor parameter, so the value
     * is still there when the system recreates the fragment.
     */
    public static GeneralStatsDataInformationFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("index", page);
        GeneralStatsDataInformationFragment fragment = new GeneralStatsDataInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by newInstance; a fragment created without them has no
        // Bundle to read here.
        index = getArguments().getInt("index");
        rootView = inflater.inflate(R.layout.fragment_general_stats_games_info, container, false);
        // One map holds every period's values. Totals are cast to Integer and game lists to lists
        // of maps, so the map must store them with exactly those types or the casts throw
        // ClassCastException.
        statistics = StatisticsUtilities.getInstance().returnStatsData();
        String title = "";
        // These zeros are what the page shows if the index matches none of the cases below; the
        // five game rows then keep whatever the layout holds.
        Integer uniquePlays = 0;
        Integer uniqueGames = 0;
        Integer uniquePlayers = 0;
        Integer uniqueLocations = 0;
        Integer uniqueNewGames = 0;

        // Cases 0, 1 and 2 differ only in the title string and the key suffix; each fills the same
        // five totals and five game rows.
        switch (index) {
            case 0:
                title = getString(R.string.STATS_LAST_30_DAYS);

                uniquePlays = (Integer) statistics.get("total_plays_last_month");
                uniqueGames = (Integer) statistics.get("num_games_last_month");
                uniquePlayers = (Integer) statistics.get("unique_players_last_month");
                uniqueLocations = (Integer) statistics.get("unique_locations_last_month");
                uniqueNewGames = (Integer) statistics.get("new_games_last_month");

                // Each entry is a map with playsCount and name. Row n shows the nth entry in list
                // order as the plays count, a space, then the name, or "--" when the list is
                // shorter. With 3 entries, for example, game_1 to game_3 are filled and game_4 and
                // game_5 read "--"; entries past the fifth are not shown.
                List<Map<String, Object>> games_last_month = (List<Map<String, Object>>) statistics.get("games_last_month");
                ((TextView) rootView.findViewById(R.id.game_1)).setText((games_last_month.size() > 0) ? games_last_month.get(0).get("playsCount") + " " + games_last_month.get(0).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_2)).setText((games_last_month.size() > 1) ? games_last_month.get(1).get("playsCount") + " " + games_last_month.get(1).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_3)).setText((games_last_month.size() > 2) ? games_last_month.get(2).get("playsCount") + " " + games_last_month.get(2).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_4)).setText((games_last_month.size() > 3) ? games_last_month.get(3).get("playsCount") + " " + games_last_month.get(3).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_5)).setText((games_last_month.size() > 4) ? games_last_month.get(4).get("playsCount") + " " + games_last_month.get(4).get("name") : "--");
                break;
            case 1:
                title = getString(R.string.STATS_LAST_365_DAYS);

                uniquePlays = (Integer) statistics.get("total_plays_last_year");
                uniqueGames = (Integer) statistics.get("num_games_last_year");
                uniquePlayers = (Integer) statistics.get("unique_players_last_year");
                uniqueLocations = (Integer) statistics.get("unique_locations_last_year");
                uniqueNewGames = (Integer) statistics.get("new_games_last_year");

                // Same handling as the 30-day case, reading the _last_year keys.
                List<Map<String, Object>> games_last_year = (List<Map<String, Object>>) statistics.get("games_last_year");
                ((TextView) rootView.findViewById(R.id.game_1)).setText((games_last_year.size() > 0) ? games_last_year.get(0).get("playsCount") + " " + games_last_year.get(0).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_2)).setText((games_last_year.size() > 1) ? games_last_year.get(1).get("playsCount") + " " + games_last_year.get(1).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_3)).setText((games_last_year.size() > 2) ? games_last_year.get(2).get("playsCount") + " " + games_last_year.get(2).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_4)).setText((games_last_year.size() > 3) ? games_last_year.get(3).get("playsCount") + " " + games_last_year.get(3).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_5)).setText((games_last_year.size() > 4) ? games_last_year.get(4).get("playsCount") + " " + games_last_year.get(4).get("name") : "--");
                break;
            case 2:
                title = getString(R.string.STATS_ALL_TIME);

                uniquePlays = (Integer) statistics.get("total_plays_all_time");
                uniqueGames = (Integer) statistics.get("num_games_all_time");
                uniquePlayers = (Integer) statistics.get("unique_players_all_time");
                uniqueLocations = (Integer) statistics.get("unique_locations_all_time");
                uniqueNewGames = (Integer) statistics.get("new_games_all_time");

                // Same handling again for the all-time keys.
                List<Map<String, Object>> games_all_times = (List<Map<String, Object>>) statistics.get("games_all_time");
                ((TextView) rootView.findViewById(R.id.game_1)).setText((games_all_times.size() > 0) ? games_all_times.get(0).get("playsCount") + " " + games_all_times.get(0).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_2)).setText((games_all_times.size() > 1) ? games_all_times.get(1).get("playsCount") + " " + games_all_times.get(1).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_3)).setText((games_all_times.size() > 2) ? games_all_times.get(2).get("playsCount") + " " + games_all_times.get(2).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_4)).setText((games_all_times.size() > 3) ? games_all_times.get(3).get("playsCount") + " " + games_all_times.get(3).get("name") : "--");
                ((TextView) rootView.findViewById(R.id.game_5)).setText((games_all_times.size() > 4) ? games_all_times.get(4).get("playsCount") + " " + games_all_times.get(4).get("name") : "--");
                break;
        }

        //Title
        ((TextView) rootView.findViewById(R.id.title)).setText(title);
        //Plays info
        ((TextView) rootView.findViewById(R.id.unique_plays)).setText(String.format(getString(R.string.STATS_TOTAL_PLAYS_IN_PERIOD), uniquePlays));
        ((TextView) rootView.findViewById(R.id.unique_players)).setText(String.format(getString(R.string.STATS_UNIQUE_PLAYERS_IN_PERIOD), uniquePlayers));
        ((TextView) rootView.findViewById(R.id.unique_games)).setText(String.format(getString(R.string.STATS_UNIQUE_GAMES_IN_PERIOD), uniqueGames));
        ((TextView) rootView.findViewById(R.id.unique_locations)).setText(String.format(getString(R.string.STATS_UNIQUE_LOCATIONS_IN_PERIOD), uniqueLocations));
        ((TextView) rootView.findViewById(R.id.unique_new_games)).setText(String.format(getString(R.string.STATS_NEW_GAMES_IN_PERIOD), uniqueNewGames));

        return rootView;
    }
}
