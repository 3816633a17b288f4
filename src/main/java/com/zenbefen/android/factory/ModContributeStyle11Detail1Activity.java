/*
 * Shows the detail page for one contribution: a header view with author, time, text, reply
 * opinion, media and a picture grid sits above a comment list in a RecyclerView. onCreate sizes
 * the media frame, builds the header and the list, wires the click and scroll listeners, then
 * requests data, and setDataToView later fills the header from detailBean. Tapping the video
 * thumbnail creates or reuses a VideoPlayerOfRecyclerView, which then receives the list's scroll
 * and header-move callbacks and follows the activity lifecycle. Comments reload on resume after
 * the user leaves for a comment screen, and also on an event-bus comment success. Portrait-full
 * video and landscape orientation both hide the action bar, footer and list.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.ContributePicGridAdapter;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Contribute11AudioViewLayout;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

/**
 * Most layout and content state comes from the base detail activity: detailBean, id_2, sign,
 * module_data, mListView and the action bar.
 */
public class ModContributeStyle11Detail1Activity extends ModContributeBaseDetailActivity {

    private TextView tvProgressTag;
    private TextView contribute_detail_tag;
    private TextView contribute_detail_name;
    private TextView contribute_detail_time;
    private TextView contribute_detail_content;
    private TextView contribute_detail_location;
    private RoundedImageView contribute_detail_head_img;

    private RelativeLayout contribute_detail_video_layout;
    private ImageView contribute_detail_video_img;
    private LinearLayout contribute_detail_edit_reply_layout;
    private LinearLayout contribute_detail_location_layout;
    private Contribute11AudioViewLayout audio_layout;
    private TextView contribute_reply_content;


    private ImageView shareImg;

    /**
     * Built in setDataToView only for a non-audio video source, so it stays null until then;
     * handed to the player when the thumbnail is tapped.
     */
    private ListVideoBean listVideoBean;

    /**
     * Stays empty until a video (not audio) source is loaded, and the thumbnail click does nothing
     * while it is empty.
     */
    private String videoUrl = "";
    /**
     * Set true when the user opens a comment screen and false when sharing, so onResume reloads
     * comments only after the comment screens.
     */
    private boolean isRefreshComment;

    private LinearLayout root_main;
    private NoScrollGridView pic_grid;
    private ContributePicGridAdapter picGridAdapter;
    private boolean showProcessTag;

