/*
 * Sorts CitySortModel entries for the city list by their section letter alone, so cities with the
 * same letter keep no set order among themselves.
 */
package com.zenbefen.android.factory.util.city;

import java.util.Comparator;

/**
 * Orders cities by their section letter, A to Z; cities without a letter come last.
 */
public class PinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        if (l1 == null && l2 == null) {
            return 0;
        }
        // A null letter counts as greater than any letter, so null against "A" gives 1 and that
        // city sorts after Z.
        if (l1 == null) {
            return 1;
        }
        if (l2 == null) {
            return -1;
        }
        // Plain String order by char value, so an uppercase letter sorts before any lowercase one
        // ("Z" < "a").
        return l1.compareTo(l2);
    }
}
