/*
 * Shows a list of short videos, one full page per item, with share, praise and comment counts, a
 * like button and a cover image, and wires each item's buttons to comment, share, like, publish
 * and "my short videos" actions. The constructor reads display flags from the module's attrs.
 * Binding does nothing until setCurrentIndex gives a non-negative index. A like takes one of two
 * paths: in cloud mode it is recorded in the local praise store and counted by dealPraiseAction,
 * otherwise praiseAction calls the server and the reply decides whether dealPraiseAction adds or
 * removes one. The view fields are reassigned on every bind, so they hold the views of the item
 * bound most recently.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.constant.ShortVideoStyle8Constant;
import com.zenbefen.android.factory.listener.ShortVideo8ActionListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo8CloudStatisticsUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.like.OnShortVideo8LikeListener;
import com.zenbefen.android.factory.view.like.ShortVideo8LikeButton;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

import org.json.JSONArray;

public class ModShortVideo8DetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Starts at -1, and while it is negative onBindViewHolder returns at once for every position,
     * so setCurrentIndex must be called with zero or more before any item shows content. It is
     * only compared with zero, never with the position.
     */
    private int index = -1;
    private ShortVideo8ActionListener listener;
    private OnClickEffectiveListener imgListener;
    /**
     * Built from the "api" entry of module_data, and null when module_data is null. praiseAction
     * reads the "video_support" URL from it.
     */
    private Map<String, String> api_data;
    private Map<String, String> module_data;
    /**
     * Picks the like path: true uses the local praise store, false uses the server request in
     * praiseAction.
     */
    private boolean isCloud;
    private boolean isShowTengGeLi;
    private boolean isShowSubscribeBtn;
    private boolean hiddenCommentTitle;
    private boolean hiddenPraiseTitle;
    /**
     * likeButton and the view fields below are overwritten by each bind and by the like callbacks,
     * so they point at whichever item touched them last, not at a fixed page.
     */
    private ShortVideo8LikeButton likeButton;
    private String sign;//登陆的时候用，主要是某些操作需要先登录再访问
    private String columnId;
    private LinearLayout short_video8_release_layout;//，发布按钮
    private RelativeLayout short_video8_pusher_layout;//订阅按钮
    private RelativeLayout short_video8_mine_layout;//我的按钮
    private String className;
    private TextView short_video8_share_num_tv;
    private ImageView short_video8_index_pic_iv1;

    public ModShortVideo8DetailAdapter(Map<String, String> module_data, Context mContext, String sign,String className) {
        super(mContext);
        this.api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        this.module_data = module_data;
        // Each flag is read from an "attrs/..." path of module_data and turned into a boolean by
        // ConvertUtils.toBoolean, with the default given in the third argument.
        this.isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
        this.isShowTengGeLi = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowTengGeLi", ""));
        this.isShowSubscribeBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowSubscribeBtn", "0"));
        this.hiddenCommentTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenCommentTitle", "0"));
        this.hiddenPraiseTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenPraiseTitle", "0"));
        this.sign = sign;
        this.className = className;

    }

    public void setShortVideoActionListener(ShortVideo8ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only whether the value is negative matters to binding.
     */
    public void setCurrentIndex(int position) {
        index = position;
    }

    public void setVideoPlayListener(OnClickEffectiveListener imgListener) {
        this.imgListener = imgListener;
    }
    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isCache) {
        View holderView = LayoutInflater.from(mContext).inflate(R.layout.short_video8_detail_list_item_layout, parent, false);
        return new RVBaseViewHolder(holderView);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View holderView) {
        return new RVBaseViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isCache) {
        // Items are stored untyped in the base adapter, so each one is cast to ShortVideo8Bean
        // here.
        final ShortVideo8Bean Video8Bean = (ShortVideo8Bean) items.get(position);
        if (index < 0||Video8Bean == null) {
            return;
        }

        // Views are looked up on each bind, and the later steps set every one of them again,
        // because recycled holders keep the state of the item bound before.
        likeButton = holder.retrieveView(R.id.short_video8_like_btn);
        short_video8_release_layout = holder.retrieveView(R.id.short_video8_release_layout);
        short_video8_pusher_layout = holder.retrieveView(R.id.short_video8_pusher_layout);
        short_video8_mine_layout = holder.retrieveView(R.id.short_video8_mine_layout);
        short_video8_share_num_tv = holder.retrieveView(R.id.short_video8_share_num_tv);
        short_video8_index_pic_iv1 = holder.retrieveView(R.id.short_video8_index_pic_iv1);
        likeButton.setModule_data(module_data);
        ListVideoBean v = new ListVideoBean();
                // Looks up a local praise record by this video's id under the
                // "ModShortVideo8Detail" tag; its stored count, when present and not empty,
                // replaces the "0" default in finalNum.
                DBPraiseBean daoPariseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), Video8Bean.getId(), "ModShortVideo8Detail");
                String pariseNum = Video8Bean.getPraise_num();
                String finalNum = "0";
                if (daoPariseBean != null && !TextUtils.isEmpty(daoPariseBean.getPraiseNum())) {
                    finalNum = daoPariseBean.getPraiseNum();
                }

                // A share count that is empty or exactly "0" is replaced by the fixed share label
                // text, so the label shows until at least one share is counted.
                if (!TextUtils.isEmpty(Video8Bean.getShare_num())&&!TextUtils.equals("0",Video8Bean.getShare_num())) {
                    Util.setText(short_video8_share_num_tv,Video8Bean.getShare_num());
                } else {
                    Util.setText(short_video8_share_num_tv,"分享");
                }

                if (!TextUtils.isEmpty(Video8Bean.getPraise_num())) {
                    // Both strings go through ConvertUtils.toInt, so a non-numeric praise_num is
                    // read leniently, and on a tie the server text is kept. finalNum is never empty,
                    // since it falls back to "0". For example, server "5" and local "6" show 6.
                    holder.setTextView(R.id.short_video8_praise_num_tv, ((ConvertUtils.toInt(pariseNum) >= ConvertUtils.toInt(finalNum)) ? pariseNum : finalNum));
                }
        // The praise and comment counts are made visible or invisible by the module's hide flags;
        // invisible keeps their space in the layout.
        holder.setInVisibiity(R.id.short_video8_praise_num_tv,!hiddenPraiseTitle);
        holder.setTextView(R.id.short_video8_comment_num_tv, Video8Bean.getComment_num());
        holder.setInVisibiity(R.id.short_video8_comment_num_tv,!hiddenCommentTitle);
                // In cloud mode the liked state comes from the local praise store; otherwise it
                // comes from the bean's is_praise value from the server.
                if (isCloud) {
                    likeButton.setLiked(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), Video8Bean.getId(), "ModShortVideo8Detail"));
                } else {
                    likeButton.setLiked(ConvertUtils.toBoolean((Video8Bean.getIs_praise())));
                }
        // isShowTengGeLi hides the release button with INVISIBLE, so the other buttons keep their
        // positions.
        if(isShowTengGeLi){
            Util.setVisibility(short_video8_release_layout,View.INVISIBLE);
        }else{
            Util.setVisibility(short_video8_release_layout,View.VISIBLE);
        }
        if(isShowSubscribeBtn){
            Util.setVisibility(short_video8_pusher_layout,View.VISIBLE);
        }else{
            Util.setVisibility(short_video8_pusher_layout, View.INVISIBLE);
        }

        v.setUrl(Video8Bean.getVideo());
        v.setPosition(position);
        // The cover is loaded for every position except 0. The image view is still made visible
        // for position 0, so it keeps whatever the recycled view held before.
        if (position != 0) {
            ImageLoaderUtil.loadingImg(mContext, Video8Bean.getImgUrl(), short_video8_index_pic_iv1);
        }
        Util.setVisibility(short_video8_index_pic_iv1, View.VISIBLE);
        // The tag carries the video URL and this position, so the shared play listener can tell
        // which item was tapped.
        holder.retrieveView(R.id.short_video8_index_pic_iv).setTag(v);
        holder.retrieveView(R.id.short_video8_index_pic_iv).setOnClickListener((imgListener));
        //我的短视频
        boolean showMyShortVideoEntry = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/showMyShortVideoEntry", "0"), false);
        // The flag comes from the module data looked up by sign, not from module_data. When it is
        // off the entry is GONE and takes no space.
        if (showMyShortVideoEntry) {
            Util.setVisibility(short_video8_mine_layout, View.VISIBLE);
            short_video8_mine_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // With no user token the login screen opens first and the page opens only from
                    // the login success callback; otherwise it opens at once.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context cxt) {
                                goMyShortVideo();
                            }
                        });
                    } else {
                        goMyShortVideo();
                    }
                }
            });
        } else {
            Util.setVisibility(short_video8_mine_layout, View.GONE);
        }
        // The praise block is hidden by a static flag shared by all items, not by a per-module
        // attr.
        Util.setVisibility(holder.retrieveView(R.id.short_video8_praise_layout),ShortVideoStyle8Constant.isHiddenCollection?View.INVISIBLE:View.VISIBLE);
        holder.retrieveView(R.id.short_video8_comment_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (listener != null) {
                    listener.onComment(Video8Bean);
                }
            }
        });
        holder.retrieveView(R.id.short_video8_share_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {

                if (listener != null) {
                    listener.onShare();
                }

                // The share page gets title, brief and cover image, plus a link built below.
                Bundle bundle = new Bundle();
                bundle.putString("title", Video8Bean.getTitle());
                bundle.putString("content", Video8Bean.getBrief());
                bundle.putString("pic_url", Video8Bean.getImgUrl());
                String content_url = Video8Bean.getContent_url();
                String shareLink = "";
                // With no default share link, the id is added to content_url with "&" if it
                // already has a query and "?" if not. For example, "P?x=1" and id 7 give
                // "P?x=1&_hgOutLink=contribute/contributeDetail&id=7". An empty content_url falls
                // back to SHARE_URL_DEFAULT.
                if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                    if (!TextUtils.isEmpty(content_url)) {
                        if (content_url.contains("?")) {
                            shareLink = content_url + "&_hgOutLink=contribute/contributeDetail&id=" + Video8Bean.getId();
                        } else {
                            shareLink = content_url + "?_hgOutLink=contribute/contributeDetail&id=" + Video8Bean.getId();
                        }
                    } else {
                        shareLink = Variable.SHARE_URL_DEFAULT;
                    }
                } else {
                    // When a default share link is set, content_url is ignored and the link is
                    // that base plus the contribute page path and the id.
                    shareLink = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + Video8Bean.getId();
                }
                bundle.putString("content_url", shareLink);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });

        likeButton.setOnLikeListener(new OnShortVideo8LikeListener() {
            @Override
            public void liked(ShortVideo8LikeButton button) {
                // Without a token the login screen opens, but its success callback is empty, so
                // the like is not carried out after logging in.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign,className, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                        }
                    });
                } else {
                    likeButton = button;
                    if (isCloud) {
                        // In cloud mode a like counts only if the local store has no praise for
                        // this id yet, which blocks double counting. The count is raised by one,
                        // saved back on the bean, and the praise is recorded through
                        // CommomLocalPraiseUtil.
                        if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), Video8Bean.getId(), "ModShortVideo8Detail")) {
                            int praiseNum = dealPraiseAction(true, holder, Video8Bean, likeButton);
                            Video8Bean.setPraise_num(praiseNum + "");
                            CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), ShortVideo8CloudStatisticsUtils.getCloudStatisticsShareBean(Video8Bean));
                        }
                    } else {
                        // Outside cloud mode the server reply, not the tap, decides whether the
                        // count goes up or down.
                        praiseAction(holder, Video8Bean, likeButton);
                    }
                }
            }

            @Override
            public void unLiked(ShortVideo8LikeButton button) {
                likeButton = button;
                // An unlike changes nothing in cloud mode; it skips the login check and goes
                // straight to the server request in the other mode.
                if (!isCloud) {
                    praiseAction(holder, Video8Bean, likeButton);
                }
            }
        });


        // The publish button opens the camera page, after logging in first when there is no user
        // token.
        holder.retrieveView(R.id.short_video8_release_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {

                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign,mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle8Camera", null,null);
                        }
                    });
                    return;
                }
                Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle8Camera", null,null);
            }
        });

    }


    /**
     * 请求点赞
     */
    private void praiseAction(RVBaseViewHolder holder, ShortVideo8Bean shortVideo8Bean, ShortVideo8LikeButton likeButton) {

        // Builds the request from the "video_support" URL in api_data with the video id appended
        // as content_id.
        String url = ConfigureUtils.getUrl(api_data, "video_support");
        url = url + "&content_id=" + shortVideo8Bean.getId();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String s) {

                // A valid reply is a JSON array whose first element is "liked" or "canceled". Any
                // other value leaves the count as it is, and parse errors are only printed.
                if (ValidateHelper.isHogeValidData(mContext, s)) {
                    try {
                        JSONArray jsonArray = new JSONArray(s);
                        String vedioAction = jsonArray.optString(0);
                        if (!TextUtils.isEmpty(vedioAction) && TextUtils.equals("liked", vedioAction)) {
                            dealPraiseAction(true, holder, shortVideo8Bean, likeButton);
                        } else if (!TextUtils.isEmpty(vedioAction) && TextUtils.equals("canceled", vedioAction)) {
                            dealPraiseAction(false, holder, shortVideo8Bean, likeButton);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // On a network error only a toast is shown; the like button keeps the state the
                // tap gave it.
                CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 101);
            }
        });
    }

    /**
     * 处理点赞 完成相关需要的操作
     */
    private int dealPraiseAction(boolean isPraise, RVBaseViewHolder holder, ShortVideo8Bean shortVideo8Bean, ShortVideo8LikeButton button) {
        // Counts from the bean's current praise_num. For example "5" becomes 6 on a like. On an
        // unlike, 5 becomes 4, while 0 stays 0 because the count is never taken below zero. The
        // bean, the count text and the button are updated together, and the new count is returned.
        int praise_num = ConvertUtils.toInt(shortVideo8Bean.getPraise_num());
        if (isPraise) {
            praise_num += 1;
            shortVideo8Bean.setPraise_num("" + praise_num);
            shortVideo8Bean.setPraise(ConvertUtils.toBoolean("1"));
            holder.setTextView(R.id.short_video8_praise_num_tv, "" + praise_num);
            button.updateState(true);
        } else {
            if (praise_num > 0) {
                praise_num -= 1;
            }
            shortVideo8Bean.setPraise_num("" + praise_num);
            shortVideo8Bean.setPraise(ConvertUtils.toBoolean("0"));
            holder.setTextView(R.id.short_video8_praise_num_tv, "" + praise_num);
            button.updateState(false);
        }
        // Other screens that subscribe to this event get the updated bean, so their counts can
        // match this one.
        EventUtil.getInstance().post("ShortVideoStyle8praise", "praiseAction", shortVideo8Bean);
        return praise_num;

    }


    /**
     * columnId is whatever setColumnId last stored, and is null if it was never called.
     */
    private void goMyShortVideo() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", Variable.SETTING_USER_ID);
        bundle.putString("column_id", columnId);
        Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle8MyShortVideo", null, bundle);
    }


    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

}
