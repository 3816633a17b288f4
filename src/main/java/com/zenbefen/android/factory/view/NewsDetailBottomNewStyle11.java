/*
 * The bottom bar of a news detail page: a one-pixel divider above an inflated layout that holds a
 * comment box and four action slots. The "attrs/news11BottomButtons" setting decides which slots
 * become visible and tags each one with an action type. Clicks are routed to the base class's
 * listener by that tag. The comment count and the favour and support views are located later by
 * scanning news_bottom_button's children for a tag and mapping the child's position to a slot
 * field. changeStyle and initPhotoView switch between the light and dark palettes.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

/**
 * 组图评论详情底部新样式
 *
 */

public class NewsDetailBottomNewStyle11 extends NewsDetailBottomBaseView implements
        OnClickListener {
    /**
     * These tag values are matched both against the comma-separated configuration entries and
     * against slot tags; "5" has no slot assigned in initView and does nothing in onClick.
     */
    private static String TYPE_COMMENT = "1";
    private static String TYPE_FAVOUR = "2";
    private static String TYPE_SUPPORT = "3";
    private static String TYPE_SHARE = "4";
    private static String TYPE_DANMU = "5";
    /**
     * The inflated bar layout, which changeStyle and initPhotoView recolour.
     */
    private View view;
    private Context context;
    private LinearLayout comment_create_layout;
    private TextView comment_style1_text, tv_style1, tv_style2, tv_style3, tv_style4;
    /**
     * A one-pixel divider added above the bar.
     */
    private View line;
    private LinearLayout news_bottom_button;
    /**
     * Slots are bound to actions in initView: 1 to comment, 2 to favour, 3 to support and 4 to
     * share.
     */
    private RelativeLayout rl_style1, rl_style2, rl_style3, rl_style4;
    private ImageView iv_style1, iv_style2, iv_style3, iv_style4;


    public NewsDetailBottomNewStyle11(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void setStyle(boolean nightMode) {
        changeStyle(nightMode);
    }

    public NewsDetailBottomNewStyle11(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NewsDetailBottomNewStyle11(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the bar in order: the divider is added first, then the inflated layout. initView must
     * run before setListeners, because setListeners uses comment_create_layout, which initView
     * looks up.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        line = new View(context);
        line.setBackgroundColor(0xffe7eaef);
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(params);
        addView(line);
        // The layout is inflated with a null parent, so its LayoutParams are set explicitly before
        // it is added.
        view = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_new_style11, null);
        LinearLayout.LayoutParams params1 = new LayoutParams(
                LayoutParams.MATCH_PARENT, Util.toDip(50.0f));
        view.setLayoutParams(params1);

        initView(view);
        // The container is transparent, so the colours that show come from view and line.
        setBackgroundColor(0x00000000);
        addView(view);
        setListeners();
    }

    protected void initView(View bottomView) {
        super.initView(bottomView);
        comment_create_layout = (LinearLayout) bottomView
                .findViewById(R.id.comment_create_layout);
        comment_style1_text = (TextView) bottomView
                .findViewById(R.id.comment_style1_text);
        news_bottom_button = (LinearLayout) bottomView
                .findViewById(R.id.news_bottom_button);
        rl_style1 = (RelativeLayout) bottomView.findViewById(R.id.rl_style1);
        rl_style2 = (RelativeLayout) bottomView.findViewById(R.id.rl_style2);
        rl_style3 = (RelativeLayout) bottomView.findViewById(R.id.rl_style3);
        rl_style4 = (RelativeLayout) bottomView.findViewById(R.id.rl_style4);
        iv_style1 = (ImageView) bottomView.findViewById(R.id.iv_style1);
        iv_style2 = (ImageView) bottomView.findViewById(R.id.iv_style2);
        iv_style3 = (ImageView) bottomView.findViewById(R.id.iv_style3);
        iv_style4 = (ImageView) bottomView.findViewById(R.id.iv_style4);
        tv_style1 = (TextView) bottomView.findViewById(R.id.tv_style1);
        tv_style2 = (TextView) bottomView.findViewById(R.id.tv_style2);
        tv_style3 = (TextView) bottomView.findViewById(R.id.tv_style3);
        tv_style4 = (TextView) bottomView.findViewById(R.id.tv_style4);
        // All four slots share this click handler; each slot's tag decides what a click does.
        rl_style1.setOnClickListener(this);
        rl_style2.setOnClickListener(this);
        rl_style3.setOnClickListener(this);
        rl_style4.setOnClickListener(this);
        // For example, "1,3,4" shows and tags the comment, support and share slots and leaves the
        // favour slot untouched. Entries are not trimmed, so "1, 3" matches only "1", and unknown
        // entries such as "5" are ignored.
        String news11BottomButtons = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/news11BottomButtons", "");
        if (!TextUtils.isEmpty(news11BottomButtons)) {
            String[] split = news11BottomButtons.split(",");
            // A non-empty setting can still split to zero elements; for example, "," yields an
            // empty array because Java's split drops trailing empty strings.
            if (split.length == 0) {
                return;
            }
            for (int i = 0; i < split.length; i++) {
                if (TYPE_COMMENT.equals(split[i])) {
                    rl_style1.setVisibility(VISIBLE);
                    rl_style1.setTag(split[i]);
                    ThemeUtil.setImageResource(iv_style1, R.drawable.newsdetail11_tuji_comment);
                } else if (TYPE_FAVOUR.equals(split[i])) {
                    rl_style2.setVisibility(VISIBLE);
                    rl_style2.setTag(split[i]);
                    ThemeUtil.setImageResource(iv_style2, R.drawable.newsdetail11_uncollect);
                } else if (TYPE_SUPPORT.equals(split[i])) {
                    rl_style3.setVisibility(VISIBLE);
                    rl_style3.setTag(split[i]);
                    ThemeUtil.setImageResource(iv_style3, R.drawable.newsdetail11_tuji_unsupport);
                } else if (TYPE_SHARE.equals(split[i])) {
                    rl_style4.setVisibility(VISIBLE);
                    rl_style4.setTag(split[i]);
                    ThemeUtil.setImageResource(iv_style4, R.drawable.newsdetail11_tuji_share);
                }
            }
        }
    }

    /**
     * Applies the same dark palette as the night branch of changeStyle, after the base class's
     * setup.
     */
    public void initPhotoView() {
        super.initPhotoView();
        view.setBackgroundColor(0xff030303);
        line.setBackgroundColor(0xff030303);
        comment_create_layout
                .setBackgroundResource(R.drawable.newsdetail11_tuji_commentbg);
        comment_style1_text.setTextColor(0xff666666);
    }

    /**
     * Night mode uses a near-black bar and divider with mid-grey hint text. Day mode restores the
     * white bar, the divider colour set in init and a lighter grey hint.
     */
    @Override
    public void changeStyle(boolean isNightMode) {
        if (isNightMode) {
            view.setBackgroundColor(0xff030303);
            line.setBackgroundColor(0xff030303);
            comment_create_layout
                    .setBackgroundResource(R.drawable.newsdetail11_tuji_commentbg);
            comment_style1_text.setTextColor(0xff666666);
        } else {
            line.setBackgroundColor(0xffe7eaef);
            view.setBackgroundColor(0xffffffff);
            comment_create_layout
                    .setBackgroundResource(R.drawable.round_detailstyle11_bottom_background);
            comment_style1_text.setTextColor(0xffb4b4b4);
        }
    }

    public void setListeners() {
        super.setListeners();
        // A tap on the comment box calls onCommentAction, which is separate from the comment slot,
        // whose click calls goCommentList; nothing happens while listener is null.
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
    }

    /**
     * This stores into the listener field inherited from the base class; until it is set, onClick
     * and the comment box do nothing.
     */
    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first child of news_bottom_button tagged "1" and shows num in the text view at
     * that child's position. An empty num, a missing container or no tagged child leaves the text
     * as it was.
     */
    @Override
    public void setCommentNum(String num) {
        // Any exception from the lookup or the display is printed and swallowed.
        try {
            if (!TextUtils.isEmpty(num) && news_bottom_button != null) {
                if (news_bottom_button.getChildCount() == 0) {
                    return;
                }
                for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
                    if (TYPE_COMMENT.equals(news_bottom_button.getChildAt(i).getTag())) {
                        showCommentNum(i, num);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCommentNum(int index, String num) {
        // For example, "150" shows "99+", "0" hides the badge and "42" shows "42".
        int comment_num = ConvertUtils.toInt(num);
        if (comment_num > 99) {
            num = "99+";
        } else if (comment_num == 0) {
            num = "";
        }
        // Positions 0 to 3 map in order to tv_style1 to tv_style4, and any other position changes
        // nothing. INVISIBLE keeps the badge's space in the layout.
        switch (index) {
            case 0:
                tv_style1.setVisibility(!TextUtils.isEmpty(num) ? VISIBLE : View.INVISIBLE);
                tv_style1.setText(num);
                break;
            case 1:
                tv_style2.setVisibility(!TextUtils.isEmpty(num) ? VISIBLE : View.INVISIBLE);
                tv_style2.setText(num);
                break;
            case 2:
                tv_style3.setVisibility(!TextUtils.isEmpty(num) ? VISIBLE : View.INVISIBLE);
                tv_style3.setText(num);
                break;
            case 3:
                tv_style4.setVisibility(!TextUtils.isEmpty(num) ? VISIBLE : View.INVISIBLE);
                tv_style4.setText(num);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking is reported before the listener check, so a click is recorded even when no
        // listener is set.
        AutoTrackerAgent.onViewClick(v);
        // The tag is the type string set in initView; a slot that was never tagged gives null,
        // which matches no branch.
        String type = (String) v.getTag();
        if (listener == null) {
            return;
        }
        if (TYPE_COMMENT.equals(type)) {
            listener.goCommentList();
        } else if (TYPE_FAVOUR.equals(type)) {
            listener.onFaverAction();
        } else if (TYPE_SUPPORT.equals(type)) {
            listener.onSupportAction();
        } else if (TYPE_SHARE.equals(type)) {
            listener.onShareAction();
        } else if (TYPE_DANMU.equals(type)) {
        }
    }

    /**
     * Returns the icon for the child tagged "2", chosen by that child's position, or null when the
     * container is missing, empty or has no such child.
     */
    @Override
    public ImageView getFavor() {
        if (news_bottom_button == null) {
            return null;
        }
        if (news_bottom_button.getChildCount() == 0) {
            return null;
        }
        for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
            if (TYPE_FAVOUR.equals(news_bottom_button.getChildAt(i).getTag())) {
                return getFavorIv(i);
            }
        }
        return null;
    }

    /**
     * Positions outside 0 to 3 give null.
     */
    private ImageView getFavorIv(int i) {
        if (0 == i) {
            return iv_style1;
        } else if (1 == i) {
            return iv_style2;
        } else if (2 == i) {
            return iv_style2;
        } else if (3 == i) {
            return iv_style2;
        } else {
            return null;
        }
    }

    /**
     * Uses the same scan as getFavor, but for tag "3"; the first matching child's position selects
     * iv_style1 to iv_style4 in order.
     */
    @Override
    public ImageView getSupportIv() {
        if (news_bottom_button != null && news_bottom_button.getChildCount() > 0) {
            for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
                if (TYPE_SUPPORT.equals(news_bottom_button.getChildAt(i).getTag())) {
                    return getSupportIv(i);
                }
            }
        }
        return null;
    }

    private ImageView getSupportIv(int i) {
        if (0 == i) {
            return iv_style1;
        } else if (1 == i) {
            return iv_style2;
        } else if (2 == i) {
            return iv_style3;
        } else if (3 == i) {
            return iv_style4;
        } else {
            return null;
        }
    }

    /**
     * The text counterpart of getSupportIv: it returns the text view at the position of the first
     * child tagged "3", so position 2, for example, gives tv_style3, and it returns null when
     * nothing matches.
     */
    @Override
    public TextView getSupportTv() {
        if (news_bottom_button != null && news_bottom_button.getChildCount() > 0) {
            for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
                if (TYPE_SUPPORT.equals(news_bottom_button.getChildAt(i).getTag())) {
                    return getSupportTv(i);
                }
            }
        }
        return null;
    }

    private TextView getSupportTv(int i) {
        if (0 == i) {
            return tv_style1;
        } else if (1 == i) {
            return tv_style2;
        } else if (2 == i) {
            return tv_style3;
        } else if (3 == i) {
            return tv_style4;
        } else {
            return null;
        }
    }
}
