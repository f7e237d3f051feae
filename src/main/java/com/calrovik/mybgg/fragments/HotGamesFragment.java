/*
 * Shows the current hot games as a grid or a list, chosen by the screen layout, and opens the
 * game's details when an item is tapped. Creating the adapter starts a hot games request with the
 * adapter as the callback. On success or failure the callback reloads every hot game row from the
 * local database into mGridItems and refreshes the view on the UI thread. Failure also shows an
 * error toast. mGridItems and layout are fragment fields shared with the inner adapter. The empty
 * view's text tells apart "still loading" (null list) from "nothing found" (empty list).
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameInfoActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.HotGameEntity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.elements.interfaces.HotGamesCallback;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class HotGamesFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Null until the first callback runs; getCount treats null as the loading state. Written by
     * the callbacks, read by the adapter and by onItemClick.
     */
    private List<HotGameEntity> mGridItems;
    /**
     * Looked up once, when the fragment instance is constructed; when it is null, list rows skip
     * the owned, wishlist and played markers.
     */
    private final ProfileEntity userLogged = DataBaseUtilities.getInstance().retrieveLoggedUser();
    /**
     * Set in onCreateView and read by the adapter: it picks the cell resource, and only the list
     * layout (1) shows the collection markers.
     */
    private int layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ViewGroup mainLayout;

        // 0 = grid layout, 1 = list layout
        this.layout = GlobalUtilities.getLayoutForScreen(1);

        View view = inflater.inflate(this.layout == 0 ?
                R.layout.hot_games_grid_layout : R.layout.hot_games_list_layout, container, false);
        // The empty view is inflated on its own and added next to the grid or list, so that the
        // AdapterView can swap it in whenever getCount returns 0.
        View empty = inflater.inflate(R.layout.empty_view, container, false);

        // Establecer ícono z vista empty
        ((ImageView) empty.findViewById(R.id.empty_image)).setImageResource(R.mipmap.menu_hot_icon);

        // Starts hidden; after setEmptyView the AdapterView controls its visibility from the
        // adapter count.
        empty.setVisibility(View.GONE);

        if (this.layout == 0) {

            GridView gridView = view.findViewById(R.id.hot_games_grid_view);

            // Building the adapter issues the hot games request, so each onCreateView starts a new
            // request.
            gridView.setAdapter(new GameAdapter(requireActivity(), empty));
            gridView.setOnItemClickListener(this);

            // Add empty view
            mainLayout = (ViewGroup) gridView.getParent();
            // The empty view has to be in the layout hierarchy before setEmptyView, or it would
            // never be drawn.
            mainLayout.addView(empty);
            gridView.setEmptyView(empty);
        }

        if (this.layout == 1) {

            ListView listView = view.findViewById(R.id.hot_games_list_view);

            listView.setAdapter(new GameAdapter(requireActivity(), empty));
            listView.setOnItemClickListener(this);

            mainLayout = (ViewGroup) listView.getParent();
            mainLayout.addView(empty);
            listView.setEmptyView(empty);
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long l) {
        Intent intent = new Intent(getActivity(), GameInfoActivity.class);
        // The position indexes mGridItems, the same list the adapter counts. Items only exist once
        // mGridItems is non-null and non-empty, so a tap cannot happen before the data arrives.
        intent.putExtra("gameId", mGridItems.get(position).getId());
        startActivity(intent);
    }

    private class GameAdapter extends BaseAdapter implements HotGamesCallback {

        private final LayoutInflater layoutInflater;
        private final View empty;

        GameAdapter(Context context, View empty) {
            // Get the layout inflater
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.empty = empty;

            // The request starts as soon as the adapter exists; its result comes back through the
            // two callback methods below.
            BGGApiUtilities.getInstance().retrieveHotGames(this);

        }

        // region Implementation of HotGamesCallback
        public void onHotGamesRetrievedSuccessful() {

            // The list is always read back from the database, not from the response, so the grid
            // shows exactly what is stored.
            mGridItems = MyBGGApplication.getInstance().getDataBase().hotGamesActions().getAll();

            // When the fragment is detached, the data is still updated, but no UI work is posted
            // because there is no activity to run it on.
            if (getActivity() == null) return;

            // notifyDataSetChanged is posted to the UI thread because it redraws views.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        public void onHotGamesRetrievedFailed() {

            // On failure the rows already stored are still loaded, so an earlier successful result
            // stays visible under the error toast.
            mGridItems = MyBGGApplication.getInstance().getDataBase().hotGamesActions().getAll();

            if (getActivity() == null) return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast shows at the top for 1000 ms, before the list refresh.
                    KToast.errorToast(getActivity(), getResources().getString(R.string.HTTP_INTERNAL_SERVER_ERROR_HOT_GAMES_TIMEOUT), Gravity.TOP, 1000);
                    notifyDataSetChanged();

                }
            });
        }
        // endregion

        @Override
        public int getCount() {

            // getCount also rewrites the empty view's text. A null list gives the loading
            // subtitle. An empty list gives the not-found subtitle. Both cases return 0, so the
            // empty view is shown.
            if (mGridItems == null) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.TODAY_HOT_GAMES_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
                return 0;
            }

            if (mGridItems.size() == 0) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.TODAY_HOT_GAMES_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.HOT_GAMES_NOT_FOUND_EMPTY_TABLE_TEXT);
                return 0;
            }

            return mGridItems.size();
        }

        public Object getItem(int position) {
            return mGridItems.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the row id; ids are not stable across reloads.
            return position;
        }

        // create a new View for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled convertView keeps its old contents. Every field below is set again on
            // each call so no value from a previous game leaks through.
            if (convertView == null) {

                // if it's not recycled, initialize some attributes
                convertView = layoutInflater.inflate(layout == 0 ? R.layout.hot_games_grid_cell : R.layout.hot_games_list_row, parent, false);
                convertView.setTag("HotGameCell");
            }

            HotGameEntity hotGame = mGridItems.get(position);

            // Get attributes
            String nameGame = hotGame.getName();
            String thumbnailURL = hotGame.getThumbnail();

            // Set name to TextView
            ((TextView) convertView.findViewById(R.id.hot_games_cell_text_view)).setText(nameGame);

            // Load thumbnail
            if (StringUtils.isNotEmpty(thumbnailURL)) {
                ((ImageView) convertView.findViewById(R.id.hot_games_cell_image_view)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.get().load(thumbnailURL).fit().centerCrop().into(((ImageView) convertView.findViewById(R.id.hot_games_cell_image_view)));
            } else {
                // Cancelling any pending load on this recycled ImageView keeps a late download for
                // a previous game from overwriting the placeholder.
                Picasso.get().cancelRequest((ImageView) convertView.findViewById(R.id.hot_games_cell_image_view));
                Drawable drawable = getResources().getDrawable(R.mipmap.no_image);
                // SRC_IN tints the placeholder's opaque pixels with the global icon colour.
                drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
                ((ImageView) convertView.findViewById(R.id.hot_games_cell_image_view)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ((ImageView) convertView.findViewById(R.id.hot_games_cell_image_view)).setImageDrawable(drawable);
            }

            // Edit button
            convertView.findViewById(R.id.hot_games_cell_edit_button).setVisibility(View.GONE);

            convertView.findViewById(R.id.hot_games_cell_edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Only list rows have these markers. All three are reset to GONE first, so a recycled
            // row only shows the markers that match the current game.
            if (layout != 0) {

                convertView.findViewById(R.id.hot_games_cell_owned).setVisibility(View.GONE);
                convertView.findViewById(R.id.hot_games_cell_wishlist).setVisibility(View.GONE);
                convertView.findViewById(R.id.hot_games_cell_played).setVisibility(View.GONE);

                // Search the game in the collection
                if (userLogged!=null) {

                    // Two database lookups per row, keyed by the hot game's id and the user's
                    // nickname. They run on every getView call, including while scrolling.
                    CollectionGameEntity game = DataBaseUtilities.getInstance().retrieveGameInCollection(hotGame.getId(), userLogged.getNickname());
                    List<PlayEntity> playEntities = DataBaseUtilities.getInstance().retrievePlaysByGameAndUser(hotGame.getId(), userLogged.getNickname());

                    // Owned and wishlist are checked independently, so a row can show both.
                    if (game!=null) {

                        if (game.isOwn()) {
                             convertView.findViewById(R.id.hot_games_cell_owned).setVisibility(View.VISIBLE);
                        }

                        if (game.isWishlist()) {
                            convertView.findViewById(R.id.hot_games_cell_wishlist).setVisibility(View.VISIBLE);
                        }
                    }

                    // isNotEmpty treats a null list as empty, so the played marker only appears
                    // when at least one play exists.
                    if (CollectionUtils.isNotEmpty(playEntities)) {
                        convertView.findViewById(R.id.hot_games_cell_played).setVisibility(View.VISIBLE);
                    }
                }
            }

            return convertView;
        }
    }
}
