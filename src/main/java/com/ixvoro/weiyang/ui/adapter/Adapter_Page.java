/*
 * FragmentPagerAdapter whose pages and tab titles live in two parallel lists filled by
 * addFragment. getItem, getCount and getPageTitle all index those lists, so position n gets the
 * nth fragment and the nth title.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager filled by addFragment; each page keeps its tab title for TabLayout.
 */
public class Adapter_Page extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();

    public Adapter_Page(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together here, which keeps each title at its fragment's index.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }
}
