/*
 * Lets the user create or edit a logged play of one game, then save it, delete it or show it as a
 * QR code. onCreate seeds the form: quantity, hours, minutes, comment and date go into the
 * application's shared preferences under "add_edit_play_*" keys, while location, the two flags and
 * the player list live in fields. The list view's adapter builds one row per form field and one
 * per player, and each row's widgets write straight back into those preferences and fields.
 * generateRequest and generateStringForPlay later read the same keys and fields, so a new form
 * value must be stored in one of them to reach the request. Save and delete go through
 * BGGApiUtilities, whose callbacks set the activity result and finish.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.PlayerEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.database.results.PlaysByGameResult;
import com.calrovik.mybgg.elements.adapters.AutocompletionTextViewAdapter;
import com.calrovik.mybgg.elements.interfaces.AddPlayCallback;
import com.calrovik.mybgg.elements.interfaces.DeletePlayCallback;
import com.calrovik.mybgg.elements.interfaces.SearchableLocationCallback;
import com.calrovik.mybgg.elements.interfaces.SearchablePlayerCallback;
import com.calrovik.mybgg.payloads.requests.AddPlayPlayerRequest;
import com.calrovik.mybgg.payloads.requests.AddPlayRequest;
import com.calrovik.mybgg.payloads.requests.DeletePlayRequest;
import com.calrovik.mybgg.payloads.responses.SearchableLocation;
import com.calrovik.mybgg.payloads.responses.SearchablePlayer;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.twitter.sdk.android.core.TwitterCore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Activity to add or edit play information by a game
 * 
 * Extends from Activity
 * Implements SearchablePlayerCallback, SearchableLocationCallback, AddPlayCallback, DeletePlayCallback
 *
 */
