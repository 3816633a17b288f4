/*
 * A selectable list of subscription items loaded page by page from the subscribe index API, with
 * an action-bar button that counts the picks and hands them back. Tapping a row toggles its bean
 * in one shared selection list, and the button label is refreshed after each change. Submitting a
 * search key hides the list and shows a child results fragment. Picks made there return as
 * "searchResult" events scoped by sign and are merged into the same list. Confirming posts that
 * list as a "SubscribeSelectData" event under sign and finishes the host activity.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeSelectAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Harvest5Helper;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle5SubscribeSelectFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5SubscribeSelectAdapter adapter;
    private LinearLayout searchHint, searchLayout;
    private EditText etSearch;
    private TextView tvCancel;
    private RelativeLayout mContentView;
    private Harvest5SearchResultFragment searchResultFragment;
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the root RelativeLayout's layout params come from whatever
        // later attaches it; initView and setListener both depend on mContentView being set first.
        mContentView = (RelativeLayout) inflater.inflate(R.layout.harvest5_subscribe_select_layout, null);
        //需要注册
        EventUtil.getInstance().register(this);
        initView();
        setListener();
        return mContentView;
    }

    private void initView() {
        smartRecyclerViewLayout = mContentView.findViewById(R.id.harvest5_list);
        searchLayout = mContentView.findViewById(R.id.harvest5_search_layout);
        searchHint = mContentView.findViewById(R.id.harvest5_search_hint);
        etSearch = mContentView.findViewById(R.id.harvest5_search_edit);
        tvCancel = mContentView.findViewById(R.id.harvest5_search_cancel);
        // Created before the adapter's click listener is attached, so the first tap always has a
        // list to toggle into.
        mSubscribeSelectBeans = new ArrayList<>();
        int themeColor = ConfigureUtils.getButtonColor(module_data);
        tvCancel.setTextColor(themeColor);
        // This fragment acts as the data-load listener, so paging requests go through onLoadMore
        // below.
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle5SubscribeSelectAdapter(mContext, sign);
        adapter.setOnItemClickListener(new ModHarvestStyle5SubscribeSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SubscribeBean bean) {
                mergeSelectDatas(bean);
                setConfirmText();
            }
        });
        smartRecyclerViewLayout.setAdapter(adapter);
        // Paging stays off until a response shows a full page.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        // Loading is started only after the listener and adapter are attached.
        smartRecyclerViewLayout.startRefresh();

        //搜索结果的展示页面
        FragmentTransaction ft;
        // The results fragment is added hidden on top of the list container and given the same
        // sign, so the events it posts match the isEvent check in onEventMainThread.
        searchResultFragment = new Harvest5SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        searchResultFragment.setArguments(bundle);
        ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.harvest5_list_content_layout, searchResultFragment);
        ft.hide(searchResultFragment);
        ft.commit();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The int argument is turned into its decimal string and converted to a boolean; when it
        // is false the custom back icon is set.
        isFromListContainer = ConvertUtils.toBoolean(String.valueOf(getArguments().getInt("isFromListContainer")));
        if (!isFromListContainer) {
            actionBar.setBackView(R.drawable.harvest5_select_back);
        }
        actionBar.setDividerColor(Color.WHITE);
        actionBar.setTitle("商会选择");
        actionBar.setTitleColor(ColorUtil.getColor("#333333"));
        actionBar.setTitleTextSize(18);
        TextView mView = Util.getNewTextView(mContext);
        // Starts at zero; setConfirmText rewrites this label with the size of the selection.
        mView.setText("完成(0)");
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setPadding(Util.dip2px(11), 0, Util.dip2px(11), 0);
        mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mView.setTextColor(Variable.MAIN_COLOR);
        mView.setBackground(ThemeUtil.getDrawable(R.drawable.harvest5_select_bg));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(25));
        layoutParams.setMarginEnd(Util.dip2px(14));
        mView.setLayoutParams(layoutParams);
        actionBar.setBackground(ShapeUtil.getDrawable(Color.TRANSPARENT, Color.WHITE));

        // The returned view is kept so setConfirmText can update its text; CONFIRM is the id
        // matched in onMenuClick.
        mConfirmView = (TextView)
                actionBar.addMenu(CONFIRM, mView, false);
    }

    /**
     * Menu id for the confirm button, compared against the id passed to onMenuClick.
     */
    private final int CONFIRM = 8;
    private TextView mConfirmView;
    /**
     * The one selection list shared by list taps, search-result events and the final post; a
     * refresh empties it.
     */
    private ArrayList<SubscribeBean> mSubscribeSelectBeans;

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        if (id == CONFIRM) {
            complete();
        }
    }

    /**
     * 设置搜索点击事件
     */
    private void setListener() {
        //打开搜索
        searchHint.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showSearchInput(true);
            }
        });

        //取消搜索
        tvCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showSearchInput(false);
                // Clearing the text and hiding the results returns the screen to the plain list.
                etSearch.setText("");
                hideSearchResult();
            }
        });

        //文本变化监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //键盘回车事件监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or on a hardware Enter key event;
                // returning true consumes it so the key goes no further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = v.getText().toString().trim();
                    showSearchResult(key);
                    return true;
                }
                return false;
            }
        });
    }

    private boolean isFromListContainer;

    @Override
    protected void getModuleData() {
        super.getModuleData();
    }

    /**
     * 完成选择
     */
    private void complete() {
        // Posts the selection list object itself, not a copy, then closes the activity, so the
        // picks are final once confirmed.
        EventUtil.getInstance().post(sign, "SubscribeSelectData", mSubscribeSelectBeans);
        getActivity().finish();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener listener, final boolean refresh) {
        // A refresh asks from offset 0; a load-more uses the rows already shown, e.g. after one
        // page of 20 rows the next request uses offset=20.
        int offset = refresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        String url = ModHarvestApi.getSubscribeIndex(api_data);
        // The offset is appended with "&" when the API URL already has a query string and "?"
        // otherwise, e.g. "...?a=1" becomes "...?a=1&offset=20".
        url = url + (url.contains("?") ? "&" : "?") + "offset=" + params.get("offset");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    ArrayList<SubscribeBean> subscribeList = Harvest5JsonUtil.getSubscribeList(s, "");
                    // A refresh drops both the old rows and the selection, so the confirm count
                    // goes back to zero with the new first page.
                    if (refresh) {
                        adapter.clearData();
                        clearSelectStatus();
                    }
                    if (subscribeList != null && subscribeList.size() > 0) {
                       adapter.appendData(subscribeList);
                    } else {
                        // An empty first page shows the empty state and returns before
                        // pull-loading is changed; an empty later page only shows the no-more-data
                        // toast.
                        if (refresh) {
                            adapter.clearData();
                            clearSelectStatus();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        }
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                    boolean enableLoadMore;
                    // Pull-loading stays on only for a full page: 20 returned rows enable it, 12
                    // disable it.
                    enableLoadMore = subscribeList.size() >= 20;
                    smartRecyclerViewLayout.setPullLoadEnable(enableLoadMore);
                    smartRecyclerViewLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // The failure view appears only when no rows are on screen; existing rows stay
                // visible after a failed load-more.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                // The refresh indicator is stopped on every error, with or without rows.
                smartRecyclerViewLayout.stopRefresh();
                // The connection toast is shown only when the device reports no network; other
                // errors only end the refresh.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    private void setConfirmText() {
        // Both null checks matter because the label view is created in initActionBar and the list
        // in initView. With three beans selected the label reads "完成(3)".
        if (mSubscribeSelectBeans != null && mConfirmView != null) {
            mConfirmView.setText("完成(" + mSubscribeSelectBeans.size() + ")");
        }
    }

    private void clearSelectStatus() {
        if (mSubscribeSelectBeans != null) {
            mSubscribeSelectBeans.clear();
        }
        setConfirmText();
    }

    /**
     * 切换提示搜索和搜索输入框的显示状态
     *
     * @param showInput true显示输入框 : false显示提示搜索字样
     */
    private void showSearchInput(boolean showInput) {
        if (showInput) {
            searchHint.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            Handler handler = Util.getHandler(mContext);
            // Focus and the keyboard toggle run 300 ms later on the handler, after the input row
            // has been made visible.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the soft keyboard rather than forcing it open.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 300);
        } else {
            searchHint.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            // Hides the keyboard bound to the search field when returning to the hint.
            Util.hideSoftInput(etSearch);
        }
    }

    private void hideSearchResult() {
        if (smartRecyclerViewLayout != null) {
            smartRecyclerViewLayout.setVisibility(View.VISIBLE);
        }
        if (searchResultFragment != null) {
            FragmentTransaction ft;
            ft = getChildFragmentManager().beginTransaction();
            ft.hide(searchResultFragment);
            ft.commit();
        }
    }

    private String currentSearchKey;

    private void showSearchResult(String key) {
        // Blank keys are ignored; trimming before this call means a key of spaces is blank too.
        if (!TextUtils.isEmpty(key) && !TextUtils.equals(key, currentSearchKey)) {
            currentSearchKey = key;
            if (smartRecyclerViewLayout != null) {
                smartRecyclerViewLayout.setVisibility(View.GONE);
            }
            FragmentTransaction ft;
            ft = getChildFragmentManager().beginTransaction();
            ft.show(searchResultFragment);
            ft.commit();
            // Sends the current selection along with the key to the results fragment.
            searchResultFragment.updateByKey(mSubscribeSelectBeans, key);
            // Clearing the key right after the update means submitting the same key again repeats
            // the search.
            currentSearchKey = null;
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "searchResult")) {
            //列表需要把这个item变为已选中状态
            SubscribeBean event = (SubscribeBean) eventBean.object;
            mergeSelectDatas(event);
            adapter.setSelectedData(event);
        }
        // Runs for every event received, not only search results, keeping the confirm label in
        // step with the list.
        setConfirmText();
    }
    /**
     * 整理需要取消关注/关注的数据
     * <br/>这里不单单是添加数据的，如果已经存在当前集合，则是删除元素
     * <br/>因为这里的操作，是一直去操作这一个唯一的SubscribeBean的集合的
     * @param subscribeBean
     */
    private void mergeSelectDatas(SubscribeBean subscribeBean) {
        if (mSubscribeSelectBeans != null && subscribeBean != null) {
            //判定是否存在于集合
            if (Harvest5Helper.isContainsSubscribeBean(mSubscribeSelectBeans, subscribeBean) == -1) {
                mSubscribeSelectBeans.add(subscribeBean);
            } else {
                // The index from the helper goes to remove(int), so the entry is removed by
                // position.
                mSubscribeSelectBeans.remove(Harvest5Helper.isContainsSubscribeBean(mSubscribeSelectBeans, subscribeBean));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //需要注销
        EventUtil.getInstance().unregister(this);
    }
}
