/*
 * Shows the comments for one piece of content: it picks the layout, header, empty state and colors
 * from a configured comment style, and lets the user open the comment composer from the footer or
 * from the list. Content identifiers come from the fragment arguments in initData, or from an
 * event bundle in getRefreshArguments, and are held in fields that both the adapter and the
 * request builders read. A refresh can come from onResume, from a matching event-bus event or from
 * the list's pull callback; outside style 5 it first fetches hot comments and then the first page
 * of regular comments, so hot items sit at the head of the adapter. Paging takes its offset from
 * the adapter count minus the hot comments. The fragment registers with the event bus in onCreate
 * and with login in getContentView, and onDestroy unregisters both.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentListFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private static final String TAG = "CommentListFragment";

    private View foot_layout;
    private LinearLayout comment_create_layout;
    private View headView;
    private RecyclerViewLayout commentListView;
    private NewCommentListAdapter commentAdapter;
    /**
     * Hot comments from the latest hot request, kept so that a reset load can put them first in
     * the adapter and so that onLoadMore can leave them out of the offset.
     */
    private ArrayList<CommentBean> hotCommentList;
    /**
     * Holds only the page parsed by the latest regular request, not every comment shown.
     */
    private ArrayList<CommentBean> commentList;
    private String contentid;
    private String content_title;
    private String cmid;
    private String mod_id;
    private String app_id;
    /**
     * When non-empty, it names the module config whose "api" entry becomes detailApiData.
     */
    private String moduleSignForApi;
    private String client_url;
    private String column_id;
    private String cid;
    private boolean isNight;

    private String siteId;
    private Bundle bundle;
    private String commentStyle;
    private String third_sec_id;
    private String third_id;
    private String platformType;

    private ImageView comment_bottom_share3;
    private ImageView comment_num_iv3;
    private RelativeLayout hotLayout;
    private View hotView;
    private TextView comment_new_hot_title;
    private ImageView comment_bottom_left_iv;
    private TextView comment_hint_tv;
    /**
     * Both style flags are set in getContentView before any init method runs, because layout,
     * header, background and refresh logic all branch on them.
     */
    private boolean isStyle3;
    private boolean isStyle5;
    /**
     * Only the value 1 starts the report-reason request.
     */
    private int isExistReport;
    private int columnListStatusBarStyle;
    /**
     * When non-null and platformType is not "plus", comment and report URLs are built from this
     * map instead of the global api map.
     */
    private Map<String, String> detailApiData;

    private ArrayList<ReasonBean> report_list;

    private static final int DEFAULT_PAGE_SIZE = 20;
    private ItemBaseBean itemBaseBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; events in between arrive through
        // onEventMainThread.
        EventUtil.getInstance().register(this);
        LogUtil.i(TAG, "register event bus");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The fallback "default" matches none of the named styles, so it gets the plain layout,
        // header and empty state.
        commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");
        isStyle3 = TextUtils.equals("CompCommentStyle3", commentStyle);
        isStyle5 = TextUtils.equals("CompCommentStyle5", commentStyle);
        if (isStyle3) {
            mContentView = inflater.inflate(R.layout.comment_list_layout_style3, null);
        } else if (isStyle5) {
            mContentView = inflater.inflate(R.layout.comment_list_layout5, null);
        } else {
            mContentView = inflater.inflate(R.layout.comment_list_layout, null);
        }
        actionBar.setTitle(getString(R.string.comment_));
        isExistReport = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/isExistReport", 0);
        LoginUtil.getInstance(mContext).register(this);
        // Order matters: initData fills the ids, isNight and detailApiData that initMainLayout
        // passes to the new adapter. initHeaderView needs commentListView and
        // comment_bottom_left_iv from initMainLayout. changeToNight touches views from both.
        initData();
        initMainLayout();
        initHeaderView();
        setListener();
        if (isNight) {
            changeToNight();
        }
        if (isExistReport == 1) {
            // The reasons arrive asynchronously and are handed to the adapter when the response
            // comes.
            getReportReasonList();
        }
        // Sends a comment-type statistics report with an empty comment text each time the view is
        // built.
        onStatisticAction();
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        columnListStatusBarStyle = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/columnListStatusBarStyle", 0);
    }

    private void onStatisticAction() {
        CloudStatisticsShareBean stats = new CloudStatisticsShareBean();
        stats.setModule_id(mod_id);
        stats.setContent_id(contentid);
        stats.setTitle(content_title);
        stats.setColumn_id(column_id);
        stats.setCommentContent("");
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, stats, String.valueOf(StatsEventType.comment)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the whole list, so new comments show after returning from the
        // composer; this also performs the first load.
        onRefresh();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hides the shared action bar.
        actionBar.setVisibility(View.GONE);
        actionBar.setHide_actionBar(true);
    }

    /**
     * Builds the list header that holds the hot-comment title, then attaches it to
     * commentListView.
     */
    @SuppressLint("NewApi") private void initHeaderView() {
        if (isStyle3) {
            headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head_style3, null);
        } else {
            headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head, null);
        }
        hotLayout = (RelativeLayout) headView.findViewById(R.id.comment_new_hot_view_layout);
        hotView = headView.findViewById(R.id.comment_new_hot_view);
        // Outside style 3, the hot marker gets a rounded shape filled with the configured
        // colorScheme, or with the fallback color when none is configured.
        if (!isStyle3) {
            hotView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6),
                    ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"), 0, 0));
        }
        comment_new_hot_title = (TextView) headView.findViewById(R.id.comment_new_hot_title);
        // Style 2 uses a black title on a transparent background and swaps the footer edit icon,
        // which initMainLayout has already bound.
        if (TextUtils.equals("CompCommentStyle2", commentStyle)) {
            comment_new_hot_title.setTextColor(Color.BLACK);
            hotLayout.setBackgroundColor(Color.TRANSPARENT);
            ThemeUtil.setImageResource(comment_bottom_left_iv, R.drawable.edit_tab_style2);
        }
        headView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        commentListView.setHeaderView(headView);
    }

    private void initMainLayout() {
        foot_layout = mContentView.findViewById(R.id.foot_layout);
        comment_bottom_left_iv = (ImageView) mContentView.findViewById(R.id.comment_bottom_left_iv);
        comment_hint_tv = (TextView) mContentView.findViewById(R.id.comment_hint_tv);
        comment_create_layout = (LinearLayout) mContentView.findViewById(R.id.comment_create_layout);

        // Only styles other than 3 and 5 get the rounded footer background.
        if (!isStyle3 && !isStyle5) {
            comment_create_layout.setBackgroundResource(R.drawable.comment_round_detail_bottom_background);
        }
        comment_num_iv3 = (ImageView) mContentView.findViewById(R.id.comment_num_iv3);
        comment_bottom_share3 = (ImageView) mContentView.findViewById(R.id.comment_bottom_share3);
        commentListView = (RecyclerViewLayout) mContentView.findViewById(R.id.comment_list);
        commentListView.setListLoadCall(this);
        // Style 5 hides the footer input and lets the list reach the bottom. Other styles keep a
        // 51dp bottom margin so the footer does not cover the last items.
        if (isStyle5) {
            Util.setVisibility(foot_layout, View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(commentListView.getLayoutParams());
            params.bottomMargin = 0;
            commentListView.setLayoutParams(params);
        } else {
            Util.setVisibility(foot_layout, View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(commentListView.getLayoutParams());
            params.bottomMargin = Util.dip2px(51);
            commentListView.setLayoutParams(params);
        }
        // Each style has its own empty state. Style 4 shows an image with no tip and a footer hint
        // without the edit icon. Style 3 clears the tip. The rest show an image and a text tip.
        if (TextUtils.equals(commentStyle, "CompCommentStyle4")) {
            commentListView.setEmpty_Img(R.drawable.comment_no_data);
            commentListView.setEmpty_tip("");
            comment_bottom_left_iv.setVisibility(View.GONE);
            comment_hint_tv.setText(ResourceUtils.getString(R.string.comment_footer_hint));
        } else if (isStyle3) {
            commentListView.setEmpty_tip("");
        } else {
            commentListView.setEmpty_Img(R.drawable.comment_empty);
            commentListView.setEmpty_tip(ResourceUtils.getString(R.string.comment_empty_tv));
        }
        // The configured listBackground survives only in style 3. Other styles replace it with
        // light gray, and style 5 then with white; night mode may recolor it again.
        commentListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#FFFFFFFF"));
        if (!isStyle3) {
            commentListView.setBackgroundColor(0xfff9f9f9);
        }
        if (isStyle5) {
            commentListView.setBackgroundColor(Color.WHITE);
        }
        // The adapter gets detailApiData and the ids, which is why initData has to run before this
        // method.
        commentAdapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb, detailApiData);
        commentAdapter.setSupportHot(true);
        commentAdapter.setIsNight(isNight);
        commentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id, column_id, content_title, cid);
        commentAdapter.setSite_id(siteId);
        commentAdapter.setItemBaseBean(itemBaseBean);
        commentListView.setAdapter(commentAdapter);
        // Paging stays off until a page with comments arrives in loadCommentList.
        commentListView.setPullLoadEnable(false);
        commentListView.setOnCommentListener(onCommentListener);
    }

    /**
     * Style 3 turns the bars black and switches the footer icons to white variants. Other styles
     * recolor the list, header, title, footer input and bars. Only getContentView calls this, and
     * only when isNight is set.
     */
    public void changeToNight() {
        actionBar.setTitleColor(getResources().getColor(R.color.night_text_color));
        actionBar.setDividerColor(getResources().getColor(R.color.night_line_color));
        hotLayout.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
        if (isStyle3) {
            actionBar.setBackgroundResource(R.color.black);
            foot_layout.setBackgroundResource(R.color.black);
            ThemeUtil.setImageResource(mContext, comment_bottom_left_iv, R.drawable.base_comment_edit_white);
            ThemeUtil.setImageResource(mContext, comment_num_iv3, R.drawable.base_item_comment_icon_white);
            ThemeUtil.setImageResource(mContext, comment_bottom_share3, R.drawable.base_item_share_icon_white);
        } else {
            commentListView.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
            comment_new_hot_title.setTextColor(getResources().getColor(R.color.night_text_color));
            headView.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
            comment_create_layout.setBackgroundResource(R.drawable.round_bottom_background_black);
            actionBar.setBackgroundResource(R.color.night_bg_color);
            foot_layout.setBackgroundResource(R.color.night_bg_color);
        }
    }

    private void setListener() {
        comment_create_layout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Passes the current bundle, so the composer gets the same content ids; after
                // REFRESH_COMMENT_XM this is the bundle from that event.
                Go2Util.goToComment(mContext, sign, true, bundle);
            }
        });
    }

    /**
     * Lets the list open the composer with the same sign and bundle as the footer click.
     */
    private OnCommentListener onCommentListener = new OnCommentListener() {

        @Override
        public void setOnCommentListener() {
            Go2Util.goToComment(mContext, sign, true, bundle);
        }
    };

    /**
     * With no arguments it returns at once and every id field stays null.
     */
    private void initData() {
        bundle = getArguments();
        if (null == bundle) {
            return;
        }
        contentid = bundle.getString("content_id");
        platformType = bundle.getString("platformType");
        cmid = bundle.getString("cmid");
        mod_id = bundle.getString("mod_uniqueid");
        app_id = bundle.getString("app_uniqueid");
        content_title = bundle.getString("content_title");
        client_url = bundle.getString("client_url");
        column_id = bundle.getString("column_id");
        cid = bundle.getString("cid");
        isNight = bundle.getBoolean("is_night_mode");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        third_sec_id = bundle.getString("third_sec_id");
        third_id = bundle.getString("third_id");
        siteId = bundle.getString("site_id");
        itemBaseBean = (ItemBaseBean) bundle.getSerializable("itemBaseBean");
        // detailApiData is set only for a non-empty module sign. When that module has no data it
        // becomes null, so URLs come from the global api map.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> data = ConfigureUtils.getModuleData(moduleSignForApi);
            detailApiData = data != null ? ConfigureUtils.toMap(data.get("api")) : null;
        }
    }

    /**
     * Loads the same fields as initData from an event bundle and replaces the stored bundle.
     * Unlike initData, it clears detailApiData when no module sign is given and pushes the new
     * values into the adapter that already exists. A null bundle leaves everything as it was.
     */
    private void getRefreshArguments(Bundle arguments) {
        if (null == arguments) {
            return;
        }
        bundle = arguments;
        contentid = bundle.getString("content_id");
        platformType = bundle.getString("platformType");
        cmid = bundle.getString("cmid");
        mod_id = bundle.getString("mod_uniqueid");
        app_id = bundle.getString("app_uniqueid");
        content_title = bundle.getString("content_title");
        client_url = bundle.getString("client_url");
        column_id = bundle.getString("column_id");
        cid = bundle.getString("cid");
        isNight = bundle.getBoolean("is_night_mode");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        third_sec_id = bundle.getString("third_sec_id");
        third_id = bundle.getString("third_id");
        siteId = bundle.getString("site_id");
        itemBaseBean = (ItemBaseBean) bundle.getSerializable("itemBaseBean");
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> data = ConfigureUtils.getModuleData(moduleSignForApi);
            detailApiData = data != null ? ConfigureUtils.toMap(data.get("api")) : null;
        } else {
            detailApiData = null;
        }
        if (commentAdapter != null) {
            commentAdapter.setIsNight(isNight);
            commentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id, column_id, content_title, cid);
            commentAdapter.setSite_id(siteId);
            commentAdapter.setItemBaseBean(itemBaseBean);
        }
    }

    /**
     * Requests hot comments with the same content ids as the regular list plus hot_comment=2 and
     * no offset, then chains the first regular page.
     */
    private void loadHotCommentList() {
        Map<String, String> map = new HashMap<>();
        map.put("contentid", contentid);
        map.put("content_id", contentid);
        map.put("mod_uniqueid", mod_id);
        map.put("app_uniqueid", app_id);
        if (!TextUtils.isEmpty(cmid)) {
            map.put("cmid", cmid);
        }
        if (!TextUtils.isEmpty(contentid)) {
            map.put("cid", contentid);
        }
        if (!TextUtils.isEmpty(column_id)) {
            map.put("column_id", column_id);
        }
        // When app_id is "youliao", the third ids are added and both unique ids are overwritten
        // with that same literal.
        if (TextUtils.equals(app_id, "youliao")) {
            map.put("third_sec_id", third_sec_id);
            map.put("third_id", third_id);
            map.put("mod_uniqueid", "youliao");
            map.put("app_uniqueid", "youliao");
        }
        map.put("hot_comment", "2");
        String url;
        // URL choice: for the "plus" platform, "comment_plus/comment_url" from the global api map;
        // otherwise "comment_url" from detailApiData when present, else "comment/comment_url" from
        // the global map. loadCommentList uses the same choice.
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url", map);
        } else {
            url = detailApiData != null ? ConfigureUtils.getUrl(detailApiData, "comment_url", map)
                    : ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // On an invalid response the hot section is hidden and the first regular page is
                // still loaded; hotCommentList keeps what onRefresh left in it.
                if(!ValidateHelper.isHogeValidData(mContext, json, false)){
                    hotLayout.setVisibility(View.GONE);
                    loadCommentList(0, false);
                } else {
                    try {
                        ValidateHelper.getHogeValidData(mActivity, json);
                        hotCommentList = JsonUtil.getCommentBeanList(json);
                        // The hot section shows only when at least one hot comment parsed. In
                        // style 3 the title carries the count, so three hot comments give the hot
                        // label followed by "(3)".
                        if (TextUtils.isEmpty(json) || hotCommentList.size() <= 0) {
                            hotLayout.setVisibility(View.GONE);
                        } else {
                            hotLayout.setVisibility(View.VISIBLE);
                            if (isStyle3) {
                                Util.setText(comment_new_hot_title, Util.getString(R.string.comment_list_hot) + "(" + hotCommentList.size() + ")");
                            }
                        }
                        // The regular load is chained here so the hot list is known before the
                        // adapter reset puts it first.
                        loadCommentList(0, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // On a request error only the failure message is shown; the regular list is
                // requested only from the success path.
                ValidateHelper.showFailureError(mActivity, result);
            }
        });
    }

    /**
     * offset counts regular comments already shown. With isAppend false the adapter is rebuilt
     * from the hot list plus this page; with true the page is added after the existing items.
     */
    private void loadCommentList(final int offset, final boolean isAppend) {

        Map<String, String> map = new HashMap<>();
        map.put("contentid", contentid);
        map.put("content_id", contentid);
        map.put("mod_uniqueid", mod_id);
        map.put("app_uniqueid", app_id);
        if (!TextUtils.isEmpty(cmid)) {
            map.put("cmid", cmid);
        }

        if (!TextUtils.isEmpty(contentid)) {
            map.put("cid", contentid);
        }
        if (!TextUtils.isEmpty(column_id)) {
            map.put("column_id", column_id);
        }
        // client_url is sent only with the regular-list request.
        if (!TextUtils.isEmpty(client_url)) {
            map.put("client_url", client_url);
        }

        // Unlike the hot request, the mod and app unique ids keep their own values here; only the
        // third ids are added.
        if (TextUtils.equals(app_id, "youliao")) {
            map.put("third_sec_id", third_sec_id);
            map.put("third_id", third_id);
        }
        map.put("offset", String.valueOf(offset));
        String url;
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url", map);
        } else {
            url = detailApiData != null ? ConfigureUtils.getUrl(detailApiData, "comment_url", map)
                    : ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    String result;
                    // The result is the literal "success" for valid data; any other non-empty
                    // result is a message shown below.
                    if (TextUtils.equals(result = ValidateHelper.getHogeValidData(mActivity, json), "success")) {
                        commentList = JsonUtil.getCommentBeanList(json);
                        if (TextUtils.isEmpty(json)
                                || commentList.size() <= 0) {
                            // The "no more" toast appears only when paging (offset not 0) and the
                            // body is empty or "[]"; an empty first page just shows the empty
                            // state.
                            if ((TextUtils.isEmpty(json) || TextUtils.equals("[]", json)) && offset != 0) {
                                showToast(getString(R.string.comment_list_no_more), Toast.LENGTH_SHORT);
                            }
                            // On a reset the hot comments are put back first and their count is
                            // given to the adapter. For example, two hot and no regular comments
                            // leave two items and paging off.
                            if (!isAppend) {
                                commentAdapter.clearData();
                                if (null != hotCommentList && hotCommentList.size() > 0) {
                                    commentAdapter.appendData(hotCommentList);
                                    commentAdapter.setHotCommentSize(hotCommentList.size());
                                }
                            }
                            commentListView.showDataComment(false);
                            commentListView.setPullLoadEnable(false);
                        } else {
                            // For example, two hot comments and a page of 20 regular ones give an
                            // adapter of 22 items with paging on.
                            if (!isAppend) {
                                commentAdapter.clearData();
                                if (null != hotCommentList && hotCommentList.size() > 0) {
                                    commentAdapter.appendData(hotCommentList);
                                    commentAdapter.setHotCommentSize(hotCommentList.size());
                                }
                            }
                            commentAdapter.appendData(commentList);
                            commentListView.showDataComment(true);
                            commentListView.setPullLoadEnable(true);
                        }
                    } else {
                        // For an invalid response, a reset clears the adapter and shows the empty
                        // state, while an append keeps the existing items and turns paging off
                        // only for an empty or "[]" body on a later page.
                        if (!TextUtils.isEmpty(result)) {
                            showToast(result, 102);
                        }
                        showContentView(false, commentListView);
                        if (!isAppend) {
                            commentAdapter.clearData();
                            commentListView.showCommentEmpty();
                        } else {
                            commentListView.showDataComment(false);
                            if ((TextUtils.isEmpty(json) || TextUtils.equals("[]", json)) && offset != 0) {
                                commentListView.setPullLoadEnable(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure falls back to the empty state.
                    e.printStackTrace();
                    commentListView.showCommentEmpty();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // On a request error the empty state and failure message are shown, and the
                // failure view replaces them only when there is no network connection.
                commentListView.showCommentEmpty();
                ValidateHelper.showFailureError(mActivity, result);
                if (!Util.isConnected())
                    commentListView.showFailure();
            }
        });
    }

    /**
     * Clearing the cached lists first means a failed hot request cannot put stale hot comments
     * back in front. Style 5 skips hot comments and loads only when contentid is non-empty. Other
     * styles always go through the hot request, which then loads page 0.
     */
    public void onRefresh() {
        if (null != hotCommentList) {
            hotCommentList.clear();
        }
        if (null != commentList) {
            commentList.clear();
        }
        if (isStyle5) {
            if (!TextUtils.isEmpty(contentid)) {
                loadCommentList(0, false);
            }
        } else {
            loadHotCommentList();
        }
    }

    /**
     * Only regular comments count toward the offset: an adapter holding 22 items with 2 hot ones
     * gives offset 20. This relies on reset loads putting the hot list at the head of the adapter.
     */
    public void onLoadMore() {
        int hotCommentSize = hotCommentList == null ? 0 : hotCommentList.size();
        int offset = commentAdapter.getAdapterItemCount() - hotCommentSize;
        loadCommentList(offset, true);
    }

    /**
     * Uses "publish/report_reason" from the global map, or "report_reason" from detailApiData when
     * present and not on the "plus" platform. Invalid responses are ignored and request errors are
     * only logged.
     */
    private void getReportReasonList() {
        String url;
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/report_reason");
        } else {
            url = detailApiData != null ? ConfigureUtils.getUrl(detailApiData, "report_reason")
                    : ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/report_reason");
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    return;
                }
                report_list = JsonUtil.getCommentReasonList(result);
                if (commentAdapter != null) {
                    commentAdapter.setReportList(report_list);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                LogUtil.e(result);
            }
        });

    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The two named events refresh only when they match this fragment's sign.
        // REFRESH_COMMENT_XM is matched on the action alone and carries a Bundle whose content ids
        // replace the current ones before the refresh.
        if (EventUtil.isEvent(eventBean, sign, "fresh_comment_list") || EventUtil.isEvent(eventBean, sign, "comment_action_comment")) {
            onRefresh();
        } else if (eventBean.action.equals("REFRESH_COMMENT_XM")) {
            getRefreshArguments((Bundle) eventBean.object);
            LogUtil.i(TAG, "receive REFRESH_COMMENT_XM action and refresh data");
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made during creation, so no login or bus callbacks reach the
        // destroyed fragment.
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        LogUtil.i(TAG, "unregister event bus");
    }

    /**
     * The list's callback: showMore true reloads from the start, false fetches the next page.
     */
    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean showMore) {
        if (showMore) {
            onRefresh();
        } else {
            onLoadMore();
        }
    }
}
