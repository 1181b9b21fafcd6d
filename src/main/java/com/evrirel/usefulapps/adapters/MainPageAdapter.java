/*
 * Gives the main pager one AppListFragment per tab position, taking the tab count and titles from
 * ContentUtils, which must be initialized before the pager queries this adapter.
 */
package com.evrirel.usefulapps.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrirel.usefulapps.fragments.AppListFragment;
import com.evrirel.usefulapps.others.ContentUtils;

public class MainPageAdapter extends FragmentPagerAdapter{

    public MainPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return AppListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return ContentUtils.tabCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ContentUtils.getTitle(position);
    }
}
