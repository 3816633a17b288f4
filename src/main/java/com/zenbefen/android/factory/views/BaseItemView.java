/*
 * Holds what the row styles share: the module and list settings passed in from the list, the
 * holder views found by initView, and the item bound by setData. Each setting is taken from the
 * list first, then the module, then the global config, then a built-in default. setImageSize turns
 * the settings into pixel margins and the index picture size that loadIndexPic uses, so it has to
 * run before the first bind. A tap marks the item read in the FinalDb store, greys its title and
 * passes the item to itemGoto; styles override the small show and get hooks to change what the row
 * shows.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base of the rows of the mixed lists (one style a cssid): a frame that the styles fill with their
 * own layout. It keeps the module and list settings, sizes the index picture from them
 * (setImageSize), binds the common views (title, time, picture, duration) and opens the item on a
 * tap (itemGoto). Read items get the "read" text colour.
 */
public class BaseItemView extends FrameLayout {
    protected Context context;
    protected Map<String, String> module_data;
    protected Map<String, String> list_data;
    protected FinalDb fdb;
    protected ArrayList list;
    protected ItemBaseBean itemBaseBean;
    protected int position;
    protected String nowNewsId;
    protected Object onItemClickListener;
    protected String mSign;
    protected String cssid;
    protected String itemType;
    protected int params;
    protected boolean saveBrowseHistory = true;

    // sizes (px) and their defaults (dp), read from the list settings in setImageSize
    protected int default_out_sideDiatance = 0;
    protected int default_out_bottomDiatance = 0;
    protected int default_sideDistance = 12;
    protected int default_topDistance = 12;
    protected int default_out_topDiatance = 0;
    protected int default_showTime = 1;
    protected int showTime = 1;
    protected int showActionMore = 0;
    protected boolean showNewBottom = false;
    protected String showDuration = "1";
    protected int cornerPicLocationInt = 0;
    protected int playIconWidth = 20;
    protected int outSideDistance;
    protected int outbottomDistance;
    protected int sideDistance;
    protected int topDistance;
    protected int index_pic_width;
    protected int index_pic_height;
    /**
     * Width-to-height ratio of the index picture: a width of 300 px gives a height of 200.
     */
    protected float defaultImgWidthRadio = 1.5f;
    protected int indexPicRadian = 0;
    /**
     * Placeholder handed to the image loader while the index picture loads.
     */
    protected int placeIndexpic = ImageLoaderUtil.loading_50;
    protected int showTujiNum = 0;
    protected int commentNumDisplayMode = 0;
    protected String default_line_color = "#e0e0e0";
    protected int outTopDistance;
    protected int readedColor = Color.parseColor("#999999");

    public BaseItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    /**
     * What kind of list the row is in (e.g. "item_special").
     */
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * A flag of the list for its styles (the mixed list passes its vod type).
     */
    public void setParams(int params) {
        this.params = params;
    }

    /**
     * Whether opening the item is saved to the browse history.
     */
    public void isSaveBrowseHistory(boolean save) {
        this.saveBrowseHistory = save;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The id of the news that is being read aloud now (its row is marked).
     */
    public void getNewsId(String nowNewsId) {
        this.nowNewsId = nowNewsId;
    }

    public void setOnItemClickListener(Object listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Looks up the common views of the row once.
     */
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        // Kept for the read-mark lookups; isReaded and setReaded fall back to Util.getFinalDb()
        // while this is null.
        this.fdb = fdb;
        // A style layout that lacks one of these ids leaves that holder field null, and setData
        // skips the null views.
        holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
        holder.index_layout = convertView.findViewById(R.id.index_layout);
        holder.index_img = (ImageView) convertView.findViewById(R.id.index_pic);
        holder.play_img = (ImageView) convertView.findViewById(R.id.play_icon);
        holder.item_duration = (TextView) convertView.findViewById(R.id.item_duration);
        holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
    }

    /**
     * A setting of the list style (list_data "attrs/key"), else of the module, else the default.
     */
    protected String getConfigData(String key, String defaultValue) {
        // The inner lookup's result is passed as the outer lookup's fallback, so a list_data value
        // wins over a module_data value, which wins over defaultValue.
        return ConfigureUtils.getMultiValue(list_data, "attrs/" + key, ConfigureUtils.getMultiValue(module_data, "attrs/" + key, defaultValue));
    }

    /**
     * As getConfigData, with a second (global configuration) key tried before the default.
     */
    protected String getConfigData(String key, String globalKey, String defaultValue) {
        // globalKey is looked up in ConfigureUtils.config_map as given, without the attrs/ prefix
        // that key receives, so callers pass it already prefixed. Its result becomes the fallback
        // of the list-then-module lookup.
        return getConfigData(key, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, globalKey, defaultValue));
    }

