/*
 * Shows a bottom-anchored popup where the user picks one gift from a paged grid and sends it with
 * a count to a registered listener. It also shows the current balance. `show` builds a new
 * `GiftAdapter` each time. That adapter splits the list into pages of eight, keeps one selected
 * index across all pages, and keeps every cell view it creates so it can clear highlights
 * everywhere. Picking a cell turns on the send button. Pressing send hands the selected gift and
 * `num` to the listener. `dismiss` clears the selection and turns the send button off again.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.listener.OnSendGiftListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.viewpagerindicator.CirclePageIndicator;
import com.zenbefen.android.factory.views.GiftGridView;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SpotLiveGiftWindow extends PopupWindow {
    private ViewPager mViewPager;
    private GiftAdapter mGiftAdapter;
    private CirclePageIndicator mCirclePageIndicator;

    private Button btn_gift_recharge;
    private TextView tv_send, tv_gold_balance;
    private ImageView spot_gift_money_icon;
    private OnSendGiftListener mOnSendGiftListener;
    private Context mContext;
    private View root_view;
    private List<SpotLiveGiftBean> giftListBeans;
    /**
     * Count passed with every send; starts at 1 and is changed only through `setNum`.
     */
    private int num = 1;
    /**
     * Filled from the first gift's score in `show`. If a later list is empty or its first gift has
     * no score, the values from an earlier `show` are kept.
     */
    private String score_name = "", score_icon;
    private boolean isShowRecharge;

    /**
     * The order matters: `root_view` must be assigned before `initView` looks up child views in
     * it, and `initListener` needs the views that `initView` found.
     */
    public SpotLiveGiftWindow(Activity mContext, boolean isShowRecharge) {
        super(mContext);
        this.isShowRecharge = isShowRecharge;
        this.mContext = mContext;
        initFirst();
        root_view = setContentView();
        this.setContentView(root_view);
        initView();
        initData();
        initListener();
    }

    public void setOnSendGiftListener(OnSendGiftListener mOnSendGiftListener) {
        this.mOnSendGiftListener = mOnSendGiftListener;
    }

    protected void initFirst() {
        // Gives the popup a background drawable that holds no bitmap.
        this.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.AppPopWindow_AnimBottomFast);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setSoftInputMode(16);
    }

    /**
     * Overload with no arguments that only inflates and returns the layout; the constructor passes
     * the result to `PopupWindow.setContentView`. It is protected, so a subclass can supply
     * another layout.
     */
    protected View setContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.spot_live_view_present, null);
    }

    protected void initView() {
        mViewPager = (ViewPager) root_view.findViewById(R.id.viewpager);
        spot_gift_money_icon = (ImageView) root_view.findViewById(R.id.spot_gift_money_icon);
        tv_gold_balance = (TextView) root_view.findViewById(R.id.tv_gold_balance);
        btn_gift_recharge = (Button) root_view.findViewById(R.id.btn_gift_recharge);
        tv_send = (TextView) root_view.findViewById(R.id.tv_send);
        mCirclePageIndicator = (CirclePageIndicator) root_view.findViewById(R.id.pageindicator);

        // Recharge button visibility is fixed for the popup's lifetime by the constructor
        // argument.
        if (isShowRecharge) {
            Util.setVisibility(btn_gift_recharge, View.VISIBLE);
        } else {
            Util.setVisibility(btn_gift_recharge, View.GONE);
        }
        // Send stays disabled until a gift is picked.
        setTvSend(false);
    }

    /**
     * 设置可选与不可选
     */
    public void setTvSend(boolean enabled) {
        // When enabled the text is dark gray; when disabled it is opaque white. Called at startup,
        // on each selection and on dismiss.
        tv_send.setEnabled(enabled);
        if (enabled) {
            tv_send.setTextColor(ResourceUtils.getColor(R.color.color_gray_1d1d1d));
        } else {
            tv_send.setTextColor(0xFFFFFFFF);
        }
    }

    protected void initData() {
        // Placeholder only; `show` replaces it with the caller's list.
        giftListBeans = new ArrayList<SpotLiveGiftBean>();
    }

    protected void initListener() {
        tv_send.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Clicks on the send label all go through `onClickSendGift`.
                onClickSendGift();
            }
        });

        btn_gift_recharge.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the recharge dialog with an empty string as its second argument.
                SpotUtil.showRechargeDialogForResult(mContext, "");
            }
        });
    }

    private void onClickSendGift() {
        // Nothing is sent unless a listener is set and the adapter has a selected gift.
        if (mOnSendGiftListener != null) {
            SpotLiveGiftBean bean = mGiftAdapter.getCurrentGift();
            if (bean != null) {
                mOnSendGiftListener.onSendGift(bean, num);
            }
        }
    }

    /**
     * Any selection enables send; the index it receives is not used.
     */
    private class OnSelectedListener implements GiftAdapter.OnSelectedListener {
        @Override
        public void onSelect(int index) {
            setTvSend(true);
        }
    }

    public void dismiss() {
        super.dismiss();
        // The adapter exists only after the first `show`, so before that `dismiss` neither resets
        // nor changes the send state.
        if (mGiftAdapter != null) {
            mGiftAdapter.reset();
            setTvSend(false);
        }
    }

    public void show(View anchor, List<SpotLiveGiftBean> gifts) {
        // The caller's list is kept and also handed to the adapter.
        giftListBeans = gifts;
        // Currency name and icon come only from the first gift's score.
        if (giftListBeans != null && giftListBeans.size() > 0 && giftListBeans.get(0).getScore() != null) {
            score_name = giftListBeans.get(0).getScore().getName();
            score_icon = giftListBeans.get(0).getScore().getIcon();
        }
        mGiftAdapter = new GiftAdapter(mContext, gifts);
        mGiftAdapter.setOnItemSelectedListener(new OnSelectedListener());
        mViewPager.setAdapter(mGiftAdapter);
        mCirclePageIndicator.setViewPager(mViewPager);
        mGiftAdapter.notifyDataSetChanged();
        // Keeps every page alive, so all cells are created and registered in the adapter's
        // `views`. For example, 20 gifts give 3 pages and a limit of 3.
        mViewPager.setOffscreenPageLimit(mGiftAdapter.getCount());

        //设置金豆图标
        ImageLoaderUtil.loadingImg(mContext, score_icon, spot_gift_money_icon,
                R.drawable.spot_icon_mine_gold, Util.dip2px(20), Util.dip2px(16));

        // The balance is re-read on every `show`.
        updateBalance();

        // Placed at the bottom of the anchor's window with no offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * `current` is a global index into `items`, with -1 meaning nothing is selected. `views`
     * collects every grid cell from all pages so highlights can be cleared everywhere.
     */
    public static class GiftAdapter extends PagerAdapter {
        Context mContext;
        List<View> views;
        List<SpotLiveGiftBean> items;
        private OnSelectedListener listener;
        int current = -1;

        public GiftAdapter(Context mContext, List<SpotLiveGiftBean> items) {
            this.mContext = mContext;
            this.items = items;
            views = new ArrayList<View>();
        }

        public SpotLiveGiftBean getCurrentGift() {
            // Returns null while nothing is selected.
            if (current >= 0 && current < items.size()) {
                return items.get(current);
            }
            return null;
        }

        public void setOnItemSelectedListener(OnSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            if (items == null || items.size() == 0) {
                return 0;
            }
            // Pages of eight, rounded up. For example, 17 items give 17/8.0 = 2.125, so 3 pages.
            return (int) Math.ceil((items.size() / 8.0));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Each call inflates a fresh page. The returned root view is the page key, which
            // matches the identity check in `isViewFromObject`.
            ViewHolder holder = new ViewHolder(mContext);
            holder.init(position);
            container.addView(holder.view_parent);
            return holder.view_parent;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setCurrentSelected(int index) {
            // Indices past the last item are ignored. Unlike a tap, this only sets the selected
            // state: it does not show the flag or notify the listener.
            if (index > items.size() - 1) {
                return;
            }
            restLastSelected();
            this.current = index;
            views.get(current).setSelected(true);
        }

        public void restLastSelected() {
            // Clears the selected state and hides the flag on every created cell, not only the
            // previous one.
            for (View item : views) {
                item.setSelected(false);
                item.findViewById(R.id.view_gift_flag).setVisibility(View.GONE);
            }
        }

        public void reset() {
            // Back to "nothing selected"; the cells are un-highlighted as well.
            current = -1;
            restLastSelected();
        }

        private class GiftItemAdapter extends BaseAdapter {
            /**
             * Page number, used to turn a cell position into a global item index.
             */
            int index;

            public GiftItemAdapter(int index) {
                this.index = index;
            }

            @Override
            public Object getItem(int position) {
                // Cells are addressed by position alone; there is no per-item object.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // A cell is reused only when it carries a holder tag; otherwise a new holder is
                // built, which also registers its view.
                if (convertView == null || convertView.getTag() == null) {
                    holder = new ViewHolder(mContext);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.setData(position);
                return holder.view_parent;
            }

            @Override
            public int getCount() {
                // Always eight cells, even on a short last page; `setData` leaves the extra cells
                // unfilled.
                return 8;
            }

            private class ViewHolder {
                View view_parent;
                Context mContext;
                View layout_gift, view_gift_flag;
                ImageView iv_pre;
                TextView tv_name, tv_gift_money;
                ImageView niv_gift_money_icon;

                boolean isInit = false;

                public ViewHolder(Context mContext) {
                    this.mContext = mContext;
                    view_parent = LayoutInflater.from(this.mContext).inflate(R.layout.spot_live_item_gift, null);
                    layout_gift = view_parent.findViewById(R.id.layout_gift);
                    view_gift_flag = view_parent.findViewById(R.id.view_gift_flag);
                    iv_pre = (ImageView) view_parent.findViewById(R.id.iv_pre);
                    tv_name = (TextView) view_parent.findViewById(R.id.tv_name);
                    tv_gift_money = (TextView) view_parent.findViewById(R.id.tv_gift_money);
                    // Registered with the outer adapter so `restLastSelected` can reach this cell.
                    views.add(view_parent);

                    // Forces a 45dp square preview, whether or not the layout already set params.
                    ViewGroup.LayoutParams pa = iv_pre.getLayoutParams();
                    if (pa == null) {
                        iv_pre.setLayoutParams(new ViewGroup.LayoutParams(Util.dip2px(45), Util.dip2px(45)));
                    } else {
                        pa.width = Util.dip2px(45);
                        pa.height = Util.dip2px(45);
                        iv_pre.setLayoutParams(pa);
                    }
                    // The tag is what lets `getView` reuse this holder.
                    view_parent.setTag(this);
                }

                void setData(int i) {
                    // For example, page 2, cell 3 gives 2 * 8 + 3 = 19.
                    int index = GiftItemAdapter.this.index * getCount() + i;
                    // Cells past the end of the list return here and are left unfilled.
                    if (items == null || index >= items.size()) {
                        return;
                    }
                    SpotLiveGiftBean bean = items.get(index);
                    // Clears the previous image so a reused cell does not keep showing another
                    // gift while the new one loads.
                    iv_pre.setImageBitmap(null);
                    if (bean.getGoods_img() != null && !Util.isEmpty(bean.getGoods_img().getMedium_image())) {
                        ImageLoaderUtil.loadingImg(mContext, bean.getGoods_img().getMedium_image(), iv_pre,
                                R.drawable.spot_tx_icon_gift_default, Util.dip2px(45), Util.dip2px(45));
                    }

                    tv_name.setText(bean.getGoods_title());
                    // Without a score the price text is not set.
                    if (bean.getScore() == null) {
                        return;
                    }

                    if (!Util.isEmpty(bean.getScore().getName())) {
                        // Price is the goods value followed by the score name, or by "金币" (gold
                        // coins) when the name is empty.
                        tv_gift_money.setText(bean.getGoods_value() + bean.getScore().getName());
                    } else {
                        tv_gift_money.setText(bean.getGoods_value() + "金币");
                    }
                }

            }
        }

        /**
         * Holder for one grid page that also handles taps on its cells.
         */
        private class ViewHolder implements AdapterView.OnItemClickListener {

            GiftGridView gv_gift;
            GiftItemAdapter mGiftItemAdapter;
            Context mContext;
            View view_parent;
            int position;

            public ViewHolder(Context mContext) {
                this.mContext = mContext;
            }

            /**
             * The page position is stored for turning cell taps into global indices.
             */
            void init(int position) {
                this.position = position;
                view_parent = LayoutInflater.from(mContext).inflate(R.layout.spot_live_view_grid, null);
                gv_gift = (GiftGridView) view_parent.findViewById(R.id.gv_gift);
                mGiftItemAdapter = new GiftItemAdapter(position);
                gv_gift.setAdapter(mGiftItemAdapter);
                gv_gift.setOnItemClickListener(this);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, page 1, cell 5 gives index 13; with only 10 items the tap is
                // ignored.
                int index = this.position * 8 + position;
                if (index > items.size() - 1) {
                    return;
                }

                // Setting `current` before `restLastSelected` is harmless because that method
                // touches only views, not the index.
                current = index;
                restLastSelected();
                view.setSelected(true);
                if (view.isSelected()) {
                    view.findViewById(R.id.view_gift_flag).setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    // The outer `OnSelectedListener` enables send in response.
                    listener.onSelect(current);
                }
            }


        }

        /**
         * Implemented by the popup's own `OnSelectedListener` inner class.
         */
        private interface OnSelectedListener {
            public void onSelect(int index);
        }

    }

    void setNum(int num) {
        // Package-private; sets the count sent with the next gift.
        this.num = num;
    }

    public void updateBalance() {
        String currenyType = SpotApiUtils.getCurrenyType(mContext);
        // With no stored balance for the currency type, the label is left unchanged.
        if (!Util.isEmpty(SpotApiUtils.getCurrenyByType(currenyType))) {
            // A non-numeric stored value makes `parseInt` throw.
            int currency = Integer.parseInt(SpotApiUtils.getCurrenyByType(currenyType));
            // Negative balances are shown as 0. For example, "-5" displays as "0" followed by the
            // score name.
            currency = currency < 0 ? 0 : currency;
            if (tv_gold_balance != null) {
                //设置金豆数量
                tv_gold_balance.setText(String.valueOf(currency) + score_name);
            }
        }
    }
}
