/*
 * Shows the plays recorded at one location as a sectioned list. onCreate puts up a loading view
 * and asks StatisticsUtilities to reload the stats for the location passed in the intent. When the
 * reload finishes, showDataScreen reads the "location_plays" result and generateListViewItems
 * flattens each play into a section followed by its rows, which LocationStatsAdapter draws. The
 * flat item list, the section positions and the plays list are shared fields: player rows and
 * section clicks find their data by indexing back into plays, so all three must come from the same
 * build. Tapping a section opens that play for editing.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlayerEntity;
import com.calrovik.mybgg.database.results.PlaysByGameResult;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.utilities.StatisticsUtilities;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class LocationStatsActivity extends FragmentActivity {

    /**
     * Marker values stored in a row's index to pick its layout in getView. They are negative so
     * they can never equal a player row's index, which is its position (0 or more) within the
     * play's player list.
     */
    private final int INDEX_COMMENT_ROW = -1;
    private final int INDEX_HEADER_ROW = -2;
    private final int INDEX_NO_PLAYERS_ROW = -3;

    /**
     * Flat list the adapter draws, rebuilt by generateListViewItems. It is null until the stats
     * have loaded, which getCount treats as zero rows.
     */
    private List<ListViewItem> itemsGenerated;
    /**
     * List position of each section in play order, so entry k is where plays.get(k) starts. The
     * section click handler searches it to map a tapped position back to a play.
     */
    private final List<Integer> sectionIndexes = new ArrayList<>();

    /**
     * Read from the statistics result in showDataScreen. Player rows and section clicks index into
     * it, so it must not change without rebuilding itemsGenerated.
     */
    private List<PlaysByGameResult> plays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stats_location);

        // The list stays hidden behind the loading texts until the reload callback calls
        // showDataScreen.
        this.showLoadingScreen();

        final String location = getIntent().getStringExtra("location");

        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);

            final Drawable upArrow = getResources().getDrawable(R.mipmap.back_icon);
            upArrow.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(upArrow);

            // The location string is substituted into the formatted title resource using the
            // device locale.
            this.setTitle(String.format(Locale.getDefault(), getString(R.string.STATS_LOCATIONS_PLAYS_IN), location));

        }

        StatisticsUtilities.getInstance().reloadLocationStats(location, new Runnable() {

            @Override
            public void run() {
                // Posting through runOnUiThread keeps the view changes on the main thread,
                // whichever thread runs the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDataScreen();
                    }
                });
            }

        });


    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final int itemId = item.getItemId();
        // The up arrow closes this screen rather than navigating to a parent activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    private void showLoadingScreen() {

        this.changeStateLoadingScreen(View.VISIBLE);
        this.changeStateStatisticsScreen(View.INVISIBLE);

        ((TextView) findViewById(R.id.empty_text_title)).setText(R.string.TEXT_MY_STATS_GENERATING);
        ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);

    }

    private void changeStateLoadingScreen(final int visibility) {

        findViewById(R.id.empty_statistics_view).setVisibility(visibility);

    }

    private void changeStateStatisticsScreen(final int visibility) {

        findViewById(R.id.location_stats_listview).setVisibility(visibility);

    }

    private void showDataScreen() {

        this.changeStateLoadingScreen(View.INVISIBLE);
        this.changeStateStatisticsScreen(View.VISIBLE);

        // Unchecked cast of the "location_plays" entry; a null result becomes an empty list in
        // generateListViewItems.
        plays = (List<PlaysByGameResult>) StatisticsUtilities.getInstance().returnLocationStats().get("location_plays");

        itemsGenerated = this.generateListViewItems();

        final ListView listView = findViewById(R.id.location_stats_listview);
        // A new adapter is set on each load, so the list reads itemsGenerated as rebuilt just
        // above.
        listView.setAdapter(new LocationStatsAdapter(LocationStatsActivity.this));

    }

    private List<ListViewItem> generateListViewItems() {

        // Cleared first so that positions from an earlier build never point into the new list.
        // With no plays it stays empty.
        this.sectionIndexes.clear();

        if (CollectionUtils.isEmpty(plays)) {
            return Collections.emptyList();
        }

        final List<ListViewItem> items = new ArrayList<>();

        for (int i = 0; i < plays.size(); i++) {

            final PlayEntity datePlay = plays.get(i).getPlayInfo();
            final List<PlayerEntity> players = plays.get(i).getPlayers();

            // Recorded before the section is added, so the value is the section's own position.
            // Example: a first play with two players yields a section, a header, two player rows
            // and a comment (5 items), so the second play's section is recorded at 5.
            this.sectionIndexes.add(items.size());

            items.add(ListViewSection.builder()
                    .index(i)
                    .metadata(datePlay.getDate())
                    .text(datePlay.getName())
                    .secondaryText(String.format(getString(R.string.STATS_LOCATION_TIMES), datePlay.getQuantity()))
                    .build());

            // A play without players gets a section, a centred notice row and a comment row, three
            // items in all. It skips the header and the sorting.
            if (CollectionUtils.isEmpty(players)) {

                items.add(ListViewRow.builder()
                        .index(INDEX_NO_PLAYERS_ROW)
                        .primaryText(getString(R.string.PLAY_WITH_NO_PLAYERS))
                        .build());

                items.add(ListViewRow.builder()
                        .index(INDEX_COMMENT_ROW)
                        .primaryText(StringUtils.isNotBlank(
                                datePlay.getComment()) ? datePlay.getComment() :
                                getString(R.string.PLAYS_BY_GAME_NO_COMMENTS))
                        .build());

                continue;

            }

            // The header row carries the comment text, but getView overwrites its name cell with
            // the column title, so only the title shows.
            items.add(ListViewRow.builder()
                    .index(INDEX_HEADER_ROW)
                    .primaryText(StringUtils.isNotBlank(
                            datePlay.getComment()) ? datePlay.getComment() :
                            getString(R.string.PLAYS_BY_GAME_NO_COMMENTS))
                    .build());

            // Sorting in place matters: each player row keeps only its position j in this same
            // list, and getView looks the player up again through
            // plays.get(i).getPlayers().get(j), which sees the sorted order. Winners come first,
            // then players by ascending numeric score. A score that is null or not a number makes
            // the pair compare equal. Example: a winner on 12 and losers on 30 and 8 sort as 12,
            // 8, 30.
            Collections.sort(players, new Comparator<PlayerEntity>() {
                @Override
                public int compare(final PlayerEntity playerOne, final PlayerEntity playerTwo) {
                    if(playerOne.isWin() && !playerTwo.isWin()) return -1;
                    if (!playerOne.isWin() && playerTwo.isWin()) return 1;
                    try {
                        return Float.valueOf(playerOne.getScore()).compareTo(Float.valueOf(playerTwo.getScore()));
                    } catch (NumberFormatException | NullPointerException e) {
                        return 0;
                    }
                }
            });

            for (int j = 0; j < players.size(); j++) {

                final PlayerEntity player = players.get(j);
                // Index j and indexParent i are the only link from this row back to its player.
                items.add(ListViewRow.builder()
                        .primaryText(StringUtils.isNotBlank(player.getUsername()) ? player.getUsername() : player.getName())
                        .index(j)
                        .indexParent(i)
                        .build());

            }

            // The comment row closes every play that has players, after its last player row.
            items.add(ListViewRow.builder()
                    .index(INDEX_COMMENT_ROW)
                    .primaryText(StringUtils.isNotBlank(
                            datePlay.getComment()) ? datePlay.getComment() :
                            getString(R.string.PLAYS_BY_GAME_NO_COMMENTS))
                    .build());

        }

        return items;

    }

    private class LocationStatsAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;

        LocationStatsAdapter(final Context context) {
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Null before the first build, so the list shows nothing until the stats arrive.
            return itemsGenerated == null ? 0 : itemsGenerated.size();
        }

        @Override
        public Object getItem(final int position) {
            return itemsGenerated.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public boolean isEnabled(final int position) {
            // Only section rows count as enabled items; the header, player, notice and comment
            // rows are treated by the ListView as non-selectable.
            return itemsGenerated.get(position).isSection();
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            // convertView is never reused. Each call inflates a fresh row of the right layout, so
            // the visibility, alignment and padding changes made for one row kind cannot carry
            // over to another.
            final ListViewItem item = itemsGenerated.get(position);

            final View row;

            if (item.isSection()) {

                row = this.layoutInflater.inflate(R.layout.activity_my_plays_by_game_list_section, parent, false);

                final ListViewSection section = (ListViewSection) item;
                // Metadata holds the play date set in generateListViewItems. The date is shown in
                // the device's medium date format, followed by " - " and the play name.
                final Date playDate = (Date) section.getMetadata();

                ((TextView) row.findViewById(R.id.my_plays_by_game_date)).setText(String.format(Locale.getDefault(), "%1$s - %2$s",
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(playDate),
                        section.getText()));
                ((TextView) row.findViewById(R.id.my_plays_by_game_location)).setText(section.getSecondaryText());

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // The tapped position is searched for in sectionIndexes, and the number of
                        // entries passed before the match is the play's index. Example: with
                        // sections at 0, 5 and 8, a tap at 5 stops after one step and opens
                        // plays.get(1). Only section rows get this listener, so a match is always
                        // found.
                        int index = 0;

                        for (final Integer sectionIndex : sectionIndexes) {
                            if (position == sectionIndex) {
                                break;
                            }
                            index++;
                        }

                        final Intent intent = new Intent(LocationStatsActivity.this, PlayModificationActivity.class);
                        intent.putExtra("gameId", plays.get(index).getPlayInfo().getIdGame());
                        intent.putExtra("playId", plays.get(index).getPlayInfo().getIdPlay());

                        // Opens the editor for this play's game and play ids with request code
                        // 4002.
                        startActivityForResult(intent, 4002);

                    }
                });

                return row;

            } else {

                row = this.layoutInflater.inflate(R.layout.activity_my_plays_by_game_list_row, parent, false);

                final ListViewRow listRow = (ListViewRow) item;

                ((TextView) row.findViewById(R.id.my_plays_by_game_name)).setText(listRow.getPrimaryText());

                // The negative marker indices pick the row kind; any other index is a player's
                // position within its play.
                if (listRow.getIndex() == INDEX_NO_PLAYERS_ROW) {

                    // The notice is a centred single line spanning the row. The score and icon
                    // cells are removed with GONE so the notice takes their space, and the
                    // separator stays visible under it.
                    row.findViewById(R.id.my_plays_by_game_name).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    row.findViewById(R.id.my_plays_by_game_name).setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));

                    ((TextView) row.findViewById(R.id.my_plays_by_game_name)).setMaxLines(1);

                    row.findViewById(R.id.player_score_text).setVisibility(View.GONE);
                    row.findViewById(R.id.my_plays_by_game_win).setVisibility(View.GONE);
                    row.findViewById(R.id.my_plays_by_game_first).setVisibility(View.GONE);

                    row.findViewById(R.id.my_plays_row_separator).setVisibility(View.VISIBLE);

                    row.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
                    row.setPadding(10, 5, 10, 15);

                } else if (listRow.getIndex() == INDEX_HEADER_ROW) {

                    // INVISIBLE rather than GONE keeps the icon cells' width, so the column titles
                    // line up with the player rows below.
                    row.findViewById(R.id.my_plays_by_game_first).setVisibility(View.INVISIBLE);
                    row.findViewById(R.id.my_plays_by_game_win).setVisibility(View.INVISIBLE);

                    ((TextView) row.findViewById(R.id.my_plays_by_game_name)).setText(R.string.PLAYS_NAME);
                    ((TextView) row.findViewById(R.id.player_team_text)).setText(R.string.PLAYS_TEAM);
                    ((TextView) row.findViewById(R.id.player_position_text)).setText(R.string.PLAYS_POSITION);
                    ((TextView) row.findViewById(R.id.player_score_text)).setText(R.string.PLAYS_SCORE);
                    ((TextView) row.findViewById(R.id.player_rating_text)).setText(R.string.PLAYS_RATING);

                } else if (listRow.getIndex() == INDEX_COMMENT_ROW) {

                    // End-aligned with no line limit, so long comments wrap in full; the separator
                    // is hidden for this row.
                    row.findViewById(R.id.my_plays_by_game_name).setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    row.findViewById(R.id.my_plays_by_game_name).setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));

                    ((TextView) row.findViewById(R.id.my_plays_by_game_name)).setMaxLines(Integer.MAX_VALUE);

                    row.findViewById(R.id.player_score_text).setVisibility(View.GONE);
                    row.findViewById(R.id.my_plays_by_game_win).setVisibility(View.GONE);
                    row.findViewById(R.id.my_plays_by_game_first).setVisibility(View.GONE);

                    row.findViewById(R.id.my_plays_row_separator).setVisibility(View.GONE);

                    row.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
                    row.setPadding(10, 5, 10, 15);

                } else {

                    // Player row.
                    final PlayerEntity player = plays.get(listRow.getIndexParent()).getPlayers().get(listRow.getIndex());

                    // Winners get the active icon. For other players the disabled icon is also
                    // tinted with the global icon colour, and the first-play icon below follows
                    // the same rule.
                    final int win = player.isWin() ? R.mipmap.play_won_icon : R.mipmap.play_won_icon_disabled;
                    ((ImageView) row.findViewById(R.id.my_plays_by_game_win)).setImageDrawable(getResources().getDrawable(win));

                    if (!player.isWin()) {
                        ((ImageView) row.findViewById(R.id.my_plays_by_game_win)).setColorFilter(getResources().getColor(R.color.color_icons_global));
                    }

                    final int first = player.isFirstPlay() ? R.mipmap.play_new_icon : R.mipmap.play_new_icon_disabled;
                    ((ImageView) row.findViewById(R.id.my_plays_by_game_first)).setImageDrawable(getResources().getDrawable(first));

                    if (!player.isFirstPlay()) {
                        ((ImageView) row.findViewById(R.id.my_plays_by_game_first)).setColorFilter(getResources().getColor(R.color.color_icons_global));
                    }

                    // Both icons are shown. A blank team, start position, score or rating is
                    // displayed as "--".
                    row.findViewById(R.id.my_plays_by_game_first).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.my_plays_by_game_win).setVisibility(View.VISIBLE);

                    ((TextView) row.findViewById(R.id.player_team_text)).setText(StringUtils.isBlank(player.getColor()) ? "--" : player.getColor());
                    ((TextView) row.findViewById(R.id.player_position_text)).setText(StringUtils.isBlank(player.getStartPosition()) ? "--" : player.getStartPosition());
                    ((TextView) row.findViewById(R.id.player_score_text)).setText(StringUtils.isBlank(player.getScore()) ? "--" : player.getScore());
                    ((TextView) row.findViewById(R.id.player_rating_text)).setText(StringUtils.isBlank(player.getRating()) ? "--" : player.getRating());

                }

            }

            return row;

        }

    }

}
