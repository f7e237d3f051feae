/*
 * Shows one game's details: a header with cover image, title, play facts, average rating and
 * ranks, then a ListView of fixed sections built by ItemInfoAdapter. The sections are description,
 * plays, collection, private data, polls, images, videos, credits, expansions, versions and market
 * data. The adapter records each section header's position in the index_header_* fields while
 * building its row list, and getView uses those ranges to pick each row's layout and content. The
 * collection dialog edits a working copy of the user's collection flags and rating, sends it
 * through BGGApiUtilities, and the success or failure callback updates the local database entry
 * and redraws the list. Images load from the local database first, and a remote refresh can push a
 * reload through onImagesRetrievedSuccessful.
 */
package com.calrovik.mybgg.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.CreditsActivity;
import com.calrovik.mybgg.activities.ExpansionsActivity;
import com.calrovik.mybgg.activities.FullScreenViewActivity;
import com.calrovik.mybgg.activities.ImagesGalleryActivity;
import com.calrovik.mybgg.activities.MarketDataActivity;
import com.calrovik.mybgg.activities.MyPlaysByGameActivity;
import com.calrovik.mybgg.activities.PlayModificationActivity;
import com.calrovik.mybgg.activities.PollsInformationActivity;
import com.calrovik.mybgg.activities.VersionActivity;
import com.calrovik.mybgg.activities.VideosGalleryActivity;
import com.calrovik.mybgg.activities.WebViewActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.ImageEntity;
import com.calrovik.mybgg.database.entities.ItemInfoArtistEntity;
import com.calrovik.mybgg.database.entities.ItemInfoDesignerEntity;
import com.calrovik.mybgg.database.entities.ItemInfoEntity;
import com.calrovik.mybgg.database.entities.ItemInfoMarketEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPublisherEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVideoEntity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.database.results.ItemInfoResult;
import com.calrovik.mybgg.database.results.ItemInfoVersionResult;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ImagesThingCallback;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.elements.interfaces.ModifyGameCollectionCallback;
import com.calrovik.mybgg.payloads.requests.AddGameCollectionCommentRequest;
import com.calrovik.mybgg.payloads.requests.AddGameCollectionItemRequest;
import com.calrovik.mybgg.payloads.requests.AddGameCollectionRequest;
import com.calrovik.mybgg.payloads.requests.AddGameCollectionStatusRequest;
import com.calrovik.mybgg.payloads.requests.AddGameCollectionTextFieldRequest;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Poll;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Result;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Results;
import com.calrovik.mybgg.payloads.responses.ItemInfo.StatisticRank;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Statistics;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.calrovik.mybgg.utilities.VisualUtilities;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.BaseRatingBar.OnRatingChangeListener;
import com.willy.ratingbar.ScaleRatingBar;

import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * GameInformationFragment.
 * <p>
 * This fragment will show the item information as a ListView.
 */

public class GameInformationFragment extends Fragment implements ImagesThingCallback, ModifyGameCollectionCallback {

	/**
	 * Number of lines the HTML description keeps while collapsed; the show-more button lifts this
	 * limit.
	 */
	private static final int DESCRIPTION_MAX_LINES = 5;
	/**
	 * Zero-based index into wishlist_priority_array used when no priority is stored; since stored
	 * priorities are index + 1, this default is saved as 3.
	 */
	private static final int INITIAL_POSITION_WISHLIST_PRIORITY = 2;
	/**
	 * Most expansion rows listed inline; the section header button opens the full list when there
	 * are more.
	 */
	private static final int NUM_EXPANSIONS_MAX = 3;
	/**
	 * Most market offers listed inline, taken from the start of the sorted market data.
	 */
	private static final int NUM_MARKET_MAX = 3;
	/**
	 * Cap on the horizontal video strip; it is also the upper bound of VideosAdapter.getItemCount
	 * through numVideosToShow.
	 */
	private static final int NUM_VIDEOS_MAX = 15;
	private static final int PRIVATE_INFO_MAX_LINES = 3;

	/**
	 * The lookbehind needs one of "youtu.be/", "watch?v=", "/videos/" or "embed/" right before the
	 * match, and the id runs until '#', '&' or '?'. For example, ".../watch?v=abc123&t=5" yields
	 * "abc123". The dot in "youtu.be" is unescaped, so it matches any character.
	 */
	private final Pattern youtubePattern = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*");
	private View rootView;
	private ListView listView;
	private ItemInfoResult itemInfo;
	private VideosAdapter videosAdapter;
	private ImagesAdapter imagesAdapter;
	private KProgressHUD progressHUD;
	/**
	 * Positions in mListItems of each section header, rewritten on every generateItemInfoList
	 * call. getView treats each section as the range from its header up to the next header, so
	 * these values must rise in section order.
	 */
	private int index_header_plays;
	private int index_header_collection;
	private int index_header_private_info;
	private int index_header_polls;
	private int index_header_images;
	private int index_header_videos;
	private int index_header_credits;
	private int index_header_expansions;
	private int index_header_versions;
	private int index_header_market_data;
	/**
	 * min(number of videos, NUM_VIDEOS_MAX). It is shared by the videos header text, the decision
	 * to show that header's button, and VideosAdapter's item count.
	 */
	private int numVideosToShow;
	private Statistics statistics;
	private List<Poll> polls;
	/**
	 * Expanded or collapsed state of the description and private-info rows. It lives on the
	 * fragment so it survives list rebuilds, and each toggle re-renders the list with
	 * invalidateViews.
	 */
	private boolean showMore = false;
	private boolean showMorePrivateInfo = false;
	private String[] wishlistPriorityArray;
	private boolean isExpansion;
	/**
	 * Large-image URLs in the same order as imagesAdapter's data, so a tapped thumbnail position
	 * selects the same image in FullScreenViewActivity. reloadImages regenerates it whenever the
	 * adapter data changes.
	 */
	private final ArrayList<String> imagesURLs = new ArrayList<>();
	/**
	 * The local collection entry for this game and the logged user. It is null when logged out,
	 * when the game is not in the collection, or after a delete. Many branches test it to choose
	 * between add and edit.
	 */
	private CollectionGameEntity gameInCollection;
	private boolean isCollectionOverlayShown = false;
	/**
	 * Breaks the feedback loop between the dialog's rating bar and its rating text box. A change
	 * coming from the text side sets it, so the bar's listener does not write text back.
	 * afterTextChanged clears it.
	 */
	private boolean hasTextRatingFocus = false;
	/**
	 * From here to wishlistPriorityIndex is the working copy of the collection state.
	 * generateInitialValuesForCollection loads it, the dialog edits it, generateRequestPayload
	 * sends it, and the success callback writes it into gameInCollection.
	 */
	private float userRating = 0;
	private boolean isOwned = false;
	private boolean isWantInTrade = false;
	private boolean isPrevOwned = false;
	private boolean isWantToBuy = false;
	private boolean isForTrade = false;
	private boolean isPreOrdered = false;
	private boolean isWantToPlay = false;
	private boolean isWishlist = false;
	/**
	 * Zero-based spinner index; both the stored entity and the request use this value + 1.
	 */
	private int wishlistPriorityIndex;
	/**
	 * Comment text captured from the dialog when Modify is pressed, later copied into the entity
	 * on success.
	 */
	private String comment;
	/**
	 * Last collection operation requested: "none", "modify" or "delete". The success callback
	 * branches on "delete" and stores whether it was anything but "none" in the
	 * "collection-modified" preference.
	 */
	private String action = "none";
	
	public GameInformationFragment(){
		// Header indexes stay zero until ItemInfoAdapter builds the list in onCreateView.
		index_header_polls = index_header_images = index_header_videos = index_header_credits = index_header_expansions = index_header_versions = index_header_market_data = index_header_collection = index_header_private_info = 0;
	}

	/**
	 * Order matters here. Data is parsed and the collection state loaded before any view reads it.
	 * The ItemInfoAdapter is set before imagesAdapter and videosAdapter exist, which works because
	 * getView only reads those adapters when rows render later.
	 */
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		ProfileEntity loggedUser = GamerUtilities.getInstance().getLoggedUser();
		Bundle args = getArguments();
		// Requires arguments holding an ItemInfoResult under "gameInfo"; every later step reads
		// itemInfo.
		itemInfo = (ItemInfoResult) args.get("gameInfo");
		isExpansion = args.getBoolean("isExpansion", false);
		List<ImageEntity> images = DataBaseUtilities.getInstance().retrieveImagesThing(itemInfo.getItemInfo().getId());
		// The fragment registers as callback only when nothing is cached, so
		// onImagesRetrievedSuccessful replaces an empty strip. With cached images the refresh runs
		// with a null callback and the strip keeps the cached set for now.
		if (CollectionUtils.isEmpty(images)) {
			BGGApiUtilities.getInstance().retrieveImagesThing(itemInfo.getItemInfo().getId(), this);
		} else {//Even images retrieved will be updated
			BGGApiUtilities.getInstance().retrieveImagesThing(itemInfo.getItemInfo().getId(), null);
		}
		// Loaded before any collection text or dialog is built, since both index it with
		// wishlistPriorityIndex.
		wishlistPriorityArray = getResources().getStringArray(R.array.wishlist_priority_array);
		generateImagesURLs(images);
		// Polls and statistics must be parsed before generateInfoText, generateRanksText and the
		// average-rating lookup below, which all read these fields.
		generatePollData();
		generateStatisticsData();
		if (loggedUser != null) {
			// Looked up by game id and the user's nickname; it stays null when no entry exists.
			gameInCollection = DataBaseUtilities.getInstance().retrieveGameInCollection(itemInfo.getItemInfo().getId(), loggedUser.getNickname());
		}
		// Must follow the lookup above: it seeds userRating, which the header rating bar shows a
		// few lines below.
		generateInitialValuesForCollection(loggedUser);

