/*
 * Base row for a user-activity timeline. It draws a day marker, an optional cover image and a
 * colored "@user + action" line, and leaves clicks to subclasses. Callers run assignView before
 * setImageSize, because setImageSize writes into trends_indexpic's layout params. setData needs
 * the previous row's bean to decide whether the day marker repeats. The community module sign is
 * read once in the constructor and is what subclasses use to open details.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.User19TrendsBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModUser19Api;
import com.zenbefen.android.factory.util.ModUser19DateFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class UserStyle19TrendsBaseUI extends RVBaseViewHolder {

    protected ImageView trends_indexpic;
    protected ImageView trends_play;
    protected TextView trends_time;
    protected TextView trends_month;
    protected TextView trends_title;
    protected RelativeLayout trends_time_layout;
    protected RelativeLayout trends_indexpic_layout;

    protected int width;
    protected int height;

    protected int position;

    protected Map<String, String> module_data;
    protected Context mContext;
    protected String mCommunityModuleSign;

    protected User19TrendsBean curBean;
    /**
     * The row above, or null for the first row; it is used only to group rows by day.
     */
    protected User19TrendsBean preBean;

    public UserStyle19TrendsBaseUI(Context context, View itemView, Map<String, String> mModuleData) {
        super(itemView);
        this.mContext = context;
        this.module_data = mModuleData;
        // Defaults to an empty string when the attribute is absent from the module data.
        mCommunityModuleSign = ConfigureUtils.getMultiValue(mModuleData, "attrs/communityModuleSign", "");
    }

    public void assignView() {
        trends_time = (TextView) itemView.findViewById(R.id.trends_time);
        trends_month = (TextView) itemView.findViewById(R.id.trends_month);
        trends_title = (TextView) itemView.findViewById(R.id.trends_title);
        trends_indexpic = (ImageView) itemView.findViewById(R.id.trends_indexpic);
        trends_play = (ImageView) itemView.findViewById(R.id.trends_play);
        trends_time_layout = (RelativeLayout) itemView.findViewById(R.id.trends_time_layout);
        trends_indexpic_layout = (RelativeLayout) itemView.findViewById(R.id.trends_indexpic_layout);
    }

    public void setImageSize() {
        // Image width is screen width minus 77dp and height is half of that. For example, WIDTH
        // 1080 with toDip(77) returning 231 gives 849 x 424 after integer division. Only the
        // height is written to the view; both values go to the image loader.
        width = Variable.WIDTH - Util.toDip(77);
        height = width / 2;
        trends_indexpic.getLayoutParams().height = height;
    }

    public void setData(User19TrendsBean curBean, User19TrendsBean preBean, int position) {
        this.curBean = curBean;
        this.preBean = preBean;
        this.position = position;

        // Rows are grouped by day. The marker is hidden (INVISIBLE, so spacing stays) when the row
        // above has the same day offset, and it is always shown for the first row.
        if (preBean != null) {
            int dayBetween = ModUser19DateFormatUtil.dayBetween(preBean.getCreate_time());
            int dayBetween2 = ModUser19DateFormatUtil.dayBetween(curBean.getCreate_time());
            if (dayBetween == dayBetween2) {
                Util.setVisibility(trends_time_layout, View.INVISIBLE);
            } else {
                Util.setVisibility(trends_time_layout, View.VISIBLE);
            }
        } else {
            Util.setVisibility(trends_time_layout, View.VISIBLE);
        }
        int dayBetween = ModUser19DateFormatUtil.dayBetween(curBean.getCreate_time());
        RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) trends_time_layout.getLayoutParams();
        // Offset 0 shows the fixed today label with an empty month, 17sp text and a 10dp top
        // margin. Other days show the day and month split from MM-dd, in 20sp with an 8dp margin.
        if (dayBetween == 0) {
            trends_time.setText("今天");
            trends_month.setText("");
            trends_time.setTextSize(17);
            timeLayoutParams.topMargin = Util.toDip(10);
        } else {
            timeLayoutParams.topMargin = Util.toDip(8);
            // For example, "03-15" sets time to "15" and month to "03月". If the string is null or
            // has no dash, the exception is caught and both views keep their previous text, which
            // on a recycled row belongs to another item.
            String s = DataConvertUtil.setFormatData(curBean.getCreate_time(), "MM-dd");
            try {
                String[] split = s.split("-");
                trends_time.setText(split[1]);
                trends_month.setText(split[0] + "月");
                trends_time.setTextSize(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any non-null indexpic, even an empty string, shows the image area; the play overlay
        // appears only when is_video equals "1".
        if (curBean.getIndexpic() != null) {
            Util.setVisibility(trends_indexpic_layout, View.VISIBLE);
            ModUser19Api.loadImage(mContext, curBean.getIndexpic(), trends_indexpic, width, height, ImageLoaderUtil.loading_400);
            Util.setVisibility(trends_play, TextUtils.equals("1", curBean.getIs_video()) ? View.VISIBLE : View.GONE);
        } else {
            Util.setVisibility(trends_indexpic_layout, View.GONE);
        }

        if (trends_title != null) {
            // "@" plus the user name is blue and the action text after it is grey; a name "abc"
            // gives 0–4 blue and 4 onward grey. getOpration_content must be non-null, because its
            // length is read.
            String text = "@" + curBean.getEd_user_name();
            SpannableString builder = new SpannableString("@" + curBean.getEd_user_name() + curBean.getOpration_content());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0386FF")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.GRAY), text.length(), text.length() + curBean.getOpration_content().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            trends_title.setHighlightColor(Color.TRANSPARENT);
            trends_title.setText(builder);
        }
    }

    /**
     * No-op hook; subclasses that navigate override it to attach an item click.
     */
    public void setListener(User19TrendsBean bean) {
        //各个详情页面在子类实现
    }
}
