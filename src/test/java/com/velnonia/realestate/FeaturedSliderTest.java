/*
 * Checks the home screen's featured pager. Five pages arrive from the server, tapping a page opens
 * that listing, each arrow moves exactly one page, and View Details starts DetailScreen with a
 * listing id.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velnonia.realestate.screens.detail.DetailScreen;
import com.velnonia.realestate.screens.home.HomeScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeaturedSliderTest extends AppTestBase {

    @Test
    public void pagesArrowsTapAndViewDetailsOpenTheShownListing() throws Exception {
        final HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
        final ViewPager pager = screen.findViewById(R.id.pager);
        // The adapter is set only when the featured reply arrives, and pages exist only after
        // layout, so both are waited for.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(5, pager.getAdapter().getCount());

        // Child 0 is the first page, since nothing has scrolled yet.
        View page = pager.getChildAt(0);
        assertEquals("$855,000", ((TextView) page.findViewById(R.id.txtPrice)).getText().toString());
        page.performClick();
        assertEquals("170001", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
        // The arrows sit inside the page, so the first page's arrows still drive the pager after
        // it moves.
        page.findViewById(R.id.imgRightArrow).performClick();
        assertEquals(1, pager.getCurrentItem());
        page.findViewById(R.id.imgRightArrow).performClick();
        // Right to page 2, then left back to page 1.
        page.findViewById(R.id.imgLeftArrow).performClick();
        assertEquals(1, pager.getCurrentItem());

        screen.findViewById(R.id.btnViewDetails).performClick();
        android.content.Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailScreen.class.getName(), detail.getComponent().getClassName());
        assertEquals("170004", detail.getStringExtra("id"));
    }
}
