/*
 * Shows one forum's detail page: a header with the forum's picture, counts and follow button, an
 * optional rotating notice strip, a post list loaded 20 at a time, an optional search bar, a
 * filter popup and a chooser for the kind of post to write. getContentView builds all views and
 * listeners in a fixed order. onResume then loads the header (cached copy first, then network)
 * and, on the first visit, the list after the header succeeds. The filter popup keeps pending chip
 * choices in index_map_temp and committed ones in index_map. Its OK button turns the committed
 * choices into the string fields that onLoadMore appends to the list URL, and a local broadcast or
 * any search, dropdown or filter change reloads the list from offset 0.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityColumnBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityModuleNoticeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.CommunityPopWindow;
import com.zenbefen.android.factory.ui.views.VerticalGestureDetector;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityItemViewAdapter;
import com.zenbefen.android.factory.views.EventAutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModCommunityStyle1ForumDetail1Fragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Forum id read from the fragment arguments; sent as forum_id on the header, notice and post
     * list requests and passed as "id" to the post editors.
     */
    private String post_module_id;
    private View mContentView;
    private RelativeLayout mModuleMainLayout;
    private RelativeLayout mModuleTitleLayout;
    private ImageView mModuleTitleBgIv;
    private ImageView mModuleTitleHeadImg;
    private TextView mModuleTitleContentName;
    private TextView mModuleTitleContentBrief;
    private TextView mModuleTitleContentBriefText1;
    private TextView mModuleTitleContentBriefText2;
    private LinearLayout mModuleTitleContentRightLayout;
    private ImageView mModuleTitleContentRightImg;
    private LinearLayout mModuleTitleContentLayout;
    private LinearLayout notice_ll;
    private VerticalGestureDetector notice_gesture;
    private FrameLayout notice_gesture_fl;
    /**
     * Starts as an empty bean, so the null checks in the click handlers pass before header data
     * arrives; setHeaderViewData replaces it with the first parsed header entry.
     */
    private CommunityBBSBean headerBean = new CommunityBBSBean();
    /**
     * Notices parsed from the announcement response; setNoticeData and addFilView build one
     * flipper page per entry.
     */
    List<CommunityModuleNoticeBean> list;
    /**
     * Title dropdown in the action bar; its callback stores the picked index in currentType and
     * reloads the list.
     */
    private CommunityPopWindow pop;
    private ListViewLayout listViewLayout;
    private DataListAdapter dataListAdapter;
    private View header;
    private String forum_title;
    /**
     * Index picked in the title dropdown, in the order of the three labels set in
     * setHeaderViewData: onLoadMore adds is_hot=1 for 1, is_essence=1 for 2 and nothing for 0.
     */
    private int currentType = 0;
    private ImageView post_iv;
    private LinearLayout iv_ask_help;
    private View pop_view;
    /**
     * Filter popup, built only by initSelection; it stays null when the compose container is
     * hidden, which is why onMenuClick checks it.
     */
    private PopupWindow selectionPop;
    private LinearLayout content_cancel_ll;
    private LinearLayout content_ll;
    private TextView left_1, left_2, left_3, left_4, left_5, left_6, left_7;
    private EventAutoNextLineLinearlayout center_1_ll, center_2_ll, center_3_ll, center_4_ll, center_5_ll, center_6_ll,
            center_7_ll;
    private ImageView right_1, right_2, right_3, right_4, right_5, right_6, right_7;
    private TextView selection_ok;
    private ScrollView sv;
    private RelativeLayout search_layout;
    private EditText search_edittext;
    private TextView serach_cancle;
    /**
     * Module attribute that shows or hides the search bar in getViews.
     */
    private boolean canSearchForum;
    // set once the post list request has completed
    private boolean dataIsInView = false;
    /**
     * Set by the broadcast receiver; onResume then jumps the list to its first row and clears the
     * flag, but only once the list view exists.
     */
    private boolean shouldScrollTop = false;
    private ViewFlipper viewFlipper;
    /**
     * Follow state from the header: "1" means followed. While it is empty the follow button does
     * nothing for a logged-in user.
     */
    private String is_my_care;
    /**
     * Header background height, a quarter of the screen width (1080 px wide gives 270 px); used
     * both for the view size and for the image load.
     */
    private int title_bg_height;
    /**
     * The seven filter rows; rows 3, 4 and 7 are shown or hidden by the row-1 choice in
     * setCurrentData.
     */
    private RelativeLayout selection_1, selection_2, selection_3, selection_4, selection_5, selection_6, selection_7;
    /**
     * Filter values for the list URL, rewritten by the OK button. The defaults mean no filter;
     * is_activity is "0" for no kind filter, "1" for events and "2" for votes.
     */
    private String is_activity = "0", distance = "", type_id = "", charge_type = "0", date_search = "0",
            time_status = "0", multi_radio = "";
    /**
     * eventSign and eventVoteSign decide whether the filter icon, the type row and the event and
     * vote editors are offered at all.
     */
    private String eventSign = "";
    private String eventVoteSign;
    /**
     * Activity types from the type list request; row 3 shows their names after a catch-all first
     * chip, so chip index minus one indexes this list.
     */
    private ArrayList<CommunityColumnBean> active_type_list;
    /**
     * Post types of this forum, split from the header's post_type on commas: "1,3" gives
     * ["1","3"]. The size (0, 1 or more) picks the branch in setTypes, showEntrySelect and the
     * filter logic.
     */
    private ArrayList<String> types = new ArrayList<>();
    /**
     * Module attribute that shows the ask-for-help button and, together with empty signs, hides
     * the compose container.
     */
    private boolean isPublishHelp;
    /**
     * Chooser of post kind with up to three entries; built by initPopView and shown by
     * showEntrySelect or showEnterSelecter.
     */
    private PopupWindow edit_pop;
    private View edit_pop_view;
    private LinearLayout edit_pop_ll1;
    private LinearLayout edit_pop_ll2;
    private LinearLayout edit_pop_ll3;
    /**
     * Block of event-only filter rows, shown only while the pending row-1 choice is not 0.
     */
    private LinearLayout selection_for_event;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The forum id must be read first, because every request URL built later appends it.
        post_module_id = getArguments().getString("id");
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.community_forum_layout, null);
        // Both signs come from the module configuration and stay fixed for the fragment's life.
        eventSign = CommunityConstants.getEventSign(module_data);
        eventVoteSign = CommunityConstants.getEventVoteSign(module_data);
        isPublishHelp = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isPublishHelp", "0"));
        // An empty default, unlike the "0" used for isPublishHelp.
        canSearchForum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSearchForum", ""));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        // Order matters: the base views must exist before the action bar is changed, getViews
        // creates the list and header views that setListener attaches to, and initPopView must run
        // before a compose tap can show the chooser.
        initBaseViews(mContentView);
        initMyActionBar();
        onGetLocation();
        getViews();
        setListener();
        initPopView();
        // This registration is undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        registerBroadCast();
        View post_send_rl = mContentView.findViewById(R.id.post_send_rl);
        // The compose container is hidden only when both signs are empty and help publishing is
        // on; in every other case the filter popup is built and the container shown.
        if (TextUtils.isEmpty(eventSign) && TextUtils.isEmpty(eventVoteSign) && isPublishHelp) {
            post_send_rl.setVisibility(View.GONE);
        } else {
            initSelection();
            post_send_rl.setVisibility(View.VISIBLE);
        }
        return mContentView;
    }

    /**
     * Starts a location request on the application context. The list request reads coordinates
     * from Variable.LAT and Variable.LNG, not from these callbacks.
     */
    private void onGetLocation() {
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {

            }

            @Override
            public void onReceiveLocationFail() {

            }
        });
    }

    /**
     * Rebuilds filter row 3: the list is reset to its catch-all chip, then the fetched type names
     * are appended. The row is redrawn after both success and error, so it always shows at least
     * the catch-all chip.
     */
    private void getActiveType() {
        list3.clear();
        list3.add("全部");
        // Reset before the request so the OK button maps row 3 to an empty type_id until the
        // response arrives.
        active_type_list = new ArrayList<>();
        String url = ConfigureUtils.getUrl(api_data, "bbs_type_list");
        url += "&category=2";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isValidData(mContext, result, false)) {
                    active_type_list = CommunityJsonParse.getColumnData(result);
                    if (active_type_list != null && active_type_list.size() > 0) {
                        int temp_size = active_type_list.size();
                        for (int i = 0; i < temp_size; i++) {
                            list3.add(active_type_list.get(i).getName());
                        }
                    }
                }
                // Runs even when the response is not valid data, so row 3 still shows the
                // catch-all chip.
                setCurrentData(3, center_3_ll, list3, false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                setCurrentData(3, center_3_ll, list3, false);
            }
        });

    }

    /**
     * Builds filter row 1 from the forum's post types. With exactly one type the row is hidden and
     * the pending choice is forced: type "2" gives index 1 and is_activity "1", type "3" gives
     * index 2 and "2", and anything else gives 0. Otherwise the row shows a catch-all chip plus an
     * event and/or vote chip and resets to no kind filter.
     */
    private void setTypes() {
        list1.clear();
        if ((types != null) && (types.size()==1)) {
            Util.setVisibility(selection_1, View.GONE);
            // A type that does not parse falls back to 1, the plain case.
            int type = ConvertUtils.toInt(types.get(0), 1);
            switch (type) {
                case 2:
                    is_activity = "1";
                    index_map_temp.put(1, 1);
                    break;
                case 3:
                    index_map_temp.put(1, 2);
                    is_activity = "2";
                    break;
                default:
                    is_activity = "0";
                    index_map_temp.put(1, 0);
                    break;
            }
            // list1 is empty here, so no chips are drawn; the call still runs the row-1 branch of
            // setCurrentData that picks the event or vote rows for the forced index.
            setCurrentData(1, center_1_ll, list1, false);
        } else {
            list1.add("不限");
            // With several types, a chip appears only if its sign is set and the forum has the
            // matching type; with no types it depends on the signs alone. Types ["1","3"] with
            // both signs set give the catch-all chip plus the vote chip only.
            if (types != null && (types.size() > 1)) {
                if (!TextUtils.isEmpty(eventSign) && types.contains("2")) {
                    list1.add("活动");
                }
                if (!TextUtils.isEmpty(eventVoteSign) && types.contains("3")) {
                    list1.add("投票");
                }
            } else {
                if (!TextUtils.isEmpty(eventSign)) {
                    list1.add("活动");
                }
                if (!TextUtils.isEmpty(eventVoteSign)) {
                    list1.add("投票");
                }
            }
            // Only the pending map is reset here; the committed index_map keeps its old value
            // until the next OK.
            is_activity = "0";
            index_map_temp.put(1, 0);
            Util.setVisibility(selection_1, View.VISIBLE);
            setCurrentData(1, center_1_ll, list1, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display (no list yet) the header load is delayed 100 ms and then loads the list
        // too; later resumes refresh only the header and leave the list as it is.
        if (!dataIsInView) {
            Handler handler = Util.getHandler(mContext);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Passing true means the list's first page is requested only after a valid
                    // header response.
                    getTitleDataFromDb(true);
                }
            }, 100);
        } else {
            getTitleDataFromDb(false);
        }
        // The broadcast only sets the flag; the jump to the top waits until the fragment resumes.
        if (shouldScrollTop) {
            if (listViewLayout != null && listViewLayout.getListView() != null) {
                listViewLayout.getListView().setSelection(0);
                shouldScrollTop = false;
            }
        }
    }

    /**
     * Adds a filter icon to the action bar only when a sign is set, then replaces the title with
     * the dropdown created here.
     */
    private void initMyActionBar() {
        if (!TextUtils.isEmpty(eventSign) || !TextUtils.isEmpty(eventVoteSign)) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(20));
            params.setMargins(0, 0, Util.toDip(10), 0);
            imageView.setLayoutParams(params);
            ThemeUtil.setBackground(mContext, imageView, R.drawable.community_selection);
            actionBar.addMenu(SET_SELECTION, imageView, false);
        }
        pop = new CommunityPopWindow(mContext, 0,
                ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#22ade6"), new CommunityPopWindow.CallBackInterface() {
            @Override
            public void callBack(int type) {
                // Index 0 restores the forum title on the dropdown; other picks leave the title as
                // the dropdown set it.
                if (type == 0) {
                    pop.setCurrentTitle(forum_title);
                }
                currentType = type;
                // Every dropdown pick reloads the list from offset 0 with the new currentType.
                onLoadMore(listViewLayout, true);
            }
        });
        actionBar.setTitleView(pop.initTitleView(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff")));
    }

    /**
     * The plain title is cleared because initMyActionBar installs the dropdown as the title view.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
    }

    @Override
    public void onMenuClick(int id, View view) {
        switch (id) {
            // The filter icon toggles the popup below the action bar; nothing happens when
            // initSelection never ran.
            case SET_SELECTION:
                if (headerBean != null) {
                    if (selectionPop != null) {
                        if (selectionPop != null && selectionPop.isShowing()) {
                            selectionPop.dismiss();
                        } else {
                            selectionPop.showAsDropDown(actionBar);
                        }
                    }
                }
                break;
            default:
                super.onMenuClick(id, view);
                break;
        }
    }


    /**
     * Loads the forum's notices. When offline it shows a toast and sends no request; an
     * empty-looking body or a failed request hides the notice bar.
     */
    private void getNoticeData() {
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_announcement_show") + "&forum_id="
                + post_module_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An empty body, "[]", a quoted empty string or the text null, in any case, all
                // count as having no notices.
                if (TextUtils.isEmpty(result) || result.equals("[]") || result.equals("\"\"")
                        || result.equalsIgnoreCase("null")) {
                    Util.setVisibility(notice_ll, View.GONE);
                } else {
                    setNoticeData(result);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                Util.setVisibility(notice_ll, View.GONE);
            }
        });

    }

    /**
     * Parses the notices; when the list is empty the notice bar keeps its current visibility.
     */
    protected void setNoticeData(String result) {
        list = CommunityJsonParse.getModuleNoticeData(result);
        if (list != null && list.size() > 0) {
            Util.setVisibility(notice_ll, View.VISIBLE);
            setNoticeData();
        }
    }

    /**
     * Handlers are attached before viewFlipper is assigned; they read the field only on later
     * swipes, by which time the flipper below has been created.
     */
    private void setNoticeData() {
        if (list != null && list.size() > 0) {
            Util.setVisibility(notice_ll, View.VISIBLE);
            notice_gesture.setOnGesture(new VerticalGestureDetector.OnGesture() {
                @Override
                public void up() {
                    // A swipe up stops auto flipping, switches to the bottom slide animations,
                    // moves one page forward and restarts, so the interval counts again from the
                    // swipe.
                    viewFlipper.stopFlipping();
                    viewFlipper.setInAnimation(mContext, R.anim.slide_in_bottom);
                    viewFlipper.setOutAnimation(mContext, R.anim.slide_out_bottom);
                    viewFlipper.showNext();
                    viewFlipper.startFlipping();
                }

                @Override
                public void right() {
                }

                @Override
                public void left() {
                }

                @Override
                public void down() {
                    // A swipe down does the same with the top slide animations and moves one page
                    // back.
                    viewFlipper.stopFlipping();
                    viewFlipper.setInAnimation(mContext, R.anim.slide_in_top);
                    viewFlipper.setOutAnimation(mContext, R.anim.slide_out_top);
                    viewFlipper.showPrevious();
                    viewFlipper.startFlipping();
                }
            });
            // A fresh flipper container is inflated and added to the gesture frame on each call.
            View view = getLayoutInflater().inflate(R.layout.verticalgesturedetector_flipp_layout, null);
            viewFlipper = (ViewFlipper) view.findViewById(R.id.homepage_notice_vf);
            notice_gesture_fl.addView(view);
            // With a single notice the page is shown without auto flipping.
            fristLoop(list.size() != 1);
        } else {
            Util.setVisibility(notice_ll, View.GONE);
        }

    }

    /**
     * Adds one page per notice and, when go is true, starts flipping every 2000 ms with the bottom
     * slide animations.
     */
    private void fristLoop(boolean go) {
        addFilView();
        if (go) {
            viewFlipper.setInAnimation(mContext, R.anim.slide_in_bottom);
            viewFlipper.setOutAnimation(mContext, R.anim.slide_out_bottom);
            viewFlipper.setFlipInterval(2000);
            viewFlipper.startFlipping();
        }
    }

    private void addFilView() {
        for (int i = 0; i < list.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.verticalgesturedetector_notice_item, null);
            // This local notice_ll is the row inside the inflated item, not the header field of
            // the same name.
            LinearLayout notice_ll = (LinearLayout) view.findViewById(R.id.notice_ll);
            TextView notice_tv = (TextView) notice_ll.findViewById(R.id.notice_tv);
            TextView notice_type = (TextView) notice_ll.findViewById(R.id.notice_type);
            notice_type.setText("公告");
            notice_tv.setText(list.get(i).getTitle());
            // Each page is tagged with its notice's position in list.
            notice_ll.setTag(i);
            notice_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                }
            });
            viewFlipper.addView(view);
        }
    }

    /**
     * Shows the cached header at once when the cache holds data for this URL, then always asks the
     * network for a fresh copy.
     */
    private void getTitleDataFromDb(final boolean need_list) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_detail") + "&forum_id="
                + post_module_id;
        // The full request URL is the cache key, the same key getTitleData saves under.
        DBListBean db = Util.find(fdb, DBListBean.class, url);
        if (db != null && !TextUtils.isEmpty(db.getData())) {
            setHeaderViewData(db.getData(), db.getSave_time() + "");
        }
        getTitleData(need_list);
    }


    /**
     * Fetches the header. A valid response is saved to the cache under the URL, drawn, and when
     * need_list is true followed by a list refresh. On failure it shows a toast if offline, falls
     * back to the cached row, and hides the header only when no cached row exists at all.
     */
    private void getTitleData(final boolean need_list) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_detail") + "&forum_id="
                + post_module_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An invalid response saves nothing, draws nothing and, when need_list is true,
                // loads no list.
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    Util.save(fdb, DBListBean.class, result, url);
                    setHeaderViewData(result, System.currentTimeMillis() + "");
                    if (need_list) {
                        onLoadMore(listViewLayout, true);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // 如果页面请求失败
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                DBListBean db = Util.find(fdb, DBListBean.class, url);
                // A cached row with empty data leaves the header as it is.
                if (db != null) {
                    if (!TextUtils.isEmpty(db.getData())) {
                        setHeaderViewData(db.getData(), db.getSave_time());
                    }
                } else {
                    Util.setVisibility(mModuleMainLayout, View.GONE);
                }
            }
        });
    }

    /**
     * Draws the header from a response body, using only the first parsed entry. The main layout is
     * made visible even when parsing yields no entries; in that case nothing else changes.
     */
    private void setHeaderViewData(String result, String clickTime) {
        ArrayList<CommunityBBSBean> headerBeans = CommunityJsonParse.getModuleHeaderList(result);
        Util.setVisibility(mModuleMainLayout, View.VISIBLE);
        if (headerBeans != null && headerBeans.size() > 0) {
            headerBean = headerBeans.get(0);
            forum_title = headerBean.getTitle();
            String post_type = headerBean.getPost_type();
            // types is rebuilt from scratch, so a header reload drops types the forum no longer
            // has: "1,2,3" gives three entries, "2" gives one and an empty value gives none.
            types = new ArrayList<>();
            if (!TextUtils.isEmpty(post_type)) {
                if (post_type.contains(",")) {
                    String[] temp = post_type.split(",");
                    for (int i = 0; i < temp.length; i++) {
                        types.add(temp[i]);
                    }
                } else {
                    types.add(post_type);
                }
            }
            // Without any sign, filter row 1 is never filled.
            if (!TextUtils.isEmpty(eventSign) || !TextUtils.isEmpty(eventVoteSign)) {
                setTypes();
            }
            // Labels for the title dropdown; their order is what currentType indexes.
            ArrayList<String> lists = new ArrayList<>();
            lists.add("全部");
            lists.add("热帖");
            lists.add("精华帖");
            pop.setCurrentTitle(forum_title);
            pop.setList(lists);
            // The head image is 11% of the screen width square (1080 px gives 118 px), the same
            // size initHeaderViews gives its view.
            CommunityStyle1Util.loadImage(mContext, headerBean.getPicUrl(), mModuleTitleHeadImg,
                    (int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11), R.drawable.community_module_list_default);
            CommunityStyle1Util.loadImage(mContext, headerBean.getModule_bg_url(), mModuleTitleBgIv, Variable.WIDTH, title_bg_height,
                    R.drawable.community_module_header_default);
            mModuleTitleContentName.setText(headerBean.getTitle());
            mModuleTitleContentBrief.setText(headerBean.getBrief());
            // An empty follower or post count is shown as "0".
            mModuleTitleContentBriefText1.setText(TextUtils.isEmpty(headerBean.getCares_num()) ? "0" : headerBean.getCares_num());
            mModuleTitleContentBriefText2.setText(TextUtils.isEmpty(headerBean.getAll_post_num()) ? "0" : headerBean
                    .getAll_post_num());
            is_my_care = headerBean.getIs_my_care();
            // Updates the follow icon to the server's state; this is also how a follow toggle
            // becomes visible, since addAttention reloads the header.
            changeAttentionState(is_my_care);
            Util.setVisibility(mModuleTitleContentRightLayout, View.VISIBLE);
            Util.setVisibility(mModuleTitleContentLayout, View.VISIBLE);
            // The adapter built in getViews is of this type, so the forum's manager info always
            // reaches it here.
            if (dataListAdapter instanceof CommunityItemViewAdapter) {
                ((CommunityItemViewAdapter) dataListAdapter).setManagerInfo(headerBean.getManagerinfo());
            }
        }
    }

    /**
     * Builds the post list in code and inserts it at index 0 of the root view, so views already in
     * the layout, such as the search bar and the compose button, are drawn above it. Pull-to-load
     * stays off until a page of at least 10 items arrives.
     */
    @SuppressLint("NewApi")
    private void getViews() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        listViewLayout.setListLoadCall(this);
        dataListAdapter = new CommunityItemViewAdapter(mContext, module_data, false, false);
        listViewLayout.setAdapter(dataListAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listViewLayout.getListView().setPullLoadEnable(false);
        post_iv = (ImageView) mContentView.findViewById(R.id.post_send_iv);
        iv_ask_help = (LinearLayout) mContentView.findViewById(R.id.iv_ask_help);
        search_layout = (RelativeLayout) mContentView.findViewById(R.id.search_layout);
        search_edittext = (EditText) mContentView.findViewById(R.id.community1_serach_edittext);
        serach_cancle = (TextView) mContentView.findViewById(R.id.community1_serach_cancle);
        Util.setVisibility(iv_ask_help, isPublishHelp ? View.VISIBLE : View.GONE);
        iv_ask_help.setVisibility(isPublishHelp ? View.VISIBLE : View.GONE);
        // The forum header is inflated once and set as the list's header view; initHeaderViews
        // binds its fields first.
        header = LayoutInflater.from(mContext).inflate(R.layout.community_module_list_header, null);
        initHeaderViews(header);
        listViewLayout.setHeaderView(header);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list is placed below the search bar, which is then shown or hidden by
        // canSearchForum.
        rlp.addRule(RelativeLayout.BELOW, R.id.search_layout);
        search_layout.setVisibility(canSearchForum ? View.VISIBLE : View.GONE);
        ((ViewGroup)mContentView).addView(listViewLayout, 0, rlp);
    }

    /**
     * Binds and sizes the header views. title_bg_height is computed here, so this must run before
     * setHeaderViewData loads the background image.
     */
    private void initHeaderViews(View convertView) {
        mModuleTitleContentLayout = (LinearLayout) convertView.findViewById(R.id.module_title_content_layout);
        mModuleTitleLayout = (RelativeLayout) convertView.findViewById(R.id.module_title_layout);
        title_bg_height = (int) (Variable.WIDTH * 0.25);
        mModuleMainLayout = (RelativeLayout) convertView.findViewById(R.id.module_main_layout);
        mModuleMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground",
                "#ebebeb"));
        mModuleTitleHeadImg = (ImageView) convertView.findViewById(R.id.module_title_head_img);
        RelativeLayout.LayoutParams mModuleTitleHeadImgParams = (android.widget.RelativeLayout.LayoutParams) mModuleTitleHeadImg
                .getLayoutParams();
        // Head image square of 11% of the screen width, matching the size requested in
        // setHeaderViewData.
        mModuleTitleHeadImgParams.height = (int) (Variable.WIDTH * 0.11);
        mModuleTitleHeadImgParams.width = (int) (Variable.WIDTH * 0.11);
        mModuleTitleHeadImg.setLayoutParams(mModuleTitleHeadImgParams);

        mModuleTitleBgIv = (ImageView) convertView.findViewById(R.id.module_title_bg_iv);
        android.widget.RelativeLayout.LayoutParams mModuleTitleBgIvParams = (RelativeLayout.LayoutParams) mModuleTitleBgIv
                .getLayoutParams();
        mModuleTitleBgIvParams.height = title_bg_height;
        mModuleTitleBgIvParams.width = Variable.WIDTH;
        mModuleTitleBgIv.setLayoutParams(mModuleTitleBgIvParams);

        mModuleTitleContentName = (TextView) convertView.findViewById(R.id.module_title_content_name);
        mModuleTitleContentBrief = (TextView) convertView.findViewById(R.id.module_title_content_brief);
        // The brief view is hidden from the start, though setHeaderViewData still sets its text.
        Util.setVisibility(mModuleTitleContentBrief, View.GONE);
        mModuleTitleContentBriefText1 = (TextView) convertView.findViewById(R.id.module_title_content_brief_text1);
        mModuleTitleContentBriefText2 = (TextView) convertView.findViewById(R.id.module_title_content_brief_text2);

        mModuleTitleContentRightLayout = (LinearLayout) convertView.findViewById(R.id.module_title_content_right_layout);
        mModuleTitleContentRightImg = (ImageView) convertView.findViewById(R.id.module_title_content_right_img);
        LinearLayout.LayoutParams mModuleTitleContentRightImgParams = (android.widget.LinearLayout.LayoutParams) mModuleTitleContentRightImg
                .getLayoutParams();
        // The follow icon is fixed at 23 dp square.
        mModuleTitleContentRightImgParams.height = Util.toDip(23);
        mModuleTitleContentRightImgParams.width = Util.toDip(23);
        mModuleTitleContentRightImg.setLayoutParams(mModuleTitleContentRightImgParams);
        notice_ll = (LinearLayout) convertView.findViewById(R.id.notice_ll);
        notice_gesture = (VerticalGestureDetector) convertView.findViewById(R.id.notice_gesture);
        notice_gesture_fl = (FrameLayout) convertView.findViewById(R.id.notice_gesture_fl);
    }

    private void setListener() {
        // Tapping the header background opens the notice list screen for this forum id.
        mModuleTitleBgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (headerBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("forum_id", post_module_id);
                    Go2Util.goTo(mContext,
                            Go2Util.join(sign, "CommunityNoticeList", null), "",
                            "", bundle);
                }
            }
        });

        post_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // A compose tap without a token shows a toast, waits 500 ms, then opens login;
                // only a successful login goes on to showEntrySelect.
                if (headerBean != null || dataIsInView) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, "请先登录", 100);
                        // The Handler is built on the calling thread's looper, here the UI thread
                        // of the click.
                        Handler handler = new Handler() {
                            public void handleMessage(Message msg) {
                                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                    @Override
                                    public void onLoginSuccess(Context context) {
                                        showEntrySelect(post_module_id, forum_title);
                                    }
                                });
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        showEntrySelect(post_module_id, forum_title);
                    }
                }
            }
        });
        mModuleTitleContentRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The follow toggle asks for login first; after login, goLogin reloads the header
                // rather than toggling.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    if (TextUtils.isEmpty(is_my_care))
                        return;
                    addAttention();
                }
            }
        });
        // The help button opens the help editor with post_type "1"; after a login it starts the
        // editor with the context given to the login callback.
        iv_ask_help.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Bundle bundle = new Bundle();
                            bundle.putString("post_type", "1");
                            Go2Util.startDetailActivity(context, sign, "ModCommunityStyle1HelpEdit",
                                    null, bundle);
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("post_type", "1");
                    Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1HelpEdit", null, bundle);
                }
            }
        });
        search_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                setSearchEditTexFocus(true);
            }
        });
        // The keyboard search action reloads the list from offset 0 with the typed key and hides
        // the keyboard; other actions return false so default handling still runs.
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onLoadMore(listViewLayout, true);
                    setSearchEditTexFocus(false);
                    return true;
                }
                return false;
            }
        });
        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while text exists; INVISIBLE keeps its space so the
                // field does not shift.
                Util.setVisibility(serach_cancle, search_edittext.getText().toString().length() != 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        serach_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Text is cleared before the reload, so the new request carries no key parameter.
                clearSearchEditText();
                onLoadMore(listViewLayout, true);
            }
        });
    }

    private void clearSearchEditText() {
        search_edittext.setText("");
        setSearchEditTexFocus(false);
    }

    /**
     * The cursor and the soft keyboard are switched on and off together.
     */
    private void setSearchEditTexFocus(boolean isFocus) {
        search_edittext.setCursorVisible(isFocus);
        if (isFocus) {
            Util.showSoftInput(search_edittext);
        } else {
            Util.hideSoftInput(search_edittext);
        }
    }

    /**
     * Decides which editor a compose tap opens. With no signs, the plain post editor opens at
     * once. With one forum type, type "2" opens the event editor and "3" the vote editor, each
     * only if its sign is set, and any other type opens the plain editor. With several types the
     * chooser shows the matching entries, and with none showEnterSelecter decides by signs alone.
     */
    protected void showEntrySelect(String id, String title) {
        if (TextUtils.isEmpty(eventSign) && TextUtils.isEmpty(eventVoteSign)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("title", title);
            bundle.putString("post_type", "1");
            Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit", null,
                    bundle);
        } else {
            if (types != null && types.size() > 0) {
                if (types.size() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("title", title);
                    // A type that does not parse becomes 1 and takes the plain editor branch.
                    int type = ConvertUtils.toInt(types.get(0), 1);
                    switch (type) {
                        case 2:
                            // A single type "2" without eventSign opens nothing, and the same
                            // holds for type "3" without eventVoteSign.
                            if (!TextUtils.isEmpty(eventSign)) {
                                bundle.putString("post_type", "2");
                                Go2Util.startDetailActivity(mContext, eventSign, "ModEventStyle1Edit",
                                        null, bundle);
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(eventVoteSign)) {
                                bundle.putString("post_type", "3");
                                Go2Util.startDetailActivity(mContext, eventVoteSign,
                                        "ModEventVotingStyle1Edit", null, bundle);
                            }
                            break;
                        default:
                            bundle.putString("post_type", "1");
                            Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit",
                                    null, bundle);
                            break;
                    }
                } else {
                    // All three entries are hidden first, so entries from an earlier forum state
                    // do not stay visible.
                    Util.setVisibility(edit_pop_ll1, View.GONE);
                    Util.setVisibility(edit_pop_ll2, View.GONE);
                    Util.setVisibility(edit_pop_ll3, View.GONE);
                    if (types.contains("1")) {
                        Util.setVisibility(edit_pop_ll1, View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(eventSign) && types.contains("2")) {
                        Util.setVisibility(edit_pop_ll2, View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(eventVoteSign) && types.contains("3")) {
                        Util.setVisibility(edit_pop_ll3, View.VISIBLE);
                    }
                    // The chooser is anchored to the compose icon's window at the bottom centre;
                    // update applies the changes made to it.
                    edit_pop.showAtLocation(post_iv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    edit_pop.update();
                }
            } else {
                showEnterSelecter();
            }
        }

    }

    /**
     * Without type data the plain entry is always offered, and the event and vote entries appear
     * only when their signs are set.
     */
    private void showEnterSelecter() {
        Util.setVisibility(edit_pop_ll1, View.VISIBLE);
        Util.setVisibility(edit_pop_ll2, View.GONE);
        Util.setVisibility(edit_pop_ll3, View.GONE);
        if (!TextUtils.isEmpty(eventSign)) {
            Util.setVisibility(edit_pop_ll2, View.VISIBLE);
        }
        if (!TextUtils.isEmpty(eventVoteSign)) {
            Util.setVisibility(edit_pop_ll3, View.VISIBLE);
        }
        edit_pop.showAtLocation(post_iv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        edit_pop.update();
    }

    /**
     * Shows a login toast and opens login 500 ms later. A successful login reloads the header so
     * the follow state becomes the user's; cancelling calls goBack, which needs the callback
     * context to be a BaseSimpleActivity.
     */
    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        getTitleDataFromDb(false);
                    }

                    @Override
                    public void onLoginCancel(Context context) {
                        ((BaseSimpleActivity) context).goBack();
                    }
                });
            };
        };
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private void changeAttentionState(String is_my_care) {
        // Only "1" shows the followed icon; any other value, including null, shows the follow
        // icon.
        if (TextUtils.equals(is_my_care, "1")) {
            ThemeUtil.setImageResource(mContext, mModuleTitleContentRightImg, R.drawable.community_module_right_added);
        } else {
            ThemeUtil.setImageResource(mContext, mModuleTitleContentRightImg, R.drawable.community_module_right_add);
        }
    }

    /**
     * Toggles following: when is_my_care is not "1" it sends a follow request, otherwise an
     * unfollow request, both with care_type=1 and the forum's id. A valid response shows the
     * server's "care" text and reloads the header to refresh the state. When offline it only shows
     * a toast.
     */
    private void addAttention() {
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
            return;
        }
        String url;
        if (!TextUtils.equals(is_my_care, "1")) {
            url = ConfigureUtils.getUrl(api_data, "bbs_care_care") + "&care_type=1&uorf_id="
                    + headerBean.getId();
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_care_deleteCare") + "&uorf_id="
                    + headerBean.getId() + "&care_type=1";
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    JSONObject object;
                    try {
                        object = new JSONObject(result);
                        showToast(object.getString("care"), 102);
                        // The reload is asynchronous, so the check below still sees the state from
                        // before the toggle.
                        getTitleData(false);
                        // Credit is recorded only when the old state was "0", that is, for a
                        // follow request; a follow from any other value that is not "1" records
                        // none.
                        if (TextUtils.equals(is_my_care, "0")) {
                            CCMemberCreditUtil.creditOprationWithParam("bbs_care", headerBean.getId(), null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {

                // 如果页面请求失败
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }

        });
    }

    /**
     * The receiver is unregistered and nulled before super runs, so a second destroy cannot
     * unregister it twice; the login registration from getContentView is removed as well.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    private CommunityNoteReceiver receiver;

    /**
     * Registers at most one receiver for the note update action; on Android 13 and later it is
     * marked not exported, so other apps cannot deliver this action to it.
     */
    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("CommunityNote_Updata");
            receiver = new CommunityNoteReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(receiver, filter);
            }
        }
    }

    private class CommunityNoteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String upload_state = intent.getStringExtra("upload_state");
            boolean shouldRefresh = intent.getBooleanExtra("should_refresh", false);
            if (action != null) {
                if (action.equals("CommunityNote_Updata")) {
                    if (TextUtils.equals(upload_state, "success") || shouldRefresh) {
                        shouldScrollTop = true;
                        onLoadMore(listViewLayout, true);
                    }
                }
            }
        }
    }

    /**
     * Loads one page of posts into the list. A refresh starts at offset 0 and replaces the list;
     * loading more starts at the current item count, so 40 loaded items give offset=40. The page
     * size is 20.
     */
    @Override
    public void onLoadMore(final DataListView xListView, final boolean isRefresh) {
        final DataListAdapter adapter = xListView.getAdapter();
        int loadPosition = 0;
        if (isRefresh) {
            loadPosition = 0;
        } else {
            loadPosition = adapter.getCount();
        }
        String path = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&forum_id="
                + post_module_id + "&offset=" + loadPosition + "&count=20";
        // The filter parameters are added only when a sign is set; then distance is always sent,
        // as an empty value when no distance was chosen.
        if (TextUtils.isEmpty(eventSign) && TextUtils.isEmpty(eventVoteSign)) {

        } else {
            path += "&distance=" + distance;
            // Date and time status go out only when a kind filter is active. Events also send type
            // and charge, and votes send multi_radio when chosen; events with a 5 km pick give
            // &distance=5&date_search=…&time_status=…&is_activity=1&type_id=…&charge_type=….
            if (!TextUtils.equals(is_activity, "0")) {
                path += "&date_search=" + date_search + "&time_status=" + time_status;
                if (TextUtils.equals(is_activity, "1")) {
                    path += "&is_activity=" + is_activity + "&type_id=" + type_id + "&charge_type=" + charge_type;
                } else if (TextUtils.equals(is_activity, "2")) {
                    path += "&is_activity=" + is_activity;
                    if (!TextUtils.isEmpty(multi_radio)) {
                        path += "&multi_radio=" + multi_radio;
                    }
                }
            }
        }
        // The search key is appended URL-encoded.
        if (!TextUtils.isEmpty(search_edittext.getText().toString())) {
            path += "&key=" + Uri.encode(search_edittext.getText().toString());
        }
        // Hot and essence flags come from the title dropdown and combine with any search key and
        // filter.
        switch (currentType) {
            case 1:
                path += "&is_hot=1";
                break;
            case 2:
                path += "&is_essence=1";
                break;
            default:
                break;
        }
        // Coordinates are sent only when both latitude and longitude are non-empty.
        if (!TextUtils.isEmpty(Variable.LNG) && !TextUtils.isEmpty(Variable.LAT)) {
            path += "&baidu_latitude=" + Variable.LAT
                    + "&baidu_longitude=" + Variable.LNG;
        }
        mDataRequestUtil.request(path, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (ValidateHelper.isValidData(mActivity, result, false)) {
                        ArrayList<CommunityDataBean> items = CommunityJsonParse.getModuleListData(result);
                        if (items != null && items.size() > 0) {
                            // On refresh the old items are cleared only once new ones have
                            // arrived, so a list with content is replaced in one step.
                            if (isRefresh) {
                                adapter.clearData();
                                xListView.updateRefreshTime();
                            }
                            adapter.appendData(items);
                            xListView.setRefreshTime(System.currentTimeMillis() + "");
                        } else {
                            // An empty page on load-more keeps the items and shows a toast; an
                            // empty refresh empties the list.
                            if (!isRefresh) {
                                showToast(Util.getString(R.string.no_more_data), 0);
                            } else {
                                adapter.clearData();
                            }
                        }
                        // Loading more is enabled when the page had at least 10 items: a page of
                        // 15 enables it and the next request uses offset 15.
                        xListView.setPullLoadEnable(items.size() >= 10 ? true : false);
                    } else {
                        // An invalid response empties the list only on refresh and always turns
                        // off loading more.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        xListView.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after invalid data or an exception too, so later resumes refresh only
                    // the header.
                    dataIsInView = true;
                    xListView.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // The network error path does not set dataIsInView, so the next onResume repeats
                // the delayed header and list load.
                xListView.showFailure();
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }
        });
    }

    /**
     * Menu id of the filter icon, shared by initMyActionBar and onMenuClick.
     */
    public static final int SET_SELECTION = 8;


    /**
     * Builds the filter popup: binds the seven rows, creates a full-screen focusable popup that
     * dismisses on outside touch, wires the cancel, OK and dismiss handlers, then seeds both index
     * maps and starts the row-3 request.
     */
    private void initSelection() {
        pop_view = mLayoutInflater.inflate(R.layout.selection_layout, null);
        selection_for_event = (LinearLayout) pop_view.findViewById(R.id.selection_for_event);
        // The event rows start hidden until row 1 has a non-zero pending choice.
        Util.setVisibility(selection_for_event, View.GONE);
        selection_1 = (RelativeLayout) pop_view.findViewById(R.id.selection_1);
        sv = (ScrollView) pop_view.findViewById(R.id.main_scroll);
        content_cancel_ll = (LinearLayout) pop_view.findViewById(R.id.content_cancel_ll);
        content_ll = (LinearLayout) pop_view.findViewById(R.id.content_ll);
        left_1 = (TextView) pop_view.findViewById(R.id.left_1);
        center_1_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_1_ll);
        right_1 = (ImageView) pop_view.findViewById(R.id.right_1);
        selection_2 = (RelativeLayout) pop_view.findViewById(R.id.selection_2);
        left_2 = (TextView) pop_view.findViewById(R.id.left_2);
        center_2_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_2_ll);
        right_2 = (ImageView) pop_view.findViewById(R.id.right_2);
        selection_3 = (RelativeLayout) pop_view.findViewById(R.id.selection_3);
        left_3 = (TextView) pop_view.findViewById(R.id.left_3);
        center_3_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_3_ll);
        right_3 = (ImageView) pop_view.findViewById(R.id.right_3);
        selection_4 = (RelativeLayout) pop_view.findViewById(R.id.selection_4);
        left_4 = (TextView) pop_view.findViewById(R.id.left_4);
        center_4_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_4_ll);
        right_4 = (ImageView) pop_view.findViewById(R.id.right_4);
        selection_5 = (RelativeLayout) pop_view.findViewById(R.id.selection_5);
        left_5 = (TextView) pop_view.findViewById(R.id.left_5);
        center_5_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_5_ll);
        right_5 = (ImageView) pop_view.findViewById(R.id.right_5);
        selection_6 = (RelativeLayout) pop_view.findViewById(R.id.selection_6);
        left_6 = (TextView) pop_view.findViewById(R.id.left_6);
        center_6_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_6_ll);
        selection_7 = (RelativeLayout) pop_view.findViewById(R.id.selection_7);
        left_7 = (TextView) pop_view.findViewById(R.id.left_7);
        center_7_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_7_ll);
        center_1_ll.setVisibility(View.VISIBLE);
        center_2_ll.setVisibility(View.VISIBLE);
        center_3_ll.setVisibility(View.VISIBLE);
        center_4_ll.setVisibility(View.VISIBLE);
        center_5_ll.setVisibility(View.VISIBLE);
        center_6_ll.setVisibility(View.VISIBLE);
        center_7_ll.setVisibility(View.VISIBLE);
        right_6 = (ImageView) pop_view.findViewById(R.id.right_6);
        selection_ok = (TextView) pop_view.findViewById(R.id.selection_ok);
        selectionPop = new PopupWindow(pop_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        selectionPop.setContentView(pop_view);
        selectionPop.setOutsideTouchable(true);
        // Translucent black behind the popup content; a background drawable is set together with
        // outside touch so taps outside close the popup.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        selectionPop.setBackgroundDrawable(dw);
        selectionPop.setFocusable(true);
        content_cancel_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The dismiss listener then puts the pending picks back to the committed ones.
                selectionPop.dismiss();
            }
        });

        selection_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Pending picks for rows 1 to 7 are committed before being turned into query
                // values.
                for (int i = 1; i < 8; i++) {
                    index_map.put(i, index_map_temp.get(i));
                }
                // Row 1 is mapped only when the forum does not have exactly one type, because
                // setTypes already set is_activity for that case.
                if ((types == null) || (types.size() != 1)) {
                    switch (index_map.get(1)) {
                        // Index 1 is the first chip after the catch-all, in the same order
                        // setTypes adds chips: events when that chip exists, otherwise votes.
                        case 1:
                            if ((types != null) && (types.size() > 1)) {
                                if (!TextUtils.isEmpty(eventSign) && types.contains("2")) {
                                    is_activity = "1";
                                } else if (!TextUtils.isEmpty(eventVoteSign) && types.contains("3")) {
                                    is_activity = "2";
                                } else {
                                    is_activity = "0";
                                }
                            } else {
                                if (!TextUtils.isEmpty(eventSign)) {
                                    is_activity = "1";
                                } else if (!TextUtils.isEmpty(eventVoteSign)){
                                    is_activity = "2";
                                } else {
                                    is_activity = "0";
                                }
                            }
                            break;
                        // Index 2 exists only when both the event and vote chips are shown, and is
                        // always the vote chip.
                        case 2:
                            is_activity = "2";
                            break;

                        default:
                            is_activity = "0";
                            break;
                    }
                }
                // Chip index to kilometres in list2's order: 1 gives "1", 2 gives "5", 3 gives
                // "10" and 0 clears the filter; any other index keeps the old value.
                switch (index_map.get(2)) {
                    case 0:
                        distance = "";
                        break;
                    case 1:
                        distance = "1";
                        break;
                    case 2:
                        distance = "5";
                        break;
                    case 3:
                        distance = "10";
                        break;

                    default:
                        break;
                }
                if (active_type_list != null && active_type_list.size() > 0) {
                    // Row 3's first chip is the catch-all, so index 2 picks active_type_list[1]
                    // and index 0 gives -1, which clears type_id.
                    int position = index_map.get(3) - 1;
                    if (position < active_type_list.size() && position > -1) {
                        type_id = active_type_list.get(position).getId();
                    } else {
                        type_id = "";
                    }
                } else {
                    type_id = "";
                }

                // Second chip of list4 sends "2", the third sends "1" and anything else "0".
                switch (index_map.get(4)) {
                    case 1:
                        charge_type = "2";
                        break;
                    case 2:
                        charge_type = "1";
                        break;

                    default:
                        charge_type = "0";
                        break;
                }
                // Second chip of list7 sends "1", the third "2" and the catch-all none.
                switch (index_map.get(7)) {
                    case 1:
                        multi_radio = "1";
                        break;
                    case 2:
                        multi_radio = "2";
                        break;

                    default:
                        multi_radio = "";
                        break;
                }
                // Date and time status are sent as the raw chip index: the third chip gives "2".
                date_search = index_map.get(5) + "";
                time_status = index_map.get(6) + "";
                // Reloads from offset 0 with the new filters, then closes the popup.
                onLoadMore(listViewLayout, true);
                selectionPop.dismiss();
            }
        });

        // Closing the popup by any route resets each row whose pending pick differs from the
        // committed one and redraws that row, so unconfirmed picks are dropped.
        selectionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                for (int i = 1; i < 8; i++) {
                    if (index_map_temp.get(i) != index_map.get(i)) {
                        index_map_temp.put(i, index_map.get(i));
                        switch (i) {
                            case 1:
                                setCurrentData(1, center_1_ll, list1, false);
                                break;
                            case 2:
                                setCurrentData(2, center_2_ll, list2, false);
                                break;
                            case 3:
                                setCurrentData(3, center_3_ll, list3, false);
                                break;
                            case 4:
                                setCurrentData(4, center_4_ll, list4, false);
                                break;
                            case 5:
                                setCurrentData(5, center_5_ll, list5, false);
                                break;
                            case 6:
                                setCurrentData(6, center_6_ll, list6, false);
                                break;
                            case 7:
                                setCurrentData(7, center_7_ll, list7, false);
                                break;

                            default:
                                break;
                        }
                    }
                }
            }
        });

        // The maps are created anew here; setData2PopView below seeds all seven keys, which
        // setCurrentData needs when it unboxes a row's index.
        index_map = new HashMap<>();
        index_map_temp = new HashMap<>();
        getActiveType();
        setData2PopView();
    }

    /**
     * Chip index per row, keyed 1 to 7: index_map holds what the last OK committed, index_map_temp
     * what is highlighted now.
     */
    HashMap<Integer, Integer> index_map = new HashMap<>();
    HashMap<Integer, Integer> index_map_temp = new HashMap<>();
    /**
     * Expand arrow per row, keyed 1 to 7 like the index maps.
     */
    HashMap<Integer, ImageView> right_iv = new HashMap<>();
    /**
     * Row 1 chips, filled by setTypes. In every row list, a chip's position is the index that the
     * OK handler maps to query values.
     */
    ArrayList<String> list1 = new ArrayList<>();

    /**
     * Row 2 distance chips; their order matches the distance mapping in the OK handler.
     */
    ArrayList<String> list2 = new ArrayList<String>() {
        {
            add("不限");
            add("1km");
            add("5km");
            add("10km");
        }
    };

    /**
     * Row 3 chips, filled by getActiveType with a catch-all first entry.
     */
    ArrayList<String> list3 = new ArrayList<>();

    /**
     * Row 4 charge chips, in the order the OK handler maps them.
     */
    ArrayList<String> list4 = new ArrayList<String>() {
        {
            add("不限");
            add("收费");
            add("免费");
        }
    };

    /**
     * Row 5 date chips; the chip index is sent as date_search.
     */
    ArrayList<String> list5 = new ArrayList<String>() {
        {
            add("不限");
            add("今天");
            add("近一周");
            add("近一个月");

        }
    };

    /**
     * Row 6 status chips; the chip index is sent as time_status.
     */
    ArrayList<String> list6 = new ArrayList<String>() {
        {
            add("不限");
            add("即将开始");
            add("进行中");
            add("已结束");

        }
    };

    /**
     * Row 7 chips, mapped to multi_radio by the OK handler.
     */
    ArrayList<String> list7 = new ArrayList<String>() {
        {
            add("不限");
            add("单选");
            add("多选");
        }
    };

    /**
     * Registers each row's expand arrow, seeds both maps with 0 for rows 1 to 7, and draws the
     * fixed-content rows.
     */
    private void setData2PopView() {
        right_iv.put(1, right_1);
        right_iv.put(2, right_2);
        right_iv.put(3, right_3);
        right_iv.put(4, right_4);
        right_iv.put(5, right_5);
        right_iv.put(6, right_6);
        right_iv.put(7, right_7);
        index_map.put(1, 0);
        index_map.put(2, 0);
        index_map.put(3, 0);
        index_map.put(4, 0);
        index_map.put(5, 0);
        index_map.put(6, 0);
        index_map.put(7, 0);
        index_map_temp.put(1, 0);
        index_map_temp.put(2, 0);
        index_map_temp.put(3, 0);
        index_map_temp.put(4, 0);
        index_map_temp.put(5, 0);
        index_map_temp.put(6, 0);
        index_map_temp.put(7, 0);
        // rows 1 and 3 are filled once the post types and activity types are known
        setCurrentData(2, center_2_ll, list2, false);
        setCurrentData(4, center_4_ll, list4, false);
        setCurrentData(5, center_5_ll, list5, false);
        setCurrentData(6, center_6_ll, list6, false);
        setCurrentData(7, center_7_ll, list7, false);

    }

    /**
     * Redraws one filter row: removes its chips, adds one per label, and highlights the chip at
     * the row's pending index. A chip tap changes only the pending index and redraws. showAllChild
     * chooses between the expanded and collapsed layout once the chips wrap to a new line.
     */
    private void setCurrentData(final int type, final EventAutoNextLineLinearlayout center_ll,
                                final ArrayList<String> list, final boolean showAllChild) {
        if (list == null || center_ll == null) {
            return;
        }

        // Row 1 also decides the event block. Pending index 0 hides it; index 1 shows the event
        // rows (type and charge) or the vote row depending on types and signs; index 2 and above
        // always show the vote row and relabel rows 5 and 6.
        if (type == 1) {
                if (index_map_temp.get(type) == 0) {
                    Util.setVisibility(selection_for_event, View.GONE);
                } else {
                    Util.setVisibility(selection_for_event, View.VISIBLE);
                    if (index_map_temp.get(type) == 1) {
                        // With one forum type, index 1 can only come from type "2" in setTypes, so
                        // it is the event layout; a single vote type arrives as index 2 and takes
                        // the vote branch.
                        if (types != null && (types.size() == 1)) {
                            Util.setVisibility(selection_7, View.GONE);
                            Util.setVisibility(selection_3, View.VISIBLE);
                            Util.setVisibility(selection_4, View.VISIBLE);
                            left_5.setText("活动时间");
                            left_6.setText("活动状态");
                        } else {
                            if (types != null && (types.size() > 1)) {
                                if (!TextUtils.isEmpty(eventSign) && types.contains("2")) {
                                    Util.setVisibility(selection_7, View.GONE);
                                    Util.setVisibility(selection_3, View.VISIBLE);
                                    Util.setVisibility(selection_4, View.VISIBLE);
                                    left_5.setText("活动时间");
                                    left_6.setText("活动状态");
                                } else {
                                    Util.setVisibility(selection_7, View.VISIBLE);
                                    Util.setVisibility(selection_3, View.GONE);
                                    Util.setVisibility(selection_4, View.GONE);
                                    left_5.setText("投票时间");
                                    left_6.setText("投票状态");
                                }
                            } else {
                                // With no types and neither sign, none of these branches runs and
                                // the rows keep their earlier state.
                                if (!TextUtils.isEmpty(eventSign)){
                                    Util.setVisibility(selection_7, View.GONE);
                                    Util.setVisibility(selection_3, View.VISIBLE);
                                    Util.setVisibility(selection_4, View.VISIBLE);
                                    left_5.setText("活动时间");
                                    left_6.setText("活动状态");
                                } else if (!TextUtils.isEmpty(eventVoteSign)) {
                                    Util.setVisibility(selection_7, View.VISIBLE);
                                    Util.setVisibility(selection_3, View.GONE);
                                    Util.setVisibility(selection_4, View.GONE);
                                    left_5.setText("投票时间");
                                    left_6.setText("投票状态");
                                }
                            }
                        }
                    } else {
                        Util.setVisibility(selection_7, View.VISIBLE);
                        Util.setVisibility(selection_3, View.GONE);
                        Util.setVisibility(selection_4, View.GONE);
                        left_5.setText("投票时间");
                        left_6.setText("投票状态");
                    }
                }
        }

        // Old chips are removed before the new ones are added, so each redraw starts from an empty
        // row.
        center_ll.removeAllViews();

        center_ll.setShowAllChild(showAllChild);
        // When the chips wrap, the row's arrow appears, pointing up while expanded and down while
        // collapsed.
        center_ll.addHasNewLineListener(new EventAutoNextLineLinearlayout.HasNewLineListener() {

            @Override
            public void hasNewLine() {
                Util.setVisibility(right_iv.get(type), View.VISIBLE);
                if (showAllChild) {
                    ThemeUtil.setImageResource(mContext, right_iv.get(type),
                            R.drawable.community_event_options_up);
                } else {
                    ThemeUtil.setImageResource(mContext, right_iv.get(type),
                            R.drawable.community_event_options_down);
                }
                right_iv.get(type).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        // The arrow redraws the same row with the expansion flag flipped.
                        setCurrentData(type, center_ll, list, !showAllChild);
                    }
                });
            }
        });

        int size = list.size();
        for (int i = 0; i < size; i++) {
            // -2 is WRAP_CONTENT for both width and height of each chip holder.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            LinearLayout ll_left = new LinearLayout(mContext);
            ll_left.setPadding(Util.dip2px(5), 0, Util.dip2px(5), 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            ll_left.setLayoutParams(params);

            TextView tv = Util.getNewTextView(mContext);
            tv.setPadding(Util.dip2px(5), 0, Util.dip2px(5), 0);
            tv.setTextSize(14);
            tv.setText(list.get(i));
            final int click_i = i;
            // The pending chip gets a rounded outline and text in the module's button colour; the
            // others use dark grey text.
            if (index_map_temp != null && i == index_map_temp.get(type)) {
                tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(100, -1,
                        1, CommunityConstants.getButtonBg(module_data)));
                tv.setTextColor(CommunityConstants.getButtonBg(module_data));
            } else {
                tv.setTextColor(0xff333333);
            }
            ll_left.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // A tap changes only the pending map; nothing reaches the request until OK
                    // commits it.
                    index_map_temp.put(type, click_i);
                    setCurrentData(type, center_ll, list, showAllChild);
                }
            });
            center_ll.addView(ll_left);
        }
    }

    /**
     * Builds the post kind chooser: full screen, focusable, dimmed background and bottom
     * animation. Each entry opens its editor with this forum's id and title and then closes the
     * chooser.
     */
    private void initPopView() {
        edit_pop_view = mLayoutInflater.inflate(R.layout.community_edit_type_pop, null);
        edit_pop_ll1 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit1);
        edit_pop_ll2 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit2);
        edit_pop_ll3 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit3);
        edit_pop = new PopupWindow(mContext);
        edit_pop.setFocusable(true);
        edit_pop.setTouchable(true);
        edit_pop.setOutsideTouchable(true);
        edit_pop.setContentView(edit_pop_view);
        edit_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        edit_pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        edit_pop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable drawable = new ColorDrawable(0xb2000000);
        edit_pop.setBackgroundDrawable(drawable);
        // Touches that no entry consumes reach this root listener and close the chooser; returning
        // false leaves normal handling in place.
        edit_pop_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edit_pop != null && edit_pop.isShowing()) {
                    edit_pop.dismiss();
                }
                return false;
            }
        });
        // Plain post entry: post_type "1", opened under this module's own sign.
        edit_pop_ll1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", post_module_id);
                bundle.putString("title", forum_title);
                bundle.putString("post_type", "1");
                Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit", null,
                        bundle);
                edit_pop.dismiss();
            }
        });
        // Event entry: post_type "2", opened under eventSign; showEntrySelect and
        // showEnterSelecter show it only when that sign is set.
        edit_pop_ll2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", post_module_id);
                bundle.putString("title", forum_title);
                bundle.putString("post_type", "2");
                Go2Util.startDetailActivity(mContext, eventSign, "ModEventStyle1Edit", null,
                        bundle);
                edit_pop.dismiss();
            }
        });
        // Vote entry: post_type "3", opened under eventVoteSign; showEntrySelect and
        // showEnterSelecter show it only when that sign is set.
        edit_pop_ll3.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", post_module_id);
                bundle.putString("title", forum_title);
                bundle.putString("post_type", "3");
                Go2Util.startDetailActivity(mContext, eventVoteSign, "ModEventVotingStyle1Edit", null,
                        bundle);
                edit_pop.dismiss();
            }
        });
    }
}
