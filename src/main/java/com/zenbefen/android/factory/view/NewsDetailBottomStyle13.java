/*
 * init stacks a divider line over a horizontal bar and fills the bar left to right in the order
 * its children are added, so reordering the add calls reorders the buttons. Every tap goes through
 * the inherited listener field to one of its actions. changeStyle only recolours the pieces built
 * in init, so it cannot run before init has created them. setCommentNum trims the count for
 * display, and the icon getters hand the favourite and like images to other code.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.ConvertUtils;

/**
 * Bottom bar of the style 13 detail pages: a comment box, then the comment count, favourite, like
 * and share buttons in a row.
 */
public class NewsDetailBottomStyle13 extends NewsDetailBottomBaseView {

    private TextView commentBox;
    private TextView commentNum;
    private ImageView favor;
    private ImageView like;
    private ImageView share;
    private View line;
    private LinearLayout bar;

    public NewsDetailBottomStyle13(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailBottomStyle13(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsDetailBottomStyle13(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The divider is 1 raw pixel high, not 1 dp, because this height is not passed through
        // Util.toDip.
        line = new View(context);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(Util.toDip(12), 0, Util.toDip(6), 0);
        // The bar is 50 dp high, and the count and icons below take its full height.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(50)));

        commentBox = new TextView(context);
        commentBox.setText(R.string.comment_footer_hint);
        commentBox.setTextSize(14);
        commentBox.setGravity(Gravity.CENTER_VERTICAL);
        commentBox.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        // Width 0 with weight 1 gives the comment box all the width the count and the three icons
        // leave over. Its height is 34 dp inside the 50 dp bar, centred by the bar's gravity.
        LayoutParams boxParams = new LayoutParams(0, Util.toDip(34), 1);
        bar.addView(commentBox, boxParams);

        commentNum = new TextView(context);
        commentNum.setTextSize(13);
        commentNum.setGravity(Gravity.CENTER);
        // At least 40 dp wide, so the count keeps a tap target even while setCommentNum shows
        // nothing.
        commentNum.setMinWidth(Util.toDip(40));
        bar.addView(commentNum, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        favor = addIcon(context, R.drawable.newsdetail13_uncollect);
        like = addIcon(context, R.drawable.newsdetail13_like_00);
        share = addIcon(context, R.drawable.share_icon_cc);
        // Starts in the day look; initPhotoView or a later changeStyle call switches it.
        changeStyle(false);
        setListeners();
    }

    private ImageView addIcon(Context context, int res) {
        ImageView iv = new ImageView(context);
        // Inside a 44 dp wide, 50 dp high slot, this padding leaves 44 - 18 = 26 dp across and 50
        // - 24 = 26 dp down for the icon.
        iv.setPadding(Util.toDip(9), Util.toDip(12), Util.toDip(9), Util.toDip(12));
        ThemeUtil.setImageResource(iv, res);
        bar.addView(iv, new LayoutParams(Util.toDip(44), LayoutParams.MATCH_PARENT));
        return iv;
    }

    @Override
    protected void setListeners() {
        // Each handler reads listener at tap time, so a listener set after construction is used
        // and taps before that are ignored. The box calls onCommentAction, while the count calls
        // goCommentList.
        commentBox.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        commentNum.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
        favor.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onFaverAction();
                }
            }
        });
        like.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onSupportAction();
                }
            }
        });
        share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onShareAction();
                }
            }
        });
    }

    @Override
    public void initPhotoView() {
        // Photo pages take the night colours whatever the reader's mode.
        changeStyle(true);
    }

    @Override
    public void changeStyle(boolean isNightMode) {
        if (isNightMode) {
            bar.setBackgroundColor(0xff030303);
            line.setBackgroundColor(0xff030303);
            commentBox.setBackgroundResource(R.drawable.newsdetail11_tuji_commentbg);
            commentBox.setTextColor(0xff999999);
            commentNum.setTextColor(0xffcccccc);
        } else {
            bar.setBackgroundColor(0xffffffff);
            line.setBackgroundColor(0xffe7eaef);
            commentBox.setBackgroundResource(R.drawable.round_detailstyle11_bottom_background);
            commentBox.setTextColor(0xff8c8c8c);
            commentNum.setTextColor(0xff333333);
        }
    }

    /**
     * Counts over 99 show as "99+"; 0 or an empty count shows nothing.
     */
    @Override
    public void setCommentNum(String num) {
        // The parsed number only picks the case; the text shown is num as given. So a count of
        // exactly 99 still shows as 99, and 100 is the first capped value.
        int n = ConvertUtils.toInt(num);
        if (TextUtils.isEmpty(num) || n == 0) {
            commentNum.setText("");
        } else if (n > 99) {
            commentNum.setText("99+");
        } else {
            commentNum.setText(num);
        }
    }

    @Override
    public ImageView getFavor() {
        return favor;
    }

    @Override
    public ImageView getLike() {
        return like;
    }

    @Override
    public ImageView getSupportIv() {
        return like;
    }
}
