/*
 * Builds a community help list screen: a refreshable list of posts under a header with a slider, a
 * grid of forum entries and a horizontal column strip. A refresh runs a fixed chain of calls. The
 * ad request runs on its own, while the slide request leads to the module request and then to the
 * first page of posts, and each step calls the next whether it succeeds or fails. A load-more
 * request goes straight to the posts request, which reads its offset from the static state in
 * CommunityJsonParse. The module and first-page responses are cached by URL in fdb, and cached
 * data is shown before the network answers.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityLifeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.helpNewViews.CommunityHelpColumnAdapter;
import com.zenbefen.android.factory.helpNewViews.CommunityHelpForumAdapter;
import com.zenbefen.android.factory.helpNewViews.CommunityNewHelpListAdapter;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that owns the header views and list adapters, and serves as the data-load listener for
 * its own refresh layout.
 */
public class ModCommunityStyle1HelpList2Fragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener{
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ImageView help_mine,help_send;
    private CommunityNewHelpListAdapter adapter;
    private FrameLayout slide_layout;
    private RecyclerView forum_recycler;
    private CommunityHelpForumAdapter formAdapter;
    private RecyclerView column_recycler;
    private CommunityHelpColumnAdapter columnAdapter;
    private RelativeLayout column_layout;

    /**
     * Hot-live and ad entries handed to the list adapter on each non-empty refresh, and the last
     * module data read from the cache.
     */
    private CommunityDataBean liveBean;
    private CommunityDataBean adBean;
    private CommunityLifeBean dataLifeBean;

