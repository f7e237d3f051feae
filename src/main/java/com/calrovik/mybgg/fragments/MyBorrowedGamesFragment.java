/*
 * Lists the logged user's currently lent games, and lets the user lend another game or mark a lent
 * one as returned. generateGamesList loads the current loans and the user's collection, then
 * builds a parallel pair of lists: the names and collection indexes of the games not lent right
 * now. Those lists feed both the add menu's visibility and the dialog's game dropdown. A single
 * dialog serves both modes. The Add menu opens it in add mode, which inserts a new loan. Tapping a
 * row opens it in view mode, where Return stores the loan with an end date. After either change,
 * the lists are reloaded, the options menu is invalidated and the adapter is notified. The date
 * field is shared through myCalendar, and the last picked date is kept in shared preferences.
 */
package com.calrovik.mybgg.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.LentGameEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.elements.interfaces.MyCollectionCallback;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.calrovik.mybgg.utilities.VisualUtilities;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyBorrowedGamesFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Read once when the fragment is constructed; its nickname keys every query and every new
     * loan.
     */
    private final ProfileEntity user = GamerUtilities.getInstance().getLoggedUser();

    /**
     * Rows of the adapter; positions from getView and onItemClick index this list.
     */
    private List<LentGameEntity> gamesLent;
    private List<CollectionGameEntity> gamesInCollection;
    /**
     * Names of collection games with no current loan, in collection order; this is the spinner's
     * data.
     */
    private List<String> gamesNoLent;
    /**
     * Parallel to gamesNoLent: each entry is that game's position in gamesInCollection. Example:
     * collection [A, B, C] with B lent gives names [A, C] and indexes [0, 2], so spinner position
     * 1 maps to index 2, which is C.
     */
    private List<Integer> gamesNoLentIndex;
    private int layout;

    private GridView gridview;
    private ListView listview;
    private View view;

    /**
     * Holds the date shown in the dialog's date field and used as a new loan's start date.
     */
    private final Calendar myCalendar = Calendar.getInstance();

    /**
     * Last spinner position reported by the dropdown listener; it is only meaningful as an index
     * into gamesNoLent.
     */
    private int selectedGameIndex;

    /**
     * Keeps a second date picker from opening while one is already showing, since focus events can
     * fire again while the picker is up.
     */
    private boolean calendarShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);

        // The lists must exist before the adapter counts rows and before onPrepareOptionsMenu
        // reads gamesNoLent.
        generateGamesList();

        // 0 = grid layout, 1 = list layout
        this.layout = GlobalUtilities.getLayoutForScreen(2);

        // Listview or grid view
        this.view = inflater.inflate(this.layout == 0 ?
                R.layout.my_games_grid_layout : R.layout.my_games_list_layout, container, false);

        View empty = inflater.inflate(R.layout.empty_view, container, false);

        // Establecer ícono z vista empty
        ((ImageView) empty.findViewById(R.id.empty_image)).setImageResource(R.mipmap.menu_games_icon);

        empty.setVisibility(View.GONE);

        ViewGroup mainLayout;

        if (this.layout == 0) {

            this.gridview = view.findViewById(R.id.my_games_grid_view);

            // This adapter starts no request; it only reads gamesLent, which is already loaded.
            gridview.setAdapter(new GameAdapter(requireActivity(), empty));
            gridview.setOnItemClickListener(this);

            // Add empty view
            mainLayout = (ViewGroup) gridview.getParent();
            mainLayout.addView(empty);
            gridview.setEmptyView(empty);
        }

        if (this.layout == 1) {

            this.listview = view.findViewById(R.id.my_games_list_view);

            listview.setAdapter(new GameAdapter(requireActivity(), empty));
            listview.setOnItemClickListener(this);

            // Add empty view
            mainLayout = (ViewGroup) listview.getParent();
            mainLayout.addView(empty);
            listview.setEmptyView(empty);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.fragment_my_games_borrowed, menu);
    }

    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem addItem = menu.findItem(R.id.action_add);

        // Rellenamos el botón
        Drawable drawable = getResources().getDrawable(R.mipmap.add_icon_rounded);
        drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);

        addItem.setIcon(drawable);
        // Add is only offered when at least one collection game has no current loan. If every game
        // is lent, or the collection is empty, the item is hidden.
        addItem.setVisible(gamesNoLent.size() > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {

            // Show the overlay
            LayoutInflater infalter = requireActivity().getLayoutInflater();
            // Inflated with no parent because the AlertDialog becomes its container.
            final View overlayView = infalter.inflate(R.layout.overlay_add_borrowed_game, null);

            // Add mode shows the Add button and hides Return. The dialog is already shown here,
            // and the field and spinner setup below still applies because it works on the same
            // overlay view.
            generateAlertView(overlayView, false, null);
            // The date field starts at the date picked last, which the loan keeps unless another is picked.
            myCalendar.setTimeInMillis(MyBGGApplication.getInstance().getSharedPreferences().getLong("add_lent_game_date", myCalendar.getTimeInMillis()));
            generateCalendarTextEdit(overlayView);
            generateGamesDropdown(overlayView);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long l) {
        // Show the overlay
        LayoutInflater infalter = requireActivity().getLayoutInflater();
        final View overlayView = infalter.inflate(R.layout.overlay_add_borrowed_game, null);
        // The position indexes gamesLent, the list the adapter shows. This opens the dialog in
        // read-only view mode. The date field is set up first, so that the loan's own start date fills it.
        generateCalendarTextEdit(overlayView);
        // The tapped loan is passed so that the view-mode fields and the Return button can use its
        // values.
        generateAlertView(overlayView, true, gamesLent.get(position));
        // The dropdown is still filled even though view mode hides its layout.
        generateGamesDropdown(overlayView);
    }

    private void generateCalendarTextEdit(View overlayView) {

        EditText calendarView = overlayView.findViewById(R.id.calendar_edit_text);
        // The short date format follows the device's default locale.
        calendarView.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(myCalendar.getTimeInMillis())));

        calendarView.setOnFocusChangeListener((view, hasFocus) -> {

            EditText currentEditText = (EditText) view;
            // TYPE_NULL keeps the soft keyboard from opening, so the date can only be changed
            // through the picker.
            currentEditText.setInputType(InputType.TYPE_NULL);

            // The picker opens when the field gains focus, not on click. The flag stops a repeat
            // focus event from stacking a second picker.
            if (hasFocus && !calendarShown) {

                // Show the date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), (view1, year, month, day) -> {

                    // Only year, month and day change; the time of day stays from myCalendar's
                    // previous value.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, month);
                    myCalendar.set(Calendar.DAY_OF_MONTH, day);

                    calendarView.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(myCalendar.getTimeInMillis())));

                    // save the preferences
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putLong("add_lent_game_date", myCalendar.getTimeInMillis()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("add_lent_game_date_format", DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(myCalendar.getTimeInMillis()))).apply();

                    // Clearing the flag and the focus lets the next tap on the field fire a new
                    // focus gain and reopen the picker. Without clearFocus, the field would stay
                    // focused and never reopen the picker.
                    calendarShown = false;
                    currentEditText.clearFocus();
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

                // Cancelling the picker does the same cleanup but keeps the previous date.
                datePickerDialog.setOnCancelListener(dialog -> {

                    calendarShown = false;
                    currentEditText.clearFocus();
                });
                datePickerDialog.show();

                // Set right after show, so any focus event during this picker's life is ignored.
                calendarShown = true;
            }

        });
    }

    /**
     * With onlyView false, this is the add form with an Add button, and lentGame may be null. With
     * onlyView true, it shows lentGame read-only with a Return button. Only Return and the
     * view-mode block read lentGame.
     */
    private void generateAlertView(View overlayView, boolean onlyView, LentGameEntity lentGame) {

        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(overlayView)
                .setPositiveButton(R.string.BTN_ADD, (dialog, which) -> {

                    // selectedGameIndex is a spinner position, so it indexes gamesNoLent. It is
                    // mapped back through gamesNoLentIndex to the collection entry.
                    CollectionGameEntity collectionGame = gamesInCollection.get(gamesNoLentIndex.get(selectedGameIndex));

                    // The start date is the one shown in the date field, held by myCalendar.
                    Date startAt = new Date(myCalendar.getTimeInMillis());

                    // add to data base
                    MyBGGApplication.getInstance().getDataBase().lentGamesActions().insert(LentGameEntity.builder()
                            .userId(user.getNickname()).gameId(collectionGame.getIdGame()).name(collectionGame.getName())
                            .thumbnail(collectionGame.getThumbnail()).nameToOrder(collectionGame.getNameToOrder())
                            .to(((EditText) overlayView.findViewById(R.id.lent_game_player)).getText().toString())
                            .startAt(startAt)
                            .build());

                    // call to refresh
                    generateGamesList();
                    requireActivity().invalidateOptionsMenu();

                    // Only the view matching layout was assigned in onCreateView, so exactly one
                    // branch applies.
                    if (layout == 0) {
                        ((GameAdapter) gridview.getAdapter()).notifyDataSetChanged();
                    }

                    if (layout == 1) {
                        ((GameAdapter) listview.getAdapter()).notifyDataSetChanged();
                    }


                })
                .setNegativeButton(R.string.BTN_CANCEL, (dialog, which) -> dialog.cancel())
                .setNeutralButton(R.string.BTN_RETURN, (dialog, which) -> {

                    // update the game in the data base
                    MyBGGApplication.getInstance().getDataBase().lentGamesActions().insert(LentGameEntity.builder()
                            .userId(lentGame.getUserId()).gameId(lentGame.getGameId()).name(lentGame.getName())
                            .thumbnail(lentGame.getThumbnail()).nameToOrder(lentGame.getNameToOrder())
                            .to(lentGame.getTo())
                            .startAt(lentGame.getStartAt())
                            .endsAt(new Date())
                            .build());

                    // call to refresh
                    generateGamesList();
                    requireActivity().invalidateOptionsMenu();

                    if (layout == 0) {
                        ((GameAdapter) gridview.getAdapter()).notifyDataSetChanged();
                    }

                    if (layout == 1) {
                        ((GameAdapter) listview.getAdapter()).notifyDataSetChanged();
                    }
                });

        // Get the alert dialog
        AlertDialog alertDialog = builder.create();
        // The dialog's buttons only exist once it is shown, so all the styling below comes after
        // show.
        alertDialog.show();

        // Style the buttons
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setBackgroundColor(getResources().getColor(R.color.color_button_neutral_background));
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_button_neutral));
        // Return is only visible in view mode and Add only in add mode; Cancel shows in both.
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(onlyView ? View.VISIBLE : View.GONE);

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(onlyView ? View.GONE : View.VISIBLE);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));

        // getWindow can be null, so the background and the fixed overlay width are only applied
        // when a window exists.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            alertDialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_small_width), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // View mode swaps the dropdown for the game's name, overwrites the date set by
        // generateCalendarTextEdit with the loan's start date, and disables both inputs.
        if (onlyView) {

            overlayView.findViewById(R.id.game_dropdown_layout).setVisibility(View.GONE);
            overlayView.findViewById(R.id.lent_game_lent_game_text).setVisibility(View.VISIBLE);

            ((TextView) overlayView.findViewById(R.id.lent_game_lent_game_text)).setText(lentGame.getName());
            ((EditText) overlayView.findViewById(R.id.calendar_edit_text)).setText(DateFormat.getDateInstance(DateFormat.SHORT).format(lentGame.getStartAt()));
            ((EditText) overlayView.findViewById(R.id.lent_game_player)).setText(lentGame.getTo());

            overlayView.findViewById(R.id.calendar_edit_text).setEnabled(false);
            overlayView.findViewById(R.id.lent_game_player).setEnabled(false);

        }
    }

    private void generateGamesDropdown (final View overlayView) {

        // Get the spinner options
        Spinner spin = overlayView.findViewById(R.id.game_dropdown);

        // The spinner shows gamesNoLent in order, so its positions line up with gamesNoLentIndex.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.simple_spinner_dropdown, gamesNoLent);

        VisualUtilities.adaptSpinnerToStyle(requireActivity(), spin);

        spin.setAdapter(adapter);

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored; the Add button maps it to the collection entry when
                // it is pressed.
                selectedGameIndex = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Linear scan matching by game id; it depends on gamesLent having been loaded first.
     */
    private boolean isGameLent (long gameId) {

        for (LentGameEntity game: gamesLent)
            if (game.getGameId() == gameId)
                return true;

        return false;
    }

    private void generateGamesList () {

        // gamesLent is loaded before the loop because isGameLent reads it.
        gamesLent = MyBGGApplication.getInstance().getDataBase().lentGamesActions().getCurrentLentGames(user.getNickname());
        gamesInCollection = MyBGGApplication.getInstance().getDataBase().collectionGameActions().getCollectionByUser(user.getNickname());
        // Fresh lists are created on each call, so the two parallel lists always have the same
        // length.
        gamesNoLent = new ArrayList<>();
        gamesNoLentIndex = new ArrayList<>();

        for (int i=0; i<gamesInCollection.size(); i++) {
            CollectionGameEntity game = gamesInCollection.get(i);
            // A collection game with a current loan is left out of both lists, and its index is
            // skipped. This is what keeps the spinner from offering a game that is already lent.
            if (!isGameLent(game.getIdGame())) {
                gamesNoLent.add(game.getName());
                gamesNoLentIndex.add(i);
            }
        }
    }

    private class GameAdapter extends BaseAdapter implements MyCollectionCallback {

        private final LayoutInflater layoutInflater;
        private final View empty;

        GameAdapter(Context context, View empty) {

           // Get the layout inflater
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.empty = empty;

        }

        // region Implementation of MyCollectionCallback
        public void onMyCollectionRetrievedSuccessful() {
        }

        public void onMyCollectionRetrievedFailed() {
        }
        // endregion

        @Override
        public int getCount() {

            // A null list and an empty list show the same texts, and both return 0, so the empty
            // view appears.
            if (gamesLent == null) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.NO_LENT_GAMES_COLLECTION_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.NO_LENT_GAMES_COLLECTION_EMPTY_TABLE_TEXT);
                return 0;
            }

            if (gamesLent.size() == 0) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.NO_LENT_GAMES_COLLECTION_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.NO_LENT_GAMES_COLLECTION_EMPTY_TABLE_TEXT);
                return 0;
            }

            return gamesLent.size();
        }

        public Object getItem(int position) {
            return gamesLent.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the row id, so it changes whenever the list is reloaded.
            return position;
        }

        // create a new View for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflated once per recycled view; the fields below are set again on every call.
            if (convertView == null) {

                // if it's not recycled, initialize some attributes
                convertView = layoutInflater.inflate(layout == 0 ? R.layout.my_games_grid_cell : R.layout.my_games_list_row, parent, false);
                convertView.setTag("MyGameCell");
            }

            // A position past the end of gamesLent returns the row without filling it.
            if (gamesLent.size()<=position) return convertView;

            // Set name to TextView
            ((TextView) convertView.findViewById(R.id.my_games_cell_text_view)).setText(gamesLent.get(position).getName());

            // Grid cells hide the play count and rating views. List rows instead show the borrower
            // and the short start date on two lines, formatted as "borrower\ndate".
            if (layout == 0) {
                convertView.findViewById(R.id.my_games_cell_num_plays).setVisibility(View.GONE);
                convertView.findViewById(R.id.my_games_cell_rating).setVisibility(View.GONE);
            }

            if (layout == 1) {

                String userBorrowed = gamesLent.get(position).getTo();

                String dateBorrowed = DateFormat.getDateInstance(DateFormat.SHORT).format(gamesLent.get(position).getStartAt());

                ((TextView) convertView.findViewById(R.id.my_games_cell_info_games)).setText(String.format("%1$s\n%2$s", userBorrowed, dateBorrowed));

            }

            // Load thumbnail
            Picasso.get().load(gamesLent.get(position).getThumbnail()).centerCrop().fit().into(((ImageView) convertView.findViewById(R.id.my_games_cell_image_view)));

            return convertView;
        }

    }
}
