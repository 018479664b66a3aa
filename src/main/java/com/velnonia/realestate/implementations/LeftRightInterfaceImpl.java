/*
 * Handles pager arrows: each click moves exactly one page with a smooth scroll.
 */
package com.velnonia.realestate.implementations;

import android.support.v4.view.ViewPager;

/**
 * Moves a pager one page on for the right arrow and one page back for the left arrow.
 */
public class LeftRightInterfaceImpl implements LeftRightInterface {

	private ViewPager mPager;

	public LeftRightInterfaceImpl(ViewPager pager) {
		mPager = pager;
	}

	@Override
	public void onRightClick() {
		// No bounds check here; ViewPager clamps the index, so right on the last page stays there.
		mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
	}

	@Override
	public void onLeftClick() {
		// Likewise, left on page 0 stays on 0.
		mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
	}
}