    /**
     * The number in the text, or -1 when it is empty or not a number.
     */
    protected int getConfigNum(String value) {
        try {
            // A null value also lands in the catch, because trim throws, and gives -1. Callers
            // treat any negative result, including a configured "-4", as unset and use their
            // default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Sizes the margins and the index picture from the settings.
     */
    public void setImageSize() {
        // Each margin is read as a dp number, replaced by its default when it is absent,
        // unparsable or negative, and then converted with Util.toDip.
        int out = getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", String.valueOf(default_out_sideDiatance)));
        outSideDistance = Util.toDip(out < 0 ? default_out_sideDiatance : out);
        int outBottom = getConfigNum(getConfigData("contentOutBottomDistance", "attrs/card_vertical_space", String.valueOf(default_out_bottomDiatance)));
        outbottomDistance = Util.toDip(outBottom < 0 ? default_out_bottomDiatance : outBottom);
        int side = getConfigNum(getConfigData("contentSideDistance", default_sideDistance + ""));
        sideDistance = Util.toDip(side < 0 ? default_sideDistance : side);
        int top = getConfigNum(getConfigData("contentTopDistance", default_topDistance + ""));
        topDistance = Util.toDip(top < 0 ? default_topDistance : top);
        int outTop = getConfigNum(getConfigData("contentOutTopDistance", String.valueOf(default_out_topDiatance)));
        outTopDistance = Util.toDip(outTop < 0 ? default_out_topDiatance : outTop);
        int time = getConfigNum(getConfigData("showTime", String.valueOf(default_showTime)));
        // showTime is not converted, since showTimeTv compares it with 1.
        showTime = time < 0 ? default_showTime : time;
        // Only the exact text 1 turns the new bottom layout on; any other text leaves it off.
        showNewBottom = "1".equals(getConfigData("newBottomLayout", "0"));
        int radian = getConfigNum(getConfigData("indexPicRadian", "0"));
        indexPicRadian = radian < 0 ? 0 : radian;
        // The picture takes 32% of the screen width left after both outer and inner side margins.
        // Example: with WIDTH 1080 and margins of 0 and 36 px, it is (1080 - 72) * 0.32 = 322 px
        // wide and 322 / 1.5 = 214 px high, both truncated.
        index_pic_width = (int) ((Variable.WIDTH - (outSideDistance + sideDistance) * 2) * 0.32f);
        index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
    }

    /**
     * Puts the row back to its plain state before it is bound again.
     */
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        // Only the video marks are reset here, since a recycled row may still show them from an
        // earlier video item; setVideoType shows them again when the new item is a video.
        setViewVisibility(holder.play_img, View.GONE);
        setViewVisibility(holder.item_duration, View.GONE);
    }

    /**
     * Binds the common views to the item, and the tap that opens it (setListener).
     */
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        // The item goes into the field rather than being captured, so the row's click listener and
        // the read-mark calls act on the item bound last.
        this.itemBaseBean = itemBaseBean;
        if (holder.title_tv != null) {
            holder.title_tv.setText(itemBaseBean.getTitle());
            // Greys the title when the FinalDb record says the item was opened before.
            changeOtherColorAfterClick(holder.title_tv, isReaded());
        }
        if (holder.time_tv != null) {
            holder.time_tv.setText(getFormatTime(itemBaseBean.getPublish_time()));
        }
        if (holder.index_img != null) {
            loadIndexPic(holder.index_img);
        }
        setListener(holder);
    }

