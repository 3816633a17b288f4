/*
 * Lets a moderator silence a forum user for a chosen length of time. The target's userId, forum_id
 * and username come from the launch bundle, and a header names the user with a tappable link to
 * their home page. There are four options: three presets and a custom choice that opens a time
 * picker. gagSelect and the picker callback both write the shared day, hours and minutes strings.
 * The Done menu item sends those strings in a request, and a valid reply shows a toast and closes
 * the screen.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.timeoptions.lib.CommunityTimePopupWindow;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

public class CommunityGagActivity extends BaseSimpleActivity {

    private TextView gag_username_tv, complete;
    private RelativeLayout gag_layout_1, gag_layout_2, gag_layout_3, gag_layout_defined;
    private ImageView gag_img1, gag_img2, gag_img3, gag_img4;
    private TextView gag_tv1, gag_tv2, gag_tv3;
    private TextView gag_defined_tv, gag_defined_time;

    private String userId;
    private String username;
    private String forum_id;

    /**
     * Check-mark images in option order, so index i in gagSelect matches option i. They are added
     * in onCreate only after initViews has found them.
     */
    private List<ImageView> img = new ArrayList<>();
    public final int COMPLETE = 10;
    /**
     * -1 means no option is chosen yet. Values 0 to 2 are presets and 3 is the custom option.
     */
    private int currentIndex = -1;

    private CommunityTimePopupWindow pwTime;

    /**
     * Strings sent as query values. gagSelect or the time picker sets them.
     */
    private String day, hours, minutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_gag_layout);
        // initViews has to run before the images are added to img, or img would hold nulls.
        initViews();
        userId = bundle.getString("userId");
        forum_id = bundle.getString("forum_id");
        username = bundle.getString("username");
        img.add(gag_img1);
        img.add(gag_img2);
        img.add(gag_img3);
        img.add(gag_img4);
        // username must not be null, because the span bounds below call username.length().
        SpannableString ss = new SpannableString("禁言用户："
                + username + "，请选择禁言时长");
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                AutoTrackerAgent.onViewClick(widget);
                // Writes user_id into the activity's shared bundle before it is passed to the
                // home-page call.
                bundle.putString("user_id", userId);
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        };
        // the user name starts right after the 5-character prefix
        ss.setSpan(clickableSpan, 5, username.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#00abf0"));
        ss.setSpan(span, 5, username.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Highlight color 0 is transparent, so tapping the name shows no highlight.
        gag_username_tv.setHighlightColor(0);
        gag_username_tv.setText(ss);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        gag_username_tv.setMovementMethod(LinkMovementMethod .getInstance());
        pwTime = new CommunityTimePopupWindow(mContext);
        // The picker starts at 0 days, 0 hours and 0 minutes, and its wheels wrap around.
        pwTime.setTime(0, 0, 0);
        pwTime.setCyclic(true);
        // Preselects the first preset, 1 day, before any listener is attached.
        gagSelect(0);
        setLisents();
    }

    private void initViews() {
        gag_username_tv = (TextView) findViewById(R.id.gag_username_tv);
        gag_layout_1 = (RelativeLayout) findViewById(R.id.gag_layout_1);
        gag_img1 = (ImageView) findViewById(R.id.gag_img1);
        gag_tv1 = (TextView) findViewById(R.id.gag_tv1);
        gag_layout_2 = (RelativeLayout) findViewById(R.id.gag_layout_2);
        gag_img2 = (ImageView) findViewById(R.id.gag_img2);
        gag_tv2 = (TextView) findViewById(R.id.gag_tv2);
        gag_layout_3 = (RelativeLayout) findViewById(R.id.gag_layout_3);
        gag_img3 = (ImageView) findViewById(R.id.gag_img3);
        gag_tv3 = (TextView) findViewById(R.id.gag_tv3);
        gag_layout_defined = (RelativeLayout) findViewById(R.id.gag_layout_defined);
        gag_img4 = (ImageView) findViewById(R.id.gag_img4);
        gag_defined_tv = (TextView) findViewById(R.id.gag_defined_tv);
        gag_defined_time = (TextView) findViewById(R.id.gag_defined_time);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("禁言时长");
        complete = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(0, 0, Util.dip2px(15), 0);
        complete.setText("完成");
        complete.setTextSize(15);
        complete.setLayoutParams(params);
        complete.setTextColor(ConfigureUtils.getMultiColor(module_data,
                "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        // COMPLETE is the id that onMenuClick matches for the Done button.
        actionBar.addMenu(COMPLETE, complete, false);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        if (menuId == COMPLETE) {
            if (currentIndex == -1) {
                showToast("请选择禁言时长", 100);
                return;
            }
            // The request is sent when at least one of the three duration strings is set.
            if (day != null || hours != null || minutes != null) {
                sendGagAction();
            }

        }
    }

    private void setLisents() {
        gag_layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Choosing a preset closes the custom picker if it is open.
                if (pwTime != null && pwTime.isShowing()) {
                    pwTime.dismiss();
                }
                gagSelect(0);
            }
        });
        gag_layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (pwTime != null && pwTime.isShowing()) {
                    pwTime.dismiss();
                }
                gagSelect(1);
            }
        });
        gag_layout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (pwTime != null && pwTime.isShowing()) {
                    pwTime.dismiss();
                }
                gagSelect(2);
            }
        });
        gag_layout_defined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Selecting the custom option first resets day, hours and minutes to "0", then
                // shows the picker below the tapped row. When custom is already selected,
                // gagSelect returns early, so earlier picker values are kept.
                gagSelect(3);
                pwTime.showAsDropDown(v);

            }
        });
        pwTime.setOnTimeSelectListener(new CommunityTimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(String day, String hours, String minutes) {
                // Picker results overwrite the shared fields. For day "1", hours "2" and minutes
                // "30", the label reads 1天2小时30分钟.
                CommunityGagActivity.this.day = day;
                CommunityGagActivity.this.hours = hours;
                CommunityGagActivity.this.minutes = minutes;
                gag_defined_time.setText(day + "天" + hours + "小时" + minutes + "分钟");
            }
        });
    }

    protected void gagSelect(int index) {
        // Tapping the option that is already selected changes nothing, so its duration values stay
        // as they are.
        if (index == currentIndex) return;
        currentIndex = index;
        for (int i = 0; i < img.size(); i++) {
            if (i == currentIndex) {
                // Every new selection resets hours and minutes to "0". The custom option also sets
                // day to "0" but leaves the label alone until the picker reports a choice.
                hours = "0";
                minutes = "0";
                if (currentIndex != 3) {
                    // Presets map index to whole days: index 0 gives 1 day and index 2 gives 3
                    // days, with no hours or minutes.
                    day = currentIndex + 1 + "";
                    gag_defined_time.setText("0天0小时0分钟");
                }
                if (currentIndex == 3) {
                    day = "0";
                }
                // The chosen mark becomes visible. The others become INVISIBLE, which keeps their
                // layout space.
                Util.setVisibility(img.get(i), View.VISIBLE);
            } else {
                Util.setVisibility(img.get(i), View.INVISIBLE);
            }
        }
    }

    private void sendGagAction() {
        // Values are appended to the URL as they are, with no encoding. For forum_id "5", userId
        // "9" and the 2-day preset, the URL ends "&forum_id=5&user_id=9&day=2&hours=0&minute=0".
        // Note that the last parameter is named minute.
        String url = ConfigureUtils.getUrl(api_data, "bbs_silenced_addsilenced")
                + "&forum_id=" + forum_id
                + "&user_id=" + userId + "&day=" + day
                + "&hours=" + hours + "&minute=" + minutes;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // The toast and close happen only when ValidateHelper accepts the reply. Otherwise
                // this listener does nothing.
                if (ValidateHelper.isHogeValidData(mContext, data)) {
                    CustomToast.showToast(mContext, "禁言成功", 102);
                    goBackT2B();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Request errors are passed to ValidateHelper.showFailureError, and the screen
                // stays open.
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

}
