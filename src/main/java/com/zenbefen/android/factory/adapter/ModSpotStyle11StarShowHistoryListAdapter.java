/*
 * Shows a history grid of LiveRoomContentBean items behind a header row, an optional hint row and
 * an optional subscription footer. The three extra rows are static sentinel beans placed in items
 * and recognised by reference, and getAdapterItemViewType maps each one to its own view type.
 * appendData inserts the header, plus the hint when the host activity reports review type. It
 * takes the footer out before the base adapter appends new data and puts it back afterwards.
 * setShowFooter only records the request until the first appendData, and after that inserts or
 * removes the footer directly. The adapter casts its Context to ModSpotStyle11LivePlayActivity, so
 * it must be created with that activity.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModSpotStyle11LivePlayActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.spotbean11.LiveRoomContentBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ModSpotStyle11HistoryItemHeaderView;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

public class ModSpotStyle11StarShowHistoryListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private static final String TAG = "ModSpotStyle11StarShowH";
    /**
     * The sentinels are static, so every instance of this adapter shares the same three objects;
     * identity comparison with == is what marks them, and their fields are never read.
     */
    private static final LiveRoomContentBean HEADER = new LiveRoomContentBean();
    private static final LiveRoomContentBean FOOTER = new LiveRoomContentBean();
    public static final LiveRoomContentBean HINT = new LiveRoomContentBean();
    /**
     * These values are returned from getAdapterItemViewType for the sentinels; every other
     * position takes the base adapter's type.
     */
    private int TYPE_HEADER = 0x17;
    private int TYPE_FOOTER = 0x18;
    private int TYPE_HINT = 0x19;
    /**
     * Each cell image is square, half of the screen width less 39dp. For example, a WIDTH of 1080
     * with 39dp at 117px gives (1080 - 117) / 2 = 481 after integer division.
     */
    private int imgWidth = 0;
    private int imgHeight = 0;
    private Context mContext;
    private String sign;
    protected Map<String, String> module_data;
    private boolean showFooter;
    /**
     * Stays true until the first appendData, so footer requests made before any data arrives are
     * stored in showFooter instead of changing items.
     */
    private boolean needDelayInsertFooter = true;
    /**
     * Header and footer are single view instances owned by the adapter; the list holds at most one
     * of each sentinel, so one holder each is enough.
     */
    private ModSpotStyle11HistoryItemHeaderView mHeaderView;
    private final View mFooterView;

    public ModSpotStyle11StarShowHistoryListAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        sign = "spot";
        module_data = ConfigureUtils.getModuleData(sign);

        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(39)) / 2;
        imgHeight = imgWidth;

        // The header is given full-width, wrap-content RecyclerView params here because it is
        // created without a parent to supply them.
        mHeaderView = new ModSpotStyle11HistoryItemHeaderView(mContext);
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mFooterView = View.inflate(mContext, R.layout.spot11_history_item_footer, null);
        TextView tvAction = mFooterView.findViewById(R.id.tv_subscription_action_in_footer);
        // Footer action background uses a 12dp value, no fill and a 1dp stroke in the given
        // colour, as passed to ShapeUtil.getDrawable.
        tvAction.setBackground(ShapeUtil.getDrawable(Util.dip2px(12), 0,
                Util.dip2px(1), Color.parseColor("#FFFF3B42")));
        // The click is forwarded to the host activity's doSubscribe; with any other Context the
        // cast throws.
        tvAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ((ModSpotStyle11LivePlayActivity) mContext).doSubscribe();
            }
        });
    }

    /**
     * Before the first append this only stores the flag. After it, the flag is no longer written,
     * and the footer is added at the end or removed from its current index, each only if needed.
     */
    public void setShowFooter(boolean showFooter) {
        if (needDelayInsertFooter) {
            this.showFooter = showFooter;
            return;
        }
        if (showFooter) {
            // contains and remove use equals on the sentinel, and the footer is only ever added
            // once here.
            if (!items.contains(FOOTER)) {
                this.items.add(FOOTER);
                // This passes the size after the add, one past the new footer's index. Removal
                // below passes the footer's old index.
                notifyItemInserted(items.size());
                LogUtil.i(TAG, "insert footer");
            }
        } else {
            if (items.contains(FOOTER)) {
                int footerIndex = this.items.indexOf(FOOTER);
                this.items.remove(FOOTER);
                notifyItemRemoved(footerIndex);
                LogUtil.i(TAG, "remove footer");
            }
        }
    }

    @Override
    public void appendData(ArrayList items) {
        // From now on setShowFooter changes items directly.
        needDelayInsertFooter = false;
        // The header is added when the list is empty or does not start with HEADER. The hint
        // follows it right away only for review-type activities.
        if (this.items.size() <= 0 || this.items.get(0) != HEADER) {
            //添加头
            this.items.add(HEADER);
            if (((ModSpotStyle11LivePlayActivity) mContext).isReviewType()) {
                this.items.add(HINT);
            }
        }
        // Records whether the footer is present before it is taken out, so it can be restored
        // after the append even if it was added after the first load.
        boolean hadFooter = this.items.contains(FOOTER);
        // Removing the footer first keeps the appended data from landing after it.
        setShowFooter(false);
        super.appendData(items);
        // The footer is taken out before new data and re-applied after it so that it stays last.
        if (showFooter || hadFooter) {
            setShowFooter(true);
        }
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Header and footer reuse their single prebuilt views; the hint row and content cells are
        // inflated fresh for each holder.
        if (viewType == TYPE_HEADER) {
            return new HeaderVH(mHeaderView);
        } else if (viewType == TYPE_FOOTER) {
            // The footer's params are set when its holder is created: 95 tall, with 12 above and
            // 15 below, all through Util.toDip.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(95));
            layoutParams.topMargin = Util.toDip(12);
            layoutParams.bottomMargin = Util.toDip(15);
            mFooterView.setLayoutParams(layoutParams);
            return new FooterVH(mFooterView);
        } else if (viewType == TYPE_HINT) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.spot11_history_item_not_home_hint, parent, false);
            return new HintVH(convertView);
        } else {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.spot11_live_conent_item_layout, parent, false);
            return new RVBaseViewHolder(convertView);
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every entry, sentinel or not, must be a LiveRoomContentBean for this cast.
        LiveRoomContentBean temp = (LiveRoomContentBean) items.get(position);
        if (temp == HEADER) {
            return TYPE_HEADER;
        } else if (temp == FOOTER) {
            return TYPE_FOOTER;
        } else if (temp == HINT) {
            return TYPE_HINT;
        } else {
            return super.getAdapterItemViewType(position);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return super.getAdapterItemCount();
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder vh, int position, boolean isItem) {
        super.onBindViewHolder(vh, position, isItem);
        final LiveRoomContentBean itemBean = (LiveRoomContentBean) items.get(position);
        // A null entry binds nothing and leaves the recycled view as it was.
        if (itemBean == null) {
            return;
        }
        int itemType = getAdapterItemViewType(position);

        // The header, footer and hint rows need no binding here; the header's content is set
        // through getHeaderView.
        if (itemType == TYPE_HEADER) {
        } else if (itemType == TYPE_FOOTER) {
        } else if (itemType == TYPE_HINT) {
        } else {
            ImageView imgView = (ImageView) vh.retrieveView(R.id.spot11_starshow_item_img);
            ImageView statusImg = vh.retrieveView(R.id.spot11_starshow_item_status);
            TextView titleTv = vh.retrieveView(R.id.spot11_starshow_item_title);
            TextView numTv = vh.retrieveView(R.id.spot11_starshow_item_num);
            TextView timeTv = vh.retrieveView(R.id.spot11_starshow_item_time);

            // The cell image's ConstraintLayout params are overwritten with the square size
            // computed in the constructor.
            ConstraintLayout.LayoutParams rep = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
            rep.width = imgWidth;
            rep.height = imgHeight;
            imgView.setLayoutParams(rep);
            // Live status "1", "2" and "3" each show their own tag image; any other value,
            // including null, hides the tag.
            if ("1".equals(itemBean.getLive_status())) {
                Util.setVisibility(statusImg, View.VISIBLE);
                ThemeUtil.setImageResource(statusImg, R.drawable.tag_preview);
            } else if ("2".equals(itemBean.getLive_status())) {
                Util.setVisibility(statusImg, View.VISIBLE);
                ThemeUtil.setImageResource(statusImg, R.drawable.tag_live);
            } else if ("3".equals(itemBean.getLive_status())) {
                Util.setVisibility(statusImg, View.VISIBLE);
                ThemeUtil.setImageResource(statusImg, R.drawable.tag_review);
            } else {
                Util.setVisibility(statusImg, View.GONE);
            }
            Util.setText(titleTv, itemBean.getTitle());
            // num is parsed with ConvertUtils.toInt and shortened by getTransformNum.
            numTv.setText(getTransformNum(ConvertUtils.toInt(itemBean.getNum())) + "");
            SpotUtil.loadImage(mContext, itemBean.getIndexpic(), imgView, imgWidth, imgHeight, 0);
            // publish_time is formatted by DataConvertUtil.setFormatData to a "yyyy-MM-dd" date
            // only.
            timeTv.setText(DataConvertUtil.setFormatData(itemBean.getPublish_time(), "yyyy-MM-dd"));
            vh.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Clicking a cell routes through Go2Util.goTo with the item's outlink and an
                    // empty target. isShowDetail is "0" here, while the star-show list sends "1".
                    Bundle bundle = new Bundle();
                    bundle.putString("site_id", itemBean.getSite_id());
                    bundle.putString("openLiveType", "2");
                    bundle.putString("liveType", itemBean.getLive_status());
                    bundle.putString("isShowDetail", "0");
                    Go2Util.goTo(mContext, "", itemBean.getOutlink(), "", bundle);
                }
            });
        }
    }

    /**
     * Counts of 10000 or more are divided by 10000, rounded by ConvertUtils.round to one place and
     * given the spot11_person_num_tv suffix. So 12345 gives 1.2345, rounded to one place before
     * the suffix. 0 to 9999 is shown as is, and a negative count shows "0".
     */
    private String getTransformNum(int sourceNum) {
        String str;
        if (sourceNum >= 10000) {
            str = ConvertUtils.round((float) ((double) sourceNum * 1.0 / 10000.0), 1) + ResourceUtils.getString(R.string.spot11_person_num_tv);
        } else if (sourceNum >= 0) {
            str = sourceNum + "";
        } else {
            str = "0";
        }
        return str;
    }

    /**
     * Gives callers the header view that occupies the HEADER position so they can fill it in.
     */
    public ModSpotStyle11HistoryItemHeaderView getHeaderView() {
        return mHeaderView;
    }

    /**
     * HeaderVH, FooterVH and HintVH add nothing to RVBaseViewHolder; they only give each extra row
     * a holder type of its own.
     */
    class HeaderVH extends RVBaseViewHolder {

        public HeaderVH(View itemView) {
            super(itemView);
        }
    }

    class FooterVH extends RVBaseViewHolder {

        public FooterVH(View itemView) {
            super(itemView);
        }
    }

    class HintVH extends RVBaseViewHolder {

        public HintVH(View itemView) {
            super(itemView);
        }
    }
}
