/*
 * Serves a fixed list of fragments to a pager through the FragmentPagerAdapter(FragmentManager)
 * constructor. The page count is the list size, and page n is the fragment at index n.
 */
package com.zaldario.zeropay.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerMainAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public ViewPagerMainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