public class PlayModificationActivity extends Activity implements SearchableLocationCallback, SearchablePlayerCallback,
		AddPlayCallback, DeletePlayCallback
{

	// GLOBAL ATTRIBUTES
	/**
	 * Result code if the play is successfully saved
	 */
	public static final int RESULT_SAVE_OK = 84764;

	/**
	 * Result code if the play is successfully deleted
	 */
	public static final int RESULT_DELETE_OK = 34456;

	/**
	 * Rows 0 to 14 are fixed headers and fields; player rows start at this index, and the adapter
	 * maps such a row to players.get(position - NUM_FIXED_LINES).
	 */
	private static final int NUM_FIXED_LINES = 15;

	/**
	 * Each *_SECTION value is the list position of a header row, and its field rows follow at +1
	 * (OTHER_INFO has three, at +1 to +3), so positions must stay contiguous and end at
	 * PLAYERS_SECTION = NUM_FIXED_LINES - 1.
	 */
	private static final int WHEN_SECTION = 0;

	private static final int HOW_MANY_SECTION = 2;

	private static final int WHERE_SECTION = 4;

	private static final int DURATION_SECTION = 6;

	private static final int OTHER_INFO_SECTION = 8;

	private static final int COMMENT_SECTION = 12;

	private static final int PLAYERS_SECTION = 14;

	/**
	 * Read once when the activity object is created; onCreate uses it to add the logged user as
	 * the first player of a new play.
	 */
	private final ProfileEntity user =
			GamerUtilities.getInstance().getLoggedUser();

	private ListView listView;

	/**
	 * Holds the chosen play date; it starts at the current time and onCreate overwrites it only
	 * with a stored date whose year is after 1970.
	 */
	private final Calendar myCalendar = Calendar.getInstance();

	/**
	 * True while a DatePickerDialog is open, so a repeated focus event does not open a second one.
	 */
	private boolean calendarShown = false;

	/**
	 * True after a location suggestion is picked, and cleared by the next typed edit; while true,
	 * location search responses are not cached.
	 */
	private boolean locationClicked = false;

	/**
	 * True once a player suggestion is picked in the open dialog; any later edit of the name
	 * clears it, so Accept uses playerSelected only when the pick was the last change.
	 */
	private boolean playerClicked = false;

	/**
	 * Both flags are seeded from the loaded play, toggled by the checkbox rows, and sent as 1 or 0
	 * in the save request.
	 */
	private boolean isIncomplete;

	private boolean isNotCountInStats;

	/**
	 * Game id from the "gameId" extra, sent as objectid; a missing extra gives 0.
	 */
	private long itemId;

	/**
	 * Play id from the "playId" extra; 0 means a new play, for which nothing is loaded and the
	 * save request carries a null playid.
	 */
	private long playId;

	/**
	 * Play loaded from the local database; null for a new play or an id with no stored play, which
	 * also hides Delete.
	 */
	private PlaysByGameResult play;

	/**
	 * Suggestion picked in the player dialog, taken from playersSearched at the clicked position.
	 */
	private SearchablePlayer playerSelected;

	/**
	 * Location sent on save: the loaded value, a picked suggestion, or whatever text was last
	 * typed in the location row.
	 */
	private String locationSelected;

	/**
	 * Latest player search results; dropdown labels are built in the same order, so a click
	 * position indexes into this list directly. Null until the first search answers.
	 */
	private List<SearchablePlayer> playersSearched;

	/**
	 * Location list from the initial empty-word search; filtered locally on each keystroke by
	 * generateLocations.
	 */
	private List<SearchableLocation> locationsSearched;

	/**
	 * Dropdown items for the location row, rebuilt by that row's text watcher.
	 */
	private AutocompletionTextViewAdapter<String> adapterSearchableLocation;

	/**
	 * Dropdown labels for the player dialog, rebuilt from each player search result.
	 */
	private AutocompletionTextViewAdapter<String> adapterSearchablePlayers;

	// Players Information

	private final List<AddPlayPlayerRequest> players = new ArrayList<>();

	/**
	 * Set by any edit of the name field in the open player dialog; cleared when the dialog is built and on Accept.
	 */
	private boolean playerNameChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_play);

		itemId = this.getIntent().getLongExtra("gameId", 0);
		playId = this.getIntent().getLongExtra("playId", 0);

		// Created here so every player dialog can bind the same adapter that search results
		// refill.
		adapterSearchablePlayers = new AutocompletionTextViewAdapter<>(PlayModificationActivity.this,
				android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());

		// Edit mode: copy the stored play into the preference keys that the rows and request
		// builders read.
		if (playId != 0)
		{
			play = DataBaseUtilities.getInstance().retrievePlayById(playId);
			if (play != null)
			{
				if (play.getPlayInfo() != null)
				{
					// A date with a year of 1970 or earlier is ignored, leaving the calendar on
					// the current time.
					if (play.getPlayInfo().getDate() != null
							&& play.getPlayInfo().getYear() > 1970)
					{
						myCalendar.setTime(play.getPlayInfo().getDate());
					}
					if (play.getPlayInfo().getQuantity() != 0)
					{
						MyBGGApplication.getInstance().getSharedPreferences()
								.edit()
								.putString("add_edit_play_quantity", String.valueOf(play.getPlayInfo().getQuantity()))
								.apply();
					}
					if (StringUtils.isNotBlank(play
							.getPlayInfo().getLocation()))
					{
						locationSelected = play.getPlayInfo().getLocation();
					}
					// Length is stored in minutes and split for the two duration fields: a length
					// of 95 gives hours "1" and minutes "35".
					MyBGGApplication.getInstance().getSharedPreferences()
							.edit()
							.putString("add_edit_play_hours", String.valueOf(play.getPlayInfo().getLength() / 60))
							.apply();
					MyBGGApplication.getInstance().getSharedPreferences()
							.edit()
							.putString("add_edit_play_minutes", String.valueOf(play.getPlayInfo().getLength() % 60))
							.apply();
					isIncomplete = play.getPlayInfo().isIncomplete();
					// isNowinstats feeds the "not counted in stats" checkbox.
					isNotCountInStats = play.getPlayInfo().isNowinstats();
					MyBGGApplication.getInstance().getSharedPreferences()
							.edit()
							.putString("add_edit_play_comment", play.getPlayInfo().getComment())
							.apply();
	    		}
			} else
			{
				// The id matched no stored play, so the form is reset exactly as for a new play.
				locationSelected = "";
				MyBGGApplication.getInstance().getSharedPreferences().edit()
						.putString("add_edit_play_quantity", "1").apply();
				MyBGGApplication.getInstance().getSharedPreferences().edit()
						.putString("add_edit_play_hours", "").apply();
				MyBGGApplication.getInstance().getSharedPreferences().edit()
						.putString("add_edit_play_minutes", "").apply();
				MyBGGApplication.getInstance().getSharedPreferences().edit()
						.putString("add_edit_play_comment", "").apply();
			}
		} else
		{
			// New play: quantity defaults to 1, and duration and comment start empty, which the
			// request builders read as 0 minutes and an empty comment.
			locationSelected = "";
			MyBGGApplication.getInstance().getSharedPreferences().edit()
					.putString("add_edit_play_quantity", "1").apply();
			MyBGGApplication.getInstance().getSharedPreferences().edit()
					.putString("add_edit_play_hours", "").apply();
			MyBGGApplication.getInstance().getSharedPreferences().edit()
					.putString("add_edit_play_minutes", "").apply();
			MyBGGApplication.getInstance().getSharedPreferences().edit()
					.putString("add_edit_play_comment", "").apply();
		}

		// Written on every path, so the stored date is either the play's date or the current time;
		// both request builders read the millisecond key back as the play date.
		MyBGGApplication.getInstance().getSharedPreferences().edit()
				.putLong("add_edit_play_date", myCalendar.getTimeInMillis())
				.apply();
		MyBGGApplication.getInstance().getSharedPreferences().edit()
				.putString("add_edit_play_date_format",
						DateFormat.getDateInstance(DateFormat.SHORT)
								.format(new Date(myCalendar.getTimeInMillis())))
				.apply();

		if (play != null)
		{
			// Each stored player becomes a request entry, with boolean columns turned into 1 or 0
			// and "selected" always 0.
			for (int k = 0; !CollectionUtils.isEmpty(play.getPlayers())
					&& k < play.getPlayers().size(); k++)
			{
				PlayerEntity playerInfo = play.getPlayers().get(k);
				players.add(AddPlayPlayerRequest.builder()
						.name(playerInfo.getName())
						.username(playerInfo.getUsername())
						.userid(playerInfo.getIdUser())
						.avatarfile(playerInfo.getAvatarFile())
						.avatar(playerInfo.isAvatar() ? 1 : 0)
						.selected(0)
						.win(playerInfo.isWin() ? 1 : 0)
						.playerNew(playerInfo.isFirstPlay() ? 1 : 0)
						.color(playerInfo.getColor())
						.position(playerInfo.getStartPosition())
						.score(playerInfo.getScore())
						.rating(playerInfo.getRating())
						.build());
			}
		} else
		{
			// New play: the logged user becomes the first player; the avatar flag is 1 only when
			// the avatar link is non-blank and not "N/A", and the user id must be numeric text or
			// parseLong throws.
			players.add(AddPlayPlayerRequest.builder()
					.name(user.getFirstName() + " " + user.getLastName())
					.username(user.getNickname()).userid(
							Long.parseLong(user.getId()))
					.avatarfile(user.getAvatarLink())
					.avatar(StringUtils.
							isNotBlank(user.getAvatarLink()) && !"N/A"
							.equals(user.getAvatarLink()) ? 1 : 0)
					.selected(0).win(0).playerNew(0).color("").position("")
					.score("")
					.rating("").build());
		}

		listView =
				this.findViewById(R.id.add_edit_play_listview);
		// The adapter builds rows from players, the preferences and the fields above, so it is
		// attached after all of them are seeded.
		listView.setAdapter(new ModificationAdapter(this));

		ActionBar mainActionBar = this.getActionBar();

		if (mainActionBar != null)
		{
			mainActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			mainActionBar.setDisplayHomeAsUpEnabled(true);
			mainActionBar.setDisplayShowHomeEnabled(false);
			mainActionBar.setDisplayShowTitleEnabled(false);

			// Tint the back arrow with the global icon colour.
			Drawable backIcon =
					getResources().getDrawable(R.mipmap.back_icon);
			backIcon.setColorFilter(getResources().getColor(R.color.color_icons_global),
					PorterDuff.Mode.SRC_IN);
			mainActionBar.setHomeAsUpIndicator(backIcon);
		}

		adapterSearchableLocation = new AutocompletionTextViewAdapter<>(PlayModificationActivity.this,
				android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());

		// An empty search word fetches the locations that generateLocations filters while the user
		// types; the answer arrives in onSearchableLocationsRetrievedSuccess.
		BGGApiUtilities.getInstance().retrieveSearchableLocations("", this);

		AdMobsUtilities.getInstance().showAds(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
    	{
    		case android.R.id.home:

				finish();

    			return true;

			case R.id.action_delete:

				// Delete uses only playId; the item is visible only when a play was loaded.
				DeletePlayRequest request =
						generateDeleteRequest();

				BGGApiUtilities.getInstance().deletePlay(request, this);

				return true;

			case R.id.action_export:

				showExportMyPlaysDialog();

				return true;

			case R.id.action_save:

				// The request is built from the current preferences and fields; the outcome
				// arrives in onPlaySavedSuccessful or onPlaySavedFailed.
				AddPlayRequest addPlayRequest =
						generateRequest();

				BGGApiUtilities.getInstance().savePlay(addPlayRequest,
						this);

				return true;

    		default:

    			return super.onOptionsItemSelected(item);
    	}
	}

	// SHOW EXPORT MY PLAYS OVERLAY
	private void showExportMyPlaysDialog()
	{
		AlertDialog dialog = createExportMyPlaysDialog();
		// The button colour and window are set after show(), since AlertDialog creates its buttons
		// only when shown.
		dialog.show();

		dialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setTextColor(getResources().getColor(R.color.color_button_accept));

		if (dialog.getWindow() != null)
		{
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
			dialog.getWindow().setLayout(
					(int) getResources().getDimension(R.dimen.overlay_small_width),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private AlertDialog createExportMyPlaysDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View exportMyPlaysQRCode = getLayoutInflater()
				.inflate(R.layout.overlay_my_plays_export, null);

		BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
		try
		{
			// The play's JSON text is drawn as a 512 by 512 pixel QR bitmap; if encoding throws,
			// the dialog still opens, without an image.
			Bitmap bitmap = barcodeEncoder.encodeBitmap(generateStringForPlay(),
					BarcodeFormat.QR_CODE, 512, 512);
			ImageView imageView =
					exportMyPlaysQRCode.findViewById(R.id.barcode_view);
			imageView.setImageBitmap(bitmap);
		} catch (Exception e)
		{
			Log.e("EEC", "Error generating QR Code");
		}

		// The Accept button only closes the dialog.
		builder.setView(exportMyPlaysQRCode)
				.setPositiveButton(R.string.BTN_ACCEPT, (dialogInterface,
						i) -> {
				});

		return builder.create();
	}

	private String generateStringForPlay()
	{
		// Returned as the empty string if any step below throws.
		String result = "";
		Map<String,Object> request = new HashMap<>();

		try
		{
			// Same sources and arithmetic as generateRequest, put into a map with the request's
			// field names plus the game title, then serialised to JSON.
			long timeInMillis = MyBGGApplication
				.getInstance()
				.getSharedPreferences()
				.getLong("add_edit_play_date", new Date().getTime());

			String minutes = MyBGGApplication
				.getInstance()
				.getSharedPreferences()
				.getString("add_edit_play_minutes", null);
			String hours = MyBGGApplication
				.getInstance()
				.getSharedPreferences()
				.getString("add_edit_play_hours", null);

			request.put("title", play.getPlayInfo().getName());
			request.put("quantity", MyBGGApplication
				.getInstance().getSharedPreferences()
				.getString("add_edit_play_quantity", "1"));
			// "date" is the moment of export, while "playdate" below is the chosen day formatted
			// yyyy-MM-dd.
			request.put("date", new Date().getTime());
			// A blank field counts as 0; non-numeric text makes parseInt throw, which lands in the
			// catch below.
			request.put("minutes", StringUtils.isBlank(minutes) ? 0 : Integer.parseInt(minutes));
			request.put("hours", StringUtils.isBlank(hours) ? 0 : Integer.parseInt(hours));
			request.put("location", locationSelected);
			request.put("comments",
			MyBGGApplication.getInstance().getSharedPreferences()
				.getString("add_edit_play_comment", ""));
			request.put("objecttype", "thing");
			request.put("objectid", itemId);
			request.put("playdate", GlobalUtilities.parseDateToString(new Date(timeInMillis),
					"yyyy-MM-dd"));
			// Total minutes: hours "2" and minutes "15" give 60 * 2 + 15 = 135.
			request.put("length", 60*(StringUtils.isBlank(hours) ? 0 : Integer.parseInt(hours)) +
					(StringUtils.isBlank(minutes) ? 0 : Integer.parseInt(minutes)));
			request.put("incomplete", isIncomplete);
			request.put("nowinstats", isNotCountInStats);
			List<Map<String, Object>> playersParsed = new ArrayList<>();
			// Each player becomes its own map, so the JSON holds plain key-value objects;
			// "selected" is always 0.
			if (CollectionUtils.isNotEmpty(players))
			{
				for (AddPlayPlayerRequest player : players)
				{
					Map<String,Object> playerParsed = new HashMap<>();
					playerParsed.put("name", player.getName());
					playerParsed.put("username", player.getUsername());
					playerParsed.put("userid", player.getUserid());
					playerParsed.put("avatarfile",player.getAvatarfile());
					playerParsed.put("avatar", player.getAvatar());
					playerParsed.put("selected", 0);
					playerParsed.put("win", player.getWin());
					playerParsed.put("playerNew", player.getPlayerNew());
					playerParsed.put("color", player.getColor());
					playerParsed.put("position", player.getPosition());
					playerParsed.put("score", player.getScore());
					playerParsed.put("rating", player.getRating());
					playersParsed.add(playerParsed);
				}
			}
			request.put("players", playersParsed);

			result = GlobalUtilities.objectToJsonString(request);

			System.out.println(result);
		} catch (Exception e)
		{
			Log.e("EEC", "Error generating QR Code");
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_modify_play, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		MenuItem item = menu.findItem(R.id.action_save);

		// The save icon is always tinted; the same item variable is then reused for delete and
		// export.
		Drawable saveIcon = getResources().getDrawable(R.mipmap.save_icon);
		saveIcon.setColorFilter(getResources().getColor(R.color.color_icons_global),
				PorterDuff.Mode.SRC_IN);
		item.setIcon(saveIcon);

		// Delete is hidden for a new play because generateDeleteRequest needs a stored playId.
		if (play == null)
		{
			menu.findItem(R.id.action_delete).setVisible(false);
		} else
		{
			item = menu.findItem(R.id.action_delete);
			Drawable deleteIcon = getResources().getDrawable(R.mipmap.trash_icon);
			deleteIcon.setColorFilter(getResources().getColor(R.color.color_icons_global),
					PorterDuff.Mode.SRC_IN);
			item.setIcon(deleteIcon);
		}

		item = menu.findItem(R.id.action_export);
		Drawable exportIcon = getResources().getDrawable(R.mipmap.export_icon);
		exportIcon.setColorFilter(getResources().getColor(R.color.color_icons_global),
				PorterDuff.Mode.SRC_IN);
		item.setIcon(exportIcon);

		// Export stays hidden below Android 7.0 (VERSION_CODES.N, API 24).
		if (!GlobalUtilities.isDeviceVersionEqualsOrGreaterThan(Build.VERSION_CODES.N))
		{
			item.setVisible(false);
		}

		return true;
	}

	@Override
	public void onPlaySavedSuccessful()
	{
		// The caller receives RESULT_SAVE_OK when this activity finishes.
		this.setResult(RESULT_SAVE_OK);

		finish();
	}

	@Override
	public void onPlaySavedFailed(String errorMessage)
	{
		// errorMessage is not shown; the toast always uses the fixed PLAY_SAVED_KO text at the top
		// of the screen.
		KToast.errorToast(this,
				this.getString(R.string.PLAY_SAVED_KO),
				Gravity.TOP, 1000);
	}

	@Override
	public void onPlayDeletedSuccessful()
	{
		// RESULT_DELETE_OK lets the caller tell a deletion from a save.
		this.setResult(RESULT_DELETE_OK);

		finish();
	}

	@Override
	public void onPlayDeletedFailed(String errorMessage)
	{
		KToast.errorToast(this,
				this.getString(R.string.PLAY_DELETED_KO),
				Gravity.TOP, 1000);
	}

	private void generateLocations(List<SearchableLocation> locations,
								   String word)
	{
		// Adds every cached location that contains word as a case-sensitive substring; an empty
		// word matches all, and a null or empty cache adds nothing. The caller clears the adapter
		// before and notifies after.
		if (CollectionUtils.isEmpty(locations))
		{
			return;
		}

		for (SearchableLocation location : locations)
		{
			if (location.getLocation().contains(word))
			{
				adapterSearchableLocation.add(location
						.getLocation());
			}
		}
	}

	@Override
	public void onSearchableLocationsRetrievedSuccess(
			List<SearchableLocation> locations)
	{
		// A response arriving after a suggestion was picked is not cached; typing again clears
		// locationClicked.
		if (!locationClicked)
		{
			this.locationsSearched = locations;
		}
	}

	@Override
	public void onSearchableLocationsRetrievedFailed()
	{
		Log.e("EEC", "Error fetching searchable Locations");
	}

	// UTILITY METHODS
	@SuppressWarnings("all")
	private AlertDialog createPlayerInformationOverlay(AddPlayPlayerRequest player)
	{
		AlertDialog.Builder builder =
				new AlertDialog.Builder(this);

		// Clear pick and edit state left by an earlier dialog, since these fields are shared by
		// every dialog this activity opens.
		playerClicked = false;
		playerSelected = null;
		playerNameChanged = false;

		View viewInflated = getLayoutInflater()
				.inflate(R.layout.overlay_modify_play_player, null);

		// Prefill when editing; the name field shows the username when there is one, else the
		// plain name. This runs before the text watcher is attached, so the prefill does not set
		// playerNameChanged.
		if (player != null)
		{
			((AutoCompleteTextView) viewInflated.findViewById(R.id.username))
					.setText(StringUtils.isNotBlank(player.getUsername())
							? player.getUsername() : player.getName());
			((EditText) viewInflated.findViewById(R.id.team_color)).setText(player.getColor());
			((EditText) viewInflated.findViewById(R.id.score)).setText(player.getScore());
			((EditText) viewInflated.findViewById(R.id.position)).setText(player.getPosition());
			((EditText) viewInflated.findViewById(R.id.rating)).setText(player.getRating());
			((CheckBox) viewInflated.findViewById(R.id.won)).setChecked(player.getWin() == 1);
			((CheckBox) viewInflated.findViewById(R.id.first_time)).setChecked(player.getPlayerNew() == 1);
		}

		AutoCompleteTextView username =
				viewInflated.findViewById(R.id.username);
		// Suggestions are requested from the first typed character.
		username.setThreshold(1);

		username.setOnItemClickListener((parent, view, position,
										 id) ->
		{
			// The label position maps straight into playersSearched because
			// onSearchablePlayersRetrievedSuccess adds labels in that list's order.
			playerClicked = true;
			playerSelected =
					playersSearched.get(position);
		});

		username.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s,
										  int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s,
									  int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Any edit marks the name as changed and drops an earlier pick, so a name typed
				// after picking is saved as typed.
				playerNameChanged = true;

				playerClicked = false;
				String word = String.valueOf(s);

				// Blank text triggers no search; results come back through
				// onSearchablePlayersRetrievedSuccess.
				if (StringUtils.isNotBlank(word))
				{
					BGGApiUtilities.getInstance()
							.retrieveSearchablePlayers(s.toString(), PlayModificationActivity.this);
				}
			}
		});

		username.setAdapter(adapterSearchablePlayers);

		builder.setView(viewInflated)
				// Add action buttons
				.setPositiveButton(R.string.BTN_ACCEPT, (dialog,
														 id) ->
				{
					// A blank name saves nothing and leaves the player list unchanged.
					if (StringUtils.isBlank(((AutoCompleteTextView) viewInflated.findViewById(R.id.username)).getText()))
					{
						playerSelected = null;

						return;
					}

					// New player: a picked suggestion supplies username, name and user id;
					// otherwise the typed text becomes the name, with an empty username and user
					// id 0.
					if (player == null)
					{
						players.add(AddPlayPlayerRequest.builder()
								.username(playerClicked ? playerSelected
										.getUsername() : "")
								.name(playerClicked ? playerSelected.getName()
										: ((AutoCompleteTextView) viewInflated.findViewById(R.id.username)).getText().toString())
								.userid(playerClicked ? playerSelected.getUserId()
										: 0)
								.win(((CheckBox) viewInflated.findViewById(R.id.won)).isChecked() ? 1 : 0)
								.playerNew(((CheckBox) viewInflated.findViewById(R.id.first_time)).isChecked() ? 1 : 0)
								.color(((EditText) viewInflated.findViewById(R.id.team_color)).getText().toString())
								.score(((EditText) viewInflated.findViewById(R.id.score)).getText().toString())
								.position(((EditText) viewInflated.findViewById(R.id.position)).getText().toString())
								.rating(((EditText) viewInflated.findViewById(R.id.rating)).getText().toString())
								.build());
					} else
					{
						// Editing: a pick replaces username, name and id; an untouched name keeps
						// all three; a typed name without a pick keeps only the text as name.
						// Example: editing a player shown as "anna", typing "Ben" and accepting
						// gives name "Ben", username "" and user id 0.
						player.setUsername(
								playerClicked
										? playerSelected.getUsername()
										: (!playerNameChanged ? player.getUsername() : ""));
						player.setName(playerClicked
								? playerSelected.getName()
								: (playerNameChanged ?
								((AutoCompleteTextView) viewInflated.findViewById(R.id.username))
									.getText().toString() : player.getName()));
						player.setUserid(playerClicked
								? playerSelected.getUserId()
								: (!playerNameChanged ? player.getUserid() : 0));
						// The other fields are copied from the dialog whatever happened to the
						// name.
						player.setWin(
								((CheckBox) viewInflated.findViewById(R.id.won)).isChecked() ? 1 : 0);
						player.setPlayerNew(
								((CheckBox) viewInflated.findViewById(R.id.first_time)).isChecked() ? 1 : 0);
						player.setColor(
								((EditText) viewInflated.findViewById(R.id.team_color)).getText().toString());
						player.setScore(
								((EditText) viewInflated.findViewById(R.id.score)).getText().toString());
						player.setPosition(
								((EditText) viewInflated.findViewById(R.id.position)).getText().toString());
						player.setRating(
								((EditText) viewInflated.findViewById(R.id.rating)).getText().toString());
					}

					// Reset so the next dialog starts with no pick and no edit, then redraw the
					// player rows.
					playerClicked = false;
					playerSelected = null;
					playerNameChanged = false;

					((ModificationAdapter) listView
							.getAdapter()).notifyDataSetChanged();

				})

				.setNeutralButton(R.string.BTN_REMOVE, (dialog, which) ->
				{
					// players holds no null entries, so in an add dialog, where player is null,
					// this removes nothing.
					players.remove(player);

					((ModificationAdapter) listView.getAdapter()).notifyDataSetChanged();
				})

				.setNegativeButton(R.string.BTN_CANCEL, (dialog, id) ->
				{
				});

		return builder.create();
	}

	@Override
	public void onSearchablePlayersRetrievedSuccess(
			List<SearchablePlayer> players)
	{
		// Results are dropped while a pick is current, so playersSearched keeps the list the pick
		// was taken from.
		if (!playerClicked)
		{
			this.playersSearched = players;

			// Adapter changes run on the UI thread; notification is off during clear and add so
			// the dropdown refreshes once, at notifyDataSetChanged.
			runOnUiThread(() ->
			{
				adapterSearchablePlayers
						.setNotifyOnChange(false);
				adapterSearchablePlayers
						.clear();

				for (SearchablePlayer searchablePlayer : playersSearched)
				{
					// Non BGG User
					if (StringUtils.isBlank(searchablePlayer.getUsername()))
					{
						// Such a player is labelled as the name followed by the NON_USER_PLAYER
						// text in brackets; others as the username followed by the name in
						// brackets.
						adapterSearchablePlayers.add(
								searchablePlayer.getName() + " (" + PlayModificationActivity.this.getResources()
										.getString(R.string.NON_USER_PLAYER) + ")");
					} else
					{
						adapterSearchablePlayers
								.add(searchablePlayer.getUsername() + " ("
										+ searchablePlayer.getName() + ")");
					}
				}
				adapterSearchablePlayers
						.notifyDataSetChanged();
			});
    	}
	}

	@Override
	public void onSearchablePlayersRetrievedFailed()
	{
		Log.e("EEC", "Error fetching searchable Players");
	}

	private AddPlayRequest generateRequest()
	{
		// The current time is only a fallback for a missing key, which onCreate always writes.
		long timeInMillis = MyBGGApplication
			.getInstance()
			.getSharedPreferences()
			.getLong("add_edit_play_date", new Date().getTime());

		String minutes = MyBGGApplication
			.getInstance()
			.getSharedPreferences()
			.getString("add_edit_play_minutes", null);
		String hours = MyBGGApplication
			.getInstance()
			.getSharedPreferences()
			.getString("add_edit_play_hours", null);

		// playid is null for a new play; "date" is the current time and "playdate" the chosen day
		// as yyyy-MM-dd. Blank hours or minutes count as 0, but other non-numeric text makes
		// parseInt throw, uncaught here. length is total minutes, e.g. hours "1" and minutes "30"
		// give 90. The live players list is passed in.
		return AddPlayRequest
			.builder()
			.quantity(MyBGGApplication
				.getInstance().getSharedPreferences()
				.getString("add_edit_play_quantity", "1"))
			.playid(playId != 0 ? String.valueOf(playId) : null)
			.date(new Date().getTime())
			.minutes(StringUtils.isBlank(minutes) ? 0 : Integer.parseInt(minutes))
			.hours(StringUtils.isBlank(hours) ? 0 : Integer.parseInt(hours))
			.location(locationSelected)
			.comments(
			MyBGGApplication.getInstance().getSharedPreferences()
				.getString("add_edit_play_comment", ""))
			.objecttype("thing")
			.objectid(itemId)
			.playdate(GlobalUtilities.parseDateToString(new Date(timeInMillis),
					"yyyy-MM-dd"))
			.length(60*(StringUtils.isBlank(hours) ? 0 : Integer.parseInt(hours)) +
					(StringUtils.isBlank(minutes) ? 0 : Integer.parseInt(minutes)))
			.ajax(1)
			.action("save")
			.incomplete(isIncomplete ? 1 : 0)
			.nowinstats(isNotCountInStats ? 1 : 0)
			.players(players)
			.build();
	}

	private DeletePlayRequest generateDeleteRequest()
	{
		// Only playId identifies the play, sent with action "delete" and finalize 1.
		return DeletePlayRequest
			.builder()
			.action("delete")
			.finalize(1)
			.ajax(1)
			.playid(playId)
			.build();
	}

	// LIST VIEW ADAPTER
	private class ModificationAdapter extends BaseAdapter
	{
		private final LayoutInflater layoutInflater;

		ModificationAdapter(Context context)
		{
			layoutInflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			// 15 fixed rows, one per player, plus the trailing add-player row: with 2 players that
			// is 18 rows, positions 0 to 17.
			return NUM_FIXED_LINES + players.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			// Rows are built from fields and preferences in getView, so no item object is exposed.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public boolean isEnabled(int position)
		{
			// No row is selectable as a list item; taps are handled by each row's own widgets and
			// click listeners.
			return false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// convertView is never reused: every call inflates a new row and attaches fresh
			// listeners bound to that row.
			View viewInflated;

			switch (position)
			{
				case WHEN_SECTION:
					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_section,
							parent, false);
					((TextView) viewInflated.findViewById(R.id.add_edit_play_section_text))
							.setText(R.string.ADD_PLAY_WHEN);
					break;
				case WHEN_SECTION + 1: // Calendar
				{
					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_row_calendar,
							parent, false);
					final EditText editText = viewInflated.findViewById(R.id.calendar_edit_text);

					// Shows the date in the device's short date format.
					editText.setText(DateFormat.getDateInstance(DateFormat.SHORT)
							.format(new Date(myCalendar.getTimeInMillis())));
					// Focus rather than a click opens the picker; input type TYPE_NULL keeps the
					// soft keyboard away.
					editText.setOnFocusChangeListener((view, hasFocus) ->
					{
						((EditText) view).setInputType(InputType.TYPE_NULL);
						if (hasFocus && !calendarShown)
						{
							DatePickerDialog datePickerDialog = new DatePickerDialog(PlayModificationActivity.this,
									(view1, year, monthOfYear, dayOfMonth) ->
									{
										// monthOfYear from the picker is zero-based, as
										// Calendar.MONTH expects.
										myCalendar.set(Calendar.YEAR, year);
										myCalendar.set(Calendar.MONTH, monthOfYear);
										myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

										editText.setText(DateFormat.getDateInstance(DateFormat.SHORT)
												.format(new Date(myCalendar.getTimeInMillis())));

										// Both the millisecond value and its short-format text are
										// stored; the request builders read the millisecond key.
										MyBGGApplication.getInstance().getSharedPreferences().edit()
												.putLong("add_edit_play_date", myCalendar.getTimeInMillis())
												.apply();
										MyBGGApplication.getInstance().getSharedPreferences().edit()
												.putString("add_edit_play_date_format", DateFormat
														.getDateInstance(DateFormat.SHORT)
														.format(new Date(myCalendar.getTimeInMillis())))
												.apply();

										// Clearing focus lets the next tap focus the field again
										// and reopen the picker.
										calendarShown = false;
										view.clearFocus();
									},
									myCalendar.get(Calendar.YEAR),
									myCalendar.get(Calendar.MONTH),
									myCalendar.get(Calendar.DAY_OF_MONTH));
							datePickerDialog.setOnCancelListener(dialog ->
							{
								calendarShown = false;        // You've chosen to just cancel the dialog
								view.clearFocus();
							});
							datePickerDialog.show();

							calendarShown = true;
						}
					});
					break;
				}
				case HOW_MANY_SECTION:
					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_section,
							parent, false);
					((TextView) viewInflated.findViewById(R.id.add_edit_play_section_text))
							.setText(R.string.ADD_PLAY_QUANTITY);
					break;
				case HOW_MANY_SECTION + 1: // Stepper
				{
					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_row_stepper,
							parent, false);

					final ElegantNumberButton number = viewInflated
							.findViewById(R.id.stepper_edit_text);
					number.setNumber(
							MyBGGApplication.getInstance().getSharedPreferences().
					getString("add_edit_play_quantity", "1"), true);
					// The stepper is limited to 1 through 99; each change is stored as text under
					// the quantity key that the request builders send unchanged.
					number.setRange(1, 99);

					number.setOnValueChangeListener((view, oldValue, newValue) ->
							MyBGGApplication.getInstance().getSharedPreferences().edit()
									.putString("add_edit_play_quantity", String.valueOf(newValue))
									.apply());
					break;
				}
				case WHERE_SECTION:
					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_section,
							parent, false);
					((TextView) viewInflated.findViewById(R.id.add_edit_play_section_text))
							.setText(R.string.ADD_PLAY_WHERE);
					break;
				case WHERE_SECTION + 1: // Location

					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_row_location,
							parent, false);
					final AutoCompleteTextView autoCompleteTextView =
							viewInflated.findViewById(R.id.location_edit_text);

					// Starts with the current location, which may be a loaded value or empty text.
					autoCompleteTextView.setText(locationSelected);
					autoCompleteTextView.setThreshold(1);

					autoCompleteTextView.setOnItemClickListener((parentView, view, position1,
																 id) ->
					{
						// A picked suggestion becomes the location directly.
						locationClicked = true;
						locationSelected = adapterSearchableLocation.getItem(position1);
					});

					autoCompleteTextView.addTextChangedListener(new TextWatcher()
					{
						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after)
						{

						}

						@Override
						public void onTextChanged(CharSequence s,
												  int start, int before, int count)
						{

						}

						@Override
						public void afterTextChanged(Editable s)
						{
							// Text replaced by a suggestion pick is skipped, so the value set by
							// the item click listener is not overwritten and locationClicked stays
							// true.
							if (autoCompleteTextView.isPerformingCompletion())
							{
								return;
							}

							// Typed text is itself the location, so a place missing from the
							// suggestions can still be saved.
							locationClicked = false;
							String word = String.valueOf(s);
							locationSelected = word;

							// Rebuild the dropdown from the cached list with notification off,
							// then refresh once.
							adapterSearchableLocation.setNotifyOnChange(false);
							adapterSearchableLocation.clear();

							generateLocations(locationsSearched, word);

							runOnUiThread(() -> adapterSearchableLocation.notifyDataSetChanged());
						}
					});

					autoCompleteTextView.setAdapter(adapterSearchableLocation);
					break;
				case DURATION_SECTION:
					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_section,
							parent, false);
					((TextView) viewInflated.findViewById(R.id.add_edit_play_section_text))
							.setText(R.string.ADD_PLAY_LONG);
					break;
				case DURATION_SECTION + 1: // Duration
					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_row_duration,
							parent, false);
					EditText hoursEditText =
							viewInflated.findViewById(R.id.hours_edit_text);
					// Seeded from the preference written in onCreate.
					hoursEditText.setText(MyBGGApplication.getInstance().getSharedPreferences()
		.						getString("add_edit_play_hours", ""));

					hoursEditText.addTextChangedListener(new TextWatcher()
					{
						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after)
						{

						}

						@Override
						public void onTextChanged(CharSequence s,
												  int start, int before, int count)
						{
						}

						@Override
						public void afterTextChanged(Editable s)
						{
							// Each keystroke stores the raw text; it is parsed only when a request
							// is built.
							MyBGGApplication.getInstance().getSharedPreferences().edit()
		.								putString("add_edit_play_hours", s.toString())
		.								apply();
						}
					});

					EditText minutesEditText =
							viewInflated.findViewById(R.id.minutes_edit_text);
					minutesEditText.setText(
		MyBGGApplication.getInstance().getSharedPreferences()
							.getString("add_edit_play_minutes", ""));
					minutesEditText.addTextChangedListener(new TextWatcher()
					{
						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after)
						{

						}

						@Override
						public void onTextChanged(CharSequence s,
												  int start, int before, int count)
						{
						}

						@Override
						public void afterTextChanged(Editable s)
						{
							// Stored raw like the hours field and combined with it into length at
							// request time.
							MyBGGApplication.getInstance().getSharedPreferences().edit()
		.								putString("add_edit_play_minutes", s.toString())
		.								apply();
						}
					});
					break;
				case OTHER_INFO_SECTION:
					viewInflated = layoutInflater.inflate(R.layout.
							activity_add_edit_play_list_view_section, parent, false);
					((TextView) viewInflated.findViewById(R.id.add_edit_play_section_text)).
							setText(R.string.ADD_PLAY_OTHER_INFO);
					break;
				case OTHER_INFO_SECTION + 1: // Incomplete
					// The checkbox shows isIncomplete and writes each toggle straight back to it.
					viewInflated = layoutInflater.inflate(R.layout.
							activity_add_edit_play_list_view_row_incomplete, parent, false);
					((CheckBox) viewInflated.findViewById(R.id.incomplete_checkbox_edit_text))
							.setChecked(isIncomplete);
					((CheckBox) viewInflated.findViewById(R.id.incomplete_checkbox_edit_text))
							.setOnCheckedChangeListener((compoundButton, isChecked) ->
									isIncomplete = isChecked);
					break;
				case OTHER_INFO_SECTION + 2: // No Count in stats
					// The checkbox shows isNotCountInStats and writes each toggle straight back to
					// it.
					viewInflated = layoutInflater.inflate(R.layout.
							activity_add_edit_play_list_view_row_no_count_stats, parent, false);
					((CheckBox) viewInflated.findViewById(R.id.no_stats_checkbox_edit_text))
							.setChecked(isNotCountInStats);
					((CheckBox) viewInflated.findViewById(R.id.no_stats_checkbox_edit_text))
							.setOnCheckedChangeListener((compoundButton, isChecked) ->
									isNotCountInStats = isChecked);
					break;
				case OTHER_INFO_SECTION + 3: // Twitter Checkbox
					viewInflated = layoutInflater.inflate(R.layout.
							activity_add_edit_play_list_view_row_twitter, parent, false);
					CheckBox twitterCheckbox = viewInflated.findViewById(R.id.twitter_checkbox_edit_text);
					// The choice is stored only as a preference and is not read back into the
					// checkbox here.
					twitterCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) ->
							MyBGGApplication.getInstance().getSharedPreferences().edit()
									.putBoolean("add_edit_play_post_in_twitter", isChecked)
									.apply());
					// Enabled only while a Twitter session is active.
					twitterCheckbox.setEnabled(TwitterCore.getInstance().getSessionManager().getActiveSession() != null);
					break;
				case COMMENT_SECTION:
					viewInflated = layoutInflater.inflate(R.layout.
							activity_add_edit_play_list_view_section, parent, false);
					((TextView) viewInflated.
							findViewById(R.id.add_edit_play_section_text)).
							setText(R.string.ADD_PLAY_COMMENTS);
					break;
				case COMMENT_SECTION + 1: // Comments
					viewInflated = layoutInflater.inflate(R.layout.
							activity_add_edit_play_list_view_row_comment, parent, false);
					EditText commentsEditText = viewInflated.findViewById(R.id.comment_edit_text);
					// Seeded from the preference and stored on each change; both request builders
					// read it.
					commentsEditText.setText(
		MyBGGApplication.getInstance().getSharedPreferences()
							.getString("add_edit_play_comment", ""));
					commentsEditText.addTextChangedListener(new TextWatcher()
					{
						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after)
						{

						}

						@Override
						public void onTextChanged(CharSequence s,
												  int start, int before, int count)
						{
						}

						@Override
						public void afterTextChanged(Editable s)
						{
							MyBGGApplication.getInstance().getSharedPreferences().edit()
		.								putString("add_edit_play_comment", s.toString())
		.								apply();
						}
					});
					break;
				case PLAYERS_SECTION:
					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_section,
							parent, false);
					((TextView) viewInflated.findViewById(R.id.add_edit_play_section_text))
							.setText(R.string.ADD_PLAY_PLAYERS);
					break;
				default:
					// Every position from NUM_FIXED_LINES onward lands here: player rows first,
					// then the add row.
					viewInflated = layoutInflater.inflate(R.layout.activity_add_edit_play_list_view_row_player,
							parent, false);
					// Last row: placeholder to add a new player
					if (position == PLAYERS_SECTION + players.size() + 1)
					{
						((TextView) viewInflated.findViewById(R.id.player_edit_text))
								.setText(R.string.ADD_PLAY_PLAYER_PLACEHOLDER);
						((TextView) viewInflated.findViewById(R.id.player_edit_text))
								.setTextColor(getResources().getColor(R.color.color_icons_more_info_row));
						((ImageView) viewInflated.findViewById(R.id.my_plays_by_game_win))
								.setColorFilter(getResources().getColor(R.color.color_icons_global));
						((ImageView) viewInflated.findViewById(R.id.my_plays_by_game_first))
								.setColorFilter(getResources().getColor(R.color.color_icons_global));
						viewInflated.setOnClickListener(v ->
						{
							// Opens the dialog with null, so Accept appends a new player.
							AlertDialog dialog = createPlayerInformationOverlay(null);
							dialog.show();

							// Buttons are styled after show(), when they exist.
							dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
		.							setTextColor(getResources().getColor(R.color.color_button_cancel));
							dialog.getButton(AlertDialog.BUTTON_POSITIVE)
		.							setTextColor(getResources().getColor(R.color.color_button_accept));
							dialog.getButton(AlertDialog.BUTTON_NEUTRAL).
									setBackgroundColor(getResources().getColor(R.color.color_button_neutral_background));
							dialog.getButton(AlertDialog.BUTTON_NEUTRAL).
									setTextColor(getResources().getColor(R.color.color_negative));

							if (dialog.getWindow() != null)
							{
								dialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
								dialog.getWindow().setLayout(
								(int) getResources().getDimension(R.dimen.overlay_normal_width),
										ViewGroup.LayoutParams.WRAP_CONTENT);
							}
						});
					} else
					{
						// With 2 players, positions 15 and 16 map to indices 0 and 1; position 17
						// was handled above as the add row.
						AddPlayPlayerRequest player =
								players.get(position - NUM_FIXED_LINES);
						((TextView) viewInflated.findViewById(R.id.player_edit_text))
								.setText(StringUtils.isNotBlank(player.getUsername())
										? player.getUsername() : player.getName());
						((TextView) viewInflated.findViewById(R.id.player_score_edit_text))
								.setText(player.getScore());
						// Win and first-play icons switch to their disabled image when the flag is
						// 0, and that image is then tinted with the global icon colour.
						int wonIcon = player.getWin() == 1
								? R.mipmap.play_won_icon :
								R.mipmap.play_won_icon_disabled;
						((ImageView) viewInflated.findViewById(R.id.my_plays_by_game_win))
								.setImageDrawable(getResources().getDrawable(wonIcon));
						if (player.getWin() == 0)
						{
							((ImageView) viewInflated.findViewById(R.id.my_plays_by_game_win))
									.setColorFilter(getResources().getColor(R.color.color_icons_global));
						}
						int newIcon = player.getPlayerNew() == 1
								? R.mipmap.play_new_icon :
								R.mipmap.play_new_icon_disabled;
						((ImageView) viewInflated.findViewById(R.id.my_plays_by_game_first))
								.setImageDrawable(getResources().getDrawable(newIcon));
						if (player.getPlayerNew() == 0)
						{
							((ImageView) viewInflated.findViewById(R.id.my_plays_by_game_first))
									.setColorFilter(getResources().getColor(R.color.color_icons_global));
						}
						viewInflated.setOnClickListener(v ->
						{
							// Passing this row's player makes Accept edit that object in place and
							// Remove delete it.
							AlertDialog dialog = createPlayerInformationOverlay(player);
							dialog.show();

							dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
		.							setTextColor(getResources().getColor(R.color.color_button_cancel));
							dialog.getButton(AlertDialog.BUTTON_POSITIVE)
		.							setTextColor(getResources().getColor(R.color.color_button_accept));
							dialog.getButton(AlertDialog.BUTTON_NEUTRAL).
									setBackgroundColor(getResources().getColor(R.color.color_button_neutral_background));
							dialog.getButton(AlertDialog.BUTTON_NEUTRAL).
									setTextColor(getResources().getColor(R.color.color_negative));

							if (dialog.getWindow() != null)
							{
								dialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
								dialog.getWindow().setLayout(
								(int) getResources().getDimension(R.dimen.overlay_normal_width),
										ViewGroup.LayoutParams.WRAP_CONTENT);
							}
						});
					}
					break;
			}

			return viewInflated;
		}
	}
}
