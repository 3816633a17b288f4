/*
 * Plain holder of one card group's lists and chosen index, with public fields and no logic.
 */
package com.unionpay.mobile.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one group: CollapsibleCardGroup lists cards, SelectableCardGroup lists
 * selectableCards and keeps the chosen one in selectedIndex (-1 when none is left).
 */
public final class CardGroup {

    public List<CardInfo> cards = new ArrayList<CardInfo>();

    public List<CardInfo> selectableCards = new ArrayList<CardInfo>();

    /**
     * Index into selectableCards; a new group starts on the first entry.
     */
    public int selectedIndex = 0;
}
