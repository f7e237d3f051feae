/*
 * Lists the top-ranked games and opens a game's details when one is tapped. Creating the adapter
 * starts the download. Either callback then loads every stored top game from the database into the
 * fragment's list and redraws on the main thread; a failure also shows an error toast. While the
 * list is null or empty the adapter reports zero rows and fills the empty view with loading or
 * not-found text. For a logged user, each drawn row is marked as owned, wishlisted or played by
 * querying that user's collection and plays.
 */
package com.calrovik.mybgg.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameInfoActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.database.entities.TopGameEntity;
import com.calrovik.mybgg.elements.interfaces.TopGamesCallback;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class TopGamesFragment extends Fragment implements AdapterView.OnItemClickListener
{
    /**
     * Selects list (1) or grid (0) widgets and cells; onCreateView sets it to 1, so only the list
     * branch runs and getView inflates list rows.
     */
    private int layout;
    private List<TopGameEntity> mListItems;
    /**
     * Read once when the fragment object is constructed, so every row's owned, wishlist and played
     * marks refer to that user for the fragment's lifetime.
     */
    private final ProfileEntity userLogged = DataBaseUtilities.getInstance().retrieveLoggedUser();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Configuring the layout
        this.layout = 1;

        //Inflating the root view
        View rootView = inflater.inflate(R.layout.top_games_list_layout, container, false);

        //Loading the empty view
        View emptyView = inflater.inflate(R.layout.empty_view, container, false);
        ((ImageView)emptyView.findViewById(R.id.empty_image)).setImageResource(R.mipmap.menu_bgg_games_icon);
        // Kept hidden until registered below; setEmptyView then shows it whenever the adapter
        // reports zero rows.
        emptyView.setVisibility(View.GONE);

        if (this.layout == 0)
        {
            //Configuring grid view
            GridView gridView = rootView.findViewById(R.id.top_games_grid_view);

            //Configuring the list view adapter
            gridView.setAdapter(new GameAdapter(requireActivity(), emptyView));
            gridView.setOnItemClickListener(this);
            ((ViewGroup) gridView.getParent()).addView(emptyView);
            // The empty view is first added to the grid's parent so it is in the hierarchy, then
            // registered as the grid's empty view; the list branch does the same.
            gridView.setEmptyView(emptyView);
        }

        if (this.layout == 1)
        {
            //Configuring list view
            ListView listView = rootView.findViewById(R.id.top_games_list_view);

            //Configuring the list view adapter
            listView.setAdapter(new GameAdapter(requireActivity(), emptyView));
            listView.setOnItemClickListener(this);
            ((ViewGroup) listView.getParent()).addView(emptyView);
            listView.setEmptyView(emptyView);
        }

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent gameInfoActivity = new Intent(getActivity(), GameInfoActivity.class);
        // The tapped position indexes mListItems directly, which matches because rows are drawn in
        // list order and getItemId returns the position.
        gameInfoActivity.putExtra("gameId", this.mListItems.get(position).getId());
        startActivity(gameInfoActivity);
    }

    /**
     * This class is the top games list's adapter
     */
    private class GameAdapter extends BaseAdapter implements TopGamesCallback
    {
        private final View empty;
        private final LayoutInflater layoutInflater;

        GameAdapter(Context context, View empty)
        {
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Started from the constructor, so every adapter created starts its own download.
            this.empty = empty;

            //Launching the process of retrieve top games
            BGGApiUtilities.getInstance().retrieveTopGames(this);
        }

        @Override
        public void onTopGamesRetrievedSuccess()
        {
            //Retrieving data and reloading data
            mListItems = MyBGGApplication.getInstance().getDataBase().topGamesActions().getAll();

            // With the fragment detached there is no activity to post to; the list is still
            // replaced but no redraw is requested.
            if (getActivity() == null) return;

            // notifyDataSetChanged is posted to the main thread so the view refreshes there
            // whichever thread ran the callback.
            requireActivity().runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onTopGamesRetrievedFailed()
        {
            //Retrieving data from database
            mListItems = MyBGGApplication.getInstance().getDataBase().topGamesActions().getAll();

            if (getActivity() == null) return;

            //Showing error and relading data
            requireActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The list was still reloaded from the database before this, so previously
                    // stored games stay visible under the error toast.
                    KToast.errorToast(requireActivity(), getResources().getString(R.string.HTTP_INTERNAL_SERVER_ERROR_TOP_GAMES_TIMEOUT), Gravity.TOP, 1000);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount()
        {
            //Check if the list is null
            if (mListItems == null)
            {
                ((TextView) this.empty.findViewById(R.id.empty_text_title)).setText(R.string.TOP_100_EMPTY_TABLE_TITLE);
                ((TextView) this.empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
                // getCount also writes the empty view's text. Null means no callback has filled
                // the list yet, so loading text is shown.
                return 0;
            }
            else if(mListItems.size() == 0)
            {
                ((TextView) this.empty.findViewById(R.id.empty_text_title)).setText(R.string.TOP_100_EMPTY_TABLE_TITLE);
                ((TextView) this.empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.HOT_GAMES_NOT_FOUND_EMPTY_TABLE_TEXT);
                // A list that was read but holds no games shows the not-found text instead.
                return 0;
            }

            return mListItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A view is inflated only when none is recycled; layout picks the grid cell for 0 and
            // the list row otherwise.
            if (convertView == null)
            {
                switch (layout)
                {
                    case 0:
                        convertView = layoutInflater.inflate(R.layout.top_games_grid_cell, parent, false);
                        convertView.setTag("TopGameCell");
                        break;
                    default:
                        convertView = layoutInflater.inflate(R.layout.top_games_list_row, parent, false);
                        convertView.setTag("TopGameCell");
                        break;
                }
            }

            //Configuring rows items (name)
            TopGameEntity gameEntity = mListItems.get(position);

            //Setting information about image, name and rank
            ((TextView) convertView.findViewById(R.id.top_games_cell_name)).setText(gameEntity.getName());
            ((TextView) convertView.findViewById(R.id.top_games_cell_rank)).setText(String.format(getResources().getString(R.string.TOP_100_RANK), gameEntity.getRank()));
            // fit().centerCrop() scales the thumbnail to the image view's measured size and crops
            // the overflow.
            Picasso.get().load(gameEntity.getThumbnail()).fit().centerCrop().into((ImageView) convertView.findViewById(R.id.top_games_cell_image));

            //Configuring labels that shows user has this game
            //Setting by default view of flags invisible
            convertView.findViewById(R.id.hot_games_cell_owned).setVisibility(View.GONE);
            // All three flags are reset first so a recycled row never keeps marks from the game it
            // showed before.
            convertView.findViewById(R.id.hot_games_cell_wishlist).setVisibility(View.GONE);
            convertView.findViewById(R.id.hot_games_cell_played).setVisibility(View.GONE);

            if (userLogged != null)
            {
                //Retrieving collection item
                CollectionGameEntity collectionGameEntity = DataBaseUtilities.getInstance().retrieveGameInCollection(gameEntity.getId(), userLogged.getNickname());
                // Both lookups run for each row drawn, keyed by game id and the logged user's
                // nickname; any play of the game marks it as played.
                List<PlayEntity> playsForGame = DataBaseUtilities.getInstance().retrievePlaysByGameAndUser(gameEntity.getId(), userLogged.getNickname());

                //Show information related to collections
                if (collectionGameEntity != null)
                {
                    // Owned and wishlisted are checked independently, so a row can show both.
                    if (collectionGameEntity.isOwn())
                        convertView.findViewById(R.id.hot_games_cell_owned).setVisibility(View.VISIBLE);

                    if (collectionGameEntity.isWishlist())
                        convertView.findViewById(R.id.hot_games_cell_wishlist).setVisibility(View.VISIBLE);
                }

                //Show information related to plays
                if (CollectionUtils.isNotEmpty(playsForGame))
                    convertView.findViewById(R.id.hot_games_cell_played).setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
}
