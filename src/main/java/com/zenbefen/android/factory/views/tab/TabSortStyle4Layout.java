/*
 * Tab sorting panel with two lists. The panel is inflated into tabSortView before the base setup
 * runs. setAdapter then wires dragAdapter over tagList, the selected tabs, which can be reordered
 * through an ItemTouchHelper. It also wires customAdapter over hideList, the hidden tabs. Tapping
 * a hidden tab marks it is_dy "1" and appends it to tagList; deleting a selected tab sends
 * "1"-flagged tabs back to hideList. Edit mode lives in dragAdapter's delete flag: long press or
 * the finish button turns it on. Leaving it through the finish button saves and dismisses the
 * popup, while the close button dismisses without saving. Reset asks for confirmation, rebuilds
 * both lists from netList through ColumnSortUtil and saves.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.factory.views.recycledrag.OnRecyclerItemClickListener;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class TabSortStyle4Layout extends TabSortBaseViewNew {

    /**
     * tabFinish switches between the delete and finish labels; tabReset opens the reset
     * confirmation.
     */
    private TextView tabFinish, tabReset;
    private ImageView mTabClose;

    public static TabSortStyle4Layout getInstance(Context context) {
        return new TabSortStyle4Layout(context);
    }

    public TabSortStyle4Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSortStyle4Layout(Context context) {
        super(context);
    }

    /**
     * Optional; each use is null-checked before the popup is dismissed.
     */
    private TabSortStyle3LayoutPop.IDismissCallBack callBack;

    public void setDismissCallBack(TabSortStyle3LayoutPop.IDismissCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void initBaseView() {
        // tabSortView is assigned before super.initBaseView() runs.
        tabSortView = LayoutInflater.from(mContext).inflate(R.layout.tab_sort_layout4, null);
        super.initBaseView();
    }

    @Override
    public void setAdapter() {
        // The hidden list comes from a ColumnSortUtil built on the current fdb and sign.
        columnSortUtil = new ColumnSortUtil(fdb, sign);
        hideList = columnSortUtil.getHideColumns();
        tabFinish = tabSortView.findViewById(R.id.tab_finish);
        tabReset = tabSortView.findViewById(R.id.tabReset);
        tabReset.setTextColor(Variable.MAIN_COLOR);
        // The panel starts outside edit mode, so the button shows the delete label.
        changeTabFinishView(true);
        ThemeUtil.setStrokeBg(tabReset, ColorUtil.getColor("#361677FF"), Util.toDip(3));
        tabFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Toggles edit mode: leaving it hides the delete icons, saves, restores the button
                // and dismisses; entering it shows the icons and the finish label.
                if (dragAdapter.isShowDelete()) {
                    dragAdapter.hideDelete();
                    save(true, position, false);
                    changeTabFinishView(true);
                    if (callBack != null) {
                        callBack.dismissPop();
                    }
                } else {
                    dragAdapter.showDelete();
                    changeTabFinishView(false);
                }
            }
        });
        tabReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Cancel has no listener, so only confirm changes anything.
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.setTitle(Util.getString(R.string.reset_state) + "？");
                dialog.addButton(Util.getString(R.string.app_cancel), null);
                dialog.addButton(Util.getString(R.string.app_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        // Restores the default columns from netList, then refreshes both adapters
                        // and re-reads tagList and hideList from them before saving.
                        columnSortUtil.updateAllColumn(netList);
                        dragAdapter.updateItems(columnSortUtil.getSelectedTags());
                        customAdapter.updateItems(columnSortUtil.getHideColumns());
                        tagList = dragAdapter.getItems();
                        hideList = customAdapter.getItems();
                        save(true,position,false);
                    }
                });
                dialog.show();
            }
        });
        mTabClose = tabSortView.findViewById(R.id.tab_close);
        // Closing leaves edit mode and dismisses without saving.
        mTabClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                changeTabFinishView(true);
                dragAdapter.hideDelete();
                if (callBack != null) {
                    callBack.dismissPop();
                }
            }
        });
        // Built with isDrag false, so hidden tabs show an add icon and no locked styling.
        customAdapter = new TabDragRecycleStyle4Adapter(hideList, R.layout.tab_drag_item4, false);
        customRecycleView.setAdapter(customAdapter);
        customRecycleView.addOnItemTouchListener(new OnRecyclerItemClickListener(customRecycleView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder rvh, int position) {
                // Ignores taps that fall outside the current hidden list, including when it is
                // empty.
                if (hideList == null || hideList.size() == 0 || position >= hideList.size()) {
                    return;
                }
                TagBean tagBean = hideList.get(position);
                // The tab is marked "1" before it moves, so a later delete will return it to
                // hideList.
                tagBean.setIs_dy("1");
                hideList.remove(position);
                customAdapter.updateItems(hideList);
                tagList.add(tagBean);
                dragAdapter.updateItems(tagList);
            }
        });
        // The same adapter class in drag mode, told the lock count and attached to an
        // ItemTouchHelper for reordering.
        dragAdapter = new TabDragRecycleStyle4Adapter(tagList, R.layout.tab_drag_item4, true);
        dragAdapter.setParams(columnLockNum);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallBack(dragAdapter));
        itemTouchHelper.attachToRecyclerView(dragRecycleView);
        dragRecycleView.setAdapter(dragAdapter);
        dragAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
            @Override
            public void dragDelete(int position, TagBean tagBean) {
                // Only tabs flagged "1" go back to hideList; any other tab is removed without
                // being added there.
                if ("1".equals(tagBean.getIs_dy())) {
                    tagBean.setIs_dy("0");
                    hideList.add(tagBean);
                }
                // A subscribed column also loses its subscription mark when deleted.
                if (columnSortUtil.isSubscribeColumn(tagBean)) {
                    tagBean.setSubscribe("");
                }
                tagBean.setIs_dy("0");
                try {
                    tagList.remove(tagBean);
                } catch (Exception e) {
                }
                dragAdapter.updateItems(tagList);
                customAdapter.updateItems(hideList);
            }

            @Override
            public void onLongClick() {
                // A long press enters edit mode if it is not already on.
                if (!dragAdapter.isShowDelete()) {
                    dragAdapter.showDelete();
                    changeTabFinishView(false);
                }
            }

            @Override
            public void onTouch(RecyclerView.ViewHolder viewholder) {
                // A touch-down starts dragging only in edit mode, so reordering is impossible
                // outside it.
                if (dragAdapter.isShowDelete()) {
                    itemTouchHelper.startDrag(viewholder);
                }
            }

            @Override
            public void onClick(int position) {
                // Tab clicks reach mTabItemClickListener only outside edit mode.
                if (!dragAdapter.isShowDelete()&&mTabItemClickListener!=null) {
                    mTabItemClickListener.onTabItemClick(position);
                }
            }
        });
    }

    @Override
    protected void resetTextAfterSave() {
        // After a save the button returns to its delete label.
        changeTabFinishView(true);
    }

    @Override
    public void setTabSortVisibility(boolean visibility, int position, ITabSort iTabSort) {
        super.setTabSortVisibility(visibility, position, iTabSort);
    }

    /**
     * true gives the delete label on a stroked background; false gives the finish label in white
     * on a solid main-colour background.
     */
    public void changeTabFinishView(boolean isChange) {
        if (tabFinish != null) {
            if (isChange) {
                tabFinish.setTextColor(Variable.MAIN_COLOR);
                tabFinish.setText(Util.getString(R.string.sort_delete));
                ThemeUtil.setStrokeBg(tabFinish, ColorUtil.getColor("#361677FF"), Util.toDip(3));
            } else {
                tabFinish.setTextColor(0xFFFFFFFF);
                tabFinish.setText(Util.getString(R.string.app_finish));
                ThemeUtil.setSolideBgWithoutPush(tabFinish, Variable.MAIN_COLOR, Util.toDip(3));
            }
        }
    }

}
