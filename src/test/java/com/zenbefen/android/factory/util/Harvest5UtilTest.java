/*
 * Tests Harvest5Util.splitList, which cuts a list into pages of a given size.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class Harvest5UtilTest {

    @Test
    public void splitsIntoPagesWithAShortLastOne() {
        // Seven items in pages of three give [1,2,3], [4,5,6] and a short last page [7]. Four
        // items by two give two pages, and an empty list gives none.
        ArrayList<ArrayList> pages = Harvest5Util.splitList(new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7)), 3);
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6), Arrays.asList(7)), pages);
        assertEquals(2, Harvest5Util.splitList(new ArrayList<>(Arrays.asList(1, 2, 3, 4)), 2).size());
        assertEquals(0, Harvest5Util.splitList(new ArrayList(), 3).size());
    }
}
