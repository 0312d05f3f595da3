/*
 * Adds nothing to PagerFragmentAdapter: the page count and the pages come straight from the given
 * fragment list, by position.
 */
package com.dalrorel.cultivatecommon.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalrorel.cultivatecommon.base.PagerFragmentAdapter;

import java.util.List;

/**
 * 引导页的Fragment适配器
 */
public class ViewPagerAdapter extends PagerFragmentAdapter {
    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
