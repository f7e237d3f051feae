/*
 * Shows the plays returned for one game and the logged-in profile as a sectioned list and a pie
 * chart of wins per player. onCreate sets up the chart, action bar and list, then
 * generateChartAndInfoForPlays loads the plays into mListItems. It flattens them into
 * itemsGenerated through generateListViewItems and builds pie entries through generateChartValues.
 * The inner adapter reads itemsGenerated and mListItems directly, and uses sectionIndexes to map a
 * tapped section back to its play. Adding or tapping a play opens PlayModificationActivity with
 * request code 4002, and a save or delete result reruns the whole load.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlayerEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.database.results.PlaysByGameResult;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.Constants;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MyPlaysByGameActivity extends Activity {

	/**
	 * Query result for this game, one entry per play in the order returned. It is null until the
	 * first load, and list building, the adapter's player rows and the section clicks all read
	 * from it.
	 */
	private List<PlaysByGameResult> mListItems;
	/**
	 * Flat adapter position of each play's section item, in play order, rebuilt by
	 * generateListViewItems. A section's rank in this list is the index of its play in mListItems.
	 */
	private final List<Integer> sectionIndexes;

	private List<PieEntry> valuesForChartGenerated;
	/**
	 * Flattened adapter rows. For each play: a section, then either a no-players row or a header
	 * row plus one row per player, then a comment row. Null until the first load, which getCount
	 * treats as empty.
	 */
	private List<ListViewItem> itemsGenerated;

	private ListView listView;
	private PieChart pieChart;

	/**
	 * Game id from the launching intent, 0 when the extra is missing. It is used for the image
	 * lookup, the database query, the tweet text and the extras passed to child activities.
	 */
	private long itemId;
	private String itemName;

	/**
	 * Sentinel row indexes. They are negative so they never clash with player rows, whose index is
	 * a position of 0 or above in the play's player list.
	 */
	private final int INDEX_COMMENT_ROW = -1;
	private final int INDEX_HEADER_ROW = -2;
	private final int INDEX_NO_PLAYERS_ROW = -3;

	/**
	 * Every 30th counted save triggers the rating dialog in onActivityResult.
	 */
	private final int NUM_TIMES_PLAY_SAVED_BEFORE_RATE = 30;

	/**
	 * {@link ProfileEntity} of logged profile
	 */
	private final ProfileEntity user = GamerUtilities.getInstance().getLoggedUser();

	public MyPlaysByGameActivity() {
		sectionIndexes = new ArrayList<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_plays_by_game);

		itemId = getIntent().getLongExtra("gameId", 0L);
		itemName = getIntent().getStringExtra("gameName");

		Description description = new Description();
		description.setText(getString(R.string.PLAYS_CHART_DESCRIPTION));
		description.setTextAlign(Paint.Align.RIGHT);
		description.setTextColor(getResources().getColor(R.color.color_global_labels));
		description.setYOffset(10f);
		description.setXOffset(10f);
		pieChart = findViewById(R.id.my_plays_piechart);
		pieChart.setNoDataText(getResources().getString(R.string.MY_GAMES_CHART_NO_DATA));
		pieChart.setNoDataTextColor(getResources().getColor(R.color.color_global_labels));
		pieChart.setDescription(description);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setDrawEntryLabels(false);
		pieChart.setUsePercentValues(true);
		pieChart.setHoleRadius(25f);
		pieChart.setHoleColor(Color.TRANSPARENT);
		pieChart.getLegend().setEnabled(true);
		pieChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		pieChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		pieChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
		pieChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
		pieChart.getLegend().setTextColor(getResources().getColor(R.color.color_global_labels));

		ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);

			Drawable drawable = getResources().getDrawable(R.mipmap.back_icon);
			drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), android.graphics.PorterDuff.Mode.SRC_IN);
			actionBar.setHomeAsUpIndicator(drawable);
		}

		// Title
		TextView custom_title = findViewById(R.id.game_info_title_text);
		custom_title.setText(itemName);

		// The empty view is added to the list's parent with the list's layout params so
		// setEmptyView can swap between them. It starts GONE, and the ListView shows it while the
		// adapter count is 0.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.mipmap.menu_plays_icon);
		emptyView.setVisibility(View.GONE);

		listView = findViewById(R.id.my_plays_by_game_listview);
		// The adapter is attached before any data exists. getCount returns 0 until
		// generateChartAndInfoForPlays fills itemsGenerated and notifies the adapter.
		listView.setAdapter(new PlaysByGameAdapter(this, emptyView));
		((ViewGroup) listView.getParent()).addView(emptyView, listView.getLayoutParams());
		listView.setEmptyView(emptyView);

		generateChartAndInfoForPlays();

		AdMobsUtilities.getInstance().showAds(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_add:
				Intent intent = new Intent(this, PlayModificationActivity.class);
				intent.putExtra("gameId", itemId);

				// onActivityResult checks for 4002, and the adapter's section click uses the same
				// code, so a save or delete from either path reloads the screen.
				startActivityForResult(intent, 4002);
				return true;

			case android.R.id.home:
				setResult(Activity.RESULT_OK);
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_add_action, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem add = menu.findItem(R.id.action_add);

		Drawable d = getResources().getDrawable(R.mipmap.add_icon_rounded);
		d.setColorFilter(getResources().getColor(R.color.color_icons_global), android.graphics.PorterDuff.Mode.SRC_IN);
		add.setIcon(d);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of RESULT_SAVE_OK is treated as a saved play and RESULT_DELETE_OK as a deleted one; any other
		// result only refreshes nothing.
		if (requestCode == 4002 && resultCode == PlayModificationActivity.RESULT_SAVE_OK) {
			//NEW PLAY ADDED/EDITED
			KToast.successToast(this, getString(R.string.PLAY_SAVED_OK), Gravity.TOP, 1000);
			generateChartAndInfoForPlays();

			// The tweet flag is reset to false right after the composer is shown, so one save
			// produces at most one tweet prompt.
			if (MyBGGApplication.getInstance().getSharedPreferences().getBoolean("add_edit_play_post_in_twitter", false)) {
				// The stored string is used directly as the date text in the tweet. When it is
				// absent, today's date in the default short format is used instead.
				String dateFormat = MyBGGApplication.getInstance().getSharedPreferences().getString("add_edit_play_date_format", DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()));

				new TweetComposer.Builder(this)
						.text(String.format(getString(R.string.TWITTER_COMPOSER_TEXT),
								getString(R.string.TWITTER_TEXT_PLAYED),
								itemName,
								String.valueOf(itemId),
								getString(R.string.TWITTER_TEXT_TODAY),
								dateFormat
						))
						.show();

				MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("add_edit_play_post_in_twitter", false).apply();
			}

			// The counter defaults to 1 and is checked before it is incremented. With no stored
			// value, the first save checks 1 and stores 2, and the dialog appears when the checked
			// value is 30, 60 and so on.
			Integer playsSaved = MyBGGApplication.getInstance().getSharedPreferences().getInt("PLAYS_SAVED_INFO", 1);

			if (playsSaved % NUM_TIMES_PLAY_SAVED_BEFORE_RATE == 0) {
				GlobalUtilities.showAppRatingDialog(this);
			}

			MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("PLAYS_SAVED_INFO", playsSaved + 1).apply();
		} else if (requestCode == 4002 && resultCode == PlayModificationActivity.RESULT_DELETE_OK) {
			//PLAY DELETED
			KToast.successToast(this, getString(R.string.PLAY_DELETED_OK), Gravity.TOP, 1000);
			generateChartAndInfoForPlays();
		}
	}

	/**
	 * Returns an empty list when no plays are loaded. Example: play A with two players and play B
	 * with none gives 0 section A, 1 header, 2 and 3 players, 4 comment A, 5 section B, 6
	 * no-players row, 7 comment B. sectionIndexes becomes [0, 5].
	 */
	private List<ListViewItem> generateListViewItems() {
		// Cleared first so indexes from an earlier load never survive, including when mListItems
		// is null.
		sectionIndexes.clear();

		if (mListItems == null) {
			return Collections.emptyList();
		}

		List<ListViewItem> plays = new ArrayList<>();

		for (int i = 0; i < mListItems.size(); i++) {
			PlayEntity play = mListItems.get(i).getPlayInfo();
			List<PlayerEntity> players = mListItems.get(i).getPlayers();

			// Recorded before the section is added, so the stored value is that section's own
			// position.
			sectionIndexes.add(plays.size());

			// The section keeps the play date as metadata for getView and shows quantity and
			// location, with a fixed text when the location is blank.
			plays.add(ListViewSection
					.builder()
					.index(i)
					.metadata(play.getDate())
					.secondaryText(
							String.format(getString(R.string.PLAYS_BY_GAME_TIMES_LOCATION), play.getQuantity(),
									StringUtils.isNotBlank(play.getLocation()) ? play.getLocation() : (getString(R.string.PLAYS_BY_GAME_NO_LOCATION))))
					.build());

			// isEmpty is true for both a null and an empty player list.
			if (CollectionUtils.isEmpty(players)) {
				plays.add(ListViewRow.builder().index(INDEX_NO_PLAYERS_ROW).primaryText(getString(R.string.PLAY_WITH_NO_PLAYERS)).build());
				plays.add(ListViewRow.builder().index(INDEX_COMMENT_ROW).primaryText(StringUtils.isNotBlank(play.getComment()) ? play.getComment() : getString(R.string.PLAYS_BY_GAME_NO_COMMENTS)).build());
			} else {
				// The comment text given to the header row is never displayed, because getView
				// overwrites it with the column titles.
				plays.add(ListViewRow.builder().index(INDEX_HEADER_ROW).primaryText(StringUtils.isNotBlank(play.getComment()) ? play.getComment() : getString(R.string.PLAYS_BY_GAME_NO_COMMENTS)).build());

				// Winners sort first. Within the same win state, scores are parsed as floats in
				// ascending order: losers scoring 12 and 7.5 come out 7.5 then 12.
				// Collections.sort reorders the list returned by getPlayers in place.
				Collections.sort(players, new Comparator<PlayerEntity>() {
					@Override
					public int compare(PlayerEntity player1, PlayerEntity player2) {

						// Number positive means move down
						if (player1.isWin() && !player2.isWin()) {
							return -1;
						} else if (!player1.isWin() && player2.isWin()) {
							return 1;
						} else {
							// Try to compare scores
							try {
								// Float.valueOf throws NumberFormatException for non-numeric text
								// and NullPointerException for null, so such pairs compare as
								// equal.
								return Float.valueOf(player1.getScore()).compareTo(Float.valueOf(player2.getScore()));
							} catch (NumberFormatException | NullPointerException e) {
								return 0;
							}
						}
					}
				});


				for (int x = 0; x < players.size(); x++) {
					PlayerEntity player = players.get(x);

					// The row index is the player's position in the sorted list, and indexParent
					// is the play's position. getView looks the player up again through mListItems
					// with these two values, so getPlayers must then yield this same sorted order.
					plays.add(ListViewRow.builder()
							.primaryText(StringUtils.isNotBlank(player.getUsername()) ? player.getUsername() : player.getName())
							.index(x)
							.indexParent(i)
							.build());
				}

				plays.add(ListViewRow.builder().index(INDEX_COMMENT_ROW).primaryText(StringUtils.isNotBlank(play.getComment()) ? play.getComment() : getString(R.string.PLAYS_BY_GAME_NO_COMMENTS)).build());
			}
		}

		return plays;
	}

	/**
	 * Counts wins per display name (the username when not blank, otherwise the name), adding the
	 * play's quantity instead of 1. A play with quantity 3 won by two players adds 3 to each.
	 * Equal names share a slice, and slice order follows HashMap iteration. Requires mListItems to
	 * be loaded.
	 */
	private List<PieEntry> generateChartValues() {
		//Generate values for the wins
		Map<String, Integer> numWins = new HashMap<>();

		for (PlaysByGameResult play : mListItems) {
			for (PlayerEntity player : play.getPlayers()) {
				if (player.isWin()) {
					String name;
					if (StringUtils.isNotBlank(player.getUsername())) {
						name = player.getUsername();
					} else {
						name = player.getName();
					}

					Integer oldValue = numWins.get(name) != null ? numWins.get(name) : 0;
					numWins.put(name, oldValue + play.getPlayInfo().getQuantity());
				}
			}
		}

		List<PieEntry> entries = new ArrayList<>();

		for (String key : numWins.keySet()) {
			entries.add(new PieEntry(numWins.get(key), key));
		}

		return entries;
	}

	/**
	 * Returns without doing anything when no profile is logged in, which leaves the list and chart
	 * empty. Otherwise it sets the preview image, reloads the plays, rebuilds list and chart, and
	 * rebinds the show-more button. It runs from onCreate and after each save or delete.
	 */
	private void generateChartAndInfoForPlays() {
		if (user == null) {
			return;
		} else {
			String imageUrl = GamerUtilities.getInstance().retrieveImageUrl(itemId);

			// A blank URL shows the tinted no_image placeholder centered inside the view.
			// Otherwise Picasso loads the URL, scaled to fill the view and center-cropped.
			if (StringUtils.isBlank(imageUrl)) {
				Drawable drawable = getResources().getDrawable(R.mipmap.no_image);
				drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), android.graphics.PorterDuff.Mode.SRC_IN);
				((ImageView) findViewById(R.id.preview_image)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				((ImageView) findViewById(R.id.preview_image)).setImageDrawable(drawable);
			} else {
				Picasso.get()
						.load(imageUrl)
						.fit()
						.centerCrop()
						.into((ImageView) findViewById(R.id.preview_image));
			}

			// Called from the main thread, runOnUiThread runs each block at once and in order. The
			// list block therefore sets mListItems before the chart block reads it.
			runOnUiThread(() -> {
				mListItems = DataBaseUtilities.getInstance().retrievePlaysByGameUserAndFilter(user.getNickname(), itemId);

				itemsGenerated = generateListViewItems();

				((PlaysByGameAdapter) listView.getAdapter()).notifyDataSetChanged();
			});

			runOnUiThread(() -> {
				valuesForChartGenerated = generateChartValues();

				// Null data makes the chart show its no-data text rather than an empty pie.
				if (CollectionUtils.isEmpty(valuesForChartGenerated)) {
					pieChart.setData(null);
				} else {
					PieDataSet set = new PieDataSet(valuesForChartGenerated, "");
					set.setSliceSpace(1f);
					set.setColors(Constants.COLORS_CHART);
					set.setValueTextSize(10f);
					set.setValueTextColor(getResources().getColor(R.color.color_global_labels));
					// Paired with setUsePercentValues from onCreate, each slice is labelled as its
					// percentage of all counted wins.
					set.setValueFormatter(new PercentFormatter());

					PieData pieData = new PieData(set);
					pieChart.setData(pieData);
				}

				// notifyDataSetChanged recomputes the chart from the new data, and invalidate
				// redraws it.
				pieChart.notifyDataSetChanged();
				pieChart.invalidate();
			});

			findViewById(R.id.item_info_description_button_show_more).setOnClickListener(ignored -> {
				Intent intent = new Intent(this, GameInfoActivity.class);
				intent.putExtra("gameId", itemId);
				startActivity(intent);
			});
		}
	}

	/**
	 * Displays itemsGenerated without view recycling: getView inflates a fresh view for every
	 * position. Only section items are enabled, so only they receive clicks.
	 */
	private class PlaysByGameAdapter extends BaseAdapter {
		private final Context context;
		private final LayoutInflater layoutInflater;
		private final View empty;

		PlaysByGameAdapter(final Context context, final View empty) {
			this.context = context;
			this.empty = empty;

			layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The empty view's texts are set only here, while no list has been generated yet.
			if (itemsGenerated == null) {
				((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.NO_PLAYS_FOR_GAME_YET_EMPTY_TABLE_TITLE);
				((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.YOUR_PLAYS_FOR_GAME_EMPTY_TABLE_TITLE);
				return 0;
			}
			return itemsGenerated.size();
		}

		@Override
		public Object getItem(int position) {
			return itemsGenerated.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return itemsGenerated.get(position).isSection();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			ListViewItem item = itemsGenerated.get(position);

			if (item.isSection()) {
				view = layoutInflater.inflate(R.layout.activity_my_plays_by_game_list_section, parent, false);

				ListViewSection section = (ListViewSection) item;

				// The section metadata is the play date stored by generateListViewItems, formatted
				// here in the default medium style.
				Date date = (Date) section.getMetadata();

				TextView textDate = view.findViewById(R.id.my_plays_by_game_date);
				textDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));

				TextView textLocation = view.findViewById(R.id.my_plays_by_game_location);
				textLocation.setText(section.getSecondaryText());

				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Converts the flat position into a play index by counting the sections
						// before it. With sectionIndexes [0, 5], position 5 gives count 1, the
						// second play.
						int count = 0;

						for (Integer index : sectionIndexes) {
							if (position == index) {
								break;
							}

							count++;
						}

						Intent intent = new Intent(MyPlaysByGameActivity.this, PlayModificationActivity.class);
						// Passes this play's game id and play id so PlayModificationActivity opens
						// it for editing. Its result comes back under 4002.
						intent.putExtra("gameId", mListItems.get(count).getPlayInfo().getIdGame());
						intent.putExtra("playId", mListItems.get(count).getPlayInfo().getIdPlay());

						startActivityForResult(intent, 4002);
					}
				};

				view.setOnClickListener(listener);
			} else {
				view = layoutInflater.inflate(R.layout.activity_my_plays_by_game_list_row, parent, false);

				ListViewRow row = (ListViewRow) item;

				TextView textPlayerName = view.findViewById(R.id.my_plays_by_game_name);
				textPlayerName.setText(row.getPrimaryText());

				// The row kind is chosen by the sentinel value in index; any other value marks a
				// player row.
				if (row.getIndex() == INDEX_NO_PLAYERS_ROW) {
					view.findViewById(R.id.my_plays_by_game_name).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
					// A no-players row hides the score and both icons and shows the separator. Its
					// message is centered on a single line.
					view.findViewById(R.id.my_plays_by_game_name).setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
					((TextView) view.findViewById(R.id.my_plays_by_game_name)).setMaxLines(1);

					view.findViewById(R.id.player_score_text).setVisibility(View.GONE);
					view.findViewById(R.id.my_plays_by_game_first).setVisibility(View.GONE);
					view.findViewById(R.id.my_plays_by_game_win).setVisibility(View.GONE);

					view.findViewById(R.id.my_plays_row_separator).setVisibility(View.VISIBLE);
					view.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
					view.setPadding(10, 5, 10, 15);
				} else if (row.getIndex() == INDEX_HEADER_ROW) {
					// The icons are INVISIBLE rather than GONE, so they still take space and the
					// header titles keep the same columns as the player rows.
					view.findViewById(R.id.my_plays_by_game_first).setVisibility(View.INVISIBLE);
					view.findViewById(R.id.my_plays_by_game_win).setVisibility(View.INVISIBLE);

					((TextView) view.findViewById(R.id.my_plays_by_game_name)).setText(R.string.PLAYS_NAME);
					((TextView) view.findViewById(R.id.player_team_text)).setText(R.string.PLAYS_TEAM);
					((TextView) view.findViewById(R.id.player_position_text)).setText(R.string.PLAYS_POSITION);
					((TextView) view.findViewById(R.id.player_score_text)).setText(R.string.PLAYS_SCORE);
					((TextView) view.findViewById(R.id.player_rating_text)).setText(R.string.PLAYS_RATING);
				} else if (row.getIndex() == INDEX_COMMENT_ROW) {
					// A comment row is aligned to the text end, allows unlimited lines and hides
					// the separator.
					view.findViewById(R.id.my_plays_by_game_name).setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
					view.findViewById(R.id.my_plays_by_game_name).setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
					((TextView) view.findViewById(R.id.my_plays_by_game_name)).setMaxLines(Integer.MAX_VALUE);

					view.findViewById(R.id.player_score_text).setVisibility(View.GONE);
					view.findViewById(R.id.my_plays_by_game_first).setVisibility(View.GONE);
					view.findViewById(R.id.my_plays_by_game_win).setVisibility(View.GONE);

					view.findViewById(R.id.my_plays_row_separator).setVisibility(View.GONE);
					view.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
					view.setPadding(10, 5, 10, 15);
				} else {
					// This relies on the players keeping the sorted order they had when the row
					// was built.
					PlayerEntity player = mListItems.get(row.getIndexParent()).getPlayers().get(row.getIndex());

					// Disabled icon variants get the global icon tint, while the active variants
					// keep their own colors.
					int winDrawableId  = player.isWin() ? R.mipmap.play_won_icon : R.mipmap.play_won_icon_disabled;
					((ImageView) view.findViewById(R.id.my_plays_by_game_win)).setImageDrawable(getResources().getDrawable(winDrawableId));

					if (!player.isWin()) {
						((ImageView) view.findViewById(R.id.my_plays_by_game_win)).setColorFilter(getResources().getColor(R.color.color_icons_global));
					}

					int firstDrawableId = player.isFirstPlay() ? R.mipmap.play_new_icon : R.mipmap.play_new_icon_disabled;
					((ImageView) view.findViewById(R.id.my_plays_by_game_first)).setImageDrawable(getResources().getDrawable(firstDrawableId));

					if (!player.isFirstPlay()) {
						((ImageView) view.findViewById(R.id.my_plays_by_game_first)).setColorFilter(getResources().getColor(R.color.color_icons_global));
					}

					// Both icons are made visible, and any blank team, position, score or rating
					// shows as "--".
					view.findViewById(R.id.my_plays_by_game_first).setVisibility(View.VISIBLE);
					view.findViewById(R.id.my_plays_by_game_win).setVisibility(View.VISIBLE);

					((TextView) view.findViewById(R.id.player_team_text)).setText(StringUtils.isBlank(player.getColor()) ? "--" : player.getColor());
					((TextView) view.findViewById(R.id.player_position_text)).setText(StringUtils.isBlank(player.getStartPosition()) ? "--" : player.getStartPosition());
					((TextView) view.findViewById(R.id.player_score_text)).setText(StringUtils.isBlank(player.getScore()) ? "--" : player.getScore());
					((TextView) view.findViewById(R.id.player_rating_text)).setText(!StringUtils.isBlank(player.getRating()) ? player.getRating() : "--");
				}
			}

			return view;
		}
	}
}
