/*
 * Lays out a real 300 by 1000 pixel RecyclerView with a three-column GridLayoutManager and asks a
 * decoration for each cell's offsets. The expected Rects therefore pin down how the spacing is
 * split across columns and rows. The helper offsets builds the grid from count cells of 10 by 10
 * pixels, lays it out, and then calls getItemOffsets on each child in adapter order.
 */
package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.zenbefen.android.factory.views.smartrefresh.view.GridSpacingItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridDecorationTest {

    /** A laid-out three-column grid of count cells; returns each cell's offsets. */
    private static Rect[] offsets(RecyclerView.ItemDecoration decoration, int count) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // Without a measure and layout pass the RecyclerView has no children, and getChildAt would
        // return null.
        layOut(list);
        Rect[] result = new Rect[count];
        for (int i = 0; i < count; i++) {
            result[i] = new Rect();
            // Every cell is attached, because 1000 pixels of height holds both rows of 10-pixel
            // cells; a fresh State is passed on each call.
            decoration.getItemOffsets(result[i], list.getChildAt(i), list, new RecyclerView.State());
        }
        return result;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);
    }

    @Test
    public void spacingWithEdgesGivesEveryColumnTheSameWidth() {
        // With spacing 30 and edges on, the expected sides fit left = 30 - column*30/3 and right =
        // (column+1)*30/3. Column 0 gets 30 and 10, column 1 gets 20 and 20, and column 2 gets 10
        // and 30, so each column takes 40 in all. Only the first row gets a top offset of 30, and
        // every row gets a bottom of 30.
        Rect[] r = offsets(new GridSpacingItemDecoration(3, 30, true), 6);
        assertEquals(new Rect(30, 30, 10, 30), r[0]);
        assertEquals(new Rect(20, 30, 20, 30), r[1]);
        assertEquals(new Rect(10, 30, 30, 30), r[2]);
        assertEquals(new Rect(30, 0, 10, 30), r[3]);
    }

    @Test
    public void spacingWithoutEdgesKeepsTheOuterSidesFlush() {
        // With edges off, the sides fit left = column*30/3 and right = 30 - (column+1)*30/3, which
        // gives 0/20, 10/10 and 20/0, or 20 per column. Rows after the first get a top offset of
        // 30, and no cell gets a bottom offset.
        Rect[] r = offsets(new GridSpacingItemDecoration(3, 30, false), 4);
        assertEquals(new Rect(0, 0, 20, 0), r[0]);
        assertEquals(new Rect(20, 0, 0, 0), r[2]);
        assertEquals(new Rect(0, 30, 20, 0), r[3]);
    }

    @Test
    public void contributeGridLeavesNoGapBelowTheLastRow() {
        // With spacing 20, inner sides get half of it (10) and outer sides get 0. Every row gets a
        // bottom offset of 20 except the last, which here holds cells 3 and 4 of five.
        Rect[] r = offsets(new ContributeItemDecoration(20), 5);
        assertEquals(new Rect(0, 0, 10, 20), r[0]);
        assertEquals(new Rect(10, 0, 10, 20), r[1]);
        assertEquals(new Rect(10, 0, 0, 20), r[2]);
        assertEquals(new Rect(0, 0, 10, 0), r[3]);
        assertEquals(new Rect(10, 0, 10, 0), r[4]);
    }
}
