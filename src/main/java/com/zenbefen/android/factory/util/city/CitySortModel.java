/*
 * Holds one city of the picker list, a plain pair of display name and section letter with no
 * checks on either. PinyinComparator sorts the list by the letter.
 */
package com.zenbefen.android.factory.util.city;

/**
 * A city of the picker list with the letter of the section it is sorted into (null when its
 * pinyin does not start with A-Z).
 */
public class CitySortModel {
    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
