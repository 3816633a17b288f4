/*
 * Robolectric tests for the card list view and the two card groups built on it. A shared
 * three-card list feeds each view. findFirst and title pull the first ImageView or TextView out of
 * a row or header. The anonymous listeners append short strings such as "click 1" to calls, so a
 * test can assert both the rows shown and the exact order of callbacks. JUnit creates a new
 * instance for each test, so calls starts empty every time.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.android.model.BankCard;
import com.unionpay.mobile.android.model.CardGroup;
import com.unionpay.mobile.android.model.CardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank card list: its rows, the collapsible group that opens and closes under its header,
 * and the selectable group that keeps the chosen card.
 */
@RunWith(RobolectricTestRunner.class)
public class CardListViewTest {

    private Context context;

    /** What the listeners were told, in order. */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Two style-0 cards followed by one style-1 card, built fresh on each call so a test can
     * remove from its list without touching another test's.
     */
    private static List<CardInfo> cards() {
        List<CardInfo> cards = new ArrayList<>();
        cards.add(new BankCard(0, "debit", "ICBC", "6222000012341111", 2));
        cards.add(new BankCard(0, "debit", "CCB", "6227000012342222", 2));
        cards.add(new BankCard(1, "credit", "BOC", "4563000012343333", 1));
        return cards;
    }

    /** The text of the first TextView under view (a row or a header). */
    private static String title(View view) {
        // Asserts that a TextView exists, so a row without text fails here rather than with a null
        // pointer later.
        TextView text = findFirst(view, TextView.class);
        assertNotNull(text);
        return text.getText().toString();
    }

    /**
     * Searches depth-first, a parent before its children, starting with the view itself; returns
     * null when no view of the type is in the tree.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Records clicks and removals under their row position, in the order the list reports them.
     */
    private CardListView.ItemClickListener recorder() {
        return new CardListView.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                calls.add("click " + position);
            }

