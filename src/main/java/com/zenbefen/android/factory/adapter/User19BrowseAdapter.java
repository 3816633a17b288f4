/*
 * Drives a RecyclerView of User19BrowseBean rows through five User19BaseUI holder kinds, chosen by
 * getAdapterItemViewType. Holders receive sign and the collect flag only when they are created, so
 * setCollect must run before the first rows are built. Selection lives in delete_state, keyed by
 * currentPosition, which the screen must set when it switches tabs. Binding reads that map to tick
 * the boxes, and onCheck writes to it and posts an all-checked or not-all-checked event under
 * sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.User19BaseUI;
import com.zenbefen.android.factory.ui.UserStyle19UI1;
import com.zenbefen.android.factory.ui.UserStyle19UI2;
import com.zenbefen.android.factory.ui.UserStyle19UI3;
import com.zenbefen.android.factory.ui.UserStyle19UI4;
import com.zenbefen.android.factory.ui.UserStyle19UI5;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of the browse and favourite lists (one list a tab). A row's look follows the item's
 * cssid (1: title, 2: picture at the side, 3: three pictures, 4: big picture, 5: video); without
 * one, a row with a picture takes style 2 and one without takes style 1. In edit mode each row
 * shows a check box; the checked items are kept per tab position in the delete state.
 */
public class User19BrowseAdapter extends BaseSimpleRecycleAdapter<User19BaseUI> {

    private String sign;
    /**
     * Read only in onCreateViewHolder, so a later change reaches only holders created after it.
     */
    private boolean isCollect;
    private boolean isEdit;
    /**
     * Key into delete_state for the tab on show; binding and onCheck both read and write under
     * this key.
     */
    private int currentPosition;
    /**
     * Tab position to that tab's checked items. getDelete_state hands out this same map, so the
     * screen sees every change onCheck makes.
     */
    private Map<Integer, List<User19BrowseBean>> delete_state = new ArrayMap<>();

    public User19BrowseAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setEdit(boolean edit) {
        // Rebinds only on a real change; a rebind is needed because each bind sets the check box's
        // visibility.
        if (isEdit != edit) {
            isEdit = edit;
            notifyDataSetChanged();
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Map<Integer, List<User19BrowseBean>> getDelete_state() {
        return delete_state;
    }

    /**
     * Replaces the whole map (an empty map clears every tab) and rebinds so the boxes match it.
     */
    public void setDelete_state(Map<Integer, List<User19BrowseBean>> delete_state) {
        this.delete_state = delete_state;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        User19BrowseBean bean = (User19BrowseBean) items.get(position);
        String cssid = bean.getCssid();
        // Only the five known values are parsed, so other text never reaches parseInt. Example:
        // cssid "3" gives 3; cssid "7" or null falls to the picture test, where an empty image url
        // gives 1 and any other url gives 2.
        if ("1".equals(cssid) || "2".equals(cssid) || "3".equals(cssid) || "4".equals(cssid) || "5".equals(cssid)) {
            return Integer.parseInt(cssid);
        }
        return TextUtils.isEmpty(bean.getImgUrl()) ? 1 : 2;
    }

    @Override
    public User19BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        User19BaseUI holder;
        switch (viewType) {
            case 2:
                holder = new UserStyle19UI2(mContext, parent);
                break;
            case 3:
                holder = new UserStyle19UI3(mContext, parent);
                break;
            case 4:
                holder = new UserStyle19UI4(mContext, parent);
                break;
            case 5:
                holder = new UserStyle19UI5(mContext, parent);
                break;
            default:
                holder = new UserStyle19UI1(mContext, parent);
                break;
        }
        // Sign and the collect flag are given once, when the holder is made, and stay with it for
        // as long as it is recycled.
        holder.setParams(sign, isCollect);
        holder.assignView();
        holder.setImageSize();
        return holder;
    }

    @Override
    public void onBindViewHolder(User19BaseUI holder, int position, boolean isItem) {
        final User19BrowseBean bean = (User19BrowseBean) items.get(position);
        holder.setData(bean, position);
        holder.setListener();
        final CheckBox checkBox = (CheckBox) holder.retrieveView(R.id.user19_favor_checkbox);
        // Holders whose layout has no check box get no edit behaviour at all.
        if (checkBox == null) {
            return;
        }
        // Clearing the listener first keeps the setChecked below from calling onCheck on a
        // recycled box, which would add or drop items merely by scrolling.
        checkBox.setOnCheckedChangeListener(null);
        Util.setVisibility(checkBox, isEdit ? View.VISIBLE : View.GONE);
        // The box is ticked when the current tab's list contains the bean, which depends on how
        // User19BrowseBean defines equality.
        List<User19BrowseBean> checked = delete_state.get(currentPosition);
        checkBox.setChecked(checked != null && checked.contains(bean));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheck(bean, isChecked);
            }
        });
        if (isEdit) {
            // In edit mode a tap on the row ticks it instead of opening it.
            holder.retrieveView(R.id.user19_item_layout).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
        }
    }

    /**
     * Adds the item to (or takes it from) the current tab's selection and tells the screen
     * whether every item of the tab is now checked ("change_choose") or not ("change_choosenot").
     */
    private void onCheck(User19BrowseBean bean, boolean isChecked) {
        // The tab's list is created on its first check and stored, so later binds find it.
        List<User19BrowseBean> checked = delete_state.get(currentPosition);
        if (checked == null) {
            checked = new ArrayList<>();
            delete_state.put(currentPosition, checked);
        }
        if (isChecked) {
            // The duplicate guard keeps the size test below a true count. Example: 3 checked of 3
            // items posts change_choose; unchecking one leaves 2 of 3 and posts change_choosenot.
            if (!checked.contains(bean)) {
                checked.add(bean);
            }
        } else {
            checked.remove(bean);
        }
        EventUtil.getInstance().post(sign, checked.size() == items.size() ? "change_choose" : "change_choosenot", null);
    }
}
