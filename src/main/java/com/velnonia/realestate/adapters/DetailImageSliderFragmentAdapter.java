/*
 * Builds the detail screen's image pager one page at a time: each position maps to the image
 * address at that index, and getItem makes a new DetailImageSlideFragment for it. As a state pager
 * adapter, pages far from the current one are dropped and only their saved state is kept.
 */
package com.velnonia.realestate.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnonia.realestate.fragments.DetailImageSlideFragment;

import java.util.List;

/**
 * One page per image address of the detail screen's slider.
 */
public class DetailImageSliderFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list is held, not copied, so getCount and getItem see later changes to it.
     */
    private List<String> mImages;

    public DetailImageSliderFragmentAdapter(FragmentManager fm, List<String> images) {
        super(fm);
        mImages = images;
    }

    @Override
    public Fragment getItem(int position) {
        return DetailImageSlideFragment.newInstance(mImages.get(position));
    }

    @Override
    public int getCount() {
        return mImages.size();
    }
}
