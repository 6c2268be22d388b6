package com.lorvotia.SkyBeat.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages, one fragment each, in the given order.
 */
public class MainPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MainPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when its FragmentManager holds no fragment for the position
        // yet, so changing an entry later may not show.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
