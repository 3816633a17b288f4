/*
 * Binds one content item (a Mix12Bean) into a row of a mixed list and wires the row's taps.
 * setParams reads the module's configuration for a sign into fields, assignView looks up the row's
 * views, and setData fills them from the bean. setListener attaches click handlers that read the
 * most recently bound itemBean and position at tap time, so setData must run before any tap is
 * handled. Taps open detail, share, comment or subscriber pages, record a praise, subscribe,
 * trigger a refresh, or start a dislike flow that removes the row through OnItemRemoveListener and
 * reports the reasons. Read-aloud playback is driven by reflection on the class named in
 * mReflectServices_Path, and the play button's text doubles as its playing or paused state.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.Position;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MixListDeleteLikePopupWindow;
import com.zenbefen.android.factory.views.CenterAlignImageSpan;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields hold the row's views, found in assignView, and values read from module configuration in
 * setParams. Much of the binding code checks a view for null before using it, so a layout can
 * leave out some of these ids.
 */
public class ModMixListStyle12BaseUI extends RVBaseViewHolder {
    protected Context mContext;

    //一行的图片
    protected RelativeLayout index_layout;
    protected ImageView index_pic;
    protected ImageView play_icon;
    private TextView type_tv;
    private LinearLayout picnum_layout;
    private TextView pic_nums;
    protected TextView video_duration;
    //标题
    protected TextView title_tv;

    //一行的头部
    protected RelativeLayout headerLayout;
    protected ImageView avatar;
    protected TextView mHarvestName;
    protected TextView mHarvestInfo;
    protected TextView mTimeInfo;
    protected TextView txt_top;
    protected TextView mKeyWords;
    protected TextView subscribeBtn;
    protected ImageView mPraiseImg;

    //一行分界线
    protected View line;

    //一行底部
    protected LinearLayout bottomLayout1;
    protected LinearLayout bottomLayout3;
    protected LinearLayout ll_info;
    protected TextView mInfo;
    protected TextView mInfoSource;
    protected TextView mInfoTimeAndClick;
    protected ImageView closeIcon1;
    protected ImageView closeIcon2;
    /**
     * Layout sizes of the close icons, cached on the first setData. Null means not cached yet. The
     * cache lets a recycled row whose icon was collapsed to zero width get its layout size back.
     */
    private Integer closeIcon1Width, closeIcon1Height, closeIcon2Width;
    protected LinearLayout mRefreshLayout;
    protected TextView mRefreshText;
    //一行底部
    protected RelativeLayout bottomLayout2;
    //数据
    protected Mix12Bean itemBean;
    /**
     * Adapter position given to setData; the dislike flow passes it to OnItemRemoveListener to
     * drop this row.
     */
    protected int position;
    protected Map<String, String> listStyleData;
    protected OnItemRemoveListener onItemRemoveListener;
    /**
     * Called when the refresh prompt row is tapped; may be null, in which case the tap does
     * nothing.
     */
    protected DoNextListener refreshListener;

    //保存数据
    protected String sign;
    protected Map<String, String> module_data;
    protected String relation_vod_module_sign;
    /**
     * Starts true and is overwritten by setParams from attrs/isShowTopTag.
     */
    private boolean isShowTopTag = true;
    protected boolean showSubscribeBtn;
    protected int indexPicRadian;
    protected boolean showKeyWords;
    protected boolean showNewListen;
    protected boolean listenNewsBtnHasTitle;
    protected boolean showSource;
    protected boolean showShareClickZan;
    protected String list_bottom_buttons;
    /**
     * Colour of the read-aloud label; applied in assignView.
     */
    private int speechFontColor;
    protected boolean showClickNum;
    protected String timeFormat;
    protected float list_text_line_spacing;
    protected float list_text_kern;
    protected float bigImageScale;
    protected int titleColor;
    protected int titleFontSize;

    /**
     * The context is used for image loading, navigation and toasts, and setReadContent casts it to
     * FragmentActivity.
     */
    public ModMixListStyle12BaseUI(Context mContext, View view) {
        super(view);
        this.mContext = mContext;
    }


    /**
     * Any lookup may return null when the layout lacks that id. This method reads speechFontColor
     * and titleFontSize, which only setParams fills, so setParams must run first; otherwise both
     * still hold 0 and the title gets size 0.
     */
    public void assignView() {
        index_layout = retrieveView(R.id.index_layout);
        index_pic = retrieveView(R.id.index_pic);
        play_icon = retrieveView(R.id.play_icon);
        picnum_layout = retrieveView(R.id.picnum_layout);
        pic_nums = retrieveView(R.id.pic_nums);
        type_tv = retrieveView(R.id.type_tv);
        video_duration = retrieveView(R.id.video_duration);
        title_tv = retrieveView(R.id.title_tv);

        headerLayout = retrieveView(R.id.header_layout);
        avatar = retrieveView(R.id.avatar);
        mHarvestName = retrieveView(R.id.harvest_name);
        mHarvestInfo = retrieveView(R.id.time_plat);
        mTimeInfo = retrieveView(R.id.time_info);
        txt_top = retrieveView(R.id.txt_top);
        mPraiseImg = retrieveView(R.id.praise_img);
        closeIcon1 = retrieveView(R.id.close_img_1);
        closeIcon2 = retrieveView(R.id.close_img_2);
        subscribeBtn = retrieveView(R.id.handler_subscribe);
        mKeyWords = retrieveView(R.id.keywords_tv);

        line = retrieveView(R.id.line);

        bottomLayout1 = retrieveView(R.id.bottom_layout);
        ll_info = retrieveView(R.id.ll_info);
        bottomLayout2 = retrieveView(R.id.bottom_layout_2);
        bottomLayout3 = retrieveView(R.id.bottom_layout3);
        mInfo = retrieveView(R.id.info);
        mInfoSource = retrieveView(R.id.btm1_info_source);
        mInfoTimeAndClick = retrieveView(R.id.btm1_time_click);
        mRefreshLayout = retrieveView(R.id.refresh_layout);
        mRefreshText = retrieveView(R.id.refresh_text);

        iv_play_news_layout = retrieveView(R.id.iv_play_news_layout);
        ivPlayNews = retrieveView(R.id.iv_play_news);
        iv_special_tag = retrieveView(R.id.iv_special_tag);
        iv_play_news_txt = retrieveView(R.id.iv_play_news_txt);
        // The read-aloud icon and label start hidden; nothing in this class makes them visible
        // again.
        Util.setVisibility(ivPlayNews, View.GONE);
        Util.setVisibility(iv_play_news_txt, View.GONE);
        if (iv_play_news_txt != null) {
            iv_play_news_txt.setTextColor(speechFontColor);
        }
        if (title_tv != null) {
            title_tv.setTextSize(titleFontSize);
        }
    }

