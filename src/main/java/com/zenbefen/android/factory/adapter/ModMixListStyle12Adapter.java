/*
 * Feeds Mix12Bean items into a RecyclerView whose row class is picked from each bean's cssid. The
 * row is built from a fixed class, by reflection from the type number, or as ModMixListStyle12UI2
 * when neither yields one. On bind, each row gets its data along with a remove, video and refresh
 * listener, and can get a fade or slide-in animation. Ad beans held in extraData are spliced into
 * each appended batch at their absolute ad positions. A payload bind updates only the subscribe
 * state. Item removal is reported with the header offset from getStart added.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.ui.ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.ui.ModMixListStyle12Subscribe;
import com.zenbefen.android.factory.ui.ModMixListStyle12UI11;
import com.zenbefen.android.factory.ui.ModMixListStyle12UI2;
import com.zenbefen.android.factory.ui.ModMixListStyle12UI4;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ModMixListStyle12Adapter extends BaseSimpleRecycleAdapter<ModMixListStyle12BaseUI>{
    private String sign;
    private String mNowReadNewsId;
    private Map<String, String> listStyleData;
    private MixList12OnVideoClicker listener;
    private DoNextListener refreshListener;
    /**
     * Checked by startAnimation on every bind, not just the first layout, while it stays true.
     */
    private boolean showAnimation = false;//是否开启启动动画效果
    private OnAnimationStartListener onAnimationStartListener;
    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener;

    //广告数据
    private ArrayList<Mix12Bean> extraData = new ArrayList<>();

    /**
     * Holds the listener of the most recently created type 101 row, or null if no such row has
     * been created.
     */
    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    public ModMixListStyle12Adapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ModMixListStyle12BaseUI getViewHolder(View view) {
        return new ModMixListStyle12BaseUI(mContext, view);
    }

    public void setVideoPlayListener(MixList12OnVideoClicker listener) {
        this.listener = listener;
    }

    public void setRefreshListener(DoNextListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Returns null rather than throwing for an index outside items, so callers can pass raw
     * positions.
     */
    public Mix12Bean getItemBean(int position) {
        if (position >= 0 && position < items.size()) {
            return (Mix12Bean) items.get(position);
        }
        return null;
    }

    public void setParams(String sign) {
        this.sign = sign;
    }

    public void setListStyleData(Map<String, String> listStyleData) {
        this.listStyleData = listStyleData;
    }

    public void setNowReadNewsId(String mNowReadNewsId) {
        this.mNowReadNewsId = mNowReadNewsId;
    }

    /**
     * Clears the currently read news id; later binds pass null to setNowReadNewsId.
     */
    public void finishNewsRead() {
        if (!TextUtils.isEmpty(mNowReadNewsId)) {
            this.mNowReadNewsId = null;
        }
    }

    /**
     * Inserts items at start and reports exactly list.size() inserted rows.
     */
    public void appendPreData(int start, int size, ArrayList list) {
        if (list == null) {
            return;
        }
        // start must lie between 0 and items.size() or addAll throws IndexOutOfBoundsException; no
        // ads are spliced into this batch.
        items.addAll(start, list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public void appendData(ArrayList list) {
        if (list == null) {
            return;
        }

        // Ads are inserted into the incoming list before it joins items, so their indices count
        // from the current end of the list.
        insertExtraData(list);

        items.addAll(list);
        // A full refresh is sent here instead of a range insert.
        notifyDataSetChanged();
    }

    /**
     * 将广告数据插入列表
     *
     * @param appendList
     */
    private void insertExtraData(ArrayList appendList) {
        if (ListUtils.isEmpty(extraData)) {
            return;
        }
        // Ads are inserted at pos minus this count: with a count of 10, an ad at pos 12 lands at
        // index 2 of the batch.
        int size = getAdapterItemCount();
        //先把数据根据广告位置排序
        Collections.sort(extraData, new Comparator<Mix12Bean>() {
            @Override
            public int compare(Mix12Bean o1, Mix12Bean o2) {
                return o1.getAdPos() - o2.getAdPos();
            }
        });

        for (int i = 0; i < extraData.size(); i++) {
            Mix12Bean bean = extraData.get(i);
            //广告位置
            int pos = bean.getAdPos();
            //如果当前广告的位置在这次加载数据的位置内 则插入
            if (size + appendList.size() >= pos && size - 1 < pos) {
                appendList.add(pos - size, bean);
            }
        }
    }

    /**
     * Sends no change notification, unlike the remove listener below.
     */
    public void removeTopData(int position) {
        items.remove(position);
    }

    /**
     * Maps a bean to a view type. A fuse bean gives 1000. An empty cssid gives 6 if from is
     * "is_from_youliao", else 2. "module" gives 14 and "toutiao" gives 101. Any other cssid goes
     * through ConvertUtils.toInt with 2 as the fallback argument, so "35" gives 35.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        Mix12Bean bean = (Mix12Bean) items.get(position);
        String cssid = bean.getCssid();

        if (bean.isFuse()) {
            return 1000;
        } else if (Util.isEmpty(cssid)) {
            if (TextUtils.equals("is_from_youliao", bean.getFrom())) {
                return 6;
            }
            return 2;
        } else if ("module".equals(cssid)) {
            return 14;
        } else if ("toutiao".equals(cssid)) {
            return 101;
        } else {
            return ConvertUtils.toInt(cssid, 2);
        }
    }

    @Override
    public ModMixListStyle12BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModMixListStyle12BaseUI ui = null;
        switch (viewType) {
            case 35:
            case 36:
            case 37:
                // Types 35, 36 and 37 share UI4, which gets the type as a string to tell them
                // apart.
                ui = new ModMixListStyle12UI4(mContext, parent, String.valueOf(viewType));
                break;

            case 101:
                ui = new ModMixListStyle12UI11(mContext, parent);
                // The field is overwritten each time a type 101 row is created, so only the last
                // one's listener can be fetched.
                onWindowVisibilityChangedListener = ((ModMixListStyle12UI11) ui).getOnWindowVisibilityChangedListener();
                break;

            case 1000:
                ui = new ModMixListStyle12Subscribe(mContext, parent);
                break;

            default:
                try {
                    // Other types load a class by name: type 14 loads ModMixListStyle12UI14
                    // through its (Context, ViewGroup) constructor. A failure is printed and
                    // leaves ui null.
                    ui = (ModMixListStyle12BaseUI) Util.getInstance("com.zenbefen.android.factory.ui.ModMixListStyle12UI" + viewType,
                            new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        if (ui == null) {
            // A missing or failed row class falls back to UI2 instead of returning null to
            // RecyclerView.
            ui = new ModMixListStyle12UI2(mContext, parent);
        }
        // sign and listStyleData are set on each new row before assignView and setImageSize are
        // called.
        ui.setParams(sign);
        ui.setListStyleData(listStyleData);
        ui.assignView();
        ui.setImageSize();
        return ui;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(ModMixListStyle12BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The animation starts before the data is bound; it changes only alpha and translation,
        // not the row's content.
        startAnimation(holder, position);
        Mix12Bean mix12Bean = (Mix12Bean) items.get(position);
        // setNowReadNewsId is called before setData, so the row already has the id when its data
        // is applied.
        holder.setNowReadNewsId(mNowReadNewsId);
        holder.setData(mix12Bean, position);
        holder.setListener(itemRemoveListener);
        holder.setVideoListener(listener, position);
        holder.setRefreshListener(refreshListener);
    }

    @Override
    public void onBindViewHolder(ModMixListStyle12BaseUI holder, int position, List<Object> payloads) {
        // Only the payload branch subtracts the header count to index items; an empty payload list
        // goes to the two-argument bind for a full rebind.
        int mHeaderCount = getStart();
        holder.setNowReadNewsId(mNowReadNewsId);
        if (!isHeader(position) && !isFooter(position)) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                Mix12Bean bean = (Mix12Bean) items.get(position - mHeaderCount);
                // A non-empty payload refreshes only the subscribe state from the bean, without
                // rebinding the row.
                holder.setSubscribeData(bean);
            }
        }
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    private void startAnimation(ModMixListStyle12BaseUI itemUI, int position) {
        if (!showAnimation) {
            return;
        }
        // Position 0 only fades in over 400 ms and calls the start listener. Every other row also
        // slides down from 50 dp above its place over the same time.
        if (position == 0) {
            if (null != onAnimationStartListener) {
                onAnimationStartListener.onAnimationStart();
            }
            itemUI.itemView.setAlpha(0f);
            itemUI.itemView.animate().
                    alpha(1).
                    setDuration(400).
                    start();
        } else {
            itemUI.itemView.setTranslationY(-SizeUtils.dp2px(50));
            itemUI.itemView.setAlpha(0f);
            itemUI.itemView.animate().
                    translationY(0).
                    alpha(1).
                    setDuration(400).
                    start();
        }
    }

    /**
     * items indices are shifted by getStart for notifications. Example: getStart 1, 5 items,
     * remove index 2. Four items remain, so notifyItemRemoved(3) fires. Since 2 != 4,
     * notifyItemRangeChanged(3, 4 - 2 + 1 = 3) follows so later rows rebind their positions.
     * Removing the last item skips the range change.
     */
    private OnItemRemoveListener itemRemoveListener = new OnItemRemoveListener() {
        @Override
        public void removeItem(int position) {
            items.remove(position);
            notifyItemRemoved(position + getStart());
            if (position != items.size()) {
                notifyItemRangeChanged(position + getStart(), items.size() - position + getStart());
            }
        }
    };

    public void setOnAnimationStartListener(OnAnimationStartListener onAnimationStartListener) {
        this.onAnimationStartListener = onAnimationStartListener;
    }

    /**
     * Ads build up across calls until clearExtraData; a null or empty list is ignored.
     */
    public void appendExtraData(ArrayList<Mix12Bean> appendExtraData) {
        if (ListUtils.isEmpty(appendExtraData)) {
            return;
        }
        this.extraData.addAll(appendExtraData);
    }

    public void clearExtraData() {
        this.extraData.clear();
    }

    /**
     * Returns the live list, so changes by the caller affect later appendData calls.
     */
    public ArrayList<Mix12Bean> getExtraData() {
        return extraData;
    }

    public interface OnAnimationStartListener {
        public void onAnimationStart();
    }
}
