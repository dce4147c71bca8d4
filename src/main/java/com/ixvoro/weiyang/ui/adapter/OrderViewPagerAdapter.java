package com.ixvoro.weiyang.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Order status tabs: the same fixed fragment pager as MyFragmentPagerAdapter.
 */
public class OrderViewPagerAdapter extends MyFragmentPagerAdapter {

    public OrderViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
