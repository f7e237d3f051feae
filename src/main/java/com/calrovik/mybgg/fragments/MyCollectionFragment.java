/*
 * Shows the collection screen as a two-tab pager. Each onCreateView inflates the layout, creates
 * both child fragments and gives them to a ViewPager through an adapter built on the child
 * fragment manager. Position 1 maps to the borrowed-games fragment and the second tab title.
 * Position 0, and any other position, falls back to the games fragment and the first title.
 */
package com.calrovik.mybgg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovik.mybgg.R;

public class MyCollectionFragment extends Fragment {

    // Other Fragments
    private MyGamesFragment myGamesFragment;
    private MyBorrowedGamesFragment myBorrowedGamesFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        //Load the main view
        View rootView = inflater.inflate(R.layout.fragment_my_games, container, false);

        // Navigator Fragments
        myGamesFragment = new MyGamesFragment();
        myBorrowedGamesFragment = new MyBorrowedGamesFragment();

        // Create the adapter that will return a fragment for each of the two tabs
        MyCollectionPagerAdapter myCollectionPagerAdapter = new MyCollectionPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        ViewPager viewPager = rootView.findViewById(R.id.my_games_info_pager);
        viewPager.setAdapter(myCollectionPagerAdapter);

        return rootView;
    }

    private class MyCollectionPagerAdapter extends FragmentPagerAdapter {

        MyCollectionPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 1:
                    return myBorrowedGamesFragment;
                case 0:
                    return myGamesFragment;
                default:
                    return myGamesFragment;
            }
        }

        @Override
        public int getCount() {

            // Must match the positions handled in getItem and getPageTitle; a third page would
            // repeat the first tab.
            return 2;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return requireActivity().getString(R.string.MY_GAMES_TAB_2);
                case 0:
                    return requireActivity().getString(R.string.MY_GAMES_TAB_1);
                default:
                    return requireActivity().getString(R.string.MY_GAMES_TAB_1);
            }

        }
    }
}
