/*
 * Lists the community poll results of one item, taken from an ItemInfoResult passed in the Intent
 * as a Serializable extra. The adapter parses the item's polls JSON into a flat list of section
 * headers and rows, storing each row's data as a pipe-separated string that getView splits back
 * apart. For the player-age and language-dependence polls, the constructor also computes the total
 * and the largest vote count. getView uses these to turn each answer's votes into a percentage and
 * to highlight the leading answer. The list is read-only, and back navigation finishes the
 * activity.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.results.ItemInfoResult;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Poll;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Result;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Results;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public class PollsInformationActivity extends Activity {

    private ListView listView;
    private ItemInfoResult itemInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_polls_information);

        // Must be set before the adapter is built on the next lines, because its constructor and
        // loadListViewItems read itemInfo's polls at once.
        itemInfo = (ItemInfoResult) this.getIntent().getSerializableExtra("itemInfo");

        listView = this.findViewById(R.id.polls_listview);
        listView.setAdapter(new PollsInformationAdapter(this));

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            Drawable backIcon = this.getResources().getDrawable(R.mipmap.back_icon);
            backIcon.setColorFilter(this.getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(backIcon);
        }

        AdMobsUtilities.getInstance().showAds(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class PollsInformationAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;
        private final List<ListViewItem> mListItems;
        /**
         * Totals and maxima for the two single-question polls, filled in by the constructor. They
         * stay 0 when the poll is absent, which makes those rows show 0.00% and turns off
         * highlighting.
         */
        private int numVotesPlayerAge = 0;
        private int numVotesLanguageDependence = 0;
        private int maxVotesPlayerAge = 0;
        private int maxVotesLanguageDependence = 0;

        PollsInformationAdapter(final Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The polls JSON is parsed here to build the rows and again below for the vote totals;
            // both passes see the polls in the same order.
            mListItems = loadListViewItems();

            List<Poll> polls = GlobalUtilities.jsonStringToObject(itemInfo.getItemInfo().getPolls(), new TypeReference<List<Poll>>() {
            });
            // Only suggested_playerage and language_dependence need poll-wide totals;
            // suggested_numplayers rows carry all their counts in the row text, so their
            // percentages are computed per row.
            for (Poll poll : polls) {
                if ("suggested_playerage".equals(poll.getName())) {
                    numVotesPlayerAge = poll.calculateTotalNumVotes();
                    maxVotesPlayerAge = poll.calculateMaxVotes();
                }
                if ("language_dependence".equals(poll.getName())) {
                    numVotesLanguageDependence = poll.calculateTotalNumVotes();
                    maxVotesLanguageDependence = poll.calculateMaxVotes();
                }
            }
        }

        @Override
        public boolean isEnabled(int position) {
            // Every position reports itself disabled, so no row or header can be clicked or
            // selected.
            return false;
        }

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // rowView starts as convertView, but each matched section or row type inflates a new
            // view, so a recycled view is returned only when no case below matches.
            View rowView = convertView;
            ListViewItem viewItem = mListItems.get(position);
            if (viewItem.isSection()) {
                ListViewSection section = (ListViewSection) viewItem;
                // The section's secondary text holds the poll name; the player-count poll uses the
                // wider header layout, while the other two polls share the small one.
                if ("suggested_numplayers".equals(section.getSecondaryText())) {
                    rowView = layoutInflater.inflate(R.layout.activity_polls_information_list_section, parent, false);
                    ((TextView) rowView.findViewById(R.id.poll_result_header)).setText(section.getText());
                }
                if ("suggested_playerage".equals(section.getSecondaryText())) {
                    rowView = layoutInflater.inflate(R.layout.activity_polls_information_small_list_section, parent, false);
                    ((TextView) rowView.findViewById(R.id.poll_result_header)).setText(section.getText());
                }
                if ("language_dependence".equals(section.getSecondaryText())) {
                    rowView = layoutInflater.inflate(R.layout.activity_polls_information_small_list_section, parent, false);
                    ((TextView) rowView.findViewById(R.id.poll_result_header)).setText(section.getText());
                }
            } else {
                ListViewRow row = (ListViewRow) viewItem;
                String primaryText = ((ListViewRow) viewItem).getPrimaryText();
                // Placeholder rows from loadListViewItems are recognised by comparing with the
                // same localized string they were built from, before any pipe splitting.
                if (PollsInformationActivity.this.getString(R.string.NO_DATA_IN_POLL).equals(primaryText)) {
                    rowView = layoutInflater.inflate(R.layout.activity_polls_information_empty_list_row, parent, false);
                    rowView.setTag("pollsInformationEmptyRow");
                    ((TextView) rowView.findViewById(R.id.polls_information_empty_text)).setText(primaryText);
                } else {
                    // The -1 limit keeps trailing empty fields: "suggested_numplayers|4|10|5|2|"
                    // splits into the poll name, the player count "4", the counts "10", "5" and
                    // "2", and an empty last element. Index 0 selects the branch below.
                    String[] texts = row.getPrimaryText().split("\\|", -1);
                    if ("suggested_numplayers".equals(texts[0])) {
                        rowView = layoutInflater.inflate(R.layout.activity_polls_information_list_row, parent, false);
                        rowView.setTag("pollsInformationRow");
                        // The three counts are read in the order loadListViewItems appended them
                        // and are treated as best, recommended and not recommended; a non-numeric
                        // field throws NumberFormatException.
                        int numVotesBest = Integer.parseInt(texts[2]);
                        int numVotesRecommended = Integer.parseInt(texts[3]);
                        int numVotesNotRecommended = Integer.parseInt(texts[4]);
                        // With counts 10, 5 and 5, the total is 20 and the percentages are 50.00%,
                        // 25.00% and 25.00%; the total == 0 checks show 0.00% instead of dividing
                        // by zero.
                        int totalNumVotes = numVotesBest + numVotesRecommended + numVotesNotRecommended;
                        final int maxVotesBestRecommendNotRecommended = Math.max(Math.max(numVotesBest, numVotesRecommended), numVotesNotRecommended);
                        ((TextView) rowView.findViewById(R.id.poll_result)).setText(texts[1]);
                        ((TextView) rowView.findViewById(R.id.poll_result_best)).setText(String.format(Locale.getDefault(), "%s (%.2f%%)", texts[2], totalNumVotes == 0 ? 0 : (100f * numVotesBest / totalNumVotes)));
                        ((TextView) rowView.findViewById(R.id.poll_result_recommended)).setText(String.format(Locale.getDefault(), "%s (%.2f%%)", texts[3], totalNumVotes == 0 ? 0 : (100f * numVotesRecommended / totalNumVotes)));
                        ((TextView) rowView.findViewById(R.id.poll_result_not_recommended)).setText(String.format(Locale.getDefault(), "%s (%.2f%%)", texts[4], totalNumVotes == 0 ? 0 : (100f * numVotesNotRecommended / totalNumVotes)));
                        ((TextView) rowView.findViewById(R.id.poll_result_num_votes)).setText(String.valueOf(totalNumVotes));
                        // Every count equal to the maximum is coloured, so a tie highlights more
                        // than one answer; the totalNumVotes > 0 test stops all three lighting up
                        // when nobody voted.
                        if (totalNumVotes > 0 && maxVotesBestRecommendNotRecommended == numVotesBest) {
                            ((TextView) rowView.findViewById(R.id.poll_result_best)).setTextColor(PollsInformationActivity.this.getResources().getColor(R.color.color_button_accept));
                        }
                        if (totalNumVotes > 0 && maxVotesBestRecommendNotRecommended == numVotesRecommended) {
                            ((TextView) rowView.findViewById(R.id.poll_result_recommended)).setTextColor(PollsInformationActivity.this.getResources().getColor(R.color.color_button_accept));
                        }
                        if (totalNumVotes > 0 && maxVotesBestRecommendNotRecommended == numVotesNotRecommended) {
                            ((TextView) rowView.findViewById(R.id.poll_result_not_recommended)).setTextColor(PollsInformationActivity.this.getResources().getColor(R.color.color_button_accept));
                        }
                    }
                    // Percentages here divide by the poll-wide total from the constructor, not by
                    // a per-row total: 6 votes out of 24 shows 25.00%. A row is highlighted when
                    // its votes equal the poll's maximum.
                    if ("suggested_playerage".equals(texts[0])) {
                        rowView = layoutInflater.inflate(R.layout.activity_polls_information_small_list_row, parent, false);
                        rowView.setTag("pollsInformationRow");
                        ((TextView) rowView.findViewById(R.id.poll_result)).setText(texts[1]);
                        ((TextView) rowView.findViewById(R.id.poll_result_percent)).setText(String.format(Locale.getDefault(), "%.2f%%", numVotesPlayerAge == 0 ? 0 : (100f * Integer.parseInt(texts[2]) / numVotesPlayerAge)));
                        ((TextView) rowView.findViewById(R.id.poll_result_votes)).setText(String.valueOf(texts[2]));
                        if (numVotesPlayerAge != 0 && Integer.parseInt(texts[2]) == maxVotesPlayerAge) {
                            ((TextView) rowView.findViewById(R.id.poll_result_percent)).setTextColor(PollsInformationActivity.this.getResources().getColor(R.color.color_button_accept));
                        }
                    }
                    // Same computation as the player-age rows, using the language-dependence total
                    // and maximum.
                    if ("language_dependence".equals(texts[0])) {
                        rowView = layoutInflater.inflate(R.layout.activity_polls_information_small_list_row, parent, false);
                        rowView.setTag("pollsInformationRow");
                        ((TextView) rowView.findViewById(R.id.poll_result)).setText(texts[1]);
                        ((TextView) rowView.findViewById(R.id.poll_result_percent)).setText(String.format(Locale.getDefault(), "%.2f%%", numVotesLanguageDependence == 0 ? 0 : (100f * Integer.parseInt(texts[2]) / numVotesLanguageDependence)));
                        ((TextView) rowView.findViewById(R.id.poll_result_votes)).setText(String.valueOf(texts[2]));
                        if (numVotesLanguageDependence != 0 && Integer.parseInt(texts[2]) == maxVotesLanguageDependence) {
                            ((TextView) rowView.findViewById(R.id.poll_result_percent)).setTextColor(PollsInformationActivity.this.getResources().getColor(R.color.color_button_accept));
                        }
                    }
                }
            }
            return rowView;
        }

        /**
         * Builds the flat list in poll order. Each poll gets one section, with its title as text
         * and its name as secondary text, followed by either a single no-data row or the poll's
         * result rows.
         */
        private List<ListViewItem> loadListViewItems() {
            List<ListViewItem> items = new ArrayList<>();
            List<Poll> polls = GlobalUtilities.jsonStringToObject(itemInfo.getItemInfo().getPolls(), new TypeReference<List<Poll>>() {
            });
            for (Poll poll : polls) {
                items.add(ListViewSection.builder()
                        .text(poll.getTitle())
                        .secondaryText(poll.getName())
                        .build());
                // Empty or null results produce a placeholder row whose text is the
                // NO_DATA_IN_POLL string, which getView matches on.
                if (CollectionUtils.isEmpty(poll.getResults())) {
                    items.add(ListViewRow.builder()
                            .primaryText(PollsInformationActivity.this.getString(R.string.NO_DATA_IN_POLL))
                            .secondaryText(poll.getName())
                            .build());
                } else {
                    // Row text is pipe-separated: poll name, label, then vote counts
                    if ("suggested_numplayers".equals(poll.getName())) {
                        // One row per Results entry: player count 4 with counts 10, 5 and 2
                        // becomes "suggested_numplayers|4|10|5|2|". Each field is followed by a
                        // pipe, so the string always ends in one.
                        for (Results results : poll.getResults()) {
                            StringBuilder text = new StringBuilder();
                            text.append(poll.getName());
                            text.append("|");
                            text.append(results.getNumPlayers());
                            text.append("|");
                            if (CollectionUtils.isNotEmpty(results.getItems())) {
                                for (Result result : results.getItems()) {
                                    text.append(result.getNumVotes());
                                    text.append("|");
                                }
                            }
                            // Data rows carry no secondary text; getView relies only on the first
                            // field of the primary text to pick their layout.
                            items.add(ListViewRow.builder().primaryText(text.toString()).build());
                        }
                    }
                    if ("suggested_playerage".equals(poll.getName())) {
                        if (CollectionUtils.isNotEmpty(poll.getResults())) {
                            // Only the first Results entry of these polls is turned into rows, one
                            // per answer, as name|value|votes.
                            for (Result result : poll.getResults().get(0).getItems()) {
                                items.add(ListViewRow.builder().primaryText(poll.getName() + "|" + result.getValue() + "|" + result.getNumVotes()).build());
                            }
                        }
                    }
                    if ("language_dependence".equals(poll.getName())) {
                        if (CollectionUtils.isNotEmpty(poll.getResults())) {
                            for (Result result : poll.getResults().get(0).getItems()) {
                                items.add(ListViewRow.builder().primaryText(poll.getName() + "|" + result.getValue() + "|" + result.getNumVotes()).build());
                            }
                        }
                    }
                }
            }
            return items;
        }

    }
}
