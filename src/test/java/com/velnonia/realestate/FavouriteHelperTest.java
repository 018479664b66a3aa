/*
 * Exercises FavouriteHelper on a fresh instance, since AppTestBase clears the singleton. Toggling
 * adds and removes, insert and delete act directly, and the joined string is null when nothing is
 * stored.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnonia.realestate.util.FavouriteHelper;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class FavouriteHelperTest extends AppTestBase {

    @Test
    public void togglesListsAndJoinsMlsNumbers() {
        FavouriteHelper favourites = FavouriteHelper.getInstance(context());
        assertNull(favourites.getFavoriteAsString());
        favourites.toggleFavourite("170001");
        // Comparisons below use sets, so the helper's order is not part of the check.
        favourites.insertFavourite("170002");
        assertTrue(favourites.isFavourite("170001"));
        assertEquals(new HashSet<>(Arrays.asList("170001", "170002")), new HashSet<>(favourites.getFavoriteList()));
        // The joined form is comma-separated with no spaces, because split(",") must give the bare
        // numbers.
        assertEquals(new HashSet<>(Arrays.asList("170001", "170002")),
                new HashSet<>(Arrays.asList(favourites.getFavoriteAsString().split(","))));

        favourites.toggleFavourite("170001");
        assertFalse(favourites.isFavourite("170001"));
        // With one entry there is no separator.
        assertEquals("170002", favourites.getFavoriteAsString());
        favourites.deleteFavourite("170002");
        // Empty means null, not an empty string.
        assertNull(favourites.getFavoriteAsString());
    }
}
