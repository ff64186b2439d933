/*
 * Supplies the five main tabs to a ViewPager: getItem builds a fragment for each position, and
 * TITLES sets both the page count and the page titles.
 */
package com.selvevik.galaxy.white.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvevik.galaxy.white.ui.fragment.AppGridFragment;
import com.selvevik.galaxy.white.ui.fragment.SecondTabFragment;
import com.selvevik.galaxy.white.ui.fragment.SetupFragment;
import com.selvevik.galaxy.white.ui.fragment.SmsFragment;
import com.selvevik.galaxy.white.ui.fragment.StatisticFragment;

/**
 * The five tabs of MainActivity, in the order of its tab icons.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Apps", "Web", "Stats", "SMS", "Setup"};

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to one fragment each, and every other position yields the setup
        // tab; within getCount that is only position 4. FragmentPagerAdapter calls getItem only
        // when a page has no fragment yet.
        switch (position) {
            case 0:
                return new AppGridFragment();
            case 1:
                return new SecondTabFragment();
            case 2:
                return new StatisticFragment();
            case 3:
                return new SmsFragment();
            default:
                return new SetupFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed directly, so the position must lie in 0..4, as getCount implies.
        return TITLES[position];
    }
}