    /**
     * A tap on the row opens the item.
     */
    public void setListener(final ListViewHolder holder) {
        // holder.itemView is the row's root, and this listener replaces any earlier one on it.
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBaseBean != null) {
                    // The item is marked read and its title greyed before navigating, so the
                    // colour is already right when the list shows again.
                    setReaded();
                    if (holder.title_tv != null) {
                        changeOtherColorAfterClick(holder.title_tv, true);
                    }
                    itemGoto(itemBaseBean);
                }
            }
        });
    }

    /**
     * Opens the item: its outlink through Go2Util.
     */
    protected void itemGoto(ItemBaseBean bean) {
        // Goes through Go2Util with the module id joined as the target, the outlink as the address
        // and the item id in the bundle; a null item opens nothing.
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", bundle);
    }

    protected void loadIndexPic(ImageView imageView) {
        if (itemBaseBean != null) {
            loadIndexPic(imageView, itemBaseBean.getImgUrl());
        }
    }

    /**
     * The picture is requested at index_pic_width by index_pic_height, with placeIndexpic shown
     * meanwhile. Both sizes are 0 until setImageSize runs.
     */
    protected void loadIndexPic(ImageView imageView, String url) {
        ImageLoaderUtil.loadingImg(context, url, imageView, placeIndexpic, index_pic_width, index_pic_height);
    }

    protected void setViewVisibility(View view, int visibility) {
        Util.setVisibility(view, visibility);
    }

    protected boolean isReaded() {
        // Without a db from initView, the shared one from Util.getFinalDb() is used. The lookup is
        // by module id and item id.
        return itemBaseBean != null && ReadedUtil.isReaded(fdb != null ? fdb : Util.getFinalDb(), itemBaseBean.getModule_id(), itemBaseBean.getId());
    }

    protected void setReaded() {
        if (itemBaseBean != null) {
            ReadedUtil.saveReaded(fdb != null ? fdb : Util.getFinalDb(), itemBaseBean.getModule_id(), itemBaseBean.getId());
        }
    }

    protected void changeOtherColorAfterClick(TextView textView, boolean readed) {
        if (textView != null && readed) {
            textView.setTextColor(readedColor);
        }
    }

    protected String getFormatTime(String time) {
        // An empty or null publish time gives empty text instead of reaching the converter.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        return DataConvertUtil.standard_MixList(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * "mm:ss" (or "h:mm:ss") of a duration in ms.
     */
    public static String getTimeByLong(long time) {
        // Integer division drops any remaining milliseconds. Example: 3725000 ms is 3725 s, so h =
        // 1, m = 2, s = 5 and the text is 1:02:05. 65000 ms gives 01:05, because hours are shown
        // only when there is at least one.
        long seconds = time / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }

    /**
     * The tap on "more" of the row opens the item too.
     */
    public void setOnMoreClickListener(final ListViewHolder holder, final ItemBaseBean item) {
        // The item is replaced before setListener, so a tap on the row then opens this item.
        this.itemBaseBean = item;
        setListener(holder);
    }

    /**
     * A tap on the picture of a video row goes to the listener (it plays the video in the list),
     * else the row opens as usual.
     */
    public void setVideoListener(final ListViewHolder holder, final View.OnClickListener listener, final int position) {
        // The play icon and duration are set first, so they match the item even when there is no
        // tap target.
        setVideoType(holder);
        // index_layout is preferred as the tap target, so the whole picture area reacts; rows
        // without it use the picture itself.
        View target = holder.index_layout != null ? holder.index_layout : holder.index_img;
        if (target == null) {
            return;
        }
        if (listener != null && itemBaseBean != null && !TextUtils.isEmpty(getVideoDuration(itemBaseBean))) {
            // The tag carries the row position, so a listener shared by several rows can tell
            // which position was tapped.
            target.setTag(position);
            target.setOnClickListener(listener);
        } else {
            // setOnClickListener makes a view clickable even with a null listener, so
            // setClickable(false) must follow it. An unclickable target lets the tap reach the
            // row, which opens the item.
            target.setOnClickListener(null);
            target.setClickable(false);
        }
    }

    /**
     * Shows the play icon and the duration on video items.
     */
    protected void setVideoType(ListViewHolder holder) {
        // An item counts as a video only when it has a non-zero duration; the duration text also
        // needs showDuration to be "1".
        String duration = itemBaseBean == null ? "" : getVideoDuration(itemBaseBean);
        boolean isVideo = !TextUtils.isEmpty(duration);
        setViewVisibility(holder.play_img, isVideo ? View.VISIBLE : View.GONE);
        if (holder.item_duration != null) {
            holder.item_duration.setText(duration);
            setViewVisibility(holder.item_duration, isVideo && "1".equals(showDuration) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The duration text of a video item ("" for other items).
     */
    protected String getVideoDuration(ItemBaseBean column) {
        // The duration is taken as seconds: "125" becomes 125000 ms and then 02:05. Empty or "0"
        // means the item is not a video. Text that is not a whole number, such as an already
        // formatted time, is returned unchanged.
        String duration = column.getDuration();
        if (TextUtils.isEmpty(duration) || "0".equals(duration)) {
            return "";
        }
        try {
            return getTimeByLong(Long.parseLong(duration) * 1000);
        } catch (NumberFormatException e) {
            return duration;
        }
    }

    /**
     * Puts a picture ad of the item at the position of the row's pictures (nothing when position
     * is not positive).
     */
    protected void showIndexPicAd(ListViewHolder holder, int position, ItemBaseBean bean) {
        // A position of 0 or less, a missing picture view or no item leaves the row's picture as
        // it is.
        if (position <= 0 || holder.index_img == null || bean == null) {
            return;
        }
        loadIndexPic(holder.index_img, bean.getImgUrl());
    }

    /**
     * What the share screen gets for the item.
     */
    protected Bundle getShareBundle(ItemBaseBean bean, String content, boolean showOtherPlats) {
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getTitle());
        // An empty content falls back to the title, so the share text has the title whenever there
        // is no content.
        bundle.putString("content", TextUtils.isEmpty(content) ? bean.getTitle() : content);
        bundle.putString("content_url", bean.getOutlink());
        bundle.putString("pic_url", bean.getImgUrl());
        bundle.putString("id", bean.getId());
        bundle.putString("module", bean.getModule_id());
        bundle.putBoolean("showOtherPlats", showOtherPlats);
        return bundle;
    }

    /**
     * One text of the row's bottom line (source, time, comments ...): the text view, laid out with
     * the params, that the style fills.
     */
    public TextView createBottomTextView(LinearLayout.LayoutParams params, int index, int textViewCounts, int commentNumDisplayMode, boolean showTujiNum, int parseType) {
        // The slot index is kept as the view's tag, so each bottom text can be told apart after it
        // is added.
        TextView textView = new TextView(context);
        textView.setTextSize(11);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setSingleLine();
        textView.setLayoutParams(params);
        textView.setTag(index);
        return textView;
    }

    public boolean showTimeTv() {
        // Only a showTime of exactly 1 shows the time; 0 or any other configured number hides it.
        return showTime == 1;
    }

    public boolean showActionMoreIcon() {
        return false;
    }

    public boolean isNewBottomLayout() {
        return showNewBottom;
    }

    public boolean showRightMarkIcon() {
        return true;
    }

    /**
     * Whether the row shows the "ad" mark (styles without it return false).
     */
    public boolean showAdMarkTv() {
        return true;
    }

    /**
     * Whether the row shows the "not interested" icon.
     */
    public boolean showMixDeleteLikeIcon() {
        return true;
    }

    /**
     * The ad view of the row, if it has one.
     */
    public View getCSDPView() {
        return null;
    }
}
