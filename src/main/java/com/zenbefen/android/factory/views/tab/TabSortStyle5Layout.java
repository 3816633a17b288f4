/*
 * Builds a column-sorting panel with two lists: a drag list of tagList items (dragAdapter) and a
 * list of hidden columns (customAdapter over hideList, which columnSortUtil supplies). Tapping a
 * hidden item sets its is_dy to "1" and moves it to the end of tagList. Deleting a drag item sends
 * it back to hideList only if its is_dy was "1". One button toggles edit mode, which gates delete,
 * drag and item clicks. Leaving edit mode through that button saves and then dismisses through the
 * optional callback.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.OnRecyclerItemClickListener;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class TabSortStyle5Layout extends TabSortBaseViewNew {

    private TextView tabFinish;
    private ImageView mTabClose;
    /**
     * Optional; both the finish and close paths check it for null before dismissing.
     */
    private TabSortStyle3LayoutPop.IDismissCallBack callBack;

    /**
     * Returns a fresh instance on every call; nothing is cached.
     */
    public static TabSortStyle5Layout getInstance(Context context) {
        return new TabSortStyle5Layout(context);
    }


    public TabSortStyle5Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSortStyle5Layout(Context context) {
        super(context);
    }

    public void setDismissCallBack(TabSortStyle3LayoutPop.IDismissCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void initBaseView() {
        // The layout is inflated before super.initBaseView() runs, so tabSortView is already set
        // during base initialization; with a null parent, the root's XML layout params are not
        // applied at inflate time.
        tabSortView = LayoutInflater.from(mContext).inflate(R.layout.tab_sort_layout5, null);
        super.initBaseView();
    }

    @Override
    public void setAdapter() {
        // hideList is rebuilt from a new ColumnSortUtil on each setAdapter call.
        columnSortUtil = new ColumnSortUtil(fdb, sign);
        hideList = columnSortUtil.getHideColumns();
        tabFinish = tabSortView.findViewById(R.id.tab_finish);
        tabFinish.setTextColor(Variable.MAIN_COLOR);
        ThemeUtil.setStrokeBg(tabFinish, Variable.MAIN_COLOR, Util.toDip(20));
        tabFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Acts as a toggle: with delete marks showing, a tap hides them, saves, restores
                // the edit label and dismisses; otherwise it enters edit mode and shows the finish
                // label.
                if (dragAdapter.isShowDelete()) {
                    dragAdapter.hideDelete();
                    save(true, position, false);
                    tabFinish.setText(Util.getString(R.string.colunm_edit));
                    if (callBack != null) {
                        callBack.dismissPop();
                    }
                } else {
                    dragAdapter.showDelete();
                    tabFinish.setText(Util.getString(R.string.app_finish));
                }

            }
        });

        mTabClose = (ImageView) tabSortView.findViewById(R.id.tab_close);
        mTabClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Unlike the finish button, closing leaves edit mode without calling save.
                tabFinish.setText(Util.getString(R.string.colunm_edit));
                dragAdapter.hideDelete();
                if (callBack != null) {
                    callBack.dismissPop();
                }
            }
        });

        // The same adapter class serves both lists; the third argument is false here for the
        // hidden list and true for the drag list.
        customAdapter = new TabDragRecycleStyle5Adapter(hideList, R.layout.tab_drag_item5, false);
        customRecycleView.setAdapter(customAdapter);
        customRecycleView.addOnItemTouchListener(new OnRecyclerItemClickListener(customRecycleView) {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder vh, final int position) {
                // An empty list or a position past its end is ignored, e.g. a tap at index 3 when
                // only 3 hidden items remain.
                if (hideList == null || hideList.size() == 0) {
                    return;
                } else {
                    if (position < hideList.size()) {
                        TagBean tagBean = hideList.get(position);
                        // Marking is_dy "1" is what lets a later dragDelete return this item to
                        // hideList.
                        tagBean.setIs_dy("1");
                        // Removing by index and then refreshing both adapters keeps each item in
                        // exactly one of the two lists.
                        hideList.remove(position);
                        customAdapter.updateItems(hideList);
                        tagList.add(tagBean);
                        dragAdapter.updateItems(tagList);
                    }
                }
            }

        });

        // The listeners above use dragAdapter, but they only fire after setAdapter has returned,
        // by which point it is assigned here.
        dragAdapter = new TabDragRecycleStyle5Adapter(tagList, R.layout.tab_drag_item5, true);
        dragAdapter.setParams(columnLockNum);
        TabDragRecycleStyle5LayoutManager layoutManager = new TabDragRecycleStyle5LayoutManager();
        dragRecycleView.setLayoutManager(layoutManager);
        dragRecycleView.setAdapter(dragAdapter);
        dragAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
            @Override
            public void dragDelete(int position, TagBean tagBean) {
                // Only items added as "1" go back to hideList; an item whose is_dy is "0" is
                // deleted from tagList and appears in neither list.
                if ("1".equals(tagBean.getIs_dy())) {
                    tagBean.setIs_dy("0");
                    hideList.add(tagBean);
                }
                if (columnSortUtil.isSubscribeColumn(tagBean)) {
                    // Subscribed columns also lose their subscribe value, so a deleted
                    // subscription is not kept.
                    tagBean.setSubscribe("");
                }
                // Applies to every deleted item, not only those returned to hideList.
                tagBean.setIs_dy("0");
                // Removes by object, and any exception is swallowed, so both adapters are still
                // refreshed afterwards.
                try {
                    tagList.remove(tagBean);
                } catch (Exception e) {

                }
                dragAdapter.updateItems(tagList);
                customAdapter.updateItems(hideList);
            }

            @Override
            public void onLongClick() {
                // A long press enters edit mode the same way the finish button does, and does
                // nothing if edit mode is already on.
                if (!dragAdapter.isShowDelete()){
                    dragAdapter.showDelete();
                    tabFinish.setText(Util.getString(R.string.app_finish));
                }
            }

            @Override
            public void onTouch(RecyclerView.ViewHolder holder) {
                // Dragging starts only in edit mode, so touches outside it never reorder the list.
                if (dragAdapter.isShowDelete()) {
                    itemTouchHelper.startDrag(holder);
                }
            }

            @Override
            public void onClick(int position) {
                // Outside edit mode a click is forwarded as tab navigation; in edit mode clicks
                // are ignored.
                if (!dragAdapter.isShowDelete()) {
                    if (mTabItemClickListener != null) {
                        mTabItemClickListener.onTabItemClick(position);
                    }
                }
            }
        });

    }

    @Override
    protected void resetTextAfterSave() {
        // Restores the edit label, matching the state the finish button sets after its own save.
        tabFinish.setText(Util.getString(R.string.colunm_edit));
    }

    @Override
    public void setTabSortVisibility(boolean b, int position, ITabSort iTabSort) {
        super.setTabSortVisibility(b, position, iTabSort);
    }
}
