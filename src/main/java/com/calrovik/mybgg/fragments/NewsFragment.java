/*
 * Shows news items in a ListView and opens a tapped item's link in WebViewActivity, passed as the
 * "url" extra. The inner adapter asks BGGApiUtilities for news as soon as it is built and
 * registers itself as the callback. On success and on failure it reloads all rows from the local
 * database's news table, then notifies the list on the UI thread, so stored rows still show after
 * a failed fetch. While the list is null or empty, the adapter rewrites the texts of an empty view
 * that the fragment attaches next to the ListView.
 */
package com.calrovik.mybgg.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.WebViewActivity;
import com.calrovik.mybgg.database.entities.NewsEntity;
import com.calrovik.mybgg.elements.interfaces.NewsCallback;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Load the main view
        View rootView = inflater.inflate(R.layout.news_list_layout, container, false);

        // Get empty view
        View emptyView = inflater.inflate(R.layout.empty_view, container, false);

        // Change the image of the empty list
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.mipmap.menu_news_icon);

        // Starts hidden; once it is registered below, the ListView shows or hides it from the
        // adapter's count.
        emptyView.setVisibility(View.GONE);

        //Initialize the list
        listview = rootView.findViewById(R.id.news_list_view);
        listview.setAdapter(new NewsAdapter(requireActivity(), emptyView));
        listview.setOnItemClickListener(this);
        ((ViewGroup) listview.getParent()).addView(emptyView);
        // The empty view is drawn only because it was added to the ListView's parent just above;
        // setEmptyView alone does not place it in the layout.
        listview.setEmptyView(emptyView);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View component, int position, long itemId) {

        // Rows exist only after mListItems is set, so the entity read at the tapped position comes
        // from the latest database snapshot.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);

        // Get the selected item from the listView
        NewsEntity item = (NewsEntity) listview.getAdapter().getItem(position);

        // Send the link of the selected item
        intent.putExtra("url", item.getLink());

        startActivity(intent);
    }

    private class NewsAdapter extends BaseAdapter implements NewsCallback {

        private final LayoutInflater layoutInflater;
        /**
         * Null until the first callback arrives, which getCount treats as still loading; after
         * that it holds the rows read in a callback.
         */
        private List<NewsEntity> mListItems;
        private final View empty;

        NewsAdapter(Context context, View emptyView) {

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Get empty view from main fragment
            empty = emptyView;

            // Make the call to initiate the list
            BGGApiUtilities.getInstance().retrieveNews( this);
        }

        @Override
        public void onNewsRetrievedSuccessful() {

            // The rows are read before the activity check, so the list reference is updated even
            // when the fragment is detached; only the redraw is skipped.
            mListItems = MyBGGApplication.getInstance().getDataBase().newsActions().getAll();

            // If the main activity is null just finish the method
            if (getActivity() == null)
                return;

            // Adapter change notifications must happen on the UI thread, because the ListView
            // reads the adapter there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    notifyDataSetChanged();
                }

            });
        }

        @Override
        public void onNewsRetrievedFailed() {

            // Failure also reloads from the database, so news saved by an earlier fetch stay
            // visible alongside the error toast.
            mListItems = MyBGGApplication.getInstance().getDataBase().newsActions().getAll();

            // If the main activity is null just finish the method
            if (getActivity() == null)
                return;

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    KToast.errorToast(requireActivity(), getResources().getString(R.string.HTTP_INTERNAL_SERVER_ERROR_NEWS_TIMEOUT), Gravity.TOP, 1000);
                    notifyDataSetChanged();
                }

            });
        }


        /**
         * getCount also chooses the empty view's texts: a null list shows the loading message, and
         * an empty list shows the not-found message.
         */
        @Override
        public int getCount() {

            // If null return 0
            if (mListItems == null) {

                // Just in case the adapter still has not received the info, we update the xml to the loading message
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.NEWS_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);

                return 0;
            }

            // If empty return 0
            if (mListItems.size() == 0) {

                // We update the xml to the no items found message
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.NEWS_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.NEWS_NOT_FOUND_EMPTY_TABLE_TEXT);
                return 0;
            }

            //Return the listview size
            return mListItems.size();
        }

        @Override
        public Object getItem(int position) {

            // The ListView asks only for positions below getCount, which is zero while the list is
            // null, so this is not reached before the first callback.
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The position doubles as the id, so ids change whenever a reload reorders the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            View current = convertView;
            // A recycled row is reused as it is; only a null convertView inflates a new row
            // layout.
            if (current == null) {

                current = layoutInflater.inflate(R.layout.news_list_row, viewGroup, false);
                current.setTag("NewsCell");
            }

            // Every field is set on every call so that a recycled row never keeps an earlier
            // item's text. The date is read as epoch milliseconds and shown as a medium date with
            // a short time in the default locale.
            NewsEntity item = mListItems.get(position);

            // A null, empty or whitespace-only thumbnail takes the else branch.
            if (StringUtils.isNotBlank(item.getThumbnail())) {
                Picasso.get().load(item.getThumbnail())
                        .placeholder(R.drawable.progress_animation)
                        .fit()
                        .centerCrop()
                        .noFade()
                        .into((ImageView) current.findViewById(R.id.news_row_image));
            } else {
                // Load the no image icon.
                Picasso.get().cancelRequest((ImageView) current.findViewById(R.id.news_row_image));
                // The pending Picasso request for this reused ImageView was just cancelled, so a
                // late image meant for an earlier row cannot replace this icon. SRC_IN keeps the
                // icon's shape and paints it in the icon colour.
                Drawable drawable = getResources().getDrawable(R.mipmap.no_image);
                drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
                ((ImageView) current.findViewById(R.id.news_row_image)).setImageDrawable(drawable);
            }

            ((TextView) current.findViewById(R.id.news_title)).setText(item.getTitle());
            ((TextView) current.findViewById(R.id.news_author)).setText(item.getAuthor());
            ((TextView) current.findViewById(R.id.news_date)).setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(item.getDate())));

            return current;
        }
    }
}
