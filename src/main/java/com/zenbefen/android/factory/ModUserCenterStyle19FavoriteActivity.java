/*
 * Shows the signed-in user's favorites, split into tabs built from a column list that the server
 * returns, with one RecyclerViewLayout and its own User19BrowseAdapter per tab inside a
 * SimplePagerViewOfTabLayout. The shared `adapter` field always points at the adapter of the tab
 * that was last loaded or selected, and the select-all, edit and delete actions all act on it.
 * onLoadMore rebinds that field and, only when cloud collection is enabled, pages data from the
 * cloud favorites API, recording per-tab load state. Deleting selected items goes either to the
 * cloud API or to the local favorites store, then the tab reloads and edit mode ends. The action
 * bar is rebuilt from the isEdit flag each time the mode changes.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.User19BrowseAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.bean.User19CollectTagBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerViewOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to every tab's RecyclerViewLayout through setListLoadCall, so paging callbacks
 * from any tab arrive at onLoadMore here.
 */
public class ModUserCenterStyle19FavoriteActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private LinearLayout user_center_favor_content_ll;
    /**
     * Null until the first tab loads, which is why the menu handlers return early. The response
     * callback in cloudCollectionRequest uses its own local adapter, so a reply that lands after a
     * tab switch does not fill the wrong tab.
     */
    private User19BrowseAdapter adapter;
    /**
     * Read once in initConfigure. When false, onLoadMore makes no request and deletions go only to
     * the local store.
     */
    private boolean isCloudCollection = false;//是否开启了云收藏
    private static final int LEFT_SELECT_ALL = 11102;
    private final static int RIGHT_EDIT = 11103;
    private boolean isEdit = false; //是否是 编辑
    /**
     * Static, so every instance shares it, and setChoose can change it from outside. True means
     * the whole current tab has been put into the adapter's delete state.
     */
    private static boolean isChoose = false;//全选
    private TextView textmenu;//actionbar左侧全选textview
    private TextView user_center_favor_edit, user_center_favor_delete_tv;
    /**
     * Index into both tagList and recyclerViews, and the key under which the adapter's
     * delete_state map holds the selected items.
     */
    private int currentPosition = 0;// 切换频道上边哪个栏目
    private List<User19CollectTagBean> tagList = new ArrayList<>();
    private SimplePagerViewOfTabLayout simplePagerViewOfTabLayout;
    private List<View> recyclerViews;
    /**
     * Keyed by the tab's bundle id from getModUniqueId. A true value makes page selection rebind
     * the existing adapter instead of reloading.
     */
    private Map<String, Boolean> loadState;

    public boolean isChoose() {
        return isChoose;
    }

    public static void setChoose(boolean isChoose) {
        ModUserCenterStyle19FavoriteActivity.isChoose = isChoose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getTag, because getTag uses the content layout and the response
        // path writes to loadState. initConfigure must run before the first onLoadMore so that the
        // cloud flag is already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user19_collect_layout);
        initView();
        initBaseViews();
        initConfigure();
        getTag();
        // Paired with the unregister call in onDestroy, so onEventMainThread receives events only
        // while the activity is alive.
        EventUtil.getInstance().register(mContext);
    }

    @Override
    protected void initActionBar() {
        // Replaces the default left views with only the back view and adds the edit label as the
        // RIGHT_EDIT menu. resetActionBar and the page listener reuse this same TextView, so it
        // must exist before they run.
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.info_myfavor_text));
        actionBar.removeAllLeftView();
        user_center_favor_edit = Util.getNewTextView(mContext);
        user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
        actionBar.addLeftView(ViewGroup.LayoutParams.WRAP_CONTENT, actionBar.getBackView());
        user_center_favor_edit.setTextSize(14);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
        actionBar.setDividerVisible(true);
    }

    @SuppressLint("ResourceAsColor")
    protected void resetActionBar() {
        actionBar.removeAllLeftView();
        actionBar.removeMenu(RIGHT_EDIT);
        if (isEdit) {
            textmenu = Util.getNewTextView(mContext);
            textmenu.setText(getResources().getString(R.string.user_choose_all));
            textmenu.setTextColor(ModuleData.getNavBarTitleColor(module_data));
            textmenu.setTextSize(16);
            textmenu.setGravity(Gravity.CENTER_VERTICAL);
            textmenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
            actionBar.addLeftView(LEFT_SELECT_ALL, textmenu, false);
            user_center_favor_edit.setText(getResources().getString(R.string.user_finish));
            if (adapter != null && adapter.getAdapterItemCount() > 0) {
                user_center_favor_delete_tv.setVisibility(View.VISIBLE);
            } else {
                user_center_favor_delete_tv.setVisibility(View.GONE);
            }
        } else {
            actionBar.removeAllLeftView();
            user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
            actionBar.addLeftView(ViewGroup.LayoutParams.WRAP_CONTENT, actionBar.getBackView());
            user_center_favor_delete_tv.setVisibility(View.GONE);
        }
        user_center_favor_edit.setTextSize(16);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);

    }

    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            // Toggles between marking every item and clearing the marks, based on the static
            // isChoose flag.
            case LEFT_SELECT_ALL:
                if (adapter == null) {
                    return;
                }
                if (!isChoose) {
                    changechoose();
                } else {
                    changenotchoose();
                }
                break;
            case RIGHT_EDIT:
                if (adapter == null) {
                    return;
                }
                // Entering edit mode sets isChoose to true, but the changenotchoose call below
                // then clears the marks and sets it to false again. So edit mode always starts
                // with nothing selected and the label reading "choose all". Leaving edit mode does
                // not clear the marks here.
                if (isEdit) {
                    isEdit = false;
                } else {
                    isEdit = true;
                    isChoose = true;
                }
                if (adapter != null) {
                    adapter.setEdit(isEdit);
                }

                resetActionBar();
                if (isEdit) {
                    changenotchoose();
                }
                break;
            default:
                super.onMenuClick(menuId, view);
        }

    }

    private void changenotchoose() {
        // Swaps in a new empty map, which drops the marks for every position on this adapter, not
        // only the current one. textmenu is null until edit mode has been entered once, hence the
        // guard.
        adapter.setDelete_state(new ArrayMap<Integer, List<User19BrowseBean>>());
        if (textmenu != null)
            textmenu.setText(getResources().getString(R.string.user_choose_all));
        isChoose = false;
    }

    private void changechoose() {
        Map<Integer, List<User19BrowseBean>> delete_state = adapter.getDelete_state();
        // Stores a clone of the item list rather than the list itself, so later clearData or
        // appendData calls on the adapter do not change what is marked for deletion. No null check
        // on textmenu is needed below, because this path is only reached from the select-all view,
        // and that view is textmenu.
        @SuppressWarnings("unchecked") List<User19BrowseBean> list = (List<User19BrowseBean>) adapter.getItems().clone();
        delete_state.put(currentPosition, list);
        adapter.setDelete_state(delete_state);
        textmenu.setText(getResources().getString(R.string.user_choose_all_not));
        isChoose = true;
    }

    @Override
    protected void left2Right() {
        // Hands the swipe-back gesture to the base class only on the first tab, leaving swipes on
        // later tabs to the pager. Before the tabs exist the gesture does nothing.
        if (simplePagerViewOfTabLayout != null && simplePagerViewOfTabLayout.getCurrentIndex() == 0) {
            super.left2Right();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the current tab on every resume. recyclerViews stays null until the tag
        // request succeeds, so the first resume skips this. deleteFavor also calls this method
        // directly to reload.
        if (recyclerViews != null && recyclerViews.size() > 0) {
            onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
        }
    }


    private void initView() {
        loadState = new HashMap<>();
        user_center_favor_content_ll = (LinearLayout) findViewById(R.id.user19_center_favor_content_ll);
        user_center_favor_delete_tv = (TextView) findViewById(R.id.user19_center_favor_delete_tv);
        user_center_favor_delete_tv.setBackgroundColor(ModuleData.getButtonBgColor(module_data));
        user_center_favor_delete_tv.setVisibility(View.GONE);
    }


    private void initConfigure() {
        // The setting defaults to "0", and false is the fallback when it cannot be converted.
        isCloudCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false);
    }

    private void getTag() {
        // An empty response leaves the progress view showing. A failure swaps in the
        // loading-failure container instead.
        showProgressView(false, user_center_favor_content_ll);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/get_collect_columns");
        mDataRequestUtil.request(url, s -> {
            if (!Util.isEmpty(s)) {
                showContentView(false, user_center_favor_content_ll);
                // Replaces the field. A non-empty response that yields no tags still shows the
                // content view, but no pager is added to it.
                tagList = JsonUtil.getJsonList(s, User19CollectTagBean.class);
                if (tagList != null && tagList.size() > 0) {
                    initTagList(tagList);
                }

            }
        }, errorMsg -> showLoadingFailureContainer(false, user_center_favor_content_ll));
    }

    private void initTagList(List<User19CollectTagBean> tagList) {
        List<TagBean> tagBeans = new ArrayList<>();
        // The tab bar height defaults to 35 dp. It becomes the pager's top padding only when there
        // is more than one tab, so pages sit below the bar; for example, 35 gives
        // SizeUtils.dp2px(35) on top and 8 dp at the bottom.
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        recyclerViews = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            RecyclerViewLayout recyclerLayout = new RecyclerViewLayout(mContext);
            recyclerLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
            recyclerLayout.setListLoadCall(this);
            User19BrowseAdapter adapter = new User19BrowseAdapter(mContext, sign);
            // Every adapter gets the currentPosition value at build time. The page listener
            // updates it later for the selected tab.
            adapter.setCurrentPosition(currentPosition);
            adapter.setCollect(true);
            recyclerLayout.setAdapter(adapter);
            // Pull-to-load starts off and is turned on only after a cloud page returns items.
            recyclerLayout.setPullLoadEnable(false);
            recyclerLayout.setItemAnimator(new DefaultItemAnimator());
            recyclerViews.add(recyclerLayout);
            // Tab ids are the string indexes "0", "1", and so on, matching the positions in
            // recyclerViews.
            TagBean tagBean = new TagBean("" + i, tagList.get(i).getName());
            tagBeans.add(tagBean);
        }
        simplePagerViewOfTabLayout = new SimplePagerViewOfTabLayout(mContext, module_data, actionBar);
        simplePagerViewOfTabLayout.setModuleData(module_data);

        simplePagerViewOfTabLayout.setViewPagerAdapter(recyclerViews, tagBeans, true);
        if (tagBeans.size() > 1) {
            simplePagerViewOfTabLayout.getViewPager().setPadding(0, SizeUtils.dp2px(columnHeight), 0, SizeUtils.dp2px(8));
        } else {
            simplePagerViewOfTabLayout.getCompColumnBarBase().setVisibility(View.GONE);
            simplePagerViewOfTabLayout.getViewPager().setPadding(0, 0, 0, 0);
        }

        setListener();
        // The first tab is loaded directly here, using currentPosition for its module id.
        onLoadMore((RecyclerListener) recyclerViews.get(0), true);
        user_center_favor_content_ll.addView(simplePagerViewOfTabLayout);
    }

    @Override
    public void onLoadMore(RecyclerListener listener, boolean isRefresh) {
        // The module id below comes from currentPosition, not from the listener, so callers must
        // set currentPosition to the listener's tab before calling.
        adapter = (User19BrowseAdapter) listener.getAdapter();
        adapter.setEdit(isEdit);
        String mod_uniqueid = getModUniqueId();
        if (isCloudCollection) {
            cloudCollectionRequest(mod_uniqueid, listener, isRefresh);
        }
    }


    public List<String> readModuleSolidify() {
        try {
            // Splits the comma-separated attrs/collectionStyle value; the default gives [news,
            // tuji, video]. Any exception yields null instead of a list.
            String solidifyDatas = ConfigureUtils.getMultiValue(module_data, "attrs/collectionStyle", "news,tuji,video");
            String[] split = solidifyDatas.split(",");
            List<String> datas_code = new ArrayList<>();
            for (String data_code : split) {
                datas_code.add(data_code);
            }
            return datas_code;
        } catch (Exception e) {
        }
        return null;
    }


    private String getCollectId(User19BrowseBean bean) {
        // Prefers infoId, then content_id, then id, skipping null or empty values; for example, an
        // empty infoId and a content_id of "42" give "42".
        return !TextUtils.isEmpty(bean.getInfoId()) ? bean.getInfoId() : !TextUtils.isEmpty(bean.getContent_id()) ? bean.getContent_id() : bean.getId();
    }

    private void setListener() {
        simplePagerViewOfTabLayout.setPageSelectListener(new OnPageSelectListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onPageSelect(int pos) {
                // Set before getModUniqueId is called, since the id depends on it.
                currentPosition = pos;
                // The null check comes first because a tab that has never loaded has no entry, and
                // unboxing null would throw.
                if (loadState.get(getModUniqueId()) == null || !loadState.get(getModUniqueId())) {
                    onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
                } else {
                    adapter = (User19BrowseAdapter) ((RecyclerViewLayout) recyclerViews.get(currentPosition)).getAdapter();
                    adapter.setEdit(isEdit);
                }
                if (!isEdit) {
                    Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                } else {
                    if (adapter != null && adapter.getAdapterItemCount() > 0) {
                        Util.setVisibility(user_center_favor_delete_tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                    }
                }
                adapter.setCurrentPosition(currentPosition);
                actionBar.removeAllMenu();
                user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
                actionBar.addLeftView(ViewGroup.LayoutParams.WRAP_CONTENT, actionBar.getBackView());
                user_center_favor_edit.setTextSize(14);
                user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
                user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
                user_center_favor_edit.setTextColor(ModuleData.getNavBarTitleColor(module_data));
                actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
                // Changing tabs always leaves edit mode and clears the marks; resetActionBar at
                // the end then hides the delete bar.
                changenotchoose();
                isEdit = false;
                if (adapter != null) {
                    adapter.setEdit(isEdit);
                }
                resetActionBar();
            }
        });

        user_center_favor_delete_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (adapter == null || adapter.getDelete_state() == null) {
                    return;
                }
                // Only the current tab's marked items are deleted, looked up by currentPosition.
                List<User19BrowseBean> dele_ids = adapter.getDelete_state().get(currentPosition);
                List<String> collect_ids = new ArrayList<>();
                //删除
                if (dele_ids != null && dele_ids.size() > 0) {
                    String mod_uniqueid = getModUniqueId();

                    StringBuilder content_id = new StringBuilder();
                    for (int i = 0; i < dele_ids.size(); i++) {
                        collect_ids.add(getCollectId(dele_ids.get(i)));
                        content_id.append(getCollectId(dele_ids.get(i))).append(",");
                    }
                    // Drops the trailing comma; ids a and b build "a,b," and become "a,b". This is
                    // only reached with at least one id, so the length is never zero.
                    String c_id = content_id.toString().substring(0, content_id.toString().length() - 1);

                    if (isCloudCollection) {
                        FavorBean favorBean = new FavorBean();
                        // Both the app and module unique ids are set to the tab's bundle id.
                        favorBean.setApp_uniqueid(mod_uniqueid);
                        favorBean.setMod_uniqueid(mod_uniqueid);
                        favorBean.setContent_id(c_id);
                        deleteFavor(favorBean, dele_ids, mod_uniqueid);

                    } else {
                        FavoriteUtil.removeFavors(fdb, collect_ids, mod_uniqueid);

                    }
                    collect_ids.clear();

                    // In cloud mode this reload runs before deleteFavor's callback, so the list is
                    // reloaded again later through the delayed onResume.
                    onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
                }
                // Whether or not anything was deleted, the bar goes back to its normal state and
                // edit mode ends.
                actionBar.removeAllMenu();
                user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
                actionBar.addLeftView(ViewGroup.LayoutParams.WRAP_CONTENT, actionBar.getBackView());
                user_center_favor_edit.setTextSize(14);
                user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
                user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
                user_center_favor_edit.setTextColor(ModuleData.getNavBarTitleColor(module_data));
                actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
                changenotchoose();
                isEdit = false;
                if (adapter != null) {
                    adapter.setEdit(isEdit);
                }
                resetActionBar();
            }
        });
    }

    private void cloudCollectionRequest(final String mod_uniqueid, final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Without a user token, no request is sent. Cancelling or failing the login closes the
        // activity, while a successful login does nothing here.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {

                }

                @Override
                public void onLoginCancel(Context context) {
                    finish();
                }

                @Override
                public void onLoginFailure(Context context) {
                    finish();
                }
            });
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("app_uniqueid", mod_uniqueid);
        map.put("orderby", "update_time");
        // A refresh starts at "0". Loading more uses the item count of the field adapter that
        // onLoadMore just set; for example, 20 loaded items give "20".
        map.put("offset", String.valueOf(isRefresh ? "0" : adapter.getAdapterItemCount()));
        String api_cloudcollection_favorite_show = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_show", map);
        mDataRequestUtil.request(api_cloudcollection_favorite_show, response -> {
            User19BrowseAdapter adapter = (User19BrowseAdapter) recyclerLayout.getAdapter();
            try {
                // Marked as loaded before the data is checked, so even an invalid reply stops page
                // selection from reloading this tab.
                loadState.put(mod_uniqueid, true);
                if (ValidateHelper.isValidData(mActivity, response, false)) {
                    ArrayList<User19BrowseBean> list = User19JsonUtil.getCollectList(response);
                    // An empty page clears the list on refresh, or shows "no more data" when
                    // loading more. The return still passes through the finally block.
                    if (list.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                        return;
                    }
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    adapter.appendData(list);
                    recyclerLayout.setPullLoadEnable(true);

                } else {
                    // Invalid data clears the list on refresh. When loading more, it turns off
                    // pull-to-load and shows a toast.
                    if (isRefresh) {
                        adapter.clearData();
                        recyclerLayout.showData(false);
                    } else {
                        recyclerLayout.setPullLoadEnable(false);
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return and caught exceptions.
                recyclerLayout.showData(false);
            }
        }, errorMsg -> {
            if (isRefresh) {
                // The failure view appears only for a refresh; a failed load-more just stops the
                // spinner. The toast is added only when the device is offline.
                recyclerLayout.showFailure();
            }
            recyclerLayout.stopRefresh();
            if (!Util.isConnected()) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
            }

        });

    }

    private String getModUniqueId() {
        // Returns the bundle id of the current tab, or "" when tags are missing or currentPosition
        // is out of range.
        if (tagList != null && tagList.size() > 0 && currentPosition >= 0 && currentPosition < tagList.size()) {
            return tagList.get(currentPosition).getBundle_id();
        }
        return "";
    }

    // 删除本地和网络收藏
    private void deleteFavor(FavorBean favorBean, final List<User19BrowseBean> dele_ids, final String mod_uniqueid) {
        // Local records are removed only after the server confirms. Each one is keyed by its
        // collect id and the tab's module id, falling back to the bean's own module id when that
        // is empty. The tab then reloads through onResume after 500 ms. On error, only a toast is
        // shown and the local store is left as it is.
        FavoriteUtil.removeNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String code) {
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                if (dele_ids != null && dele_ids.size() > 0) {
                    for (int i = 0; i < dele_ids.size(); i++) {
                        User19BrowseBean bean = dele_ids.get(i);
                        FavoriteUtil.removeFavor(fdb, getCollectId(bean), TextUtils.isEmpty(mod_uniqueid) ? bean.getModule_id() : mod_uniqueid);
                    }
                }
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onResume();
                    }
                }, 500);
            }

            @Override
            public void error() {
                CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        if (bean != null) {
            // "change_choosenot" resets only the label and leaves isChoose unchanged, while
            // "change_choose" sets both. Both rely on textmenu having been created by
            // resetActionBar in edit mode.
            if ("change_choosenot".equals(bean.action)) {
                textmenu.setText(getResources().getString(R.string.user_choose_all));

            } else if ("change_choose".equals(bean.action)) {
                textmenu.setText(getResources().getString(R.string.user_choose_all_not));
                isChoose = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventUtil.getInstance().unregister(mContext);
    }
}
