/*
 * Binds one contribution row in a RecyclerView: avatar, display name, optional tag badge, title
 * text, reply status and a configurable bottom bar of time, comment count and like count. The
 * calls must run in order: assignView looks up the child views, setSign reads the module
 * configuration into flags and colours and styles name_layout, setData fills the views from one
 * ContributeBean and keeps it in itemBean, and setListener wires the like button and the row tap.
 * A like tap may first go through login and then runs cloudPraiseAction, which raises the bean's
 * count, updates the icon and stores the praise locally. Subclasses inflate their own layouts and
 * can add views on top of this binding.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.Map;

public class Contribute11BaseUI extends RVBaseViewHolder {

    /**
     * Which bottom items to show; setSign fills these from a comma list and setData reads them.
     */
    protected boolean isShowBottomComment;
    protected boolean isShowBottomLike;
    protected boolean isShowBottomTime;

    protected Context mContext;
    protected RoundedImageView avatar;
    protected TextView username;
    protected LinearLayout name_layout;
    protected TextView content;
    protected TextView reply;
    protected TextView time;
    protected LinearLayout comment_layout;
    protected TextView comment_num;
    protected LinearLayout like_layout;
    protected ImageView like_icon;
    protected TextView like_num;
    /**
     * Module sign, used to look up configuration and to build the detail, login and image viewer
     * routes.
     */
    protected String sign;
    protected Map<String, String> module_data;
    /**
     * Bean last bound by setData; the like click acts on this field, not on setListener's
     * argument.
     */
    protected ContributeBean itemBean;
    protected TextView tag_tv;


    /**
     * Picture size in pixels, set by subclasses when they lay out images; this class only declares
     * it.
     */
    protected int picHeight;
    protected int picWidth;

    /*item 样式*/
    private boolean list_show_left_state;

    protected boolean isSupport2ImageViewer;//大图查看
    private String contributeBottomStyle;
    /**
     * When true, an accepted bean shows the accept label ahead of the replied check.
     */
    private boolean showAcceptStatus;
    private int bottomTextColor;//列表item显示文字颜色
    protected int selectColor;//列表item显示文字 接受或已回复 颜色

    public Contribute11BaseUI(Context mContext, View view) {
        super(view);
        this.mContext = mContext;
    }

    public void assignView() {
        name_layout = (LinearLayout) retrieveView(R.id.name_layout);

        avatar = (RoundedImageView) retrieveView(R.id.contribute11_avatar);
        username = (TextView) retrieveView(R.id.contribute11_username);
        tag_tv = (TextView) retrieveView(R.id.contribute11_tag);
        content = (TextView) retrieveView(R.id.contribute11_content);
        reply = (TextView) retrieveView(R.id.contribute11_reply);
        time = (TextView) retrieveView(R.id.contribute11_time);
        like_layout = (LinearLayout) retrieveView(R.id.contribute11_like_layout);
        like_icon = (ImageView) retrieveView(R.id.contribute11_like_icon);
        like_num = (TextView) retrieveView(R.id.contribute11_like);
        comment_layout = (LinearLayout) retrieveView(R.id.contribute11_comment_layout);
        comment_num = (TextView) retrieveView(R.id.contribute11_comment);

        // The tag badge gets a white fill, a grey 2 px outline and a 3 dip corner radius.
        tag_tv.setBackgroundDrawable(getDrawableOfStroke(Color.parseColor("#999999"), Util.toDip(3)));
    }

    public void setSign(String sign) {
        this.sign = sign;
        // Every read below goes through module_data, so it must be loaded first.
        module_data = ConfigureUtils.getModuleData(sign);

        // Defaults when a key is missing: the reply label is shown ("1"), accept status is off
        // ("0") and the accent colour is #3d9ac6.
        list_show_left_state = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/list_show_left_state", "1"));
        showAcceptStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.showAcceptStatus, "0"));
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#3d9ac6");

        //底部区域显示样式
        contributeBottomStyle = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.contributeBottomStyle, "0");
        // Each comma-separated token turns on one item; for example "0,2" shows time and like and
        // hides the comment block. Unknown tokens are ignored, and the loop only turns flags on,
        // never off.
        String[] styleArr = contributeBottomStyle.split(",");
        for (String str : styleArr) {
            if (TextUtils.equals(str, "0")) {
                //发布时间
                isShowBottomTime = true;
            } else if (TextUtils.equals(str, "1")) {
                //评论数
                isShowBottomComment = true;
            } else if (TextUtils.equals(str, "2")) {
                //点赞
                isShowBottomLike = true;
            }
        }

        isSupport2ImageViewer = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.listSupport2ImagerViewer, "0"));
        int name_bg_color = ConfigureUtils.getMultiColor(module_data, ContributeModuleData.userNameBackgroundColor, "#eef2f3");
        // name_layout is set in assignView, so assignView must already have run.
        name_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(name_bg_color, Util.toDip(12)));

        bottomTextColor = ConfigureUtils.getMultiColor(module_data, ContributeModuleData.contributeBottomTextColor, "#999999");
    }

    public void setData(ContributeBean bean, int position) {
        this.itemBean = bean;
        ImageData avatarImg = bean.getAvatarUrl();
        // The avatar loads as a 26 dip square, with the default icon as placeholder and as the
        // image when the bean has no avatar.
        int avatar_size = Util.toDip(26);
        if (avatarImg != null) {
            ImageLoaderUtil.loadingImg(mContext, avatarImg.url, avatar, R.drawable.modcontributestyle11_user_default_icon, avatar_size, avatar_size);
        } else {
            ThemeUtil.setImageResource(avatar, R.drawable.modcontributestyle11_user_default_icon);
        }
        username.setText(ContributeJsonUtil.getUNameText(bean.getNickName(), bean.getUserName(), bean.getTel(), bean.getClient()));

        // update_time holds seconds and is scaled to milliseconds; for example "120" becomes
        // 120000. When the Tibetan formatter returns empty, the fixed "MM月dd日 HH:mm" pattern is
        // used instead.
        String showTime = Util.getTibetanTime(Long.parseLong(bean.getUpdate_time()) * 1000L);
        time.setTextColor(bottomTextColor);
        if (!TextUtils.isEmpty(showTime)) {
            time.setText(showTime);
        } else {
            time.setText(DataConvertUtil.timestampToString(Long.parseLong(bean.getUpdate_time()) * 1000L, "MM月dd日 HH:mm"));
        }
        if (isShowBottomTime) {
            //设置底部时间
            Util.setVisibility(time, View.VISIBLE);
        } else {
            Util.setVisibility(time, View.GONE);
        }
        // When enabled, the comment block stays visible; a count of zero or less only hides the
        // number, and INVISIBLE keeps its space so the icon does not shift.
        if (isShowBottomComment) {
            //设置底部评论数
            if (ConvertUtils.toInt(bean.getComm_num()) > 0) {
                Util.setText(comment_num, bean.getComm_num());
                Util.setVisibility(comment_num, View.VISIBLE);
            } else {
                Util.setVisibility(comment_num, View.INVISIBLE);
            }
            Util.setVisibility(comment_layout, View.VISIBLE);
        } else {
            Util.setVisibility(comment_layout, View.GONE);
        }

        // The like state comes from the local praise database, keyed by bean id and module id, not
        // from the bean's is_support field.
        boolean isPraised = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), itemBean.getId(), itemBean.getModule_id());
        int supportNum = ConvertUtils.toInt(itemBean.getSupport_num());
        DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), itemBean.getId(), itemBean.getModule_id());
        // The shown count is the larger of the server count and the locally stored one; for
        // example server 5 and local 7 shows 7.
        if (null != dbPraiseBean) {
            supportNum = Math.max(supportNum, ConvertUtils.toInt(dbPraiseBean.getPraiseNum()));
        }
        // Icon and number colour follow the praise state even when the like block is hidden below.
        if (isPraised) {
            ThemeUtil.setImageResource(like_icon, R.drawable.contribute11_icon_like_checked);
            if (like_num != null)
                like_num.setTextColor(Color.parseColor("#ef4850"));
        } else {
            ThemeUtil.setImageResource(like_icon, R.drawable.contribute11_icon_like_nor);
            if (like_num != null)
                like_num.setTextColor(Color.parseColor("#999999"));
        }
        if (isShowBottomLike) {
            //设置底部点赞数
            if (supportNum > 0) {
                Util.setText(like_num, supportNum + "");
                Util.setVisibility(like_num, View.VISIBLE);
            } else {
                Util.setVisibility(like_num, View.INVISIBLE);
            }
            Util.setVisibility(like_layout, View.VISIBLE);
        } else {
            Util.setVisibility(like_layout, View.GONE);
        }

        // Label priority: accepted (only when showAcceptStatus is on), then replied when the
        // opinion text is non-empty, else not replied. The first two use selectColor and the last
        // the bottom text colour.
        if (list_show_left_state) {
            reply.setVisibility(View.VISIBLE);
            if (showAcceptStatus && ConvertUtils.toBoolean(bean.getIs_accept())) {
                //采纳
                reply.setText(R.string.contribute_accept);
                reply.setTextColor(selectColor);
            } else if (!TextUtils.isEmpty(bean.getOpinion())) {
                //已回复
                reply.setText(R.string.contribute_replied);
                reply.setTextColor(selectColor);
            } else {
                reply.setText(R.string.contribute_no_reply);
                reply.setTextColor(bottomTextColor);
            }
        } else {
            reply.setVisibility(View.GONE);
        }

        Util.setText(content, bean.getTitle());

        // The tag badge shows the bean's name and is hidden when the name is empty.
        if (!Util.isEmpty(bean.getName())) {
            Util.setVisibility(tag_tv, View.VISIBLE);
            Util.setText(tag_tv, bean.getName());
        } else {
            Util.setVisibility(tag_tv, View.GONE);
        }
    }

    /**
     * The row tap opens the detail page with only the bean's id in the route parameters. The like
     * tap uses itemBean, so setData must have run for this holder first.
     */
    public void setListener(final ContributeBean bean) {

        if (like_layout != null) {
            like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // An empty user token counts as logged out; the praise then runs from the
                    // login callback once login succeeds, otherwise it runs right away.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//判断下是否登录
                        LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                                //登录成功后，执行同样的操作
                                cloudPraiseAction(itemBean);
                            }
                        });
                    } else {
                        cloudPraiseAction(itemBean);
                    }
                }
            });
        }

        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> maps = new HashMap<>();
                maps.put("id", bean.getId());

                Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle11Detail1", maps), "", "", null);
            }
        });
    }

    public void setImageSize() {

    }

    /**
     * Runs at most once per bean: once is_support is "1", later taps do nothing. It raises
     * support_num by one (for example "4" becomes "5"), shows the checked icon and the new count,
     * then hands a share bean with content id, title, module and count to the local praise store.
     */
    private void cloudPraiseAction(ContributeBean itemBean) {
        if (!TextUtils.equals("1", itemBean.getIs_support())) {
            itemBean.setIs_support("1");
            try {
                // If the conversion throws, support_num keeps its old value but the bean stays
                // marked as praised and the rest still runs.
                itemBean.setSupport_num(String.valueOf(ConvertUtils.toInt(itemBean.getSupport_num()) + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            CloudStatisticsShareBean bean2 = new CloudStatisticsShareBean();
            bean2.setBundle_id("contribute");
            // Content id falls back to an empty string when the bean id is empty, while id is
            // copied as it is.
            bean2.setContent_id(Util.isEmpty(itemBean.getId()) ? "" : itemBean.getId());
            bean2.setPublish_time(itemBean.getPublish_time());
            bean2.setTitle(itemBean.getTitle());
            bean2.setModule_id(itemBean.getModule_id());
            bean2.setId(itemBean.getId());
            bean2.setPraise_num(itemBean.getSupport_num());

            ThemeUtil.setImageResource(like_icon, R.drawable.contribute11_icon_like_checked);
            Util.setText(like_num, itemBean.getSupport_num() + "");
            like_num.setVisibility(View.VISIBLE);

            CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), bean2);
        }
    }

    /**
     * 获得边框
     *
     * @param StrokeColor  边框颜色
     * @param CornerRadius 边框角度
     */
    public Drawable getDrawableOfStroke(int StrokeColor, int CornerRadius) {
        // GradientDrawable takes eight radii, an x and y pair for each corner in the order
        // top-left, top-right, bottom-right, bottom-left, so all corners share one radius. The
        // stroke width is 2 px.
        GradientDrawable Normal = new GradientDrawable();
        Normal.setColor(Color.WHITE);
        Normal.setCornerRadii(new float[]{CornerRadius, CornerRadius, CornerRadius, CornerRadius, CornerRadius, CornerRadius,
                CornerRadius, CornerRadius});
        Normal.setStroke(2, StrokeColor);
        return Normal;
    }
}
