/*
 * Shows one discussion topic: a header with the topic's picture, text, author and counts, then a
 * two-tab list of posts (tab 0) and comments (tab 1), and a footer for posting, praising,
 * following and sharing. onCreate reads the module configuration, builds the views, requests the
 * topic detail (falling back to a cached copy) and wires the listeners. onResume then loads the
 * current tab through onLoadMore, which tab switches and sort toggles also call with isRefresh
 * true. The tab bar exists twice, once inside the scrolling list header and once as a floating bar
 * that the scroll listener shows when the header copy reaches the action bar, so every tab or sort
 * change updates both copies. Audio for list items is driven by messages the adapter posts to
 * record_handler, which owns the single MediaPlayer through playRecord, while praise, follow and
 * manager actions are network requests whose callbacks update shared fields such as isFroWard,
 * isInZanClickAction and spotBean.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModSpotDefaultDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.DialogOnClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModSpotDefaultDetailActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * Request code passed to startDetailActivityForResult when the post editor or the comment
     * editor is opened from the footer.
     */
    public static final int SPOTDETAILSCALLBACK = 112;
    /**
     * Message code that record_handler answers by reloading the current tab from the first page;
     * the sort buttons post it after flipping sort_positive.
     */
    public static final int SORT_REFRESH = 4;
    /*播放相关*/
    public static final int STATE_PLAY = 0;
    /**
     * Playback message codes (with STATE_PLAY = 0 above) read from msg.what in record_handler;
     * STATE_PLAY and STATE_PLAYING carry the audio path in obj and the list position in arg1.
     */
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    /**
     * mContentView :整个视图的View             <br/>
     * listView :话题下的跟帖，回复的评论信息列表     <br/>
     * adapter :列表adapter     <br/>
     * spotDetailName:用户名  <br/>
     * spotDetailRangeIv:spotDetailRange左边的小图片 <br/>
     */
    protected RelativeLayout mContentView;
    protected ListViewLayout listView;
    protected ModSpotDefaultDetailAdapter adapter;
    protected LinearLayout header;
    protected CircleImageView soptDetailHeadImg;
    protected ImageView isReporter;
    protected TextView spotDetailName;
    protected ImageView spotDetailRangeIv;
    protected TextView spotDetailRange;
    protected ImageView spotFooterFollowingIv;
    protected LinearLayout spotFooterFollowingLl;

    /**
     * isManage:话题后台管理员判断  <br/>
     * topic_id：话题ID  <br/>
     * currentPostion:切换回复或者跟帖标签位置，默认为0在跟帖中  <br/>
     * spotBean:话题类封装bean  <br/>
     */
    protected boolean isManage = false;
    protected String topic_id;
    protected int currentPostion = 0;
    protected SpotBean spotBean;
    /**
     * When true, the author name view shows a fixed compere label instead of the topic author's
     * username.
     */
    protected boolean showSpotCompere;

    protected LinearLayout detailHeaderLl;
    protected LinearLayout spotHeadContentLayout;

    protected TextView spotDetailTheme;
    protected TextView spotDetailReportCountTv;//跟帖数
    protected TextView spotDetailViewCountTv;//参与人数
    protected TextView spotDetailTime;
    protected TextView spotDetailContentTv;
    protected AudioViewLayout audioLayout;
    protected LinearLayout spotDetailImgLayout;
    /**
     * spotFooterReportTv:最下方跟帖按钮<br/>
     * spotFooterComment:旧样式底部的发言按钮<br/>
     * spotFooterZan:最下方的赞按钮<br/>
     * spotFooterShare:最下方的分享按钮<br/>
     */
    protected TextView spotFooterReportTv;
    protected TextView spotFooterComment;
    protected ImageView spotFooterZan;
    protected LinearLayout spotFooterZanLayout;
    protected ImageView spotFooterShare;
    /**
     * content_title：举报里的标题<br/>
     * content：举报里的话题内容<br/>
     * userid：话题作者的用户ID<br/>
     * username：话题作者的用户名<br>
     */
    protected String content_title;
    protected String content;

    /**
     * listMap：各标签的列表数据<br/>
     * dataIsInView：各标签数据是否已加载 <br/>
     */
    protected SparseArray<ArrayList<SpotBean>> listMap = new SparseArray<>();
    /**
     * Both sparse arrays are keyed by tab position (0 or 1); onLoadMore overwrites a tab's listMap
     * entry with only the page it last received, and clickZanAction reads that entry to update a
     * praised row.
     */
    protected SparseArray<Boolean> dataIsInView = new SparseArray<>();

    /**
     * isFroWard：关注与否<br/>
     */

    protected String userid;
    protected String username;

    /**
     * Follow state of the current user for this topic: checkForWard sets it from the server,
     * forWard flips it on success, and the follow button uses it to choose between the ignore and
     * focus operations.
     */
    protected boolean isFroWard = false;
    /**
     * Built from spotBean in setData2View, so it is null until the detail has loaded; it is passed
     * on to the share, comment and statistics calls.
     */
    protected CloudStatisticsShareBean statisticsShareBean;

    /**
     * LinearLayout detailListHeader：滑动的列表头顶部布局 <br/>
     * LinearLayout mMenuRoot,menuRoot ;标题布局
     * TextView menuTv1,mMenuTv1  ;发言--跟帖  <br/>
     * TextView menuTv2,mMenuTv2  ;评论--回复 <br/>
     * ImageView menuRedTip,mMenuRedTip  ;有新的评论提示，回复端加的红点<br/>
     * View menuRightLine,mMenuRightLine ;右边的分隔线 <br/>
     * LinearLayout menuRightLl,mMenuRightLl ;正序倒序整个条 <br/>
     * TextView menuSortTv,mMenuSortTv ;正序倒序文字显示 <br/>
     * ImageView menuSortIv,mMenuSortIv ;正序倒序箭头 <br/>
     * View menuBottomLine,mMenuBottomLine ;底部线 <br/>
     * String contenSortType ;正序倒序配置(xml配置)<br/>
     */
    protected LinearLayout detailListHeader;

    protected LinearLayout menuRoot;
    protected LinearLayout mMenuRoot;

    protected TextView menuTv1;
    protected TextView mMenuTv1;

    protected TextView menuTv2;
    protected TextView mMenuTv2;
    protected String liveChat;

    protected ImageView menuRedTip;
    protected ImageView mMenuRedTip;

    protected View menuRightLine;
    protected View mMenuRightLine;

    protected LinearLayout menuRightLl;
    protected LinearLayout mMenuRightLl;

    protected TextView menuSortTv;
    protected TextView mMenuSortTv;

    protected ImageView menuSortIv;
    protected ImageView mMenuSortIv;

    protected View menuBottomLine;
    protected View mMenuBottomLine;

    /**
     * Configuration value read in onCreate; "0" makes sort_positive start as false.
     */
    protected String contenSortType;

    /**
     * When false, onLoadMore adds order_by=asc to the post request; the sort buttons flip it, and
     * resetSortViewAndText shows the arrow and label that match it.
     */
    protected boolean sort_positive = true;

    /**
     * updateTime ：列表第一条的创建时间<br/>
     * isHasLastestMessage ： 判断是否有新的评论<br>
     */
    protected String updateTime = "";
    /**
     * Set once getLastMessage finds newer comments; a delayed check that wakes up after it is
     * already true skips its request, and each comment-tab refresh resets it.
     */
    protected boolean isHasLastestMessage = false;

    /**
     * Allows only one praise request at a time; it is cleared in both the success and the error
     * callback of clickZanAction so a later tap can retry.
     */
    protected boolean isInZanClickAction = false;


    /**
     * currentReportCount：话题总跟帖数
     * spot_detail_foot_type：发现包 底部样式 0默认 1特殊
     * reportIsNeedPermission：跟帖是否需要权限
     */
    private boolean hasReportAuthority = false;
    /**
     * Parsed from the topic's total in setData2View, falling back to 0 when the value is missing
     * or not a number.
     */
    protected int currentReportCount = 0;
    protected boolean isOpenShare;
    protected boolean open_report;
    /**
     * Highlight color of the selected tab, taken from the colorScheme attribute with a blue
     * default.
     */
    protected int sort_text_color;
    /*语音播放状态*/
    protected String play;

    /**
     * 左右滑动切换标签相关
     */
    protected float downX;
    protected float downY;
    /**
     * When false, dispatchTouchEvent passes every event straight through and horizontal swipes do
     * not switch tabs.
     */
    protected boolean openManualSlideSwitch = true;
    /**
     * onStart reports the page-finish statistic again only when this equals -1.
     */
    protected int videoState = 0;
    /**
     * The last list request URL built by onLoadMore.
     */
    protected String url;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity, the main thread; it receives playback commands from the adapter and the sort
     * refresh message.
     */
    protected Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String path;
            int position;
            switch (msg.what) {
                case STATE_PLAY:
                    // obj is the audio path and arg1 the row position; playRecord releases any
                    // existing player before creating a new one.
                    path = msg.obj + "";
                    position = msg.arg1;
                    // Any exception from playRecord is ignored, and play then keeps its previous
                    // value because the assignment below is skipped.
                    try {
                        playRecord(path, position);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    // Resumes the existing player; when there is none, it behaves like STATE_PLAY
                    // using the same obj and arg1.
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        path = msg.obj + "";
                        position = msg.arg1;
                        try {
                            playRecord(path, position);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                case STATE_STOP:
                    // Stop is done as a pause plus a seek to 0, so the same player can be
                    // restarted from the beginning by a later STATE_PLAYING.
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
                case SORT_REFRESH:
                    // Reloads from the first page so the new sort order applies to the whole list,
                    // not only to later pages.
                    onLoadMore(listView, true);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * tuwenol_should_report 是否显示底部发帖按钮，为 "0" 时 should_report 为 false
     */
    protected String tuwenol_should_report = "";
    protected boolean should_report = true;

    /**
     * When false, together with reportIsNeedPermission, the post footer on tab 0 is shown only if
     * hasReportAuthority is true.
     */
    protected boolean reportDefaultStatus = true;

    /**
     * Comma-split configuration value: element 0 labels the footer on the post tab and element 1
     * on the comment tab; a missing element falls back to fixed text in the try blocks.
     */
    protected String[] spotButtonPlaceholder;
    /**
     * Topic status from setData2View, empty when absent; "1" enables the share item in showMenu,
     * and manageMenu uses it to choose between pass and repulse.
     */
    protected String status;
    /**
     * "1" selects the new footer layout; any other value selects the old footer.
     */
    protected String spot_detail_foot_type = "";
    /**
     * When false, getMemberGroup returns without a request and the post footer does not depend on
     * hasReportAuthority.
     */
    private boolean reportIsNeedPermission = false;

    /**
     * Turns a horizontal swipe anywhere in the activity into a tab switch by comparing the
     * ACTION_UP position with the last ACTION_DOWN position.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!openManualSlideSwitch) {

            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                float distanceX = upX - downX;
                float distanceY = upY - downY;

                // Moves under 120 px sideways and over 5 px vertically are left to the list.
                // Example: down at (100,200) and up at (250,230) give dx 150 and dy 30, so the
                // second branch selects tab 0; up at (-50,230) gives dx -150 and hits the third
                // branch, selecting tab 1.
                if (Math.abs(distanceX) < 120 && Math.abs(distanceY) > 5) {
                    break;
                } else if (Math.abs(distanceY) < 120 && distanceX > 20) {
                    changeConfig(0);
                    // Returning false without calling super keeps this ACTION_UP from reaching the
                    // child views, so the swipe does not also count as a click on a list row.
                    return false;
                } else if (Math.abs(distanceY) < 100 && distanceX < -20) {
                    changeConfig(1);
                    return false;
                }
            // An ACTION_UP that matches no branch falls through to here and is dispatched
            // normally.
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Switches between the post tab (0) and the comment tab (1); it does nothing when the
     * requested tab is already selected, otherwise it restyles both tab bars, updates the footer
     * and reloads the list from the start.
     */
    protected void changeConfig(int position) {
        if (position == currentPostion) {
            return;
        }
        this.currentPostion = position;

        switch (position) {
            case 0:
                // Both copies of the tab bar are styled alike so the floating and in-list bars
                // agree; the sort controls show only on tab 0 because only the post request uses
                // the order parameter.
                menuTv1.setTextColor(sort_text_color);
                mMenuTv1.setTextColor(sort_text_color);
                menuTv2.setTextColor(0xff666666);
                mMenuTv2.setTextColor(0xff666666);
                Util.setVisibility(menuRightLine, View.VISIBLE);
                Util.setVisibility(mMenuRightLine, View.VISIBLE);
                Util.setVisibility(menuRightLl, View.VISIBLE);
                Util.setVisibility(mMenuRightLl, View.VISIBLE);
                break;
            case 1:
                menuTv1.setTextColor(0xff666666);
                mMenuTv1.setTextColor(0xff666666);
                menuTv2.setTextColor(sort_text_color);
                mMenuTv2.setTextColor(sort_text_color);
                Util.setVisibility(menuRightLine, View.INVISIBLE);
                Util.setVisibility(mMenuRightLine, View.INVISIBLE);
                Util.setVisibility(menuRightLl, View.INVISIBLE);
                Util.setVisibility(mMenuRightLl, View.INVISIBLE);
                break;

        }

        // Footer visibility and labels depend on the tab, and the permission request runs only on
        // tab 0, so both follow the new position before the list reloads.
        setReportAuthority();
        getMemberGroup();
        onLoadMore(listView, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout of the whole screen; the list header with the topic fields is inflated separately
        // in initHeader.
        mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.spot1_detail_list, null);
        mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        setContentView(mContentView);

        // The configuration flags are read before initViews, which already uses
        // spot_detail_foot_type and spotButtonPlaceholder to pick and label the footer.
        isOpenShare = TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"));
        open_report = TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/hasReportFunction", "0"));

        sort_text_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc");
        contenSortType = ConfigureUtils.getMultiValue(module_data, "attrs/contentSortType", "0");
        showSpotCompere = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSpotCompere", "0"));
        spot_detail_foot_type = ConfigureUtils.getMultiValue(module_data, "attrs/spot_detail_foot_type", "0");
        reportIsNeedPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportIsNeedPermission", "0"), false);
        // sort_positive starts false when contentSortType is "0", which also makes the first post
        // request carry order_by=asc.
        if (TextUtils.equals("0", contenSortType)) {
            sort_positive = false;
        }
        tuwenol_should_report = ConfigureUtils.getMultiValue(module_data, "attrs/tuwenol_should_report", "1");
        if (TextUtils.equals(tuwenol_should_report, "0")) {
            should_report = false;
        }
        reportDefaultStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportDefaultStatus", "1"), true);
        // The default value holds two labels, so both placeholder indexes exist unless the
        // configured value contains no comma.
        spotButtonPlaceholder = ConfigureUtils.getMultiValue(module_data,"attrs/spotButtonPlaceholder","我要报道,我要评论").split(",");
        // Registers this activity for login events; onDestroy unregisters it.
        LoginUtil.getInstance(mContext).register(this);

        // Topic id from the launch bundle; every request URL in this class appends it.
        topic_id = bundle.getString("id");
        initMyActionBar();
        // initViews must run before initHeader, which attaches its header view to listView, and
        // setListener runs last because it touches views from both.
        initViews();
        initHeader();

        resetSortViewAndText(menuSortIv, menuSortTv);
        resetSortViewAndText(mMenuSortIv, mMenuSortTv);

        initMenuColors();

        // Only the topic detail is requested here; the list itself is first loaded by the delayed
        // onLoadMore in onResume.
        getDetailData();

        setListener();
    }

    /**
     * 请求话题的详细数据
     */
    protected void getDetailData() {
        // The request URL doubles as the cache key: a valid response is stored under it, and a
        // failed request falls back to the copy stored earlier.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        // The cached copy is looked up before the request so the error callback can use it without
        // another lookup.
        final DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        if (ValidateHelper.isHogeValidData(mContext, json, false)) {
                            Util.save(fdb, DBDetailBean.class, json, url);
                            setData2View(json);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (detailBean != null) {
                            setData2View(detailBean.getData());
                        } else {
                            // With the request failed and no cached copy, the failure layout
                            // becomes a retry button that hides itself, shows the loading layout
                            // and requests the detail again.
                            listView.showFailure();
                            listView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AutoTrackerAgent.onViewClick(v);
                                    listView.getmFailureLayout().setVisibility(View.GONE);
                                    listView.getmRequestLayout().setVisibility(View.VISIBLE);
                                    getDetailData();

                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reports the page statistic on returning to the activity, only when videoState is -1
        // and the detail has already produced statisticsShareBean.
        if (videoState == -1) {
            if (statisticsShareBean != null) {
                SpotUtil.onSpotDetailPageFinish(mContext, statisticsShareBean);
            }
        }
    }

    /**
     * Fills the header from the first bean parsed from the detail JSON and copies the title, brief
     * and author into fields later used by report(); an empty or unparsable answer returns early
     * and leaves the header as it was.
     */
    protected void setData2View(String json) {
        ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(json);
        listView.setRefreshTime("" + System.currentTimeMillis());
        if (list == null || list.size() == 0) {
            return;
        }
        //取第一条作为话题
        spotBean = list.get(0);
        if (spotBean == null) {
            return;
        }
        // statisticsShareBean must exist before share and comment actions run, since they pass it
        // along.
        statisticsShareBean = SpotUtil.getCloudBean(spotBean);
        SpotUtil.onSpotDetailPageFinish(mContext, statisticsShareBean);
        // Manager rights come from the topic data itself; they select the status-prefixed brief
        // below and the manager item in showMenu.
        isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
        status = TextUtils.isEmpty(spotBean.getStatus()) ? "" : spotBean.getStatus();
        updateTime = list.get(0).getCreate_time();

        if (spotBean.getIndexPic() != null) {
            // The picture is as wide as the screen minus 13 dp on each side, and its height keeps
            // the picture's aspect ratio or is 0.6 of the width when the size is unknown. Example:
            // w 1000 and an 800x600 picture give h = 1000*600/800 = 750; a 0x0 picture gives 600.
            int w = Variable.WIDTH - SizeUtils.dp2px(13 * 2);
            int pic_w = spotBean.getIndexPic().getWidth();
            int pic_h = spotBean.getIndexPic().getHeight();
            int h = (int) (w * 0.6);
            if (pic_w > 0 && pic_h > 0) {
                h = w * pic_h / pic_w;
            }
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(w, h);
            params1.setMargins(0, 0, 0, 0);
            ImageView img = new ImageView(mContext);
            img.setBackgroundColor(Color.parseColor("#eeeeee"));
            params1.gravity = Gravity.CENTER;
            img.setLayoutParams(params1);
            ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(),
                            ImageLoaderUtil.loading_400, w, h, pic_w, pic_h),
                    null);

            // Tapping the picture opens the image viewer module with the picture's URL.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("url", spotBean.getIndexPic().url);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });

            // The container is cleared first, so reloading the detail, as manageMenu does after an
            // audit, does not stack pictures.
            if (spotDetailImgLayout.getChildCount() > 0) {
                spotDetailImgLayout.removeAllViews();
            }
            spotDetailImgLayout.addView(img);
            spotDetailImgLayout.setVisibility(View.VISIBLE);
        } else {
            spotDetailImgLayout.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(spotBean.getBrief())) {
            // Managers see the bracketed status text, colored by status_colour or white when that
            // is empty, in front of the brief, all rendered as bold HTML.
            if (isManage) {
                // 如果是管理员
                String status_text = "[ " + spotBean.getStatus_text() + " ]";
                String status_color = TextUtils.isEmpty(spotBean.getStatus_colour()) ? "#ffffff" : spotBean.getStatus_colour();
                // 最后取得的文本
                String resultText = "<strong>" + "<font color='" + status_color + "'>" + status_text + "</font>" + "<font color='" + "#000000" + "'>" + (TextUtils.isEmpty(spotBean.getBrief()) ? "" : spotBean.getBrief()) + "</font>" + "</strong>";

                spotDetailContentTv.setText(Html.fromHtml(resultText));
            } else {
                spotDetailContentTv.setText(spotBean.getBrief());
            }
        }
        // The range row is always hidden on this screen.
        spotDetailRangeIv.setVisibility(View.GONE);
        spotDetailRange.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(spotBean.getCreate_time())) {
            spotDetailTime.setText(SpotUtil.getStrTime(spotBean.getCreate_time()));
        }

        //详情用户信息
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) soptDetailHeadImg.getLayoutParams();
        // The avatar is forced to 35 dp square; a missing avatar shows the default user drawable
        // instead.
        params.height = SizeUtils.dp2px(35);
        params.width = SizeUtils.dp2px(35);
        soptDetailHeadImg.setLayoutParams(params);
        if (spotBean.getAvatar() != null) {
            SpotUtil.loadImage(mContext, spotBean.getAvatar(), soptDetailHeadImg, SizeUtils.dp2px(35), SizeUtils.dp2px(35), 0);
        } else {
            ThemeUtil.setImageResource(mContext, soptDetailHeadImg, R.drawable.spot_default_user_2x);
        }


        // The reporter badge is sized 10 dp and placed 26 dp from the left of its parent; it is
        // shown only when is_reporter equals "1".
        RelativeLayout.LayoutParams imgRept = (RelativeLayout.LayoutParams) isReporter.getLayoutParams();
        imgRept.height = SizeUtils.dp2px(10);
        imgRept.width = SizeUtils.dp2px(10);
        imgRept.setMargins(SizeUtils.dp2px(26), 0, 0, 0);
        isReporter.setLayoutParams(imgRept);

        if (TextUtils.equals(spotBean.getIs_reporter(), "1")) {
            Util.setVisibility(isReporter, View.VISIBLE);
        } else {
            Util.setVisibility(isReporter, View.GONE);
        }

        if (!TextUtils.isEmpty(spotBean.getUsername())) {
            // The conditional binds before the concatenation: with showSpotCompere on, the compere
            // label replaces the username entirely; otherwise the username is shown.
            spotDetailName.setText(showSpotCompere ? ResourceUtils.getString(R.string.spot_compere_tv) : "" + spotBean.getUsername());
        }

        if (!TextUtils.isEmpty(spotBean.getTitle())) {
            spotDetailTheme.setText(spotBean.getTitle());
        }
        // Missing counts are displayed as 0 after the resource prefix text.
        spotDetailReportCountTv.setText(ResourceUtils.getString(R.string.spot_report_tv) + (TextUtils.isEmpty(spotBean.getTotal()) ? "0" : spotBean.getTotal()));
        spotDetailViewCountTv.setText(ResourceUtils.getString(R.string.spot_participator_tv) + (TextUtils.isEmpty(spotBean.getClickCount()) ? "0" : spotBean.getClickCount()));

        // Example: a total of "12" gives 12, while an empty or non-numeric total gives 0.
        this.currentReportCount = ConvertUtils.toInt(spotBean.getTotal(), 0);


        // Kept in fields because report() sends them to the inform screen after spotBean may have
        // been replaced.
        content_title = spotBean.getTitle();
        content = spotBean.getBrief();
        userid = spotBean.getUser_id();
        username = spotBean.getUsername();
    }

    /**
     * Bottom edge of the action bar in window coordinates: a 45 dp bar plus the status bar height.
     */
    protected int getMenuHeight() {
        return Util.dip2px(45) + ScreenUtil.getStatusBarHeight(ModSpotDefaultDetailActivity.this);
    }

    protected void setListener() {
        // Both callbacks run the same check: when the in-header tab bar's top reaches or passes
        // the action bar's bottom, the floating copy is shown, otherwise hidden. Example: a 60 px
        // status bar and 45 dp = 135 px give 195; a header bar at y 190 gives -5, so the floating
        // bar appears.
        listView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                int locations[] = new int[2];
                mMenuRoot.getLocationInWindow(locations);
                int menu_hight = locations[1] - getMenuHeight();
                if (menu_hight < 0 || menu_hight == 0) {
                    Util.setVisibility(detailListHeader, View.VISIBLE);
                } else {
                    Util.setVisibility(detailListHeader, View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //列表头部的标签栏滑到顶部时显示悬浮的标签栏
                int locations[] = new int[2];
                mMenuRoot.getLocationInWindow(locations);
                int menu_hight = locations[1] - getMenuHeight();
                if (menu_hight < 0 || menu_hight == 0) {
                    Util.setVisibility(detailListHeader, View.VISIBLE);
                } else {
                    Util.setVisibility(detailListHeader, View.GONE);
                }
            }
        });


        // Following needs a login token: without one, a toast shows and the login screen opens 500
        // ms later with an empty success listener; with one, the current isFroWard picks the
        // operation.
        spotFooterFollowingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                //判断是否已经登录
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_live_login), 100);
                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {


                                }
                            });
                        }
                    }, 500);
                } else {
                    if (isFroWard) {
                        /**
                         * 已经关注的取消关注
                         */
                        forWard("ignore");
                    } else {
                        forWard("focus");
                    }
                }
            }
        });
        spotFooterReportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                bottomCreate();
            }
        });

        spotFooterComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                bottomCreate();
            }
        });

        // Praise for the whole topic: without a token a toast shows and login opens; with one, the
        // local praise record is checked off the main thread and no request is sent when this user
        // already praised the topic.
        spotFooterZanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                //判断是否已经登录
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_live_zan_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {

                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {

                            // 先查看此用户是否已经赞过该帖子了，如果是的话，就不用重复赞了。
                            ArrayList<SpotPraiseBean> list = SpotPraiseDataUtil.getSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);

                            if (list != null && list.size() > 0) {
                                return;
                            }
                            // Id "-1" and position -1 mark the topic itself rather than a list
                            // row, so clickZanAction omits thread_id and only changes the footer
                            // icon.
                            clickZanAction("-1", -1, spotFooterZan);
                        }
                    }, 200);
                }
            }
        });

        // Shares the loaded topic, or does nothing before the detail has loaded; the title gets
        // the getShareText prefix.
        spotFooterShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (spotBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", spotBean.getBrief());
                bundle.putString("module", sign);
                bundle.putString("title", getShareText() + spotBean.getTitle());
                if (spotBean.getIndexPic() != null) {
                    bundle.putString("pic_url", spotBean.getIndexPic().getUrl());
                }

                // content_url wins when present; otherwise share_url is sent under the same key.
                if(TextUtils.isEmpty(spotBean.getContent_url())){
                    bundle.putString("content_url",spotBean.getShare_url());
                }else{
                    bundle.putString("content_url", spotBean.getContent_url());
                }

                //统计分享数
				bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
				Go2Util.goShareActivity(mContext, sign, bundle, null);

            }
        });

        // Each pair of listeners covers the floating and the in-header copy of the same tab, and
        // both lead to changeConfig.
        mMenuTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                changeConfig(0);
            }
        });
        menuTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                changeConfig(0);
            }
        });
        mMenuTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                changeConfig(1);
            }
        });
        menuTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                changeConfig(1);
            }
        });

        // The sort listeners are attached only when the screen starts on tab 0; afterwards
        // changeConfig toggles only the visibility of these controls.
        if (currentPostion == 0) {
            Util.setVisibility(mMenuRightLl, View.VISIBLE);
            mMenuRightLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // Flips the order, updates both sort controls, then posts SORT_REFRESH so the
                    // reload runs through record_handler.
                    sort_positive = !sort_positive;
                    resetSortViewAndText(menuSortIv, menuSortTv);
                    resetSortViewAndText(mMenuSortIv, mMenuSortTv);
                    Message message = new Message();
                    message.what = SORT_REFRESH;
                    record_handler.sendMessage(message);
                }
            });
        } else {
            Util.setVisibility(mMenuRightLl, View.INVISIBLE);
        }

        if (currentPostion == 0) {
            Util.setVisibility(menuRightLl, View.VISIBLE);
            menuRightLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    sort_positive = !sort_positive;
                    resetSortViewAndText(menuSortIv, menuSortTv);
                    resetSortViewAndText(mMenuSortIv, mMenuSortTv);
                    Message message = new Message();
                    message.what = SORT_REFRESH;
                    record_handler.sendMessage(message);
                }
            });
        } else {
            Util.setVisibility(menuRightLl, View.INVISIBLE);
        }

        soptDetailHeadImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goToHomePage();
            }
        });
    }

    /**
     * Shows the up arrow and the positive-order label when sort_positive is true, else the down
     * arrow and the reverse-order label.
     */
    protected void resetSortViewAndText(ImageView mSortIv, TextView mSortTv) {
        if (sort_positive) {
            ThemeUtil.setImageResource(mContext, mSortIv, R.drawable.spot_sort_up);
            mSortTv.setText(ResourceUtils.getString(R.string.spot_positive_order));
        } else {
            ThemeUtil.setImageResource(mContext, mSortIv, R.drawable.spot_sort_down);
            mSortTv.setText(ResourceUtils.getString(R.string.spot_reverse_order));
        }
    }

    /**
     * On tab 0 with posting enabled, opens the post editor for this topic; otherwise opens the
     * comment editor. Both paths need a login token, else a toast shows and login opens 500 ms
     * later; results return with request code SPOTDETAILSCALLBACK.
     */
    protected void bottomCreate() {
        if (spotBean == null) {
            return;
        }
        if (currentPostion == 0 && should_report) {
            Bundle bundle = new Bundle();
            bundle.putString("tid", spotBean.getId());
            bundle.putString("title", spotBean.getTitle());
            bundle.putString("t_title", spotBean.getTitle());
            bundle.putString("prefx", spotBean.getTopic_prefix());
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_live_login), 100);
                ThreadPoolUtil.executeScheduledThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    }
                }, 500);
            } else {
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotReport", null, bundle, SPOTDETAILSCALLBACK);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", topic_id);
            bundle.putString("thread_id", spotBean.getId());

            bundle.putBoolean("sendComment", true);
            bundle.putSerializable("statiscsBean", statisticsShareBean);


            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_live_login), 100);
                ThreadPoolUtil.executeScheduledThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);

                    }
                }, 500);
            } else {
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, SPOTDETAILSCALLBACK);
            }
        }
    }

    /**
     * 去用户主页
     */
    private void goToHomePage() {
        // Opens the author's personal page with the author's user id and the isManage flag; it
        // does nothing before the detail has loaded.
        if (spotBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", spotBean.getUser_id());
            bundle.putBoolean("isManage", isManage);
            Go2Util.goTo(mContext, Go2Util.join(sign, "SpotPersonalHomePage", null), "", "", bundle);
        }
    }

    /**
     * Sends a praise request for the topic (id "-1") or for one thread id, then marks the image as
     * praised and stores a local praise record so later taps on the topic are skipped.
     */
    protected void clickZanAction(final String id, final int position, final ImageView mSpotItemzanImg) {
        // Taps while a request is still pending are ignored.
        if (isInZanClickAction) {
            return;
        }
        isInZanClickAction = true;
        String url = "";
        final String id1 = id;
        if (id.equals("-1")) {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding" + "&topic_id=" + topic_id;
        } else {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding" + "&topic_id=" + topic_id + "&thread_id=" + id;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {

                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    // A list row's count is updated in place in the tab's listMap page, found by
                    // position, then written back and the adapter refreshed.
                    if (position != -1) {
                        ArrayList<SpotBean> list = listMap.get(currentPostion);
                        SpotBean spotBean = list.get(position);
                        try {
                            // A count equal to the praise label literal becomes "1"; a number is
                            // incremented, e.g. "4" becomes "5".
                            if (TextUtils.equals("赞", spotBean.getDingCount())) {
                                spotBean.setDingCount("1");
                                ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                ThreadPoolUtil.executeScheduledThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 说明此用户赞过该帖子了
                                        SpotPraiseDataUtil.saveSupportDate(fdb, sign, id1, Variable.SETTING_USER_ID);
                                    }
                                }, 200);
                            } else {
                                spotBean.setDingCount((Integer.parseInt(spotBean.getDingCount()) + 1) + "");
                                ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                ThreadPoolUtil.executeScheduledThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 说明此用户赞过该帖子了
                                        SpotPraiseDataUtil.saveSupportDate(fdb, sign, id1, Variable.SETTING_USER_ID);
                                    }
                                }, 200);

                            }
                        } catch (NumberFormatException e) {
                            // Any other non-numeric count also ends up as "1".
                            spotBean.setDingCount("1");
                        }
                        // The updated bean goes back into the page so the adapter shows the new
                        // count and icon.
                        list.set(position, spotBean);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Topic praise changes only the footer icon and stores the record under
                        // topic_id, which is the key the footer listener and initViews check.
                        ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_z2_active);

                        ThreadPoolUtil.executeScheduledThread(new Runnable() {
                            @Override
                            public void run() {
                                // 说明此用户赞过该帖子了
                                SpotPraiseDataUtil.saveSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                            }
                        }, 200);
                    }
                }
                // Cleared even when the response is not valid data, so another tap can retry.
                isInZanClickAction = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                isInZanClickAction = false;
            }
        });

    }

    /**
     * 检测是否已经关注了该话题
     */
    protected void checkForWard() {
        // Skipped when offline, leaving the follow icon as it was.
        if (Util.isConnected()) {
            String url = ConfigureUtils.getUrl(api_data, "tuwenol_check_fav") + "&topic_id=" + topic_id;
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    if (ValidateHelper.isHogeValidData(mContext, json)) {
                        try {
                            JSONArray jsonArray = new JSONArray(json);

                            // Only the first object's fav field is read; "1" means the user
                            // follows the topic, anything else means not.
                            JSONObject object = jsonArray.getJSONObject(0);
                            String fav = JsonUtil.parseJsonBykey(object, "fav");

                            if (TextUtils.equals("1", fav)) {
                                isFroWard = true;
                            } else {
                                isFroWard = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The icon is updated even when the response is not valid data, using the
                    // previous isFroWard value.
                    if (isFroWard) {
                        ThemeUtil.setImageResource(mContext, spotFooterFollowingIv, R.drawable.spot_following_on);
                    } else {
                        ThemeUtil.setImageResource(mContext, spotFooterFollowingIv, R.drawable.spot_following);
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                }
            });

        }
    }


    /**
     * Sends op (focus or ignore) for this topic; a non-empty answer without ErrorText flips
     * isFroWard and the icon and shows the matching toast.
     */
    protected void forWard(final String op) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_forward") + "&op=" + op + "&topic_id=" + topic_id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        // Empty, "[]", quoted empty and "null" answers count as failure, and the
                        // failure text is chosen from the state before the attempt.
                        if (!TextUtils.isEmpty(json) && !json.equals("[]") && !json.equals("\"\"") && !json.equalsIgnoreCase("null")) {
                            // A server error text is shown as it is, and the follow state is left
                            // unchanged.
                            if (!TextUtils.isEmpty(json) && json.contains("ErrorText")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String text = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                                    if (!TextUtils.isEmpty(text)) {
                                        showToast(text, 102);
                                    }
                                } catch (JSONException e) {
                                    //ignore
                                }
                            } else {
                                String tip = "";
                                if (isFroWard) {
                                    tip = ResourceUtils.getString(R.string.spot_cancle_follow_tv);
                                    isFroWard = false;
                                    ThemeUtil.setImageResource(mContext, spotFooterFollowingIv, R.drawable.spot_following);
                                } else {
                                    tip = ResourceUtils.getString(R.string.spot_follow_tv);
                                    isFroWard = true;
                                    ThemeUtil.setImageResource(mContext, spotFooterFollowingIv, R.drawable.spot_following_on);
                                }
                                showToast(tip, 102);
                            }
                        } else {
                            String text;
                            if (isFroWard) {
                                text = ResourceUtils.getString(R.string.spot_cancle_follow_defeat_tv);
                            } else {
                                text = ResourceUtils.getString(R.string.spot_follow_defeat_tv);
                            }
                            showToast(text, 101);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        String text;
                        if (isFroWard) {
                            text = ResourceUtils.getString(R.string.spot_cancle_follow_defeat_tv);
                        } else {
                            text = ResourceUtils.getString(R.string.spot_follow_defeat_tv);
                        }
                        showToast(text, 101);
                    }
                });
    }

    /**
     * Tab 0 starts highlighted in both bars, matching the initial currentPostion of 0.
     */
    protected void initMenuColors() {
        mMenuTv1.setTextColor(sort_text_color);
        menuTv1.setTextColor(sort_text_color);
    }


    /**
     * 设置主界面的navigationbar
     */
    protected void initMyActionBar() {
        // Adds the more button under menu id 3, which onMenuClick maps to showMenu.
        ImageView more = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(42), -1);
        int padding = SizeUtils.dp2px(10);
        more.setPadding(padding, padding, padding, padding);
        more.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ThemeUtil.setImageResource(more, R.drawable.spot_detail_more);
        more.setLayoutParams(params);
        actionBar.addMenu(3, more, false);
    }

    @Override
    public void onMenuClick(int id, View view) {

        switch (id) {
            case 3:
                // isManage is only set once the detail has loaded; before that, showMenu returns
                // because spotBean is null.
                showMenu(isManage);

                break;
            default:
                super.onMenuClick(id, view);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors setup: the login listener, the audio receiver and the player are
        // released in that order.
        LoginUtil.getInstance(mContext).unregister(this);
        if (audioLayout != null) {
            audioLayout.unregisterReceiver(false);
        }

        if (player != null) {
            player.stop();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (audioLayout != null) {
            audioLayout.registerReceiver();
        }

        // Any earlier playback is stopped when the screen comes back to the front.
        if (player != null) {
            player.stop();
        }

        // With a user id, the follow state and posting permission are refreshed; without one,
        // authority is cleared so a permission-gated post footer hides.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            checkForWard();
            getMemberGroup();
        } else {
            hasReportAuthority = false;
            setReportAuthority();
        }

        // The list reloads on every resume, 100 ms later from the thread pool, so items added in
        // the editor screens appear after returning.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listView, true);
            }
        }, 100);
        SystemBarTintUtil.StatusBarLightMode(mActivity);
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (record_handler != null) {
            // Pauses playback through the handler and has the adapter reset its play state, so no
            // row shows as playing after the return.
            record_handler.sendEmptyMessage(STATE_PAUSE);
            if (adapter != null) {
                adapter.resetState();
            }
        }
    }

    protected void initDetailAdapter() {
        // The adapter receives record_handler so its rows can post the playback messages handled
        // above.
        adapter = new ModSpotDefaultDetailAdapter(record_handler, mContext, module_data, api_data, sign);
    }

    protected RelativeLayout newFooter;
    protected LinearLayout oldFooter;

    protected void initViews() {
        // Views found here belong to the activity layout, including the floating tab bar; the
        // in-header copies with the same ids come from initHeader.
        listView = (ListViewLayout) findViewById(R.id.listView);
        listView.setEmptyText(Util.getString(R.string.no_data));
        listView.setEmptyTextColor("#999999");

        listView.setListLoadCall(this);

        initDetailAdapter();
        listView.setAdapter(adapter);
        oldFooter = (LinearLayout) findViewById(R.id.old_footer);
        spotFooterComment = (TextView) findViewById(R.id.spot_footer_comment);
        spotFooterZanLayout = (LinearLayout) findViewById(R.id.spot_footer_zan_layout);
        spotFooterZan = (ImageView) findViewById(R.id.spot_footer_zan);
        spotFooterShare = (ImageView) findViewById(R.id.spot_footer_share);

        newFooter = (RelativeLayout) findViewById(R.id.new_footer);
        spotFooterReportTv = (TextView) findViewById(R.id.spot_footer_report_tv);
        // Gives the new-style report button its drawn background shape.
        spotFooterReportTv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, 0xffffffff, 1, 0xff999999));

        spotFooterFollowingLl = (LinearLayout) findViewById(R.id.spot_footer_following_ll);
        spotFooterFollowingIv = (ImageView) findViewById(R.id.spot_footer_following_iv);

        detailListHeader = (LinearLayout) findViewById(R.id.detail_list_header);
        menuRoot = (LinearLayout) findViewById(R.id.menu_root);
        menuTv1 = (TextView) findViewById(R.id.menu_tv1);
        menuTv2 = (TextView) findViewById(R.id.menu_tv2);
        menuRedTip = (ImageView) findViewById(R.id.menu_red_tip);
        menuRightLine = (View) findViewById(R.id.menu_right_line);
        menuRightLl = (LinearLayout) findViewById(R.id.menu_right_ll);
        menuSortTv = (TextView) findViewById(R.id.menu_sort_tv);
        menuSortIv = (ImageView) findViewById(R.id.menu_sort_iv);
        menuBottomLine = (View) findViewById(R.id.menu_bottom_line);
        menuBottomLine.setVisibility(View.VISIBLE);

        // Reads the local praise record off the main thread, then posts the icon choice back
        // through the view so it runs on the main thread.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                // 先查看此用户是否已经赞过该帖子了，如果是的话，就不用重复赞了。
                ArrayList<SpotPraiseBean> list = SpotPraiseDataUtil.getSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);

                final boolean zanned = list != null && list.size() > 0;
                spotFooterZan.post(new Runnable() {
                    @Override
                    public void run() {
                        //判断是否赞过 有就亮赞图片
                        if (zanned) {
                            ThemeUtil.setImageResource(mContext, spotFooterZan, R.drawable.spot_z2_active);
                        } else {
                            ThemeUtil.setImageResource(mContext, spotFooterZan, R.drawable.spot_z2_a);
                        }
                    }
                });
            }
        }, 200);

        // Footer type "1" shows the new footer labelled with the first placeholder; otherwise the
        // old footer is shown. A fixed label is used when the placeholder is missing.
        if (TextUtils.equals(spot_detail_foot_type, "1")) {
            oldFooter.setVisibility(View.GONE);
            try {
                spotFooterReportTv.setText(spotButtonPlaceholder[0]);
            } catch (Exception e) {
                spotFooterReportTv.setText("我要报道");
            }
            newFooter.setVisibility(View.VISIBLE);
        } else {
            oldFooter.setVisibility(View.VISIBLE);
            newFooter.setVisibility(View.GONE);
            try {
                spotFooterComment.setText(spotButtonPlaceholder[0]);
            } catch (Exception e) {
                spotFooterComment.setText("我要报道");
            }
        }
    }

    /**
     * 获取用户发帖权限（后台配置了需求才会调用）
     */
    private void getMemberGroup() {
        // Runs only when the configuration requires permission, the post tab is selected and a
        // login token exists; the answer sets hasReportAuthority and reapplies the footer.
        if (!reportIsNeedPermission || currentPostion != 0) {
            return;
        }
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }

        // The request is keyed by Variable.GID and passes no error listener, so a failure leaves
        // hasReportAuthority as it was.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_member_group") + "&id=" + Variable.GID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                hasReportAuthority = SpotJsonUtil.isHasReportAuthority(json);
                setReportAuthority();
            }
        }, null);
    }

    /**
     * Chooses footer visibility and labels. Tab 0 hides both footers when posting is off, or when
     * the default is off, permission is required and the user lacks it; otherwise it shows the
     * configured footer. Example: reportDefaultStatus true keeps the footer even without
     * authority. Tab 1 always shows a footer with the second placeholder, or fixed text.
     */
    private void setReportAuthority() {
        if (currentPostion == 0) {
            if (!should_report || (!reportDefaultStatus && reportIsNeedPermission && !hasReportAuthority)) {
                oldFooter.setVisibility(View.GONE);
                newFooter.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals(spot_detail_foot_type, "1")) {
                    oldFooter.setVisibility(View.GONE);
                    newFooter.setVisibility(View.VISIBLE);
                } else {
                    oldFooter.setVisibility(View.VISIBLE);
                    newFooter.setVisibility(View.GONE);
                }
                try {
                    spotFooterComment.setText(spotButtonPlaceholder[0]);
                    spotFooterReportTv.setText(spotButtonPlaceholder[0]);
                } catch (Exception e) {
                    spotFooterComment.setText("我要发言");
                    spotFooterReportTv.setText("我要报道");
                }
            }
        } else {
            if (TextUtils.equals(spot_detail_foot_type, "1")) {
                oldFooter.setVisibility(View.GONE);
                newFooter.setVisibility(View.VISIBLE);
            } else {
                oldFooter.setVisibility(View.VISIBLE);
                newFooter.setVisibility(View.GONE);
            }
            try {
                spotFooterComment.setText(spotButtonPlaceholder[1]);
                spotFooterReportTv.setText(spotButtonPlaceholder[1]);
            } catch (Exception e) {
                spotFooterComment.setText("我要评论");
                spotFooterReportTv.setText("我要评论");
            }
        }
    }

    /**
     * Inflates the list header with the topic fields and a second tab bar that uses the same view
     * ids as the floating one, then attaches it to listView.
     */
    protected void initHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.spot1_detail_header, null);
        view.setBackgroundColor(ModuleData.getListBgColor(module_data));
        detailHeaderLl = (LinearLayout) view.findViewById(R.id.detail_header_ll);
        spotDetailTheme = (TextView) view.findViewById(R.id.spot_detail_theme);
        spotDetailReportCountTv = (TextView) view.findViewById(R.id.spot_detail_report_count_tv);
        spotDetailViewCountTv = (TextView) view.findViewById(R.id.spot_detail_view_count_tv);

        spotHeadContentLayout = (LinearLayout) view.findViewById(R.id.spot_head_content_layout);
        soptDetailHeadImg = (CircleImageView) view.findViewById(R.id.sopt_detail_head_img);//用户头像
        isReporter = (ImageView) view.findViewById(R.id.is_reporter);
        spotDetailName = (TextView) view.findViewById(R.id.spot_detail_name);
        spotDetailRangeIv = (ImageView) view.findViewById(R.id.spot_detail_range_iv);
        spotDetailRange = (TextView) view.findViewById(R.id.spot_detail_range);
        spotDetailTime = (TextView) view.findViewById(R.id.spot_detail_time);
        spotDetailContentTv = (TextView) view.findViewById(R.id.spot_detail_content_tv);
        audioLayout = (AudioViewLayout) view.findViewById(R.id.audio_layout);
        audioLayout.setBackgroundColor(0xffededed);
        spotDetailImgLayout = (LinearLayout) view.findViewById(R.id.spot_detail_img_layout);
        header = (LinearLayout) view.findViewById(R.id.header);
        mMenuRoot = (LinearLayout) view.findViewById(R.id.menu_root);
        mMenuTv1 = (TextView) view.findViewById(R.id.menu_tv1);
        mMenuTv2 = (TextView) view.findViewById(R.id.menu_tv2);

        // The tab 1 label comes from the liveChat attribute, or a default string when it is empty.
        liveChat = ConfigureUtils.getMultiValue(module_data, "attrs/liveChat", "");
        if(Util.isEmpty(liveChat)){
            mMenuTv2.setText(R.string.spot_live_chat);
        }else{
            mMenuTv2.setText(liveChat);
        }
        mMenuRedTip = (ImageView) view.findViewById(R.id.menu_red_tip);
        mMenuRightLine = (View) view.findViewById(R.id.menu_right_line);
        mMenuRightLl = (LinearLayout) view.findViewById(R.id.menu_right_ll);
        mMenuSortTv = (TextView) view.findViewById(R.id.menu_sort_tv);
        mMenuSortIv = (ImageView) view.findViewById(R.id.menu_sort_iv);
        mMenuBottomLine = (View) view.findViewById(R.id.menu_bottom_line);

        listView.setHeaderView(view);
    }


    /**
     * Requests the current tab's list: posts with the order parameter, or comments. A refresh
     * replaces the adapter contents, while a load more passes the current row count as the offset
     * and appends.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (currentPostion == 0) {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&topic_id=" + topic_id;
            if (!sort_positive) {
                url += "&order_by=asc";
            }
        } else {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;
        }

        // Example: with 20 rows on screen, a load more asks for offset=20.
        if (!isRefresh) {
            url += "&offset=" + adapter.getCount();
        }


        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        ArrayList<SpotBean> beans = new ArrayList<SpotBean>();
                        try {
                            listView.setVisibility(View.VISIBLE);
                            if (ValidateHelper.isHogeValidData(mContext, json, false)) {
                                beans = SpotJsonUtil.getSpotDetailList(json);

                                if (beans != null && beans.size() > 0) {
                                    if (isRefresh) {
                                        updateTime = beans.get(0).getCreate_time();
                                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                                        adapter.clearData();
                                    }
                                    // After each comment refresh the red tip is cleared and a
                                    // delayed check for newer comments starts from the newest
                                    // row's create time.
                                    if (currentPostion == 1) {
                                        // 每次刷新回复列表的时候，都检查是否有最新评论
                                        isHasLastestMessage = false;

                                        menuRedTip.setVisibility(View.GONE);
                                        mMenuRedTip.setVisibility(View.GONE);

                                        SpotBean sb = beans.get(0);
                                        if (sb != null) {
                                            // Passes spotBean's id as the topic id, so it relies
                                            // on the detail having loaded.
                                            getLastMessage(sb.getCreate_time(), spotBean.getId());
                                        }
                                    }
                                }
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                adapter.appendData(beans);
                                // Records the page under the tab key and marks the tab as loaded;
                                // the adapter then learns the manager rights, topic id and tab.
                                listMap.put(currentPostion, beans);
                                dataIsInView.put(currentPostion, true);
                                adapter.setData(isManage, topic_id, currentPostion);
                            } else {
                                // 如果没有数据要显示
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                } else {
                                    adapter.clearData();
                                }
                            }
                            // Paging stays enabled only when at least 5 rows came back; a shorter
                            // page is taken as the last one.
                            xListLayout.setPullLoadEnable(beans.size() >= 5 ? true : false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The list content is shown whatever happened during parsing.
                            xListLayout.showData(true);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // A network failure switches the list to its failure layout.
                        listView.showFailure();
                    }
                }
        );

    }


    /**
     * 查看是否有最新评论
     */
    protected void getLastMessage(final String create_time, final String topic_id) {
        // Waits 10 seconds on a new thread, then asks for comments newer than create_time; any
        // valid answer shows the red tip in both tab bars. The request is skipped when a newer
        // message was already flagged during the wait.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isHasLastestMessage)
                    return;

                String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&create_time=" + create_time + "&topic_id=" + topic_id;
                mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        if (ValidateHelper.isHogeValidData(mContext, json)) {
                            isHasLastestMessage = true;
                            mMenuRedTip.setVisibility(View.VISIBLE);
                            menuRedTip.setVisibility(View.VISIBLE);
                        } else {
                            mMenuRedTip.setVisibility(View.GONE);
                            menuRedTip.setVisibility(View.GONE);
                        }
                    }
                }, null);
            }
        };
        thread.start();
    }

    /**
     * Replaces the shared player with a new one for path; an empty path returns early and leaves
     * the current player alone. Setup errors are only logged, so the new player may stay
     * unprepared.
     */
    protected void playRecord(String path, final int position) throws Exception {
        if (TextUtils.isEmpty(path))
            return;

        // Releasing the old player first keeps a single player alive at a time.
        if (player != null) {
            player.release();
            player = null;
        }

        player = new MediaPlayer();
        player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only when this player is still the current one, so a replaced player does
                // not start.
                if (mp == player) {
                    player.start();
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (adapter != null) {
                    // On completion the adapter updates the play state of the row at position.
                    adapter.setPlayState(position);
                }
            }
        });
    }

    /**
     * Shared by record_handler, onResume and onDestroy; null until something is played and again
     * after onDestroy.
     */
    protected MediaPlayer player = null;


    /**
     * spotBean 在 setData2View 中赋值
     */
    protected void showMenu(final boolean isManage) {
        // The menu needs the loaded topic for status and manager rights.
        if (spotBean == null) {
            return;
        }

        // Items are: manage for managers, share when sharing is on and status is "1", inform when
        // reporting is on. Example: a non-manager with both on sees share and inform; with
        // neither, no menu is shown.
        String[] menuNames;
        if (isManage) {
            if (isOpenShare && TextUtils.equals(status, "1")) {

                if (open_report) {
                    menuNames = new String[]{ResourceUtils.getString(R.string.spot_menu_manage_tv), ResourceUtils.getString(R.string.spot_menu_share_tv), ResourceUtils.getString(R.string.spot_menu_inform_tv)};
                } else {
                    menuNames = new String[]{ResourceUtils.getString(R.string.spot_menu_manage_tv), ResourceUtils.getString(R.string.spot_menu_share_tv)};
                }
            } else {
                if (open_report) {
                    menuNames = new String[]{ResourceUtils.getString(R.string.spot_menu_manage_tv), ResourceUtils.getString(R.string.spot_menu_inform_tv)};
                } else {
                    menuNames = new String[]{ResourceUtils.getString(R.string.spot_menu_manage_tv)};
                }
            }
        } else {
            if (isOpenShare && TextUtils.equals(status, "1")) {
                if (open_report) {
                    menuNames = new String[]{ResourceUtils.getString(R.string.spot_menu_share_tv), ResourceUtils.getString(R.string.spot_menu_inform_tv)};
                } else {
                    menuNames = new String[]{ResourceUtils.getString(R.string.spot_menu_share_tv)};
                }
            } else {
                if (open_report) {
                    menuNames = new String[]{ResourceUtils.getString(R.string.spot_menu_inform_tv)};
                } else {
                    return;
                }
            }
        }


        DialogUtil.showMoreDialog(mContext, menuNames, new DialogOnClickListener() {
            @Override
            public void onDialogClick(int position) {
                // Positions are mapped back with the same conditions used to build the list,
                // because items shift when one is absent; for a manager without share, position 1
                // is inform.
                if (isManage) {
                    switch (position) {
                        case 0:
                            manageMenu(status, topic_id);
                            break;
                        case 1:
                            if (isOpenShare && TextUtils.equals(status, "1")) {
                                share();
                            } else {
                                if (open_report) {
                                    report(topic_id);
                                }
                            }
                            break;
                        case 2:
                            if (isOpenShare && TextUtils.equals(status, "1")) {
                                if (open_report) {
                                    report(topic_id);
                                }
                            }
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            if (isOpenShare && TextUtils.equals(status, "1")) {
                                share();
                            } else {
                                if (open_report) {
                                    report(topic_id);
                                }
                            }
                            break;
                        case 1:
                            if (isOpenShare && TextUtils.equals(status, "1")) {
                                if (open_report) {
                                    report(topic_id);
                                }
                            }
                            break;
                    }
                }
            }

            // Appends the outlink parameter with ? or & depending on whether the URL already has a
            // query, and sends nothing when both URLs are null.
            protected void share() {
                if (spotBean != null && (spotBean.getShare_url() != null || spotBean.getContent_url() != null)) {
                    String content_url;
                    if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                        content_url = spotBean.getContent_url();
                    } else {
                        content_url = spotBean.getShare_url();
                    }
                    String outlink;
                    if (content_url.contains("?")) {
                        outlink = "&_hgOutLink=tuwenol/tuwenol" + "&id=" + topic_id;
                    } else {
                        outlink = "?_hgOutLink=tuwenol/tuwenol" + "&id=" + topic_id;
                    }
                    String picUrl = "";
                    try {
                        if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                            picUrl = spotBean.getIndexPic().url;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
                    bundle.putString("title", getShareText() + spotBean.getTitle());
                    bundle.putString("content_url", content_url + outlink);
                    // The picture URL is requested at 640 by 480 dp.
                    bundle.putString("pic_url", Util.getImageUrlByWidthHeight(picUrl,
                            SizeUtils.dp2px(640), SizeUtils.dp2px(480)));
                    bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }

            }

            // Opens the inform screen with the topic id and the title, brief and author kept by
            // setData2View.
            protected void report(final String report_id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", report_id);
                bundle.putString("content_title", getShareText() + content_title);
                bundle.putString("content", content);
                bundle.putString("userid", userid);
                bundle.putString("username", username);
                Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateReport", null), "", "", bundle);
            }


        });

    }


    /**
     * Manager actions: statuses "0" and "2" offer pass and delete, status "1" offers repulse and
     * delete, and any other status shows no dialog.
     */
    public void manageMenu(final String status, final String topic_id) {
        String[] menuNames = null;

        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
            //通过 删除
            menuNames = new String[]{ResourceUtils.getString(R.string.spot_menu_pass_tv),
                    ResourceUtils.getString(R.string.spot_menu_delete_tv)};
        } else if (TextUtils.equals("1", status)) {
            //打回 删除
            menuNames = new String[]{ResourceUtils.getString(R.string.spot_menu_repulse_tv),
                    ResourceUtils.getString(R.string.spot_menu_delete_tv)};
        } else {
            return;
        }
        DialogUtil.showMoreDialog(mContext, menuNames, new DialogOnClickListener() {
            @Override
            public void onDialogClick(int position) {
                // The callback is stored in a static field before the request; on success a delete
                // leaves the screen and other actions reload the detail, and both outcomes clear
                // the callback.
                SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
                    @Override
                    public void manageSuccess(String action) {
                        super.manageSuccess(action);
                        if (TextUtils.equals("delete", action)) {
                            goBackFI_SR();
                        } else {
                            getDetailData();
                        }
                        this.clearManageCallBack();
                    }

                    @Override
                    public void manageFailed() {
                        super.manageFailed();
                        this.clearManageCallBack();
                    }
                };
                String url = null;
                switch (position) {
                    case 0:
                        //通过或打回
                        url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + topic_id;
                        // Pass sends status=1 and repulse sends status=2, following the same
                        // status test that built the menu.
                        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
                            url += "&status=1";
                        } else {
                            url += "&status=2";
                        }
                        SpotManageUtil.doPassOrBack(mContext, url);
                        break;
                    case 1:
                        //删除
                        url = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + topic_id + "&type=1";
                        // Delete targets the topic itself with type=1.
                        SpotManageUtil.doDelete(mContext, url);
                        break;
                    default:
                        return;
                }
            }
        });
    }


    /**
     * Prefix for share and report titles; empty here, and protected so a subclass can supply one.
     */
    protected String getShareText() {
        return "";
    }
}
