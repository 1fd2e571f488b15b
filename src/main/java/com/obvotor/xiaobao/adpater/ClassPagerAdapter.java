package com.obvotor.xiaobao.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over prebuilt fragments (the tabs of MainActivity, the category pages, the order tabs).
 * getItem returns the prebuilt instances instead of creating new ones. FragmentPagerAdapter
 * calls it only when no fragment exists yet for that position.
 */
public class ClassPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mList;

    public ClassPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