    /**
     * Each value is read from the module configuration under an attrs/ key, with a fallback
     * default when the key is absent. For example, showClickNum falls back to "0", which becomes
     * false, so click counts are hidden unless configured.
     */
    public void setParams(String sign) {
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        // When this is non-empty, goDetail opens video items through this module instead of the
        // generic route.
        relation_vod_module_sign = ConfigureUtils.getMultiValue(module_data, "attrs/relation_vod_module_sign", "");
        isShowTopTag = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowTopTag", "1"), true);
        showSubscribeBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSubscribeBtn", "1"), true);
        // The configured radius is in dp and is stored in px. For example, "4" becomes dp2px(4).
        // loadIndexPic uses it to round the cover image, and the top label uses it as its corner
        // radius.
        indexPicRadian = SizeUtils.dp2px(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/indexPicRadian", "")));
        showNewListen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewListen", "1"), true);
        listenNewsBtnHasTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/listenNewsBtnHasTitle", "0"), false);
        showSource = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSource", "1"), true);
        showKeyWords = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showKeyWords", "1"), true);
        showShareClickZan = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showShareClickZan", "1"), true);
        // Comma-separated codes that setData checks: "0" shows share, "1" shows click count, "2"
        // shows praise.
        list_bottom_buttons = ConfigureUtils.getMultiValue(module_data, "attrs/list_bottom_buttons", "");
        speechFontColor = ConfigureUtils.getMultiColor(module_data, "attrs/speechFontColor", "#3397ff");
        showClickNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showClickNum", "0"), false);
        // Extra title line spacing in dp, added in setData. The default is 2.
        list_text_line_spacing = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/list_text_line_spacing", "2"));
        // Multiplied by 0.05 in setData to get letter spacing in ems.
        list_text_kern = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/list_text_kern", "0"));
        bigImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/bigImageScale", "0.5625"));
        titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/module_titleColor", "#333333");
        titleFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/list_text_font", 17);
        // "0" or empty selects the relative time style of MXUTimeFormatUtil. Any other value is
        // passed to DataConvertUtil.formatTime as the pattern in setInfo.
        timeFormat = ConfigureUtils.getMultiValue(module_data, "attrs/timeFormat", "0");
    }

    public void setListStyleData(Map<String, String> listStyleData) {
        this.listStyleData = listStyleData;
    }


    public void setImageSize() {
    }

    /**
     * Cover size passed to loadIndexPic and written into index_pic's layout params in setData.
     * Both are 0 unless assigned before binding.
     */
    protected int imgWidth, imgHeight;

    /**
     * Id of the item being read aloud. setNowReadNewsId or setReadContent sets it, and
     * updateReadStatus asks the speech class only when it is non-empty.
     */
    protected String mNowReadNewsId;

    public void setNowReadNewsId(String mNowReadNewsId) {
        this.mNowReadNewsId = mNowReadNewsId;
    }

    /**
     * Calls mCidEqualId on the speech class by reflection with this item's id. A null result
     * counts as false. The call is made a second time to read the boolean value.
     */
    private boolean isReadEqualId() {
        return ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, itemBean.getId()) != null && (boolean) ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, itemBean.getId());
    }

    /**
     * Re-applies the playing or normal icon and label after a bind, so a recycled row does not
     * keep the previous item's read-aloud state.
     */
    public void updateReadStatus() {
        if (!TextUtils.isEmpty(mNowReadNewsId) && isReadEqualId()) {
            setReadPlaying();
        } else {
            setReadNormal();
        }
    }

    /**
     * setLetterSpacing below needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setData(Mix12Bean itemBean, int position) {
        this.itemBean = itemBean;
        this.position = position;
        if (title_tv != null) {
            title_tv.setText(itemBean.getTitle());
            title_tv.setEllipsize(TextUtils.TruncateAt.END);
            // The extra spacing is dip2px(list_text_line_spacing) with a multiplier of 1. The
            // default of 2dp adds two dp to each line.
            title_tv.setLineSpacing(Util.dip2px(list_text_line_spacing), 1);
            // Letter spacing is in ems. A kern of 2 gives 0.1em; the default of 0 adds no spacing.
            title_tv.setLetterSpacing(0.05f * list_text_kern);
            // The title gets titleColor, then grey #FF858585 if the item is stored as read and
            // needChangeTextColorWhenClick returns true.
            setTextViewColor(itemBean, title_tv, titleColor, Color.parseColor("#FF858585"));
        }

        if (index_pic != null) {
            // The image is requested at imgWidth x imgHeight, and the same size is then forced
            // onto the view's layout params.
            loadIndexPic(index_pic, itemBean.getImgUrl(), imgWidth, imgHeight);
            index_pic.getLayoutParams().width = imgWidth;
            index_pic.getLayoutParams().height = imgHeight;
        }

        // Subscription items show the header row and the second bottom row only when the subscribe
        // button is enabled. Otherwise they fall back to the info line, using the subscribe name
        // as the source.
        if (!TextUtils.isEmpty(itemBean.getSubscribe_name())) {
            Util.setVisibility(headerLayout, showSubscribeBtn ? View.VISIBLE : View.GONE);
            Util.setVisibility(bottomLayout2, showSubscribeBtn ? View.VISIBLE : View.GONE);
            if (showSubscribeBtn) {
                Util.setVisibility(iv_special_tag, View.GONE);
                Util.setVisibility(closeIcon1, View.GONE);
                // INVISIBLE rather than GONE keeps the info block's space, so the row height does
                // not change.
                Util.setVisibility(ll_info, View.INVISIBLE);
            } else {
                Util.setVisibility(iv_special_tag, View.VISIBLE);
                Util.setVisibility(closeIcon1, View.VISIBLE);
                Util.setVisibility(ll_info, View.VISIBLE);
                setInfo(itemBean, true);
            }

            Util.setText(mHarvestName, itemBean.getSubscribe_name());
            // Relative subscribe time, two spaces, then the subscriber's brief.
            Util.setText(mHarvestInfo, MXUTimeFormatUtil.getChangeChengTime(itemBean.getSubscribeTime()) + "  " + itemBean.getSubscribeBrief());
            if (avatar != null) {
                ImageLoaderUtil.loadingImg(mContext, itemBean.getSubscribe_logo(), avatar, ImageLoaderUtil.default_avatar, SizeUtils.dp2px(43), SizeUtils.dp2px(43));
            }
            if (subscribeBtn != null) {
                // Any value other than "1", including null, counts as not subscribed.
                if (!TextUtils.equals("1", this.itemBean.getIsSubscribe())) {
                    subscribeBtn.setText(Variable.subscribe_button_title);
                    subscribeBtn.setTextColor(Variable.MAIN_COLOR);
                    subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), Variable.MAIN_COLOR));
                } else {
                    subscribeBtn.setText(Variable.subscribed_button_title);
                    subscribeBtn.setTextColor(0xffb7b7b7);
                    subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), 0xffb7b7b7));
                }
            }
            if (mPraiseImg != null) {
                if (this.itemBean.isPraise()) {
                    ThemeUtil.setImageResource(mPraiseImg, R.drawable.mix12_list_yizan);
                    // Praised items get a red count and icon; others get grey.
                    setTexColor(R.id.praise_num, 0xfff62a2a);
                } else {
                    ThemeUtil.setImageResource(mPraiseImg, R.drawable.mix12_list_zan);
                    setTexColor(R.id.praise_num, 0xff999999);
                }
            }
        } else {
            // Items without a subscriber use the plain bottom row, with the source name or
            // configured keywords in the info line.
            Util.setVisibility(headerLayout, View.GONE);
            Util.setVisibility(bottomLayout2, View.GONE);
            Util.setVisibility(bottomLayout1, View.VISIBLE);
            setInfo(itemBean, false);
        }
        // The refresh prompt takes the place of the divider line, so only one of the two is
        // visible.
        if (itemBean.isNeedRefresh()) {
            Util.setVisibility(mRefreshLayout, View.VISIBLE);
            Util.setVisibility(line, View.GONE);
            if (mRefreshText != null) {
                mRefreshText.setTextColor(Variable.MAIN_COLOR);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), Variable.MAIN_COLOR));
            }
        } else {
            Util.setVisibility(mRefreshLayout, View.GONE);
            Util.setVisibility(line, View.VISIBLE);
        }

        // Both close icons are shown only when the item has at least one feedback reason.
        // INVISIBLE rather than GONE lets the sizing block below detect the hidden state and
        // collapse the width.
        Util.setVisibility(closeIcon1, (this.itemBean.getFeedbacks() != null && this.itemBean.getFeedbacks().size() > 0) ? View.VISIBLE : View.INVISIBLE);
        Util.setVisibility(closeIcon2, (this.itemBean.getFeedbacks() != null && this.itemBean.getFeedbacks().size() > 0) ? View.VISIBLE : View.INVISIBLE);
        // Empty or "0" counts are shown as blank. For example, "0" shows nothing and "15" shows
        // 15.
        setTextView(R.id.share_num, !TextUtils.isEmpty(itemBean.getShare_num()) && !TextUtils.equals("0", itemBean.getShare_num()) ? itemBean.getShare_num() : "");
        setTextView(R.id.comment_num, !TextUtils.isEmpty(itemBean.getComment_num()) && !TextUtils.equals("0", itemBean.getComment_num()) ? itemBean.getComment_num() : "");
        setTextView(R.id.praise_num, !TextUtils.isEmpty(itemBean.getPraise_num()) && !TextUtils.equals("0", itemBean.getPraise_num()) ? itemBean.getPraise_num() : "");
        setTextView(R.id.click_num, !TextUtils.isEmpty(itemBean.getClick_num()) && !TextUtils.equals("0", itemBean.getClick_num()) ? itemBean.getClick_num() : "");

        // For example, "0,2" shows share and praise and hides the click count. An empty setting
        // splits into a single "" entry, so all three are hidden.
        String[] bottom_buttons = list_bottom_buttons.split(",");
        setVisibility(R.id.share_layout, isShowBottomView(bottom_buttons, "0"));
        setVisibility(R.id.click_layout, isShowBottomView(bottom_buttons, "1"));
        setVisibility(R.id.zan_layout, isShowBottomView(bottom_buttons, "2"));

        // This block reads the visibility set above, so it must stay after those lines. A hidden
        // icon gets width 0 so it takes no horizontal room; a visible one gets its cached width
        // back.
        if (closeIcon2 != null) {
            if (closeIcon2Width == null) {
                closeIcon2Width = closeIcon2.getLayoutParams().width;
            }
            if (closeIcon2.getVisibility() == View.INVISIBLE) {
                closeIcon2.getLayoutParams().width = (SizeUtils.dp2px(0));
            } else {
                closeIcon2.getLayoutParams().width = closeIcon2Width;
            }
        }
        if (closeIcon1 != null) {
            if (closeIcon1Width == null) {
                closeIcon1Width = closeIcon1.getLayoutParams().width;
                closeIcon1Height = closeIcon1.getLayoutParams().height;
            }
            if (closeIcon1.getVisibility() == View.INVISIBLE) {
                closeIcon1.getLayoutParams().width = (SizeUtils.dp2px(0));
                // A collapsed closeIcon1 keeps a 36dp height, so the row keeps its height while
                // the icon has no width.
                closeIcon1.getLayoutParams().height = (SizeUtils.dp2px(36));
            } else {
                closeIcon1.getLayoutParams().width = closeIcon1Width;
                closeIcon1.getLayoutParams().height = closeIcon1Height;
            }
        }

        // This label uses the is_top flag, while the info line in getBaseInfo also honours isTop.
        // Its background is a solid shape in the main colour with the cover radius.
        if (txt_top != null && ConvertUtils.toBoolean(itemBean.getIs_top())) {
            txt_top.setText("置顶");
            txt_top.setBackground(ShapeUtil.getDrawable(indexPicRadian, Variable.MAIN_COLOR));
            Util.setVisibility(txt_top, View.VISIBLE);
        } else {
            Util.setVisibility(txt_top, View.GONE);
        }
        // setBottomStyle3 runs after the close-icon sizing, so a visibility it sets on closeIcon1
        // does not change the icon's width in this bind.
        setType(itemBean.getModule_id());
        setBottomStyle3(itemBean);
    }

    /**
     * Matches codes exactly, with no trimming. For example, "0, 2" yields " 2", which does not
     * match "2".
     */
    public static boolean isShowBottomView(String[] bottom_buttons, String str) {
        return Arrays.asList(bottom_buttons).contains(str);
    }

    /**
     * Builds the source, time and click line. With isSubByTime the subscribe name is the source;
     * otherwise the item's source is used when showSource is on. Layouts that have mInfoSource get
     * separate text views; others get everything appended into the single mInfo span after the tag
     * prefix.
     */
    private void setInfo(Mix12Bean itemBean, boolean isSubByTime) {
        String keywords = "";
        String click = "";
        String subscribe_name = "";
        String time = "";
        SpannableStringBuilder base_info_span = getBaseInfo(itemBean);
        if (isSubByTime) {
            if (!TextUtils.isEmpty(itemBean.getSubscribe_name())) {
                subscribe_name = itemBean.getSubscribe_name();
            }
        } else if (showSource && !TextUtils.isEmpty(itemBean.getSource())) {
            subscribe_name = itemBean.getSource();
        }

        // Formatting problems fall back to the raw publish time string instead of leaving the time
        // blank.
        if (!TextUtils.isEmpty(itemBean.getPublish_time())) {
            try {
                if (TextUtils.isEmpty(timeFormat) || TextUtils.equals("0", timeFormat)) {
                    time = MXUTimeFormatUtil.getChangeChengTime(itemBean.getPublish_time());
                } else {
                    time = DataConvertUtil.formatTime(itemBean.getPublish_time(), timeFormat);
                }
            } catch (Exception ignored) {
                time = itemBean.getPublish_time();
            }
        }
        // The click suffix needs showClickNum, a click count and a module id without "special".
        // For example, a count of 120 yields three spaces, a click label and 120.
        if (showClickNum && !TextUtils.isEmpty(itemBean.getClick_num()) && !TextUtils.isEmpty(itemBean.getModule_id()) && !itemBean.getModule_id().contains("special")) {
            click = "   点击" + itemBean.getClick_num();
        }
        // This local variable shadows the field. It holds whether a keyword was actually put on
        // screen, not whether keywords are enabled.
        boolean showKeyWords = this.setKeyWords(itemBean);
        if (mInfoSource != null) {
            if (mInfo != null) {
                if (base_info_span.length() > 0) {
                    Util.setVisibility(mInfo, View.VISIBLE);
                    mInfo.setText(base_info_span);
                } else {
                    Util.setVisibility(mInfo, View.GONE);
                }
            }

            // Counts the items that share the row with the source name: a keyword, a click suffix
            // and the read-aloud control. isShowNewsRead is false in this class, so the last never
            // counts here.
            int mNums = (showKeyWords ? 1 : 0) + (!TextUtils.isEmpty(click) ? 1 : 0) + (isShowNewsRead(this.itemBean) ? 1 : 0);
            LinearLayout.LayoutParams layoutParams;
            if (!TextUtils.isEmpty(subscribe_name)) {
                // A long source name gets width 0 and weight 1 so it takes only the space left
                // over. That applies to names over 8 chars with at least one companion, and to
                // names of 6 or 7 chars with at least two. For example, a 10-char name beside a
                // keyword is weighted, a 7-char name beside only a keyword wraps, and a name of
                // exactly 8 chars always wraps.
                if (subscribe_name.length() > 8 && mNums > 0) {
                    layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                } else if (subscribe_name.length() > 5 && subscribe_name.length() < 8 && mNums > 1) {
                    layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                mInfoSource.setLayoutParams(layoutParams);
            }
            Util.setText(mInfoSource, subscribe_name);
            Util.setText(mInfoTimeAndClick, time + click);

        } else {
            // keywords is always "" at this point, so a missing source name adds nothing. With a
            // name of "City" this gives the tag prefix, City, three spaces, the time and the click
            // suffix.
            base_info_span.append((TextUtils.isEmpty(subscribe_name) ? keywords : (subscribe_name + "   "))).append(time).
                    append(click);
            if (mInfo != null) {
                mInfo.setText(base_info_span);
            }
        }
    }

    @NonNull
    private SpannableStringBuilder getBaseInfo(Mix12Bean itemBean) {
        SpannableStringBuilder base_info_span = new SpannableStringBuilder();
        // At most one top label is added. isTop counts only when isShowTopTag is on; is_top counts
        // otherwise. The label is always first, so its span is 0 to 2.
        if (isShowTopTag && "1".equals(itemBean.getIsTop())) {
            base_info_span.append("置顶").append("   ");
            base_info_span.setSpan(new ForegroundColorSpan(Color.parseColor("#F34242")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (ConvertUtils.toBoolean(itemBean.getIs_top())) {
            base_info_span.append("置顶").append("   ");
            base_info_span.setSpan(new ForegroundColorSpan(Color.parseColor("#F23232")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }//自带的置顶标志

        // An empty ext tag on an original item falls back to the two-char original label. For
        // example, after a five-char top prefix, a two-char tag spans 5 to 7.
        if (!TextUtils.isEmpty(itemBean.get_ext_tag()) || TextUtils.equals(itemBean.getIs_original(), "1")) {
            String _ext_tag = itemBean.get_ext_tag();
            if (TextUtils.isEmpty(_ext_tag)) {
                _ext_tag = "原创";
            }
            base_info_span.append(_ext_tag);
            base_info_span.setSpan(new ForegroundColorSpan(Color.parseColor("#F34242")), base_info_span.toString().length() - _ext_tag.length(), base_info_span.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            base_info_span.append("   ");
        }
        if (TextUtils.equals(itemBean.getIs_news_flash(), "1")) {
            base_info_span.append("快讯");
            base_info_span.setSpan(new ForegroundColorSpan(Color.parseColor("#F34242")), base_info_span.toString().length() - 2, base_info_span.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            base_info_span.append("   ");
        }

        // Live status 1, 2 and 3 each draw a 38.75 x 15 dp image over their two placeholder chars,
        // vertically centred by CenterAlignImageSpan. The codes are distinct, so at most one of
        // these three applies.
        if (TextUtils.equals("1", itemBean.getLive_status())) {
            base_info_span.append("预告");
            Drawable drawable = ThemeUtil.getDrawable(R.drawable.tag_preview);
            drawable.setBounds(0, 0, (int) (SizeUtils.dp2px(38.75f)), SizeUtils.dp2px(15.0f));
            base_info_span.setSpan(new CenterAlignImageSpan(drawable), base_info_span.toString().length() - 2, base_info_span.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            base_info_span.append("   ");
        }
        if (TextUtils.equals("2", itemBean.getLive_status())) {
            base_info_span.append("直播");
            Drawable drawable = ThemeUtil.getDrawable(R.drawable.tag_live);
            drawable.setBounds(0, 0, (int) (SizeUtils.dp2px(38.75f)), SizeUtils.dp2px(15.0f));
            base_info_span.setSpan(new CenterAlignImageSpan(drawable), base_info_span.toString().length() - 2, base_info_span.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            base_info_span.append("   ");
        }
        if (TextUtils.equals("3", itemBean.getLive_status())) {
            base_info_span.append("回看");
            Drawable drawable = ThemeUtil.getDrawable(R.drawable.tag_review);
            drawable.setBounds(0, 0, (int) (SizeUtils.dp2px(38.75f)), SizeUtils.dp2px(15.0f));
            base_info_span.setSpan(new CenterAlignImageSpan(drawable), base_info_span.toString().length() - 2, base_info_span.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            base_info_span.append("   ");
        }
        return base_info_span;
    }

    /**
     * Returns true as soon as a keyword is set. The text can still be cleared later by the layout
     * check below, so the return value says a keyword was set, not that it fits.
     */
    private boolean setKeyWords(Mix12Bean itemBean) {
        boolean hasKeyWord = false;
        if (!showKeyWords || mKeyWords == null) {
            Util.setVisibility(mKeyWords, View.GONE);
        } else {
            // Only the first comma-separated keyword is shown. For example, "sport,local" shows
            // sport.
            if (!TextUtils.isEmpty(itemBean.getKeywords()) && itemBean.getKeywords().split(",") != null && itemBean.getKeywords().split(",").length > 0) {
                String keyword = itemBean.getKeywords().split(",")[0];
                mKeyWords.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(8.5f), ColorUtil.getColor("#F6F6F6")));
                Util.setText(mKeyWords, keyword);
                Util.setVisibility(mKeyWords, View.VISIBLE);
                try {
                    mKeyWords.post(new Runnable() {
                        @Override
                        public void run() {
                            // A new listener is added on every bind and removes itself once the
                            // text is laid out.
                            mKeyWords.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    Layout layout = mKeyWords.getLayout();
                                    if (layout != null) {
                                        mKeyWords.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        int ellipsisCount = layout.getEllipsisCount(0);
                                        // An ellipsis on the first line means the keyword does not
                                        // fit. The text and background are cleared, but the view
                                        // stays VISIBLE.
                                        if (ellipsisCount > 0) {
                                            mKeyWords.setText("");
                                            mKeyWords.setBackgroundDrawable(null);
                                        }
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception ignored) {
                }
                hasKeyWord = true;
            } else {
                Util.setVisibility(mKeyWords, View.GONE);
            }
        }
        return hasKeyWord;
    }

    /**
     * Shows the cover badges for the module id. Each named case changes nothing unless its key
     * view exists, so those views keep their previous state. An empty or unknown id hides all
     * four.
     */
    public void setType(String module_id) {
        if (TextUtils.isEmpty(module_id)) {
            Util.setVisibility(video_duration, View.GONE);
            Util.setVisibility(play_icon, View.GONE);
            Util.setVisibility(type_tv, View.GONE);
            Util.setVisibility(picnum_layout, View.GONE);
            return;
        }
        switch (module_id) {
            case "vod":
                if (video_duration != null) {
                    Util.setVisibility(video_duration, View.VISIBLE);
                    Util.setVisibility(play_icon, View.VISIBLE);
                    Util.setVisibility(picnum_layout, View.GONE);
                    Util.setVisibility(type_tv, View.GONE);
                    // The duration text comes from the bound item through ModMix12Util.
                    Util.setText(video_duration, ModMix12Util.getVideoDuration(itemBean));
                }
                break;
            case "special":
                if (type_tv != null) {
                    Util.setVisibility(video_duration, View.GONE);
                    Util.setVisibility(play_icon, View.GONE);
                    Util.setVisibility(type_tv, View.VISIBLE);
                    Util.setVisibility(picnum_layout, View.GONE);
                    type_tv.setBackgroundColor(Variable.MAIN_COLOR);
                }
                break;
            case "tuji":
                if (pic_nums != null) {
                    Util.setVisibility(video_duration, View.GONE);
                    Util.setVisibility(play_icon, View.GONE);
                    Util.setVisibility(picnum_layout, View.VISIBLE);
                    Util.setVisibility(type_tv, View.GONE);
                    // The picture count badge is shown only when the count is non-empty and not
                    // "0".
                    if (!Util.isEmpty(itemBean.getChild_num()) && !TextUtils.equals("0", itemBean.getChild_num())) {
                        pic_nums.setText(itemBean.getChild_num());
                        Util.setVisibility(picnum_layout, View.VISIBLE);
                    } else {
                        Util.setVisibility(picnum_layout, View.GONE);
                    }
                }

                break;

            default:
                Util.setVisibility(video_duration, View.GONE);
                Util.setVisibility(play_icon, View.GONE);
                Util.setVisibility(type_tv, View.GONE);
                Util.setVisibility(picnum_layout, View.GONE);
                break;
        }
    }

    /**
     * Fills the single-line bottom style: a top label, then either subscriber name and relative
     * subscribe time, or source and publish time, then the click suffix. Once bottomLayout3
     * exists, this method expects info_style3 and avatar to be present too.
     */
    private void setBottomStyle3(Mix12Bean itemBean) {
        if (bottomLayout3 == null) {
            return;
        }
        TextView info_tv = retrieveView(R.id.info_style3);
        SpannableStringBuilder base_info_span = new SpannableStringBuilder();
        if (isShowTopTag && "1".equals(itemBean.getIsTop())) {
            base_info_span.append("置顶").append("   ");
            base_info_span.setSpan(new ForegroundColorSpan(Color.parseColor("#F34242")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(itemBean.getSubscribe_name())) {
            base_info_span.append((itemBean.getSubscribe_name() + "   "));
            base_info_span.append(MXUTimeFormatUtil.getChangeChengTime(itemBean.getSubscribeTime()));
            // In this style, subscription items always hide closeIcon1.
            Util.setVisibility(closeIcon1, View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(itemBean.getSource())) {
                base_info_span.append(itemBean.getSource()).append("   ");
            }
            if (!TextUtils.isEmpty(itemBean.getPublish_time())) {
                base_info_span.append(MXUTimeFormatUtil.getChangeChengTime(itemBean.getPublish_time()));
            }
        }

        if (showClickNum && !TextUtils.isEmpty(itemBean.getClick_num()) && !TextUtils.isEmpty(itemBean.getModule_id()) && !itemBean.getModule_id().contains("special")) {
            base_info_span.append("   点击").append(itemBean.getClick_num());
        }
        info_tv.setText(base_info_span);

        // A 17dp avatar is shown only when the item has a subscriber logo.
        if (TextUtils.isEmpty(itemBean.getSubscribe_logo())) {
            avatar.setVisibility(View.GONE);
        } else {
            avatar.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, itemBean.getSubscribe_logo(), avatar, ImageLoaderUtil.default_avatar, SizeUtils.dp2px(17), SizeUtils.dp2px(17));
        }
    }


    /**
     * Refreshes only the subscribe button. It does nothing when the item has no subscribe id, and
     * its labels come from string resources rather than the Variable titles used in setData.
     */
    public void setSubscribeData(Mix12Bean itemBean) {
        if (TextUtils.isEmpty(itemBean.getSubscribe_id())) {
            return;
        }
        if (subscribeBtn != null) {
            if (!TextUtils.equals("1", itemBean.getIsSubscribe())) {
                subscribeBtn.setText(ResourceUtils.getString(R.string.mix12_add_sub));
                subscribeBtn.setTextColor(Variable.MAIN_COLOR);
                subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), Variable.MAIN_COLOR));
            } else {
                subscribeBtn.setText(ResourceUtils.getString(R.string.mix12_remove_sub));
                subscribeBtn.setTextColor(0xffb7b7b7);
                subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), 0xffb7b7b7));
            }
        }
    }

    /**
     * Has no effect in this class.
     */
    public void setVideoListener(MixList12OnVideoClicker mixListStyle1OnVideoClicker, int moduleItemPosition) {
        return;
    }

    public void setRefreshListener(DoNextListener doNextListener) {
        this.refreshListener = doNextListener;
    }


    /**
     * Each handler reads itemBean, position and sign when tapped, not when attached. Calling this
     * once therefore keeps working after later rebinds of the same holder.
     */
    public void setListener(OnItemRemoveListener delLisener) {
        this.onItemRemoveListener = delLisener;
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(true);
            }
        });
        if (closeIcon1 != null) {
            closeIcon1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Both close icons open the same dislike flow.
                    showDeletePopwindow(v);
                }
            });
        }
        if (closeIcon2 != null) {
            closeIcon2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showDeletePopwindow(v);
                }
            });
        }
        if (subscribeBtn != null) {
            subscribeBtn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The callback updates the button and itemBean's subscribe flag, so a second
                    // tap before rebinding sends the new state.
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", sign);
                    bundle.putString("className", mContext.getClass().getName());
                    bundle.putString("id", itemBean.getSubscribe_id());
                    // Sends the current state, so the subscribe action knows whether this tap
                    // subscribes or unsubscribes.
                    bundle.putBoolean("isSubsbried", TextUtils.equals(itemBean.getIsSubscribe(), "1"));
                    bundle.putBoolean("subscribeNeedSendEvent", true);
                    SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                        @Override
                        public void subscribeSuccess(boolean isSubsbried, String subNum) {
                            itemBean.setIsSubscribe(isSubsbried ? "1" : "0");
                            if (!isSubsbried) {
                                subscribeBtn.setText(ResourceUtils.getString(R.string.mix12_add_sub));
                                subscribeBtn.setTextColor(Variable.MAIN_COLOR);
                                subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), Variable.MAIN_COLOR));
                            } else {
                                subscribeBtn.setText(ResourceUtils.getString(R.string.mix12_remove_sub));
                                subscribeBtn.setTextColor(0xffb7b7b7);
                                subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), 0xffb7b7b7));
                            }
                        }

                        @Override
                        public void subscribeError(boolean isSubsbried, String msg) {

                        }

                        @Override
                        public void startSubscribe(boolean isSubsbried) {

                        }
                    });
                }
            });
        }


        if (retrieveView(R.id.share_layout) != null) {
            retrieveView(R.id.share_layout).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The share data is built from the bound item by ModMix12Util at tap time.
                    Go2Util.goShareActivity(mContext, sign, ModMix12Util.getShareBundle(itemBean), null);

                }
            });
        }

        if (retrieveView(R.id.comment_layout) != null) {
            retrieveView(R.id.comment_layout).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goToComment(mContext, sign, false, ModMix12Util.getCommentBundle(itemBean));
                }
            });
        }

        if (retrieveView(R.id.zan_layout) != null) {
            retrieveView(R.id.zan_layout).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // A praise is recorded only once per item. The local state and count change
                    // first, for example "12" becomes "13", and then the statistics bean is stored
                    // through CommomLocalPraiseUtil and a praise credit action is sent. If the
                    // count update throws, the praise is still recorded.
                    if (!itemBean.isPraise()) {
                        itemBean.setPraise(true);
                        try {
                            int praise_num = ConvertUtils.toInt(itemBean.getPraise_num());
                            praise_num = praise_num + 1;
                            itemBean.setPraise_num(String.valueOf(praise_num));
                            setTextView(R.id.praise_num, itemBean.getPraise_num());
                            setTexColor(R.id.praise_num, 0xfff62a2a);
                        } catch (Exception ignored) {
                        }
                        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
                        bean.setSite_id(itemBean.getSite_id());
                        bean.setBundle_id(itemBean.getBundle_id());
                        bean.setColumn_id(itemBean.getColumn_id());
                        bean.setColumn_name(itemBean.getColumn_name());
                        bean.setContent_fromid(itemBean.getContent_fromid());
                        bean.setContent_id(itemBean.getId()); //内容id
                        bean.setPublish_time(itemBean.getPublish_time());
                        bean.setTitle(itemBean.getTitle());
                        bean.setModule_id(itemBean.getModule_id());

                        bean.setId(itemBean.getId());
                        bean.setPraise_num(itemBean.getPraise_num());
                        // The praised icon is set outside the try block, so it changes even when
                        // the count cannot be parsed.
                        ThemeUtil.setImageResource(mPraiseImg, R.drawable.mix12_list_yizan);
                        CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), bean);
                        CCMemberCreditUtil.creditOpration("praise", null);

                    }
                }
            });

        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The refresh itself is left to the listener supplied through
                    // setRefreshListener.
                    if (refreshListener != null) {
                        refreshListener.doNext();
                    }
                }
            });
        }
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The target module comes from attrs/harvest_moudle_sign and defaults to
                    // "harvest"; the subscriber id is passed as the id parameter.
                    String moudle_sign = ConfigureUtils.getMultiValue(module_data, "attrs/harvest_moudle_sign", "harvest");
                    Map<String, String> map = new HashMap<>();
                    map.put("id", itemBean.getSubscribe_id());
                    Go2Util.goTo(mContext, Go2Util.join(moudle_sign, "", map), null, null, null);
                }
            });
        }
    }

    /**
     * Opens the item through one of two routes. Both first store the user id and the current time
     * in ms as watch time through ExtendDBUtil. Both then report a feed click when a channel tag
     * exists and may grey the title.
     */
    public void goDetail(boolean isClick) {
        if (itemBean == null) {
            return;
        }
        // Video items go to the configured related module with a Bundle. Everything else,
        // including video when no related module is set, goes through the generic route built from
        // the module id.
        if (TextUtils.equals("vod", itemBean.getModule_id()) && !TextUtils.isEmpty(relation_vod_module_sign)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", itemBean.getId());
            bundle.putString("title", itemBean.getTitle());
            bundle.putString("content_fromid", itemBean.getContent_fromid());
            bundle.putString("from", itemBean.getFrom());
            bundle.putString("channelTag", itemBean.getChannelTag());
            bundle.putString("third_id", itemBean.getThird_id());
            bundle.putString("third_sec_id", itemBean.getThird_sec_id());
            itemBean.setUser_id(Variable.SETTING_USER_ID);
            // Signs containing _plus mark the platform type as plus in both routes.
            if (!TextUtils.isEmpty(sign) && sign.contains("_plus")) {
                bundle.putString("platformType", "plus");
            }
            itemBean.setWatch_time(System.currentTimeMillis() + "");
            ExtendDBUtil.update(JsonUtil.getJsonString(itemBean), itemBean.getId());
            Go2Util.goTo(mContext, "", relation_vod_module_sign, "", bundle);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("title", itemBean.getTitle());
            map.put("content_fromid", itemBean.getContent_fromid());
            map.put("from", itemBean.getFrom());
            map.put("channelTag", itemBean.getChannelTag());
            map.put("third_id", itemBean.getThird_id());
            map.put("third_sec_id", itemBean.getThird_sec_id());
            if (!TextUtils.isEmpty(sign) && sign.contains("_plus")) {
                map.put("platformType", "plus");
            }
            map.put("recId", itemBean.getRecId());
            map.put("infoId", itemBean.getInfoId());
            itemBean.setUser_id(Variable.SETTING_USER_ID);
            itemBean.setWatch_time(System.currentTimeMillis() + "");
            ExtendDBUtil.update(JsonUtil.getJsonString(itemBean), itemBean.getId());
            Bundle bundle = new Bundle();
            bundle.putString("id", itemBean.getId());
            bundle.putSerializable("itemBaseBean", itemBean);
            // Transfer types are added only for real taps. Picture sets also pass index_pic's
            // on-screen Position for the opening transition.
            if (isClick) {
                if (TextUtils.equals(itemBean.getModule_id(), "news")) {
                    bundle.putInt("ActivityTransferType", 4);
                } else if (TextUtils.equals(itemBean.getModule_id(), "tuji")) {
                    bundle.putInt("ActivityTransferType", 6);
                    if (index_pic != null) {
                        if (index_layout != null) {
                            int[] location = new int[2];
                            index_layout.getLocationOnScreen(location);
                        }
                        Position position = Position.from(index_pic);
                        bundle.putParcelable("itemPosition", position);
                    }
                }
            }
            // The route is joined from the module id and the map. The outlink is passed alongside
            // it.
            Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", map), itemBean.getOutlink(), "", bundle);
            // Every item opened through the generic route is saved to browse history with its ids,
            // image, link, module, title and time.
            BrowseHistoryDBUtil.save(Util.getFinalDb(), itemBean.getContent_id(), itemBean.getId(), itemBean.getContent_fromid(),
                    itemBean.getImgUrl(), itemBean.getOutlink(), itemBean.getModule_id(), itemBean.getTitle(),
                    itemBean.getPublish_time(), "");


            // Items from the special bundle send a menu action report; items with an outlink send
            // a cloud click statistic.
            if (TextUtils.equals(itemBean.getBundle_id(), "special")) {
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, "专题", itemBean.getTitle()));
            }
            if (!TextUtils.isEmpty(itemBean.getOutlink())) {
                CloudStatisticsUtil.sendContent(mContext, getCloudStatiticsBean(itemBean), String.valueOf(CloudEvent.click));
            }
        }

        if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
            HogeNewsFeedUtil.trackNewsClick(itemBean.getId(), itemBean.getChannelTag(), itemBean.getInfoType());
        }
        changeTextColorAfterClicked(itemBean, title_tv, Color.parseColor("#FF858585"));
    }

    /**
     * A static variant for items opened from outside a bound row. It stores the user id but no
     * watch time, and it adds the feed fields only when from is non-empty.
     */
    public static void goSubDetail(Context mContext, Mix12Bean itemBean) {
        if (itemBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", itemBean.getId());
        map.put("title", itemBean.getTitle());
        map.put("content_fromid", itemBean.getContent_fromid());
        itemBean.setUser_id(Variable.SETTING_USER_ID);
        ExtendDBUtil.update(JsonUtil.getJsonString(itemBean), itemBean.getId());
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(itemBean.getFrom())) {
            map.put("from", itemBean.getFrom());
            map.put("channelTag", itemBean.getChannelTag());
            map.put("third_id", itemBean.getThird_id());
            map.put("third_sec_id", itemBean.getThird_sec_id());
            map.put("recId", itemBean.getRecId());
            map.put("infoId", itemBean.getInfoId());
        }
        bundle.putSerializable("itemBaseBean", itemBean);
        Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", map), itemBean.getOutlink(), "", bundle);
    }

    /**
     * Copies the item's identifying fields into a statistics bean with the content type set. A
     * null input returns null.
     */
    public CloudStatisticsShareBean getCloudStatiticsBean(Mix12Bean bean) {
        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        if (bean != null) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setSite_id(bean.getSite_id());
            cloudStatisticsShareBean.setBundle_id(bean.getBundle_id());
            cloudStatisticsShareBean.setColumn_id(bean.getColumn_id());
            cloudStatisticsShareBean.setColumn_name(bean.getColumn_name());
            cloudStatisticsShareBean.setContent_fromid(bean.getContent_fromid());
            cloudStatisticsShareBean.setContent_id(bean.getId());
            cloudStatisticsShareBean.setPublish_time(bean.getPublish_time());
            cloudStatisticsShareBean.setTitle(bean.getTitle());
            cloudStatisticsShareBean.setModule_id(bean.getModule_id());
            cloudStatisticsShareBean.setContent_type(String.valueOf(CloudContentType.content));
            cloudStatisticsShareBean.setId(bean.getId());
        }
        return cloudStatisticsShareBean;
    }


    /**
     * Without feedback reasons the row is removed at once with no tags. With reasons, a popup lets
     * the user pick them. Items without a channel tag then send the server dislike request; items
     * with one report reason ids to the news feed tracker.
     */
    public void showDeletePopwindow(View v) {
        if (itemBean.getFeedbacks() == null || itemBean.getFeedbacks().size() <= 0) {
            deleteLikeRequest(null, position);
        } else {
            MixListDeleteLikePopupWindow mixListDeleteLikePopupWindow = new MixListDeleteLikePopupWindow(mContext, module_data, itemBean.getFeedbacks(), new OnDeleteLikeListener() {
                @Override
                public void setOnDeleteLikeListener(ArrayList<ReasonBean> reasons) {
                    //优聊的反馈处理
                    if (TextUtils.isEmpty(itemBean.getChannelTag())) {
                        deleteLikeRequest(getTags(reasons), position);
                    } else {
                        youliaoDeleteLikeRequest(reasons, position);
                    }
                }
            });
            mixListDeleteLikePopupWindow.showPopupWindow(v);
        }
    }

    /**
     * Joins each reason's string form with commas and no trailing comma. For example, three
     * reasons give "a,b,c", and an empty list gives "".
     */
    public String getTags(ArrayList<ReasonBean> reasons) {
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < reasons.size(); i++) {
            if (i == reasons.size() - 1) {
                builder.append(reasons.get(i));
            } else {
                builder.append(reasons.get(i) + ",");
            }
        }
        return builder.toString().trim();
    }


    /**
     * The row is removed before reporting, so the list updates without waiting. Each selected
     * reason contributes its reason id in order.
     */
    public void youliaoDeleteLikeRequest(ArrayList<ReasonBean> reasons, int position) {
        //先在界面移除掉这一条
        removePosition(position);
        String[] reasonIds = new String[reasons.size()];
        for (int iIndex = 0; iIndex < reasons.size(); iIndex++) {
            reasonIds[iIndex] = reasons.get(iIndex).getReason_id();
        }
        HogeNewsFeedUtil.trackNewsFeedback(itemBean.getId(), itemBean.getChannelTag(), itemBean.getInfoType(), reasonIds);
    }

    /**
     * Tags are sent only when non-empty; the content id is always sent as cid.
     */
    public void deleteLikeRequest(String tags, int position) {
        //先在界面移除掉这一条
        removePosition(position);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/newsDontLike");
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(tags)) {
            params.put("tags", tags);
        }
        params.put("cid", itemBean.getContent_id());
        DataRequestUtil.getInstance(mContext).post(url, null, null, params);
    }


    /**
     * Exceptions from the listener are printed and swallowed, so the dislike request that follows
     * is still sent.
     */
    public void removePosition(int pos) {
        try {
            if (onItemRemoveListener != null) {
                onItemRemoveListener.removeItem(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the configuration map only. Fields that setParams derived from the old map keep
     * their values.
     */
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * Returning false turns off read tracking and greying of titles in this class.
     */
    public boolean needChangeTextColorWhenClick() {
        return false;
    }

    /**
     * 点击后改成浅色字体
     */
    public void changeTextColorAfterClicked(Mix12Bean item_data, TextView text_view, int color) {
        // When enabled, stores the item as read by module id and item id, then greys the given
        // text.
        if (needChangeTextColorWhenClick()) {
            if (item_data == null) {
                return;
            }
            ReadedUtil.saveReaded(Util.getFinalDb(), item_data.getModule_id(), item_data.getId());

            if (text_view != null) {
                text_view.setTextColor(color);
            }
        }
    }

    /**
     * 设置字体颜色
     */
    public void setTextViewColor(Mix12Bean item_data, TextView text_view, int colorId, int color) {
        // Sets the base colour first, so a recycled row never keeps the grey of an earlier read
        // item.
        if (text_view == null || item_data == null) {
            return;
        }

        text_view.setTextColor(colorId);

        if (needChangeTextColorWhenClick()) {
            if (ReadedUtil.isReaded(Util.getFinalDb(), item_data.getModule_id(), item_data.getId())) {
                text_view.setTextColor(color);
            }
        }
    }

    /**
     * Rounded corners are used only when indexPicRadian is non-zero and the url has no "gif" in
     * it. Urls ending in .gif load at their own size; other urls containing gif load at w x h. An
     * empty url shows the loading placeholder.
     */
    protected void loadIndexPic(ImageView index_pic, String url, int w, int h) {
        if (index_pic == null) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            if (indexPicRadian == 0 || url.endsWith(".gif") || url.contains("gif")) {
                if (url.endsWith(".gif")) {
                    ImageLoaderUtil.loadingImg(mContext, url, index_pic, ImageLoaderUtil.loading_50);
                } else {
                    ImageLoaderUtil.loadingImg(mContext, url, index_pic, ImageLoaderUtil.loading_50, w, h);
                }
            } else {
                ImageLoaderUtil.loadingCircleImage(mContext, url, index_pic, w, h, indexPicRadian, ImageLoaderUtil.loading_50);
            }
        } else {
            ThemeUtil.setImageResource(index_pic, ImageLoaderUtil.loading_50);
        }
    }

    /**
     * Always false here, so the read-aloud control never counts toward mNums in setInfo.
     */
    protected boolean isShowNewsRead(Mix12Bean itemBean) {
        return false;
    }

    /**
     * Has no effect in this class.
     */
    public void onListScrolled(int findFirstVisibleItemPosition, int findLastVisibleItemPosition) {
    }

    /**
     * Button labels that also act as state. changeListenStatus compares the button's text with
     * listeningText to decide whether to pause or resume.
     */
    protected final String listenText = "播报";
    protected final String listeningText = "暂停";
    protected TextView iv_play_news_txt;
    protected ImageView ivPlayNews;
    protected LinearLayout iv_play_news_layout;
    /**
     * Class called by reflection for every read-aloud action: existence check, download dialog,
     * start, pause, resume and the current id comparison.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    protected ImageView iv_special_tag;

    /**
     * When the speech file check returns false, this shows the download dialog instead of reading.
     * Otherwise it marks this item as the one being read and greys the title. If the item is
     * already being read, tapping toggles pause and resume, or shows a toast when there is no
     * button. Otherwise, with overlay permission granted, it starts reading and flips the button;
     * without permission it requests it.
     */
    protected void setReadContent(TextView read_btn, String listenText, String listeningText) {
        if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null && !(boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0])) {
            // This cast requires mContext to be a FragmentActivity.
            FragmentActivity frag = (FragmentActivity) mContext;
            ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, frag.getSupportFragmentManager());
        } else {
            mNowReadNewsId = itemBean.getId();
            changeTextColorAfterClicked(itemBean, title_tv, Color.parseColor("#FF858585"));
            if (isReadEqualId()) {
                if (read_btn != null) {
                    changeListenStatus(read_btn, listenText, listeningText, true);
                } else {
                    CustomToast.showToast(mContext, "当前新闻正在读", Toast.LENGTH_SHORT);
                }
            } else {
                if (itemBean != null && FloatPermissionUtil.checkPermission(mContext)) {
                    ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class, String.class}, new Object[]{itemBean.getId(), itemBean.getColumn_id(), sign});
                    changeListenStatus(read_btn, listenText, listeningText, false);
                } else {
                    FloatPermissionUtil.applyPermission(mContext);
                }
            }
        }

    }

    /**
     * A button showing listeningText is switched back to listenText, and one showing anything else
     * is switched to listeningText. The speech service is paused or resumed only when isFromSpeech
     * is true; otherwise only the button and icons change.
     */
    protected void changeListenStatus(TextView listen, String listenText, String listeningText, boolean isFromSpeech) {
        if (listen == null) {
            return;
        }
        if (TextUtils.equals(listeningText, listen.getText().toString())) {
            if (isFromSpeech) {
                ReflectUtil.invoke(mReflectServices_Path, "pause", new Class[0]);
            }
            listen.setText(listenText);
            setReadNormal();
        } else {
            if (isFromSpeech) {
                ReflectUtil.invoke(mReflectServices_Path, "resume", new Class[0]);
            }
            listen.setText(listeningText);
            setReadPlaying();
        }
    }

    /**
     * Expects ivPlayNews and iv_play_news_txt to be present. A theme icon named after the sign
     * takes priority over the built-in listening drawable.
     */
    private void setReadPlaying() {
        Drawable txtIcon = getVoicePauseIcon();
        if (txtIcon != null) {
            ivPlayNews.setImageDrawable(txtIcon);
        } else {
            ivPlayNews.setImageResource(R.drawable.mix12_new_listening);
        }
        iv_play_news_txt.setText(listeningText);
    }

    /**
     * The idle counterpart of setReadPlaying, using the listen icon and listenText.
     */
    private void setReadNormal() {
        Drawable txtIcon = getVoiceIcon();
        if (txtIcon != null) {
            ivPlayNews.setImageDrawable(txtIcon);
        } else {
            ivPlayNews.setImageResource(R.drawable.mix12_new_listen);
        }
        iv_play_news_txt.setText(listenText);
    }

    protected Drawable getVoiceIcon() {
        // The drawable name depends on the sign. For example, sign news1 looks up
        // mix12_voice_news1.
        return ThemeUtil.getDrawable("mix12_voice_" + sign);
    }

    protected Drawable getVoicePauseIcon() {
        return ThemeUtil.getDrawable("mix12_voice_pause_" + sign);
    }
}