    /**
     * Slider height as a fraction of screen width; the value read in getContentView replaces this
     * initial value.
     */
    private float cardScale = 0.53f;
    private SliderImageViewBase slideImageView;
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built only once and kept in mContentView, so later calls reuse it with its
        // adapters and loaded data.
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.community_new_help_list_layout, null);
            // The configured ratio is a string parsed as a float, with "0.375" used when it is
            // unset; a non-numeric value would throw here.
            cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/slider_aspect_ratio","0.375"));
            initViews();
            initHeader();
            setLinsenter();
            // Bottom padding keeps the list clear of the menu bar. A height of 0 in the arguments
            // falls back to the module menu height, except for a "more" module, which keeps 0
            // padding.
            int menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
            if (menuHeight == 0) {
                if (!ConfigureUtils.isMoreModule(sign)){
                    menuHeight = ModuleData.getMenuHeight();
                }
            }
            mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
        }
        // A reused view may still be attached to its old parent and has to be detached before it
        // is returned, or adding it again would fail.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (null != parent) {
            parent.removeView(mContentView);
        }
        // Registers this fragment with LoginUtil each time the view is requested.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    /**
     * Wires the list to its adapter and to this fragment as loader, then starts the first refresh
     * at once.
     */
    private void initViews() {
        smartRecyclerViewLayout = mContentView.findViewById(R.id.help_recycler);
        help_mine = mContentView.findViewById(R.id.community1_new_help_mine);
        help_send = mContentView.findViewById(R.id.community1_new_help_send);
        adapter = new CommunityNewHelpListAdapter(mContext,sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // Load-more starts off, and a valid post response with items turns it on.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        smartRecyclerViewLayout.startRefresh();
    }
    /**
     * Inflates the list header and sets up its three sections, each hidden later when its data is
     * empty.
     */
    private void initHeader(){
        View headView = LayoutInflater.from(mContext).inflate(R.layout.community_new_help_header, null);
        slide_layout = headView.findViewById(R.id.community_life_pager_layout);
        forum_recycler = headView.findViewById(R.id.forum_recycler);
        formAdapter = new CommunityHelpForumAdapter(mContext,sign);
        // Forum entries are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,4);
        forum_recycler.setLayoutManager(layoutManager);
        forum_recycler.setAdapter(formAdapter);

        column_layout = headView.findViewById(R.id.column_layout);
        column_recycler = headView.findViewById(R.id.column_recycler);
        columnAdapter = new CommunityHelpColumnAdapter(mContext,sign);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        column_recycler.setLayoutManager(layoutManager1);
        column_recycler.setAdapter(columnAdapter);

        smartRecyclerViewLayout.setHeaderView(headView);
    }

    /**
     * Both buttons open a detail page directly when a user token exists; otherwise they show a
     * login prompt and open the same page after a successful login.
     */
    private void setLinsenter(){
        help_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    CustomToast.showToast(mContext, "请先登录", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Go2Util.startDetailActivity(context, sign, "ModCommunityStyle1Mine", null, null);
                        }
                    });
                }else {
                    Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Mine", null, null);
                }
            }
        });
        help_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    CustomToast.showToast(mContext, "请先登录", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Bundle bundle = new Bundle();
                            // The edit page receives post_type "1" on both the logged-in path and
                            // the after-login path.
                            bundle.putString("post_type","1");
                            Go2Util.startDetailActivity(context, sign, "ModCommunityStyle1HelpEdit", null, bundle);
                        }
                    });
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("post_type","1");
                    Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1HelpEdit", null, bundle);
                }
            }
        });
    }
    /**
     * A refresh reloads the whole header and the first page through the request chain, while
     * load-more fetches only the next page of posts.
     */
    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        if (isRefresh){
            // The ad request is not awaited, so the refreshed list uses whatever adBean holds when
            // the posts response arrives.
            getADData();
            getSlideData(smartRecycleListener);
        }else {
            getBBSData(smartRecycleListener,false);
        }
    }

    /**
     * 获取广告位数据
     */
    private void getADData(){
        String url = ConfigureUtils.getUrl(api_data, "ad_by_column");
        // Only a success listener is passed, so a failed request leaves adBean as it was; an
        // invalid response clears it.
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isHogeValidData(mContext, result, false)){
                    adBean = CommunityJsonParse.getHelpADData(result);
                }else {
                    adBean = null;
                }
            }
        },null);
    }

    /**
     * 获取轮播和推荐栏目数据
     */
    private void getSlideData(SmartRecyclerListener smartRecycleListener){
        // Loads the slider, the hot-live entry and the recommended columns from one response, then
        // hands off to the module request.
        String url = ConfigureUtils.getUrl(api_data, "bbs_index_slide");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An invalid response leaves the slider and columns as they were and does not
                // update liveBean.
                if (ValidateHelper.isHogeValidData(mContext, result, false)){
                    ArrayList<CommunityBBSBean> slideList = CommunityJsonParse.getHelpSliderList(result);
                    liveBean = CommunityJsonParse.getHotliveBean(result);
                    createSlideImage(slideList);
                    ArrayList<CommunityDataBean> columnList = CommunityJsonParse.getHelpColumnList(result);
                    initColumnData(columnList);
                }
                getBBSModuleData(smartRecycleListener);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // A failed slide request still continues the chain, so the list always refreshes.
                getBBSModuleData(smartRecycleListener);
            }
        });
    }

    /**
     * 获取模块数据
     */
    private void getBBSModuleData(SmartRecyclerListener smartRecycleListener){
        // Loads the forum entries for the grid, falling back to the cached copy when the request
        // fails.
        String url = ConfigureUtils.getUrl(api_data, "bbs_index");
        // The cached module data is parsed here but shown only if the network request fails; a
        // valid response replaces it on screen and in the cache.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null){
            String json = dbListBean.getData();
            dataLifeBean = CommunityJsonParse.getCommunityLifeList(json);
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isHogeValidData(mContext, result, false)){
                    Util.save(fdb, DBListBean.class,result,url);
                    CommunityLifeBean bean = CommunityJsonParse.getCommunityLifeList(result);
                    initModuleData(bean);
                }
                getBBSData(smartRecycleListener,true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // With no cached data, the grid keeps whatever it showed before.
                if (dataLifeBean != null){
                    initModuleData(dataLifeBean);
                }
                getBBSData(smartRecycleListener,true);
            }
        });
    }

    /**
     * 初始化栏目数据
     * @param columnList
     */
    private void initColumnData( ArrayList<CommunityDataBean> columnList){
        // The column strip is shown only when it has at least one entry, and new entries replace
        // the old ones rather than being appended.
        if (null != columnList && columnList.size()>0){
            column_layout.setVisibility(View.VISIBLE);
            columnAdapter.clearData();
            columnAdapter.appendData(columnList);
        }else {
            column_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化模块入口数据
     * @param bean
     */
    private void initModuleData(CommunityLifeBean bean){
        // The forum grid is hidden when the bean, its grid list or the list contents are missing.
        if (null != bean && null != bean.getGridList() && bean.getGridList().size()>0){
            forum_recycler.setVisibility(View.VISIBLE);
            formAdapter.clearData();
            formAdapter.appendData(bean.getGridList());
        }else {
            forum_recycler.setVisibility(View.GONE);
        }
    }
    /**
     * 创建顶部轮播
     * @param sildeList
     */
    private void createSlideImage(final List<CommunityBBSBean> sildeList) {
        // An empty or null slide list hides the slider frame.
        if (null != sildeList && sildeList.size()>0) {
            slide_layout.setVisibility(View.VISIBLE);
            // Old slider views are removed first so that a repeated refresh does not stack a
            // second slider in the frame.
            slide_layout.removeAllViews();
            int child_number = sildeList.size();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < child_number; i++) {
                titles.add(sildeList.get(i).getTitle());
            }
            // The slider component is created once and reused on later refreshes; if CompUtil
            // returns null, nothing is added and the frame stays empty but visible.
            if (slideImageView == null){
                slideImageView = CompUtil.getSliderImage(mContext,module_data);
            }
            if (slideImageView != null) {
                // The slider is full width, and its height is the width times cardScale: for a
                // width of 1080 and the default 0.375 it is 405.
                slideImageView.setAttr(mContext,module_data,Variable.WIDTH,(int)(Variable.WIDTH*cardScale));
                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(titles);
                slideImageView.setHeadItems(sildeList);
                slideImageView.setImages(child_number, new LoadImageCallback() {
                    @Override
                    public void loadImage(int pos, SliderImageViewItem sliderItem) {
                        initImageView(sildeList, pos, sliderItem);
                    }
                });
                slideImageView.show(mContext);
                slide_layout.addView(slideImageView);
            }
        } else {
            slide_layout.setVisibility(View.GONE);
        }
    }
    /**
     * 加载网络图片
     * @param childs_data
     * @param pos
     * @param item
     */
    private void initImageView(final List<CommunityBBSBean> childs_data, final int pos, SliderImageViewItem item){
        // Called by the slider for each position and loads that slide's picture at the slider's
        // own size.
        ImageView imageView = item.getImageView();
        CommunityStyle1Util.loadImage(mContext,childs_data.get(pos).getPicUrl(),imageView, Variable.WIDTH,(int)(Variable.WIDTH*cardScale), ImageLoaderUtil.loading_400);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                CommunityBBSBean data = childs_data.get(pos);
                if (null != data){
                    // The click target is built from the slide's module id with its id and title
                    // as parameters; the slide's outer link is passed alongside.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", data.getId());
                    map.put("title", data.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(data.getModuleId(), "", map), "", data.getOutLink(), null);
                }
            }
        });
    }

    /**
     * 获取互助和问答列表信息
     * @param smartRecycleListener
     */
    private void getBBSData(SmartRecyclerListener smartRecycleListener,final boolean isRefresh){
        // A refresh resets the shared offset in CommunityJsonParse before reading it, so a refresh
        // always starts from the offset the parser holds after the reset.
        int offset = 0;
        if (isRefresh){
            CommunityJsonParse.setOffset(0);
            offset = CommunityJsonParse.getOffset();
        }else {
            offset =  CommunityJsonParse.getOffset();
        }
        String urlOrigin = ConfigureUtils.getUrl(api_data, "bbs_with_formid");
        // The base URL is expected to carry a query already, since the parameters are appended
        // with "&".
        final String url = urlOrigin+"&offset="+offset+"&get_posts=1";
        // Cached posts for this exact URL are shown at once, replacing the list, and the network
        // response then replaces them.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null){
            String json = dbListBean.getData();
            try {
                ArrayList<CommunityDataBean> helpList = CommunityJsonParse.getHelpListData(json);
                adapter.clearData();
                adapter.appendData(helpList);
                smartRecycleListener.showData(false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (ValidateHelper.isHogeValidData(mContext, result, false)){
                        if (isRefresh){
                            // Only refresh responses are saved, so only the first-page URL gains a
                            // cached copy.
                            Util.save(fdb, DBListBean.class, result, url);
                        }
                        ArrayList<CommunityDataBean> helpList = CommunityJsonParse.getHelpListData(result);
                        // An empty page empties the list on a refresh; on load-more it keeps the
                        // list and shows the "no more data" toast.
                        if (helpList.size() == 0){
                            if (isRefresh){
                                adapter.clearData();
                            }
                            if (!isRefresh){
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        }else {
                            // On a refresh with posts, the ad and hot-live beans are set on the
                            // adapter before the new posts are added.
                            if (isRefresh){
                                adapter.clearData();
                                adapter.setAdbean(adBean);
                                adapter.setLivebean(liveBean);
                            }
                            adapter.appendData(helpList);
                        }
                        // Load-more stays available only while the last page returned posts; an
                        // empty page turns it off.
                        smartRecycleListener.setPullLoadEnable(helpList.size() > 0);
                    }else {
                        if (isRefresh){
                            adapter.clearData();
                        }
                        if (!isRefresh){
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            smartRecycleListener.setPullLoadEnable(false);
                        }
                        if (isRefresh){
                            Util.save(fdb, DBListBean.class, result, url);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Runs after every response, including a parse exception, so the loading state
                    // always ends.
                    smartRecycleListener.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // A network failure stops the refresh indicator on both refresh and load-more, and
                // shows the error message.
                smartRecycleListener.stopRefresh();
                ValidateHelper.showFailureError(mActivity,errorMessage);
            }
        });
    }
}