            @Override
            public void onItemRemove(int position) {
                calls.add("remove " + position);
            }
        };
    }

    @Test
    public void listShowsOneRowPerCardAndReportsClicksAndRemovals() {
        // as the README's example sets it up: the first background is the style-0 rows' icon
        CardListView list = new CardListView(context, cards(), recorder());
        // The backgrounds are set before refresh so the rows it builds can use them.
        List<Drawable> backgrounds = new ArrayList<>();
        backgrounds.add(context.getResources().getDrawable(android.R.drawable.ic_delete));
        list.setBackgrounds(backgrounds);
        list.refresh();

        assertEquals(3, list.getChildCount());
        // A style-0 row's title is the card's bank field, a space and the last four digits of the
        // number.
        assertEquals("ICBC 1111", title(list.getChildAt(0)));
        assertEquals("CCB 2222", title(list.getChildAt(1)));
        // A style-1 row's title is the first four digits, two dots and the last four:
        // 4563000012343333 becomes 4563..3333.
        assertEquals("4563..3333", title(list.getChildAt(2)));

        // A click on the whole row reports the row's position through onItemClick.
        list.getChildAt(1).performClick();
        assertEquals("click 1", calls.get(0));
        // a style-0 row's icon reports the row for removal; the style-1 card's row has no icon
        findFirst(list.getChildAt(0), ImageView.class).performClick();
        assertEquals("remove 0", calls.get(1));
        assertNull(findFirst(list.getChildAt(2), ImageView.class));
    }

    @Test
    public void listRebuildsWhenTheCardsChange() {
        List<CardInfo> cards = cards();
        CardListView list = new CardListView(context, cards, recorder());
        list.refresh();
        // The list handed to the view is changed in place, and populate has to rebuild from it:
        // the first row disappears and the second card moves to index 0.
        cards.remove(0);
        list.populate();

        assertEquals(2, list.getChildCount());
        assertEquals("CCB 2222", title(list.getChildAt(0)));
    }

    @Test
    public void collapsibleGroupOpensAndClosesUnderItsHeader() {
        CardGroup group = new CardGroup();
        group.cards.addAll(cards());
        CollapsibleCardGroup view = new CollapsibleCardGroup(context, group, new CollapsibleCardGroup.ToggleListener() {
            @Override
            public void onListToggled(View list) {
                // Visibility is read while the callback runs, so "open" shows that the list is
                // made visible before the listener is told.
                calls.add("toggled " + (list.getVisibility() == View.VISIBLE ? "open" : "closed"));
            }

            @Override
            public void onItemSelected(int position) {
                calls.add("selected " + position);
            }
        });

        // The header is the group's first child and the card list its second; the cast depends on
        // that order.
        View header = view.getChildAt(0);
        CardListView list = (CardListView) view.getChildAt(1);
        // collapsed at first, the header showing the first card
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("ICBC 1111", title(header));
        // The rows already exist while the group is collapsed; only the list's visibility changes.
        assertEquals(3, list.getChildCount());

        header.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("", title(header));

        // The row click is reported as "selected 2", and showCardAt then puts that card's title in
        // the header.
        list.getChildAt(2).performClick();
        view.showCardAt(2);
        assertEquals("4563..3333", title(header));

        header.performClick();
        assertEquals(View.GONE, list.getVisibility());
        // Exactly three callbacks arrive, for opening, the selection and closing; showCardAt
        // itself reports nothing.
        assertEquals("[toggled open, selected 2, toggled closed]", calls.toString());
    }

    @Test
    public void selectableGroupKeepsTheChosenCard() {
        CardGroup group = new CardGroup();
        group.selectableCards.addAll(cards());
        SelectableCardGroup view = new SelectableCardGroup(context, group, new SelectableCardGroup.SelectionListener() {
            @Override
            public void onItemSelected(int position) {
                calls.add("selected " + position);
            }
        });

        View header = view.getChildAt(0);
        CardListView list = (CardListView) view.getChildAt(1);
        // Before anything is chosen, the first card counts as chosen and is shown in the closed
        // header.
        assertEquals(0, group.selectedIndex);
        assertEquals("ICBC 1111", title(header));
        assertEquals(View.GONE, list.getVisibility());

        // the header opens the list, a row chooses its card and closes it again
        header.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        list.getChildAt(1).performClick();
        // A row click writes its position to group.selectedIndex, closes the list and retitles the
        // header.
        assertEquals(1, group.selectedIndex);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("CCB 2222", title(header));
        // Choosing through a row calls no listener method; the next test shows the row icon
        // reaching onItemSelected.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void selectableGroupPassesTheRowIconOnAndFollowsRemovals() {
        CardGroup group = new CardGroup();
        group.selectableCards.addAll(cards());
        SelectableCardGroup view = new SelectableCardGroup(context, group, new SelectableCardGroup.SelectionListener() {
            @Override
            public void onItemSelected(int position) {
                calls.add("selected " + position);
            }
        });
        CardListView list = (CardListView) view.getChildAt(1);

        // the style-0 rows carry the icon that reports the row to the listener
        ImageView icon = findFirst(list.getChildAt(1), ImageView.class);
        assertNotNull(icon);
        icon.performClick();
        // The icon's click goes to onItemSelected with its row's position, here 1.
        assertEquals("[selected 1]", calls.toString());

        // Calling onItemClick directly has the same effect as a row click: card 2 becomes the
        // chosen one.
        view.onItemClick(2);
        assertEquals(2, group.selectedIndex);
        // removing a card before the chosen one moves the choice down with it
        view.removeCardAt(0);
        // Trace: the cards are [first, second, third] with 2 chosen; removing index 0 leaves
        // [second, third], and the third card, still chosen, is now at index 1.
        assertEquals(1, group.selectedIndex);
        assertEquals(2, list.getChildCount());
        // removing the chosen card chooses the first
        view.removeCardAt(1);
        // Removing index 1, which holds the chosen third card, leaves [second] and resets the
        // choice to 0.
        assertEquals(0, group.selectedIndex);
        // no card left, nothing chosen
        view.removeCardAt(0);
        assertEquals(-1, group.selectedIndex);
        assertEquals(0, list.getChildCount());
        // the open list closes under an empty header
        view.refresh();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("", title(view.getChildAt(0)));
    }
}
