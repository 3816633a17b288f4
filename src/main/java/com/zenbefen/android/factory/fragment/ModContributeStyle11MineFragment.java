/*
 * Shows the signed-in user's own contributions, or a login prompt when no user token is set.
 * getContentView inflates the layout once but rebinds views, listeners, a new adapter and the
 * login and event registrations on every call. onResume chooses between the prompt and the list
 * and, with a token, refreshes the list. onLoadMore requests "contribute_show_self" with the
 * token, user id and offset, showing the cached first page while an empty list refreshes. The
 * login button's callbacks reuse onResume, and onDestroy unregisters both listeners.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ModContributeStyle11Adapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModContributeStyle11MineFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout mRecyclerViewLayout;
    private LinearLayout login_layout;
    private ModContributeStyle11Adapter adapter;
    /**
     * corner is 5 dp in pixels. button_backgroundcolor is set in getContentView from
     * "attrs/button_backgroundcolor", defaulting to #2f8dd2.
     */
    private int corner = Util.dip2px(5), button_backgroundcolor;
    /**
     * Eight values, an x/y radius pair for each of the four corners as
     * GradientDrawable.setCornerRadii expects. corner is declared first, so it is already set when
     * this array is built.
     */
    private float[] ALLCorner = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
    private Button submit_login_btn;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.contribute_style11_mine_layout, null);
        }
        // Background and button colors are read again from module_data on every call, not only
        // when the view is first inflated.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        button_backgroundcolor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2");

        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Runs on every call, so views are looked up again and a new adapter replaces the previous
        // one.
        assignViews();
        setListener();
        // Both registrations happen on every call; onDestroy removes them.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void assignViews() {
        mRecyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.mlistView);
        submit_login_btn = (Button) mContentView.findViewById(R.id.submit_login_btn);
        login_layout = (LinearLayout) mContentView.findViewById(R.id.login_layout);

        // Paging stays off until a valid response in onLoadMore turns it on.
        mRecyclerViewLayout.setPullLoadEnable(false);
        mRecyclerViewLayout.setListLoadCall(this);
        mRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        adapter = new ModContributeStyle11Adapter(mContext, sign);
        mRecyclerViewLayout.setAdapter(adapter);

        submit_login_btn.setBackgroundColor(button_backgroundcolor);
    }

    /**
     * Android uses the first added state that matches. A view that is only pressed gets #dddddd;
     * focused, selected or plain views get the button color. A focused and pressed view shows the
     * focused color, because that state is added first.
     */
    public StateListDrawable getModuleIconSelector() {
        //默认、获取焦点、选中状态
        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadii(ALLCorner);
        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setColor(button_backgroundcolor);//每个应用的主色调

        //按下状态
        GradientDrawable unpressed = new GradientDrawable();
        unpressed.setCornerRadii(ALLCorner);
        unpressed.setShape(GradientDrawable.RECTANGLE);
        unpressed.setColor(Color.parseColor("#dddddd"));// 按下状态的背景色

        StateListDrawable statelistDrawable = new StateListDrawable();
        statelistDrawable.addState(new int[]{android.R.attr.state_focused}, pressed);
        statelistDrawable.addState(new int[]{android.R.attr.state_pressed}, unpressed);
        statelistDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        statelistDrawable.addState(new int[]{}, pressed);

        return statelistDrawable;
    }

    private void setListener() {
        submit_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // A successful login calls onResume, which sees the new token and refreshes the
                // list. Cancelling calls goBack on the activity.
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        onResume();
                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                        ((BaseActivity) mContext).goBack();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a token only the login prompt shows and nothing is requested. With one, every
        // resume refreshes the list from offset 0.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(login_layout, View.VISIBLE);
            Util.setVisibility(mRecyclerViewLayout, View.GONE);

        } else {
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(mRecyclerViewLayout, View.VISIBLE);
            onLoadMore(mRecyclerViewLayout, true);
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh starts at 0; load-more continues from the item count. For example, 15 items
        // loaded gives offset=15.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        // No count is sent, so the page size is whatever the server uses for
        // "contribute_show_self". The token and user id make the URL, and so the cache key,
        // specific to each user.
        Map<String, String> param = new HashMap<>();
        param.put("access_token", Variable.SETTING_USER_TOKEN);
        param.put("user_id", Variable.SETTING_USER_ID);

        param.put("offset", "" + offset);
        final String url = ConfigureUtils.getUrl(api_data, "contribute_show_self", param);

        // The cached first page is shown only while an empty list refreshes; the network response
        // then replaces it.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                if (dbListBean != null) {
                    ArrayList<ContributeBean> dbList = ContributeJsonUtil.getSubmitList(dbListBean.getData());
                    if (dbList != null && dbList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(dbList);
                        recyclerLayout.showData(false);
                    }
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (ValidateHelper.isHogeValidData(mContext, json, false)) {

                        if (isRefresh)
                            Util.save(fdb, DBListBean.class, json, url);

                        ArrayList<ContributeBean> beanList = ContributeJsonUtil.getSubmitList(json);
                        if (beanList.size() == 0) {
                            if (isRefresh)
                                adapter.clearData();
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh)
                                adapter.clearData();
                            adapter.appendData(beanList);
                        }
                        // Paging is enabled after every valid response, even an empty one. It is
                        // turned off only when a load-more gets an invalid response.
                        recyclerLayout.setPullLoadEnable(true);//开启无限滚动
                    } else {
                        // An invalid response clears the list on refresh and is cached as the
                        // first page. On load-more it shows a no-more-data toast and stops paging.
                        if (isRefresh)
                            adapter.clearData();
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            recyclerLayout.setPullLoadEnable(false);
                        }

                        if (isRefresh)
                            Util.save(fdb, DBListBean.class, json, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for valid, invalid and failed parsing alike, ending the list's loading
                    // state.
                    recyclerLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // Stops the refresh indicator and reports the error. The failure view appears only
                // if the list is empty, so any items already shown stay visible.
                recyclerLayout.stopRefresh();
                ValidateHelper.showFailureError(mActivity, msg);
                if (adapter.getAdapterItemCount() == 0)
                    recyclerLayout.showFailure();
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        // A RefreshData event scrolls to the top only while this fragment is visible to the user.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData)) {
            if (getUserVisibleHint()) {
                mRecyclerViewLayout.getRecyclerview().smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the login and event registrations made in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }
}
