/*
 * Shows the user's statistics in a two-page pager, or a loading view while they are generated.
 * When the stats map is null or empty, the loading view appears and a reload starts. The reload's
 * completion switches to the pager through the root view's post, which runs it on the main thread.
 * New page fragments and a new adapter are created each time the data screen is shown.
 */
package com.calrovik.mybgg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.utilities.StatisticsUtilities;

import java.util.Map;

public class StatisticsFragment extends Fragment
{
    private static final int NUM_TIMES_STATISTICS_BEFORE_RATE = 40;

    private View rootView;

    private GeneralStatsInformationFragment generalStatsInformationFragment;
    private DeepStatsInformationFragment deepStatsInformationFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        //Inflating the layout
        this.rootView = inflater.inflate(R.layout.fragment_statistics, container, false);

        //Retrieving stats data
        Map<String, Object> stats = StatisticsUtilities.getInstance().returnStatsData();
        // Null and empty are treated alike: either one starts a reload instead of showing the
        // pages.
        if (stats == null || stats.size() == 0)
        {
            //Configuring and showing loading view
            this.showLoadingScreen();

            //Reload statistics data
            StatisticsUtilities.getInstance().reloadStats(() -> this.rootView.post(StatisticsFragment.this::showDataScreen));
        }
        else
        {
            //Adding show data screen
            this.showDataScreen();
        }

        //Return the root view
        return this.rootView;
    }

    private void showLoadingScreen ()
    {
        //Changing state of the views
        this.changeStateLoadingScreen(View.VISIBLE);
        // INVISIBLE keeps the hidden view's space in the layout, unlike GONE.
        this.changeStateStatisticsScreen(View.INVISIBLE);

        ((TextView) this.rootView.findViewById(R.id.empty_text_title)).setText(R.string.TEXT_MY_STATS_GENERATING);
        ((TextView) this.rootView.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
    }

    private void showDataScreen ()
    {
        //Changing state of the views
        this.changeStateLoadingScreen(View.INVISIBLE);
        this.changeStateStatisticsScreen(View.VISIBLE);

        //Creating the pages
        this.generalStatsInformationFragment = new GeneralStatsInformationFragment();
        // Fresh page fragments are made on every call and served by a new adapter built on the
        // child fragment manager.
        this.deepStatsInformationFragment = new DeepStatsInformationFragment();

        //Setting the adapter
        StatsPagerAdapter adapter = new StatsPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state, while its neighbour stays started.
        ViewPager viewPager = rootView.findViewById(R.id.statistics_info_pager);
        viewPager.setAdapter(adapter);
    }

    private void changeStateLoadingScreen(int state) { this.rootView.findViewById(R.id.empty_statistics_view).setVisibility(state); }

    private void changeStateStatisticsScreen(int state) { this.rootView.findViewById(R.id.statistics_info_pager).setVisibility(state); }

    private class StatsPagerAdapter extends FragmentPagerAdapter
    {
        StatsPagerAdapter(FragmentManager fm, int behavior)
        {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                // Position 1 is the detailed page; every other position, including 0, gets the
                // general page.
                case 1:
                    return StatisticsFragment.this.deepStatsInformationFragment;
                default:
                    return StatisticsFragment.this.generalStatsInformationFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case 1:
                    return StatisticsFragment.this.requireActivity().getString(R.string.STATS_VIEW_2);
                case 0:
                default:
                    return StatisticsFragment.this.requireActivity().getString(R.string.STATS_VIEW_1);
            }
        }

        @Override
        public int getCount()
        {
            // Must stay in step with the cases in getItem and getPageTitle.
            return 2;
        }
    }
}