		//First Tab (about)
		rootView = inflater.inflate(R.layout.activity_game_first_tab, container, false);
		// Setup desired components
		ImageView imageView = rootView.findViewById(R.id.preview_image);
        Picasso.get().load(itemInfo.getItemInfo().getImage())
				.fit()
				.centerCrop()
				.into(imageView);
		TextView title = rootView.findViewById(R.id.game_info_title_text);
		// First name entry and publication year, for example "Example (2017)".
		title.setText(String.format(Locale.getDefault(), "%s (%d)", itemInfo.getNames().get(0).getValue(), itemInfo.getItemInfo().getPublished()));
		TextView infoTextView = rootView.findViewById(R.id.game_info_text);
		infoTextView.setText(generateInfoText());
		// The underline marks the info block as tappable; a tap opens the polls screen with the
		// whole itemInfo.
		infoTextView.setPaintFlags(infoTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		infoTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    Intent intent = new Intent(getActivity(), PollsInformationActivity.class);
			    intent.putExtra("itemInfo", itemInfo);
				requireActivity().startActivity(intent);
			}
		});
		// Assumes statistics and its ratings are present; generateInfoText and generateRanksText
		// guard against missing parts, but this line does not.
		double rating = statistics.getRatings().getAverage();
		imageView = rootView.findViewById(R.id.rating_image);
		// generateRatingImage maps the average to one of five icon buckets, and the text shows it
		// rounded to one decimal.
		imageView.setImageResource(generateRatingImage(rating));
		TextView ratingText = rootView.findViewById(R.id.rating_text);
		ratingText.setText(String.format(Locale.getDefault(), "%.1f", rating));
		TextView ranks = rootView.findViewById(R.id.game_info_ranks);
		ranks.setText(generateRanksText());
		//Check if the user is logged or not (data to add the game in the collection)
		if (loggedUser == null) {
			// Logged out: the rating block is re-anchored to the bottom of its parent with the
			// same width and height, and the personal rating bar is hidden since there is no
			// collection to rate into.
			ViewGroup.LayoutParams params = rootView.findViewById(R.id.rating_layout).getLayoutParams();
			int originalHeight = params.height;
			int originalWidth = params.width;
			RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(originalWidth, originalHeight);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rootView.findViewById(R.id.rating_layout).setLayoutParams(newParams);
			rootView.findViewById(R.id.rating_bar).setVisibility(View.GONE);
		} else {
			ScaleRatingBar rateBar = rootView.findViewById(R.id.rating_bar);
			rateBar.setVisibility(View.VISIBLE);
			rateBar.setRating(userRating);
			rateBar.setOnRatingChangeListener(new OnRatingChangeListener() {
				@Override
				public void onRatingChange(BaseRatingBar ratingBar, float rating) {
					// A stored rating that is neither empty nor "N/A" takes precedence over the
					// tapped value. Only the first change opens the collection dialog, until the
					// dialog clears isCollectionOverlayShown.
					userRating = gameInCollection != null && StringUtils.isNotEmpty(gameInCollection.getUserRating()) && !"N/A".equals(gameInCollection.getUserRating()) ? Float.parseFloat(gameInCollection.getUserRating()) : rating;
					if (!isCollectionOverlayShown) {
						showModifyCollectionDialog();
						isCollectionOverlayShown = true;
					}
				}
			});
		}
		listView = rootView.findViewById(R.id.item_data);
		// The constructor builds the row list immediately, so polls, itemInfo and the collection
		// state must already be set.
		ItemInfoAdapter adapter = new ItemInfoAdapter(requireActivity());
		listView.setAdapter(adapter);
		// A tap opens the full-screen viewer at the same position within imagesURLs, which matches
		// the adapter order.
		imagesAdapter = new ImagesAdapter(images, new RecyclerViewOnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				Intent imageViewIntent = new Intent(getActivity(), FullScreenViewActivity.class);
				imageViewIntent.putExtra("position", position);
				imageViewIntent.putStringArrayListExtra("items", imagesURLs);
				requireActivity().startActivity(imageViewIntent);
			}
		});
		// The tap position indexes itemInfo.getVideos() directly, so the strip shows the first
		// numVideosToShow entries of that list.
		videosAdapter = new VideosAdapter(itemInfo.getVideos(), new RecyclerViewOnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemInfo.getVideos().get(position).getLink())));
			}
		});
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(R.menu.activity_game_first_tab, menu);
	}
	
	/**
	 * Both action icons are tinted with the global icon colour; SRC_IN keeps the icon's shape and
	 * replaces its colours.
	 */
	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem menuItem = menu.findItem(R.id.action_share);
		Drawable drawable = getResources().getDrawable(R.mipmap.share_icon);
		drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
		menuItem.setIcon(drawable);

		menuItem = menu.findItem(R.id.action_web);
		drawable = getResources().getDrawable(R.mipmap.webpage_icon);
		drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
		menuItem.setIcon(drawable);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Share sends the game's page link as plain text. Web opens the same page, built from the
		// game id, inside WebViewActivity.
		int itemId = item.getItemId();
		if (itemId == R.id.action_share) {
			shareTextUrl();
			return true;
		} else if (itemId == R.id.action_web) {
			Intent intent = new Intent(requireActivity(), WebViewActivity.class);
			intent.putExtra("url", "https://boardgamegeek.com/boardgame/" + itemInfo.getItemInfo().getId());
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onImagesRetrievedSuccessful() {
		try {
			//Reload the images shown with the ones stored after the download
			final List<ImageEntity> imagesThing = DataBaseUtilities.getInstance().retrieveImagesThing(itemInfo.getItemInfo().getId());
			requireActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (imagesAdapter != null) {
						imagesAdapter.reloadImages(imagesThing);
					}
				}
			});
		} catch (IllegalStateException e) {
			FirebaseCrashlytics.getInstance().log("ERROR " + e.getMessage());
		}
	}

	/**
	 * Runs after the server accepted a modify or delete. It mirrors the change in the local
	 * database, redraws the header rating and list, records the change in preferences, reloads the
	 * working copy and releases the dialog guard.
	 */
	@Override
	public void onModifyGameCollectionSuccessful() {
		ProfileEntity userLogged = DataBaseUtilities.getInstance().retrieveLoggedUser();
		// A delete drops the local entry and the rating; the list then shows the not-in-collection
		// text and an add button.
		if ("delete".equals(action)) {
			userRating = 0;
			DataBaseUtilities.getInstance().deleteGameCollection(gameInCollection);
			gameInCollection = null;
		} else {
			// First save for this game: a local entry is built from the item data. Its play count
			// is counted from the plays already stored for this user and game.
			if (gameInCollection == null) {
				(gameInCollection = CollectionGameEntity.builder()
						.collId(Long.parseLong("999999"+((int)(Math.random() * 8999 + 1000))))//Local id: "999999" followed by a random four-digit number
						.idGame(itemInfo.getItemInfo().getId())
						.aliasUser(userLogged.getNickname())
						.byUser(userLogged.getNickname())
						.numplays(DataBaseUtilities.getInstance().retrieveNumberPlaysByGameAndUser(itemInfo.getItemInfo().getId(), userLogged.getNickname()))
						.build()).setMaxPlayers(itemInfo.getItemInfo().getMaxPlayers());
				gameInCollection.setMinPlayers(itemInfo.getItemInfo().getMinPlayers());
				gameInCollection.setMaxPlayTime(itemInfo.getItemInfo().getMaxPlayTime());
				gameInCollection.setMinPlayTime(itemInfo.getItemInfo().getMinPlayTime());
				String image = itemInfo.getItemInfo().getImage();
				gameInCollection.setImage(StringUtils.isNotBlank(image) ? image.startsWith("http") ? image : "https://" + image : "N/A");
				String thumbnail = itemInfo.getItemInfo().getThumbnail();
				gameInCollection.setThumbnail(StringUtils.isNotBlank(thumbnail) ? thumbnail.startsWith("http") ? thumbnail : "https://" + thumbnail : "N/A");
				String name = itemInfo.getNames().get(0).getValue();
				if (StringUtils.isNotBlank(name)) {
					gameInCollection.setName(name);
					// Sorting ignores a leading English article, for example "The Game" sorts as
					// "Game".
					gameInCollection.setNameToOrder(name.startsWith("The ") ? name.substring(4) : name);
				}
			}
			// Every edited field is copied from the working copy, so the local entry matches what
			// was sent; the wishlist priority goes back to 1-based here.
			gameInCollection.setComment(comment);
			gameInCollection.setUserRating(String.valueOf(userRating));
			gameInCollection.setOwn(isOwned);
			gameInCollection.setPrevowned(isPrevOwned);
			gameInCollection.setFortrade(isForTrade);
			gameInCollection.setWant(isWantInTrade);
			gameInCollection.setWanttoplay(isWantToPlay);
			gameInCollection.setWanttobuy(isWantToBuy);
			gameInCollection.setWishlist(isWishlist);
			gameInCollection.setWishListPriority(wishlistPriorityIndex + 1);
			gameInCollection.setPreordered(isPreOrdered);
			gameInCollection.setExpansion(isExpansion);
			DataBaseUtilities.getInstance().insertGameCollection(gameInCollection);
		}
		((ScaleRatingBar)rootView.findViewById(R.id.rating_bar)).setRating(userRating);
		((ItemInfoAdapter) listView.getAdapter()).notifyDataSetChanged();
		// "collection-modified" becomes true when a modify or delete went through, and false only
		// if action is still "none".
		MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-modified", !"none".equals(action)).apply();
		// Re-derives the working copy from the updated entry, or resets it to defaults after a
		// delete, so the next dialog opens from the saved state.
		generateInitialValuesForCollection(userLogged);
		// progressHUD was created by showHUDProgress when the request was sent.
		progressHUD.dismiss();
		this.isCollectionOverlayShown = false;
	}

	@Override
	public void onModifyGameCollectionFailed(String error) {
		progressHUD.dismiss();
		this.isCollectionOverlayShown = false;
		KToast.errorToast(requireActivity(),
				String.format(getResources().getString(R.string.HTTP_INTERNAL_SERVER_ERROR_MODIFY_COLLECTION), error),
				Gravity.TOP, 1000);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4002 covers both the plays list and the add/edit play screen. Each handled
		// result rebuilds the list, since the number of play rows may have changed. RESULT_SAVE_OK
		// pairs with the saved-play toast and RESULT_DELETE_OK with the deleted-play toast.
		if (requestCode == 4002 && resultCode == PlayModificationActivity.RESULT_SAVE_OK) {
			KToast.successToast(requireActivity(), getString(R.string.PLAY_SAVED_OK), Gravity.TOP, 1000);
			((ItemInfoAdapter) listView.getAdapter()).generateItemInfoList();
			((ItemInfoAdapter) listView.getAdapter()).notifyDataSetChanged();
			// The flag is a one-shot request to post the saved play. It is cleared after the
			// attempt, whether or not the URL was valid.
			if (MyBGGApplication.getInstance().getSharedPreferences().getBoolean("add_edit_play_post_in_twitter", false)) {
				try {
					// The stored date text is used when present; otherwise today's date in the
					// short locale format.
					String dateFormat = MyBGGApplication.getInstance().getSharedPreferences().getString("add_edit_play_date_format", DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()));
					String gameImageURL = GamerUtilities.getInstance().retrieveImageUrl(itemInfo.getItemInfo().getId());
					// The game image is attached only when its URL is non-blank. Both branches
					// build the same text: the played wording, game name, game id, the today
					// wording and the date.
					TweetComposer.Builder builder = StringUtils.isNotBlank(gameImageURL) ?
							new TweetComposer.Builder(requireActivity()).url(new URL(gameImageURL)).text(String.format(getString(R.string.TWITTER_COMPOSER_TEXT), getString(R.string.TWITTER_TEXT_PLAYED), itemInfo.getNames().get(0).getValue(), String.valueOf(itemInfo.getItemInfo().getId()), getString(R.string.TWITTER_TEXT_TODAY), dateFormat)) :
							new TweetComposer.Builder(requireActivity()).text(String.format(getString(R.string.TWITTER_COMPOSER_TEXT), getString(R.string.TWITTER_TEXT_PLAYED), itemInfo.getNames().get(0).getValue(), String.valueOf(itemInfo.getItemInfo().getId()), getString(R.string.TWITTER_TEXT_TODAY), dateFormat));
					builder.show();
				} catch (java.net.MalformedURLException e) {
					Log.e("EEC", "MalFormed URL");
				}
				MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("add_edit_play_post_in_twitter", false).apply();
			}
		}
		// A plain OK result, without a save or delete code, still rebuilds the list, but shows no
		// toast.
		if (requestCode == 4002 && resultCode == Activity.RESULT_OK) {
			((ItemInfoAdapter) listView.getAdapter()).generateItemInfoList();
			((ItemInfoAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
		if (requestCode == 4002 && resultCode == PlayModificationActivity.RESULT_DELETE_OK) {
			KToast.successToast(requireActivity(), getString(R.string.PLAY_DELETED_OK), Gravity.TOP, 1000);
			((ItemInfoAdapter) listView.getAdapter()).generateItemInfoList();
			((ItemInfoAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}

    private void shareTextUrl() {
        // The chooser is titled with the app name and offers any app accepting plain text.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setAction(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_TEXT, "https://boardgamegeek.com/boardgame/" + itemInfo.getItemInfo().getId());
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, requireActivity().getString(R.string.app_name)));
    }

	private void generateImagesURLs(final List<ImageEntity> images) {
		// Cleared first so a reload replaces the URLs rather than appending; order follows the
		// image list so positions match.
		imagesURLs.clear();
		for (ImageEntity img : images) {
			imagesURLs.add(img.getUrlLG());
		}
	}

	private void generatePollData() {
		// Polls and statistics are stored on the entity as JSON strings and decoded here through
		// GlobalUtilities.
		polls = GlobalUtilities.jsonStringToObject(itemInfo.getItemInfo().getPolls(), new TypeReference<List<Poll>>(){});
	}

	private void generateStatisticsData() {
		statistics = GlobalUtilities.jsonStringToObject(itemInfo.getItemInfo().getStatistics(), Statistics.class);
	}

	private String generateRanksText() {
		// One "name: value" line per rank, each ending in a newline; any missing level yields an
		// empty string.
		StringBuilder result = new StringBuilder();
		if (statistics != null && statistics.getRatings() != null && statistics.getRatings().getRanks() != null && !CollectionUtils.isEmpty(statistics.getRatings().getRanks().getItems())) {
			for (StatisticRank rank : statistics.getRatings().getRanks().getItems()) {
				result.append(rank.getFriendlyName()).append(": ").append(rank.getValue()).append("\n");
			}
		}
		return result.toString();
	}

	/**
	 * The age poll keeps the single answer with the most votes across all result groups. The
	 * player-count poll keeps the player count whose "Best" votes are highest. Comparisons are
	 * strict, so ties keep the earlier entry. For example, 3 players with 10 Best votes and 4
	 * players with 25 gives "4". Each "best for" note is added only when a value was found.
	 */
	private String generateInfoText() {
		ItemInfoEntity itemInfoEntity = itemInfo.getItemInfo();
		String suggestedPlayerAgeTextValue = "";
		String suggestedPlayersTextValue = "";
		for (Poll poll : polls) {
			// Vote maxima restart per poll, which is harmless because each poll name is handled by
			// one branch.
			long newVal = 0;
			long suggestedPlayerAgeNumVotes = 0;
			long suggestedPlayersBestResultNumVotes = 0;
			if ("suggested_playerage".equals(poll.getName()) && CollectionUtils.isNotEmpty(poll.getResults())) {
				for (Results rs : poll.getResults()) {
					for (Result result : rs.getItems()) {
						newVal = result.getNumVotes();
						if (newVal > suggestedPlayerAgeNumVotes) {
							suggestedPlayerAgeNumVotes = newVal;
							suggestedPlayerAgeTextValue = result.getValue();
						}
					}
				}
			}
			if ("suggested_numplayers".equals(poll.getName()) && CollectionUtils.isNotEmpty(poll.getResults())) {
				for (Results rs : poll.getResults()) {
					if (CollectionUtils.isEmpty(rs.getItems())) {
						continue;
					}
					for (Result result : rs.getItems()) {
						newVal = result.getNumVotes();
						if (newVal > suggestedPlayersBestResultNumVotes && "Best".equals(result.getValue())) {
							suggestedPlayersBestResultNumVotes = newVal;
							suggestedPlayersTextValue = rs.getNumPlayers();
						}
					}
				}
			}
		}
		StringBuilder infoTextViewText = new StringBuilder(getString(R.string.AGE_TEXT));
		infoTextViewText.append(" ").append(itemInfoEntity.getMinAge()).append("+ ");
		if (StringUtils.isNotBlank(suggestedPlayerAgeTextValue)) {
			infoTextViewText.append("(").append(getString(R.string.BEST_FOR)).append(" ").append(suggestedPlayerAgeTextValue).append(")");
		}
		// Play time reads "min-max Min" and players "min-max <players>". The difficulty line
		// formats average weight with two decimals out of 5, or "0.00" when ratings are missing.
		infoTextViewText.append("\n").append(itemInfoEntity.getMinPlayTime()).append("-").append(itemInfoEntity.getMaxPlayTime()).append(" ").append("Min").append("\n");
		infoTextViewText.append(itemInfoEntity.getMinPlayers()).append("-").append(itemInfoEntity.getMaxPlayers()).append(" ").append(getString(R.string.PLAYERS)).append(" ");
		if (StringUtils.isNotBlank(suggestedPlayersTextValue)) {
			infoTextViewText.append("(").append(getString(R.string.BEST_FOR)).append(" ").append(suggestedPlayersTextValue).append(")");
		}
		infoTextViewText.append("\n").append(getString(R.string.DIFFICULTY)).append(" ").append(statistics.getRatings() != null ? String.format(Locale.getDefault(), "%.2f", statistics.getRatings().getAverageWeight()) : "0.00").append("/5");
		return infoTextViewText.toString();
	}

	/**
	 * Returns the first match of youtubePattern, or null when the link has none of the expected
	 * prefixes.
	 */
	private String getYouTubeId(final String youTubeUrl) {
		Matcher matcher = youtubePattern.matcher(youTubeUrl);
		if (matcher.find()) {
			return matcher.group();
		} else {
			return null;
		}
	}

	/**
	 * Builds a comma-separated list of the set statuses in a fixed order, then strips the trailing
	 * ", ". For example, own and for-trade gives "<own>, <for trade>". The wishlist priority label
	 * comes from the working wishlistPriorityIndex, not from the entry passed in. With no status
	 * set, the generic in-collection text is returned.
	 */
	private String generateCollectionInformation(CollectionGameEntity gameInCollection) {
		StringBuilder information = new StringBuilder();
		if (gameInCollection.isOwn()) {
			information.append(getResources().getString(R.string.GAME_COLLECTION_OWN)).append(", ");
		}
		if (gameInCollection.isPrevowned()) {
			information.append(getResources().getString(R.string.GAME_COLLECTION_PREV_OWNED)).append(", ");
		}
		if (gameInCollection.isPreordered()) {
			information.append(getResources().getString(R.string.GAME_COLLECTION_PRE_ORDERED)).append(", ");
		}
		if (gameInCollection.isWishlist()) {
			information.append(getResources().getString(R.string.GAME_COLLECTION_WISHLIST)).append(" (").append(wishlistPriorityArray[wishlistPriorityIndex]).append(")").append(", ");
		}
		if (gameInCollection.isWant()) {
			information.append(getResources().getString(R.string.GAME_COLLECTION_WANT_TRADE)).append(", ");
		}
		if (gameInCollection.isWanttobuy()) {
			information.append(getResources().getString(R.string.GAME_COLLECTION_WANT_TO_BUY)).append(", ");
		}
		if (gameInCollection.isWanttoplay()) {
			information.append(getResources().getString(R.string.GAME_COLLECTION_WANT_TO_PLAY)).append(", ");
		}
		if (gameInCollection.isFortrade()) {
			information.append(getResources().getString(R.string.GAME_COLLECTION_FOR_TRADE)).append(", ");
		}
		if (StringUtils.isNotBlank(information)) {
			information.delete(information.length() - 2, information.length());
			return information.toString();
		} else {
			return getResources().getString(R.string.GAME_IN_COLLECTION);
		}
	}

	/**
	 * isCollectionOverlayShown keeps a single dialog open at a time. The back key, the cancel
	 * button and the end of a save or delete, successful or not, clear it.
	 */
	private void showModifyCollectionDialog() {
		// Guards against stacking dialogs, since both the header rating bar and the list's
		// add/edit button call here.
		if (isCollectionOverlayShown) {
			return;
		}
		isCollectionOverlayShown = true;
		AlertDialog alert = createModifyCollectionDialog();
		alert.show();
		// AlertDialog buttons can be fetched only once the dialog is shown, so styling follows
		// show().
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).setBackgroundColor(getResources().getColor(R.color.color_button_neutral_background));
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_negative));
		// With nothing stored there is nothing to remove, so the Remove button is hidden.
		if (gameInCollection == null) {
			alert.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
		}
		// When the entry is not recognised as saved on the server, Modify and Remove are both
		// hidden and an explanatory view appears, leaving only Cancel.
		if (gameInCollection != null && !GlobalUtilities.isObjectInCollectionSavedInServer(String.valueOf(gameInCollection.getCollId()))) {
			alert.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
			alert.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
			alert.findViewById(R.id.modify_collection_unable).setVisibility(View.VISIBLE);
		}
		alert.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false lets the dialog still handle the key itself, so back also closes
				// it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isCollectionOverlayShown = false;
				}
				return false;
			}
		});
		// The window may be null; when present it gets the pop-up background and a fixed width
		// from dimens, with height fitting the content.
		if (alert.getWindow() != null) {
			alert.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
			alert.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_normal_width), WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Builds the dialog from the working copy. Each checkbox click flips its field instead of
	 * reading isChecked, so field and box agree only because both start from the same value here.
	 * The rating bar and the rating text box update each other, and the three buttons start save,
	 * delete or discard.
	 */
	private AlertDialog createModifyCollectionDialog() {
		ProfileEntity userLogged = DataBaseUtilities.getInstance().retrieveLoggedUser();
		AlertDialog alert;
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		View alertView = getLayoutInflater().inflate(R.layout.overlay_modify_collection, null);
		final EditText comments = alertView.findViewById(R.id.modify_collection_comments);
		if (gameInCollection != null) {
			comments.setText(gameInCollection.getComment());
		}
		((CheckBox)alertView.findViewById(R.id.switch_own)).setChecked(isOwned);
		((CheckBox)alertView.findViewById(R.id.switch_want_in_trade)).setChecked(isWantInTrade);
		((CheckBox)alertView.findViewById(R.id.switch_prev_owned)).setChecked(isPrevOwned);
		((CheckBox)alertView.findViewById(R.id.switch_want_to_buy)).setChecked(isWantToBuy);
		((CheckBox)alertView.findViewById(R.id.switch_for_trade)).setChecked(isForTrade);
		((CheckBox)alertView.findViewById(R.id.switch_pre_ordered)).setChecked(isPreOrdered);
		((CheckBox)alertView.findViewById(R.id.switch_want_to_play)).setChecked(isWantToPlay);
		((CheckBox)alertView.findViewById(R.id.switch_wishlist)).setChecked(isWishlist);
		// The priority spinner row shows only while wishlist is on; the wishlist click handler
		// toggles it with the flag.
		alertView.findViewById(R.id.wishlist_layout).setVisibility(isWishlist ? View.VISIBLE : View.GONE);
		alertView.findViewById(R.id.switch_own).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isOwned = !isOwned;
			}
		});
		alertView.findViewById(R.id.switch_want_in_trade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isWantInTrade = !isWantInTrade;
			}
		});
		alertView.findViewById(R.id.switch_prev_owned).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPrevOwned = !isPrevOwned;
			}
		});
		alertView.findViewById(R.id.switch_want_to_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isWantToBuy = !isWantToBuy;
			}
		});
		alertView.findViewById(R.id.switch_for_trade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isForTrade = !isForTrade;
			}
		});
		alertView.findViewById(R.id.switch_pre_ordered).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPreOrdered = !isPreOrdered;
			}
		});
		alertView.findViewById(R.id.switch_want_to_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isWantToPlay = !isWantToPlay;
			}
		});
		alertView.findViewById(R.id.switch_wishlist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isWishlist = !isWishlist;
				alertView.findViewById(R.id.wishlist_layout).setVisibility(isWishlist ? View.VISIBLE : View.GONE);
			}
		});	
		final ScaleRatingBar ratingBar = alertView.findViewById(R.id.rating_bar);
		ratingBar.setVisibility(View.VISIBLE);
		ratingBar.setRating(userRating);
		((EditText)alertView.findViewById(R.id.modify_collection_rating)).setText(String.valueOf(userRating));
		// A bar drag writes the text box unless the change came from the text box itself, which
		// would otherwise feed back into the bar.
		ratingBar.setOnRatingChangeListener(new OnRatingChangeListener() {
			@Override
			public void onRatingChange(BaseRatingBar ratingBar, float rating) {
				if (!hasTextRatingFocus) {
					((EditText)alertView.findViewById(R.id.modify_collection_rating)).setText(String.valueOf(rating));
				}
			}
		});
		((EditText)alertView.findViewById(R.id.modify_collection_rating)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Any text change, including setText from the bar listener, marks the change as
				// text-driven. afterTextChanged then moves the bar, and the bar's listener skips
				// writing back.
				hasTextRatingFocus = true;
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (hasTextRatingFocus) {
					// Empty text means a rating of 0.
					if (StringUtils.isBlank(s)) {
						ratingBar.setRating(0);
						userRating = 0;
						hasTextRatingFocus = false;
						return;
					}
					float rating;
					try {
						rating = Float.parseFloat(s.toString());
						// Values are clamped to 0..10, for example "12.5" becomes 10 and "-1"
						// becomes 0. Unparsable text such as "abc" becomes 0.
						rating = rating > 10 ? 10 : rating < 0 ? 0 : rating;
					} catch (NumberFormatException e) {
						ratingBar.setRating(0);
						userRating = 0;
						rating = 0;
					}
					ratingBar.setRating(rating);
					userRating = rating;
				}
				hasTextRatingFocus = false;
			}
		});
		Spinner wishlistDropDown = alertView.findViewById(R.id.wishlist_dropdown);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireActivity(), R.array.wishlist_priority_array, R.layout.simple_spinner_dropdown);
		// Apply the adapter to the spinner.
		VisualUtilities.adaptSpinnerToStyle(requireActivity(), wishlistDropDown);
		wishlistDropDown.setAdapter(adapter);
		// Passing false means no selection animation; the initial index comes from the working
		// copy, and onItemSelected keeps it in step.
		wishlistDropDown.setSelection(wishlistPriorityIndex, false);
		wishlistDropDown.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				wishlistPriorityIndex = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		builder.setView(alertView)
			.setPositiveButton(R.string.BTN_MODIFY, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sending the request is asynchronous: the HUD stays up, and the dialog guard
					// stays set until onModifyGameCollectionSuccessful or
					// onModifyGameCollectionFailed runs.
					showHUDProgress(getResources().getString(R.string.SAVING_GAME_TO_COLLECTION), "");
					action = "modify";
					comment = comments.getText().toString();
					BGGApiUtilities.getInstance().saveGameInUserCollection(generateRequestPayload(comment), GameInformationFragment.this);
				}
			})
			.setNeutralButton(R.string.BTN_REMOVE, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Remove is visible only when gameInCollection exists, so its collId is
					// available here.
					showHUDProgress(getResources().getString(R.string.DELETING_GAME_IN_COLLECTION), "");
					action = "delete";
					BGGApiUtilities.getInstance().deleteGameInUserCollection(gameInCollection.getCollId(), GameInformationFragment.this);
			   }
			})
			.setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Discards the dialog's edits by reloading the working copy from the stored
					// entry and resetting the header bar to match.
					generateInitialValuesForCollection(userLogged);
					((ScaleRatingBar)rootView.findViewById(R.id.rating_bar)).setRating(userRating);
					isCollectionOverlayShown = false;
			    }
			});
		alert = builder.create();
		return alert;
	}

	/**
	 * Loads the working copy from the stored entry, or sets defaults when logged out or not in the
	 * collection. A stored rating of "N/A" becomes 0, and any other value must parse as a float. A
	 * stored priority of 0 means unset and maps to the default index; otherwise it drops to
	 * zero-based, for example stored 4 becomes index 3.
	 */
	private void generateInitialValuesForCollection(ProfileEntity userLogged) {
		//Check if the user is logged or not (data to add the game in the collection)
		if (userLogged != null && gameInCollection != null) {
    		userRating = "N/A".equals(gameInCollection.getUserRating()) ? 0 : Float.parseFloat(gameInCollection.getUserRating());
    		isOwned = gameInCollection.isOwn();
    		isWantInTrade = gameInCollection.isWant();
    		isPrevOwned = gameInCollection.isPrevowned();
    		isWantToBuy = gameInCollection.isWanttobuy();
    		isForTrade = gameInCollection.isFortrade();
    		isPreOrdered = gameInCollection.isPreordered();
    		isWantToPlay = gameInCollection.isWanttoplay();
    		isWishlist = gameInCollection.isWishlist();
    		wishlistPriorityIndex = gameInCollection.getWishListPriority() != 0 ? gameInCollection.getWishListPriority() - 1 : INITIAL_POSITION_WISHLIST_PRIORITY;
		} else {
    		isOwned = false;
    		isWantInTrade = false;
    		isPrevOwned = false;
    		isWantToBuy = false;
    		isForTrade = false;
    		isPreOrdered = false;
    		isWantToPlay = false;
    		isWishlist = false;
    		userRating = 0;
    		wishlistPriorityIndex = INITIAL_POSITION_WISHLIST_PRIORITY;
		}
	}

	/**
	 * Nests the comment into a text field, the eight status flags into a status object, and both
	 * into the item. A new entry sends collid 0 and an empty name, and its object id comes from
	 * itemInfo. Price, quantity, acquisition and private fields are copied from the stored entry
	 * when present, so a modify sends their stored values unchanged; otherwise they are empty
	 * strings. Currencies are fixed to "USD".
	 */
	private AddGameCollectionRequest generateRequestPayload(String comment) {
		AddGameCollectionCommentRequest commentRequest = AddGameCollectionCommentRequest.builder()
				.value(comment)
				.build();
		AddGameCollectionTextFieldRequest textfield = AddGameCollectionTextFieldRequest.builder()
				.comment(commentRequest)
				.build();
		AddGameCollectionStatusRequest gameStatusRequest = AddGameCollectionStatusRequest.builder()
				.own(isOwned)
				.prevowned(isPrevOwned)
				.fortrade(isForTrade)
				.wanttoplay(isWantToPlay)
				.want(isWantInTrade)
				.wanttobuy(isWantToBuy)
				.preordered(isPreOrdered)
				.wishlist(isWishlist)
				.build();
		AddGameCollectionItemRequest item = AddGameCollectionItemRequest.builder()
				.collid(gameInCollection != null ? gameInCollection.getCollId() : 0)
				.pp_currency("USD")
				.cv_currency("USD")
				.objecttype("thing")
				.objectid(String.valueOf(gameInCollection != null ? gameInCollection.getIdGame() : itemInfo.getItemInfo().getId()))
				.objectname(gameInCollection != null ? gameInCollection.getName() : "")
				.wishlistpriority(wishlistPriorityIndex + 1)
				.status(gameStatusRequest)
				.textfield(textfield)
				.rating(userRating)
				.pricepaid(gameInCollection != null ? gameInCollection.getPricePaid() : "")
				.currvalue(gameInCollection != null ? gameInCollection.getPriceCurrent() : "")
				.quantity(gameInCollection != null ? gameInCollection.getQuantity() : "")
				.acquisitiondate(gameInCollection != null ? gameInCollection.getAdquisitionDate() : "")
				.acquiredfrom(gameInCollection != null ? gameInCollection.getAdquiredFrom() : "")
				.invlocation(gameInCollection != null ? gameInCollection.getLocation() : "")
				.privatecomment(gameInCollection != null ? gameInCollection.getPrivateComment() : "")
				.build();
		return AddGameCollectionRequest.builder()
				.item(item)
				.build();
	}
	
	/**
	 * The HUD is created once and reused; later calls only update its labels and show it again.
	 */
	private void showHUDProgress(String title, String message) {
		if (progressHUD == null) {
			progressHUD = GlobalUtilities.showHUDProgress(requireActivity(), title, message);
		}
		progressHUD.setLabel(title);
		progressHUD.setDetailsLabel(message);
		progressHUD.show();
	}
	
	/**
	 * Fills the nine placeholders of PRIVATE_INFO_TEXTS. Blank values become "--", and blank
	 * currencies become empty so an amount shows without a unit. Callers reach it only when
	 * gameInCollection exists and reports private data.
	 */
	private String generatePrivateInfo() {
		return String.format(getResources().getString(R.string.PRIVATE_INFO_TEXTS),
				StringUtils.isNotBlank(gameInCollection.getPrivateComment()) ? gameInCollection.getPrivateComment() : "--",
				StringUtils.isNotBlank(gameInCollection.getLocation()) ? gameInCollection.getLocation() : "--",
				StringUtils.isNotBlank(gameInCollection.getPricePaid()) ? gameInCollection.getPricePaid() : "--",
				StringUtils.isNotBlank(gameInCollection.getPpCurrency()) ? gameInCollection.getPpCurrency() : "",
				StringUtils.isNotBlank(gameInCollection.getPriceCurrent()) ? gameInCollection.getPriceCurrent() : "--",
				StringUtils.isNotBlank(gameInCollection.getPcCurrency()) ? gameInCollection.getPcCurrency() : "",
				StringUtils.isNotBlank(gameInCollection.getAdquisitionDate()) ? gameInCollection.getAdquisitionDate() : "--",
				StringUtils.isNotBlank(gameInCollection.getAdquiredFrom()) ? gameInCollection.getAdquiredFrom() : "--",
				StringUtils.isNotBlank(gameInCollection.getQuantity()) ? gameInCollection.getQuantity() : "--");
	}

	/**
	 * One "- title" line per poll that has results; polls without results are left out.
	 */
	private String generatePollsText() {
		StringBuilder pollTitles = new StringBuilder();
		for (Poll poll : polls) {
			if (CollectionUtils.isNotEmpty(poll.getResults())) {
				pollTitles.append("- ").append(poll.getTitle()).append("\n");
			}
		}
		return pollTitles.toString();
	}

	/**
	 * Buckets: above 0 and below 4 gives icon 1, 4 up to 6 gives 2, 6 up to 9 gives 3, 9 to 10
	 * gives 4. Anything else, including 0, negatives and values over 10, keeps icon 0. For
	 * example, 7.3 gives icon 3.
	 */
	private int generateRatingImage(final double rating) {
		int resid = R.mipmap.rating_icon_0;
		if (rating > 0 && rating < 4)
			resid = R.mipmap.rating_icon_1;
		else if (rating >= 4 && rating < 6)
			resid = R.mipmap.rating_icon_2;
		else if (rating >= 6 && rating < 9)
			resid = R.mipmap.rating_icon_3;
		else if (rating >= 9 && rating <= 10)
			resid = R.mipmap.rating_icon_4;
		return resid;
	}

	/**
	 * Flattens the page into section headers and rows. generateItemInfoList also sets the
	 * fragment's header indexes that getView reads to choose layouts. isEnabled is false for every
	 * position, so rows are not list-selectable and taps go to listeners set on row views and
	 * buttons.
	 */
	private class ItemInfoAdapter extends BaseAdapter {

		/**
		 * Captured once when the adapter is created; getView branches on this value, while
		 * generateItemInfoList re-reads the logged user on every rebuild.
		 */
		private final ProfileEntity userLogged = DataBaseUtilities.getInstance().retrieveLoggedUser();
		private List<ListViewItem> mListItems;
		private int numRows;
		private List<PlayEntity> userPlays;
		private final LayoutInflater layoutInflater;

		ItemInfoAdapter(final Context context) {
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			generateItemInfoList();
		}

		/**
		 * Rebuilds the whole row list, and is called again after play changes. Header texts come
		 * from item_info_section_headers, indexes 0 to 10 in section order, and several are format
		 * strings filled with counts.
		 */
		void generateItemInfoList() {
			ProfileEntity userLogged = DataBaseUtilities.getInstance().retrieveLoggedUser();
			if (userLogged != null) {
				userPlays = DataBaseUtilities.getInstance().retrievePlaysByGameAndUser(itemInfo.getItemInfo().getId(), userLogged.getNickname());
			}
			String[] items = getResources().getStringArray(R.array.item_info_section_headers);
			mListItems = new ArrayList<>();
			
			//Description Section
			mListItems.add(ListViewSection.builder().text(items[0]).build());
			// The description is always position 1, which getView relies on to bind it.
			mListItems.add(ListViewRow.builder().primaryText(itemInfo.getItemInfo().getDescription()).selected(false).build());
			
			//Last 3 plays & Add play
			index_header_plays = mListItems.size();
			// The header mentions the last three plays only when there are at least three.
			mListItems.add(ListViewSection.builder().text(String.format(items[1], userPlays != null && userPlays.size() >= 3 ? getResources().getString(R.string.LAST_3_PLAYS) : "")).build());
			// Logged out: one placeholder row. Logged in: up to three play rows, or one no-plays
			// row, then the add-play button. The button is therefore always the row just before
			// the collection header. For example, 5 plays gives header, 3 play rows and the
			// button.
			if (userLogged == null) {
				mListItems.add(ListViewRow.builder().selected(false).build());
			} else {
				int size = Math.min(userPlays.size(), 3);
				if (size == 0) {
					mListItems.add(ListViewRow.builder().primaryText(getString(R.string.NO_USER_PLAYS_TEXTS)).build());
				} else {
					for (int i = 0; i < size; i++) {
						mListItems.add(ListViewRow.builder().selected(false).build());
					}
				}
				mListItems.add(ListViewRow.builder().build());
			}
			
			//Game Collection
			index_header_collection = mListItems.size();
			mListItems.add(ListViewSection.builder().text(items[2]).build());
			// Collection status text row; the edit/add button row follows it only for a logged
			// user.
			mListItems.add(ListViewRow.builder().selected(false).build());
			if (userLogged != null) {
				mListItems.add(ListViewRow.builder().selected(false).build());
			}
			
			//Private information
			index_header_private_info = mListItems.size();
			mListItems.add(ListViewSection.builder().text(items[3]).build());
			mListItems.add(ListViewRow.builder().selected(false).build());
			
			//Polls
			index_header_polls = mListItems.size();
			mListItems.add(ListViewSection.builder().text(items[4]).build());
			mListItems.add(ListViewRow.builder().selected(false).primaryText(generatePollsText()).build());
			
			//Images
			index_header_images = mListItems.size();
			mListItems.add(ListViewSection.builder().text(items[5]).build());
			mListItems.add(ListViewRow.builder().selected(false).build());
			
			//Videos
			index_header_videos = mListItems.size();
			// A failure reading the video count falls back to 0 videos.
			int numVideosToDb = 0;
			try {
				numVideosToDb = itemInfo.getItemInfo().getNumberVideos();
			} catch (Exception e) {
				Log.e("MyBGG", Objects.requireNonNull(e.getMessage()));
			}
			numVideosToShow = Math.min(numVideosToDb, NUM_VIDEOS_MAX);
			// Header shows shown and total counts, for example 15 and 40.
			mListItems.add(ListViewSection.builder().text(String.format(items[6], numVideosToShow, numVideosToDb)).build());
			mListItems.add(ListViewRow.builder().selected(false).build());
			
			//Credits
			index_header_credits = mListItems.size();
			String creditsText = String.format(getResources().getString(R.string.CREDITS_TEXTS),
					generateDesigners(),
					generateArtists(),
					generatePublishers());
			mListItems.add(ListViewSection.builder().text(items[7]).build());
			mListItems.add(ListViewRow.builder().selected(false).primaryText(creditsText).build());
			
			//Expansions
			index_header_expansions = mListItems.size();
			int expansionsInDB = itemInfo.getExpansions().size();
			int expansionsToShow = Math.min(expansionsInDB, NUM_EXPANSIONS_MAX);
			// An expansion shows "N/A" instead of listing expansions; a base game lists up to
			// NUM_EXPANSIONS_MAX rows in list order.
			if (isExpansion) {
				mListItems.add(ListViewSection.builder().text(getString(R.string.DETAILS_HEADERS_NO_EXTENSIONS)).build());
				mListItems.add(ListViewRow.builder().primaryText("N/A").build());
			} else {
				if (expansionsInDB == 0) {
					mListItems.add(ListViewSection.builder().text(getString(R.string.DETAILS_HEADERS_NO_EXTENSIONS)).build());
					mListItems.add(ListViewRow.builder().primaryText(getString(R.string.NO_EXPANSIONS_FOR_THAT_GAME)).build());
				} else {
					mListItems.add(ListViewSection.builder().text(String.format(items[8], expansionsToShow, expansionsInDB)).build());
					for (int i = 0; i < expansionsToShow; i++) {
						mListItems.add(ListViewRow.builder().primaryText(itemInfo.getExpansions().get(i).getValue()).build());
					}
				}
			}
			
			//Versions
			index_header_versions = mListItems.size();
			int versionsInDB = itemInfo.getVersions().size();
			if (versionsInDB == 0) {
				mListItems.add(ListViewSection.builder().text(getString(R.string.DETAILS_HEADERS_NO_VERSIONS)).build());
				mListItems.add(ListViewRow.builder().primaryText(getString(R.string.NO_VERSIONS_FOR_THAT_GAME)).build());
			} else {
				mListItems.add(ListViewSection.builder().text(String.format(items[9], versionsInDB)).build());
				// Every version gets its own clickable row carrying its id, first name (or "N/A")
				// and thumbnail.
				for (int i = 0; i < itemInfo.getVersions().size(); i++) {
					ItemInfoVersionResult versionInfo = itemInfo.getVersions().get(i);
					String versionName = !CollectionUtils.isEmpty(versionInfo.getNames()) ? 
							versionInfo.getNames().get(0).getValue() : "N/A";
					mListItems.add(ListViewRow.builder().itemId(versionInfo.getVersionInfo().getId()).clickable(true).primaryText(versionName).image(versionInfo.getVersionInfo().getThumbnail()).build());
				}
			}
			
			//Market Data
			index_header_market_data = mListItems.size();
			int marketDataInDB = itemInfo.getMarketData().size();
			int marketDataToShow = Math.min(marketDataInDB, NUM_MARKET_MAX);
			if (marketDataInDB == 0) {
				mListItems.add(ListViewSection.builder().text(getString(R.string.DETAILS_HEADERS_NO_MARKET_DATA)).build());
				mListItems.add(ListViewRow.builder().primaryText(getString(R.string.NO_MARKET_DATA_FOR_THAT_GAME)).build());
			} else {
				// Offers come from the sorted list, and each row keeps the offer's link in
				// secondaryText for the click handler.
				List<ItemInfoMarketEntity> marketData = itemInfo.getSortedMarketData();
				mListItems.add(ListViewSection.builder().text(String.format(items[10], marketDataToShow, marketDataInDB)).build());
				for (int i = 0; i < marketDataToShow; i++) {
					ItemInfoMarketEntity marketInfo = marketData.get(i);
					String date = marketInfo.getDate() != null ? DateFormat.getDateInstance(DateFormat.SHORT).format(marketInfo.getDate()) : "";
					mListItems.add(ListViewRow.builder().itemId(marketInfo.getId()).secondaryText(marketInfo.getLink()).clickable(true).primaryText(String.format(getResources().getString(R.string.MARKET_DATA_TEXT), date, StringUtils.upperCase(marketInfo.getCondition()), marketInfo.getPrice(), marketInfo.getCurrency())).selected(false).build());
				}
			}
			// Cached for getCount; it must be updated with mListItems, which happens at the end of
			// each rebuild.
			numRows = mListItems.size();
		}

		/**
		 * Joins values with ", " and cuts the final two characters, so "A, B, " becomes "A, B". An
		 * empty or null list gives "N/A". The designer and publisher helpers follow the same
		 * pattern.
		 */
		private String generateArtists() {
			if (CollectionUtils.isEmpty(itemInfo.getArtists())) {
				return "N/A";
			}
			StringBuilder artists = new StringBuilder();
			for (ItemInfoArtistEntity artist : itemInfo.getArtists()) {
				artists.append(artist.getValue()).append(", ");
			}
			return artists.substring(0, artists.length() - 2);
		}

		private String generateDesigners() {
			if (CollectionUtils.isEmpty(itemInfo.getDesigners())) {
				return "N/A";
			}
			StringBuilder designers = new StringBuilder();
			for (ItemInfoDesignerEntity designer : itemInfo.getDesigners()) {
				designers.append(designer.getValue()).append(", ");
			}
			return designers.substring(0, designers.length() - 2);
		}

		private String generatePublishers() {
			if (CollectionUtils.isEmpty(itemInfo.getPublishers())) {
				return "N/A";
			}
			StringBuilder publishers = new StringBuilder();
			for (ItemInfoPublisherEntity publisher : itemInfo.getPublishers()) {
				publishers.append(publisher.getValue()).append(", ");
			}
			return publishers.substring(0, publishers.length() - 2);
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public int getCount() {
			return numRows;
		}

		@Override
		public Object getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Works in two passes. The first inflates a new layout chosen by which header range
		 * [index_header_x, next header) the position falls in. The second binds text, images and
		 * listeners for that range. Header rows use one shared section layout and may show a
		 * section button.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ListViewItem currentItem = mListItems.get(position);
			if (currentItem.isSection()) {
				rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_section, parent, false);
				rowView.setTag("itemInfoSection");
			} else {
				// Only the description row precedes the plays header.
				if (position < index_header_plays) {
					rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_description, parent, false);
					rowView.setTag("itemInfoDescriptionCell");
				}
				if (position >= index_header_plays && position < index_header_collection) {
					if (userLogged == null) {//No user is logged in
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_center_text, parent, false);
						rowView.setTag("itemInfoCenterTextCell");
					} else if (position == index_header_collection - 1) {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_center_button, parent, false);
						rowView.setTag("itemInfoCenterButtonCell");
					} else if (CollectionUtils.isEmpty(userPlays)) {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_center_text, parent, false);
						rowView.setTag("itemInfoCenterTextCell");
					} else {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_play, parent, false);
						rowView.setTag("itemInfoPlayCellCell");
					}
				}
				if (position >= index_header_collection && position < index_header_private_info) {
					// The collection status row sits directly under its header; the row after it
					// is the add/edit button.
					if(position == index_header_collection + 1) {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_center_text, parent, false);
						rowView.setTag("itemInfoCenterTextCell");
					} else {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_center_button, parent, false);
						rowView.setTag("itemInfoCenterButtonCell");
					}
				}
				if (position >= index_header_private_info && position < index_header_polls) {
					// Logged out, the private-info row uses the centred-text layout and the
					// binding pass leaves it unfilled.
					if (userLogged == null) {//No user is logged in
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_center_text, parent, false);
						rowView.setTag("itemInfoCenterTextCell");
					} else {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_description, parent, false);
						rowView.setTag("itemInfoDescriptionCell");
					}
				}
				if (position >= index_header_polls && position < index_header_images) {
					rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_text_left, parent, false);
					rowView.setTag("itemInfoPollsCell");
				}
				// Images and videos each have exactly one row, right after their header, holding a
				// horizontal RecyclerView.
				if (position == index_header_images + 1) {
					rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_images, parent, false);
					rowView.setTag("itemInfoImagesCell");
				}
				if (position == index_header_videos + 1) {
					rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_videos, parent, false);
					rowView.setTag("itemInfoVideosCell");
				}
				if (position >= index_header_credits && position < index_header_expansions) {
					rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_text_left, parent, false);
					rowView.setTag("itemInfoCreditsCell");
				}
				if (position >= index_header_expansions && position < index_header_versions) {
					if (CollectionUtils.isEmpty(itemInfo.getExpansions())) {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_center_text, parent, false);
						rowView.setTag("itemInfoCenterTextCell");
					} else {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_text_left, parent, false);
						rowView.setTag("itemInfoExpansionCell");
					}
				}
				if (position >= index_header_versions && position < index_header_market_data) {
					if (CollectionUtils.isEmpty(itemInfo.getVersions())) {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_center_text, parent, false);
						rowView.setTag("itemInfoCenterTextCell");
					} else {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_version, parent, false);
						rowView.setTag("itemInfoVersionCell");
					}
				}
				if (position >= index_header_market_data) {
					if (CollectionUtils.isEmpty(itemInfo.getMarketData())) {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_center_text, parent, false);
						rowView.setTag("itemInfoCenterTextCell");
					} else {
						rowView = layoutInflater.inflate(R.layout.activity_game_first_game_list_view_row_text_left, parent, false);
						rowView.setTag("itemInfoExpansionCell");
					}
				}
			}
			if (currentItem.isSection()) {
				ListViewSection section = (ListViewSection) currentItem;
				((TextView) (rowView.findViewById(R.id.item_info_section_text))).setText(section.getText());
				// The plays header button appears only for a logged user and opens the plays list
				// with request code 4002, so onActivityResult rebuilds the list afterwards.
				if (position == index_header_plays) {
					if (userLogged != null) {
						rowView.findViewById(R.id.item_info_section_button).setVisibility(View.VISIBLE);
						rowView.findViewById(R.id.item_info_section_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), MyPlaysByGameActivity.class);
								intent.putExtra("gameId", itemInfo.getItemInfo().getId());
								intent.putExtra("gameName", itemInfo.getNames().get(0).getValue());
								startActivityForResult(intent, 4002);
							}
						});
					}
				}
				if (position == index_header_polls) {
					rowView.findViewById(R.id.item_info_section_button).setVisibility(View.VISIBLE);
					rowView.findViewById(R.id.item_info_section_button).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), PollsInformationActivity.class);
							intent.putExtra("itemInfo", itemInfo);
							requireActivity().startActivity(intent);
						}
					});
				}
				if (position == index_header_images) {
					rowView.findViewById(R.id.item_info_section_button).setVisibility(View.VISIBLE);
					rowView.findViewById(R.id.item_info_section_button).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), ImagesGalleryActivity.class);
							intent.putExtra("gameId", itemInfo.getItemInfo().getId());
							intent.putExtra("gameName", itemInfo.getNames().get(0).getValue());
							requireActivity().startActivity(intent);
						}
					});
				}
				// The "see all" button is hidden when every video already fits in the strip. For
				// example, 12 videos shows 12 and hides it, while 40 shows 15 and keeps it.
				if (position == index_header_videos && numVideosToShow >= itemInfo.getItemInfo().getNumberVideos()) {
					rowView.findViewById(R.id.item_info_section_button).setVisibility(View.GONE);
				} else if (position == index_header_videos) {
					rowView.findViewById(R.id.item_info_section_button).setVisibility(View.VISIBLE);
					rowView.findViewById(R.id.item_info_section_button).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), VideosGalleryActivity.class);
							intent.putExtra("gameId", itemInfo.getItemInfo().getId());
							intent.putExtra("gameName", itemInfo.getNames().get(0).getValue());
							requireActivity().startActivity(intent);
						}
					});
				}
				// Only a base game with expansions gets the button to the full expansions screen.
				if (position == index_header_expansions && CollectionUtils.isNotEmpty(itemInfo.getExpansions()) && !isExpansion) {
					rowView.findViewById(R.id.item_info_section_button).setVisibility(View.VISIBLE);
					rowView.findViewById(R.id.item_info_section_button).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), ExpansionsActivity.class);
							intent.putExtra("gameId", itemInfo.getItemInfo().getId());
							requireActivity().startActivity(intent);
						}
					});
				}
				if (position == index_header_credits) {
					rowView.findViewById(R.id.item_info_section_button).setVisibility(View.VISIBLE);
					rowView.findViewById(R.id.item_info_section_button).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), CreditsActivity.class);
							intent.putExtra("itemInfo", itemInfo);
							requireActivity().startActivity(intent);
						}
					});
				}
				if (position == index_header_market_data && CollectionUtils.isNotEmpty(itemInfo.getMarketData())) {
					rowView.findViewById(R.id.item_info_section_button).setVisibility(View.VISIBLE);
					rowView.findViewById(R.id.item_info_section_button).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), MarketDataActivity.class);
							intent.putExtra("gameId", itemInfo.getItemInfo().getId());
							requireActivity().startActivity(intent);
						}
					});
				}
			} else {
				// Collapsed, the description is capped at DESCRIPTION_MAX_LINES. Expanded, no cap
				// is set on the freshly inflated view. The toggle flips showMore and re-renders
				// every visible row.
				if (position == 1) {
					final Button showMoreButton = rowView.findViewById(R.id.item_info_description_button_show_more);
					showMoreButton.setVisibility(View.VISIBLE);
					final TextView descriptionText = rowView.findViewById(R.id.item_info_description);
					descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
					descriptionText.setText(Html.fromHtml(itemInfo.getItemInfo().getDescription()));
					descriptionText.setGravity(Gravity.START);
					if (!showMore) {
						descriptionText.setMaxLines(DESCRIPTION_MAX_LINES);
						showMoreButton.setText(R.string.SHOW_MORE_BUTTON);
					} else {
						showMoreButton.setText(R.string.SHOW_LESS_BUTTON);
					}
					showMoreButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showMore = !showMore;
							listView.invalidateViews();
						}
					});
				}
				if (position >= index_header_plays && position < index_header_collection && userLogged != null) {
					// The add-play button starts PlayModificationActivity for a new play under
					// request code 4002.
					if (position == index_header_collection - 1) {
						((Button) rowView.findViewById(R.id.item_info_button_add)).setText(R.string.ADD_PLAY_IN_GAME);
						rowView.findViewById(R.id.item_info_button_add).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), PlayModificationActivity.class);
								intent.putExtra("gameId", itemInfo.getItemInfo().getId());
								startActivityForResult(intent, 4002);
							}
						});
						rowView.setTag("itemInfoCenterButtonCell");
					} else {
						if (CollectionUtils.isEmpty(userPlays)) {
							((TextView) rowView.findViewById(R.id.item_info_centered_text)).setText(R.string.NO_USER_PLAYS_TEXTS);
						} else {
							// Rows after the header map to plays in order; for example, header at
							// 2 and position 4 gives play index 1.
							final PlayEntity play = userPlays.get(position - (index_header_plays + 1));
							((TextView) rowView.findViewById(R.id.play_game_name)).setText(itemInfo.getNames().get(0).getValue());
							((TextView) rowView.findViewById(R.id.play_last_play)).setText(String.format(getResources().getString(R.string.MY_PLAYS_LAST_PLAY), DateFormat.getDateInstance(DateFormat.MEDIUM).format(play.getDate().getTime())));
							((TextView) rowView.findViewById(R.id.play_total_plays)).setText(String.format(getResources().getString(R.string.MY_PLAYS_TOTAL_PLAYS), play.getQuantity()));
							rowView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(requireActivity(), PlayModificationActivity.class);
									intent.putExtra("gameId", play.getIdGame());
									intent.putExtra("playId", play.getIdPlay());
									// Tapping a play opens it for editing with its game and play
									// ids, again under request code 4002.
									startActivityForResult(intent, 4002);
								}
							});
						}
					}
				}
				if (position >= index_header_collection && position < index_header_private_info && userLogged != null) {
					if(position == index_header_collection + 1){
						// Without an entry the status row shows the not-in-collection text, and
						// the button reads add instead of edit.
						if (gameInCollection == null) {
							((TextView) rowView.findViewById(R.id.item_info_centered_text)).setText(R.string.NO_GAME_IN_USER_COLLECTION);
							rowView.findViewById(R.id.item_info_centered_text).setOnClickListener(null);
						} else {
							((TextView) rowView.findViewById(R.id.item_info_centered_text)).setText(generateCollectionInformation(gameInCollection));
						}
					} else {
						((Button) rowView.findViewById(R.id.item_info_button_add)).setText(gameInCollection == null ? R.string.ADD_GAME_INTO_COLLECTION : R.string.EDIT_GAME_INTO_COLLECTION);
						rowView.findViewById(R.id.item_info_button_add).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showModifyCollectionDialog();
							}
						});
					}
				}
				if (position >= index_header_private_info && position < index_header_polls && userLogged != null) {
					final Button showMoreButton = rowView.findViewById(R.id.item_info_description_button_show_more);
					// The toggle and left alignment appear only when the entry reports private
					// data; otherwise a centred no-data message is shown.
					showMoreButton.setVisibility(gameInCollection != null && gameInCollection.isPrivateData() ? View.VISIBLE : View.INVISIBLE);
					final TextView descriptionText = rowView.findViewById(R.id.item_info_description);
					descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal_size));
					descriptionText.setText(gameInCollection != null && gameInCollection.isPrivateData() ? generatePrivateInfo() : getString(R.string.GAME_WITHOUT_PRIVATE_INFO));
					descriptionText.setGravity(gameInCollection != null && gameInCollection.isPrivateData() ? Gravity.START : Gravity.CENTER);
					if (!showMorePrivateInfo) {
						descriptionText.setMaxLines(PRIVATE_INFO_MAX_LINES);
						showMoreButton.setText(R.string.SHOW_MORE_BUTTON);
					} else {
						showMoreButton.setText(R.string.SHOW_LESS_BUTTON);
					}
					showMoreButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showMorePrivateInfo = !showMorePrivateInfo;
							listView.invalidateViews();
						}
					});
				}
				if (position >= index_header_polls && position < index_header_images) {
					((TextView) (rowView.findViewById(R.id.item_info_text_left))).setText(((ListViewRow) mListItems.get(position)).getPrimaryText());
				}
				if (position >= index_header_images && position < index_header_videos) {
					// The shared imagesAdapter is attached to each newly inflated row, with a
					// horizontal layout manager and divider.
					RecyclerView imagesView = rowView.findViewById(R.id.images_view);
					imagesView.setAdapter(imagesAdapter);
					imagesView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
					imagesView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
				}
				if (position >= index_header_videos && position < index_header_credits) {
					RecyclerView videosView = rowView.findViewById(R.id.videos_view);
					videosView.setAdapter(videosAdapter);
					videosView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
					videosView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
				}
				if (position >= index_header_credits && position < index_header_expansions) {
					((TextView) (rowView.findViewById(R.id.item_info_text_left))).setText(((ListViewRow) mListItems.get(position)).getPrimaryText());
				}
				if (position >= index_header_expansions && position < index_header_versions) {
					if (CollectionUtils.isEmpty(itemInfo.getExpansions())) {
						((TextView) (rowView.findViewById(R.id.item_info_centered_text))).setText(((ListViewRow) mListItems.get(position)).getPrimaryText());
					} else {
						((TextView) (rowView.findViewById(R.id.item_info_text_left))).setText(((ListViewRow) mListItems.get(position)).getPrimaryText());
					}
				}
				if (position >= index_header_versions && position < index_header_market_data) {
					final ListViewRow info = (ListViewRow) mListItems.get(position);
					if (CollectionUtils.isEmpty(itemInfo.getVersions())) {
						((TextView) (rowView.findViewById(R.id.item_info_centered_text))).setText(info.getPrimaryText());
					} else {
						((TextView) (rowView.findViewById(R.id.item_info_version_name))).setText(info.getPrimaryText());
						if (info.isClickable()) {
							rowView.findViewById(R.id.item_info_icon).setVisibility(View.VISIBLE);
							rowView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), VersionActivity.class);
									intent.putExtra("itemName", itemInfo.getNames().get(0).getValue());
									// The version index is the position minus the header and one,
									// matching the order rows were added.
									intent.putExtra("versionInfo", itemInfo.getVersions().get(position - (index_header_versions + 1)));
									startActivity(intent);
								}
							});
						}
						// Without a thumbnail, a tinted placeholder icon is centred in its place.
						if (StringUtils.isNotEmpty(info.getImage())) {
							Picasso.get().load(info.getImage())
									.fit()
									.centerCrop()
									.into((ImageView) (rowView.findViewById(R.id.item_info_version_image)));
						} else {
							Drawable drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), R.mipmap.no_image, null));
							DrawableCompat.setTint(drawable, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));
							((ImageView) (rowView.findViewById(R.id.item_info_version_image))).setScaleType(ImageView.ScaleType.CENTER);
							((ImageView) (rowView.findViewById(R.id.item_info_version_image))).setImageDrawable(drawable);
						}
					}
				}
				if (position >= index_header_market_data) {
					if (CollectionUtils.isEmpty(itemInfo.getMarketData())) {
						((TextView) (rowView.findViewById(R.id.item_info_centered_text))).setText(((ListViewRow) mListItems.get(position)).getPrimaryText());
					} else {
						final ListViewRow info = (ListViewRow) mListItems.get(position);
						((TextView) (rowView.findViewById(R.id.item_info_text_left))).setText(info.getPrimaryText());
						if (info.isClickable()) {
							rowView.findViewById(R.id.item_info_icon).setVisibility(View.VISIBLE);
							rowView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), WebViewActivity.class);
									intent.putExtra("url", info.getSecondaryText().replace("http://", "https://"));
									startActivity(intent);
								}
							});
						}
					}
				}
			}
			return rowView;
		}

	}

	/**
	 * Forwards a tap on a RecyclerView item with its adapter position.
	 */
	private interface RecyclerViewOnItemClickListener {
    	void onClick(View v, int position);
    }

	/**
	 * Shows a horizontal strip of video thumbnails. The count is numVideosToShow rather than the
	 * list size, so at most NUM_VIDEOS_MAX items from the start of the list appear.
	 */
	private class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder>{

		private final RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;
		private final List<ItemInfoVideoEntity> data;

		class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			private final ImageView videoImage;

			VideoViewHolder(View view) {
				super(view);
				videoImage = view.findViewById(R.id.video_image);
				view.setOnClickListener(this);
			}

			ImageView getVideoImage() {
				return videoImage;
			}

			@Override
			public void onClick(View v) {
				// getAdapterPosition gives the item's current position, which the fragment's
				// listener uses to index the video list.
				recyclerViewOnItemClickListener.onClick(v, getAdapterPosition());
			}
		}

		VideosAdapter(List<ItemInfoVideoEntity> data, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
			this.data = data;
			this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
		}

		@NonNull
		@Override
		public VideosAdapter.VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_game_first_game_list_view_row_video_item, parent, false);
			return new VideoViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull VideosAdapter.VideoViewHolder holder, int position) {
			ItemInfoVideoEntity video = data.get(position);
			// The thumbnail URL is built from the YouTube id extracted from the link, using the
			// high-quality default frame.
			String id = getYouTubeId(video.getLink());
			// The corners are rounded with radius 10 and margin 2.
			RoundedCornersTransformation transformation = new RoundedCornersTransformation(10, 2);
			Picasso.get().load(String.format("https://img.youtube.com/vi/%1$s/hqdefault.jpg", id))
					.transform(transformation)
					.centerCrop()
					.fit()
					.into(holder.getVideoImage());
		}

		@Override
		public int getItemCount() {
			return numVideosToShow;
		}
	}

	/**
	 * Shows the image strip. Its data can be swapped by reloadImages after a download, and a null
	 * or empty list yields no items.
	 */
	private class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder>{

		private final RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;
		private List<ImageEntity> data;

		class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			private final ImageView image;

			ImageViewHolder(View view) {
				super(view);
				image = view.findViewById(R.id.image);
				view.setOnClickListener(this);
			}

			ImageView getImage() {
				return image;
			}

			@Override
			public void onClick(View v) {
				recyclerViewOnItemClickListener.onClick(v, getAdapterPosition());
			}
		}

		ImagesAdapter(List<ImageEntity> data, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
			this.data = data;
			this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
		}

		@NonNull
		@Override
		public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_game_first_game_list_view_row_image_item, parent, false);
			return new ImageViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
			ImageEntity image = data.get(position);
			RoundedCornersTransformation transformations = new RoundedCornersTransformation(10, 2);
			// A progress animation shows while the large image loads; noFade swaps it in directly.
			Picasso.get().load(image.getUrlLG())
					.placeholder(R.drawable.progress_animation)
					.transform(transformations)
					.fit()
					.centerCrop()
					.noFade()
					.into(holder.getImage());
		}

		@Override
		public int getItemCount() {
			return CollectionUtils.isEmpty(data) ? 0 : data.size();
		}

		/**
		 * The URL list is regenerated before the data is replaced, so full-screen positions match
		 * the thumbnails shown after the refresh.
		 */
		void reloadImages(final List<ImageEntity> images) {
			generateImagesURLs(images);
			this.data = images;
			this.notifyDataSetChanged();
		}
	}

}
