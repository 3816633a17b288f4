/*
 * Flattens a list of filter groups into one RecyclerView list where each group is a header row
 * followed by its option rows. A collapsed group shows at most its minCount options, and an
 * expanded group shows all of them. Tapping a header flips that group's flag in mGroupItemStatus.
 * Both getItemCount and getItemStatusByPosition rebuild the mapping from an adapter position to a
 * group and option index from mTreeList and mGroupItemStatus, so setData must run before the list
 * is shown. Tapping an option changes the check state on the option objects themselves, and
 * getSelectOptions reads that state back per group.
 */
package com.zenbefen.android.factory.view.filter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Option cells are laid out three to a row. A header shows its more checkbox only when its
     * group has more options than this.
     */
    public final static int GRID_SPAN = 3;

    private ArrayList<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> mTreeList = new ArrayList<>();
    private ArrayList<FilterGroupBean> selectList = new ArrayList<>();

    /**
     * Holds one expanded flag per group, at the same index as mTreeList. It stays null until
     * setData runs, and getItemCount reports 0 until then.
     */
    private List<Boolean> mGroupItemStatus;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder holder;
        // View type 0 is a group header; every other type is inflated as an option cell.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.filter_item_group_layout, viewGroup, false);
            holder = new GroupItemViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.filter_item_child_layout, viewGroup, false);
            holder = new SubItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The same position walk decides the view type, so the header or option cast below matches
        // the holder that was created for it.
        FilterItemStatus itemStatus = getItemStatusByPosition(i);
        FilterTreeListBean<FilterGroupBean, FilterOptionBean> entry = mTreeList.get(itemStatus.getGroupItemIndex());
        int entryIndex = itemStatus.getGroupItemIndex();
        int subIndex = itemStatus.getSubItemIndex();
        if (itemStatus.getViewType() == 0) {
            onBindGroupHolder((GroupItemViewHolder) viewHolder, entry.getGroupDao(), entryIndex, i);
        } else if (itemStatus.getViewType() == 1) {
            try {
                onBindSubHolder((SubItemViewHolder) viewHolder, entry.getSubList().get(subIndex), subIndex, entryIndex, i);
            } catch (Exception ignored){}
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItemStatusByPosition(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData and for an empty group list.
        if (mGroupItemStatus == null || mGroupItemStatus.size() == 0) return 0;
        int j=0;
        for (int i=0; i<mTreeList.size(); i++) {
            j++;
            int subSize = mTreeList.get(i).getSubList().size();
            // A collapsed group contributes min(subSize, minCount) rows. For example, 5 options
            // with minCount 3 give 1 header plus 3 options, which is 4 rows. Expanded, the same
            // group gives 6 rows.
            if (!mGroupItemStatus.get(i)) {int minCount = mTreeList.get(i).getMinCount();
                subSize = subSize > minCount ? minCount : subSize;
            }
            j += subSize;
        }
        return j ;
    }

    /**
     * Copies the groups into the adapter's own list and resets every expanded flag to that group's
     * isExpand value, discarding earlier toggles.
     */
    public void setData(List<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> treeList) {
        mTreeList.clear();
        mTreeList.addAll(treeList);
        initGroupItemStatus();
        notifyDataSetChanged();
    }

    /**
     * Takes a group index, not an adapter position. The full refresh is needed because the row
     * count and every later position shift.
     */
    private void toggleMoreHide(int position) {
        if (position < mTreeList.size()) {
            mGroupItemStatus.set(position, !mGroupItemStatus.get(position));
            notifyDataSetChanged();
        }
    }

    private void initGroupItemStatus() {
        if (mGroupItemStatus == null) {
            mGroupItemStatus = new ArrayList<>();
        }
        mGroupItemStatus.clear();
        for (FilterTreeListBean<FilterGroupBean, FilterOptionBean> entry : mTreeList) {
            mGroupItemStatus.add(entry.isExpand());
        }
    }

    public class GroupItemViewHolder extends RecyclerView.ViewHolder {
        GroupItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class SubItemViewHolder extends RecyclerView.ViewHolder {
        SubItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private void onBindGroupHolder(GroupItemViewHolder holder, final FilterGroupBean groupDao, final int entryIndex, final
                                    int position) {
        View itemView = holder.itemView;
        // A click anywhere on the header toggles its group. The entryIndex captured here stays
        // correct because a toggle rebinds all rows.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                toggleMoreHide(entryIndex);
            }
        });
        TextView mTtTitle = itemView.findViewById(R.id.filter_group_item_title);
        mTtTitle.setText(groupDao.getTitle());

        CheckBox moreCheck = itemView.findViewById(R.id.filter_group_item_check);
        // This uses the size of the group bean's own option list, not the size of the displayed
        // sub list.
        moreCheck.setVisibility(groupDao.getOptionSize() > GRID_SPAN ? View.VISIBLE : View.GONE);
    }

    private void onBindSubHolder(SubItemViewHolder holder, final FilterOptionBean optionDao, final
            int subItemIndex, final int groupIndex, int position) {
        if(optionDao == null) {
            return;
        }
        final CheckBox mCbSub = holder.itemView.findViewById(R.id.mCbSub);
        mCbSub.setText(optionDao.getName());
        mCbSub.setChecked(optionDao.isCheck());

        //设置宽高
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCbSub.getLayoutParams();
        if(params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Fits three cells with four gaps into 80% of Variable.WIDTH. For example, a width of 1080
        // with a gap of 30 gives (864 - 120) / 3 = 248.
        params.width =(int) ((Variable.WIDTH * 0.8 - Util.toDip(10) * 4 ) / 3.0);
        params.height = Util.toDip(32);
        mCbSub.setLayoutParams(params);

        //點擊事件
        mCbSub.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Reads the box's state after the click, which is the value the option should
                // take.
                boolean checked = mCbSub.isChecked();
                if(mTreeList.get(groupIndex) != null && mTreeList.get(groupIndex).getGroupDao() != null) {
                    boolean isMultiCheck = mTreeList.get(groupIndex).getGroupDao().isMultiCheck();
                    // In single-check groups every option in the group is cleared first, so at
                    // most one stays checked. Clicking the checked one leaves none checked.
                    if(!isMultiCheck) {
                        for(FilterOptionBean sList : mTreeList.get(groupIndex).getSubList()) {
                            sList.setCheck(false);
                        }
                    }
                    optionDao.setCheck(checked);
                    // Redraws every row so options unchecked by the loop above update on screen.
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Unchecks every option in every group. The expand flags are left as they are.
     */
    public void clearSelectOption() {
        for (FilterTreeListBean<FilterGroupBean, FilterOptionBean> entry : mTreeList) {
            for (FilterOptionBean sList : entry.getSubList()) {
                sList.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object on each call, cleared and refilled, so a list returned earlier
     * changes after the next call.
     */
    public ArrayList<FilterGroupBean> getSelectOptions() {
        selectList.clear();

        for (FilterTreeListBean<FilterGroupBean, FilterOptionBean> entry : mTreeList) {
            // The copy carries only id, title and the checked options. The multi-check flag is not
            // copied.
            FilterGroupBean gb = new FilterGroupBean();
            FilterGroupBean gTmp = entry.getGroupDao();
            gb.setId(gTmp.getId());
            gb.setTitle(gTmp.getTitle());
            ArrayList<FilterOptionBean> aList = new ArrayList<>();
            for (FilterOptionBean sList : entry.getSubList()) {
                if (sList.isCheck()) {
                    aList.add(sList);
                }
            }
            // Groups with no checked option are left out of the result.
            if (aList.size() > 0) {
                gb.setCheckOption(aList);
                selectList.add(gb);
            }
        }
        return selectList;
    }

    /**
     * Takes a position in [0, getItemCount()). It walks the groups and keeps j as the adapter
     * position where the current group's header starts. When j equals the position, the row is
     * that header. When j passes the position, or the loop runs out of groups, the row is an
     * option of the previous group.
     */
    private FilterItemStatus getItemStatusByPosition(int position) {
        int j = 0;
        boolean isGroupView = false;
        int currentEntryIndex = 0;
        FilterItemStatus itemStatus = new FilterItemStatus();
        for (; currentEntryIndex<mGroupItemStatus.size(); currentEntryIndex++) {
            // Checked before adding the group's rows, so j here is the header position of group
            // currentEntryIndex.
            if (j == position){
                isGroupView = true;
                break;
            }
            if (j > position) {
                break;
            }

            FilterTreeListBean<FilterGroupBean, FilterOptionBean> entry = mTreeList.get(currentEntryIndex);
            int subSize = entry.getSubList().size();
            int minCount = entry.getMinCount();
            // Adds the rows a collapsed group shows plus one for its header.
            j += subSize > minCount ? minCount : subSize;
            j ++;

            // An expanded group also adds the options hidden past minCount, so j now points at the
            // next group's header.
            if (mGroupItemStatus.get(currentEntryIndex) && subSize > minCount) {
                j += subSize -minCount;
            }
        }
        // Example: group A has 5 options, minCount 3 and is collapsed. Group B has 2 options.
        // Position 4 stops at B's header with j = 4. Position 2 breaks with j = 4 at B, so it
        // belongs to A.
        if (isGroupView) {
            //是GroupView类型
            itemStatus.setViewType(0);
            itemStatus.setGroupItemIndex(currentEntryIndex);
        } else if (currentEntryIndex < mGroupItemStatus.size()) {
            //是子view类型
            itemStatus.setViewType(1);
            //item的group索引
            currentEntryIndex = currentEntryIndex - 1;
            itemStatus.setGroupItemIndex(currentEntryIndex);
            FilterTreeListBean<FilterGroupBean, FilterOptionBean> entry = mTreeList.get(currentEntryIndex);
            int size = entry.getSubList().size();
            // Since j is where the next group starts, j - size is where this group's options would
            // start if all were shown. For A that is 4 - 5 = -1.
            int pos = j - size;
            if (!mGroupItemStatus.get(currentEntryIndex)) {
                //size > minCount
                if (size > entry.getMinCount()) {
                    //判断剩余可显示的item
                    itemStatus.setSubItemIndex(position - pos - size + entry.getMinCount());
                } else {
                    // Gives position - pos; for position 2 in A the index is 2 - (-1) - 5 + 3 = 1,
                    // its second option.
                    itemStatus.setSubItemIndex(position - pos);
                }
            } else {
                //显示完整size
                itemStatus.setSubItemIndex(position - pos);
            }
        }
        // Reached only when the loop ran past the last group, so the position is an option of the
        // last group. For example, position 6 gives j = 7, pos = 7 - 2 = 5, and index 1 in group
        // B.
        if (currentEntryIndex >= mGroupItemStatus.size()) {
            //position落在最后一组的子view中
            itemStatus.setViewType(1);
            //item的group索引
            currentEntryIndex = currentEntryIndex - 1;
            itemStatus.setGroupItemIndex(currentEntryIndex);
            FilterTreeListBean<FilterGroupBean, FilterOptionBean> entry = mTreeList.get(currentEntryIndex);
            int size = entry.getSubList().size();
            int minCount = entry.getMinCount();
            int pos = j - size;
            if (!mGroupItemStatus.get(currentEntryIndex)) {
                //size > minCount
                if (size > minCount) {
                    //判断剩余可显示的item
                    itemStatus.setSubItemIndex(position - pos - size + minCount);
                } else {
                    itemStatus.setSubItemIndex(position - pos);
                }
            } else {
                //显示完整size
                itemStatus.setSubItemIndex(position - pos);
            }
        }
        return itemStatus;
    }

}
