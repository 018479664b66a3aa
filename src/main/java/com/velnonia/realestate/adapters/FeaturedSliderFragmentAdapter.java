/*
 * Feeds a pager with one FeaturedSlideFragment per Property, built in getItem from the listing at
 * that position, and uses each listing's city as its page title.
 */
package com.velnonia.realestate.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnonia.realestate.beans.Property;
import com.velnonia.realestate.fragments.FeaturedSlideFragment;

import java.util.List;

public class FeaturedSliderFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Property> featuredProperties;

    private int mCount;

    Context context;

    public FeaturedSliderFragmentAdapter(FragmentManager fm, List<Property> properties, Context context) {
        super(fm);
        featuredProperties = properties;
        // The page count is fixed here, so changes made to the list later do not change it.
        mCount = properties.size();
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return FeaturedSlideFragment.newInstance(featuredProperties.get(position));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within the list; with an empty list mCount is 0 and this
        // throws ArithmeticException.
        return featuredProperties.get(position % mCount).getCity();
    }

}
