/*
 * Holds the column lists that the style subclasses share and moves them between the adapters, the
 * stored order and the listener. The expected order is: the style sets up its layout, then
 * setParams rebuilds the adapters, then setTabSortVisibility attaches the ITabSort that every
 * later save reports to. While the panel is open the adapters hold the current order. save reads
 * them back into tagList and hideList before it stores or reports anything.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the column sort panels: the shown columns (tagList, which can be dragged into a new
 * order and deleted in edit mode) above the hidden ones (hideList, a tap shows one again). A style
 * inflates its layout (tabSortView) in initBaseView and makes the two adapters in setAdapter.
 * save stores the order (ColumnSortUtil) and tells the ITabSort the columns and the one to select;
 * a tap on a shown column outside edit mode selects it.
 */
public abstract class TabSortBaseViewNew extends LinearLayout {
    protected Context mContext;
    protected android.view.View tabSortView;
    protected RecyclerView dragRecycleView;
    protected RecyclerView customRecycleView;
    protected DragBaseRecyclerAdapter dragAdapter;
    protected DragBaseRecyclerAdapter customAdapter;
    protected ItemTouchHelper itemTouchHelper;
    protected ColumnSortUtil columnSortUtil;
    protected ArrayList<TagBean> tagList = new ArrayList<>();
    protected ArrayList<TagBean> hideList = new ArrayList<>();
    protected ArrayList<TagBean> netList = new ArrayList<>();
    protected FinalDb fdb;
    protected String sign;
    protected int position;
    protected int columnLockNum = 1;
    protected ITabSort iTabSort;
    protected OnTabItemClickListener mTabItemClickListener;

    public TabSortBaseViewNew(Context context) {
        this(context, null);
    }

    public TabSortBaseViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(VERTICAL);
        // The default tap listener saves, then reports the tapped column as the one to select, not
        // coming from another tab. setOnTabItemClickListener replaces it.
        mTabItemClickListener = new OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int position) {
                save(true, position, false);
            }
        };
        // This runs from the constructor, before a subclass's own fields are set. With tabSortView
        // still null it does nothing, so a style must set tabSortView and reach this code again,
        // or override this method, for the lists to exist.
        initBaseView();
    }

    /**
     * Puts the style's layout (tabSortView) in and finds its two lists.
     */
    public void initBaseView() {
        if (tabSortView == null) {
            return;
        }
        addView(tabSortView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dragRecycleView = tabSortView.findViewById(R.id.tab_sort_drag_list);
        customRecycleView = tabSortView.findViewById(R.id.tab_sort_hide_list);
        dragRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        customRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    /**
     * Makes the adapters of the two lists (from tagList and the hidden columns).
     */
    public abstract void setAdapter();

    /**
     * The shown columns, the server's columns (for a reset), the database and the module.
     */
    public void setParams(ArrayList<TagBean> tagList, ArrayList<TagBean> netList, FinalDb fdb, String sign) {
        // A null list becomes an empty one. A null netList falls back to a copy of the shown
        // columns.
        this.tagList = tagList == null ? new ArrayList<TagBean>() : tagList;
        this.netList = netList == null ? new ArrayList<>(this.tagList) : netList;
        this.fdb = fdb;
        this.sign = sign;
        // The adapters are made after the fields are set, because they are built from tagList.
        setAdapter();
    }

    public void setColumnLockNum(int columnLockNum) {
        this.columnLockNum = columnLockNum;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.mTabItemClickListener = listener;
    }

    /**
     * Shows or hides the panel; the ITabSort hears of a save, with the column to select.
     */
    public void setTabSortVisibility(boolean visibility, int position, ITabSort iTabSort) {
        this.position = position;
        this.iTabSort = iTabSort;
        setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Stores the columns in their order (hidden ones after them); notify tells the ITabSort the
     * shown columns and the column to select.
     */
    protected void save(boolean notify, int position, boolean otherTab) {
        if (dragAdapter != null) {
            // The adapters hold the order the user dragged into, so their lists replace the fields
            // before storing. With no adapter, the fields stay as they were set.
            tagList = dragAdapter.getItems();
        }
        if (customAdapter != null) {
            hideList = customAdapter.getItems();
        }
        if (columnSortUtil != null) {
            // Without a ColumnSortUtil nothing is stored, but the listener below is still told.
            columnSortUtil.saveColumns(tagList, hideList);
        }
        resetTextAfterSave();
        // The position is clamped into the shown list. With 5 columns, 7 gives 4 and -1 gives 0.
        // With none shown, size - 1 is -1 and the result is 0.
        int select = Math.max(0, Math.min(position, tagList.size() - 1));
        if (notify && iTabSort != null) {
            // The listener gets a copy, so changes it makes to that list never reach tagList.
            iTabSort.callBack(new ArrayList<>(tagList), select, otherTab);
        }
    }

    /**
     * Puts the buttons' texts back after a save.
     */
    protected void resetTextAfterSave() {
    }

    /**
     * Returns the field itself, not a copy. After a save, this is the list the drag adapter
     * returned.
     */
    public List<TagBean> getTagList() {
        return tagList;
    }

    /**
     * Told the shown columns after a save, the column to select and whether it came from another
     * tab.
     */
    public interface ITabSort {
        void callBack(ArrayList<TagBean> tagList, int positon, boolean otherTab);
    }

    /**
     * Told the shown column that was tapped outside edit mode.
     */
    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }
}
