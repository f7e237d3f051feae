/*
 * Builds the settings screen as one list of section headers and rows, and turns taps on fixed row
 * positions into actions: toggling a screen between list and grid layout, resyncing the logged
 * user's collection and plays, or opening the about screen. The inner adapter builds the rows from
 * string-array resources and draws each one; row 1 holds a drop-down for the start screen. A sync
 * shows a progress HUD and launches three downloads. Each download callback counts down a shared
 * counter, and at zero the HUD is dismissed and any collected failures appear in one error toast.
 */
package com.calrovik.mybgg.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.asksira.dropdownview.DropDownView;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.AboutUsActivity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.elements.interfaces.MyCollectionCallback;
import com.calrovik.mybgg.elements.interfaces.MyPlaysCallback;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.onurkaganaldemir.ktoastlib.KToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Acts as its own click listener and as the callback for both the collection and the plays
 * downloads, so one counter and one error set tie all three downloads of a sync to a single HUD.
 */
public class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener,
        MyCollectionCallback, MyPlaysCallback
{
    /**
     * This variable represents the list view that shows the settings items
     */
    private ListView listView;

    /**
     * This variable represents the number of async processes
     */
    private int numActions = 0;

    /**
     * This variable represents HUD progress when a refresh is started
     */
    private KProgressHUD progressHUD;

    /**
     * This variable contains the errors generated in the synchronization process
     */
    private final Set<String> errorsUserInformation = new HashSet<>();

    /**
     * Inflates the layout and attaches a fresh adapter, which builds its item list in its
     * constructor, so the rows exist before the first draw.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Loading the layout
        View rootView = inflater.inflate(R.layout.settings_layout, container, false);

        //Configuring list view
        listView = rootView.findViewById(R.id.settings_listview);

        //Configuring the list view adapter
        listView.setAdapter(new SettingsAdapter(requireActivity()));
        // The fragment handles taps itself; section headers never reach it because the adapter
        // reports them as disabled.
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Looked up on every tap so a sync uses whoever is logged in at that moment; a null user
        // makes the sync branch do nothing.
        ProfileEntity userLogged = DataBaseUtilities.getInstance().retrieveLoggedUser();
        // Positions are indices into the adapter's item list, so they depend on how many entries
        // the resource arrays hold; resizing those arrays shifts which row triggers which action.
        // Rows 3 to 6 are the per-screen layout rows.
        if (position >= 3 && position <= 6)
        {
            int screenPosition = this.calculateViewPerPosition(position);
            int currentLayout = GlobalUtilities.getLayoutForScreen(screenPosition);
            // Flips the stored layout between 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0. For
            // example, row 4 maps to screen 2; if its layout was 1 it becomes 0.
            GlobalUtilities.setLayoutForScreen(screenPosition, (currentLayout + 1) % 2);

            // The icon is picked from the old value, and this agrees with how getView reads the
            // new one: old 1 means new 0, and getView also shows layout_collection for 0. Setting
            // the tapped view directly avoids rebuilding the list.
            int mipmapId = requireActivity().getResources().getIdentifier((currentLayout == 1 ? "layout_collection" : "layout_list"), "mipmap", requireActivity().getPackageName());
            ((ImageView) view.findViewById(R.id.settings_right_image)).setImageResource(mipmapId);
        }

        // Row 7 starts a full resync, and only when a user is logged in.
        if (position == 7 && userLogged != null)
        {
            //Deleting existing cache entries
            GlobalUtilities.removeCacheForKey("retrieveCollectionForUser" + true + userLogged.getNickname());
            // Keys are built by string concatenation, so the boolean is written as text: with
            // nickname "nick" this line removes "retrieveCollectionForUserfalsenick".
            GlobalUtilities.removeCacheForKey("retrieveCollectionForUser" + false + userLogged.getNickname());
            GlobalUtilities.removeCacheForKey("retrieveMyPlays" + userLogged.getNickname());

            //Showing HUD progress
            this.showHUDProgress(getResources().getString(R.string.SYNC_USERS_DATA), "", 3);

            //Generating an refresh process of my collection
            BGGApiUtilities.getInstance().retrieveUserCollection(userLogged.getNickname(), this, false);
            // The count of 3 passed to the HUD above matches the three downloads started here; the
            // HUD is dismissed only after three callbacks have counted it down to zero.
            BGGApiUtilities.getInstance().retrieveUserCollection(userLogged.getNickname(), this, true);
            BGGApiUtilities.getInstance().retrieveUserPlays(userLogged.getNickname(), this);
        }

        // Row 8 opens the about screen.
        if (position == 8)
        {
            Intent aboutUsActivity = new Intent(getActivity(), AboutUsActivity.class);
            // Started through the activity with request code 4001, so the result is delivered to
            // the activity's onActivityResult rather than to this fragment's.
            requireActivity().startActivityForResult(aboutUsActivity, 4001);
        }
    }

    /**
     * Success and failure callbacks all count down the shared counter; failures also record a
     * label for the error toast.
     */
    @Override
    public void onMyCollectionRetrievedSuccessful()
    {
        this.actionCompleteForHUD();
    }

    @Override
    public void onMyCollectionRetrievedFailed()
    {
        // Stored in a set, so if both collection downloads fail, "Collection" is added only once.
        this.errorsUserInformation.add("Collection");
        this.actionCompleteForHUD();
    }

    @Override
    public void onMyPlaysRetrievedSuccessful() { this.actionCompleteForHUD(); }

    @Override
    public void onMyPlaysRetrievedFailed()
    {
        this.errorsUserInformation.add("Plays");
        this.actionCompleteForHUD();
    }

    /**
     * Rebuilds the item list from resources, so a change in login state picks up the other
     * first-screen array, then asks the list view to redraw. listView is set in onCreateView, so
     * this needs that to have run.
     */
    public void reloadSettings()
    {
        ((SettingsAdapter)listView.getAdapter()).generateSettingsItemList();
        ((SettingsAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * This method shows and configure HUD progress for a refresh process of user data
     *
     * @param label - Label that will be shown in the HUD for the user
     * @param detailsLabel - Detail's label will be shown in the HUD for the user
     * @param numActions - number of processes that will be launched and that all should end to dismiss the HUD
     */
    private void showHUDProgress(String label, String detailsLabel, int numActions)
    {
        // Each call resets the counter; the HUD object is created once and reused, with only its
        // labels replaced on later calls.
        this.numActions = numActions;
        if (this.progressHUD == null)
            this.progressHUD = GlobalUtilities.showHUDProgress(requireActivity(), label, detailsLabel);

        this.progressHUD.setLabel(label);
        this.progressHUD.setDetailsLabel(detailsLabel);

        this.progressHUD.show();
    }

    /**
     * This private method decrement the actions left for this process
     */
    private void actionCompleteForHUD()
    {
        //Nothing to do if no actions are pending
        if (this.numActions <= 0)
            return;

        //Decrement the number of actions
        this.numActions--;

        //Check if all actions are executed
        if(this.numActions == 0)
        {
            //Dismissing HUD progress
            this.progressHUD.dismiss();

            // Errors are reported only after the last callback, so one toast covers every failure
            // of a sync. With failures "Collection" and "Plays" the builder holds "Collection,
            // Plays, " and the substring drops the last two characters; the order follows HashSet
            // iteration, not the order of failure.
            if (CollectionUtils.isNotEmpty(this.errorsUserInformation))
            {
                //Creating errors message and showing a toast to the user
                StringBuilder errors = new StringBuilder();
                for (String errorUserData:this.errorsUserInformation)
                    errors.append(errorUserData).append(", ");

                final String finalErrors = errors.toString();
                // Cleared before the toast runs so the next sync starts with no errors; the text
                // is already copied into finalErrors.
                this.errorsUserInformation.clear();
                // Posted with runOnUiThread so the toast shows on the main thread whichever thread
                // delivered the callback.
                requireActivity().runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        KToast.errorToast(requireActivity(), finalErrors.substring(0, finalErrors.length() - 2), Gravity.TOP, 1000);
                    }
                });
            }
        }
    }

    /**
     * Turns a row position into a screen number: rows 3 to 6 become screens 1 to 4. getView
     * applies the same position - 2 inline.
     */
    private int calculateViewPerPosition (int position) { return (position - 2); }

    /**
     * This class is the settings item list's adapter
     */
    private class SettingsAdapter extends BaseAdapter
    {
        private final LayoutInflater layoutInflater;

        /**
         * Replaced by a new list on each generateSettingsItemList call; its indices are the
         * positions that onItemClick and getView compare against.
         */
        private List<ListViewItem> mListItems;

        //Constructor for the class for the adapter view class
        SettingsAdapter(Context context)
        {
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Built in the constructor so getCount and getView work before any reload.
            this.generateSettingsItemList();
        }

        /**
         * This method reloads the list of items
         */
        void generateSettingsItemList()
        {
            // Uses the enclosing fragment's getResources, so the fragment must be attached
            // whenever the list is built or reloaded.
            Resources res = getResources();
            String[] sectionsInTable = res.getStringArray(R.array.bgg_settings_section_headers);
            // Only the first entry of the logged or not-logged array is used as this row's label;
            // getView puts the whole array into the drop-down.
            String firstScreenSelectedLabel = res.getStringArray(GamerUtilities.getInstance().isUserLogged() ? R.array.bgg_settings_first_screen_section_logged : R.array.bgg_settings_first_screen_section_not_logged)[0];
            String[] sectionScreenLayoutItems = res.getStringArray(R.array.bgg_settings_screen_layouts);
            String[] sectionOtherOptions = res.getStringArray(R.array.bgg_settings_other_options);

            this.mListItems = new ArrayList<>();

            //Creating items
            this.mListItems.add(ListViewSection.builder().text(sectionsInTable[0]).build());
            // The order of adds fixes the positions: header 0, start-screen row 1, header 2,
            // layout rows from 3, then the third header and the other options.
            this.mListItems.add(ListViewRow.builder().primaryText(firstScreenSelectedLabel).selected(false).build());

            this.mListItems.add(ListViewSection.builder().text(sectionsInTable[1]).build());
            for (String layoutItem:sectionScreenLayoutItems)
                this.mListItems.add(ListViewRow.builder().primaryText(layoutItem).selected(false).build());

            this.mListItems.add(ListViewSection.builder().text(sectionsInTable[2]).build());
            for (String optionItem:sectionOtherOptions)
                this.mListItems.add(ListViewRow.builder().primaryText(optionItem).selected(false).build());
        }

        @Override
        public int getCount()
        {
            return this.mListItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return this.mListItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ListViewItem rowItem = mListItems.get(position);
            // convertView is never reused; a new view is inflated on every call. Headers get the
            // section layout, row 1 the centred layout and the rest the text-and-image layout, so
            // a recycled view of the wrong kind can never appear.
            convertView = (rowItem.isSection() ? this.layoutInflater.inflate(R.layout.settings_list_section, parent, false) : (position != 1 ? this.layoutInflater.inflate(R.layout.settings_list_text_image_row, parent, false) : this.layoutInflater.inflate(R.layout.settings_list_text_center_row, parent, false)));
            // The tag records which of the three layouts the view came from.
            convertView.setTag((rowItem.isSection() ? "settingsSection" : position != 1 ? "settingsTextImageCell" : "settingsCenterTextCell"));

            if(rowItem.isSection())
            {
                ((TextView) convertView.findViewById(R.id.settings_section_text)).setText(((ListViewSection) rowItem).getText());
            }
            else
            {
                if (position == 1)
                {
                    List<String> lis = Arrays.asList(GamerUtilities.getInstance().isUserLogged() ? SettingsFragment.this.getResources().getStringArray(R.array.bgg_settings_first_screen_section_logged) : SettingsFragment.this.getResources().getStringArray(R.array.bgg_settings_first_screen_section_not_logged));

                    //Configure listener for drop down
                    int positionSelected = GlobalUtilities.getScreenOnStart();
                    DropDownView dropDownView = convertView.findViewById(R.id.dropdownview);
                    dropDownView.setDropDownListItem(lis);
                    // Falls back to the first entry when the stored index is out of range; for
                    // example, a stored 3 with a two-entry list selects 0. This covers logged and
                    // not-logged arrays of different lengths.
                    dropDownView.setSelectingPosition((positionSelected < lis.size() ? positionSelected : 0));
                    dropDownView.getFilterArrow().setColorFilter(SettingsFragment.this.getResources().getColor(R.color.color_global_labels));

                    //Saving the selected start screen
                    dropDownView.setOnSelectionListener(new DropDownView.OnSelectionListener()
                    {
                        @Override
                        public void onItemSelected(@NonNull DropDownView dropDownView, int i)
                        {
                            // Stores the chosen index; getScreenOnStart reads it back the next
                            // time this row is drawn.
                            GlobalUtilities.setScreenOnStart(i);
                        }
                    });
                }
                else
                {
                    //Configuring rows items (text and images)
                    ((TextView) convertView.findViewById(R.id.settings_text)).setText(((ListViewRow) rowItem).getPrimaryText());

                    //Configure the lists and grids layouts
                    if (position >= 3 && position <= 6)
                    {
                        // Reads the stored layout for screen position - 2; 0 shows
                        // layout_collection and 1 shows layout_list, the same mapping onItemClick
                        // uses after a toggle.
                        int layoutScreen = GlobalUtilities.getLayoutForScreen(position - 2);
                        int mipmapId = SettingsFragment.this.requireActivity().getResources().getIdentifier((layoutScreen == 0 ? "layout_collection" : "layout_list"), "mipmap", SettingsFragment.this.requireActivity().getPackageName());
                        ((ImageView)convertView.findViewById(R.id.settings_right_image)).setImageResource(mipmapId);
                        convertView.findViewById(R.id.checkbox).setVisibility(View.GONE);
                    }
                    else
                    {
                        // Rows outside 3 to 6 show only their text, with both the image and the
                        // checkbox hidden.
                        convertView.findViewById(R.id.settings_right_image).setVisibility(View.GONE);
                        convertView.findViewById(R.id.checkbox).setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int position)
        {
            // Headers are disabled, so the list view neither delivers clicks on them nor draws a
            // selection for them.
            return !this.mListItems.get(position).isSection();
        }
    }
}
