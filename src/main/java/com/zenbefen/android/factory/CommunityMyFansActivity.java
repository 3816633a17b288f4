/*
 * Shows a paged list of a user's fans, or of the signed-in user's fans when the passed id is
 * missing or matches theirs. onCreate picks the title and the self flag, onResume refreshes after
 * a 200 ms delay, and onLoadMore fetches pages of DEFAULT_COUNT entries, using the adapter's size
 * as the offset. When self is set, each FansAdapter row shows a follow or followed button that
 * calls addAttention. addAttention follows or unfollows based on the row's isMyCare value, then
 * reloads the list so the button shows the server's new state.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

/**
 * Implements DataLoadListener so the list layout can call onLoadMore for both pull-to-refresh and
 * load-more.
 */
public class CommunityMyFansActivity extends BaseSimpleActivity implements DataLoadListener {
    private View mContentView;
    private ListViewLayout listViewLayout;
    private FansAdapter myAdapter;
    private String user_id = "";
    /**
     * Set in onCreate when the list is the viewer's own; the adapter shows the follow buttons only
     * then.
     */
    private boolean self = false;
    /**
     * Page size sent as count; a response with at least this many entries keeps load-more enabled.
     */
    private int DEFAULT_COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = bundle.getString("user_id");
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        }
        // Another user's id gives the other-user title; a null, empty or own id falls into the
        // else branch, which marks the list as the viewer's own.
        if (!TextUtils.isEmpty(user_id) && !TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
            actionBar.setTitle("他的粉丝");
        } else {
            // A null id becomes "", so the URL concatenation sends an empty user_id rather than
            // the word null.
            if (TextUtils.isEmpty(user_id)) {
                user_id = "";
            }
            actionBar.setTitle("我的粉丝");
            self = true;
        }
        // The content view and base views are set up before initView inserts the list, and
        // listViewLayout must exist before onResume fires its first load.
        setContentView(mContentView);
        initBaseViews();
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first, reloads from offset 0, so follow changes made
        // elsewhere show up on return.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listViewLayout, true);
            }
        }, 200);
    }

    @SuppressLint("NewApi")
    private void initView() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        myAdapter = new FansAdapter(mContext);
        listViewLayout.setAdapter(myAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more starts off and is re-enabled by onLoadMore only after a full page arrives.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        int offset;
        // For example, with 20 rows already shown, load-more sends offset=20&count=20.
        if (isRefresh) {
            offset = 0;
        } else {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "bbs_care_showFans") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            public void successResponse(String response) {
                try {
                    // An invalid response clears rows only on refresh, so earlier pages survive a
                    // failed load-more; finally still runs after this return.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    ArrayList<CommunityPeopleBean> beans = CommunityJsonParse.getFansList(response);
                    // On load-more, an empty page just shows a toast; on refresh it empties the
                    // list so the empty-state view can appear.
                    if (beans.size() == 0 || beans == null) {
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        } else {
                            adapter.clearData();
                        }
                    } else {
                        // A refresh replaces the rows, so reloading after a follow toggle does not
                        // duplicate people.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(beans);
                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                    }
                    // 20 returned entries keep load-more on; fewer, say 13, turn it off.
                    xListLayout.setPullLoadEnable(beans.size() >= DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reached after every successful response, whether the early return ran or
                    // parsing threw.
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            public void errorResponse(String ex) {
                // A network error shows the failure view and message while leaving the loaded rows
                // in place.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, ex);
            }
        });
    }


    /**
     * Inner class reading the activity's self, module_data, sign and mLayoutInflater; items is
     * inherited from DataListAdapter.
     */
    class FansAdapter extends DataListAdapter {
        /**
         * 15% of Variable.WIDTH, truncated; it sizes both the avatar view and the image request,
         * giving 162 for a width of 1080.
         */
        private int wid = (int) (Variable.WIDTH * 0.15);
        private Context mContext;

        public FansAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void appendData(ArrayList beans) {
            this.items.addAll(beans);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            this.items.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Views are looked up and the avatar is sized once per inflated row; recycled rows
            // reuse the holder kept in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.community_fans_content_item, null);
                holder.nameTV = (TextView) view.findViewById(R.id.fans_item_name_tv);
                holder.headIV = (CircleImageView) view.findViewById(R.id.fans_item_top_img_iv);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.headIV.getLayoutParams();
                params.width = params.height = wid;
                holder.headIV.setLayoutParams(params);
                holder.addAttentioLL = (LinearLayout) view.findViewById(R.id.fans_item_right_ll);
                holder.addAttentionIV = (ImageView) view.findViewById(R.id.fans_item_added_attention_iv);
                holder.addedTV = (TextView) view.findViewById(R.id.fans_item_added_attention_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final CommunityPeopleBean bean = (CommunityPeopleBean) items.get(i);
            holder.nameTV.setText(bean.getUser_name());
            // Only "0" and "1" set the label and icon; any other value leaves whatever a recycled
            // row showed before.
            if (self) {
                Util.setVisibility(holder.addAttentioLL, View.VISIBLE);
                if (TextUtils.equals(bean.getIsMyCare(), "0")) {
                    holder.addedTV.setText("关注");
                    ThemeUtil.setImageResource(mContext, holder.addAttentionIV, R.drawable.community_join_add_2x);
                } else if (TextUtils.equals(bean.getIsMyCare(), "1")) {
                    holder.addedTV.setText("已关注");
                    ThemeUtil.setImageResource(mContext, holder.addAttentionIV, R.drawable.community_join_tick_2x);
                }
            } else {
                Util.setVisibility(holder.addAttentioLL, View.GONE);
            }

            // Set on every bind, even when the button is hidden, so a click acts on the current
            // bean's isMyCare and user_id.
            holder.addAttentioLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    addAttention(bean.getIsMyCare(), bean.getUser_id());
                }
            });
            CommunityStyle1Util.loadImage(mContext, bean.getAvatar(), holder.headIV, wid, wid, R.drawable.community_default_user_2x);
            view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            // Opens the tapped fan's home page with their id and the inherited sign.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", bean.getUser_id());
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                }
            });
            return view;
        }

        class ViewHolder {
            CircleImageView headIV;
            TextView nameTV;
            LinearLayout addAttentioLL;
            ImageView addAttentionIV;
            TextView addedTV;
        }
    }

    /**
     * Toggles one follow: isMyCare "0" sends a follow request, and any other value, including
     * null, sends a delete. An accepted response refreshes the list from offset 0 so each row's
     * isMyCare and button update; no success toast is shown. Offline, nothing is sent, and
     * care_type=2 is passed as a fixed value.
     */
    private void addAttention(String isMyCare, String uorf_id) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url;
        if (TextUtils.equals(isMyCare, "0")) {
            url = ConfigureUtils.getUrl(api_data, "bbs_care_care") + "&uorf_id=" + uorf_id + "&care_type=2";
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_care_deleteCare") + "&uorf_id=" + uorf_id + "&care_type=2";
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    onLoadMore(listViewLayout, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(error, 100);
            }
        });
    }

    private void setListener() {

    }
}
