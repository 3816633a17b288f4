/*
 * Shows a forum of community columns as tabs. On the first resume it fetches the column list and
 * builds one tab per column, and each tab's list then asks this fragment, through onLoadMore, for
 * that column's posts. The static column_id is shared state: page selection writes it, setColumn
 * and onResume read it to choose titleIndex, and onLoadMore sends it as fid and copies it into
 * current_column_id. The column list and the first page of each column are cached in fdb under
 * their request URL, so a bad or failed response can fall back to the last saved copy.
 * getContentView must run before onResume, because it builds dataList, the listeners and the
 * post-type popup.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.CommunityBBSDataList;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

public class ModCommunityStyle1ForumFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    /**
     * Index of the column tab to select. It starts from the bundle (or 0), and setColumn and
     * onResume overwrite it with the position whose id matches column_id.
     */
    private int titleIndex = 0;
    /**
     * Becomes true in onLoadMore's finally block after any post response. Until then each onResume
     * reloads the tab list; after that, onResume only reselects the column.
     */
    private boolean dataIsInView = false;

    private RelativeLayout post_send_rl;//发帖按钮
    /**
     * Static, so the value is shared by every instance of this fragment and outlives each of them.
     * It holds the id of the selected column and is sent as fid in post requests.
     */
    public static String column_id;
    /**
     * Column whose posts onLoadMore last requested. When it equals column_id, onResume returns
     * early and skips both reselection and dataList.reinit.
     */
    private String current_column_id;
    private CommunityBBSDataList dataList;

    private View edit_pop_view;
    private PopupWindow edit_pop;
    private LinearLayout edit_pop_ll1, edit_pop_ll2, edit_pop_ll3;
    /**
     * Both are read from module data, and which of them are non-empty decides what showEntrySelect
     * does.
     */
    private String event_sign, event_vote_sign;
    private ImageView post_iv;

    /**
     * Stays null until onResume first runs without data in view. The page-select listener reads
     * its size, and setColumn clears it, so both rely on onResume having created it.
     */
    private ArrayList<TabData> datas = null;
    private List<TagBean> tab_list;

    /**
     * Page size sent as count. A response shorter than this turns pull-to-load-more off.
     */
    private int DEFAULT_COUNT = 20;

    private String bbsModuleTitle;
    private boolean forumShowBackBtn;

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Read from "attrs/forumShowBackBtn" with an empty default; initActionBar uses it to keep
        // or strip the left action-bar views.
        forumShowBackBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/forumShowBackBtn", ""));
    }

    public ModCommunityStyle1ForumFragment() {

    }

    /**
     * The value under moduleTitle becomes the action-bar title. moduleTitleSelectedIndex becomes
     * the first selected tab, and Bundle.getInt gives 0 when that key is absent.
     */
    public ModCommunityStyle1ForumFragment(Bundle bundle) {
        this.bbsModuleTitle = bundle.getString("moduleTitle");
        titleIndex = bundle.getInt("moduleTitleSelectedIndex");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!forumShowBackBtn) {
            actionBar.removeAllLeftView();
        }
        actionBar.setTitle(bbsModuleTitle);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        // module_data is loaded here, before dataList is built, because the openColumn flag and
        // both event signs below are read from it.
        getModuleData();
        mContentView = (RelativeLayout) inflater.inflate(R.layout.community_main_layout, null);
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        // The column bar is enabled unless "attrs/CompColumnBar/openColumn" equals "0". A missing
        // value defaults to "0", so the bar is off unless the module turns it on.
        dataList = new CommunityBBSDataList(mContext, R.layout.default_tag_pager_layout, !TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "0")), module_data, actionBar, sign, titleIndex);
        event_sign = CommunityConstants.getEventSign(module_data);
        event_vote_sign = CommunityConstants.getEventVoteSign(module_data);
        // Registers this fragment as the load listener, so every page of the list requests its
        // posts through onLoadMore.
        dataList.setDataLoadListener(this);
        ((ViewGroup) mContentView).addView(dataList.getView(), 0);
        initBaseViews(mContentView);
        post_iv = (ImageView) mContentView.findViewById(R.id.post_send_iv);
        post_send_rl = (RelativeLayout) mContentView.findViewById(R.id.post_send_rl);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) post_send_rl.getLayoutParams();
        lp.bottomMargin = Util.dip2px(20);
        post_send_rl.setLayoutParams(lp);
        setListener();
        initPopView();
        // Matched by unregister in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // First display: a fresh datas list is made, and the tab request is posted 200 ms later.
        if (!dataIsInView) {
            datas = new ArrayList<>();
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 200);
        } else {
            // Same column as the last post request: nothing to move, and reinit below is skipped
            // too.
            if (TextUtils.equals(current_column_id, column_id)) {
                return;
            }
            if (tab_list != null && tab_list.size() > 0) {
                // The last matching position wins, and titleIndex is left unchanged if nothing
                // matches. Example: with tab ids a, b, c and column_id "c", titleIndex becomes 2.
                for (int i = 0, b = tab_list.size(); i < b; i++) {
                    if (TextUtils.equals(tab_list.get(i).getId(), column_id)) {
                        titleIndex = i;
                    }
                }
                // With no column chosen, the tab at titleIndex supplies the id, so later post
                // requests carry a real fid.
                if (TextUtils.isEmpty(column_id)) {
                    column_id = tab_list.get(titleIndex).getId();
                }
                // The column bar and its page are moved after a 500 ms delay rather than
                // immediately; the bar's calls only mark it, onPageSelected moves the pager.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataList.getCompColumnBarBase().setCurrentIndex(titleIndex);
                        dataList.getCompColumnBarBase().updatePosition(titleIndex, true);
                        dataList.onPageSelected(titleIndex);
                    }
                }, 500);
            }
        }
        // Runs on every resume except the early return above.
        if (dataList != null) {
            dataList.reinit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The community's tab switch shows this page again without onResume: a group chosen
        // meanwhile on the life page (column_id) is taken here as onResume takes it.
        if (!hidden) {
            onResume();
        }
    }

    /**
     * 构造点击发表列表
     */
    protected void showEntrySelect() {

        // Neither sign set: the forum editor opens directly with post_type 1. Both set: all three
        // popup rows show. Only event_sign: rows 1 and 2 show. Only event_vote_sign: rows 1 and 3
        // show. Row 1 is visible whenever the popup appears.
        if (TextUtils.isEmpty(event_sign) && TextUtils.isEmpty(event_vote_sign)) {
            Bundle bundle = new Bundle();
            bundle.putString("post_type", "1");
            Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit", null, bundle);
        } else if (!TextUtils.isEmpty(event_sign) && !TextUtils.isEmpty(event_vote_sign)) {
            Util.setVisibility(edit_pop_ll1, View.VISIBLE);
            Util.setVisibility(edit_pop_ll2, View.VISIBLE);
            Util.setVisibility(edit_pop_ll3, View.VISIBLE);
            // The popup is anchored at the bottom centre of post_iv's window, and update() applies
            // the row visibility just changed.
            edit_pop.showAtLocation(post_iv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            edit_pop.update();
        } else if (!TextUtils.isEmpty(event_sign)) {
            Util.setVisibility(edit_pop_ll1, View.VISIBLE);
            Util.setVisibility(edit_pop_ll2, View.VISIBLE);
            Util.setVisibility(edit_pop_ll3, View.GONE);
            edit_pop.showAtLocation(post_iv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            edit_pop.update();
        } else if (!TextUtils.isEmpty(event_vote_sign)) {
            Util.setVisibility(edit_pop_ll1, View.VISIBLE);
            Util.setVisibility(edit_pop_ll2, View.GONE);
            Util.setVisibility(edit_pop_ll3, View.VISIBLE);
            edit_pop.showAtLocation(post_iv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            edit_pop.update();
        }

    }


    private void setListener() {
        post_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // An empty token counts as logged out. A toast shows, then after 500 ms the login
                // screen opens, and on success the post-type choice is shown. The Handler is
                // created inside onClick, which runs on the main thread.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                    showEntrySelect();
                                }
                            });
                        }

                    }.sendEmptyMessageDelayed(0, 500);
                } else {
                    showEntrySelect();
                }
            }
        });

        // A position at or beyond datas' size is ignored. Otherwise column_id becomes the id of
        // the TagBean that setColumn stored as that tab's tag.
        dataList.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                if (position >= datas.size()) {
                    return;
                }
                column_id = ((TagBean) datas.get(position).getTag()).getId();
            }
        });

        // Tapping the failure layout retries the column list request.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                loadTab();
            }
        });
    }

    /**
     * Fetches the column list. A valid response is cached under the URL and then parsed into tabs.
     * An invalid response or a network error falls back to the cached copy, and the failure layout
     * shows when there is none. Parse exceptions are only printed, so the tabs keep their previous
     * state.
     */
    protected void loadTab() {
        final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_index");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String res) {
                if (ValidateHelper.isHogeValidData(mContext, res)) {
                    // Saved before parsing, so the cache is replaced even if parsing then throws.
                    Util.save(fdb, DBListBean.class, res, url);
                    try {
                        tab_list = CommunityJsonParse.getBBSTabBeanList(res);
                        setColumn(tab_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The invalid-response path checks only for a missing record, while the error
                    // path below also needs non-empty data.
                    DBListBean db = Util.find(fdb, DBListBean.class, url);
                    if (db == null) {
                        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
                    } else {
                        try {
                            tab_list = CommunityJsonParse.getBBSTabBeanList(db.getData());
                            setColumn(tab_list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The loading layout is hidden on any error; the connection toast shows only when
                // the device is offline.
                Util.setVisibility(mRequestLayout, View.GONE);
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);

                }
                DBListBean db = Util.find(fdb, DBListBean.class, url);
                if (db != null && !TextUtils.isEmpty(db.getData())) {
                    try {
                        tab_list = CommunityJsonParse.getBBSTabBeanList(db.getData());
                        setColumn(tab_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds datas from the column list. Each TabData keeps its TagBean as tag, and titleIndex
     * follows the tab whose id matches column_id. With a null or empty list, datas is only cleared
     * and dataList is left as it was.
     */
    private void setColumn(List<TagBean> tab_list) {
        datas.clear();
        if (tab_list != null && tab_list.size() > 0) {
            for (int i = 0, b = tab_list.size(); i < b; i++) {
                TabData data = new TabData();
                data.setTitle(tab_list.get(i).getTitle());
                data.setTag(tab_list.get(i));
                if (TextUtils.equals(tab_list.get(i).getId(), column_id)) {
                    titleIndex = i;
                }
                datas.add(data);
            }
            // Tabs are set before show, so the index passed to show refers to the new list.
            dataList.setTabs(datas);
            if (TextUtils.isEmpty(column_id)) {
                column_id = tab_list.get(titleIndex).getId();
            }
            dataList.show(false, titleIndex);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null) {
            return;
        }

        if (!Util.isConnected()) {
            CustomToast.showToast(mContext, R.string.error_connection, 100);
        }

        // Example: with 40 items already shown, a load-more requests offset=40&count=20; a refresh
        // always uses offset=0.
        int size = 0;
        if (!isRefresh) {
            size = adapter.getCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_index") + "&fid=" + column_id + "&offset=" + size
                + "&count=" + DEFAULT_COUNT;
        final String current_api = url;
        current_column_id = column_id;
        // The cached copy is shown first only when refreshing an empty list. Its key is the
        // offset-0 URL that a successful refresh saves below.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<CommunityBBSBean> offlineBeans = CommunityJsonParse.getBBSBeanList(dbListBean.getData());
                if (offlineBeans != null && offlineBeans.size() != 0) {
                    adapter.clearData();
                    // The refresh indicator's size is 60 scaled by screen density.
                    xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                    xListLayout.setRefreshTime(dbListBean.getSave_time());
                    adapter.appendData(offlineBeans);
                    xListLayout.showData(false);
                }
            }
        }
        // Local lists stop here, so they get only the cached data and no network request.
        if (xListLayout.isLocal()) {
            return;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String res) {
                Util.setVisibility(mLoadingFailureLayout, View.GONE);
                Util.setVisibility(mRequestLayout, View.GONE);
                try {
                    // Invalid data returns early, but the finally block still marks data in view
                    // and shows the list.
                    if (!ValidateHelper.isValidData(mActivity, res)) {
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, which matches the offset-0 key read
                        // above.
                        Util.save(fdb, DBListBean.class, res, current_api);
                    }
                    List<CommunityBBSBean> data = CommunityJsonParse.getBBSBeanList(res);
                    if (data.size() != 0 && data != null) {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        adapter.appendData((ArrayList<CommunityBBSBean>) data);
                    } else if (!isRefresh) {
                        // An empty load-more gives a "no more data" toast; an empty refresh clears
                        // the list.
                        showToast(Util.getString(R.string.no_more_data), 0);
                    } else {
                        adapter.clearData();
                    }
                    // Example: 20 items returned keeps pull-to-load-more on, while 7 turns it off.
                    xListLayout.setPullLoadEnable(data.size()>=DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Set even after invalid data or a parse exception, so later resumes stop
                    // reloading the tab list.
                    dataIsInView = true;
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The list shows its failure state, and the error text is passed to the shared
                // failure message.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    private void initPopView() {
        edit_pop_view = mLayoutInflater.inflate(R.layout.community_edit_type_pop, null);
        edit_pop_ll1 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit1);
        edit_pop_ll2 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit2);
        edit_pop_ll3 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit3);

        // A full-screen, focusable popup that closes on outside touches, over a translucent black
        // backdrop (alpha 0xb2 of 0xff).
        edit_pop = new PopupWindow(mActivity);
        edit_pop.setFocusable(true);
        edit_pop.setTouchable(true);
        edit_pop.setOutsideTouchable(true);
        edit_pop.setContentView(edit_pop_view);
        edit_pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        edit_pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        edit_pop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb2000000);
        edit_pop.setBackgroundDrawable(dw);
        // Any touch that reaches the backdrop view closes the popup. Returning false leaves the
        // event unconsumed.
        edit_pop_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edit_pop != null && edit_pop.isShowing()) {
                    edit_pop.dismiss();
                }
                return false;
            }
        });

        // Each row opens an editor with a post_type and then closes the popup. Row 1 opens the
        // forum editor under this module's sign (type 1), row 2 the event editor under event_sign
        // (type 2), and row 3 the vote editor under event_vote_sign (type 3).
        edit_pop_ll1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("post_type", "1");
                Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit", null, bundle);
                edit_pop.dismiss();
            }
        });

        edit_pop_ll2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("post_type", "2");
                Go2Util.startDetailActivity(mContext, event_sign, "ModEventStyle1Edit", null, bundle);
                edit_pop.dismiss();
            }
        });

        edit_pop_ll3.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("post_type", "3");
                Go2Util.startDetailActivity(mContext, event_vote_sign, "ModEventVotingStyle1Edit", null, bundle);
                edit_pop.dismiss();
            }
        });

    }
}