    /**
     * picWidth and picHeight are fixed in onCreate and size the video frame. The ratio fields are
     * parsed from the detail data, with defaults of 4 and 3.
     */
    private int ratioWidth, ratioHeight, picWidth, picHeight;
    /**
     * Created on the first thumbnail tap. The scroll listeners below forward events only after
     * this and listScrollListener are set.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private RecyclerHeaderMoveListener headerMoveListener;
    private View detailHeaderView;
    private LinearLayout contribute2_detail_comment_layout;
    private LinearLayout comment_new_view_layout;
    private TextView contribute2_comment_num_tv;
    private TextView contribute_new_hot_view;
    private TextView new_hot_view;

    private NewCommentListAdapter adapter;

    private LinearLayout note_footer_ll;
    /**
     * The video_frame container that the player uses as its parent.
     */
    private ViewGroup parent;
    private String audioUrl = "";
    private FrameLayout comment_list_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute11_detail_layout);
        // The content id is read before the views are built, because the click listeners and the
        // comment adapter setup all key on it.
        id_2 = bundle.getString("id");

        // Video frame takes the screen width less 24dp and about 0.56 of that in height, e.g.
        // WIDTH 1080 with 24dp = 72px gives picWidth 1008 and picHeight (int)(564.48) = 564.
        picWidth = Variable.WIDTH - Util.dip2px(24);
        picHeight = (int) (picWidth * 0.56);

        // Registration lets onEventMainThread receive comment, share and back events; it is undone
        // in onDestroy.
        EventUtil.getInstance().register(this);

        // Order matters: initViews attaches detailHeaderView, so initHeader must come first, and
        // setLisetents needs views from both before data arrives.
        initHeader();
        initViews();
        setLisetents();
        getDataFromNet();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Share icon is added hidden under menu id 3. setDataToView shows it only for audited
        // content, and onMenuClick handles the id.
        shareImg = new ImageView(mContext);
        shareImg.setPadding(0, 0, Util.toDip(15), 0);
        ThemeUtil.setImageResource(mContext, shareImg, R.drawable.modcontributestyle11_detail_share);
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(Util.toDip(32), Util.toDip(45));
        shareImg.setLayoutParams(shareParams);
        Util.setVisibility(shareImg, View.GONE);
        actionBar.addMenu(3, shareImg);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        // Icon rotates 0→90 on tap and back 90→0 when the share page reports "finish". Clearing
        // isRefreshComment keeps the return from sharing from reloading comments.
        if (menuId == 3) {
            clickOnShare("");
            isRefreshComment = false;
            if (shareImg != null) {
                shareImg.startAnimation(getRotateAnim(0, 90f));
            }
        }
    }

    private void initHeader() {
        // Inflated without a parent, which is why initViews sets explicit layout params before
        // adding it as the list header.
        detailHeaderView = LayoutInflater.from(mContext).inflate(R.layout.contribute_style11_header_layout, null);
        assignViews(detailHeaderView);
        // The thumbnail's parent in the header layout is a RelativeLayout, so these params can be
        // cast and resized to picWidth × picHeight.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contribute_detail_video_img.getLayoutParams();
        params.width = picWidth;
        params.height = picHeight;
        contribute_detail_video_img.setLayoutParams(params);

        // Tag background is a drawable built from the configured list background color (fallback
        // #f0eff4) and a fixed grey #999999.
        int tagBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4");
        contribute_detail_tag.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(tagBgColor, Color.parseColor("#999999"), Util.toDip(3), 2));
    }

    private void initViews() {
        mListView = (RecyclerViewLayout) findViewById(R.id.listView);
        note_footer_ll = (LinearLayout) findViewById(R.id.note_footer_ll);
        parent = (ViewGroup) findViewById(R.id.video_frame);
        // Same config key and fallback as the tag background, so the list and the tag share one
        // color.
        mListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4"));
        contribute2_detail_comment_layout = (LinearLayout) findViewById(R.id.contribute2_detail_comment_layout);
        contribute2_comment_num_tv = (TextView) findViewById(R.id.contribute2_comment_num_tv);
        comment_list_layout = (FrameLayout) findViewById(R.id.comment_list_layout);

        // This activity is the load callback; onResume and the comment event reuse it through
        // onLoadMore(mListView, true).
        mListView.setListLoadCall(this);

        // Adapter gets its request helper and identifiers now; setDataToView supplies the content
        // id and title once detailBean exists.
        adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);

        mListView.setAdapter(adapter);
        // Pull-up paging is turned off; comments reload only through onLoadMore calls.
        mListView.setPullLoadEnable(false);
        detailHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.setHeaderView(detailHeaderView);
    }

    /**
     * Every lookup here goes through the inflated header view, not the activity layout, because
     * these views live in the list header.
     */
    private void assignViews(View view) {
        root_main = (LinearLayout) view.findViewById(R.id.root_main);
        contribute_detail_head_img = (RoundedImageView) view.findViewById(R.id.contribute_detail_head_img);
        tvProgressTag = (TextView) view.findViewById(R.id.contribute_detail_deal_progress_tag);
        contribute_detail_tag = (TextView) view.findViewById(R.id.contribute_detail_tag);
        contribute_detail_name = (TextView) view.findViewById(R.id.contribute_detail_name);
        contribute_detail_time = (TextView) view.findViewById(R.id.contribute_detail_time);
        contribute_detail_content = (TextView) view.findViewById(R.id.contribute_detail_content);
        contribute_detail_video_layout = (RelativeLayout) view.findViewById(R.id.contribute_detail_video_layout);
        contribute_detail_video_img = (ImageView) view.findViewById(R.id.contribute_detail_video_img);
        audio_layout = (Contribute11AudioViewLayout) view.findViewById(R.id.audio_layout);
        contribute_detail_location = (TextView) view.findViewById(R.id.contribute_detail_location);
        comment_new_view_layout = (LinearLayout) view.findViewById(R.id.comment_new_view_layout);
        contribute_new_hot_view = (TextView) view.findViewById(R.id.contribute_new_hot_view);
        new_hot_view = (TextView) view.findViewById(R.id.new_hot_view);
        contribute_detail_location_layout = (LinearLayout) view.findViewById(R.id.contribute_detail_location_layout);

        contribute_detail_edit_reply_layout = (LinearLayout) view.findViewById(R.id.contribute_detail_edit_reply_layout);
        contribute_reply_content = (TextView) view.findViewById(R.id.contribute_reply_content);


        pic_grid = (NoScrollGridView) view.findViewById(R.id.pic_noScrollgridview);
        picGridAdapter = new ContributePicGridAdapter(mContext, sign);
        pic_grid.setAdapter(picGridAdapter);
        pic_grid.setFocusableInTouchMode(false);
        pic_grid.requestFocus();

        ThemeUtil.setSolideBg(contribute_new_hot_view, Color.parseColor("#ef5350"), Util.toDip(2));
        ThemeUtil.setSolideBg(new_hot_view, Color.parseColor("#9ccc65"), Util.toDip(2));

        // Process tag stays hidden unless the module config sets needShowProcessTag; the default
        // "0" converts to false.
        showProcessTag = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.needShowProcessTag, "0"));
        Util.setVisibility(tvProgressTag, showProcessTag ? View.VISIBLE : View.GONE);
    }

    private void setLisetents() {
        // Scroll events reach the video player only after it exists, so scrolling before the first
        // video tap costs nothing.
        mListView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && null != listScrollListener) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && null != listScrollListener) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        contribute_detail_video_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // An empty videoUrl (no data yet, or an audio source) makes the tap a no-op apart
                // from tracking.
                if (!TextUtils.isEmpty(videoUrl)) {
                    try {
                        // A second tap destroys the current playback and re-initializes the same
                        // instance, so only one player is ever held.
                        if (listVideoPlayer == null) {
                            listVideoPlayer = new VideoPlayerOfRecyclerView();
                        } else {
                            listVideoPlayer.onDestroy();
                        }
                        // The shared back-intercept sign is set to this page, so the later
                        // "system_exit_action" check in onEventMainThread matches events for this
                        // page.
                        Variable.InterceptSystemBackSign = sign;
                        // Player is sized from the tapped thumbnail's measured size, which matches
                        // picWidth × picHeight set in initHeader.
                        listVideoPlayer.initVideoView(mContext, module_data, v.getMeasuredWidth(), v.getMeasuredHeight());
                        listVideoPlayer.setParams(parent, (LinearLayoutManager) mListView.getRecyclerview().getLayoutManager());
                        listVideoPlayer.setFragmentParent(tintManager, layout_4);
                        // Listeners are taken from the freshly initialized player, so the scroll
                        // forwarding above and the refresh view's header moves drive the current
                        // playback.
                        listScrollListener = listVideoPlayer.getScrollListener();
                        headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                        mListView.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
                        listVideoPlayer.startMoveFloatContainer(v, true);

                        listVideoPlayer.setPlayInfo(listVideoBean, sign);
                        // Portrait-full changes are routed to verticalFullListener, which hides or
                        // restores the page chrome.
                        listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        contribute2_detail_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Needs loaded detail and a non-empty id; before data arrives the tap does
                // nothing.
                if (detailBean == null || Util.isEmpty(id_2)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content_id", id_2);
                bundle.putString("content_title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                // Content id and title (empty when null) go to LoginUtil.goLoginComment; the flag
                // makes onResume reload the list on return.
                LoginUtil.goLoginComment(mContext, sign, bundle);
                isRefreshComment = true;
            }
        });

        // Unlike the comment-entry tap, this one has no detailBean or id guard; it passes id_2 as
        // both cid and content_id.
        comment_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                Bundle bundle = new Bundle();
                bundle.putString("cid", id_2);
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putString("content_id", id_2);
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goToComment(mContext, sign, false, bundle);
                isRefreshComment = true;
            }
        });

        // Opens the ModContributeStyle11ProcessDetail page for the same id.
        tvProgressTag.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id_2);
                Go2Util.startDetailActivity(mContext, sign, "ModContributeStyle11ProcessDetail", null, bundle);
            }
        });

    }

    @Override
    public void setDataToView() {
        super.setDataToView();
        if (detailBean != null) {
            // Comment adapter receives the content id and module identifiers, with an empty string
            // in place of a null title.
            adapter.setBundleData(sign, "", id_2, "contribute", "contribute", "",
                    TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle(), "");

            // Sharing is offered only when the audit value equals "2"; any other value, null
            // included, keeps the icon hidden.
            Util.setVisibility(shareImg, TextUtils.equals("2", detailBean.getAudit()) ? View.VISIBLE : View.GONE);
            Util.setVisibility(root_main, View.VISIBLE);
            ImageData imageData = detailBean.getAvatarUrl();
            if (imageData != null) {
                ImageLoaderUtil.loadingImg(mContext, imageData.url, contribute_detail_head_img, R.drawable.modcontributestyle11_user_default_icon, Util.toDip(30), Util.toDip(30));
            } else {
                ThemeUtil.setImageResource(mContext, contribute_detail_head_img, R.drawable.modcontributestyle11_user_default_icon);
            }

            // Display name falls back in order: nickname, user name, getTelText of the phone, then
            // getNameText of the client value.
            if (!Util.isEmpty(detailBean.getNickName())) {
                contribute_detail_name.setText(detailBean.getNickName());
            } else if (!Util.isEmpty(detailBean.getUserName())) {
                contribute_detail_name.setText(detailBean.getUserName());
            } else if (!Util.isEmpty(detailBean.getTel())) {
                contribute_detail_name.setText(getTelText(detailBean.getTel()));
            } else {
                contribute_detail_name.setText(getNameText(detailBean.getClient()));
            }
            Util.setText(contribute_detail_tag, detailBean.getName());

            // Count view is shown only when the count is not "0"; otherwise its visibility is left
            // unchanged.
            if (!TextUtils.equals("0", detailBean.getComm_num())) {
                Util.setVisibility(contribute2_comment_num_tv, View.VISIBLE);
                Util.setText(contribute2_comment_num_tv, detailBean.getComm_num());
            }

            if (!Util.isEmpty(detailBean.getAddr())) {
                Util.setVisibility(contribute_detail_location_layout, View.VISIBLE);
                contribute_detail_location.setText(detailBean.getAddr());
            } else {
                Util.setVisibility(contribute_detail_location_layout, View.GONE);
            }
            if (Util.isEmpty(detailBean.getCreate_time())) {
                contribute_detail_time.setText("");
            } else {
                try {
                    // Server time is in seconds and is multiplied by 1000 for milliseconds, e.g.
                    // 1700000000 → 1700000000000. getTibetanTime is tried first, the fixed pattern
                    // is used if it returns empty, and a parse failure clears the text.
                    String timeStr = Util.getTibetanTime(Long.parseLong(detailBean.getUpdate_time()) * 1000);
                    if (!TextUtils.isEmpty(timeStr)) {
                        contribute_detail_time.setText(timeStr);
                    } else {
                        timeStr = DataConvertUtil.timestampToString(Long.parseLong(detailBean.getUpdate_time()) * 1000, "yyyy年MM月dd日 HH:mm");
                        contribute_detail_time.setText(timeStr);
                    }
                } catch (Exception e) {
                    contribute_detail_time.setText("");
                }
            }

            contribute_detail_content.setText(detailBean.getText());
            // Reply block appears only when an opinion text exists.
            if (!TextUtils.isEmpty(detailBean.getOpinion())) {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.VISIBLE);
                contribute_reply_content.setText(detailBean.getOpinion());
            } else {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.GONE);
            }

            if (!TextUtils.isEmpty(detailBean.getVideoSource())) {
                // is_audio of "1" routes the source to the audio player and hides the video frame;
                // any other value treats it as video.
                if (!TextUtils.isEmpty(detailBean.getIs_audio()) && "1".equals(detailBean.getIs_audio())) {
                    contribute_detail_video_layout.setVisibility(View.GONE);
                    audio_layout.setVisibility(View.VISIBLE);
                    audioUrl = detailBean.getVideoSource();
                    audio_layout.setAudioUrl(audioUrl, detailBean.getDuration());
                } else {
                    audio_layout.setVisibility(View.GONE);
                    contribute_detail_video_layout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(detailBean.getIndexPic())) {
                        // Thumbnail is requested at picWidth × 0.56, the same box initHeader gave
                        // the image view.
                        ImageLoaderUtil.loadingImg(mContext, detailBean.getIndexPic(), contribute_detail_video_img, ImageLoaderUtil.loading_400, picWidth, (int) (picWidth * 0.56));
                    } else {
                        ThemeUtil.setImageResource(mContext, contribute_detail_video_img, ImageLoaderUtil.loading_400);
                    }
                    videoUrl = detailBean.getVideoSource();
                    // Unparsable or missing ratio values fall back to 4 and 3.
                    ratioWidth = ConvertUtils.toInt(detailBean.getRatioWidth(), 4);
                    ratioHeight = ConvertUtils.toInt(detailBean.getRatioHeight(), 3);
                    listVideoBean = new ListVideoBean();
                    listVideoBean.setUrl(videoUrl);
                    listVideoBean.setTitle(detailBean.getTitle());
                    // Position -1 and the vertical flag describe this single detail video to the
                    // player, which is not tied to a list row.
                    listVideoBean.setPosition(-1);
                    listVideoBean.setIsVertical(true);
                }
            } else {
                contribute_detail_video_layout.setVisibility(View.GONE);
                audio_layout.setVisibility(View.GONE);
            }

            // Columns follow the image count: 1 gives 1 column, 2 or 4 give 2 (4 becomes a 2×2
            // grid), and 3 or 5 and more give 3, e.g. 5 images fill two rows of 3.
            if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0) {
                ArrayList<ImageData> image_urls = detailBean.getPicImageDataLists();
                int length = image_urls.size();
                switch (length) {
                    case 1:
                        pic_grid.setNumColumns(1);
                        break;
                    case 2:
                    case 4:
                        pic_grid.setNumColumns(2);
                        break;
                    default:
                        pic_grid.setNumColumns(3);
                        break;
                }
                picGridAdapter.appendData(image_urls);
                Util.setVisibility(pic_grid, View.VISIBLE);
            } else {
                Util.setVisibility(pic_grid, View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads comments after returning from a comment screen; sharing clears the flag so it
        // does not cause this.
        if (isRefreshComment) {
            onLoadMore(mListView, true);
        }
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listVideoPlayer != null) {
            listVideoPlayer.onPause();
        }

        // Player is released here when the activity is finishing, not in onDestroy.
        if (isFinishing()) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The audio receiver is registered on every start and unregistered only in onDestroy.
        audio_layout.registerReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listVideoPlayer != null) {
            listVideoPlayer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Audio receiver and event-bus registration are released before the base teardown runs.
        audio_layout.unregisterReceiver(false);

        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showCommentAndLineLayout(boolean isFrist) {
        super.showCommentAndLineLayout(isFrist);
        if (isFrist) {
            Util.setVisibility(comment_new_view_layout, View.VISIBLE);
        } else {
            Util.setVisibility(comment_new_view_layout, View.GONE);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // A successful comment under this page's sign reloads the list. A finished share page
        // rotates the share icon back from 90 to 0.
        if (EventUtil.isEvent(eventBean, sign, "comment_action_comment")) {
            if (eventBean.object instanceof String) {
                String value = (String) eventBean.object;
                if (TextUtils.equals(value, "success")) {
                    onLoadMore(mListView, true);
                }
            }
        } else if (EventUtil.isEvent(eventBean, sign, "share_action_page_finished")) {
            if (eventBean.object instanceof String) {
                String value = (String) eventBean.object;
                if (TextUtils.equals(value, "finish")) {
                    if (shareImg != null) {
                        shareImg.startAnimation(getRotateAnim(90f, 0));
                    }
                }
            }
        }

        // Matched on the shared back-intercept sign set when video starts. If the player is in
        // portrait full it is switched back, so back leaves full screen first.
        if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            if (listVideoPlayer != null) {
                if (listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                    listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
                }
            }
        }
    }

    /**
     * Entering portrait full hides the action bar, footer and list so the video fills the page,
     * and leaving restores them; nothing happens without a player.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isFullScreen) {
            if (isFullScreen) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                    enabledActionBar(false);
                    Util.setVisibility(note_footer_ll, View.GONE);
                    Util.setVisibility(mListView, View.GONE);
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                    enabledActionBar(true);
                    Util.setVisibility(note_footer_ll, View.VISIBLE);
                    Util.setVisibility(mListView, View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }

        // Landscape hides the same chrome as portrait full and portrait restores it; other
        // orientation values change nothing.
        if (newConfig.orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            enabledActionBar(false);
            Util.setVisibility(note_footer_ll, View.GONE);
            Util.setVisibility(mListView, View.GONE);
        } else if (newConfig.orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            enabledActionBar(true);
            Util.setVisibility(note_footer_ll, View.VISIBLE);
            Util.setVisibility(mListView, View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handed to the inherited goBack; other keys take the default
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
