/*
 * Pager adapter that serves a caller-built list of page objects as fragments, one page per
 * element.
 */
package com.talbetec.edu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面各页的适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Kept as given rather than copied; every element must be a Fragment or getItem throws
     * ClassCastException.
     */
    private final List<Object> fragments;

    public FragmentAdapter(FragmentManager fm, List<Object> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
