/*
 * Shows the logged user's profile as a read-only list of section headers and rows below the
 * nickname. The adapter builds the list once, in its constructor, from the user loaded in
 * onCreateView. Each normal row carries two label/value pairs joined with a pipe, which getView
 * splits into two columns. The website is a special row found by its fixed position. With no
 * logged user, the list stays null and the adapter reports no rows.
 */
package com.calrovik.mybgg.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.utilities.GamerUtilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ProfileFragment extends Fragment {

    private ListView listView;

    private ProfileEntity user;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.profile_layout, container, false);

        this.user = GamerUtilities.getInstance().getLoggedUser();

        this.listView = rootView.findViewById(R.id.profile_info_list_view);
        // The user must be assigned before this line, because the adapter's constructor reads it
        // to build every row.
        this.listView.setAdapter(new ProfileAdapter(requireActivity()));

        if (this.user != null) {
            ((TextView) rootView.findViewById(R.id.profile_nickname)).setText(this.user.getNickname());
        }

        return rootView;
    }

    private class ProfileAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;
        private List<ListViewItem> mListItems;

        ProfileAdapter(Context context) {
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            generateProfileItemList();
        }

        private void generateProfileItemList() {

            // Without a logged user, mListItems stays null, and getCount turns that into zero
            // rows.
            if (user == null) return;

            Resources res = getResources();
            int iSectionCounter = 0;
            // The header array needs at least four entries: the counter takes the values 0 to 3,
            // and the last use does not increment it.
            String[] arrSections = res.getStringArray(R.array.bgg_profile_section_headers);

            mListItems = new ArrayList<>();

            // Basic Info
            mListItems.add(ListViewSection.builder().text(arrSections[iSectionCounter++]).build());
            // Labels and values are joined in matching order, so the split in getView puts label 1
            // over value 1 and label 2 over value 2. A null user field is concatenated as the text
            // "null".
            String primaryTextRegistration = res.getString(R.string.PROFILE_NAME) + "|" + res.getString(R.string.PROFILE_REGISTERED_YEAR);
            String secondaryTextRegistration = user.getFirstName() + "|" + user.getYearRegistered();
            mListItems.add(ListViewRow.builder().primaryText(primaryTextRegistration).secondaryText(secondaryTextRegistration).build());
            String primaryTextLogin = res.getString(R.string.PROFILE_LAST_NAME) + "|" + res.getString(R.string.PROFILE_LAST_LOGIN);
            String secondaryTextLogin = user.getLastName() + "|" + user.getLastLogin();
            mListItems.add(ListViewRow.builder().primaryText(primaryTextLogin).secondaryText(secondaryTextLogin).build());

            // Location
            mListItems.add(ListViewSection.builder().text(arrSections[iSectionCounter++]).build());
            String primaryTextCountry = res.getString(R.string.PROFILE_STATE) + "|" + res.getString(R.string.PROFILE_COUNTRY);
            String secondaryTextCountry = user.getProvince() + "|" + user.getCountry();
            mListItems.add(ListViewRow.builder().primaryText(primaryTextCountry).secondaryText(secondaryTextCountry).build());

            // Website
            mListItems.add(ListViewSection.builder().text(arrSections[iSectionCounter++]).build());
            // The website row carries no texts and always lands at index 6, with headers at 0, 3,
            // 5 and 7. getView recognises it by that position and reads the web address from the
            // user.
            mListItems.add(ListViewRow.builder().build());

            // Accounts
            mListItems.add(ListViewSection.builder().text(arrSections[iSectionCounter]).build());
            String primaryText1 = res.getString(R.string.PROFILE_XBOX) + "|" + res.getString(R.string.PROFILE_PSN);
            String secondaryText1 = user.getXBoxAccount() + "|" + user.getPsnAccount();
            mListItems.add(ListViewRow.builder().primaryText(primaryText1).secondaryText(secondaryText1).build());
            String primaryText2 = res.getString(R.string.PROFILE_WII) + "|" + res.getString(R.string.PROFILE_STEAM);
            String secondaryText2 = user.getWiiAccount() + "|" + user.getSteamAccount();
            mListItems.add(ListViewRow.builder().primaryText(primaryText2).secondaryText(secondaryText2).build());
            // There is only one account here, so both texts end with a pipe. split drops trailing
            // empty strings, which leaves a single part and produces a centred one-column row.
            String primaryText3 = res.getString(R.string.PROFILE_BATTLENET) + "|";
            String secondaryText3 = user.getBattlenetAccount() + "|";
            mListItems.add(ListViewRow.builder().primaryText(primaryText3).secondaryText(secondaryText3).build());

        }

        public int getCount() {
            // Covers both the null list of a missing user and an empty one.
            if (CollectionUtils.isEmpty(mListItems)) {
                return 0;
            }
            return mListItems.size();
        }

        public Object getItem(int position) {
            return mListItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewItem rowItem = mListItems.get(position);
            View rowView;

            // Inflate the correct cell
            if (rowItem.isSection()) {
                rowView = this.layoutInflater.inflate(R.layout.profile_list_view_section, parent, false);
                rowView.setTag("profileSection");
            } else if (position == 6) {
                rowView = this.layoutInflater.inflate(R.layout.profile_list_text_center_row, parent, false);
                rowView.setTag("profileCenterTextCell");
            } else {
                rowView = this.layoutInflater.inflate(R.layout.profile_list_view_row, parent, false);
                rowView.setTag("profileNormalCell");
            }

            if (rowItem.isSection()) {
                ((TextView) rowView.findViewById(R.id.profile_section_text)).setText(((ListViewSection) rowItem).getText());
            } else if (position == 6) {
                ((TextView) rowView.findViewById(R.id.profile_website)).setText(user.getWebaddress());
            } else {
                // The pipe is escaped because split takes a regular expression. A value that is
                // empty after the pipe, such as "Name|", yields one part, so the else branches
                // below centre column 1 and hide column 2.
                String[] arrPrimaryText = ((ListViewRow) mListItems.get(position)).getPrimaryText().split("\\|");
                String[] arrSecondaryTest = ((ListViewRow) mListItems.get(position)).getSecondaryText().split("\\|");
                if (arrPrimaryText.length > 0) {
                    ((TextView) rowView.findViewById(R.id.profiles_cell_title1_text_view)).setText(arrPrimaryText[0]);
                }
                if (arrSecondaryTest.length > 0) {
                    ((TextView) rowView.findViewById(R.id.profiles_cell_subtitle1_text_view)).setText(arrSecondaryTest[0]);
                }
                if (arrPrimaryText.length > 1) {
                    ((TextView) rowView.findViewById(R.id.profiles_cell_title2_text_view)).setText(arrPrimaryText[1]);
                } else {
                    ((TextView) rowView.findViewById(R.id.profiles_cell_title1_text_view)).setGravity(Gravity.CENTER);
                    rowView.findViewById(R.id.profiles_cell_title1_text_view).setPadding(0,0,0,0);
                    rowView.findViewById(R.id.profiles_cell_title2_text_view).setVisibility(View.GONE);
                }
                if (arrSecondaryTest.length > 1) {
                    ((TextView) rowView.findViewById(R.id.profiles_cell_subtitle2_text_view)).setText(arrSecondaryTest[1]);
                } else {
                    ((TextView) rowView.findViewById(R.id.profiles_cell_subtitle1_text_view)).setGravity(Gravity.CENTER);
                    rowView.findViewById(R.id.profiles_cell_subtitle1_text_view).setPadding(0,0,0,0);
                    rowView.findViewById(R.id.profiles_cell_subtitle2_text_view).setVisibility(View.GONE);
                }
            }

            return rowView;
        }

        /**
         * No item of the profile list is clickable
         */
        public boolean isEnabled(int position) {
            return false;
        }

    }
}
